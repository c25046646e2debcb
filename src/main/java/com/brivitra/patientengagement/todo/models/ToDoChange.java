/*
 * A Gson-read care-plan change that is passed between screens as a Parcelable. Its sections are
 * built lazily from the raw added-task and message lists and then cached in a transient field,
 * which Gson skips. Only the built sections are parcelled, not the raw lists, so after
 * unparcelling getChangeItems returns the parcelled sections instead of rebuilding them.
 * initialize is meant to run after Gson reads the change, to replace a missing title.
 */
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
    private String changeId;
    @SerializedName("ChangeDAT")
    private String changeDat;
    @SerializedName("IsEncrypted")
    private boolean encrypted;
    /**
     * The server's "Title" is kept as the change reason.
     */
    @SerializedName("Title")
    private String changeReason;
    @SerializedName("IsViewed")
    private boolean viewed;
    @SerializedName("ChangeDate")
    private Date changeDate;
    @SerializedName("InstanceID")
    private String instanceId;
    @SerializedName("IsCompleted")
    private boolean completed;
    @SerializedName("TasksAdded")
    private java.util.List<EncounterType> tasksAdded;
    @SerializedName("MessagesSent")
    private java.util.List<CareProvider> messagesSent;

    /**
     * The sections of the change, built from the tasks added and messages sent.
     */
    private transient java.util.List<ChangeItem> changeItems;

    public ToDoChange() {
    }

    /**
     * Reads in writeToParcel's order. tasksAdded and messagesSent stay null here because only
     * their built sections travel.
     */
    protected ToDoChange(Parcel in) {
        changeId = in.readString();
        changeDat = in.readString();
        encrypted = in.readInt() != 0;
        changeReason = in.readString();
        viewed = in.readInt() != 0;
        long date = in.readLong();
        changeDate = date == Long.MIN_VALUE ? null : new Date(date);
        instanceId = in.readString();
        completed = in.readInt() != 0;
        // Setting the cache to a non-null list stops getChangeItems from rebuilding it from the
        // raw lists, which are null after unparcelling.
        changeItems = new java.util.ArrayList<>();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            ChangeItem item = in.readParcelable(ChangeItem.class.getClassLoader());
            // A null section is dropped, so the list can end up shorter than the count that was
            // written.
            if (item != null) {
                changeItems.add(item);
            }
        }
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

    public String getChangeId() {
        return changeId;
    }

    /**
     * The change's date as the server names it ("ChangeDAT"), which identifies it with its id.
     */
    public String getChangeDat() {
        return changeDat;
    }

    public String getInstanceId() {
        // When there is no "InstanceID", the change's date string stands in as its instance id.
        return instanceId != null ? instanceId : changeDat;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isViewedByUser() {
        return viewed;
    }

    /**
     * The sections of the change: the tasks added (one {@link TaskSectionList}) and a
     * {@link MessageSentChange} per message sent.
     */
    public java.util.List<ChangeItem> getChangeItems() {
        // The sections are built once and cached. For example, 2 tasks added and 3 messages give 4
        // sections: one TASKS_ADDED section holding both tasks, then one MessageSentChange per
        // message in list order. Later edits to the raw lists are not reflected.
        if (changeItems == null) {
            changeItems = new java.util.ArrayList<>();
            if (tasksAdded != null && !tasksAdded.isEmpty()) {
                // The copy keeps the section from sharing the list that Gson filled.
                changeItems.add(new TaskSectionList(SectionType.TASKS_ADDED, new java.util.ArrayList<>(tasksAdded)));
            }
            if (messagesSent != null) {
                for (CareProvider provider : messagesSent) {
                    changeItems.add(new MessageSentChange(provider));
                }
            }
        }
        return changeItems;
    }

    /**
     * The sections of one kind.
     */
    public <T extends ChangeItem> java.util.List<T> getItemsOfType(Class<T> type) {
        // A new list is built on each call. With the example above, asking for
        // MessageSentChange.class returns its 3 message sections.
        java.util.List<T> result = new java.util.ArrayList<>();
        for (ChangeItem item : getChangeItems()) {
            if (type.isInstance(item)) {
                result.add(type.cast(item));
            }
        }
        return result;
    }

    /**
     * Called once after the change is read from the server: a missing title reads as empty text.
     */
    public void initialize() {
        if (changeReason == null) {
            changeReason = "";
        }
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
        dest.writeString(changeId);
        dest.writeString(changeDat);
        dest.writeInt(encrypted ? 1 : 0);
        dest.writeString(changeReason);
        dest.writeInt(viewed ? 1 : 0);
        // The same Long.MIN_VALUE marker for a missing date that the constructor reads back as
        // null.
        dest.writeLong(changeDate == null ? Long.MIN_VALUE : changeDate.getTime());
        dest.writeString(instanceId);
        dest.writeInt(completed ? 1 : 0);
        // Going through getChangeItems builds the sections if they were never built, so a change
        // read by Gson still parcels its added tasks and messages.
        java.util.List<ChangeItem> items = getChangeItems();
        dest.writeInt(items.size());
        for (ChangeItem item : items) {
            dest.writeParcelable(item, flags);
        }
    }
}
