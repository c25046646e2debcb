/*
 * Describes how a task repeats: a recurrence type code, a cycle length and a due time in seconds.
 * It can turn these into a day interval. Values come from Gson, the setters or a parcel. The
 * private RecurrenceType enum maps the stored int code to a pattern.
 */
package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TaskRecurrence implements Parcelable {

    @SerializedName("Type")
    private int type = RecurrenceType.RepeatInDays.getValue();
    @SerializedName("CycleLength")
    private int cycleLength = 1;
    @SerializedName("DueTimeInSeconds")
    private int dueTimeInSeconds = 43200;

    public TaskRecurrence() {}

    public TaskRecurrence(Parcel in) {
        // The read order cycleLength, dueTimeInSeconds, type must match writeToParcel, which is
        // not the order the fields are declared in.
        cycleLength = in.readInt();
        dueTimeInSeconds = in.readInt();
        type = in.readInt();
    }

    public static final Parcelable.Creator<TaskRecurrence> CREATOR = new Parcelable.Creator<TaskRecurrence>() {
        public TaskRecurrence createFromParcel(Parcel in) {
            return new TaskRecurrence(in);
        }

        public TaskRecurrence[] newArray(int size) {
            return new TaskRecurrence[size];
        }
    };

    /**
     * Returns the recurrence cycle length.
     *
     * @return The recurrence cycle length
     */
    public int getCycleLength() {
        return cycleLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    /**
     * Returns the due time in seconds.
     *
     * @return The due time in seconds
     */
    public int getDueTimeInSeconds() {
        return dueTimeInSeconds;
    }

    public void setDueTimeInSeconds(int dueTimeInSeconds) {
        this.dueTimeInSeconds = dueTimeInSeconds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the number of days between two occurrences: the cycle length for a pattern that
     * repeats in days, seven times it for a weekly pattern, 0 for an unknown pattern.
     *
     * @return The recurrence interval in days
     */
    public int getInterval() {
        // Example: type 2 with cycleLength 3 gives 21. Type 1 with cycleLength 3 gives 3. An
        // unrecognized code such as 9 maps to UNKNOWN and gives 0.
        switch (RecurrenceType.fromId(type)) {
            case RepeatInDays:
                return cycleLength;
            case WeeklySameTime:
            case WeeklyDifferentTime:
                return cycleLength * 7;
            default:
                return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor.
        dest.writeInt(cycleLength);
        dest.writeInt(dueTimeInSeconds);
        dest.writeInt(type);
    }

    @SuppressWarnings("unused")
    private enum RecurrenceType {
        RepeatInDays(1),
        WeeklySameTime(2),
        WeeklyDifferentTime(3),
        UNKNOWN(0);

        private int _value;

        RecurrenceType(int value) {
            this._value = value;
        }

        public static RecurrenceType fromId(long id) {
            // Scans all values linearly and stops at the first match. A code with no match returns
            // UNKNOWN, and so does code 0, since that is UNKNOWN's own value.
            RecurrenceType ret = UNKNOWN;
            for (RecurrenceType elem : values()) {
                if (elem.getValue() == id) {
                    ret = elem;
                    break;
                }
            }
            return ret;
        }

        public int getValue() { return _value; }
        public void setValue(int value) { _value = value;}
    }
}
