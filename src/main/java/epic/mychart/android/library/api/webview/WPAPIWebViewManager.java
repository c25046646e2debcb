package epic.mychart.android.library.api.webview;

import android.content.Context;

import com.brivitra.patientengagement.core.mychartweb.WebSessionManager;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.api.general.WPError;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.webapp.JumpTokenHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Allows clients to access WPAPI methods that modify the WebViews cookies.
 */

@SuppressWarnings("WeakerAccess")
public final class WPAPIWebViewManager {
    private WPAPIWebViewManager() { /* Intentionally blank */ }

    /**
     * Adds the cookie to the allow list.
     *
     * @param cookieName  the cookie we want to allow.
     */
    public static void addCookieToAllowList(String cookieName) {

        // Allowed names are stored as JumpTokenHelper cache keys. getAllCookiesFromAllowList and
        // isHttpHeaderFieldAllowed read those same keys.
        JumpTokenHelper.addToCache(cookieName);
    }

    /**
     * Clears all allowed cookies
     */
    public static void clearAllCookiesFromAllowList() {
        // This calls clearCache, unlike removeAllHttpHeaderFields, which calls clearCachedValues.
        JumpTokenHelper.clearCache();
    }


    /**
     * A method that allows clients to create a MyChart URL that can be used to launch an app mode.
     *
     * @param context   The instance of the Context
     * @param appMode   The name of the page to be launched in MyChart.
     * @param params    A list of parameters to be passed to the MyChart server when loading the page.
     * @param callback  A callback that will determine when the process is complete (success or fail).
     */
    public static void createCustomMyChartUrlForMode(Context context, String appMode, Map<String, String> params, final IWPCreateMyChartUrlCallback callback) {
        // The checks run in order: mode, login, server support. Each failure reports through the
        // callback immediately and stops. The callback must be non-null, or these calls throw
        // NullPointerException.
        if (StringUtils.isBlankText(appMode)) {
            callback.onUrlCreationFailed(new WPError("Must include a mode.", WPError.WPErrorType.GENERIC_FAILURE));
            return;
        }

        if (!AppModeUtil.isLoggedIn()) {
            callback.onUrlCreationFailed(new WPError("User must be logged in.", WPError.WPErrorType.NOT_AUTHENTICATED));
            return;
        }

        // No return is needed here, because the jump URL request only runs in the else branch.
        if (!JumpTokenHelper.isMobileOptimizedWebEnabled()) {
            callback.onUrlCreationFailed(new WPError("Mobile optimized feature is not available.", WPError.WPErrorType.MISSING_SERVER_UPDATE));
        } else {
            // Success and failure for the request arrive through JumpTokenHelper's callback, which
            // translates them for the client's callback.
            JumpTokenHelper.createCustomJumpUrl(context, appMode, params, new JumpTokenHelper.JumpUrlCallback() {
                @Override
                public void onUrlCreated(final JumpTokenHelper.JumpTokenResponse response) {
                    // The wrapper stores nothing of its own. Each getter reads the underlying
                    // response when it is called.
                    callback.onUrlCreated(new IWPMyChartUrlResponse() {
                        @Override
                        public List<String> getAllowedHosts() {
                            return response.getAllowedHosts();
                        }

                        @Override
                        public String getMyChartUrl() {
                            return response.getMyChartUrl();
                        }

                        @Override
                        public String getUriEncodedSsoPostData() {
                            return response.getUriEncodedSsoPostData();
                        }

                        @Override
                        public boolean isSsoPost() {
                            return response.isSsoPost();
                        }
                    });
                }

                @Override
                public void onUrlCreationFailed(ServiceError error) {
                    // The ServiceError detail is not passed on. Clients always get GENERIC_FAILURE
                    // with this fixed message.
                    callback.onUrlCreationFailed(new WPError("An error occurred when making the request", WPError.WPErrorType.GENERIC_FAILURE));
                }
            });
        }
    }

    /**
     * Ends the jump token launch lock.
     */
    public static void endJumpTokenLaunchLock(){
        // This resumes the web session that startJumpTokenLaunchLock stopped. Call it once for
        // each start.
        WebSessionManager.resumeSession();
    }

    /**
     * Returns all the keys that are allowed to be cached
     *
     * @return A Set of Strings representing the allowed keys
     */
    public static Set<String> getAllCookiesFromAllowList(){
        return JumpTokenHelper.getCacheKeys();
    }

    /**
     * Returns all keys and values that are getting cached
     *
     * @return A Map of key and values
     */
    public static Map<String, String> getAllHttpHeaderFields(){
        return JumpTokenHelper.getCacheMap();
    }

    /**
     * A check of whether or not a header field is allowed
     *
     * @param key A string of the field's key
     *
     * @return Returns true if the key is allowed, false if not
     */
    public static boolean isHttpHeaderFieldAllowed(final String key){
        return JumpTokenHelper.containsCacheKey(key);
    }

    /**
     * Removes all cached key values
     */
    public static void removeAllHttpHeaderFields(){
        JumpTokenHelper.clearCachedValues();
    }

    /**
     * Removes a cookie previously added by addCookieToAllowList
     *
     * @param key String of a cookie's key
     */
    public static void removeCookieFromAllowList(final String key){
        JumpTokenHelper.removeCacheKey(key);
    }

    /**
     * Removes a cached value from cache
     *
     * @param key {@link String} of a key to delete
     */
    public static void removeHttpHeaderField(final String key) { JumpTokenHelper.removeCachedValue(key); }

    /**
     * Starts the jump token launch lock until endJumpTokenLaunchLock is called.
     */
    public static void startJumpTokenLaunchLock(){
        // The web session stays stopped until endJumpTokenLaunchLock resumes it.
        WebSessionManager.stopSession();
    }


    /**
     * Adds a key and value to the internal cache
     *
     * @param key The {@link String} of the key being cached
     * @param value The {@link String} of the value to cache
     *
     * @return true if caching was successful
     */
    public static boolean setHttpHeaderField(final String key,final String value) {
        // The return value is whatever JumpTokenHelper.addCachedValue reports for this key and
        // value.
        return JumpTokenHelper.addCachedValue(key, value);
    }


    /**
     * Instances handed to clients forward every getter to a JumpTokenHelper.JumpTokenResponse.
     */
    public interface IWPMyChartUrlResponse {
        /**
         * Gets a list of all the allowed host this url can navigate to
         *
         * @return  A list of strings
         */
        List<String> getAllowedHosts();

        /**
         * Gets the url stored in the response
         *
         * @return  A string
         */
        String getMyChartUrl();

        /**
         * String containing all post data that needs to be sent to the server,
         *  if {@link #isSsoPost()} is true.
         *
         * @return A string.
         */
        String getUriEncodedSsoPostData();

        /**
         * True if this URL needs to be launched using a SSO Post request,
         *  False if a normal GET request should be used.
         *
         * @return boolean
         */
        boolean isSsoPost();
    }

    /**
     * Methods used as a callback for when the WPAPIWebViewManager finishes creating the MyChart URL.
     */
    public interface IWPCreateMyChartUrlCallback {
        /**
         * Called once the URL was retrieved from the server.
         *
         * @param response  The relevant response information from the url creation
         */
        void onUrlCreated(IWPMyChartUrlResponse response);

        /**
         * Called if an error occurs when creating the MyChart URL.
         *
         * @param error  WPError instance that contains the WPErrorType and an error message.
         */
        void onUrlCreationFailed(WPError error);
    }
}
