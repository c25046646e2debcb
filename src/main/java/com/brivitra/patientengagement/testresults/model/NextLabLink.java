/*
 * Model holding an organization, a next item ID and a done flag. Its final fields are filled
 * either by Gson from the serialized names or by the Parcel constructor.
 */
package com.brivitra.patientengagement.testresults.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NextLabLink implements Parcelable {
    @SerializedName("Organization")
    private final ResultOrganization organization;

    @SerializedName("NextItemID")
    private final String nextItemId;

    @SerializedName("Done")
    private final boolean done;

    /**
     * Reads fields in the same order writeToParcel writes them (organization, next item ID, done
     * flag); changing one order without the other misreads the parcel.
     */
    private NextLabLink(Parcel in) {
        this.organization = in.readParcelable(ResultOrganization.class.getClassLoader());
        this.nextItemId = in.readString();
        // The flag travels as the string "TRUE" or "FALSE"; any other value read back, including
        // null, gives false.
        this.done = "TRUE".equals(in.readString());
    }

    public String getNextItemId() {
        return nextItemId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ResultOrganization getOrganization() {
        return this.organization;
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(organization, flags);
        dest.writeString(this.nextItemId);
        dest.writeString(this.done ? "TRUE" : "FALSE");
    }

    public static final Creator<NextLabLink> CREATOR = new Creator<NextLabLink>() {

        @Override
        public NextLabLink createFromParcel(Parcel in) {
            return new NextLabLink(in);
        }

        @Override
        public NextLabLink[] newArray(int size) {
            return new NextLabLink[size];
        }
    };
}
