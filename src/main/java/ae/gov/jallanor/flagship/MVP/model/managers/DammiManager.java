/*
 * Fetches a questionnaire of categories and submits a volunteer's emergency contact details
 * through Worklight resource requests, reporting results to caller-supplied listener interfaces.
 * One shared instance is created on the first getInstance call with that call's Context, and it
 * keeps the questionnaire loaded by getQuestions. getQuestions reads a cached JSON copy through
 * CacheManager before contacting the server. When that cache exists, the server response only
 * refreshes the cache, unless it cannot be parsed, in which case onFailure follows the cached
 * onSuccess. Both requests carry token and device ID headers and time out after 60 seconds.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.Category;
import ae.gov.jallanor.flagship.MVP.model.Questionnaire;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResourceRequest;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class DammiManager {

    /**
     * Kept across calls and filled only while null, so later server responses update the cache but
     * never replace this field.
     */
    public Questionnaire questionnaire;
    /**
     * Overwritten with the phone number passed to each getQuestions call.
     */
    public String mobilePhone;
    public String volunteerMobilePhone;
    public String volunteerBloodGroup;
    public Bitmap generatedQRBitmap;

    /**
     * Shared instance; it keeps the Context from whichever call created it.
     */
    private static DammiManager instance;
    private Context context;

    // region GetQuestionsListener
    public interface GetQuestionsListener {
        void onSuccess(List<Category> categoryList);

        void onFailure(String failureMessage);
    }
    // endregion

    // region SendContactForEmergencyListener
    public interface SendContactForEmergencyListener {
        void onSuccess();

        void onFailure(String failureMessage);
    }
    // endregion

    // region Constructors
    public DammiManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static DammiManager getInstance(Context context) {
        if (instance == null) {
            instance = new DammiManager(context);
        }
        return instance;
    }
    // endregion

    // region getQuestions
    public void getQuestions(String mobilePhone, final GetQuestionsListener listener) {
        this.mobilePhone = mobilePhone;

        boolean isGetDataFromCache = false;

        // serve the cached questionnaire first; the server response then only refreshes the cache
        String cachedJson = CacheManager.getInstance(context).getValue(CacheManager.DAMMI_QUESTIONNAIRE_LIST_KEY, null);
        // Gson writes a null object as the text null, so that text counts as no cache, the same as
        // a missing or empty value.
        if (cachedJson != null && !cachedJson.isEmpty() && !cachedJson.equals("null")) {
            isGetDataFromCache = true;

            Gson gson = new Gson();
            Questionnaire cachedResult;
            cachedResult = gson.fromJson(cachedJson, Questionnaire.class);

            // A questionnaire already in memory wins over the cached copy, and the listener
            // receives the in-memory categories.
            if (questionnaire == null)
                questionnaire = cachedResult;

            // The cached categories reach the listener synchronously, before the network request
            // is even built.
            listener.onSuccess(questionnaire.getCategories());
        }

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.questionsListPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        final WLResourceRequest request = new WLResourceRequest(uri, "GET");

        // If building a header throws, the error is printed and the request is still sent without
        // the headers not yet added.
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Timeout is in milliseconds: 60000 is 60 seconds.
        request.setTimeout(60000);

        // Final copy so the anonymous listener can read it; it records whether the caller was
        // already served from the cache.
        final boolean finalIsGetDataFromCache = isGetDataFromCache;
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.log("onFailure");
                // After a cache hit a network failure is silent, so the caller keeps the cached
                // data.
                if (listener != null && !finalIsGetDataFromCache) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse response) {
                Logger.log("onSuccess");

                // Stays null when parsing throws, which leads to the failure branch below.
                Questionnaire result = null;
                try {
                    Gson gson = new Gson();
                    result = gson.fromJson(response.getResponseJSON().toString(), Questionnaire.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                if (listener != null) {
                    if (result != null && result.getCategories() != null) {

                        // Only a caller not yet served from the cache is notified here; after a
                        // cache hit the fresh result only goes to the cache and is seen on the
                        // next call.
                        if (!finalIsGetDataFromCache) {
                            if (DammiManager.this.questionnaire == null) {
                                DammiManager.this.questionnaire = result;
                            }
                            listener.onSuccess(DammiManager.this.questionnaire.getCategories());
                        }

                        // Re-serialises the parsed object rather than storing the raw response, so
                        // the cache holds what Questionnaire maps and can be read back by the
                        // cache branch above.
                        String json = new Gson().toJson(result);
                        //save it in cache
                        CacheManager.getInstance(context).setValue(CacheManager.DAMMI_QUESTIONNAIRE_LIST_KEY, json);

                    } else {
                        // This runs even after a cache hit, so a caller may get onSuccess from the
                        // cache followed by onFailure.
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }

            }
        });
    }
    // endregion

    // region sendContactForEmergency
    public void sendContactForEmergency(String volunteerName, String volunteerContact, String volunteerBloodType, final SendContactForEmergencyListener listener) {

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.feedbackRegisterPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Sent as GET; the values travel in the query parameter built below.
        final WLResourceRequest request = new WLResourceRequest(uri, "GET");

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server reads the values by position: name, contact, blood type, then a fixed key.
        // Each value is placed between quotes, with backslashes and quotes escaped.
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + quoteParam(volunteerName) + "','" + quoteParam(volunteerContact) + "','" + quoteParam(volunteerBloodType) + "','" + "<SERVICE_KEY>" + "']");
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                // The failure detail is only logged; the listener always receives the generic
                // message.
                Logger.log(failResponse.getErrorMsg());
                if (listener != null)
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
            }

            @Override
            public void onSuccess(WLResponse response) {
                Logger.log("onSuccess");
                Logger.logResponse(String.valueOf(response.getResponseJSON()));

                // Defaults to false, so a missing isSuccessful field or an unreadable body is
                // reported as a failure.
                Boolean isSuccess = false;
                try {
                    isSuccess = response.getResponseJSON().getBoolean("isSuccessful");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                if (listener != null) {
                    if (isSuccess) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });
    }
    // endregion

    private static String quoteParam(String value) {
        // String.valueOf turns a null argument into the text null. Backslashes are doubled before
        // quotes gain one; in the reverse order the backslash added for a quote would itself be
        // doubled. Example: a\b becomes a\\b and it's becomes it\'s.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

}
