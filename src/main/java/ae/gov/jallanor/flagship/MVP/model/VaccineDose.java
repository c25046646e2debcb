/*
 * Holds one vaccination record as plain mutable fields with a getter and setter for each, covering
 * the patient, the dose, the vaccine lot and an SMS flag. Every date and most identifiers are kept
 * as strings, so no parsing or format checking happens here and callers must interpret them. The
 * class implements neither Parcelable nor Serializable, unlike its sibling models, so passing it
 * between Android components means copying its fields out.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class VaccineDose {

    private String CSN;
    /**
     * Kept as text like every other date field here (DOB, LotExpiryDate, VaccineDate), so
     * comparing or sorting dates requires parsing them outside this class.
     */
    private String CreatedOn;
    private String DOB;
    /**
     * The three int fields (DocumneId, Id, ModifiedById) default to 0 when never set, so an unset
     * value cannot be told apart from a real 0, while the String fields default to null instead.
     */
    private int DocumneId;
    private String Dose;
    private String EmiratesID;
    private String FullName;
    private String FullNameAr;
    private String Gender;
    private int Id;
    private String Location;
    private String LotExpiryDate;
    private String LotNumber;
    private String MRN;
    private String Manufacturer;
    private String Mobile;
    private int ModifiedById;
    private String Nationality;
    private String PrefLanguage;
    private String ProductName;
    /**
     * A String rather than a boolean, so any text the source supplies is stored unchanged and
     * callers decide what counts as sent.
     */
    private String SMSSend;
    private String VaccineDate;
    private String VaccineName;

    //region Getter/Setter methods
    public String getCSN() {
        return CSN;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getDOB() {
        return DOB;
    }

    public int getDocumneId() {
        return DocumneId;
    }

    public String getDose() {
        return Dose;
    }

    public String getEmiratesID() {
        return EmiratesID;
    }

    public String getFullName() {
        return FullName;
    }

    public String getFullNameAr() {
        return FullNameAr;
    }

    public String getGender() {
        return Gender;
    }

    public int getId() {
        return Id;
    }

    public String getLocation() {
        return Location;
    }

    public String getLotExpiryDate() {
        return LotExpiryDate;
    }

    public String getLotNumber() {
        return LotNumber;
    }

    public String getMRN() {
        return MRN;
    }

    public String getManufacturer() {
        return Manufacturer;
    }

    public String getMobile() {
        return Mobile;
    }

    public int getModifiedById() {
        return ModifiedById;
    }

    public String getNationality() {
        return Nationality;
    }

    public String getPrefLanguage() {
        return PrefLanguage;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getSMSSend() {
        return SMSSend;
    }

    public String getVaccineDate() {
        return VaccineDate;
    }

    public String getVaccineName() {
        return VaccineName;
    }

    /**
     * Setters store the argument as given, with no trimming, validation or null check, so an empty
     * or malformed value is kept as is.
     */
    public void setCSN(String CSN) {
        this.CSN = CSN;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public void setDocumneId(int documneId) {
        DocumneId = documneId;
    }

    public void setDose(String dose) {
        Dose = dose;
    }

    public void setEmiratesID(String emiratesID) {
        EmiratesID = emiratesID;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setFullNameAr(String fullNameAr) {
        FullNameAr = fullNameAr;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setLotExpiryDate(String lotExpiryDate) {
        LotExpiryDate = lotExpiryDate;
    }

    public void setLotNumber(String lotNumber) {
        LotNumber = lotNumber;
    }

    public void setMRN(String MRN) {
        this.MRN = MRN;
    }

    public void setManufacturer(String manufacturer) {
        Manufacturer = manufacturer;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setModifiedById(int modifiedById) {
        ModifiedById = modifiedById;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public void setPrefLanguage(String prefLanguage) {
        PrefLanguage = prefLanguage;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setSMSSend(String SMSSend) {
        this.SMSSend = SMSSend;
    }

    public void setVaccineDate(String vaccineDate) {
        VaccineDate = vaccineDate;
    }

    public void setVaccineName(String vaccineName) {
        VaccineName = vaccineName;
    }
    //endregion
}
