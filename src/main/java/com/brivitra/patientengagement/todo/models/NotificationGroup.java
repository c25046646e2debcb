package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A reminder group (getpersonalizedgroups): tasks of one group are reminded together, at the time
 * the patient personalized for it (seconds after midnight).
 */
public class NotificationGroup implements Parcelable {

    /**
     * The reminder groups the server knows by id; any other id is a group of its own name.
     */
    public enum ReminderGroupType {
        MORNING(1),
        MIDDAY(2),
        AFTERNOON(3),
        EVENING(4),
        BEDTIME(5),
        AS_NEEDED(6),
        ANYTIME(7),
        OTHER(8);

        private final long id;

        ReminderGroupType(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }

    @SerializedName("GroupID")
    private long reminderGroupId;
    @SerializedName("Name")
    private String name;
    @SerializedName("PersonalizedTimeInSeconds")
    private int reminderTime;
    @SerializedName("DefaultTimeInSeconds")
    private int defaultTime;
    @SerializedName("StartDate")
    private java.util.Date startDate;
    @SerializedName("DefaultDate")
    private java.util.Date defaultDate;

    public NotificationGroup() {
    }

    protected NotificationGroup(Parcel in) {
        reminderGroupId = in.readLong();
        name = in.readString();
        reminderTime = in.readInt();
        defaultTime = in.readInt();
        long start = in.readLong();
        startDate = start == -1 ? null : new java.util.Date(start);
        long def = in.readLong();
        defaultDate = def == -1 ? null : new java.util.Date(def);
    }

    public static final Creator<NotificationGroup> CREATOR = new Creator<NotificationGroup>() {
        @Override
        public NotificationGroup createFromParcel(Parcel in) {
            return new NotificationGroup(in);
        }

        @Override
        public NotificationGroup[] newArray(int size) {
            return new NotificationGroup[size];
        }
    };

    public long getReminderGroupId() {
        return reminderGroupId;
    }

    public long getGroupId() {
        return reminderGroupId;
    }

    public long getId() {
        return reminderGroupId;
    }

    /**
     * The personalized time of the group as a time of day (milliseconds after midnight GMT), or
     * null when none was set.
     */
    public java.util.Date getCustomTime() {
        return reminderTime <= 0 ? null : new java.util.Date(reminderTime * 1000L);
    }

    /**
     * The organization's time of the group as a time of day (milliseconds after midnight GMT).
     */
    public java.util.Date getDefaultTime() {
        return new java.util.Date(defaultTime * 1000L);
    }

    /**
     * The moment the group's personalized time starts from, or null.
     */
    public java.util.Date getStartDate() {
        return startDate;
    }

    /**
     * The group's default moment (used when it has no personalized start), built from the default
     * time when the server sent no date.
     */
    public java.util.Date getDefaultDate() {
        if (defaultDate != null) {
            return defaultDate;
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(1840, java.util.Calendar.DECEMBER, 31);
        calendar.add(java.util.Calendar.SECOND, defaultTime);
        return calendar.getTime();
    }

    public String getName() {
        return name;
    }

    public int getReminderTime() {
        return reminderTime;
    }

    /**
     * Sets the personalized time from a time of day (read in GMT).
     */
    public void setReminderTime(java.util.Date time) {
        java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
        calendar.setTime(time);
        this.reminderTime = calendar.get(java.util.Calendar.HOUR_OF_DAY) * 3600
                + calendar.get(java.util.Calendar.MINUTE) * 60 + calendar.get(java.util.Calendar.SECOND);
    }

    public void setReminderTime(int reminderTime) {
        this.reminderTime = reminderTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reminderGroupId);
        dest.writeString(name);
        dest.writeInt(reminderTime);
        dest.writeInt(defaultTime);
        dest.writeLong(startDate == null ? -1 : startDate.getTime());
        dest.writeLong(defaultDate == null ? -1 : defaultDate.getTime());
    }
}
