/*
 * Holds a patient's demographic record, keeping every attribute as a String behind a plain getter
 * and setter pair. It has no parsing, validation, serialization annotations or Parcelable support.
 * Whatever fills it sets the text exactly as received, and any field never set stays null.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class MrnObject {




    /**
     * All eighteen fields are declared in one statement. Two of them, Test and PatientFirstName,
     * begin with a capital letter unlike the rest. Any code that maps fields by name, such as
     * reflection-based JSON binding, sees those exact spellings.
     */
    private String dateofBirth, nationality, patientAEID, patientAddress, patientDeathIndicator, patientEmail, patientEmirate, patientLanguage, patientLastName, patientMRN, patientMaritalStatus, patientMiddleName, patientMobile, patientPrimaryFacility, patientRace, patientSex, Test, PatientFirstName;

    /**
     * dateofBirth is plain text; no date format is enforced here.
     */
    public String getDateofBirth() {
        return dateofBirth;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPatientAEID() {
        return patientAEID;
    }

    public String getPatientAddress() {
        return patientAddress;
    }

    public String getPatientDeathIndicator() {
        return patientDeathIndicator;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public String getPatientEmirate() {
        return patientEmirate;
    }

    /**
     * Reads the capitalized PatientFirstName field, so the getter name and the field name differ
     * only in the first letter.
     */
    public String getPatientFirstName() {
        return PatientFirstName;
    }

    public String getPatientLanguage() {
        return patientLanguage;
    }

    public String getPatientLastName() {
        return patientLastName;
    }

    /**
     * Returns whatever MRN text was set; no format or presence check happens here.
     */
    public String getPatientMRN() {
        return patientMRN;
    }

    public String getPatientMaritalStatus() {
        return patientMaritalStatus;
    }

    public String getPatientMiddleName() {
        return patientMiddleName;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public String getPatientPrimaryFacility() {
        return patientPrimaryFacility;
    }

    public String getPatientRace() {
        return patientRace;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public String getTest() {
        return Test;
    }

    public void setDateofBirth(String dateofBirth) {
        this.dateofBirth = dateofBirth;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPatientAEID(String patientAEID) {
        this.patientAEID = patientAEID;
    }

    public void setPatientAddress(String patientAddress) {
        this.patientAddress = patientAddress;
    }

    public void setPatientDeathIndicator(String patientDeathIndicator) {
        this.patientDeathIndicator = patientDeathIndicator;
    }

    public void setPatientEmail(String patientEmail) {
        this.patientEmail = patientEmail;
    }

    public void setPatientEmirate(String patientEmirate) {
        this.patientEmirate = patientEmirate;
    }

    public void setPatientFirstName(String patientFirstName) {
        // Assigns without this because the parameter name differs from the field in case, so
        // nothing is shadowed.
        PatientFirstName = patientFirstName;
    }

    public void setPatientLanguage(String patientLanguage) {
        this.patientLanguage = patientLanguage;
    }

    public void setPatientLastName(String patientLastName) {
        this.patientLastName = patientLastName;
    }

    public void setPatientMRN(String patientMRN) {
        this.patientMRN = patientMRN;
    }

    public void setPatientMaritalStatus(String patientMaritalStatus) {
        this.patientMaritalStatus = patientMaritalStatus;
    }

    public void setPatientMiddleName(String patientMiddleName) {
        this.patientMiddleName = patientMiddleName;
    }

    public void setPatientMobile(String patientMobile) {
        this.patientMobile = patientMobile;
    }

    public void setPatientPrimaryFacility(String patientPrimaryFacility) {
        this.patientPrimaryFacility = patientPrimaryFacility;
    }

    public void setPatientRace(String patientRace) {
        this.patientRace = patientRace;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public void setTest(String test) {
        // Same case difference as the first-name setter: the parameter test writes the field Test.
        Test = test;
    }
}
