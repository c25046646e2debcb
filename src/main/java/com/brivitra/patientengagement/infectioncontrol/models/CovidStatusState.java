package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * How far a COVID record has come: vaccination not started, partly done (some doses given) or
 * completed. The server sends the numeric code.
 */
public enum CovidStatusState {
    @SerializedName("0") NotStarted,
    @SerializedName("1") InProgress,
    @SerializedName("2") Completed,
    @SerializedName("3") Unknown
}
