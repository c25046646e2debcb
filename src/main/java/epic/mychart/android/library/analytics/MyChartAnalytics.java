package epic.mychart.android.library.analytics;

/**
 * Notes user activity in the library's screens.
 */
public final class MyChartAnalytics {

    private MyChartAnalytics() {
    }

    public static void recordActivity() {
        Analytics.registerUserActivity();
    }
}
