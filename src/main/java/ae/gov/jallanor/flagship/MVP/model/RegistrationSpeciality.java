package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A speciality of a professional's registration; the registration card lists them one a line.
 */
public class RegistrationSpeciality {

    @SerializedName(value = "speciality", alternate = {"specialityEn"})
    @Expose
    private String speciality;

    public String getSpeciality() {
        return speciality;
    }
}
