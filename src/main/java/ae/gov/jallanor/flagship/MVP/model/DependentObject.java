/*
 * Wraps one dependent entry that holds its own status and renewal fields plus two nested records,
 * HealthCardDetail and DHAChildInfo. Several getters read from those records rather than from
 * local fields: name, DOB and mobile come from HealthCardDetail, and expiry date and nationality
 * code come from DHAChildInfo. Each of these returns an empty string when the nested record is
 * null, but returns null when the record exists and its field is unset, so callers can receive
 * either.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class DependentObject {
    private int validity;
    private String Status;

    /**
     * The field shares its type's name, and in expressions such as HealthCardDetail.getDOB() Java
     * resolves the simple name to this field rather than the type, so those calls read this
     * instance's record; the same holds for DHAChildInfo.
     */
    private HealthCardDetail HealthCardDetail;
    private String IDType;
    private String HealthCardNumber;
    private String OriginalStatus;
    private String Relation;
    private String ExpireMessage;
    private boolean IsEligibleToRenew;
    private String PatientName;
    private int IsHealthCardRenewedInMonth;
    private String EligibilityType;
    private boolean IsShowHCRenewDetails;
    private PatientID PatientID;
    private String RelationshipID;
    private String FromDate;
    private String ToDate;
    private DHAChildInfo DHAChildInfo;


    /**
     * Returns the PatientID object, whereas getPatientID returns the HealthCardNumber string.
     */
    public PatientID getBasicPatientID() {
        return PatientID;
    }

    /**
     * Returns the local PatientName field, unlike getPatientName, which reads the full name from
     * HealthCardDetail.
     */
    public String getBasicPatientName() {
        return PatientName;
    }

    public DHAChildInfo getDHAChildInfo() {
        return DHAChildInfo;
    }

    public String getDOB() {
        if (HealthCardDetail != null)
            return HealthCardDetail.getDOB();
        else
            return "";
    }

    public String getEligibilityType() {
        return EligibilityType;
    }

    public String getExpireMessage() {
        return ExpireMessage;
    }

    /**
     * The expiry comes from DHAChildInfo, not HealthCardDetail, so a dependent with only
     * HealthCardDetail set reports an empty expiry.
     */
    public String getExpiryDate() {
        if (DHAChildInfo != null)
            return DHAChildInfo.getHCExpiryDate();
        else
            return "";
    }

    public String getFromDate() {
        return FromDate;
    }

    public HealthCardDetail getHealthCardDetail() {
        return HealthCardDetail;
    }

    public String getHealthCardNumber() {
        return HealthCardNumber;
    }

    public String getIDType() {
        return IDType;
    }

    /**
     * An int rather than a boolean, stored and returned as is; it starts at 0.
     */
    public int getIsHealthCardRenewedInMonth() {
        return IsHealthCardRenewedInMonth;
    }

    public String getMobile() {
        if (HealthCardDetail != null)
            return HealthCardDetail.getMobileNumber();
        else
            return "";
    }

    public String getNatCode() {
        if (DHAChildInfo != null)
            return DHAChildInfo.getNatCode();
        else
            return "";
    }

    public String getOriginalStatus() {
        return OriginalStatus;
    }

    /**
     * Despite its name this returns HealthCardNumber, not the PatientID field; the PatientID
     * object is reached through getBasicPatientID.
     */
    public String getPatientID() {
        return HealthCardNumber;
    }

    public String getPatientName() {
        if (HealthCardDetail != null)
            return HealthCardDetail.getFullName();
        else
            return "";
    }

    public String getRelation() {
        return Relation;
    }

    public String getRelationshipID() {
        return RelationshipID;
    }

    public String getStatus() {
        return Status;
    }

    public int getValidity() {
        return validity;
    }

    /**
     * Both display checks return false whatever the object's fields hold.
     */
    public boolean isCannotDisplay() {
        return false;
    }

    public boolean isCannotDisplayBasic() {
        return false;
    }

    public boolean isEligibleToRenew() {
        return IsEligibleToRenew;
    }

    public boolean isShowHCRenewDetails() {
        return IsShowHCRenewDetails;
    }

    public void setDHAChildInfo(DHAChildInfo DHAChildInfo) {
        this.DHAChildInfo = DHAChildInfo;
    }

    public void setEligibilityType(String EligibilityType) {
        this.EligibilityType = EligibilityType;
    }

    public void setEligibleToRenew(boolean IsEligibleToRenew) {
        this.IsEligibleToRenew = IsEligibleToRenew;
    }

    public void setExpireMessage(String ExpireMessage) {
        this.ExpireMessage = ExpireMessage;
    }

    public void setFromDate(String FromDate) {
        this.FromDate = FromDate;
    }

    public void setHealthCardDetail(HealthCardDetail HealthCardDetail) {
        this.HealthCardDetail = HealthCardDetail;
    }

    public void setHealthCardNumber(String HealthCardNumber) {
        this.HealthCardNumber = HealthCardNumber;
    }

    public void setIDType(String IDType) {
        this.IDType = IDType;
    }

    public void setIsHealthCardRenewedInMonth(int IsHealthCardRenewedInMonth) {
        this.IsHealthCardRenewedInMonth = IsHealthCardRenewedInMonth;
    }

    public void setOriginalStatus(String OriginalStatus) {
        this.OriginalStatus = OriginalStatus;
    }

    public void setRelation(String Relation) {
        this.Relation = Relation;
    }

    public void setRelationshipID(String RelationshipID) {
        this.RelationshipID = RelationshipID;
    }

    /**
     * Sets IsShowHCRenewDetails, which isShowHCRenewDetails returns; the parameter drops the Is
     * prefix.
     */
    public void setShowHCRenewDetails(boolean ShowHCRenewDetails) {
        this.IsShowHCRenewDetails = ShowHCRenewDetails;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public void setToDate(String ToDate) {
        this.ToDate = ToDate;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }
}
