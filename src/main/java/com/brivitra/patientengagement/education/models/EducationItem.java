package com.brivitra.patientengagement.education.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One education title assigned to the patient, as the education list shows it.
 */
public class EducationItem {
    @SerializedName("TitleId")
    private String titleId;

    @SerializedName("Title")
    private String title;

    @SerializedName("Status")
    private String status;

    @SerializedName("AssignedDate")
    private Date assignedDate;

    // Reading state kept while the title is open: the page shown (-1 before any), and whether
    // every page is done.
    private transient int currentPageIndex = -1;
    private transient boolean complete;

    public String getTitleId() {
        return titleId;
    }

    /**
     * The id the list keys its rows by: the title's id.
     */
    public String getItemId() {
        return titleId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The reading status code the server holds for the title ("0" when never opened).
     */
    public String getStatus() {
        return status;
    }

    public Date getAssignedDate() {
        return assignedDate;
    }

    /** The page of the title being read, or -1 before the first page is shown. */
    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    /** Whether every page of the title is done. */
    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
