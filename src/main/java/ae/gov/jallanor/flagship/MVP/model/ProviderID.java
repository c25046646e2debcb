/*
 * Holds one identifier and its type as strings. Gson fills them from the keys id and Type, or
 * callers use either constructor. The object is passed between components as a Parcelable, with
 * both fields written and read in the order id, then type.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderID implements Parcelable {

    protected ProviderID(Parcel in) {
        iD = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProviderID> CREATOR = new Parcelable.Creator<ProviderID>() {
        @Override
        public ProviderID createFromParcel(Parcel in) {
            return new ProviderID(in);
        }

        @Override
        public ProviderID[] newArray(int size) {
            return new ProviderID[size];
        }
    };

    @Expose
    @SerializedName("id")
    private String iD;

    @Expose
    @SerializedName("Type")
    private String type;

    public String getID() {
        return iD;
    }

    public String getType() {
        return type;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(iD);
        dest.writeValue(type);
    }
    public ProviderID(){}

    /**
     * Takes type before iD, the reverse of the parcel order. Swapping the arguments silently
     * stores each value in the other field.
     */
    public ProviderID(String type, String iD) {
        this.type = type;
        this.iD = iD;
    }


}
