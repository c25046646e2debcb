/*
 * Wraps the deserialized titles in an EducationContent.
 */
package com.brivitra.patientengagement.education.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The GetEducationTitles answer: the assigned titles.
 */
public class EducationListResult {
    @SerializedName("Titles")
    private List<EducationItem> titles;

    /**
     * A missing Titles field gives empty content, and each call builds a new copy.
     */
    public EducationContent getEducationContent() {
        return new EducationContent(titles);
    }
}
