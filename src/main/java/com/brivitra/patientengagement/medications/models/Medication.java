package com.brivitra.patientengagement.medications.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One medication of the patient's list for an encounter.
 */
public class Medication {
    @SerializedName("ID")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Instructions")
    private String instructions;
    @SerializedName("StartDate")
    private Date startDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** How to take it (the prescription's sig). */
    public String getInstructions() {
        return instructions;
    }

    public Date getStartDate() {
        return startDate;
    }
}
