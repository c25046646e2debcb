package epic.mychart.android.library.healthsummary;

/**
 * The row that says the patient has no immunizations on record (shown below the screenings).
 */
class NoImmunizationsItem implements HealthSummaryItem {
}
