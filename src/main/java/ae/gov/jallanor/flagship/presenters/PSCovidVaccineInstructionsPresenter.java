/*
 * Holds no state: the constructor ignores the fragment it receives and load has an empty body, so
 * calling either has no effect.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineInstructionsFragment;

public class PSCovidVaccineInstructionsPresenter {
    public PSCovidVaccineInstructionsPresenter(PSCovidVaccineInstructionsFragment view) {
    }

    public void load(){

    }
}
