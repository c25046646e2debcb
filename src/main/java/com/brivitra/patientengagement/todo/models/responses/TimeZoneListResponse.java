package com.brivitra.patientengagement.todo.models.responses;

import com.brivitra.patientengagement.todo.models.DueDateTime;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The answer to gettimezonelist: the zones the organization can time reminders in.
 */
public class TimeZoneListResponse {

    @SerializedName("TimeZones")
    private ArrayList<DueDateTime> timeZones;

    /**
     * The zones in server order; a missing list reads as empty.
     */
    public ArrayList<DueDateTime> getTimeZones() {
        return timeZones == null ? new ArrayList<>() : timeZones;
    }
}
