/*
 * Checks an MRN together with an Emirates ID, sends an OTP for it, and calls linkHealthCard or
 * linkMyChart with that OTP, reporting to the onboarding link fragment. verifyHealthExist starts
 * requestMrnOtp itself on success, so the fragment receives the OTP screen callback without making
 * that call. Unlike the find-MRN presenter it has no search step.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingLinkMrnFragment;

public class OnboardingLinkMrnPresenter {

    OnboardingLinkMrnFragment view;

    public OnboardingLinkMrnPresenter(OnboardingLinkMrnFragment view){
        this.view = view;
    }

    /**
     * emiratesId is used only for the existence check; requestMrnOtp receives just the mrn.
     */
    public void verifyHealthExist(String mrn, String emiratesId) {
        PatientServicesManager.getInstance(view.getActivity()).checkHealthExist(mrn, emiratesId, new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onFailure(String error) {
                if(view != null)
                    view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(String message) {
                requestMrnOtp(mrn);
            }
        });
    }

    /**
     * These callbacks call the view without a null check, unlike the other requests here.
     */
    public void requestMrnOtp(String mrn) {
        CommonManager.getInstance(view.getActivity()).getMrnOTP(mrn, new CommonManager.GetOtpListener() {
            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(String result) {
                view.showOtpScreen(result);
            }
        });
    }

    /**
     * Takes the OTP collected after requestMrnOtp together with the date of birth; both are passed
     * on unchanged.
     */
    public void linkHealthCard(String mrn, String dateOfBirth, String otp) {
        PatientServicesManager.getInstance(view.getActivity()).linkHealthCard(mrn, dateOfBirth, otp,new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onFailure(String error) {
                if(view != null)
                    view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(String message) {
                if(view != null)
                    view.onHealthCardLinkSuccess();
            }
        });
    }

    /**
     * Mirrors linkHealthCard, but targets linkMyChart and reports onMyChartLinkSuccess.
     */
    public void linkMyChart(String mrn, String dateOfBirth, String otp) {
        PatientServicesManager.getInstance(view.getActivity()).linkMyChart(mrn, dateOfBirth, otp,new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onFailure(String error) {
                if(view != null)
                    view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(String message) {
                if(view != null)
                    view.onMyChartLinkSuccess();
            }
        });
    }

    /**
     * Empty; nothing is unsubscribed.
     */
    public void release() {
    }

}
