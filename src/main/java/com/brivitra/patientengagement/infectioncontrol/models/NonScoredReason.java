package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * Why a COVID screening got no risk score: what the patient reported instead.
 */
public enum NonScoredReason {
    @SerializedName("0") ScreenedNoRiskQuestions,
    @SerializedName("1") ScreenedSymptoms,
    @SerializedName("2") ScreenedExposure,
    @SerializedName("3") ScreenedSymptomsAndExposure,
    @SerializedName("4") ScreenedNoSymptomsOrExposure,
    @SerializedName("5") ScreenedError
}
