/*
 * Sends the last step of the forgotten-password flow to SessionManager, then shows the step-four
 * fragment either a password-changed dialog or the error text.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.ForgetStepFourFragment;

public class ForgetPasswordPresenter {
    ForgetStepFourFragment view;

    public ForgetPasswordPresenter(ForgetStepFourFragment view) {
        this.view = view;
    }

    /**
     * password and rePassword are not compared here; both are passed on as given.
     */
    public void resetPassword(String emiratesId, String userId, String password, String rePassword){
        SessionManager.getInstance(view.getActivity()).resetForgetPassword(emiratesId, userId, password, rePassword, new SessionManager.LoginListener() {
            @Override
            public void onSuccess() {
                view.showPasswordChangedDialog();
            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }
        });
    }

    public void release(){

    }
}
