/*
 * Holds a facility's location record, including Arabic variants of its name and location, mapped
 * by Gson from capitalized JSON keys via @SerializedName. It is passed between Android components
 * as a Parcelable. Unlike FacilityItem, coordinates are stored as floats and every field has both
 * a getter and a setter. writeToParcel and the Parcel constructor move all nine fields in the same
 * order, boxing the int and floats on write and unboxing them on read.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacilityLocation implements android.os.Parcelable {

    /**
     * Primitive, so a missing Id key leaves 0.
     */
    @Expose
    @SerializedName("Id")
    private int id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("NameArabic")
    private String arabicName;
    @Expose
    @SerializedName("Location")
    private String location;
    @Expose
    @SerializedName("LocationArabic")
    private String locationArabic;
    @Expose
    @SerializedName("Telephone")
    private String telephone;
    @Expose
    @SerializedName("FacilityType")
    private String facilityType;
    @Expose
    @SerializedName("CordinateX")
    private float cordinateX;
    @Expose
    @SerializedName("CordinateY")
    private float cordinateY;

    /**
     * Empty public constructor; numeric fields start at 0 and strings at null.
     */
    public FacilityLocation() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArabicName() {
        return arabicName;
    }

    public void setArabicName(String arabicName) {
        this.arabicName = arabicName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationArabic() {
        return locationArabic;
    }

    public void setLocationArabic(String locationArabic) {
        this.locationArabic = locationArabic;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFacilityType() {
        return facilityType;
    }

    public void setFacilityType(String facilityType) {
        this.facilityType = facilityType;
    }

    /**
     * Returns the stored float directly, with no parsing step as in FacilityItem.
     */
    public float getCordinateX() {
        return cordinateX;
    }

    public void setCordinateX(float cordinateX) {
        this.cordinateX = cordinateX;
    }

    public float getCordinateY() {
        return cordinateY;
    }

    public void setCordinateY(float cordinateY) {
        this.cordinateY = cordinateY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(id);
        parcel.writeValue(name);
        parcel.writeValue(arabicName);
        parcel.writeValue(location);
        parcel.writeValue(locationArabic);
        parcel.writeValue(telephone);
        parcel.writeValue(facilityType);
        parcel.writeValue(cordinateX);
        parcel.writeValue(cordinateY);
    }

    protected FacilityLocation(Parcel in) {
        // Reads back in the write order; id comes back as an Integer and the cast unboxes it, so
        // any change of order would throw ClassCastException.
        this.id = ((int) in.readValue(String.class.getClassLoader()));
        this.name = ((String) in.readValue(String.class.getClassLoader()));
        this.arabicName = ((String) in.readValue(String.class.getClassLoader()));
        this.location = ((String) in.readValue(String.class.getClassLoader()));
        this.locationArabic = ((String) in.readValue(String.class.getClassLoader()));
        this.telephone = ((String) in.readValue(String.class.getClassLoader()));
        this.facilityType = ((String) in.readValue(String.class.getClassLoader()));
        // The coordinates come back as Float objects from writeValue and are unboxed by these
        // casts.
        this.cordinateX = (float) in.readValue(String.class.getClassLoader());
        this.cordinateY = (float) in.readValue(String.class.getClassLoader());
    }

    /**
     * CREATOR lets Android rebuild single locations and location arrays from a Parcel.
     */
    public static final Parcelable.Creator<FacilityLocation> CREATOR = new Parcelable.Creator<FacilityLocation>() {
        @Override
        public FacilityLocation createFromParcel(Parcel source) {return new FacilityLocation(source);}

        @Override
        public FacilityLocation[] newArray(int size) {return new FacilityLocation[size];}
    };
}
