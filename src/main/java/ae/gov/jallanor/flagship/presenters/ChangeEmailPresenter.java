/*
 * Handles the change-email screen in two requests. requestEmailOtp asks for a one-time code for
 * the given address and opens the OTP screen with the manager's message. updateUser saves the
 * edited user through the session manager and shows success. Both failures go to the same
 * showErrorMessage, and both look up their manager through view.getActivity().
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.ChangeEmailFragment;

public class ChangeEmailPresenter {
    ChangeEmailFragment view;
    public ChangeEmailPresenter(ChangeEmailFragment view)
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
    /**
     * Only success or an error message comes back; the saved user itself is not returned to the
     * view.
     */
    public void updateUser(User user)
    {
        SessionManager.getInstance(view.getActivity()).updateUser(user, new SessionManager.LoginListener() {
            @Override
            public void onSuccess() {
                view.showUpdateSuccess();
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
