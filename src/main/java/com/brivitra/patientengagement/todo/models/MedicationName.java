package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One name of a medication: type "1" is its common name, "2" its generic name, anything else a
 * plain name.
 */
public class MedicationName implements Serializable {

    @SerializedName("Type")
    private String type;
    @SerializedName("Name")
    private String name;

    public MedicationName() {
    }

    public MedicationName(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getName() {
        return name;
    }
}
