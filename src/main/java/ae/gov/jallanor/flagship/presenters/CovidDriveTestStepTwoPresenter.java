/*
 * Loads the open booking slots for one provider on the flow's second screen, and passes the whole
 * result object, or the error text, to the fragment.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.GetProviderSlotsResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidDriveTestStepTwoFragment;

public class CovidDriveTestStepTwoPresenter {

    PSCovidDriveTestStepTwoFragment view;

    public CovidDriveTestStepTwoPresenter(PSCovidDriveTestStepTwoFragment view) {
        this.view = view;
    }

    public void release(){

    }

    public void loadProviderSlots(String providerId, String patientId, String patientType,
                                  boolean scProceed, String dependentId, String dependentType) {
        // The leading false is fixed for every call from this screen. The patient and dependent
        // ids and types, and scProceed, are forwarded unchanged, and failures always reach the
        // view with the flag true.
        PatientServicesManager.getInstance(view.getActivity()).getProviderSlots(false, providerId,
                patientId, patientType, scProceed, dependentId, dependentType,
                new PatientServicesManager.GetProviderSlotsListener() {
                    @Override
                    public void onFailure(String error) {
                        view.showErrorMessage(true, error);
                    }

                    @Override
                    public void onSuccess(GetProviderSlotsResult getProviderSlotsResult) {
                        view.onSlotsLoaded(getProviderSlotsResult);
                    }
                });
    }
}
