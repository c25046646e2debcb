/*
 * Posts a feedback form to a Worklight endpoint as a single positional parameter list and reports
 * only whether the request itself succeeded. The shared instance is created on the first
 * getInstance call and keeps that call's Context for building the token and device ID headers.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Context;

import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResourceRequest;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

public class FeedbackManager {

    // region FeedbackListener
    public interface FeedbackListener {
        public void onSuccess();

        public void onFailure(String failureMessage);
    }
    // endregion

    private static FeedbackManager instance;
    private Context context;

    // region Constructors
    public FeedbackManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static FeedbackManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackManager(context);
        }
        return instance;
    }
    // endregion

    // region sendFeedback
    public void sendFeedback(String category, String name, String mobile, String email, String message, FeedbackListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.wassalSotakEmailPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // POST, with the parameter list sent in the form map passed to send below.
        final WLResourceRequest request = new WLResourceRequest(uri, "POST");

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

        HashMap hashMap = new HashMap();
        try {
            // The message is URL-encoded as UTF-8 instead of quote-escaped, so a space becomes +
            // and a quote becomes %27; if encoding throws, the original text is kept.
            message = URLEncoder.encode(message,"UTF-8");
        } catch(Exception e){}
        // Order: name, category, email, mobile, encoded message, then a fixed value; a null field
        // from escapeParam is joined in as the text null.
        hashMap.put(ServiceEndpoints.paramsKey, "['" + escapeParam(name) + "', '" + escapeParam(category) + "', '" + escapeParam(email) + "', '" + escapeParam(mobile) + "', '" + message + "', '" + "3242423423423" +"']");
        request.setTimeout(60000);
        request.send(hashMap, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.log("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse response) {
                Logger.log("onSuccess");
                Logger.logResponse(response.getResponseJSON().toString());
                if (listener != null) {
                    // Any successful response counts as success; the body is logged but not
                    // inspected.
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Returns null for null; otherwise backslashes are doubled before quotes are escaped, so it's
     * becomes it\'s and a\b becomes a\\b.
     */
    private static String escapeParam(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
    // endregion

}
