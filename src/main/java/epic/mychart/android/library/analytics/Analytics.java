package epic.mychart.android.library.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The library's usage analytics for the session: the settings the server sent at login and the
 * user's activity (which also keeps the idle timer from running out).
 */
public final class Analytics {

    private static final Map<String, String> settings = new HashMap<>();
    private static volatile long lastUserActivity;
    private static volatile int eventCount;
    private static volatile boolean sessionActive;

    private Analytics() {
    }

    /**
     * Takes the analytics settings of the login answer.
     */
    public static synchronized void configure(Map<String, String> values) {
        settings.clear();
        if (values != null) {
            settings.putAll(values);
        }
        sessionActive = true;
    }

    public static synchronized Map<String, String> getSettings() {
        return Collections.unmodifiableMap(new HashMap<>(settings));
    }

    /**
     * Notes user activity: restarts the idle timer.
     */
    public static void registerUserActivity() {
        lastUserActivity = System.currentTimeMillis();
        epic.mychart.android.library.timeout.Analytics.resetIdleTimer();
    }

    /**
     * The same as {@link #registerUserActivity()}.
     */
    public static void recordUserActivity() {
        registerUserActivity();
    }

    /**
     * A web view of the library is in use: counts as user activity.
     */
    public static void onWebViewActive() {
        registerUserActivity();
    }

    /**
     * The user left for the browser: counts as user activity.
     */
    public static void onExternalBrowserLaunch() {
        registerUserActivity();
    }

    /**
     * Notes one tracked event.
     */
    public static void trackEvent() {
        synchronized (Analytics.class) {
            eventCount++;
        }
        registerUserActivity();
    }

    public static int getEventCount() {
        return eventCount;
    }

    public static long getLastUserActivity() {
        return lastUserActivity;
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * Starts a new analytics session (after a session switch).
     */
    public static void refreshSession() {
        sessionActive = true;
        registerUserActivity();
    }

    /**
     * Forgets the events of the session.
     */
    public static void resetSession() {
        eventCount = 0;
    }

    /**
     * The session ended (logout).
     */
    public static synchronized void endSession() {
        sessionActive = false;
        eventCount = 0;
        settings.clear();
    }
}
