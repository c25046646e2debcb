/*
 * Loads the COVID vaccination card for a medical record number through PatientServicesManager and
 * passes the result, or the error text, to the card fragment. The callbacks use fragment without a
 * null check, so it must stay set until the request returns.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.COVIDVaccineCardResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineCardFragment;

public class CovidVaccineCardPresenter {

    PSCovidVaccineCardFragment fragment;

    public CovidVaccineCardPresenter(PSCovidVaccineCardFragment view) {
        fragment = view;
    }

    /**
     * The mrn is passed through unchanged; nothing here validates it.
     */
    public void loadCovidVaccinationCard(String mrn) {
        PatientServicesManager.getInstance(fragment.getActivity()).getCovidVaccinationCard(mrn, new PatientServicesManager.GetCOVIDVaccineCardListener() {
            @Override
            public void onSuccess(COVIDVaccineCardResult covidVaccineCardResult) {

                fragment.showVaccineCard(covidVaccineCardResult);
            }

            @Override
            public void onFailure(String response) {
                fragment.displayError(response);
            }
        });
    }
}
