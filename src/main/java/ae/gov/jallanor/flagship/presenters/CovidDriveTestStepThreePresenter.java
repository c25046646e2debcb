/*
 * Sends a booking for a chosen provider and slot through PatientServicesManager, then shows a
 * confirmation on success or the error text on failure.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidDriveTestStepThreeFragment;

public class CovidDriveTestStepThreePresenter {

    PSCovidDriveTestStepThreeFragment view;

    public CovidDriveTestStepThreePresenter(PSCovidDriveTestStepThreeFragment view) {
        this.view = view;
    }

    public void bookAppointment(String providerCode, String appDate, String ApptSlot,
                                       String language, String patIdType, String patientId, String medalogueId, boolean isDependent, String patientMiddleName, String arabicName) {
        // All ten booking arguments are forwarded in the order received. The appointment id
        // returned on success is neither kept nor shown, so the view learns only that the booking
        // went through.
        PatientServicesManager.getInstance(view.getActivity()).bookAppointment(providerCode,
                appDate, ApptSlot, language, patIdType, patientId, medalogueId, isDependent, patientMiddleName, arabicName,
                new PatientServicesManager.GetPatientServiceListener() {
                    @Override
                    public void onFailure(String error) {
                        view.showError(error);
                    }

                    @Override
                    public void onSuccess(String apptID) {

                        view.showConfirmation();
                    }
                });
    }

}
