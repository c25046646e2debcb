package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * Where a query of the public immunization registry stands for the patient.
 */
public enum QueryState {
    @SerializedName("0") NotStarted,
    @SerializedName("1") InProgress,
    @SerializedName("2") CompleteNewData,
    @SerializedName("3") CompleteNoData,
    @SerializedName("4") Disabled
}
