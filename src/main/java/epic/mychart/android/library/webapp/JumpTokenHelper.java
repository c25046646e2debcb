package epic.mychart.android.library.webapp;

import android.content.Context;
import android.os.AsyncTask;

import com.brivitra.patientengagement.core.mychartweb.HttpHeaderStore;
import com.brivitra.patientengagement.core.mychartweb.WebSessionManager;
import com.brivitra.patientengagement.core.mychartweb.WebsiteSetStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Requests login tokens, builds jump URLs, and wraps the website and header stores.
 */
public final class JumpTokenHelper {

    public interface TokenRequestCallback {
        void onTokenReceived(final String response, final boolean isExternal);
        void onTokenRequestFailed(final ServiceError serviceError);
    }

    public interface JumpUrlCallback {
        void onUrlCreated(JumpTokenResponse response);
        void onUrlCreationFailed(ServiceError serviceError);
    }

    /**
     * Represents a set of behaviors present in the login token response returned from {@link JumpTokenHelper#requestLoginToken(MyChartActivity, String, List, boolean, int, TokenRequestCallback, boolean, String)}
     */
    public interface JumpTokenResponse {
        /**
         * @return true if an HTTP Post should be used to redirect the web view to {@link #getMyChartUrl()}, otherwise false.
         */
        boolean isSsoPost();

        /**
         * @return A list of allowed hosts.
         */
        List<String> getAllowedHosts();

        /**
         * @return the MyChart url to navigate to.
         */
        String getMyChartUrl();

        /**
         * @return a uri encoded string containing form data to be posted.
         */
        String getUriEncodedSsoPostData();
    }

    /**
     * Makes a request for a login token to be used to authenticate to MyChart.
     * @param activity The activity the request task is created with.
     * @param jumpMode The jump mode to use.
     * @param params A list of additional parameters that should be included in the query string.
     * @param includeLanguage Whether the current language should be added as a query parameter.
     * @param patientIndex The patient index to jump into the context of.
     * @param tokenRequestCallback The callback to return the response to.
     */
    private static AsyncTask requestLoginTokenDefault(MyChartActivity activity, String jumpMode, List<Parameter> params, boolean includeLanguage, int patientIndex, TokenRequestCallback tokenRequestCallback) throws IOException {
        // Defaults to a non-external request with an empty org ID.
        return requestLoginToken(activity, jumpMode, params, includeLanguage, patientIndex, tokenRequestCallback, false, "");
    }

