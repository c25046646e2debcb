/*
 * Holds the department of a slot resource, mapped from the JSON keys Type, ID and Name. It parcels
 * the name, ID and type in that order, and the Parcel constructor reads them back in the same
 * order.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlotDepartment implements Parcelable {

    @Expose
    @SerializedName("Type")
    private String type;
    @Expose
    @SerializedName("ID")
    private String iD;
    @Expose
    @SerializedName("Name")
    private String name;

    /**
     * Reads name, ID and type to mirror writeToParcel; all three are Strings, so a mismatch would
     * not fail but would silently swap values.
     */
    protected SlotDepartment(Parcel in) {
        name = (String) in.readValue(String.class.getClassLoader());
        iD = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
    }

    public String getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setID(String ID) {
        this.iD = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static final Parcelable.Creator<SlotDepartment> CREATOR = new Parcelable.Creator<SlotDepartment>() {
        @Override
        public SlotDepartment createFromParcel(Parcel in) {
            return new SlotDepartment(in);
        }

        @Override
        public SlotDepartment[] newArray(int size) {
            return new SlotDepartment[size];
        }
    };

    /**
     * Keep this order in step with the Parcel constructor; type, though written last, is still
     * written when null.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(name);
        parcel.writeValue(iD);
        parcel.writeValue(type);
    }


    public SlotDepartment(){}

    /**
     * Takes the name first and the ID second; type is left null.
     */
    public SlotDepartment( String name, String ID) {
        this.name = name;
        this.iD = ID;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
