package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a query of the immunization registry: whether doses unknown to the record were
 * found.
 */
public class ImmunizationRegistryResponse {
    @SerializedName("Success")
    private boolean success;
    @SerializedName("NewVaccinesFound")
    private boolean newVaccinesFound;
    @SerializedName("QueryStatus")
    private StatusData queryStatus;

    public boolean isSuccess() {
        return success;
    }

    public boolean hasNewVaccines() {
        return newVaccinesFound;
    }

    public StatusData getQueryStatus() {
        return queryStatus;
    }
}
