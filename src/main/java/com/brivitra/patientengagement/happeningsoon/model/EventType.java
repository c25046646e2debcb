package com.brivitra.patientengagement.happeningsoon.model;

import com.google.gson.annotations.SerializedName;

/**
 * contains the data gathered from a web service response
 */
public enum EventType {
    /**
     * Gson maps the numeric wire codes to these constants through the annotations. Parcels store
     * the constant names, so renaming a constant changes the parcel form.
     */
    @SerializedName("1")
    USER_EVENT,
    @SerializedName("2")
    MEDICATION_ADMINISTRATION,
    @SerializedName("3")
    NURSING_TASK,
    @SerializedName("4")
    SURGERY,
    @SerializedName("5")
    APPOINTMENT,
    @SerializedName("6")
    HOV_APPOINTMENT
}
