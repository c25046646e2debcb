package com.brivitra.patientengagement.medications.models.response;

import com.brivitra.patientengagement.medications.models.Medication;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to GetEncounterSpecificMedications: the medications of the encounter and whether the
 * screen should warn that the list may be incomplete (e.g. during a hospital admission).
 */
public class EncounterMedications {
    @SerializedName("Medications")
    private List<Medication> medications;
    @SerializedName("ShowWarning")
    private boolean showWarning;

    /** Never null: an answer without the list gives an empty list. */
    public List<Medication> getMedications() {
        return medications == null ? new ArrayList<>() : medications;
    }

    public boolean hasMedications() {
        return !getMedications().isEmpty();
    }

    public boolean shouldShowWarning() {
        return showWarning;
    }
}
