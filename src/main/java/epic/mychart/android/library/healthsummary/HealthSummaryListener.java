/*
 * Callback with a single no-argument hook asking the listener to refresh.
 */
package epic.mychart.android.library.healthsummary;

public interface HealthSummaryListener {
    void onRefresh();
}
