package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A provider's specialty as the care-plan change reads it: its code and the name shown.
 */
public class Specialty implements Serializable {

    @SerializedName("Code")
    private String code;
    @SerializedName("DisplayName")
    private String displayName;

    public Specialty() {
    }

    public Specialty(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }
}
