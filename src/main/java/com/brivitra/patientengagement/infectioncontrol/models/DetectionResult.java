package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * The outcome of a COVID test as the server classifies it.
 */
public enum DetectionResult {
    @SerializedName("0") Unknown,
    @SerializedName("1") NotDetected,
    @SerializedName("2") Detected,
    @SerializedName("3") Pending
}
