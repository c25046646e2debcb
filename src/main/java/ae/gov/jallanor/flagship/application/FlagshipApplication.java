/*
 * Sets up process-wide services once at start: the WLClient instance and its challenge handler,
 * public key pinning, fonts, image loading, biometrics, push and the MyChart library. It also
 * restores the saved language into the static currentLanguage. It registers itself on the default
 * EventBus so that login and logout events turn push tag subscription on and off, and each
 * incoming push is posted back as a notification-fetch event. Tags subscribed at login are stored
 * as JSON in CacheManager so that logout can unsubscribe those same tags. toggleLanguage switches
 * between the two language codes, saves the choice and restarts the app.
 */
package ae.gov.jallanor.flagship.application;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.SessionChallengeHandler;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.AesDecryptor;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;

import com.github.ajalt.reprint.core.Reprint;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.ibm.mobilefirstplatform.clientsdk.android.push.api.MFPPush;
import com.ibm.mobilefirstplatform.clientsdk.android.push.api.MFPPushException;
import com.ibm.mobilefirstplatform.clientsdk.android.push.api.MFPPushNotificationListener;
import com.ibm.mobilefirstplatform.clientsdk.android.push.api.MFPPushResponseListener;
import com.ibm.mobilefirstplatform.clientsdk.android.push.api.MFPSimplePushNotification;
import com.worklight.wlclient.api.WLClient;

