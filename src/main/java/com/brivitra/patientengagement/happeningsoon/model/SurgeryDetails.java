/*
 * Holds a surgery event's details as Gson fills them from the named JSON fields. The list getters
 * never return null, and the has- checks tell a view which sections have content.
 */
package com.brivitra.patientengagement.happeningsoon.model;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The details of a surgery event: instructions, procedures and the surgeons.
 */
public class SurgeryDetails {
    @SerializedName("Instructions")
    private String instructions;

    @SerializedName("PatientInstructions")
    private String patientInstructions;

    @SerializedName("Procedures")
    private ArrayList<ProcedureInfo> procedures;

    @SerializedName("Providers")
    private ArrayList<OrderingProvider> providers;

    public String getInstructions() {
        return instructions;
    }

    public String getPatientInstructions() {
        return patientInstructions;
    }

    public boolean hasInstructions() {
        // True when either instruction text is not blank, so one filled field is enough to show
        // the section.
        return !StringUtils.isBlankText(instructions) || !StringUtils.isBlankText(patientInstructions);
    }

    public ArrayList<ProcedureInfo> getProcedures() {
        // A missing list gives a new empty list on each call, so anything added to it is not kept.
        return procedures == null ? new ArrayList<>() : procedures;
    }

    public boolean hasProcedures() {
        // Reads the field directly: true only for a list that is present and has at least one
        // procedure.
        return procedures != null && !procedures.isEmpty();
    }

    public ArrayList<OrderingProvider> getProviders() {
        return providers == null ? new ArrayList<>() : providers;
    }

    public boolean hasProviders() {
        return providers != null && !providers.isEmpty();
    }
}
