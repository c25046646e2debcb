package com.brivitra.patientengagement.core.alerts;

/**
 * An alert of a patient: its type, how many items it counts in all, and how many of those belong
 * to the current hospital encounter.
 */
public class Alert implements IPEAlert {

    private final PEAlertType type;
    private final int count;
    private final int encounterAlertCount;

    /**
     * @param type what the alert is about; null is read as ALERT_TYPE_UNKNOWN
     * @param count how many items the alert counts in all
     * @param encounterAlertCount how many of those belong to the current encounter
     */
    public Alert(PEAlertType type, int count, int encounterAlertCount) {
        this.type = type != null ? type : PEAlertType.ALERT_TYPE_UNKNOWN;
        this.count = count;
        this.encounterAlertCount = encounterAlertCount;
    }

    @Override
    public PEAlertType getType() {
        return type;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * @return How many of the alert's items belong to the current encounter.
     */
    public int getEncounterAlertCount() {
        return encounterAlertCount;
    }
}
