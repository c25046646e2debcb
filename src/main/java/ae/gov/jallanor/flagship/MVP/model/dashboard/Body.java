/*
 * Wraps one PatientInfoRS, forming the innermost layer of the Patient, Envelope, Body nesting that
 * PatientQueryResult walks.
 */
package ae.gov.jallanor.flagship.MVP.model.dashboard;

public final class Body {
  public PatientInfoRS PatientInfoRS;

  public final PatientInfoRS getPatientInfoRS() {
      return this.PatientInfoRS;
   }

   public final void setPatientInfoRS(PatientInfoRS patientInfoRS) {
      this.PatientInfoRS = patientInfoRS;
   }
}
