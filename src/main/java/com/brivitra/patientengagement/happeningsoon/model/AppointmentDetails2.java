/*
 * Holds an appointment's detail record as Gson reads it through the SerializedName keys, and
 * exposes it through getters, has* checks and alias getters. The aliases map display names onto
 * the stored fields: procedure names come from the visit type names, and general instructions come
 * from the patient notes. The two instruction getters turn blank text into null. getProviders
 * drops any provider whose trimmed ID has already appeared.
 */
package com.brivitra.patientengagement.happeningsoon.model;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AppointmentDetails2 {
    @SerializedName("InstructionsPlainText")
    private String instructionsPlainText;
    @SerializedName("InstructionsHTML")
    private String instructionsHtml;
    @SerializedName("PatientNotes")
    private String patientNotes;
    @SerializedName("Procedures")
    private ArrayList<ProcedureInfo> procedures;
    @SerializedName("Providers")
    private ArrayList<OrderingProvider> providers;
    @SerializedName("VisitTypeNames")
    private ArrayList<String> visitTypeNames;

    public String getInstructionsPlainText() {
        return instructionsPlainText;
    }

    public String getInstructionsHtml() {
        return instructionsHtml;
    }

    public String getPatientNotes() {
        return patientNotes;
    }

    public ArrayList<ProcedureInfo> getProcedures() {
        return procedures;
    }

    /**
     * Keeps the first provider for each ID, in list order, comparing the trimmed IDs from
     * getProviderID. For IDs " 12", "12" and "34", the result holds the first and third providers.
     * The providers list must be non-null here; getProviders checks that before calling.
     */
    public ArrayList<OrderingProvider> getUniqueProviders() {
        ArrayList<OrderingProvider> uniqueProviders = new ArrayList<>();
        Set<String> providerIds = new HashSet<>();
        for(OrderingProvider p : providers) {
            if(!providerIds.contains(p.getProviderID())) {
                uniqueProviders.add(p);
                providerIds.add(p.getProviderID());
            }
        }
        return uniqueProviders;
    }

    public ArrayList<String> getVisitTypeNames() {
        return visitTypeNames;
    }

    /**
     * True when either form of the instructions is non-blank, which means at least one of
     * getPatientInstructions and getInstructions returns text.
     */
    public boolean hasInstructions() {
        return !StringUtils.isBlankText(instructionsPlainText) || !StringUtils.isBlankText(instructionsHtml);
    }

    public boolean hasPatientNotes() {
        return !StringUtils.isBlankText(patientNotes);
    }

    /**
     * These return a boxed Boolean that is never null; a null list and an empty list both count as
     * absent.
     */
    public Boolean hasProcedures() {
        return procedures != null && procedures.size() > 0;
    }

    public Boolean hasProviders() {
        return providers != null && providers.size() > 0;
    }

    public Boolean hasVisitTypes()  {
        return visitTypeNames != null && visitTypeNames.size() > 0;
    }

    /** The names of the visit's procedures when no procedure records came: its visit types. */
    public Boolean hasProcedureNames() {
        return hasVisitTypes();
    }

    public ArrayList<String> getProcedureNames() {
        return getVisitTypeNames();
    }

    /** The providers of the visit, each once. */
    public ArrayList<OrderingProvider> getProviders() {
        // When the list is missing, a new empty list is returned instead of null.
        return providers == null ? new ArrayList<>() : getUniqueProviders();
    }

    /** The general instructions for the visit: the notes for the patient. */
    public boolean hasGeneralInstructions() {
        return hasPatientNotes();
    }

    public String getGeneralInstructions() {
        return getPatientNotes();
    }

    /** The visit's instructions written for the patient (HTML), or null. */
    public String getPatientInstructions() {
        return StringUtils.isBlankText(instructionsHtml) ? null : instructionsHtml;
    }

    /** The visit's instructions as plain text, or null. */
    public String getInstructions() {
        return StringUtils.isBlankText(instructionsPlainText) ? null : instructionsPlainText;
    }
}
