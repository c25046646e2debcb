/*
 * Holds one patient record as string fields, plus a single boolean for renewal eligibility. Only
 * DOB, HC expiry date and HC number have setters. Getters exist for those three, for NatCode and
 * for the eligibility flag. The remaining fields cannot be reached through the accessors shown.
 */
package ae.gov.jallanor.flagship.MVP.model.dashboard;

public class PatientInfoRS {
    private String Amount;
    private String CountryCode;
    private String CoveragePlanCode;
    private String CoveragePlanName;
    private String DOB;
    private String EffectiveDate;
    private String EligibilityType;
    private String Email;
    private String EmiratesId;
    private String FirstName;
    private String FullName;
    private String Gender;
    private String HCExpiryDate;
    private String HCNumber;
    private String IAMRoles;
    /**
     * This is a primitive boolean, so it reads false until it is set.
     * PatientQueryResult.getIsRenewable reads it through isEligibleToRenew.
     */
    private boolean IsEligibleToRenew;
    private String LastName;
    private String MiddleName;
    private String MobileNumber;
    private String MyChartLinked;
    private String MyIdLinked;
    private String NatCode;
    private String Nationality;
    private String PatientStatus;
    private String PayerId;
    private String ReturnCode;
    private String Userid;
    private String Username;

    /**
     * The no-argument constructor leaves every string field null and the boolean false.
     */
    public PatientInfoRS() {
    }

    public String getDOB() {
        return this.DOB;
    }

    public String getHCExpiryDate() {
        return this.HCExpiryDate;
    }

    public String getHCNumber() {
        return this.HCNumber;
    }

    public String getNatCode() {
        return this.NatCode;
    }

    public boolean isEligibleToRenew() {
        return this.IsEligibleToRenew;
    }

    public void setDOB(String dob) {
        this.DOB = dob;
    }

    public void setHCExpiryDate(String hcExpiryDate) {
        this.HCExpiryDate = hcExpiryDate;
    }

    public void setHCNumber(String hcNumber) {
        this.HCNumber = hcNumber;
    }
}
