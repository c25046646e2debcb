package com.brivitra.patientengagement.todo.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks shown in the list as one row (the medication tasks of one reminder time).
 */
public abstract class MedicationGroup implements Matchable {

    protected final List<PatientTask> tasks = new ArrayList<>();

    public List<PatientTask> getTasks() {
        return tasks;
    }

    /**
     * The medication tasks of the row.
     */
    public List<PatientTask> getMedications() {
        return tasks;
    }
}
