/*
 * Holds a professional's registration and license details as raw strings plus a list of
 * specialities, the only field bound to a JSON key by annotation. Two derived views are offered:
 * the expiry date parsed with a fixed pattern, and a one-letter rank for the license type.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.Utils.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class Registration {

    @SerializedName("specialities")
    @Expose
    private ArrayList<RegistrationSpeciality> RegistrationSpeciality = null;
    private String registrationStatus;
    private String licenseStartDate;
    private String licenseExpiryDate;
    private String licenseType;
    private String licensedBy;
    private String licenseNumber;

    public String getLicenseExpiryDate() {
        return licenseExpiryDate;
    }


    /**
     * Delegates to Utils.DateUtils2.parseDate with a pattern of four-digit year, month and day
     * separated by hyphens, so the stored string must follow that layout.
     */
    public Date getLicenseExpiryDateTime() {
        return Utils.DateUtils2.parseDate(licenseExpiryDate, "yyyy-MM-dd");
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getLicenseStartDate() {
        return licenseStartDate;
    }

    public String getLicenseType() {
        return licenseType;
    }


    /**
     * Maps the license type text to a sort letter: full-time labels give A, part-time labels B,
     * the training label C and anything else Z, so sorting by this letter puts full-time first.
     * Matching is exact, so "part-time license" in lower case gives Z; licenseType must be
     * non-null because a switch on a null String throws NullPointerException.
     */
    public String getLicenseTypeRank() {
        String type = "Z";
        switch (licenseType) {
            // Each escaped label shares its letter with the English label in the same case group.
            case "\u062a\u0631\u062e\u064a\u0635 \u0628\u062f\u0648\u0627\u0645 \u0643\u0627\u0645\u0644":
            case "Full-time License":
                type = "A";
                break;
            case "Part-time License":
            case "\u062a\u0631\u062e\u064a\u0635 \u062f\u0648\u0627\u0645 \u062c\u0632\u0626\u064a":
                type = "B";
                break;
            case "Training License":
                type = "C";
                break;
        }
        return type;
    }

    public String getLicensedBy() {
        return licensedBy;
    }

    public ArrayList<RegistrationSpeciality> getRegistrationSpeciality() {
        return RegistrationSpeciality;
    }

    public String getRegistrationStatus() {
        return registrationStatus;
    }

    public void setLicenseExpiryDate(String licenseExpiryDate) {
        this.licenseExpiryDate = licenseExpiryDate;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setLicenseStartDate(String licenseStartDate) {
        this.licenseStartDate = licenseStartDate;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public void setLicensedBy(String licensedBy) {
        this.licensedBy = licensedBy;
    }

    public void setRegistrationSpeciality(ArrayList<RegistrationSpeciality> registrationSpeciality) {
        RegistrationSpeciality = registrationSpeciality;
    }

    public void setRegistrationStatus(String status) {
        registrationStatus = status;

    }
}
