/*
 * Result that Gson deserializes after a task update. It reports success, a status code and the
 * task id and instant it applies to. The setters allow the status and identifiers to be filled in
 * or replaced after parsing.
 */
package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

public class TaskUpdateResult {

    @SerializedName("Success")
    private boolean success;
    @SerializedName("EducationPointStatus")
    private int educationPointStatus;
    @SerializedName("TaskID")
    private String taskId;
    @SerializedName("TaskInstant")
    private String taskInstant;
    /**
     * Kept as the raw long code from the response; it is not converted to an enum here.
     */
    @SerializedName("Status")
    private long status;

    public TaskUpdateResult() {

    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskInstant(String taskInstant) {
        this.taskInstant = taskInstant;
    }

    public String getTaskInstant() {
        return taskInstant;
    }

    public boolean isSuccess() {
        return success;
    }
}
