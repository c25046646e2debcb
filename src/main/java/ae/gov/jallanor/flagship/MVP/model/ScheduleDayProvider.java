/*
 * Holds a schedule provider's type and ID as read from JSON by Gson, where only @Expose fields
 * under the keys "Type" and "ID" are mapped. It also carries Parcel methods: writeToParcel writes
 * the ID and then the type, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleDayProvider {

    @Expose

    @SerializedName("Type")
    private String type;
    @Expose
    @SerializedName("ID")
    private String iD;



    /**
     * Reads iD before type to mirror writeToParcel; swapping either side would put the ID into
     * type.
     */
    protected ScheduleDayProvider(Parcel in) {
        iD = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
    }

    public String getID() {
        return iD;
    }

    public String getType() {
        return type;
    }

    public void setID(String ID) {
        this.iD = ID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static final Parcelable.Creator<ScheduleDayProvider> CREATOR = new Parcelable.Creator<ScheduleDayProvider>() {
        @Override
        public ScheduleDayProvider createFromParcel(Parcel in) {
            return new ScheduleDayProvider(in);
        }

        @Override
        public ScheduleDayProvider[] newArray(int size) {
            return new ScheduleDayProvider[size];
        }
    };

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(iD);
        parcel.writeValue(type);
    }


    public ScheduleDayProvider(){}

    /**
     * Arguments go type first and ID second, the reverse of the parcel order.
     */
    public ScheduleDayProvider( String type, String ID) {
        this.type = type;
        this.iD = ID;
    }

    public int describeContents() {
        return 0;
    }
}
