/*
 * Runs the add-dependent onboarding flow. checkHealthExist sends the MRN and social id to
 * PatientServicesManager, and on success chains straight into requestMrnOtp, which asks
 * CommonManager for an OTP tied to that MRN. addDependent is a separate call that submits the MRN,
 * social id and birth date. Every failure along the way is shown with showErrorMessage.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingAddDependentFragment;

public class OnboardingAddDependentPresenter {
    OnboardingAddDependentFragment view;

    public OnboardingAddDependentPresenter(OnboardingAddDependentFragment view) {
        this.view = view;
    }

    public void checkHealthExist(String mrn, String socialId) {
        PatientServicesManager.getInstance(view.getActivity()).checkHealthExist(mrn, socialId, new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String result) {
                // The check's result string is not inspected. Reaching onSuccess is enough to
                // request the OTP, using the mrn captured from the outer call.
                requestMrnOtp(mrn);

            }

            @Override
            public void onFailure(String message) {
                view.showErrorMessage(message);
            }
        });
    }

    public void requestMrnOtp(String mrn) {
        // Public as well as chained, so it can be called on its own with just an MRN. The
        // manager's message goes to onOtpRequested.
        CommonManager.getInstance(view.getActivity()).getMrnOTP(mrn, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String message) {
                view.onOtpRequested(message);
            }

            @Override
            public void onFailure(String message) {
                view.showErrorMessage(message);
            }
        });

    }

    public void addDependent(String mrn, String socialId, String birthDate) {
        PatientServicesManager.getInstance(view.getActivity()).addDependent(mrn, socialId, birthDate, new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String res) {
                // Only addDependent's callbacks test the view for null; the check and OTP
                // callbacks call the fragment directly.
                if (view != null)
                    view.onAddDependentSuccess();
            }

            @Override
            public void onFailure(String message) {
                if (view != null)
                    view.showErrorMessage(message);
            }
        });

    }



    /** Called when the screen is created; the presenter holds nothing until a request. */
    public void onCreate() {
    }

    public void release() {

    }
}
