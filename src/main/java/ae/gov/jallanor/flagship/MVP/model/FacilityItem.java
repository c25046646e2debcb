/*
 * Carries @Expose and @SerializedName so Gson maps each field to the named JSON key, and
 * implements Parcelable to move between Android components. Latitude and longitude stay as
 * received text and are parsed to float only when read. writeToParcel and the Parcel constructor
 * handle the same fields in the same order. photo is not among them, so an item rebuilt from a
 * Parcel has a null photo.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacilityItem implements android.os.Parcelable {

    @Expose
    @SerializedName("facilityId")
    private String facilityId;

    @Expose
    @SerializedName("facilityName")
    private String facilityName;

    /**
     * A primitive, so an empty item or one from JSON lacking this key holds 0.
     */
    @Expose
    @SerializedName("addOnCount")
    private int addOnCount;

    /* Location */
    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;
    /* Location */

    /* Photo */
    @Expose
    @SerializedName("facilityImage")
    private String photo;
    /* Photo */

    @Expose
    @SerializedName("facilityLocation")
    private String facilityLocation;
    @Expose
    @SerializedName("facilityCategory")
    private String facilityCategory;

    public FacilityItem() {
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public int getAddOnCount() {
        return addOnCount;
    }

    public void setAddOnCount(int addOnCount) {
        this.addOnCount = addOnCount;
    }

    /**
     * Parses the text on every call; null or non-numeric text throws inside the try and yields 0.
     * So "25.2" gives 25.2f while "abc" gives 0, which a caller cannot tell apart from a real zero
     * coordinate.
     */
    public float getLatitude() {
        float latitude = 0;
        try {
            latitude = Float.parseFloat(this.latitude);
        } catch (Exception ex) {

        }
        return latitude;
    }

    /**
     * Same parsing and 0 fallback as getLatitude.
     */
    public float getLongitude() {
        float longitude = 0;
        try {
            longitude = Float.parseFloat(this.longitude);
        } catch (Exception ex) {

        }
        return longitude;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getFacilityLocation() {
        return facilityLocation;
    }

    public void setFacilityLocation(String facilityLocation) {
        this.facilityLocation = facilityLocation;
    }

    public String getFacilityCategory() {
        return facilityCategory;
    }

    public void setFacilityCategory(String facilityCategory) {
        this.facilityCategory = facilityCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(addOnCount);
        parcel.writeValue(facilityLocation);
        parcel.writeValue(facilityName);
        parcel.writeValue(facilityCategory);
        parcel.writeValue(facilityId);
        parcel.writeValue(longitude);
        parcel.writeValue(latitude);
    }

    protected FacilityItem(Parcel in) {
        // Reads must mirror the write order exactly; a shifted read would cast a String to int and
        // throw ClassCastException.
        this.addOnCount = ((int) in.readValue(Integer.class.getClassLoader()));
        this.facilityLocation = ((String) in.readValue(String.class.getClassLoader()));
        this.facilityName = ((String) in.readValue(String.class.getClassLoader()));
        this.facilityCategory = ((String) in.readValue(String.class.getClassLoader()));
        this.facilityId = ((String) in.readValue(String.class.getClassLoader()));
        this.longitude = ((String) in.readValue(String.class.getClassLoader()));
        this.latitude = ((String) in.readValue(String.class.getClassLoader()));
    }

    /**
     * Android uses this CREATOR to rebuild items and item arrays from a Parcel.
     */
    public static final Parcelable.Creator<FacilityItem> CREATOR = new Parcelable.Creator<FacilityItem>() {
        @Override
        public FacilityItem createFromParcel(Parcel source) {return new FacilityItem(source);}

        @Override
        public FacilityItem[] newArray(int size) {return new FacilityItem[size];}
    };
}
