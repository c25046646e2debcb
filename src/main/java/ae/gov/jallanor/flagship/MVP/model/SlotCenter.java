/*
 * Holds the center of a slot resource as two strings that Gson fills from JSON and that can travel
 * between screens as a Parcelable. Android rebuilds it through CREATOR, which hands the Parcel to
 * the protected constructor.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The center (site) of a slot resource. Maps JSON keys "ID" and "Name"; missing keys leave fields null, and writeValue keeps those nulls
 * across parceling.
 */
public class SlotCenter implements Parcelable {

    @Expose
    @SerializedName("ID")
    private String iD;
    @Expose
    @SerializedName("Name")
    private String name;

    protected SlotCenter(Parcel in) {
        // Reads the name before the ID, the order in which writeToParcel writes them. If either
        // side changes its order alone, the ID lands in name.
        name = (String) in.readValue(String.class.getClassLoader());
        iD = (String) in.readValue(String.class.getClassLoader());
    }

    public String getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public void setID(String ID) {
        this.iD = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<SlotCenter> CREATOR = new Parcelable.Creator<SlotCenter>() {
        @Override
        public SlotCenter createFromParcel(Parcel in) {
            return new SlotCenter(in);
        }

        @Override
        public SlotCenter[] newArray(int size) {
            return new SlotCenter[size];
        }
    };

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(name);
        parcel.writeValue(iD);
    }


    public SlotCenter(){}

    /**
     * Takes the name first and the ID second. For example, new SlotCenter("Main", "7") gives
     * getID() "7".
     */
    public SlotCenter( String name, String ID) {
        this.name = name;
        this.iD = ID;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }
}
