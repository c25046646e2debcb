package epic.mychart.android.library.api.timer;

import epic.mychart.android.library.timeout.Analytics;

/**
 * Allows clients to access WPAPI timer functions.
 */

@SuppressWarnings("WeakerAccess")
public final class WPAPIIdleTimer {
    private WPAPIIdleTimer() { /* Intentionally blank */ }

    /**
     * A list of methods that can be implemented by callers of this API class.
     */
    public interface IWPOnIdleTimeoutListener {
        /**
         * This method will be called when the session times out.
         */
        void onIdleTimeout();

        /**
         * This method will be called when the idle timeout has completed.
         */
        void onIdleTimeoutComplete();
    }

    /**
     * Adds a listener for the idle timeout.
     *
     * @param timeoutListener       the implementing class/object for the Idle timeout.
     *
     * @return      true if the implementing class was successfully added.
     */
    public static boolean addTimeoutListener(IWPOnIdleTimeoutListener timeoutListener) {
        // Listeners are held by Analytics, so a listener added here is the one notified on idle
        // timeout. The boolean is whatever Analytics reports.
        return (Analytics.addIdleTimeoutListener(timeoutListener));
    }

    /**
     * Removes a listener for the Idle Timeout.
     *
     * @param timeoutListener      the implementing class/object for the Idle Timeout.
     *
     * @return      true if the implementing class was successfully removed.
     */
    public static boolean removeTimeoutListener(IWPOnIdleTimeoutListener timeoutListener) {
        // Removal also goes through Analytics. Pass the same instance that was added.
        return (Analytics.removeIdleTimeoutListener(timeoutListener));
    }

    /**
     * Resets the idle timer.
     */
    public static void resetTimer() {
        // All timer control is delegated to Analytics. This class keeps no timer state of its own.
        Analytics.resetIdleTimer();
    }

    /**
     * Starts the idle timer.
     */
    public static void startTimer() {
        Analytics.startIdleTimer();
    }

    /**
     * Stops the idle timer.
     */
    public static void stopTimer() {
        Analytics.stopIdleTimer();
    }
}
