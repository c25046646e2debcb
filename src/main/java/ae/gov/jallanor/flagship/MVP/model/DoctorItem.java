/*
 * Holds one doctor entry: ids for provider, facility and department, license, department and
 * speciality names with their Ar variants, service flags, visit type ids, coordinates and an image
 * string, mostly exposed through plain getters and setters. It travels between Android components
 * as a Parcelable: writeToParcel flattens a fixed run of fields into a Parcel, and the protected
 * constructor, called through CREATOR, reads them back in exactly that order. It also implements
 * Serializable, so Java serialization is a second path that covers the instance fields, while the
 * static CREATOR is not part of it.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DoctorItem implements Serializable, Parcelable {

    private String ProviderId;
    private String UniqueId;
    private String FacilityId;
    private boolean IsOpenSchedule;
    private String License;
    private String DepartmentName;
    private String DepartmentNameAr;
    private String DepartmentID;
    private String SpecialityAr;
    private String Speciality;
    private boolean IsTeleMedicine;
    private boolean IsBoosterEligible;
    private String FacilityName;
    private  String Name;



    /**
     * Android calls createFromParcel to rebuild an instance from a Parcel and newArray to allocate
     * a typed array whose entries start as null.
     */
    public static final Creator<DoctorItem> CREATOR = new Creator<DoctorItem>() {
        @Override
        public DoctorItem createFromParcel(Parcel in) {
            return new DoctorItem(in);
        }

        @Override
        public DoctorItem[] newArray(int size) {
            return new DoctorItem[size];
        }
    };
    /**
     * VisitTypesID and VisitTypeId are two separate fields with their own getters and setters;
     * neither is derived from the other.
     */
    private String VisitTypesID;
    private String VisitTypeId;
    private boolean IsFluVaccine;
    private boolean IsCovidVaccine;
    private boolean IsDriveThroughTest;
    private boolean IsCovidSCreening;

    /**
     * Leaves every String field null and every boolean false until setters run.
     */
    public DoctorItem() {
    }

    public String getLatitude() {
        return Latitude;
    }

    /**
     * Has no setter; inside this class's own code it is assigned only by the Parcel constructor.
     */
    private String Latitude;


    public String getLongitude() {
        return Longitude;
    }

    /**
     * Same rule as Latitude: no setter, and it is read back from the Parcel right after Latitude.
     */
    private String Longitude;


    public boolean isFluVaccine() {
        return IsFluVaccine;
    }

    public void setFluVaccine(boolean fluVaccine) {
        IsFluVaccine = fluVaccine;
    }

    public boolean isCovidVaccine() {
        return IsCovidVaccine;
    }

    public void setCovidVaccine(boolean covidVaccine) {
        IsCovidVaccine = covidVaccine;
    }

    public boolean isDriveThroughTest() {
        return IsDriveThroughTest;
    }

    public boolean isCovidSCreening() {
        return IsCovidSCreening;
    }

    public void setCovidSCreening(boolean covidSCreening) {
        IsCovidSCreening = covidSCreening;
    }




    public String getVisitTypesID() {
        return VisitTypesID;
    }

    public void setVisitTypesID(String visitTypesID) {
        VisitTypesID = visitTypesID;
    }

    public String getVisitTypeId() {
        return VisitTypeId;
    }

    public void setVisitTypeId(String visitTypeId) {
        VisitTypeId = visitTypeId;
    }



    public String getProviderId() {
        return ProviderId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

    public String getFacilityId() {
        return FacilityId;
    }

    public void setFacilityId(String facilityId) {
        FacilityId = facilityId;
    }

    public boolean getIsOpenSchedule() {
        return IsOpenSchedule;
    }

    public void setIsOpenSchedule(boolean openSchedule) {
        IsOpenSchedule = openSchedule;
    }

    public String getLicense() {
        return License;
    }

    public void setLicense(String license) {
        License = license;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getDepartmentNameAr() {
        return DepartmentNameAr;
    }

    public void setDepartmentNameAr(String departmentNameAr) {
        DepartmentNameAr = departmentNameAr;
    }

    public String getDepartmentID() {
        return DepartmentID;
    }

    public void setDepartmentID(String departmentID) {
        DepartmentID = departmentID;
    }

    public String getSpecialityAr() {
        return SpecialityAr;
    }

    public void setSpecialityAr(String specialityAr) {
        SpecialityAr = specialityAr;
    }

    public String getSpeciality() {
        return Speciality;
    }

    public void setSpeciality(String speciality) {
        Speciality = speciality;
    }

    public boolean getIsTeleMedicine() {
        return IsTeleMedicine;
    }

    public void setIsTeleMedicine(boolean teleMedicine) {
        IsTeleMedicine = teleMedicine;
    }

    public boolean isBoosterEligible() {
        return IsBoosterEligible;
    }

    public void setBoosterEligible(boolean boosterEligible) {
        IsBoosterEligible = boosterEligible;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the wire format: each write needs a read at the same position in
     * the Parcel constructor, and a field not written here keeps its default after unparceling.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ProviderId);
        parcel.writeString(UniqueId);
        parcel.writeString(FacilityId);
        // Booleans go out as one byte, 1 for true and 0 for false; the constructor turns any
        // nonzero byte back into true, so true is written as 1 and returns as true.
        parcel.writeByte((byte) (IsOpenSchedule ? 1 : 0));
        parcel.writeString(License);
        parcel.writeString(DepartmentName);
        parcel.writeString(DepartmentNameAr);
        parcel.writeString(DepartmentID);
        parcel.writeString(SpecialityAr);
        parcel.writeString(Speciality);
        parcel.writeByte((byte) (IsTeleMedicine ? 1 : 0));
        // Reads through isBoosterEligible(), which returns the field unchanged, so the byte is the
        // same as writing IsBoosterEligible directly.
        parcel.writeByte((byte) (isBoosterEligible() ? 1 : 0));
        parcel.writeString(FacilityName);
        parcel.writeString(Name);
        parcel.writeByte((byte)(IsDriveThroughTest?1:0));
        parcel.writeByte((byte)(IsCovidSCreening?1:0));
        parcel.writeString(Latitude);
        parcel.writeString(Longitude);

    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them; swapping two reads of the same
     * type, such as License and DepartmentName, would silently put each value in the other field
     * instead of failing.
     */
    protected DoctorItem(Parcel parcel){
         ProviderId=parcel.readString();
         UniqueId=parcel.readString();
         FacilityId=parcel.readString();
        IsOpenSchedule=parcel .readByte()!=0;
         License=parcel.readString();
         DepartmentName=parcel.readString();
         DepartmentNameAr=parcel.readString();
         DepartmentID=parcel.readString();
         SpecialityAr=parcel.readString();
         Speciality=parcel.readString();
        IsTeleMedicine= parcel.readByte() != 0;
        IsBoosterEligible=parcel.readByte()!=0;
        FacilityName=parcel.readString();
        Name=parcel.readString();
        IsDriveThroughTest=parcel.readByte()!=0;
        IsCovidSCreening=parcel.readByte()!=0;
        Latitude=parcel.readString();
        Longitude=parcel.readString();


    }

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
