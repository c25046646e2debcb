/*
 * Starts the forgot-password flows for a fragment: sending an OTP for password recovery, or
 * emailing the username. Each call goes through a manager singleton and routes the result to the
 * fragment's error, OTP or success display.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.ForgetStepOneFragment;

public class ForgetStepOnePresenter {
    ForgetStepOneFragment view;

    public ForgetStepOnePresenter(ForgetStepOneFragment view){
        this.view = view;
    }


    public void requestEmailOtp(boolean isEmail, String value) {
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
    public void requestUsernameEmail(String emiratesId, String email) {
        SessionManager.getInstance(view.getActivity()).sendUsernameEmail(emiratesId,email,new SessionManager.LoginListener() {
            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess() {
                view.showSuccessDialog();
            }
        });
    }


    /**
     * Empty; calling it does not detach the view, so callbacks still reach the fragment.
     */
    public void release() {

    }
}
