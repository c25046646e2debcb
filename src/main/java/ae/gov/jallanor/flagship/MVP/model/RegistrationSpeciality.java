package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A speciality of a professional's registration; the registration card lists them one a line.
 */
public class RegistrationSpeciality {

    @SerializedName("speciality")
    @Expose
    private String speciality;

    public String getSpeciality() {
        return speciality;
    }
}
