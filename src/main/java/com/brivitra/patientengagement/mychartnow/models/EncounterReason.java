/*
 * Holds one reason for an encounter, filled by Gson from the JSON keys "Name" and "IsPrincipal",
 * and can be passed between Android components in a Parcel. The Parcel constructor must read
 * fields in the same order that writeToParcel writes them: the name string first, then the
 * principal flag as one byte.
 */
package com.brivitra.patientengagement.mychartnow.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("MemberName")
public class EncounterReason implements Parcelable {

    @SuppressWarnings("unused")
    @SerializedName("Name")
    private String name;

    @SuppressWarnings("unused")
    @SerializedName("IsPrincipal")
    private boolean principal;

    /**
     * Leaves the name null and principal false until Gson sets the fields.
     */
    EncounterReason() {

    }

    public String getName() {
        return name;
    }

    public boolean isPrincipal() {
        return principal;
    }

    @Override
    public String toString() {
        // Returns the bare name, so a reason parsed without "Name" prints as null.
        return name;
    }

    private EncounterReason(Parcel in) {
        this.name = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        this.principal = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.principal ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<EncounterReason> CREATOR = new Parcelable.Creator<EncounterReason>() {
        @Override
        public EncounterReason createFromParcel(Parcel source) {
            return new EncounterReason(source);
        }

        @Override
        public EncounterReason[] newArray(int size) {
            return new EncounterReason[size];
        }
    };

}
