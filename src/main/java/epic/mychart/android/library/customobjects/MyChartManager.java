package epic.mychart.android.library.customobjects;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.authentication.AuthenticationComponentAPI;
import com.brivitra.patientengagement.careteam.CareTeamComponentAPI;
import com.brivitra.patientengagement.continuingcare.ContinuingCareComponentAPI;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.CommunityDataSourceRefreshView;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.UserAgent;
import com.brivitra.patientengagement.education.EducationComponentAPI;
import com.brivitra.patientengagement.happeningsoon.HappeningSoonComponent;
import com.brivitra.patientengagement.homepage.HomePageComponentAPI;
import com.brivitra.patientengagement.infectioncontrol.InfectionControlComponentAPI;
import com.brivitra.patientengagement.medications.MedicationsComponentAPI;
import com.brivitra.patientengagement.messaging.MessagingComponentAPI;
import com.brivitra.patientengagement.mychartnow.MyChartNowComponentAPI;
import com.brivitra.patientengagement.mydocuments.MyDocumentsComponentAPI;
import com.brivitra.patientengagement.preventivecare.PreventiveCareComponentAPI;
import com.brivitra.patientengagement.problemlist.ProblemListComponentAPI;
import com.brivitra.patientengagement.questionnaires.QuestionnairesComponentAPI;
import com.brivitra.patientengagement.requests.RequestsComponentAPI;
import com.brivitra.patientengagement.shareeverywhere.ShareEverywhereComponentAPI;
import com.brivitra.patientengagement.testresults.TestResultsComponentAPI;
import com.brivitra.patientengagement.todo.component.ToDoComponentAPI;
import com.brivitra.patientengagement.upcomingorders.UpcomingOrdersComponentAPI;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.general.WPAPIMyChartLibrary;
import epic.mychart.android.library.api.general.WPAppointmentSelfArrivalMechanism;
import epic.mychart.android.library.api.geolocation.WPAPIAppointmentLocationManager;
import epic.mychart.android.library.api.timer.WPAPIIdleTimer;
import epic.mychart.android.library.community.CommunityManager;
import epic.mychart.android.library.community.CommunityUpdateStatus;
import epic.mychart.android.library.community.CommunityUpdateStatusResponse;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.timeout.Analytics;
import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.location.models.MonitoredForArrivalAppointment;
import epic.mychart.android.library.prelogin.LoginActivity;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.springboard.DeepLinkMainActivity;
import epic.mychart.android.library.springboard.MainActivity;
import epic.mychart.android.library.springboard.SpringboardBroadcastReceiver;
import epic.mychart.android.library.telemedicine.vidyo.VidyoHandlerMessageType;
import epic.mychart.android.library.telemedicine.vidyo.VidyoVisitActivity;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.AppVersion;
import epic.mychart.android.library.utilities.CommunityUtil;
import epic.mychart.android.library.utilities.FlavorUtil;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.MyChartRefComponentAPI;
import epic.mychart.android.library.utilities.NotificationHelper;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Manages app mode, base configuration, and JNI bridge functionality.
 */
public class MyChartManager {

    private boolean lifecycleCallbacksRegistered = false;

    protected static MyChartManager sMyChartManager;

    private static final List<String> homeUrls = new ArrayList<>();

    public static Context applicationContext;

    private boolean screenshotSettingApplied;
    private boolean screenshotEnabled;

    public static String sPrefKeyCustomServer;
    public static String sPrefKeyPhoneBook;

    private static String appId = "";                                               // Set on initialization: the package name plus "-Android", or the vanilla app id for the vanilla package.
    public static final String EPIC_MYCHART_APPID = "VendorApp-Android";            // App id of the vanilla app.
    private static String serverUrl = "";                                           // The raw server url as configured.
    private static String redirectToHomeUrl = "";
    private static String loginIdLabel = "";
    private static String loginPasswordLabel = "";
    private static Double appVersion = Double.NaN;               // Cached version number for short term use.
    private static String applicationKey = "";

    private static WebServer organization;

    private static boolean videoLibraryLoaded = false;
    private static Handler handler; // the handler we send messages to
    private Locale languageLocaleOverride; //Override the locale that MyChart uses for Language Localization
    private Locale formatterLocaleOverride; //Override the locale that MyChart uses for Formatter Localization

    private static boolean selfSubmitted = false;

    // The privacy policy address returned for the vanilla app.
    public final static String EPIC_PRIVACY_POLICY_URL = "https://www.vendor.example/about/privacypolicies#mobile-policy-patient";

    static {
        // A missing or failing native library is swallowed here. videoLibraryLoaded stays false,
        // which makes isVideoSupported() false and getVideoErrorMessage() return a message
        // resource.
        try {
            System.loadLibrary("VidyoClientApp");
            System.loadLibrary("ndkVidyoClient");
            videoLibraryLoaded = true;
        }
        catch (UnsatisfiedLinkError | Exception e) {

        }
    }

