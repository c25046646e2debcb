/*
 * Pairs a patient with a validity count and works out renewability by walking the nested patient
 * layers.
 */
package ae.gov.jallanor.flagship.MVP.model.dashboard;

public class PatientQueryResult {
    public int validaty;
    public Patient patient;

    /**
     * If any link in the Patient, Envelope, Body, PatientInfoRS chain is null, the call throws and
     * the catch turns it into false.
     */
    public Boolean getIsRenewable() {
        try {
            return this.patient.getEnvelope().getBody().getPatientInfoRS().isEligibleToRenew();
        } catch (Exception e) {
            return false;
        }
    }

    public Patient getPatient() {
        return patient;
    }

    /**
     * A stored 0, including the int default, is reported as 1. Any other value, negative included,
     * is returned unchanged.
     */
    public int getValidaty() {
        return validaty == 0 ? 1 : validaty;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }
}
