/*
 * Outermost layer of the nesting: holds the Envelope whose Body carries the PatientInfoRS record.
 */
package ae.gov.jallanor.flagship.MVP.model.dashboard;

public final class Patient {
  public Envelope Envelope;

  public final Envelope getEnvelope() {
      return this.Envelope;
   }

   public final void setEnvelope(Envelope envelope) {
      this.Envelope = envelope;
   }
}
