package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One speciality a facility offers, in both languages, from the facility details
 * ("FacilitySpeciality" list).
 */
public class FacilitySpeciality {

    @SerializedName("speciality_code")
    @Expose
    private String specialityCode;

    @SerializedName("speciality_en")
    @Expose
    private String specialityEn;

    @SerializedName("speciality_ar")
    @Expose
    private String specialityAr;

    public String getSpecialityCode() {
        return specialityCode;
    }

    public String getSpecialityEn() {
        return specialityEn;
    }

    public String getSpecialityAr() {
        return specialityAr;
    }
}