    /**
     * Parses the version name into a double once and caches it. NaN is never kept as a final
     * answer, so a name of "0" or one that fails to parse is worked out again on every call.
     * Example: "1.2.3" becomes "1.2" + "0000000003", which parses to 1.20000000003.
     */
    public static double getAppVersionAsDouble()
    {
        if (Double.isNaN(appVersion)) {
            // AppVersion.getVersionName() may contain information other than digits + dots for the app's ultimate version number.
            if (AppVersion.getVersionName().equals("0"))
            {
                return Double.NaN; // Returning early to prevent double parsing, below.
            }
            else
            {
                String[] versionNumberArray = AppVersion.getVersionName().split("\\.");

                if (versionNumberArray.length == 0)
                {
                    return Double.NaN; // Returning early cause we have no version numbers to evaluate/parse.
                }

                String majorNumber = versionNumberArray[0]; // Our major number.
                String parseString = majorNumber; // The string we'll ultimately parse as a number for use into a double.

                // The next component of the version is the minor number.
                if (versionNumberArray.length > 1) {
                    parseString += "." + versionNumberArray[1];
                }

                // A third component is appended, padded with zeros to a length of 10.
                if (versionNumberArray.length > 2)
                {
                    // The padding gives the third piece a fixed width of ten digits, so 1.2.10
                    // (1.20000000010) ranks above 1.2.9 (1.20000000009). A piece that is already
                    // ten or more characters long is appended unchanged.
                    parseString += padWithZeros(versionNumberArray[2], 10); // Padding third component of version.
                }

                try
                {
                    // A piece with non-digit characters, such as "3-beta", throws here and leaves
                    // the cached value at NaN. Any comparison against NaN is false.
                    appVersion = Double.parseDouble(parseString); // Numeric representation of the whole, flattened version string.
                }
                catch (NumberFormatException e)
                {
                    appVersion = Double.NaN;
                }
            }
        }

        return appVersion;
    }

    /**
     * @returns True if the app id is the vanilla app id.
     */
    public static boolean isVanillaApp() {
        // This checks the appId set from the package name, not the build flavor. A vanilla flavor
        // under another package name is still reported as not vanilla here.
        return EPIC_MYCHART_APPID.equals(appId);
    }

    /**
     * @returns The app id, or the vanilla app id for the vanilla flavor.
     */
    public static String getAppId() {
        //Return the vanilla app id when we're vanilla flavor.
        if (FlavorUtil.isVanillaFlavor()) {
            return EPIC_MYCHART_APPID;
        }
        return appId;
    }

    public static String getApplicationKey() {
        return applicationKey;
    }

    /**
     * @returns The name of the application
     */
    public static String getApplicationName(Context context) {
        return context.getString(context.getApplicationInfo().labelRes);
    }

    /**
     * @return A list of the logins organization home urls
     */
    @Keep
    public static List<String> getHomeUrls() {
        // This returns the shared static list itself, so any change a caller makes affects
        // getUrlForWebServices(int).
        return homeUrls;
    }
    /**
     * Before initialization this gives the same result as getIdleTimeoutActivityClass, through the
     * catch block.
     */
    public static Class<? extends Activity> getIdleTimeoutActivityClassInternal() {
        try {
            MyChartManager mgr = MyChartManager.getMyChartManager();
            return mgr.getIdleTimeoutActivityClass();
        } catch (Exception ex){
            //If the library has not been initialized yet, getMyChartManager will throw an error.
            //If that happens, fall back to the login activity
            ex.printStackTrace();
            IAuthenticationComponentAPI authenticationComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
            return authenticationComponent != null ? authenticationComponent.getClassForLogin() : LoginActivity.class;
        }
    }

    /**
     * @return The activity class to show on idle timeout
     */
    public Class<? extends Activity> getIdleTimeoutActivityClass() {
        // Falls back to LoginActivity when no authentication component is registered.
        IAuthenticationComponentAPI authenticationComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        return authenticationComponent != null ? authenticationComponent.getClassForLogin() : LoginActivity.class;
    }

    /**
     * @param context The context of your application
     * @return The launch intent for the application
     */
    public static Intent getLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * @returns The login Id label from the server
     */
    public static String getLoginIdLabel(){
        return loginIdLabel;
    }

    /**
     * @returns The login password label from the server
     */
    public static String getLoginPasswordLabel(){
        return loginPasswordLabel;
    }

    /**
     * Internal method to build an intent for the application's main activity.
     *
     * @param context The context of your application
     */
    public static Intent getMainActivityIntentInternal(Context context, IHomePageComponentAPI.HomepageOverlayType overlayType, Person person){
        return getMainActivityIntentInternal(context, true, overlayType, person);
    }

    /**
     * Returns the MyChart Manager for direct communication with the Presentation Layer
     *
     * @return MyChartManager
     */
    public static MyChartManager getMyChartManager() throws Exception {
        if (sMyChartManager == null){
            throw new Exception("You must initialize the MyChart Library.");
        }
        return sMyChartManager;
    }

    /**
     * @return The current organization. Null implies it's not yet set
     */
    public static WebServer getOrganization() {
        return organization;
    }

    /**
     * @return The web address that will open the privacy policy for this mychart app
     */
    public static String getPrivacyPolicyURL() {
        // Self-submitted apps get null, so callers must handle a missing address.
        if (isSelfSubmittedApp()) {
            // Self-submitted apps have no privacy policy address.
            return null;
        } else if (isEpicSubmittedApp()) {
            // This reads resources through applicationContext, so init() must have run first.
            return applicationContext.getResources().getString(R.string.Branding_Privacy_Policy_URL);
        } else {
            // Vanilla app.
            return EPIC_PRIVACY_POLICY_URL;
        }
    }

    /**
     * @returns The redirected home url, or an empty string if there is none
     */
    @Keep
    public static String getRedirectToHomeUrl(){
        return redirectToHomeUrl;
    }

    /**
     * @returns The servers url
     */
    public static String getServerUrl() {
        return serverUrl;
    }

    /**
     * @return The redirected home url if it exists, otherwise the server url.
     */
    public static String getUrlForWebServices(){
        // An empty redirect (reset to "" by setServerUrl) falls back to the raw server url.
        if (!StringUtil.isNullOrEmpty(redirectToHomeUrl)){
            return redirectToHomeUrl;
        }
        return serverUrl;
    }

    /**
     * @return The error message to be displayed when the library is not loaded
     */
    public static int getVideoErrorMessage(){
        // A return value of 0 means there is no error message to show.
        if (!videoLibraryLoaded) {
            return R.string.wp_futureappointment_novideolibrarymsg;
        }
        return 0;
    }

