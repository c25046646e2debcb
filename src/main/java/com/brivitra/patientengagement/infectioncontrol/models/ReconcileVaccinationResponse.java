package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to ReconcileCovidVaccination, with the reloaded record when it was asked for.
 */
public class ReconcileVaccinationResponse {
    @SerializedName("Success")
    private boolean success;
    @SerializedName("CovidStatus")
    private CovidStatus covidStatus;

    public boolean isSuccess() {
        return success;
    }

    public CovidStatus getCovidStatus() {
        return covidStatus;
    }
}
