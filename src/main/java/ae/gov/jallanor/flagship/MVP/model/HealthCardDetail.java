/*
 * Plain holder for one person's health card record: card number, identity and name parts, contact
 * details, and several status or error fields kept beside the data. Every value, flags and codes
 * included, is stored as a String with a matching getter and setter and no checking or conversion,
 * so any null or blank handling falls to the caller.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class HealthCardDetail {
    /**
     * Fields keep capitalised names such as HealthCardNumber while accessors use the usual get/set
     * form; anything that maps this class by field name depends on these exact spellings, so
     * renaming a field can break that mapping even if the accessors stay the same.
     */
    private String HealthCardNumber;
    private String Suffix;
    private String Nickname;
    private String NationalIdentifier;
    private String DOB;
    private String MaidenName;
    private String Religion;
    private String MaritalStatus;
    /**
     * Unlike its neighbours this field starts lowercase; its accessors are getIsEpicHcNumber and
     * setIsEpicHcNumber.
     */
    private String isEpicHcNumber;
    private String FirstName;
    private String MiddleName;
    private String LastName;
    private String Email;
    /**
     * Flag-like fields such as this one and Success are strings, not booleans, so callers compare
     * text, and null means the value was never set.
     */
    private String IsMyChartLinked;
    private String Gender;
    private String PHC;
    private String Title;
    private String MobileNumber;
    /**
     * ShowErrorMsg, StatusCode and Success live in the same object as the personal fields, so one
     * instance carries both status values and data.
     */
    private String ShowErrorMsg;
    private String StatusCode;
    private String ResidentCountry;
    private String Success;

    /**
     * FullName has its own field, declared after these accessors, and is not built from FirstName,
     * MiddleName and LastName; setting the parts leaves it unchanged.
     */
    public String getFullName() {
        return FullName;
    }

    public void setFullName(String value) {
        this.FullName = value;
    }

    private String FullName;

    public String getHealthCardNumber() {
        return HealthCardNumber;
    }

    public void setHealthCardNumber(String value) {
        this.HealthCardNumber = value;
    }

    public String getSuffix() {
        return Suffix;
    }

    public void setSuffix(String value) {
        this.Suffix = value;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String value) {
        this.Nickname = value;
    }

    public String getNationalIdentifier() {
        return NationalIdentifier;
    }

    public void setNationalIdentifier(String value) {
        this.NationalIdentifier = value;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String value) {
        this.DOB = value;
    }

    public String getMaidenName() {
        return MaidenName;
    }

    public void setMaidenName(String value) {
        this.MaidenName = value;
    }

    public String getReligion() {
        return Religion;
    }

    public void setReligion(String value) {
        this.Religion = value;
    }

    public String getMaritalStatus() {
        return MaritalStatus;
    }

    public void setMaritalStatus(String value) {
        this.MaritalStatus = value;
    }

    public String getIsEpicHcNumber() {
        return isEpicHcNumber;
    }

    public void setIsEpicHcNumber(String value) {
        this.isEpicHcNumber = value;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String value) {
        this.FirstName = value;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String value) {
        this.MiddleName = value;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String value) {
        this.LastName = value;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String value) {
        this.Email = value;
    }

    public String getIsMyChartLinked() {
        return IsMyChartLinked;
    }

    public void setIsMyChartLinked(String value) {
        this.IsMyChartLinked = value;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String value) {
        this.Gender = value;
    }

    public String getPHC() {
        return PHC;
    }

    public void setPHC(String value) {
        this.PHC = value;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String value) {
        this.MobileNumber = value;
    }

    public String getShowErrorMsg() {
        return ShowErrorMsg;
    }

    public void setShowErrorMsg(String value) {
        this.ShowErrorMsg = value;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String value) {
        this.StatusCode = value;
    }

    public String getResidentCountry() {
        return ResidentCountry;
    }

    public void setResidentCountry(String value) {
        this.ResidentCountry = value;
    }

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String value) {
        this.Success = value;
    }
}
