package com.brivitra.patientengagement.todo.models.responses;

import com.brivitra.patientengagement.todo.models.NotificationGroup;
import com.brivitra.patientengagement.todo.models.NotificationSettings2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to getpersonalizedgroups: the patient's reminder groups with their times.
 */
public class NotificationGroupsResponse {

    @SerializedName("Groups")
    private List<NotificationGroup> groups;

    public List<NotificationGroup> getGroups() {
        return groups == null ? new ArrayList<>() : groups;
    }

    @SerializedName("Settings")
    private NotificationSettings2 settings;

    /**
     * The reminder settings the groups belong to, holding the groups.
     */
    public NotificationSettings2 getSettings() {
        if (settings == null) {
            settings = new NotificationSettings2();
        }
        settings.setGroups(new ArrayList<>(getGroups()));
        return settings;
    }
}
