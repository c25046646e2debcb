package epic.mychart.android.library.analytics;

import java.util.Map;

/**
 * Applies the analytics settings of a login answer.
 */
public final class AnalyticsSettings {

    private AnalyticsSettings() {
    }

    public static void apply(Map<String, String> values) {
        Analytics.configure(values);
    }
}
