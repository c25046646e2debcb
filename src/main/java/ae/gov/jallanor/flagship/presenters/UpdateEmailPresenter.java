/*
 * Handles the update-email screen. requestEmailOtp asks for a code for the given address and opens
 * the OTP screen. updateUser saves the user through the session manager and then calls submitEmail
 * on the view rather than showing a success message.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.HCUpdateEmailFragment;

public class UpdateEmailPresenter {
    HCUpdateEmailFragment view;
    public UpdateEmailPresenter(HCUpdateEmailFragment view)
    {
        this.view = view;
    }
    public void requestEmailOtp(String email)
    {
        CommonManager.getInstance(view.getActivity()).getOTPMail(email, new CommonManager.GetOtpListener() {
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

    public void updateUser(User user)
    {
        SessionManager.getInstance(view.getActivity()).updateUser(user, new SessionManager.LoginListener() {
            @Override
            public void onSuccess() {
                view.submitEmail();
            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }
        });
    }
    /**
     * This starts no request of its own; it calls the view's requestOtp.
     */
    public void verifyEmail(String otp)
    {
        view.requestOtp();
    }

    public void onDestroy() {}
}
