package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * What the patient does with a dose found in the immunization registry.
 */
public enum VaccineAction {
    @SerializedName("1") Add,
    @SerializedName("2") Remove
}
