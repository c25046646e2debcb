/*
 * Parcelable JSON model of a category with value, title and abbreviation strings. The value is
 * stored as text but is set and read as an int.
 */
package com.brivitra.patientengagement.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

public class Category implements Parcelable {

    @SerializedName("Value")
    private String value;

    @SerializedName("Title")
    private String title;

    @SerializedName("Abbreviation")
    private String abbreviation;

    public Category() {

    }

    /**
     * Returns -1 for a null or empty value, and "7" gives 7. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getValueAsInt(){
        return StringUtils.isEmptyString(value) ? -1 : Integer.parseInt(value);
    }

    public void setValue(int value) {
        this.value = String.valueOf(value);
    }

    public int describeContents() {return 0;}

    public static final Creator<Category> CREATOR = new Creator<Category>() {

        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /**
     * The Parcel constructor reads value, title and abbreviation in this same order, so the two
     * must change together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(title);
        dest.writeString(abbreviation);
    }

    public Category(Parcel source) {
        value = source.readString();
        title = source.readString();
        abbreviation = source.readString();
    }
}
