package com.brivitra.patientengagement.happeningsoon.model;

import com.google.gson.annotations.SerializedName;

/**
 * The details of an event the patient or the care team added: its text.
 */
public class UserEventDetails {
    @SerializedName("BodyText")
    private String bodyText;

    public String getBodyText() {
        return bodyText;
    }
}
