package com.brivitra.patientengagement.happeningsoon.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model for the Happening Soon response record
 */

public class HappeningSoonResponse {

    /**
     * Filled by Gson from "Schedule". It is null if the key is absent.
     */
    @SerializedName("Schedule")
    private ScheduleInfo schedule;

    public ScheduleInfo getSchedule() {
        return schedule;
    }
}