    /**
     * Performs any initialization required by the library.  If already initialized, will throw exception.
     *
     * @throws Exception Thrown if the library is already initialized.
     */
    public static void initialize(Application application) throws Exception{
        if (sMyChartManager != null){
            throw new Exception("The MyChart Library is already initialized");
        }
        sMyChartManager = new MyChartManager();
        sMyChartManager.init(application);
    }

    /**
     * Get whether the app is currently in foreground or not.
     * @return A boolean representing if the app is in foreground or not
     */
    public static boolean isAppInForeground(){
        // Only STARTED and RESUMED count as foreground. CREATED, which is the state after onStop,
        // counts as background.
        Lifecycle.State lifecycleStatus = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
        return lifecycleStatus == Lifecycle.State.STARTED || lifecycleStatus == Lifecycle.State.RESUMED;
    }

    /**
     * @returns True if this isn't the vanilla app.
     */
    public static boolean isBrandedApp() {
        return (!isVanillaApp());
    }

    /**
     * @returns True if the app is neither self-submitted nor vanilla.
     */
    @Keep
    public static boolean isEpicSubmittedApp() {
        return !isSelfSubmittedApp() && !isVanillaApp();
    }

    /**
     * @returns True if this is a self submitted app.
     */
    public static boolean isSelfSubmittedApp() {
        return selfSubmitted;
    }

    // Checks if the app version is a valid version when compared to the version reference.
    public static boolean isValidVersion(String versionRef) {
        // A reference that parses as a double, such as "9.3", is compared against
        // getAppVersionAsDouble(). A reference such as "9.3.1" does not parse, stays at -1, and is
        // compared piece by piece against the version name.
        double versionAsNumber = -1;
        try
        {
            versionAsNumber = Double.parseDouble(versionRef);
        }
        catch (NumberFormatException e)
        {
            // We did not get a number so treat as a version string.
        }

        // Negative numeric references also take the piecewise path, because they look the same as
        // a failed parse.
        if (versionAsNumber < 0) {
            return (compareByPieces(AppVersion.getVersionName(), versionRef) >= 0);
        }

        // If the app version is NaN, this comparison is false, so every numeric reference is
        // treated as not met.
        return (getAppVersionAsDouble() >= versionAsNumber);
    }

    /**
     * @returns True if the videos can be shown
     */
    public static boolean isVideoSupported(){
        return videoLibraryLoaded && VidyoVisitActivity.isVideoAvailable();
    }

