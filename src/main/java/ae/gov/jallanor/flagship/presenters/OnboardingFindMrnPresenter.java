/*
 * Links an existing MRN to the user during onboarding: it can look up an MRN, check that the
 * record exists, request an OTP, then call linkHealthCard or linkMyChart with that OTP.
 * verifyHealthExist chains into requestMrnOtp on success, so one call both checks the record and
 * sends the OTP, and the view then collects the code for a link call. Every request uses a manager
 * singleton obtained from the fragment's activity.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.MrnObject;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingFindMrnFragment;

/**
 * Most callbacks check the view for null, but view.getActivity() is read before any request starts.
 */
public class OnboardingFindMrnPresenter {

    /**
     * Set once in the constructor and never cleared here, since release has no body.
     */
    OnboardingFindMrnFragment view;

    public OnboardingFindMrnPresenter(OnboardingFindMrnFragment view){
        this.view = view;
    }

    /**
     * The success message is ignored and only the mrn is carried on to requestMrnOtp, so id
     * matters for the check alone.
     */
    public void verifyHealthExist(String mrn, String id) {
        PatientServicesManager.getInstance(view.getActivity()).checkHealthExist(mrn, id, new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onFailure(String error) {
                if(view != null)
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(String message) {
                // Starts a second request from inside the first callback, so the OTP is sent only
                // for a record the check accepted.
                requestMrnOtp(mrn);
            }
        });
    }

    /**
     * Lookup only; no OTP is sent, and the MrnObject found goes to showMrnResult.
     */
    public void searchMrn(String mrn) {
        PatientServicesManager.getInstance(view.getActivity()).findMrn(mrn, new PatientServicesManager.GetFindMrnListener() {
            @Override
            public void onFailure(String error) {
                if(view != null)
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(MrnObject mrnObject) {
                if(view != null)
                view.showMrnResult(mrnObject);
            }
        });
    }

    /**
     * Can also be called directly, which skips the existence check.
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
     * dateOfBirth and otp are forwarded as given; the success message is dropped and only
     * onHealthCardLinkSuccess is signalled.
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
     * Same flow as linkHealthCard, but calls linkMyChart and reports onMyChartLinkSuccess.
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
     * Empty; the view reference is kept, so late callbacks still reach it.
     */
    public void release() {
    }

}
