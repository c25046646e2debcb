package com.brivitra.patientengagement.happeningsoon.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model for the Surgery Details response record
 */

public class SurgeryDetailsResponse {

    /**
     * Filled by Gson from "EventDetails". It is null if the key is absent.
     */
    @SerializedName("EventDetails")
    private SurgeryDetails eventDetails;

    public SurgeryDetails getEventDetails() {
        return eventDetails;
    }
}
