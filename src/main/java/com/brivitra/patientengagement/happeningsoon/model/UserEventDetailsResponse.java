package com.brivitra.patientengagement.happeningsoon.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model for the User Event Details response record
 */

public class UserEventDetailsResponse {

    /**
     * Null details are treated as a failed load by UserEventDetailsFragment.
     */
    @SerializedName("EventDetails")
    private UserEventDetails eventDetails;

    public UserEventDetails getEventDetails() {
        return eventDetails;
    }
}
