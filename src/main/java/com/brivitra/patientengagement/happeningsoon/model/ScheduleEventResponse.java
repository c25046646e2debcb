package com.brivitra.patientengagement.happeningsoon.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model for the task details response record
 */
public class ScheduleEventResponse {
    /**
     * Null details are treated as a failed load by TaskDetailsFragment.
     */
    @SerializedName("EventDetails")
    private ScheduleEventSummary eventDetails;

    public ScheduleEventSummary getEventDetails() {
        return eventDetails;
    }
}
