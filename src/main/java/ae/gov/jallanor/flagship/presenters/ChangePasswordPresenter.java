/*
 * Drives the change-password screen. requestOtpLoggedIn asks the common manager for a
 * change-password code and opens the OTP screen with its message. resetPassword sends the old and
 * new passwords with the username through the session manager and ends in a success dialog. Errors
 * from both go to showErrorMessage.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.ChangePasswordFragment;

public class ChangePasswordPresenter {
    ChangePasswordFragment view;
    public ChangePasswordPresenter(ChangePasswordFragment view)
    {
        this.view = view;
    }
    public void resetPassword(String oldPassword,String password,String username)
    {
        // The second argument is passed as null; only the old password, new password and username
        // come from the caller.
        SessionManager.getInstance(view.getActivity()).resetForgetPassword(oldPassword, null, password, username, new SessionManager.LoginListener() {
            @Override
            public void onSuccess() {
                view.showSuccessDialog();
            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }
        });
    }
    public void requestOtpLoggedIn(String oldPassword)
    {
        CommonManager.getInstance(view.getActivity()).getChangePasswordEmailOTPLoggedin(new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String message) {
                view.showOtpScreen(message);
            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }
        });

    }
    /** Called when the screen is created; the presenter holds nothing until a request. */
    public void onCreate() {
    }

    public void onDestroy() {}
}
