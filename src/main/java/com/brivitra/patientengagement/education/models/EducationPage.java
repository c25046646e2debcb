package com.brivitra.patientengagement.education.models;

import com.brivitra.patientengagement.education.enums.PointStatus;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One point (page) of an education title: its ids, its current status and the status changes made
 * while reading.
 */
public class EducationPage {
    @SerializedName("IedId")
    private String iedId;

    @SerializedName("IedKey")
    private String iedKey;

    @SerializedName("PointStatus")
    private PointStatus pointStatus;

    @SerializedName("StatusHistory")
    private List<StatusRecord> statusHistory;

    public EducationPage() {
    }

    public EducationPage(String iedId, String iedKey) {
        this.iedId = iedId;
        this.iedKey = iedKey;
    }

    public String getIedId() {
        return iedId;
    }

    /**
     * The key statuses are sent under.
     */
    public String getIedKey() {
        return iedKey;
    }

    public PointStatus getPointStatus() {
        return pointStatus;
    }

    /**
     * Never null; changes added to it are kept with the page.
     */
    public List<StatusRecord> getStatusHistory() {
        if (statusHistory == null) {
            statusHistory = new ArrayList<>();
        }
        return statusHistory;
    }
}
