/*
 * Keeps the tracking settings of a login answer, which each configure call replaces as a whole,
 * and hands out read-only snapshots.
 */
package epic.mychart.android.library.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The tracking settings of the login answer.
 */
public final class AnalyticsConfig {

    private static final Map<String, String> tracking = new HashMap<>();

    private AnalyticsConfig() {
    }

    public static synchronized void configure(Map<String, String> values) {
        // Clearing first drops keys the new answer leaves out; null values leave the map empty.
        tracking.clear();
        if (values != null) {
            tracking.putAll(values);
        }
    }

    public static synchronized Map<String, String> getTrackingSettings() {
        return Collections.unmodifiableMap(new HashMap<>(tracking));
    }
}
