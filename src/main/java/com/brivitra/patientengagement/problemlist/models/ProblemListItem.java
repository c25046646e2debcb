package com.brivitra.patientengagement.problemlist.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One problem of the patient's problem list.
 */
public class ProblemListItem {
    @SerializedName("ID")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("DateNoted")
    private Date dateNoted;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The day the problem was noted, or null when unknown. */
    public Date getDateNoted() {
        return dateNoted;
    }
}
