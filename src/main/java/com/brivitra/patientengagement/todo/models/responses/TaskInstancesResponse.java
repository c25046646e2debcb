package com.brivitra.patientengagement.todo.models.responses;

import com.brivitra.patientengagement.todo.models.TaskUpdateResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to puttaskinstances: one result per task instance sent.
 */
public class TaskInstancesResponse {

    @SerializedName("Results")
    private List<TaskUpdateResult> results;

    public List<TaskUpdateResult> getResults() {
        return results == null ? new ArrayList<>() : results;
    }
}
