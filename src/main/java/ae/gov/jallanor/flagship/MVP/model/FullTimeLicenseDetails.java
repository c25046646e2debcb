package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "results" of the full-time licence service: the licence's categories, the first of which
 * chooses the CPD points shown.
 */
public class FullTimeLicenseDetails {

    @SerializedName(value = "FTLCategory", alternate = {"categories"})
    @Expose
    private List<FTLCategory> ftlCategory;

    @SerializedName(value = "ProfessionalLicenseNumber", alternate = {"licenseNumber"})
    @Expose
    private String professionalLicenseNumber;

    /** The licence the CPD points are claimed against. */
    public String getProfessionalLicenseNumber() {
        return professionalLicenseNumber;
    }

    public List<FTLCategory> getFTLCategory() {
        return ftlCategory;
    }
}
