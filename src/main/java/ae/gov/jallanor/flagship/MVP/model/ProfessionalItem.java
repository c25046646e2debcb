/*
 * Holds one professional entry (an identifier, name, photo, category or speciality, and facility
 * name) as plain strings. Gson fills it through the @SerializedName keys, or callers use the
 * setters. It implements Parcelable so it can be passed between Android components. writeToParcel
 * and the Parcel constructor handle the five fields in the same fixed order, and CREATOR is the
 * hook the platform calls to rebuild instances from a parcel.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfessionalItem implements Parcelable {

    /**
     * The JSON key is dhaUniqueId while the field and its accessors use id, so renaming the field
     * or accessors leaves the wire key unchanged.
     */
    @Expose
    @SerializedName("dhaUniqueId")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("photo")
    private String photo;
    @Expose
    @SerializedName("categoryOrSpeciality")
    private String categoryOrSpeciality;
    @Expose
    @SerializedName("facilityName")
    private String facilityName;


    /**
     * Reads with readValue to match writeValue in writeToParcel, so a null string survives the
     * round trip as null. The order id, name, photo, category, facility must stay identical on
     * both sides, or values land in the wrong fields.
     */
    protected ProfessionalItem(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        photo = (String) in.readValue(String.class.getClassLoader());
        categoryOrSpeciality = (String) in.readValue(String.class.getClassLoader());
        facilityName = (String) in.readValue(String.class.getClassLoader());
    }

    public ProfessionalItem() {}

    public static final Creator<ProfessionalItem> CREATOR = new Creator<ProfessionalItem>() {
        @Override
        public ProfessionalItem createFromParcel(Parcel in) {
            return new ProfessionalItem(in);
        }

        @Override
        public ProfessionalItem[] newArray(int size) {
            return new ProfessionalItem[size];
        }
    };

    public String getCategoryOrSpeciality() {
        return categoryOrSpeciality;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setCategoryOrSpeciality(String categoryOrSpeciality) {
        this.categoryOrSpeciality = categoryOrSpeciality;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(photo);
        dest.writeValue(categoryOrSpeciality);
        dest.writeValue(facilityName);
    }
}
