package com.brivitra.patientengagement.education.models;

import com.google.gson.annotations.SerializedName;

/**
 * One education title with its text, the answer of GetEducationTitles asked for one TitleId.
 */
public class EducationDetail {
    @SerializedName("TitleId")
    private String titleId;

    @SerializedName("Title")
    private String title;

    @SerializedName("Status")
    private String status;

    @SerializedName("Body")
    private String body;

    public String getTitleId() {
        return titleId;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }
}
