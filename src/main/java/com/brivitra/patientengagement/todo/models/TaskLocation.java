/*
 * A Gson-read place of an appointment that holds a name and an address; the one-argument
 * constructor sets only the name and leaves the address null.
 */
package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where an appointment of the to-do list takes place.
 */
public class TaskLocation implements Serializable {

    @SerializedName("Name")
    private String name;
    @SerializedName("Address")
    private String address;

    public TaskLocation() {
    }

    public TaskLocation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
