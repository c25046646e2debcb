package com.brivitra.patientengagement.happeningsoon.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model for the Med Admin details response record
 */

public class MedAdminDetailsResponse {

    /**
     * Filled by Gson from "EventDetails". It is null if the key is absent.
     */
    @SerializedName("EventDetails")
    private EventPopupModel eventDetails;

    public EventPopupModel getEventDetails() {
        return eventDetails;
    }
}
