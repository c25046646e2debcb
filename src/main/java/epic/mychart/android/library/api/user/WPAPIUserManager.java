package epic.mychart.android.library.api.user;

import epic.mychart.android.library.timeout.Analytics;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.Session;

/**
 * Allows clients to access WPAPI user functions.
 */

@SuppressWarnings("WeakerAccess")
public final class WPAPIUserManager {
    private WPAPIUserManager() { /* Intentionally blank */ }

    /**
     * An enumeration for the various types of possible authentication states.
     */
    public enum AuthenticationStatus {
        NOT_AUTHENTICATED,         //User is not authenticated
        LIMITED_AUTHENTICATION,    //User is partially authenticated
        FULLY_AUTHENTICATED        //User is fully authenticated
    }

    /**
     * Get the authentication status of the current MyChart user.
     *
     * @return  An enum value describing the type of authentication.
     */
    public static AuthenticationStatus getAuthenticationStatus() {
        // A timed-out session counts as NOT_AUTHENTICATED even while a user object exists. Timeout
        // is checked before the full-authentication flag.
        if ((getUser() == null || Analytics.isTimedOut())) {
            return AuthenticationStatus.NOT_AUTHENTICATED;
        }
        else {
            // getUser returns Session.getUser, so the user is non-null on this branch.
            if (Session.getUser().isFullyAuthenticated()) {
                return AuthenticationStatus.FULLY_AUTHENTICATED;
            }
            else {
                return AuthenticationStatus.LIMITED_AUTHENTICATION;
            }
        }

    }

    /**
     * Get the current MyChart user of the logged in patient or null if the patient is not logged in.
     *
     * @return  The current user or null if not logged in.
     */
    public static IWPUser getUser() {
        return Session.getUser();
    }

    /**
     * Get whether or not a patient is logged in.
     *
     * @return  Boolean
     */
    public static boolean isLoggedIn() {
        return AppModeUtil.isLoggedIn();
    }
}
