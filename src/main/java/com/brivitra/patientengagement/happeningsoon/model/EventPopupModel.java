package com.brivitra.patientengagement.happeningsoon.model;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The details of a medication administration event: the medications given on their own and in
 * groups, and a note when some of them are not shown.
 */
public class EventPopupModel {
    @SerializedName("Medications")
    private ArrayList<MedAdminItem> medications;

    @SerializedName("MedicationGroups")
    private ArrayList<MedAdminGroup> medicationGroups;

    @SerializedName("HiddenMedicationInfo")
    private String hiddenMedicationInfo;

    public ArrayList<MedAdminItem> getMedications() {
        return medications == null ? new ArrayList<>() : medications;
    }

    public ArrayList<MedAdminGroup> getMedicationGroups() {
        return medicationGroups == null ? new ArrayList<>() : medicationGroups;
    }

    public String getHiddenMedicationInfo() {
        return hiddenMedicationInfo;
    }

    public boolean hasHiddenMedications() {
        return !StringUtils.isBlankText(hiddenMedicationInfo);
    }

    /**
     * One medication: its name, dose and route, and what the patient can do about it.
     */
    public static class MedAdminItem {
        @SerializedName("Name")
        private String name;

        @SerializedName("Dose")
        private String dose;

        @SerializedName("Route")
        private String route;

        @SerializedName("MedicationID")
        private String medicationId;

        @SerializedName("HasActions")
        private boolean hasActions;

        public String getName() {
            return name;
        }

        public String getDose() {
            return dose;
        }

        public String getRoute() {
            return route;
        }

        public String getMedicationId() {
            return medicationId;
        }

        public boolean hasActions() {
            return hasActions;
        }
    }

    /**
     * Medications given together under one header.
     */
    public static class MedAdminGroup {
        @SerializedName("Header")
        private String header;

        @SerializedName("Medications")
        private ArrayList<MedAdminItem> medications;

        public String getHeader() {
            return header;
        }

        public ArrayList<MedAdminItem> getMedications() {
            return medications == null ? new ArrayList<>() : medications;
        }
    }
}
