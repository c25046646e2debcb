/*
 * Loads two kinds of certificate for the certificates screen through the patient-services manager.
 * Exemption certificates are fetched for a health-card number, and sick-leave certificates for an
 * appointment date range. Both are delivered to one result handler with a flag.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.SickLeaveCertificatesResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSSickLeaveCertificatesFragment;

public class SickLeavePresenter {
    PSSickLeaveCertificatesFragment fragment;

    public SickLeavePresenter(PSSickLeaveCertificatesFragment fragment){
        this.fragment = fragment;
    }

    public void loadExemptionCertificate(String hcNumber){
          PatientServicesManager.getInstance(fragment.getActivity()).getExemptionCertificate(hcNumber, new PatientServicesManager.GetSickLeaveCertificatesListener() {
              @Override
              public void onFailure(String error) {
                  fragment.showErrorMessage(error);
              }

              @Override
              public void onSuccess(SickLeaveCertificatesResult result) {
                  // Exemption results are always flagged false.
                  fragment.onCertificatesLoaded(false, result);
              }
          });
    }

    public void loadSickLeaveCertificates(String hcNumber, String patienId, String apptFrom, String apptTo, String language){
        PatientServicesManager.getInstance(fragment.getActivity()).getSickLeaveCertificates(hcNumber, patienId, apptFrom, apptTo, language, new PatientServicesManager.GetSickLeaveCertificatesListener() {
            @Override
            public void onFailure(String error) {
                fragment.showErrorMessage(error);
            }

            @Override
            public void onSuccess(SickLeaveCertificatesResult result) {
                // The flag is true whenever a patient id is passed, empty or not; only null gives
                // false, the same value the exemption load always sends.
                fragment.onCertificatesLoaded(patienId != null ? true : false, result);
            }
        });
    }
    /**
     * Has no body, so requests already sent still report to the fragment.
     */
    public void release(){

    }

    /** Called when the screen is created; nothing is requested until the screen asks. */
    public void initialize() {
    }
}
