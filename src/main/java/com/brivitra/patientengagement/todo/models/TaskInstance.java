/*
 * A Gson-read occurrence of one task that screens pass to each other as a Parcelable. Status and
 * kind are kept as raw long codes and turned into EncounterType enums only when read, so any code
 * the server sends survives a round trip unchanged. The parcel constructor must read every field
 * in exactly the order writeToParcel writes it, and the nested education, destination and
 * medication-order objects travel as Serializable.
 */
package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One task due at one moment, as the to-do list (gettodos) and the persistent task list
 * (getPersistentTasks) report it: which task, its title and reminder group, the instant that
 * identifies this occurrence, when it is due, its status and kind, and where it came from.
 */
public class TaskInstance implements Parcelable {

    @SerializedName("TaskID")
    private String taskId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Group")
    private String group;
    @SerializedName("TaskInstant")
    private String taskInstant;
    @SerializedName("DueTime")
    private Date dueTime;
    @SerializedName("Status")
    private long status;
    /**
     * Gson fills objects through the no-argument constructor, so a JSON answer without "TaskType"
     * keeps this GENERIC code rather than zero.
     */
    @SerializedName("TaskType")
    private long taskType = EncounterType.MedicationType.GENERIC.getLongValue();
    @SerializedName("IsPatientCreated")
    private boolean patientCreated;
    @SerializedName("IsPersonalized")
    private boolean personalized;
    @SerializedName("IsProgressTracked")
    private boolean progressTracked;
    @SerializedName("SourceID")
    private String sourceId;
    @SerializedName("FlowsheetID")
    private String flowsheetId;
    @SerializedName("VideoVisitID")
    private String videoVisitId;
    /**
     * The "Education" object, which is separate from the "Destination" object held in
     * taskDestination.
     */
    @SerializedName("Education")
    private EducationInfo destination;
    @SerializedName("Destination")
    private TaskDestination taskDestination;
    @SerializedName("MedicationOrder")
    private MedicationOrder medicationOrder;

    public TaskInstance() {
    }

    /**
     * Mirrors writeToParcel field by field, so adding, removing or reordering a field on one side
     * without the other corrupts every later value.
     */
    protected TaskInstance(Parcel in) {
        taskId = in.readString();
        title = in.readString();
        group = in.readString();
        taskInstant = in.readString();
        long due = in.readLong();
        // Long.MIN_VALUE marks a missing due time, so a null date comes back as null and not as a
        // date near the start of the epoch range.
        dueTime = due == Long.MIN_VALUE ? null : new Date(due);
        status = in.readLong();
        taskType = in.readLong();
        // Three flags are written, and readBooleanArray fails when the array passed in has a
        // different length, so this size must match the write.
        boolean[] flags = new boolean[3];
        in.readBooleanArray(flags);
        patientCreated = flags[0];
        personalized = flags[1];
        progressTracked = flags[2];
        sourceId = in.readString();
        flowsheetId = in.readString();
        videoVisitId = in.readString();
        // These casts hold only while writeToParcel keeps writing these three objects in the same
        // order; a null written comes back as null.
        destination = (EducationInfo) in.readSerializable();
        taskDestination = (TaskDestination) in.readSerializable();
        medicationOrder = (MedicationOrder) in.readSerializable();
    }

    public static final Creator<TaskInstance> CREATOR = new Creator<TaskInstance>() {
        @Override
        public TaskInstance createFromParcel(Parcel in) {
            return new TaskInstance(in);
        }

        @Override
        public TaskInstance[] newArray(int size) {
            return new TaskInstance[size];
        }
    };

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getGroup() {
        return group;
    }

    public String getTaskInstant() {
        return taskInstant;
    }

    public Date getDueTime() {
        return dueTime;
    }

    public EncounterType.TaskStatus getStatus() {
        // The stored code is converted on every call, so the enum is never cached and always
        // matches the raw field.
        return EncounterType.TaskStatus.fromLongValue(status);
    }

    public EncounterType.MedicationType getTaskType() {
        return EncounterType.MedicationType.fromCategoryValue(taskType);
    }

    /**
     * The kind of task (the same as {@link #getTaskType()}).
     */
    public EncounterType.MedicationType getMedicationType() {
        return getTaskType();
    }

    /**
     * What an education task leads to (its provider and the patient's answer), or null.
     */
    public EducationInfo getDestination() {
        return destination;
    }

    /**
     * Where the task opens, or null.
     */
    public TaskDestination getTaskDestination() {
        return taskDestination;
    }

    /**
     * The medication order of a medication (MAR) task, or null.
     */
    public MedicationOrder getMedicationOrder() {
        return medicationOrder;
    }

    public boolean isPatientCreated() {
        return patientCreated;
    }

    public boolean isPersonalized() {
        return personalized;
    }

    public boolean isProgressTracked() {
        return progressTracked;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getFlowsheetId() {
        return flowsheetId;
    }

    public String getVideoVisitId() {
        return videoVisitId;
    }

    /**
     * Appointment tasks with a video visit id are video visits; all others are seen in person.
     */
    public EncounterType.VisitType getVisitType() {
        // Only the video visit id decides this, not the task kind: null or "" gives IN_PERSON, and
        // any other value, such as "77", gives VIDEO_VISIT.
        return videoVisitId == null || videoVisitId.isEmpty() ? EncounterType.VisitType.IN_PERSON : EncounterType.VisitType.VIDEO_VISIT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(title);
        dest.writeString(group);
        dest.writeString(taskInstant);
        // Writes the same Long.MIN_VALUE marker that the constructor maps back to null.
        dest.writeLong(dueTime == null ? Long.MIN_VALUE : dueTime.getTime());
        dest.writeLong(status);
        dest.writeLong(taskType);
        // The order patientCreated, personalized, progressTracked fixes indexes 0, 1 and 2 on the
        // reading side.
        dest.writeBooleanArray(new boolean[]{patientCreated, personalized, progressTracked});
        dest.writeString(sourceId);
        dest.writeString(flowsheetId);
        dest.writeString(videoVisitId);
        dest.writeSerializable(destination);
        dest.writeSerializable(taskDestination);
        dest.writeSerializable(medicationOrder);
    }
}
