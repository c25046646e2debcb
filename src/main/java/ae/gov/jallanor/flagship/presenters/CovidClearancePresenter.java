/*
 * Requests clearance certificates for a health-card holder or for one of their dependants through
 * the patient-services manager. The result goes to the certificates screen with a flag that tells
 * it which of the two was asked for.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.CovidClearanceCertificatesResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidClearanceCertificatesFragment;

public class CovidClearancePresenter {

    PSCovidClearanceCertificatesFragment fragment;

    public CovidClearancePresenter(PSCovidClearanceCertificatesFragment fragment) {
        this.fragment = fragment;
    }

    public void loadCovidCertificates(final String hcNumber, String dependentId) {
        PatientServicesManager
                .getInstance(fragment.getActivity())
                .getCovidClearanceCertificates(hcNumber, dependentId, new PatientServicesManager.GetCovidClearanceCertificatesListener() {
                    @Override
                    public void onFailure(String error) {
                        fragment.showErrorMessage(error);
                    }

                    @Override
                    public void onSuccess(CovidClearanceCertificatesResult certificatesResult) {
                        // The flag is true whenever a dependant id was passed, even an empty one;
                        // only null gives false, meaning the holder's own certificates.
                        fragment.onCertificateResult(dependentId != null ? true : false, certificatesResult);
                    }
                });
    }

    public void release() {

    }
}
