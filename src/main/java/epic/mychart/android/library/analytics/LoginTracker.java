/*
 * Counts completed logins, and each one restarts the analytics session, which also counts as user
 * activity and resets the idle timer.
 */
package epic.mychart.android.library.analytics;

/**
 * Notes completed logins for the session's analytics.
 */
public final class LoginTracker {

    private static volatile int completedLogins;

    private LoginTracker() {
    }

    public static void onLoginCompleted() {
        completedLogins++;
        Analytics.refreshSession();
    }

    public static int getCompletedLogins() {
        return completedLogins;
    }
}
