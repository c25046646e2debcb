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

    /** The COVID record after the change. */
    public CovidStatus getStatus() {
        return covidStatus;
    }

    /** The outcome of the reconciliation. */
    public Result getResult() {
        return new Result(success);
    }

    /**
     * Whether the server made the change.
     */
    public static class Result {
        private final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
