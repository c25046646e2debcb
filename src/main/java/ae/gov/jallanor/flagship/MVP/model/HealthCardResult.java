/*
 * Health card summary that Android can pass between components as a Parcelable: patient name in
 * two forms, nationality, date of birth and card expiry date. The Parcel constructor and
 * writeToParcel handle the same five strings in the same order, and CREATOR uses that constructor
 * to rebuild instances and to size arrays.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthCardResult implements Parcelable {
    /**
     * The Parcelable contract needs this public static CREATOR field; without it the class cannot
     * be read back from a Parcel.
     */
    public static final Creator<HealthCardResult> CREATOR = new Creator<HealthCardResult>() {
        @Override
        public HealthCardResult createFromParcel(Parcel in) {
            return new HealthCardResult(in);
        }

        @Override
        public HealthCardResult[] newArray(int size) {
            return new HealthCardResult[size];
        }
    };
    private String patientFullName;

    public String getPatientFullNameAr() {
        return patientFullNameAr;
    }

    public void setPatientFullNameAr(String patientFullNameAr) {
        this.patientFullNameAr = patientFullNameAr;
    }

    private String patientFullNameAr;

    public String getPatientNationality() {
        return patientNationality;
    }

    public void setPatientNationality(String patientNationality) {
        this.patientNationality = patientNationality;
    }

    private String patientNationality;
    private String DOB;

    public String getPatientFullName() {
        return patientFullName;
    }

    public void setPatientFullName(String patientFullName) {
        this.patientFullName = patientFullName;
    }

    private String HCExpiryDate;

    /**
     * Reads in exactly the order writeToParcel writes, patientFullNameAr first and HCExpiryDate
     * last; a new field must go at the same position in both, or later values shift into the wrong
     * fields.
     */
    protected HealthCardResult(Parcel in) {
        patientFullNameAr = in.readString();
        patientNationality = in.readString();
        patientFullName = in.readString();
        DOB = in.readString();
        HCExpiryDate = in.readString();
    }

    public String getDOB() {
        return this.DOB;
    }

    public void setDOB(String value) {
        this.DOB = value;
    }

    public String getHCExpiryDate() {
        return HCExpiryDate;
    }

    public void setHCExpiryDate(String value) {
        this.HCExpiryDate = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(patientFullNameAr);
        dest.writeString(patientNationality);
        dest.writeString(patientFullName);
        dest.writeString(DOB);
        dest.writeString(HCExpiryDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