    /**
     * The order matters here. applicationContext must be set before anything reads resources
     * through it. appId must be set by setApplicationVariables before UserAgent reads getAppId().
     * Preferences must be initialized before the lifecycle callbacks read the screenshot
     * preference.
     */
    public void init(Application application){
        applicationContext = application.getApplicationContext();
        MyChartRefComponentAPI myChartRefComponentAPI = null;
        //Guard initialization against errors
        try {
            myChartRefComponentAPI = new MyChartRefComponentAPI();
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.MyChartRef, myChartRefComponentAPI);
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.ShareEverywhere, new ShareEverywhereComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.TestResults, new TestResultsComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.ToDo, new ToDoComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.MyChartNow, new MyChartNowComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.HomePage, new HomePageComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.CareTeam, new CareTeamComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.ContinuingCare, new ContinuingCareComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.Medications, new MedicationsComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.MedicationsBridging, myChartRefComponentAPI);
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.QuestionnairesBridging, myChartRefComponentAPI);
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.Appointment, myChartRefComponentAPI);
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.TrackMyHealth, myChartRefComponentAPI);
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.TestResultDetail, myChartRefComponentAPI);
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.ProblemList, new ProblemListComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.Education, new EducationComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.Authentication, new AuthenticationComponentAPI(shouldUseNewLogin(application)));
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.HappeningSoon, new HappeningSoonComponent());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.HappyTogether, myChartRefComponentAPI);
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.HealthSummaryBridging, myChartRefComponentAPI);
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.PreventiveCare, new PreventiveCareComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.MyDocuments, new MyDocumentsComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.Questionnaires, new QuestionnairesComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.Requests, new RequestsComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.Application, myChartRefComponentAPI);
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.DeepLinkManager, myChartRefComponentAPI);
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.HappyTogetherOrgPopup, myChartRefComponentAPI);
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.InfectionControl, new InfectionControlComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.UpcomingOrders, new UpcomingOrdersComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.Messages, new MessagingComponentAPI());
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.NativeMessages, myChartRefComponentAPI);
            ComponentRegistry.getInstance().registerComponent(ComponentAPIKey.Billing, myChartRefComponentAPI);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        // Turns off HTTP keep-alive for the JVM-wide HttpURLConnection pool, so connections are
        // not reused.
        System.setProperty("http.keepAlive", "false");

        //Apps using the library API are self-submitted
        selfSubmitted = this instanceof WPAPIMyChartLibrary;
        setApplicationVariables(application);

        PreferenceUtil.initPreferences(application);

        Analytics.initialize(application);
        LocaleUtil.initialize(application.getResources());
        LocaleUtil.updateLocale(application, true);

        sPrefKeyCustomServer = application.getString(R.string.wp_key_preferences_custom_server);
        sPrefKeyPhoneBook = application.getString(R.string.wp_key_preferences_custom_phone_book);

        AppointmentLocationManager.setArrivalListener(createAppointmentArrivalListener());

        IntentFilter epicIntentFilter = new IntentFilter();
        epicIntentFilter.addAction("WPCampaigns.PatientCampaignsRefresh");
        epicIntentFilter.addAction("epic.mychart.android.library.utilities.COMMUNITY_CONNECTION_UPDATE");
        epicIntentFilter.addAction("epic.mychart.android.library.utilities.CARE_TEAM_WIDGET_NEED_RELOADED");
        LocalBroadcastManager.getInstance(application).registerReceiver(springboardReceiver, epicIntentFilter);

        IntentFilter communityUpdateReceiverIntentFilter = new IntentFilter();
        communityUpdateReceiverIntentFilter.addAction("epic.mychart.android.library.utilities.COMMUNITY_DATA_UPDATING");
        LocalBroadcastManager.getInstance(application).registerReceiver(communityUpdateReceiver, communityUpdateReceiverIntentFilter);

        UserAgent.getInstance().setProductName(getAppId());

        // This guard is per instance. initialize(Application) already refuses a second instance,
        // so this only stops a repeated init() call on the same object from adding a second set of
        // callbacks.
        if (!lifecycleCallbacksRegistered){
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // Runs once per manager, on the first activity created. It reads the stored
                    // preference (default false), then writes it back through
                    // setScreenshotEnabledInternal so the field and the preference match.
                    if (!screenshotSettingApplied) {
                        setScreenshotEnabledInternal(activity,
                                PreferenceUtil.getBoolean(
                                        getScreenshotPrefKey(activity), false)
                        );
                        screenshotSettingApplied = true;
                    }
                }

                @Override public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(final Activity activity) {
                    // The setting is applied again on every resume, because each activity window
                    // needs it set on its own.
                    AppModeUtil.applyScreenshotSetting(activity, isScreenshotEnabledInternal());
                    // A new listener is built on each resume and captures this activity, so an
                    // idle timeout acts on the activity that was resumed most recently.
                    WPAPIIdleTimer.IWPOnIdleTimeoutListener onIdleTimeoutListener = new WPAPIIdleTimer.IWPOnIdleTimeoutListener() {
                        @Override
                        public void onIdleTimeout() {
                            AppModeUtil.handleIdleTimeout(activity, true, false);
                        }
                        @Override public void onIdleTimeoutComplete(){
                        }
                    };
                    Analytics.setIdleTimeoutListener(onIdleTimeoutListener);
                    // only add the idle timeout listener when the idle timer isn't suppressed
                    if(!Analytics.isIdleTimerSuppressed()) {
                        Analytics.addIdleTimeoutListener(onIdleTimeoutListener);
                        WPAPIIdleTimer.startTimer();
                    }
                    // The arrival receiver is registered only while an activity is resumed and is
                    // removed in onActivityPaused. RECEIVER_NOT_EXPORTED keeps broadcasts from
                    // other apps from reaching it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.registerReceiver(arrivalReceiver, arrivalIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        activity.registerReceiver(arrivalReceiver, arrivalIntentFilter);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Analytics.pause();
                    try {
                        // The receiver is shared by all activities. Unregistering an activity that
                        // never registered it throws IllegalArgumentException, which is ignored.
                        activity.unregisterReceiver(arrivalReceiver);
                    } catch (IllegalArgumentException ignored) {
                        // The receiver has already been unregistered
                    }
                }

                @Override public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
            lifecycleCallbacksRegistered = true;
        }
    }

    /**
     * Decides whether to use NewLogin.
     * @return True if NewLogin should be used, false otherwise.
     */
    public boolean shouldUseNewLogin(Context context){
        // Always false here. Subclasses may override this, and init() passes its result to the
        // authentication component.
        return false;
    }

    /**
     * Creates an intent for the application's main activity, using the default overlay logic.
     *
     * @param checkAccess Whether to check if the user has access to anything that would make us want to overlay.
     * @param context The context of your application
     */
    protected Intent getMainActivityIntent(Context context, boolean checkAccess, Person person){
        return getMainActivityIntent(context, checkAccess, IHomePageComponentAPI.HomepageOverlayType.USE_DEFAULT_LOGIC, person);
    }

    /**
     * Creates an intent for the application's main activity.
     *
     * @param checkAccess Whether to check if the user has access to anything that would make us want to overlay.
     * @param context The context of your application
     */
    protected Intent getMainActivityIntent(Context context, boolean checkAccess, IHomePageComponentAPI.HomepageOverlayType overlayType, Person person){
        Intent intent;
        // A pending deep link takes precedence over the home page overlay.
        if (DeepLinkManager.hasAvailableDeepLink()) {
            intent = new Intent(context, DeepLinkMainActivity.class);
        } else {
            IHomePageComponentAPI homePageProvider = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
            UserContext userData = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            // The overlay is used only when access checking is requested, the home page component
            // is registered, a user context exists and access is allowed. Otherwise the plain
            // MainActivity is used.
            if (checkAccess && homePageProvider != null && userData != null  && homePageProvider.checkOverlayAccess(userData) == ComponentAccessResult.ACCESS_ALLOWED){
                Fragment fragmentToLoad = homePageProvider.getOverlayFragment(userData, overlayType, person);
                intent = ComponentActivity.createIntent(context, fragmentToLoad);
            } else {
                intent = new Intent(context, MainActivity.class);
            }
        }
        return intent;
    }

    /**
     * Creates an intent for the application's main activity.
     *
     * @param checkAccess Whether to check if the user has access to anything that would make us want to overlay.
     * @param context The context of your application
     */
    public static Intent getMainActivityIntentInternal(Context context, boolean checkAccess, IHomePageComponentAPI.HomepageOverlayType overlayType, Person person){
        // getMyChartManager throws before initialize(Application) has run. That case falls back to
        // MainActivity with no overlay.
        try {
            MyChartManager mgr = MyChartManager.getMyChartManager();
            return mgr.getMainActivityIntent(context, checkAccess, overlayType, person);
        } catch (Exception ex){
            //If the library has not been initialized yet, getMyChartManager will throw an error.
            //If that happens, default to the standard main activity
            ex.printStackTrace();
            return new Intent(context, MainActivity.class);
        }
    }

    /**
     * @return The home url that exists at the passed in index.
     * If the home url does not exist, the redirected url will be returned if it exists.
     * If the redirected url does not exist, the server url will be returned
     */

    public static String getUrlForWebServices(int index){

        // Lookup order: a non-empty home url at the index, then the redirect url, then the server
        // url. An index past the end, or an empty entry, falls through.
        if (homeUrls.size() > index){
            String home = homeUrls.get(index);

            if (!StringUtil.isNullOrEmpty(home)) {
                return home;
            }
        }

        if (!StringUtil.isNullOrEmpty(redirectToHomeUrl))
        {
            return redirectToHomeUrl;
        }
        return serverUrl;
    }

    public void setHandler(Handler newHandler) {
        handler = newHandler;
    }

    /**
     * The handler is cleared only if it is still the one passed in, so a handler set by a newer
     * caller is kept.
     */
    public void uninitialize(Handler oldHandler) {
        dispose();
        if (handler == oldHandler) {
            handler = null;
        }
    }

    /**
     * construct returns a native handle, and 0 means the native side failed to set up.
     */
    public boolean initialize(String userAgent, Activity context) {
        return construct(userAgent, getFilesDirPath(context), context) != 0;
    }

    public native long construct(String userAgent, String filesDirPath, Activity context);
    public native void dispose();
    public native void login (String token, String portal, String username);
    public native void signoff ();

    public native void setCameraDevice(int index);
    public native void toggleCamera();
    public native void sendToggleCameraEvent();
    public native void muteMicrophone(boolean mute);
    public native void muteCamera(boolean mute);
    public native void muteSpeakers(boolean mute);
    public native void setPreviewModeOn(boolean on);
    public native void disableAllVideoStreams();
    public native void enableAllVideoStreams();
    public native void resize (int width, int height);
    public native void render ();
    public native void renderRelease ();
    public native void setOrientation(int orientation);
    public native void touchEvent(int deviceType, int x, int y, int pointerCount);

    private String getFilesDirPath(final Context context) {
        File filesDir = context.getFilesDir();
        // Native code receives the files directory with a trailing separator, or null when the
        // context has no files directory.
        return filesDir != null ? (filesDir.toString() + File.separator) : null;
    }

    protected WPAPIAppointmentLocationManager.IWPAppointmentArrivalCallback getAppointmentArrivalCallback() {
        // No-op. Override as needed to respond to a successful appointment arrival.
        return null;
    }

    private String getScreenshotPrefKey(Context c){
        return c.getPackageName() + "#screenshot";
    }

    private String getNewLoginPrefKey(Context context) {
        return context.getPackageName() + "#neweloginpage";
    }

    /** Clears out the currently stored home urls */
    private static void clearHomeUrls()
    {
        homeUrls.clear();
    }

    /** Clears out the redirected Home URI */
    private static void clearRedirectToHomeUrl()
    {
        redirectToHomeUrl = "";
        clearHomeUrls();
    }

    /**
     * With no callback, a null listener is handed to AppointmentLocationManager. Null appointments
     * are ignored.
     */
    private AppointmentLocationManager.ArrivalListener createAppointmentArrivalListener() {
        WPAPIAppointmentLocationManager.IWPAppointmentArrivalCallback callback = getAppointmentArrivalCallback();
        if (callback == null) {
            return null;
        }

        return new AppointmentLocationManager.ArrivalListener() {
            @Override
            public void onAppointmentArrival(Context context,
                                             MonitoredForArrivalAppointment monitoredForArrivalAppointment) {
                if (monitoredForArrivalAppointment != null) {
                    getAppointmentArrivalCallback().didArriveForMonitoredAppointment(context, monitoredForArrivalAppointment);
                }
            }
        };
    }

    /**
     * This updates the field, the stored preference and the given activity's window together.
     * Other activities pick up the change on their next resume.
     */
    public void setScreenshotEnabledInternal(Activity activity, boolean allowed){
        screenshotEnabled = allowed;
        PreferenceUtil.setBooleanPreference(getScreenshotPrefKey(activity), allowed);
        AppModeUtil.applyScreenshotSetting(activity, allowed);
    }

    public boolean isScreenshotEnabledInternal(){
        return screenshotEnabled;
    }

    /**
     * Set the user's setting for whether to use NewLogin.
     * @param context The application context.
     * @param useNewLoginPage True if NewLogin should be used, false otherwise.
     */
    public void setShouldUseNewLogin(Context context, boolean useNewLoginPage) {
        SharedPreferences preferences = context.getSharedPreferences("UseNewLoginPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(getNewLoginPrefKey(context), useNewLoginPage);
        // commit() writes synchronously and blocks until the preference is stored.
        editor.commit();
    }

    /**
     * Set a custom Locale that overrides the device's Locale for the language used to display text.
     */
    public void setLanguageLocaleOverrideInternal(Context context, Locale languageLocaleOverride) {
        this.languageLocaleOverride = languageLocaleOverride;
        //Reapplies Locale to make sure changes take effect immediately
        LocaleUtil.resetLocale(context);
    }

    /**
     * Set a custom Locale that overrides the device's Locale for formatting.
     */
    public void setFormatterLocaleOverrideInternal(Context context, Locale formatterLocaleOverride) {
        this.formatterLocaleOverride = formatterLocaleOverride;
        //Reapplies Locale to make sure changes take effect immediately
        LocaleUtil.resetLocale(context);
    }

    /**
     * This returns the locale in effect from LocaleUtil, not the override field.
     */
    public Locale getMyChartLanguageLocaleInternal(){
        return LocaleUtil.getCurrentLocale();
    }

    public Locale getMyChartFormatterLocaleInternal(){
        return LocaleUtil.getFormatterLocale();
    }

    public Locale getLanguageLocaleOverrideInternal(){
        return languageLocaleOverride;
    }

    public Locale getFormatterLocaleOverrideInternal(){
        return formatterLocaleOverride;
    }

    /**
     * Example: the package "com.example.app" gives the appId "com.example.app-Android".
     */
    public static void setApplicationVariables(Context context)
    {
        String packageName = context.getPackageName();
        if(packageName.equals("epic.mychart.android"))
        {
            appId = EPIC_MYCHART_APPID;
        }
        else
        {
            appId = packageName + "-Android";
        }
        String appKey = context.getResources().getString(R.string.Branding_MenuApplicationKey);
        // A blank key leaves applicationKey at its previous value, which starts as "".
        if(!StringUtils.isBlankText(appKey))
        {
            applicationKey = appKey.toUpperCase();
        }
    }

    /**
     * Sets the list of the home urls
     * @param homeUrlList A list of the home urls from the server
     */
    public static void setHomeUrls(List<String> homeUrlList){
        // The list is copied into the shared static list. Passing null just empties it.
        homeUrls.clear();
        if (homeUrlList != null) {
            homeUrls.addAll(homeUrlList);
        }
    }

    /**
     * Sets the login id label from the server
     * @param loginIdLabel The login id label
     */
    public static void setLoginIdLabel(String loginIdLabel)
    {
        // Null or empty labels are ignored, and the previous label is kept.
        if (!StringUtil.isNullOrEmpty(loginIdLabel))
        {
            MyChartManager.loginIdLabel = loginIdLabel;
        }
    }

    /**
     * Sets the login password label from the server
     * @param loginPasswordLabel The login password label
     */
    public static void setLoginPasswordLabel(String loginPasswordLabel)
    {
        // Null or empty labels are ignored, and the previous label is kept.
        if (!StringUtil.isNullOrEmpty(loginPasswordLabel))
        {
            MyChartManager.loginPasswordLabel = loginPasswordLabel;
        }
    }

    /**
     * Set the organization.
     * @param org The webserver object for the org
     */
    public static void setOrganization(WebServer org) {
        organization = org;
    }

    /**
     * Sets the redirected base web address using the passed in uri
     * @param baseUri The base uri
     */
    public static void setRedirectToHomeUrl(String baseUri)
    {
        if (baseUri == null) {
            redirectToHomeUrl = "";
        } else {
            redirectToHomeUrl = baseUri;
        }
        // This also clears homeUrls, so setHomeUrls must come after this call.
        clearHomeUrls();
    }

    /**
     * Sets the web servers url
     * @param url The web servers url
     */
    public static void setServerUrl(String url) {
        if (url == null) {
            serverUrl = "";
        }
        else {
            serverUrl = url;
        }
        // This also clears redirectToHomeUrl and homeUrls. Set the server first, then the
        // redirect, then the home urls, or a later setter wipes the earlier values.
        clearRedirectToHomeUrl();
    }

    /**
     * Get whether to show the logout button in the NavigationMenu.
     * @return False if the NavigationMenu should not show the logout button.
     */
    public static boolean shouldEnableLogoutButton() {
        // Apps that aren't self-submitted always enable the logout button.
        if (!MyChartManager.isSelfSubmittedApp()) {
            return true;
        }

        // Use the Branding configuration to enable the logout button.
        Resources resources = MyChartManager.applicationContext.getResources();
        return resources.getBoolean(R.bool.Branding_Enable_Logout_Button);
    }

    /**
     * A consumer asks if a given toolbar should be hidden in the current application variant (as
     * hiding may vary depending on app type).
     * @return True, if the toolbar should be hidden.
     */
    public static boolean shouldHideToolBar() {
        // Apps that aren't self-submitted never hide the toolbar.
        if (!MyChartManager.isSelfSubmittedApp()) {
            return false;
        }

        // Hide the toolbar only if the logo shouldn't be shown.
        Resources resources = MyChartManager.applicationContext.getResources();
        return !(resources.getBoolean(R.bool.Branding_ShowEpicLogo));
    }

    /**
     * Returns an intent for the application's main activity.
     */
    public static Intent getMainActivityIntentInternal(Context context){
        return getMainActivityIntentInternal(context, true, IHomePageComponentAPI.HomepageOverlayType.USE_DEFAULT_LOGIC, null);
    }

    ////// CALLBACKS //////
    @Keep
    public void linkEndpointSuccessfulCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.LINKENDPOINT_SUCCESSFUL);
    }

    @Keep
    public void callStartedCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.CALL_STARTED);
    }

    @Keep
    public void callEndedCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.CALL_ENDED);
    }

    @Keep
    public void errorCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.VIDYO_ERROR);
    }

    @Keep
    public void singleParticipantCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.SHOW_WAITINGROOM);
    }

    @Keep
    public void participantsJoinedCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.SHOW_VIDEO);
    }

    @Keep
    public void lostInternetCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.VIDYO_LOST_CONNECTION);
    }

    @Keep
    public void kickedOutCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.VIDYO_KICKED_OUT);
    }

    @Keep
    public void logoutCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.LOGOUT);
    }

    @Keep
    public void serverMutedAudioCallback(String userName) {
        sendVidyoMessage(VidyoHandlerMessageType.SERVER_MUTED_AUDIO, userName);
    }

    @Keep
    public void muteAudioCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.MUTE_AUDIO);
}

    @Keep
    public void unmuteAudioCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.UNMUTE_AUDIO);
    }

    @Keep
    public void serverMutedVideoCallback(String userName) {
        sendVidyoMessage(VidyoHandlerMessageType.SERVER_MUTED_VIDEO, userName);
    }

    @Keep
    public void muteVideoCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.MUTE_VIDEO);
    }

    @Keep
    public void unmuteVideoCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.UNMUTE_VIDEO);
    }

    @Keep
    public void messageBox(String message) {
        // Unlike sendVidyoMessage, the text travels in the Bundle under "text", not in msg.obj.
        if (MyChartManager.handler != null) {
            Bundle messageData = new Bundle();
            messageData.putString("text", message);

            Message msg = Message.obtain();
            msg.what = VidyoHandlerMessageType.MSG_BOX.getValue();
            msg.setData(messageData);
            msg.setTarget(MyChartManager.handler);
            msg.sendToTarget();
        }
    }

    @Keep
    public void loginSuccessfulCallback() {
        sendVidyoMessageType(VidyoHandlerMessageType.LOGIN_SUCCESSFUL);
    }

    @Keep
    public void cameraSwitchCallback(String cameraName) {
        sendVidyoMessage(VidyoHandlerMessageType.SWITCH_CAMERA, cameraName);
    }

    private void sendVidyoMessageType(VidyoHandlerMessageType type) {
        sendVidyoMessage(type, null);
    }

    /**
     * With no handler set, the message is dropped silently. The handler is static and shared by
     * every instance.
     */
    private void sendVidyoMessage(VidyoHandlerMessageType type, Object payload) {
        if (MyChartManager.handler != null) {
            Message msg = Message.obtain();
            msg.setTarget(MyChartManager.handler);
            msg.what = type.getValue();
            msg.obj = payload;
            msg.sendToTarget();
        }
    }

    /**
     * Returns -1, 0 or 1 by comparing dot-separated integer pieces from left to right. A null
     * version is treated as "". When one version is a prefix of the other, the longer one is
     * larger, so "1.2.0" compares above "1.2".
     */
    public static int compareByPieces(String initialVersion, String additionalVersion)
    {
        // Handle case of null versions
        if (initialVersion == null) initialVersion = "";
        if (additionalVersion == null) additionalVersion = "";

        // Separate each version into its pieces.
        String[] init = initialVersion.split("\\.");
        String[] add  = additionalVersion.split("\\.");

        // Continue iterating over each piece of the version until there is an issue.
        for (int i = 0; i < init.length; i++)
        {
            // If we at some point reach the end of the additional version, we are actually "bigger" than they are
            if (add.length < (i+1))
            {
                return 1;
            }

            // Normalize each piece before parsing it as a number.
            init[i] = StringUtil.normalizePiece(init[i]);
            add[i] = StringUtil.normalizePiece(add[i]);

            // Compare the digits by value.  If the value doesn't match, we pass back the result of that check.
            // For example, if piece i of the init version is less than that of add, return -1.  If
            // greater, return 1.  If equal, then continue.
            int initInt = Integer.parseInt(init[i]);
            int addInt  = Integer.parseInt(add[i]);
            if (initInt < addInt) {
                return -1;
            }
            else if (initInt > addInt) {
                return 1;
            }
        }

        // If the initial version was smaller than the add version, then the iteration before should
        // have caught that and returned -1 at some point.  If they're equal, we make it to here.
        if (init.length < add.length) {
            return -1;
        }

        // We made it to the end with the add version being equal to the init version.
        return 0;
    }

    /**
     * Left-pads with '0' up to length. Example: ("3", 10) gives "0000000003". Input of the target
     * length or longer is returned as it is.
     */
    private static String padWithZeros(String inputString, int length) {
        if (inputString.length() >= length) {
            return inputString;
        }
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length - inputString.length()) {
            sb.append('0');
        }
        sb.append(inputString);

        return sb.toString();
    }

    /**
     * Contains logic Responsible for receiving Springboard Broadcasts and performing the specified actions
     */
    private final BroadcastReceiver springboardReceiver = new SpringboardBroadcastReceiver();

    /**
     * A listener for detecting when windows for a community have finished refreshing updates and for updating the notification area accordingly.
     */
     final private BroadcastReceiver communityUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so the Handler created below
            // posts to the main looper. Status codes are 1 for done, -1 for error and 0 for still
            // loading.
            Bundle statusUpdateBundle = intent.getBundleExtra("epic.mychart.android.library.utilities.COMMUNITY_UPDATING_RESPONSE");
            boolean isUpdating = statusUpdateBundle.getBoolean("epic.mychart.android.library.utilities.COMMUNITY_UPDATING_STATUS");

            if(!isUpdating){
                //go to refresh done state
                for(String platformId : CommunityUtil.getRefreshingPlatformIds(context)){
                    CommunityUtil.updateRefreshStatus(context, false, platformId, "");
                }
                // Both the status and its key are set to -1 to mark that no refresh is in
                // progress.
                CommunityManager.getInstance().setUpdateStatus(context, -1);
                CommunityManager.getInstance().setUpdateStatusKey("-1");
            } else{
                CommunityUpdateStatusResponse response = (CommunityUpdateStatusResponse) statusUpdateBundle.getSerializable("epic.mychart.android.library.utilities.ARG_KEY_COMMUNITY_ASYNC_UPDATING_RESPONSE");

                String if_we_moved_the_reads_even = CommunityUtil.getPreferencesName();
                SharedPreferences sharedPrefs = context.getSharedPreferences(if_we_moved_the_reads_even, Context.MODE_PRIVATE);

                int loading_count = 0;
                int error_count = 0;
                StringBuilder loaded_community_names = new StringBuilder();
                StringBuilder loaded_platform_ids = new StringBuilder();
                boolean has_error_platform_from_other_windows = false;
                String message ="";
                String mediaPath ="";
                List<String> refreshingWindowListOfPlatformIDs = CommunityUtil.getRefreshingPlatformIds(context);

                if(response != null){
                    for(CommunityUpdateStatus status : response.getCommunityUpdateStatuses()){
                        // When several platforms succeed, the message and mediaPath of the last
                        // one are the values used for the notification.
                        if(status.getSuccess() == 1){
                            message =  sharedPrefs.getString(status.getDxoId(),"");
                            mediaPath = status.getFocusWpr();
                            // Here we have a successful response for this particular platform, so we need to update the key status to false and update the preference to "".
                            CommunityUtil.updateRefreshStatus(context, false, status.getDxoId(), "");
                            loaded_community_names.append(status.getOrganizationName()).append(",");

                        }
                        else if(status.getSuccess() == -1){
                            error_count++;
                            if(!refreshingWindowListOfPlatformIDs.contains(status.getDxoId())){
                                has_error_platform_from_other_windows = true;
                            }

                            // Here we have an error response for this particular platform, so we need to update the key status to false and update the preference to "".
                            CommunityUtil.updateRefreshStatus(context, false, status.getDxoId(), "");
                            loaded_platform_ids.append(status.getOrganizationName()).append(",");
                        }
                        else if(status.getSuccess() == 0){
                            loading_count++;
                            // Only platforms not yet in the refreshing list are added, so a
                            // platform that is already refreshing is not marked again.
                            if(!refreshingWindowListOfPlatformIDs.contains(status.getDxoId())){
                                // Here we have a refreshing response for this particular platform, so we need to update the key status to true and update the preference to "".
                                CommunityUtil.updateRefreshStatus(context, true, status.getDxoId(), "");
                            }
                        }
                    }
                }

                // Here we are determining what our community data source refresh status should be for UI purposes. If we have any failures in the overall response array we should be in the error state.
                    if(error_count > 0){
                        // Community data source view should be in error state.
                        CommunityUtil.setCommunityDataRefreshStatus(context, CommunityDataSourceRefreshView.CommunityDataRefreshStatus.ERROR);
                    } else if(loading_count > 0){
                        // Community data source view should be in loading state (e.g. spinner spinning).
                        CommunityUtil.setCommunityDataRefreshStatus(context, CommunityDataSourceRefreshView.CommunityDataRefreshStatus.LOADING);
                    } else{
                        // Community data source view should be in normal state.
                        CommunityUtil.setCommunityDataRefreshStatus(context, CommunityDataSourceRefreshView.CommunityDataRefreshStatus.NORMAL);
                    }


                // removing last comma from loaded_community_names and loaded_platform_ids due to run away comma
                if(loaded_community_names.length() > 0){
                    loaded_community_names.deleteCharAt(loaded_community_names.length() - 1);
                }
                if(loaded_platform_ids.length() > 0){
                    loaded_platform_ids.deleteCharAt(loaded_platform_ids.length() - 1);
                }

                // Alert the user of the successes or failures, unless an error came from a platform outside the refreshing list.
                if(!has_error_platform_from_other_windows){
                    // An in-app result is shown while the app is in the foreground. Otherwise a
                    // system notification is posted.
                    if(isAppInForeground()){
                      CommunityUtil.showUpdateResult(context, loaded_community_names.toString(), loaded_platform_ids.toString());
                    } else{
                        NotificationHelper.showCommunityUpdateNotification(context, Session.getUser(), loaded_community_names.toString(), loaded_platform_ids.toString(), Session.getPatient().getNickname(), mediaPath, message);
                    }
                }

                // While any platform is still refreshing, the receiver polls again after 5000 ms
                // with the status set to 0. Otherwise it resets to the idle -1 state.
                if(CommunityUtil.getRefreshingPlatformIds(context).size() > 0){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CommunityManager.getInstance().setUpdateStatus(context, 0);
                            CommunityManager.refreshCommunityUpdates(context);
                        }
                    }, 5000);
                } else{
                    CommunityManager.getInstance().setUpdateStatus(context, -1);
                    CommunityManager.getInstance().setUpdateStatusKey("-1");
                }
            }
        }
    };

    private static final IntentFilter arrivalIntentFilter = new IntentFilter("epic.mychart.android.library.location.ARRIVED");
    private static final BroadcastReceiver arrivalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored unless arrival monitoring is enabled and both the action and
            // the "appt" extra are present.
            if (!AppModeUtil.isArrivalMonitoringEnabled()) {
                return;
            }

            String action = intent.getAction();
            if (StringUtil.isNullOrEmpty(action)) {
                return;
            }

            String appt = intent.getStringExtra("appt");
            if (StringUtil.isNullOrEmpty(appt)) {
                return;
            }

            MonitoredForArrivalAppointment dest = new MonitoredForArrivalAppointment(appt);
            WPAppointmentSelfArrivalMechanism selfArrivalMechanism = dest.getSelfArrivalMechanism();

            // Beacon and geofence handling are mutually exclusive. Any other mechanism leaves both
            // false.
            boolean isBeaconEventHandlingEnabled = selfArrivalMechanism == WPAppointmentSelfArrivalMechanism.BLUETOOTH_BEACONS;
            boolean isGeoFenceEventHandlingEnabled = selfArrivalMechanism == WPAppointmentSelfArrivalMechanism.USER_INITIATED;
            Intent newIntent = AppointmentLocationManager.createArrivalIntent(context, dest.getCsn(), dest.getDisplayTime(),
                                                                              dest.getPatient(), isBeaconEventHandlingEnabled,
                                                                              isGeoFenceEventHandlingEnabled, true,
                                                                              dest);
            // createArrivalIntent may return null, and in that case no activity is started.
            if (newIntent != null) {
                context.startActivity(newIntent);
            }
        }
    };
}
