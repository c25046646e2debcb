package com.brivitra.patientengagement.todo.models.responses;

import com.brivitra.patientengagement.todo.models.NotificationSettings;
import com.brivitra.patientengagement.todo.models.TaskInstance;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to gettodos: the patient's task instances around today (overdue, today's, coming),
 * the reminder settings they are shown with, and whether the server knows the task count.
 */
public class SummaryResponse {

    @SerializedName("Tasks")
    private List<TaskInstance> tasks;
    @SerializedName("NotificationSettings")
    private NotificationSettings notificationSettings;
    @SerializedName("IsTaskCountKnown")
    private boolean taskCountKnown;

    public List<TaskInstance> getTasks() {
        return tasks == null ? new ArrayList<>() : tasks;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public boolean isTaskCountKnown() {
        return taskCountKnown;
    }
}
