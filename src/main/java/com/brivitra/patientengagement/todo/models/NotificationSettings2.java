package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminder settings together with the time-zone information of the to-do list: the zone the
 * tasks are kept in ("TimeZoneTitle"), the zones the device may be in, whether the server saw the
 * zone change, the personalized reminder groups, and the span of zones a task's times were
 * converted between (range start and end).
 */
public class NotificationSettings2 extends NotificationSettings {

    @SerializedName("TimeZoneIDs")
    private List<String> timeZoneIds;
    @SerializedName("IsZoneChanged")
    private boolean zoneChanged;
    @SerializedName("Groups")
    private List<NotificationGroup> groups;

    private transient DueDateTime rangeStart;
    private transient DueDateTime rangeEnd;

    public NotificationSettings2() {
    }

    public NotificationSettings2(DueDateTime rangeStart, DueDateTime rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public DueDateTime getRangeStart() {
        return rangeStart != null ? rangeStart : getCurrentZone();
    }

    public DueDateTime getRangeEnd() {
        return rangeEnd != null ? rangeEnd : getCurrentZone();
    }

    /**
     * The zone the to-do's times are kept in; the device's zone when the server named none.
     */
    public DueDateTime getCurrentZone() {
        String id = getTimeZoneId();
        return new DueDateTime(id == null || id.isEmpty() ? java.util.TimeZone.getDefault().getID() : id);
    }

    /**
     * The zone ids the device may be in; the device's own zone when the server listed none.
     */
    public List<String> getTimeZoneIds() {
        if (timeZoneIds == null || timeZoneIds.isEmpty()) {
            List<String> ids = new ArrayList<>();
            ids.add(java.util.TimeZone.getDefault().getID());
            return ids;
        }
        return timeZoneIds;
    }

    /**
     * The zone the reminders are sent in (the same as the to-do's zone).
     */
    public String getNotificationTimeZoneId() {
        return getCurrentZone().getTimeZoneId();
    }

    public boolean isZoneChanged() {
        return zoneChanged;
    }

    public void setZoneChanged(boolean zoneChanged) {
        this.zoneChanged = zoneChanged;
    }

    public List<NotificationGroup> getGroups() {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        return groups;
    }

    public void setGroups(List<NotificationGroup> groups) {
        this.groups = groups;
    }

    /**
     * Drops the personalized group with the id.
     */
    public void removeGroup(String groupId) {
        if (groups == null || groupId == null) {
            return;
        }
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groupId.equals(String.valueOf(groups.get(i).getGroupId()))) {
                groups.remove(i);
            }
        }
    }
}
