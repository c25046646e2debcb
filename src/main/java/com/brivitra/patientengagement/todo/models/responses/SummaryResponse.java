package com.brivitra.patientengagement.todo.models.responses;

import com.brivitra.patientengagement.todo.models.ActivityItem;
import com.brivitra.patientengagement.todo.models.DueDateTime;
import com.brivitra.patientengagement.todo.models.HealthAdvisory;
import com.brivitra.patientengagement.todo.models.NotificationSettings2;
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
    private NotificationSettings2 notificationSettings;
    @SerializedName("Appointments")
    private List<ActivityItem> appointments;
    @SerializedName("HealthAdvisories")
    private List<HealthAdvisory> healthAdvisories;
    @SerializedName("UpcomingOrders")
    private List<ActivityItem> upcomingOrders;
    @SerializedName("IsTaskCountKnown")
    private boolean taskCountKnown;

    public List<TaskInstance> getTasks() {
        return tasks == null ? new ArrayList<>() : tasks;
    }

    public NotificationSettings2 getNotificationSettings() {
        return notificationSettings;
    }

    public boolean isTaskCountKnown() {
        return taskCountKnown;
    }

    public List<ActivityItem> getAppointments() {
        return appointments == null ? new ArrayList<>() : appointments;
    }

    public List<HealthAdvisory> getHealthAdvisories() {
        return healthAdvisories == null ? new ArrayList<>() : healthAdvisories;
    }

    public List<ActivityItem> getUpcomingOrders() {
        return upcomingOrders == null ? new ArrayList<>() : upcomingOrders;
    }

    /**
     * Takes the time zone the patient's tasks are now kept in (after the patient changed it).
     */
    public void update(DueDateTime zone) {
        if (zone == null) {
            return;
        }
        if (notificationSettings == null) {
            notificationSettings = new NotificationSettings2();
        }
        notificationSettings.setTimeZoneId(zone.getTimeZoneId());
        notificationSettings.setZoneChanged(false);
    }
}
