package com.brivitra.patientengagement.todo.models.responses;

import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to getPatientCreatedTasks: the tasks the patient made and has not discontinued.
 */
public class PatientCreatedTasksResponse {

    @SerializedName("Tasks")
    private List<PatientCreatedTask> tasks;

    public List<PatientCreatedTask> getTasks() {
        return tasks == null ? new ArrayList<>() : tasks;
    }
}
