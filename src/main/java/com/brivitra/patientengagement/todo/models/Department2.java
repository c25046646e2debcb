package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A department a care provider works in, with its specialty (the to-do's own department model;
 * not the library's sharedmodel.Department).
 */
public class Department2 implements Serializable {

    @SerializedName("ID")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Specialty")
    private Specialty specialty;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Specialty getSpecialty() {
        return specialty;
    }
}
