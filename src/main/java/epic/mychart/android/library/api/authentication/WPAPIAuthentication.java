package epic.mychart.android.library.api.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import epic.mychart.android.library.prelogin.AuthenticationService;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * Allows clients to log a user in to the library and out again.
 */
@SuppressWarnings("WeakerAccess")
public final class WPAPIAuthentication {
    private WPAPIAuthentication() { /* Intentionally blank */ }

    private static IWPOnLogoutListener sLogoutListener;

    /**
     * The host of a login: a fragment or activity that the login reports back to through
     * {@code onActivityResult(requestCode, resultCode, data)}. {@code resultCode} is
     * {@link Activity#RESULT_OK} when the user is logged in; {@link #getLoginResult(Intent)} reads
     * the reason of a failure from {@code data}.
     */
    public interface IWPOnLoginListener extends AuthenticationService.ActivityHost {
    }

    /**
     * Told about the steps of a logout.
     */
    public interface IWPOnLogoutListener {

        /**
         * @return true when the client shows its own logout screen; false shows the library's
         */
        boolean shouldUseCustomUI();

        /**
         * Called when the client's logout screen can be dismissed.
         */
        void canDismissUI();

        /**
         * Called before the session is ended.
         *
         * @param activity the activity the logout was started from
         */
        void onLogoutStarted(Activity activity);

        /**
         * Called after the session has ended.
         *
         * @param activity the activity the logout was started from
         */
        void onLogoutFinished(Activity activity);
    }

    /**
     * Logs a user in to the library's organization (the branded web server) with a user name and
     * password. The result is reported to {@code listener.onActivityResult(requestCode, ...)}.
     *
     * @param listener    the host of the login
     * @param username    the user name
     * @param password    the password
     * @param requestCode a request code from 0 (inclusive) to 65536 (exclusive)
     * @return the running login task, or null if the login could not start
     */
    public static AsyncTask login(IWPOnLoginListener listener, String username, String password, int requestCode) {
        // The password is not saved on the device.
        return AuthenticationService.startLogin(listener, username, password, false, requestCode);
    }

    /**
     * Reads the result of a login from the data handed to the login host's onActivityResult.
     *
     * @param data the data of the result
     * @return the login result, UserCanceled when there is none
     */
    public static AuthenticationService.LoginResult getLoginResult(@Nullable Intent data) {
        return AuthenticationService.getLoginResult(data);
    }

    /**
     * Ends the logged-in session. Does nothing when nobody is logged in.
     *
     * @param activity the activity the logout is started from
     */
    public static void logout(Activity activity) {
        if (!AppModeUtil.isLoggedIn()) {
            return;
        }
        IWPOnLogoutListener listener = sLogoutListener;
        if (listener != null) {
            listener.onLogoutStarted(activity);
        }
        AppModeUtil.logout(activity, false, false);
        if (listener != null) {
            listener.onLogoutFinished(activity);
        }
    }

    /**
     * Sets the listener told about logouts (one at a time; null removes it).
     *
     * @param listener the listener
     */
    public static void setOnLogoutListener(@Nullable IWPOnLogoutListener listener) {
        sLogoutListener = listener;
    }

    /**
     * @return the listener told about logouts, or null
     */
    @Nullable
    public static IWPOnLogoutListener getOnLogoutListener() {
        return sLogoutListener;
    }
}
