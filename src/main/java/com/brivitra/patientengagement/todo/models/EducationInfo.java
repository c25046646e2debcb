package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where an education task leads: the provider who assigned the education and how the patient
 * answered it (understood it, or has questions).
 */
public class EducationInfo implements Serializable {

    /**
     * The patient's answer to an education task, with the number the server uses for it.
     */
    public enum EducationStatus {
        GENERIC(0),
        UNDERSTAND(1),
        QUESTIONS(2);

        private final int value;

        EducationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static EducationStatus fromInt(int value) {
            for (EducationStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return GENERIC;
        }
    }

    @SerializedName("ProviderName")
    private String providerName;
    @SerializedName("EducationStatus")
    private int educationStatus;

    public String getProviderName() {
        return providerName;
    }

    public EducationStatus getEducationStatus() {
        return EducationStatus.fromInt(educationStatus);
    }
}