    public static AsyncTask requestLoginToken(MyChartActivity activity, String jumpMode, List<Parameter> params, boolean includeLanguage, int patientIndex, final TokenRequestCallback tokenRequestCallback, boolean isExternal, String orgId) throws IOException {
        // Returns null without starting a task; the callback is never called in this case.
        if(jumpMode == null || !AppModeUtil.canSendRequests(activity)) {
            return null;
        }
        CustomAsyncTask task = new CustomAsyncTask<>(activity, new AsyncCallback<String>() {
            @Override
            public void onSuccess(final String response) {
                if (tokenRequestCallback != null) {
                    tokenRequestCallback.onTokenReceived(response, isExternal);
                }
            }

            @Override
            public void onError(ServiceError serviceError) {
                if (null != tokenRequestCallback) {
                    tokenRequestCallback.onTokenRequestFailed(serviceError);
                }
            }
        });

        // An invalid index falls back to the local user.
        if (!Session.isValidIndex(patientIndex)) {
            patientIndex = Session.getLocalUserIndex();
        }

        String access = "2";
        // Case-sensitive match; every other mode sends access "2".
        if (jumpMode.equals("localeawaremainpage")) {
            access = "7";
        }

        String methodName = "GetMyChartLoginToken";
        // Index -1 with mobile optimized web uses the NPP method on the 2018 namespace; the
        // request body is still built in the 2015 namespace.
        if (patientIndex == -1 && isMobileOptimizedWebEnabled()) {
            methodName = "GetMyChartLoginTokenForNpp";
            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2018_Service);
        } else {
            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2015_Service);
        }

        // An IOException while building the XML propagates before the task is run.
        task.executeRequest(methodName, buildTokenRequestXml(jumpMode, params, includeLanguage, access, isExternal, orgId), patientIndex);
        return task;
    }

    public static AsyncTask requestLoginTokenWithoutActivity(String jumpMode, List<Parameter> params, boolean includeLanguage, int patientIndex,  TokenRequestCallback tokenRequestCallback) throws IOException {
        return requestLoginTokenDefault(null, jumpMode, params, includeLanguage, patientIndex, tokenRequestCallback);
    }



    /**
     * Builds the xml for the get mychart login token request.
     *
     * @param jumpMode The jump mode to use.
     */
    private static String buildTokenRequestXml(String jumpMode, List<Parameter> parameters, boolean includeLanguage, String access, boolean isExternal, String orgId) throws IOException {

        XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2015_Service);
        builder.startDocument();
        builder.startElement("GetMyChartLoginTokenRequest");

        builder.writeElement("Mode", jumpMode);

        builder.startElement("Parameters");
        // A null or empty list still writes an empty Parameters element.
        if(parameters != null && parameters.size() != 0) {
            for(Parameter param : parameters) {
                builder.startElement("Parameter");
                builder.writeElement("Name", param.getName());
                builder.writeElement("Value", param.getValue());
                builder.endElement("Parameter");
            }
        }
        // "lang" is appended after the caller's parameters, so a caller-supplied "lang" is sent
        // twice.
        if(includeLanguage) {
            builder.startElement("Parameter");
            builder.writeElement("Name", "lang");

            String locale = LocaleUtil.getCurrentLocaleString();
            String systemProviderLanguageIdentifier;
            // Locales containing "mn" are sent as "zz-Epic"
            if(locale.toLowerCase().contains("mn")) {
                systemProviderLanguageIdentifier = "zz-Epic";
            } else {
                systemProviderLanguageIdentifier = locale;
            }
            builder.writeElement("Value", systemProviderLanguageIdentifier);
            builder.endElement("Parameter");
        }
        builder.endElement("Parameters");

        builder.writeElement("Access", access);
        builder.writeElement("WebsiteName", Session.getWebsiteName());
        builder.writeElement("IsExternal", Boolean.toString(isExternal));
        builder.writeElement("OrgID", orgId);

        builder.endElement("GetMyChartLoginTokenRequest");
        builder.endDocument();

        return builder.toString();
    }

    /**
     * Adds the specified hostname to the cache list.
     */
    public static void addToCache(String hostname) {
        // Hostnames go to WebsiteSetStore; the key/value methods below use the separate
        // HttpHeaderStore.
        WebsiteSetStore.getInstance().add(hostname);
    }

    public static Set<String> getCacheKeys() {
        return WebsiteSetStore.getInstance().snapshot();
    }

    public static boolean containsCacheKey(String hostname) {
        // Checks the hostnames added by addToCache.
        return WebsiteSetStore.getInstance().snapshot().contains(hostname);
    }

    public static boolean addCachedValue(String key, String value) {
        // Stores the pair; the result is whatever addHeader returns.
        return HttpHeaderStore.getInstance().addHeader(key, value);
    }

    public static void clearCache() {
        // Empties only the hostnames; headers are cleared by clearCachedValues.
        WebsiteSetStore.getInstance().clear();
    }

    public static void clearCachedValues() {
        HttpHeaderStore.getInstance().clearHeaders();
    }
    /**
     * Removes the specified hostname from the cache list.
     */
    public static void removeCacheKey(String hostname) {
        WebsiteSetStore.getInstance().remove(hostname);
    }

    public static void removeCachedValue(String key) {
        HttpHeaderStore.getInstance().removeHeader(key);
    }

    public static Map<String, String> getCacheMap() {
        return HttpHeaderStore.getInstance().copyHeaders();
    }

    public static boolean isJumpSupported(boolean requiresNpp) {
        if(requiresNpp) {
            // An NPP jump needs both the 2018 feature and the 2015 mobile optimized web flag.
            return Session.hasFeature2018(AuthenticateResponse.Available2018Features.NPP_MOBILE_OPTIMIZED_JUMP)
                && isMobileOptimizedWebEnabled();
        } else {
            return isMobileOptimizedWebEnabled();
        }
    }

    /**
     * @return true when the organization's server opens web pages with jump tokens (mobile
     * optimized web)
     */
    public static boolean isSupported() {
        return isJumpSupported(false);
    }

    /**
     * @param requiresNpp true when the page needs the jump of the newer patient portal
     * @return true when such a page can be opened with a jump token
     */
    public static boolean isSupportedFor(boolean requiresNpp) {
        return isJumpSupported(requiresNpp);
    }

    /**
     * @return true when a jump token can be requested now: someone is logged in and the server
     * supports it
     */
    public static boolean isJumpTokenAvailable() {
        return Session.getUser() != null && isSupported();
    }

    /**
     * @param directLogin true for a user who logged in to their own record (not by proxy)
     * @return true when the web pages can be used by this user
     */
    public static boolean canUseWebApp(boolean directLogin) {
        return isJumpSupported(!directLogin);
    }

    public static boolean isMobileOptimizedWebEnabled() {
        return Session.hasFeature2015(AuthenticateResponse.Available2015Features.MobileOptimizedWeb);
    }

    public static void createCustomJumpUrl(Context context, String jumpMode, Map<String, String> queryParams, JumpUrlCallback callback) {
        // "custommode" is the token mode, and jumpMode is sent as the "mode" parameter for the
        // local user.
        createJumpUrl(context, "custommode", jumpMode, queryParams, Session.getLocalUserIndex(), callback);
    }

    public static void createJumpUrl(Context context, String tokenMode, String mode, Map<String, String> queryParams, int patientIndex, JumpUrlCallback callback) {
        final List<Parameter> parameters = new ArrayList<>();

        // The mode parameter is added only when non-blank and always comes first.
        if(!StringUtils.isBlankText(mode)) {
            parameters.add(new Parameter("mode", mode));
        }

        // queryParams must be non-null; its entries follow the map's iteration order.
        for(String key : queryParams.keySet()) {
            parameters.add(new Parameter(key, queryParams.get(key)));
        }

        // Ensure jump path is not busy.
        if (!WebSessionManager.isStopped()) {
            ServiceError error = new ServiceError(new Exception("Failed to have jump token lock"));
            callback.onUrlCreationFailed(error);
            return;
        }

        // Pauses only after the lock check passes.
        WebSessionHelper.pauseSession(context, patientIndex);

        WebSessionManager.awaitSessionReady(new WebSessionManager.WebSessionCallback() {
            @Override
            public void onComplete(boolean success) {
                try {
                    // Language is always included and no activity is attached.
                    JumpTokenHelper.requestLoginTokenWithoutActivity(tokenMode, parameters, true, patientIndex, new JumpTokenHelper.TokenRequestCallback() {
                        @Override
                        public void onTokenReceived(String response, boolean isExternal) {
                            GetLoginTokenResponse getLoginTokenResponse =
                                XmlParserUtil.parseObject(response, "GetMyChartLoginTokenResponse", GetLoginTokenResponse.class);
                            callback.onUrlCreated(getLoginTokenResponse);
                        }

                        @Override
                        public void onTokenRequestFailed(ServiceError serviceError) {
                            callback.onUrlCreationFailed(serviceError);
                        }
                    });
                } catch (IOException e) {
                    ServiceError serviceError = new ServiceError();
                    // Build errors are reported through the callback instead of thrown.
                    serviceError.setException(e);
                    callback.onUrlCreationFailed(serviceError);
                }
            }
        });
    }
}
