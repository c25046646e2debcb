/*
 * Carries one flowsheet threshold: a value and its unit, plus two flowsheet identifiers. Instances
 * come from Gson, using the serialized names below, or from a parcel; the class has no other
 * constructor.
 */
package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlowsheetThreshold implements Parcelable
{
    @SerializedName("FloId")
    private String floId;

    @SerializedName("FloIdentifier")
    private String floIdentifier;

    @SerializedName("Unit")
    private String unit;

    @SerializedName("ThresholdValue")
    private String thresholdValue;

    /**
     * Creates a FlowsheetThreshold from a Parcel.
     * @param in the Parcel to read from
     */
    public FlowsheetThreshold(Parcel in) {
        // The read order here (floId, floIdentifier, thresholdValue, unit) must stay identical to
        // writeToParcel. Note that thresholdValue comes before unit, which is not the order the
        // fields are declared in.
        floId = in.readString();
        floIdentifier = in.readString();
        thresholdValue = in.readString();
        unit = in.readString();
    }

    public String getThresholdValue()
    {
        return thresholdValue;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, or the strings will land in the
        // wrong fields on the receiving side.
        dest.writeString(floId);
        dest.writeString(floIdentifier);
        dest.writeString(thresholdValue);
        dest.writeString(unit);
    }

    public static final Parcelable.Creator<FlowsheetThreshold> CREATOR = new Parcelable.Creator<FlowsheetThreshold>() {
        public FlowsheetThreshold createFromParcel(Parcel in) {
            return new FlowsheetThreshold(in);
        }

        public FlowsheetThreshold[] newArray(int size) {
            return new FlowsheetThreshold[size];
        }
    };
}
