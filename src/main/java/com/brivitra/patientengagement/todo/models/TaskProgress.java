/*
 * Counts completed items against a total for one content type and reports their ratio. It is
 * filled by Gson, by the type constructor or from a parcel.
 */
package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TaskProgress implements Parcelable
{

    @SerializedName("ContentType")
    private int contentType;

    @SerializedName("Complete")
    private int complete = 0;

    @SerializedName("Total")
    private int total = 0;

    public TaskProgress() {
        //empty constructor
    }

    public TaskProgress(Parcel in) {
        contentType = in.readInt();
        complete = in.readInt();
        total = in.readInt();
    }

    public TaskProgress(EncounterType.MedicationType type) {
        // Stores the type's long value cast to int. getContentType later maps the stored int back
        // through MedicationType.fromCategoryValue.
        this.contentType = (int)type.getLongValue();
        complete = 0;
        total = 0;
    }

    public int getComplete()
    {
        return complete;
    }

    public static final Parcelable.Creator<TaskProgress> CREATOR = new Parcelable.Creator<TaskProgress>()
    {
        public TaskProgress createFromParcel(Parcel in)
        {
            return new TaskProgress(in);
        }

        public TaskProgress[] newArray(int size)
        {
            return new TaskProgress[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public EncounterType.MedicationType getContentType()
    {
        return EncounterType.MedicationType.fromCategoryValue(contentType);
    }

    /**
     * Returns the completed fraction of the total.
     *
     * @return Progress
     */
    public float getProgress() {
        if (total == 0 && complete == 0) {
            // No progress data: treat as 0% complete
            return 0f;
        } else if (total == 0) {
            // A non-zero complete count over a zero total yields NaN, so callers must handle NaN
            // as well as the range 0 to 1.
            return Float.NaN;
        } else {
            // Example: complete 3 and total 4 give 0.75.
            return (float) complete / (float) total;
        }
    }
    public int getTotal()
    {
        return total;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order contentType, complete, total must match the Parcel constructor.
        dest.writeInt(contentType);
        dest.writeInt(complete);
        dest.writeInt(total);
    }
}
