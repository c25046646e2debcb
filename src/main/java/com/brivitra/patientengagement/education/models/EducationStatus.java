package com.brivitra.patientengagement.education.models;

import com.google.gson.annotations.SerializedName;

/**
 * A reading status to send for one title (or point of a title), by its status code.
 */
public class EducationStatus {
    @SerializedName("TitleId")
    private final String titleId;

    @SerializedName("Status")
    private final String status;

    public EducationStatus(String titleId, String status) {
        this.titleId = titleId;
        this.status = status;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getStatus() {
        return status;
    }
}
