package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * A registry dose the patient adds to or removes from the record, sent with
 * ReconcileCovidVaccination.
 */
public class CovidVaccineReconciliation {
    @SerializedName("ID")
    private final String id;
    @SerializedName("Action")
    private final VaccineAction action;

    public CovidVaccineReconciliation(String id, VaccineAction action) {
        this.id = id;
        this.action = action;
    }
}
