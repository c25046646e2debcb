/*
 * Request body that Gson serializes to report an action on one task occurrence, identified by its
 * task id and instant string.
 */
package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

public class TaskActionRequest {

    @SerializedName("Action")
    private int action;
    @SerializedName("TaskID")
    private String taskId;
    @SerializedName("TaskInstant")
    private String taskInstant;

    public TaskActionRequest(PatientTask pTask, ActionType action) {
        // The task must have a TaskInstance, or this call throws NullPointerException.
        this.taskId = pTask.getTaskInstance().getTaskId();
        this.taskInstant = pTask.getTaskInstant();
        // Sends the action's numeric code, not the enum name.
        this.action = action.getIntegerValue();
    }

    public enum ActionType {
        TASK_INSTANCE_VIEWED(21);

        private final int _value;

        /**
         * ActionType Constructor
         * @param value The numeric value for the provided enum
         */
        ActionType(int value) {
            _value = value;
        }

        public int getIntegerValue() {
            return _value;
        }
    }
}
