/*
 * Holds no state: the constructor keeps nothing from the fragment, and reset changes nothing.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

public class PatientDetailsConfirmationHelper {


    public PatientDetailsConfirmationHelper(PSCovidVaccinePatientDetailsConfirmationFragment _fragment) {
    }

    public void reset() {
    }
}
