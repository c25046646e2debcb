package com.brivitra.patientengagement.todo.models;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * A task the patient made for themself (getPatientCreatedTasks, submitPatientCreatedTask,
 * discontinuePatientCreatedTask): a title and description, the first day it is due and its
 * recurrence (time of day and cycle), and whether a reminder is sent for it.
 */
public class PatientCreatedTask implements Cloneable, android.os.Parcelable {

    /** The recurrence type of a task that is due once. */
    public static final int RECURRENCE_NONE = 0;

    @SerializedName("TaskID")
    private String taskId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("StartDate")
    private Date date;
    @SerializedName("Recurrence")
    private TaskRecurrence recurrence;
    @SerializedName("RecurrenceType")
    private int recurrenceType;
    @SerializedName("PeriodType")
    private int periodType;
    @SerializedName("ReminderFlag")
    private int reminderFlag;

    public PatientCreatedTask(TaskRecurrence recurrence) {
        this.recurrence = recurrence;
    }

    protected PatientCreatedTask(android.os.Parcel in) {
        taskId = in.readString();
        title = in.readString();
        description = in.readString();
        long time = in.readLong();
        date = time == Long.MIN_VALUE ? null : new Date(time);
        recurrence = in.readParcelable(TaskRecurrence.class.getClassLoader());
        recurrenceType = in.readInt();
        periodType = in.readInt();
        reminderFlag = in.readInt();
    }

    public static final Creator<PatientCreatedTask> CREATOR = new Creator<PatientCreatedTask>() {
        @Override
        public PatientCreatedTask createFromParcel(android.os.Parcel in) {
            return new PatientCreatedTask(in);
        }

        @Override
        public PatientCreatedTask[] newArray(int size) {
            return new PatientCreatedTask[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
        dest.writeParcelable(recurrence, flags);
        dest.writeInt(recurrenceType);
        dest.writeInt(periodType);
        dest.writeInt(reminderFlag);
    }

    /**
     * The task's name (its title).
     */
    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    /**
     * The task's recurrence (due time, cycle), whether or not it repeats.
     */
    public TaskRecurrence getRecurrence() {
        return recurrence;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The first day the task is due.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * The recurrence, which holds the time of day the task is due.
     */
    public TaskRecurrence getDueTime() {
        return recurrence;
    }

    /**
     * The recurrence pattern, or null for a task that does not repeat.
     */
    @Nullable
    public TaskRecurrence getRecurrencePattern() {
        return isNoRecurrence() ? null : recurrence;
    }

    public int getRecurrenceType() {
        return recurrenceType;
    }

    public void setRecurrenceType(int recurrenceType) {
        this.recurrenceType = recurrenceType;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public void setReminderFlag(int reminderFlag) {
        this.reminderFlag = reminderFlag;
    }

    /**
     * The patient chose not to repeat the task.
     */
    public boolean isNoRecurrence() {
        return recurrenceType == RECURRENCE_NONE;
    }

    /**
     * Due once: no repetition was chosen or the pattern has no interval.
     */
    public boolean isOneTime() {
        return isNoRecurrence() || recurrence == null || recurrence.getInterval() <= 0;
    }

    /**
     * The next moment the task is due, from now on: the start day at the due time, moved on by
     * whole intervals of the recurrence until it is not in the past. A one-time task that is past
     * (the task is done) or a task without a start day gives null.
     */
    @Nullable
    public Date getNextDueDate() {
        return getNextDueDate(new Date());
    }

    @Nullable
    Date getNextDueDate(Date now) {
        if (date == null) {
            return null;
        }
        Calendar due = Calendar.getInstance();
        due.setTime(date);
        due.set(Calendar.HOUR_OF_DAY, 0);
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        if (recurrence != null) {
            due.add(Calendar.SECOND, recurrence.getDueTimeInSeconds());
        }
        if (!due.getTime().before(now)) {
            return due.getTime();
        }
        if (isOneTime()) {
            return null;
        }
        int interval = recurrence.getInterval();
        long days = (now.getTime() - due.getTimeInMillis()) / (24L * 3600 * 1000);
        due.add(Calendar.DAY_OF_MONTH, (int) (days / interval) * interval);
        while (due.getTime().before(now)) {
            due.add(Calendar.DAY_OF_MONTH, interval);
        }
        return due.getTime();
    }

    @Override
    public PatientCreatedTask clone() {
        try {
            PatientCreatedTask copy = (PatientCreatedTask) super.clone();
            if (recurrence != null) {
                copy.recurrence = new TaskRecurrence();
                copy.recurrence.setCycleLength(recurrence.getCycleLength());
                copy.recurrence.setDueTimeInSeconds(recurrence.getDueTimeInSeconds());
                copy.recurrence.setType(recurrence.getType());
            }
            copy.date = date == null ? null : new Date(date.getTime());
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The same task: equal ids, or for tasks not yet saved, equal contents.
     */
    public boolean equals(@Nullable PatientCreatedTask other) {
        if (other == null) {
            return false;
        }
        if (taskId != null || other.taskId != null) {
            return Objects.equals(taskId, other.taskId);
        }
        return Objects.equals(title, other.title) && Objects.equals(description, other.description)
                && Objects.equals(date, other.date) && recurrenceType == other.recurrenceType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PatientCreatedTask && equals((PatientCreatedTask) other);
    }

    @Override
    public int hashCode() {
        return taskId != null ? taskId.hashCode() : Objects.hash(title, description, date);
    }
}