import epic.mychart.android.library.api.authentication.WPAPIAuthentication;
import epic.mychart.android.library.api.general.WPAPIMyChartLibrary;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FlagshipApplication extends Application {

    /**
     * Read across the app as the active language code; it starts as English, onCreate replaces it
     * with the saved value when one exists, and toggleLanguage changes it.
     */
    public static String currentLanguage = LanguageCodes.en;

    /**
     * Registers the device for push on API 23 and above, and either success callback then
     * subscribes to the single authenticated tag; below API 23 nothing is registered or
     * subscribed. onMessageEvent calls this after a successful login.
     */
    private void subscribePushTags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // for M and above
            MFPPush.getInstance().registerDevice(null, new MFPPushResponseListener<String>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    List<String> tags = Arrays.asList("PUSH.AUTHENTICATED");
                    saveNotificationTags(tags);
                }
                @Override
                public void onSuccess(String response) {
                    List<String> tags = Arrays.asList("PUSH.AUTHENTICATED");
                    saveNotificationTags(tags);
                }

                @Override
                public void onFailure(MFPPushException e) {

                }
            });
        }
    }

    /**
     * Saves the tag list as a JSON array, e.g. ["PUSH.AUTHENTICATED"], under
     * NOTIFICATIONS_TAGS_KEY before subscribing, so unsubscribePushTags can later read back which
     * tags to drop; a failed save does not stop the subscribe step.
     */
    private void saveNotificationTags(List<String> tags) {
        try {
            //save tags to disk
            Gson gson = new Gson();
            String tagsData = gson.toJson(tags);
            CacheManager.getInstance(this).setValue(CacheManager.NOTIFICATIONS_TAGS_KEY, tagsData);
        }catch (Exception e){}


        //subscribe
        String[] myTags = tags.toArray(new String[tags.size()]);
        // subscribe takes a String array, so the list is copied into one first; the callbacks do
        // nothing with the result.
        MFPPush.getInstance().subscribe(myTags, new MFPPushResponseListener<String[]>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onFailure(MFPPushException e) {

            }

            @Override
            public void onSuccess(String[] strings) {

            }
        });
    }

    /**
     * Unsubscribes from the tags that saveNotificationTags stored; when nothing was stored or the
     * JSON cannot be read, the list stays empty and an empty array is passed to unsubscribe.
     */
    private void unsubscribePushTags() {
        //load subscribed tags
        List<String> tags = new ArrayList<>();
        try {
            Gson gson = new Gson();
            String tagsData = CacheManager.getInstance(this).getValue(CacheManager.NOTIFICATIONS_TAGS_KEY, null);
            if (tagsData != null) {
                // The TypeToken carries the generic List<String> type so that Gson builds a list
                // of strings rather than a raw list.
                tags = gson.fromJson(tagsData, new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType());
            }
        }catch (Exception e){}


        //unsubscribe tags
        String[] myTags = tags.toArray(new String[tags.size()]);
        MFPPush.getInstance().unsubscribe(myTags, new MFPPushResponseListener<String[]>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onFailure(MFPPushException e) {

            }

            @Override
            public void onSuccess(String[] strings) {

            }
        });
    }

    /**
     * Later steps depend on earlier ones: the WLClient instance is created before the challenge
     * handler registers and before key pinning, and MFPPush is initialized before its listener is
     * set.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        WLClient.createInstance(this);
        SessionChallengeHandler.getInstance().createAndRegister();

        try{
            // Three values are decrypted and passed together as the public keys to pin; if
            // decryption or pinning throws, startup continues without pinning.
            String clientId = AesDecryptor.decrypt("3905A557AB966962C675C1AA017A1C65");
            String clientSecret = AesDecryptor.decrypt("FD2AC149BA3C66C83EA807EAF970184D");
            String appId = AesDecryptor.decrypt("C04DA70076138A5CFA4793124DEA4BDC");

            WLClient.getInstance().pinTrustedCertificatePublicKey(new String[]{clientId, clientSecret, appId});
        }catch (Exception e){}


        // isLoggable returns false for every priority and tag, so Logger calls print nothing
        // through this adapter.
        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });

        // Fresco has to be initialized before any drawee view is inflated.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this);

        // setup viewpump with the default font
        io.github.inflationx.viewpump.ViewPump.Builder builder = io.github.inflationx.viewpump.ViewPump.builder();
        // Every inflated text view uses the Dubai Regular font from assets unless its fontPath
        // attribute names another font.
        builder.addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Dubai-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        ));
        io.github.inflationx.viewpump.ViewPump.init(builder.build());

        // set current language
        String savedLanguage = CacheManager.getInstance(this).getCureentLanguage();
        // When no language has been saved yet, the English default stays.
        if(savedLanguage != null){
            currentLanguage = savedLanguage;
        }
        // Error texts are ready before the first activity gives them the app's language.
        ServiceEndpoints.ErrorMessages.setLanguage(this);

        // enable biometrics
        Reprint.initialize(getApplicationContext());

        try {
            // The returned ID is discarded; getId creates the instance ID when none exists yet.
            FirebaseInstanceId.getInstance().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MFPPush.getInstance().initialize(this);
        try {
            // Registering lets onMessageEvent receive login and logout events; any exception from
            // registering is caught.
            EventBus.getDefault().register(this);
        }catch (Exception e){}

        //set WL notifications listener
        MFPPush.getInstance().listen(new MFPPushNotificationListener() {
            // Each incoming push only posts a fetch-notification event; the notification itself is
            // not read here.
            @Override
            public void onReceive(MFPSimplePushNotification g_2) {
                //notify
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_FETCH_NOTIFICATION_KEY));
            }
        });

        // setup first load
        PatientServicesManager.getInstance(this).setFutureAppointmentsShouldRefresh(true);

        //MyChartLibrary
        try {
            // The chart library's idle timeout returns to MainActivity; if setup throws, the error
            // is printed and startup continues.
            WPAPIMyChartLibrary.initializeMyChartLibrary(this);
            WPAPIMyChartLibrary.getMyChartLibrary().setIdleTimeoutActivityClass(MainActivity.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        // shouldUseCustomUI returns true, and the other three callbacks take no action.
        WPAPIAuthentication.setOnLogoutListener(new WPAPIAuthentication.IWPOnLogoutListener() {
            @Override
            public boolean shouldUseCustomUI() {
                return true;
            }

            @Override
            public void canDismissUI() {

            }

            @Override
            public void onLogoutStarted(Activity activity) {

            }

            @Override
            public void onLogoutFinished(Activity activity) {

            }
        });

    }

    /**
     * Any value other than English becomes English, so the toggle cannot get stuck on an unknown
     * code. The choice is saved before restartApp so that the next onCreate reads it back.
     */
    public void toggleLanguage(){
        if(currentLanguage.equals(LanguageCodes.en)){
            currentLanguage = LanguageCodes.ar;
        }else{
            currentLanguage = LanguageCodes.en;
        }

        // save the new language
        CacheManager.getInstance(this).saveCurrentLanguage(currentLanguage);

        DashboardNavigator.getInstance(this).restartApp();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Runs on the main thread. A login success subscribes to push tags, and a logout unsubscribes
     * from the stored ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageEvent event) {
        if(event.key == MessageEvent.EVENT_LOGIN_WITH_SUCCESS_KEY){
            subscribePushTags();
        }

        if(event.key == MessageEvent.EVENT_LOGOUT_KEY){
            unsubscribePushTags();
        }
    }


}
