/*
 * Middle layer of the nesting: holds the Body that sits between a Patient and its PatientInfoRS.
 */
package ae.gov.jallanor.flagship.MVP.model.dashboard;

public final class Envelope {
  public Body Body;

  public final Body getBody() {
      return this.Body;
   }

   public final void setBody(Body body) {
      this.Body = body;
   }
}
