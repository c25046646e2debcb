/*
 * Fetches the vaccination card with the same manager call as CovidVaccineCardPresenter. It sends
 * the card to the report fragment's onVaccineCardResult and any error to showErrorMessage.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.COVIDVaccineCardResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineCardReportFragment;

public class CovidVaccineCardReportPresenter {
    PSCovidVaccineCardReportFragment fragment;

    public CovidVaccineCardReportPresenter(PSCovidVaccineCardReportFragment fragment) {
        this.fragment = fragment;
    }

    public void loadCovidVaccinationCard(String mrn) {
        PatientServicesManager.getInstance(fragment.getActivity()).getCovidVaccinationCard(mrn, new PatientServicesManager.GetCOVIDVaccineCardListener() {
            // Neither callback checks fragment for null, unlike several other presenters in this
            // package.
            @Override
            public void onSuccess(COVIDVaccineCardResult covidVaccineCardResult) {

                fragment.onVaccineCardResult(covidVaccineCardResult);
            }

            @Override
            public void onFailure(String response) {
                fragment.showErrorMessage(response);
            }
        });
    }
}
