package epic.mychart.android.library.healthsummary;

/**
 * A row of the immunizations page of the health summary: an immunization, a screening, or the
 * notice that there are no immunizations.
 */
public interface HealthSummaryItem {
}
