/*
 * Requests forgot-password OTPs by email or SMS for the second step's fragment and shows either
 * the OTP screen or an error.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.ForgetStepTwoFragment;

public class ForgetStepTwoPresenter {
    ForgetStepTwoFragment view;

    public ForgetStepTwoPresenter(ForgetStepTwoFragment view){
        this.view = view;
    }


    public void requestEmailOtp(boolean isEmail, String value) {
        // Same argument layout as requestSmsOtp: the unused slot receives the literal "null".
        CommonManager.getInstance(view.getActivity()).getForgetPasswordEmailOTP(isEmail?"null":value, !isEmail?"null":value,new CommonManager.GetOtpListener() {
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
    public void requestSmsOtp(boolean isEmail, String value) {
        // When isEmail is false, value goes first and "null" second; for example, 0501234567
        // becomes (0501234567, "null").
        CommonManager.getInstance(view.getActivity()).getForgetPasswordSMSOTP(isEmail?"null":value, !isEmail?"null":value,new CommonManager.GetOtpListener() {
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
     * Empty; callbacks from requests already sent still reach the fragment.
     */
    public void release() {

    }
}
