/*
 * Drives the first step of adding a dependant by passing the screen's input to the
 * patient-services and common managers and reporting each outcome back to the fragment. The usual
 * order starts with checkHealthExist, which on success chains straight into requestMrnOtp with the
 * same health ID, so the view only hears onOtpSent or an error. addDependant is a separate call
 * that ends in onDependentAdded or an error. Every request finds its manager through
 * view.getActivity(), so the fragment must be attached when a method is called.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSAddDependantStepOneFragment;

public class AddDependantStepOnePresenter {
    PSAddDependantStepOneFragment view;
    public AddDependantStepOnePresenter(PSAddDependantStepOneFragment view)
    {
        this.view = view;
    }
    public void addDependant(String userSpecificColumnId,String username,String mrn)
    {
        PatientServicesManager.getInstance(view.getActivity()).addDependent(userSpecificColumnId, username, mrn, new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String message) {
                if(view!=null)
                    view.onDependentAdded();

            }

            @Override
            public void onFailure(String error) {
                if(view!=null)
                    view.showErrorMessage(error);
            }
        });


    }
    /**
     * The health ID is final because the success callback reuses it for the OTP request; the
     * check's own success message is dropped.
     */
    public void checkHealthExist(final String healthId, String userSpecificColumnId)
    {
        PatientServicesManager.getInstance(view.getActivity()).checkHealthExist(healthId,userSpecificColumnId, new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String message) {
                requestMrnOtp(healthId);


            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }
        });
    }
    public void requestMrnOtp(String healthId)
    {
        CommonManager.getInstance(view.getActivity()).getMrnOTP(healthId, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String message) {
                view.onOtpSent(message);
            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }
        });
    }
    public void onDestroy() {}
}
