package com.brivitra.patientengagement.education.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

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

    @SerializedName("Points")
    private List<EducationPage> pages;

    @SerializedName("HideTableOfContents")
    private boolean hideTableOfContents;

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

    /** The pages (points) of the title; null when the server sent none. */
    public List<EducationPage> getPages() {
        return pages;
    }

    public boolean hidesTableOfContents() {
        return hideTableOfContents;
    }
}
