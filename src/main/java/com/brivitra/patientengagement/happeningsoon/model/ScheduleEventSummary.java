package com.brivitra.patientengagement.happeningsoon.model;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

/**
 * The details of a nursing task event: what is done, how often and its status.
 */
public class ScheduleEventSummary {
    @SerializedName("Description")
    private String description;

    @SerializedName("Frequency")
    private String frequency;

    @SerializedName("Status")
    private String status;

    public String getDescription() {
        return description;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getStatus() {
        return status;
    }

    public boolean hasStatus() {
        return !StringUtils.isBlankText(status);
    }
}
