/*
 * Pairs a visit type's ID with its label, read from the JSON keys "ID" and "Type" by Gson and
 * passed between Android components as a Parcelable.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitType implements Parcelable {

    public static final Parcelable.Creator<VisitType> CREATOR = new Parcelable.Creator<VisitType>() {
        @Override
        public VisitType createFromParcel(Parcel in) {
            return new VisitType(in);
        }

        @Override
        public VisitType[] newArray(int size) {
            return new VisitType[size];
        }
    };

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("Type")
    @Expose
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads iD then type, the same order writeToParcel writes them; swapping either side would put
     * each value in the other field.
     */
    protected VisitType(Parcel in) {
        iD = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
    }

    public VisitType() {
    }

    /**
     * Takes the label first and the ID second, the reverse of the field and parcel order, and
     * since both arguments are Strings a swapped call still compiles.
     */
    public VisitType(String getType, String getID) {
        this.type = getType;
        this.iD = getID;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(iD);
        dest.writeValue(type);
    }
}
