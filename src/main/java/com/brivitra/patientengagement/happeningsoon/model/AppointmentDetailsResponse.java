package com.brivitra.patientengagement.happeningsoon.model;

import com.google.gson.annotations.SerializedName;

/**
 * contains the data gathered from a web service response
 */
public class AppointmentDetailsResponse {
    /**
     * Gson fills this from the "EventDetails" key. It is null when that key is absent.
     */
    @SerializedName("EventDetails")
    private AppointmentDetails2 eventDetails;

    public AppointmentDetails2 getEventDetails() {
        return eventDetails;
    }
}
