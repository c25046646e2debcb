/*
 * Holds a medication order as Gson maps it from the server's JSON keys, with read-only getters for
 * its names, instructions and anticoagulant flag.
 */
package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The medication order behind a medication (MAR) task: its names, instructions and whether it is
 * an anticoagulant.
 */
public class MedicationOrder implements Serializable {

    @SerializedName("Name")
    private String name;
    @SerializedName("FallbackName")
    private String fallbackName;
    @SerializedName("Instructions")
    private String instructions;
    @SerializedName("IsAnticoagulant")
    private boolean anticoagulant;
    /**
     * Starts empty, so an order whose JSON has no Names key returns an empty list rather than
     * null; the getter hands out this same list, so a caller's changes show here.
     */
    @SerializedName("Names")
    private ArrayList<MedicationName> medicationNameList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getFallbackName() {
        return fallbackName;
    }

    public String getInstructions() {
        return instructions;
    }

    public boolean isAnticoagulant() {
        return anticoagulant;
    }

    public ArrayList<MedicationName> getMedicationNameList() {
        return medicationNameList;
    }
}
