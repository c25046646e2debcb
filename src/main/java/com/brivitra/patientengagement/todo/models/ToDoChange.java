package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One change to the patient's care plan as gettodochanges lists it. The change's id and date
 * ("ChangeDAT") identify it to putviewedtodochange, which marks it viewed.
 */
public class ToDoChange implements Parcelable {

    @SerializedName("ChangeID")
    private String taskId;
    @SerializedName("ChangeDAT")
    private String taskInstant;
    @SerializedName("IsEncrypted")
    private boolean encrypted;
    @SerializedName("Title")
    private String changeReason;
    @SerializedName("IsViewed")
    private boolean viewed;
    @SerializedName("ChangeDate")
    private Date changeDate;

    public ToDoChange() {
    }

    protected ToDoChange(Parcel in) {
        taskId = in.readString();
        taskInstant = in.readString();
        encrypted = in.readInt() != 0;
        changeReason = in.readString();
        viewed = in.readInt() != 0;
        long date = in.readLong();
        changeDate = date == Long.MIN_VALUE ? null : new Date(date);
    }

    public static final Creator<ToDoChange> CREATOR = new Creator<ToDoChange>() {
        @Override
        public ToDoChange createFromParcel(Parcel in) {
            return new ToDoChange(in);
        }

        @Override
        public ToDoChange[] newArray(int size) {
            return new ToDoChange[size];
        }
    };

    /**
     * Called once after the change is read from the server: a missing title reads as empty text.
     */
    public void initialize() {
        if (changeReason == null) {
            changeReason = "";
        }
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskInstant() {
        return taskInstant;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public Date getDate() {
        return changeDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(taskInstant);
        dest.writeInt(encrypted ? 1 : 0);
        dest.writeString(changeReason);
        dest.writeInt(viewed ? 1 : 0);
        dest.writeLong(changeDate == null ? Long.MIN_VALUE : changeDate.getTime());
    }
}
