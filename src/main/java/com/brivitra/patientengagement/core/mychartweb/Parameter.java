/*
 * Name/value pair that Gson maps from the Name and Value keys and that Android can pass in a
 * Parcel; the SSO and request parameter lists are built from these.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Parameter implements Parcelable {
    @SerializedName(value = "Name")
    protected String name;

    @SerializedName(value = "Value")
    protected String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Renders as name=value with no encoding, e.g. a=1.
     */
    public String toString() {
        return getName() + "=" + getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written name first, then value; the Parcel constructor reads them back in that order, so
        // the two must change together.
        parcel.writeString(name);
        parcel.writeString(value);
    }

    public static final Parcelable.Creator<Parameter> CREATOR
            = new Parcelable.Creator<Parameter>() {
        public Parameter createFromParcel(Parcel in) {
            return new Parameter(in);
        }

        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };

    public Parameter(Parcel in) {
        name = in.readString();
        value = in.readString();
    }
}
