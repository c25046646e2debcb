package com.brivitra.patientengagement.todo.models.responses;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.models.NotificationSettings;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to getnotificationsettings: the patient's reminder settings.
 */
public class NotificationSettingsResponse {

    @SerializedName("Settings")
    private NotificationSettings settings;
    @SerializedName("IsTaskCountKnown")
    private boolean taskCountKnown;

    /**
     * The settings for the patient; an answer without settings gives empty settings (reminders
     * off), so the screen can still show and save them.
     */
    public NotificationSettings toSettings(@Nullable PatientContext patientContext) {
        return settings == null ? new NotificationSettings() : settings;
    }

    public boolean isTaskCountKnown() {
        return taskCountKnown;
    }
}
