/*
 * Carries one person's health-card and contact record as plain values, almost all strings, filled
 * through setters and read through matching getters with no parsing or checks. DependentObject
 * reads HCExpiryDate and NatCode through its getExpiryDate and getNatCode, so those two values
 * reach its callers unchanged. Dates such as DOB, EffectiveDate and HCExpiryDate, and Amount too,
 * stay text, so any format rules belong to whoever reads them.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class DHAChildInfo {

    /**
     * Amount is kept as text; nothing here converts it to a number, so formatting and arithmetic
     * belong to the caller.
     */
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
    /**
     * Read by DependentObject.getExpiryDate, which passes this string on as the dependent's expiry
     * date without conversion.
     */
    private String HCExpiryDate;
    private String HCNumber;
    private String IAMRoles;
    /**
     * The only primitive field, so it reads false until setIsEligibleToRenew is called, while
     * every String field reads null.
     */
    private boolean IsEligibleToRenew;
    private String LastName;

    private String MiddleName;
    private String MobileNumber;
    private String MyChartLinked;
    private String MyIdLinked;
    /**
     * Read by DependentObject.getNatCode, which returns this value whenever the child info object
     * is present.
     */
    private String NatCode;
    private String Nationality;
    private String PatientStatus;

    private String PayerId;
    private String ReturnCode;
    private String Userid;
    private String Username;


    public String getAmount() {
        return Amount;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getCoveragePlanCode() {
        return CoveragePlanCode;
    }

    public String getCoveragePlanName() {
        return CoveragePlanName;
    }

    public String getDOB() {
        return DOB;
    }

    public String getEffectiveDate() {
        return EffectiveDate;
    }

    public String getEligibilityType() {
        return EligibilityType;
    }

    public String getEmail() {
        return Email;
    }

    public String getEmiratesId() {
        return EmiratesId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getFullName() {
        return FullName;
    }

    public String getGender() {
        return Gender;
    }

    public String getHCExpiryDate() {
        return HCExpiryDate;
    }

    public String getHCNumber() {
        return HCNumber;
    }

    public String getIAMRoles() {
        return IAMRoles;
    }

    /**
     * Uses the get prefix rather than is, so it is reached as getIsEligibleToRenew; it returns the
     * plain boolean field.
     */
    public boolean getIsEligibleToRenew() {
        return IsEligibleToRenew;
    }

    public String getLastName() {
        return LastName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getMyChartLinked() {
        return MyChartLinked;
    }

    public String getMyIdLinked() {
        return MyIdLinked;
    }

    public String getNatCode() {
        return NatCode;
    }

    public String getNationality() {
        return Nationality;
    }

    public String getPatientStatus() {
        return PatientStatus;
    }

    public String getPayerId() {
        return PayerId;
    }

    public String getReturnCode() {
        return ReturnCode;
    }

    public String getUserid() {
        return Userid;
    }

    public String getUsername() {
        return Username;
    }

    public void setAmount(String amount) {
        // The bare field name works because the parameter differs in case, so Amount names the
        // field and amount the argument; the same holds for the other setters written without
        // this.
        Amount = amount;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public void setCoveragePlanCode(String coveragePlanCode) {
        CoveragePlanCode = coveragePlanCode;
    }

    public void setCoveragePlanName(String coveragePlanName) {
        CoveragePlanName = coveragePlanName;
    }

    /**
     * The parameter has exactly the field's name, so this. is required; without it the assignment
     * would write the parameter to itself and leave the field unchanged, and the same applies to
     * setHCExpiryDate, setHCNumber and setIAMRoles.
     */
    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public void setEffectiveDate(String effectiveDate) {
        EffectiveDate = effectiveDate;
    }

    public void setEligibilityType(String eligibilityType) {
        EligibilityType = eligibilityType;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setEmiratesId(String emiratesId) {
        this.EmiratesId = emiratesId;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setHCExpiryDate(String HCExpiryDate) {
        this.HCExpiryDate = HCExpiryDate;
    }

    public void setHCNumber(String HCNumber) {
        this.HCNumber = HCNumber;
    }

    public void setIAMRoles(String IAMRoles) {
        this.IAMRoles = IAMRoles;
    }

    /**
     * The parameter drops the Is prefix, but it still sets IsEligibleToRenew, the value
     * getIsEligibleToRenew returns.
     */
    public void setIsEligibleToRenew(boolean eligibleToRenew) {
        IsEligibleToRenew = eligibleToRenew;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public void setMyChartLinked(String myChartLinked) {
        MyChartLinked = myChartLinked;
    }

    public void setMyIdLinked(String myIdLinked) {
        MyIdLinked = myIdLinked;
    }

    public void setNatCode(String natCode) {
        NatCode = natCode;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public void setPatientStatus(String patientStatus) {
        PatientStatus = patientStatus;
    }

    public void setPayerId(String payerId) {
        PayerId = payerId;
    }

    public void setReturnCode(String returnCode) {
        ReturnCode = returnCode;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public void setUsername(String username) {
        Username = username;
    }

}
