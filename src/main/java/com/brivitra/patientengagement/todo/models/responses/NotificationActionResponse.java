package com.brivitra.patientengagement.todo.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to the to-do calls that change something (task status, viewed change, settings,
 * time zone, patient-created task): whether the server took the change.
 */
public class NotificationActionResponse {

    @SerializedName("Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
