package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A reminder group (getpersonalizedgroups): tasks of one group are reminded together, at the time
 * the patient personalized for it (seconds after midnight).
 */
public class NotificationGroup implements Parcelable {

    @SerializedName("GroupID")
    private long reminderGroupId;
    @SerializedName("Name")
    private String name;
    @SerializedName("PersonalizedTimeInSeconds")
    private int reminderTime;

    public NotificationGroup() {
    }

    protected NotificationGroup(Parcel in) {
        reminderGroupId = in.readLong();
        name = in.readString();
        reminderTime = in.readInt();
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

    public String getGroupId() {
        return Long.toString(reminderGroupId);
    }

    public String getName() {
        return name;
    }

    public int getReminderTime() {
        return reminderTime;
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
    }
}
