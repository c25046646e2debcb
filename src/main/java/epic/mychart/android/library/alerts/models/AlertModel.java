package epic.mychart.android.library.alerts.models;

import androidx.annotation.NonNull;

import epic.mychart.android.library.alerts.AlertType;

/**
 * An alert (badge) for a patient: its kind and how many items it counts.
 */
public class AlertModel {

    @NonNull
    private final AlertType type;
    private int count;
    private final int patientIndex;

    public AlertModel(@NonNull AlertType type, int count, int patientIndex) {
        this.type = type;
        this.count = count;
        this.patientIndex = patientIndex;
    }

    @NonNull
    public AlertType getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The index of the patient the alert belongs to (-1: the user).
     */
    public int getPatientIndex() {
        return patientIndex;
    }
}
