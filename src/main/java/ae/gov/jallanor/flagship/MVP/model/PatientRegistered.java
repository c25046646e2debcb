/*
 * Holds a registered patient's profile: birth date, email, full name, gender, card number and
 * mobile number as strings, plus two boolean flags. Each accessor reads or writes exactly one
 * field, with no checks or conversion. The accessor names do not match the capitalised field
 * names.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class PatientRegistered {
    private String DOB;
    private String Email;
    private String FullName;
    private String Gender;
    private String HealthCardNumber;
    /**
     * Primitive booleans default to false. A profile whose flag was never set therefore looks the
     * same as one where it was set to false.
     */
    private boolean IsMyChartLinked;
    private String MobileNumber;
    private boolean isEpicHcNumber;


    public String getDOB() {
        return DOB;
    }

    public String getEmail() {
        return Email;
    }

    public String getFullName() {
        return FullName;
    }

    public String getGender() {
        return Gender;
    }

    public String getHealthCardNumber() {
        return HealthCardNumber;
    }

    /**
     * The mobile number, email and birth date are plain strings with no format check here, so
     * callers must parse or validate them.
     */
    public String getMobileNumber() {
        return MobileNumber;
    }

    public boolean isEpicHcNumber() {
        return isEpicHcNumber;
    }

    public boolean isMyChartLinked() {
        return IsMyChartLinked;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setEpicHcNumber(boolean epicHcNumber) {
        isEpicHcNumber = epicHcNumber;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setHealthCardNumber(String healthCardNumber) {
        HealthCardNumber = healthCardNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public void setMyChartLinked(boolean myChartLinked) {
        IsMyChartLinked = myChartLinked;
    }
}
