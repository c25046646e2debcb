/*
 * Drives the sign-up screen by turning two remote requests into calls on the fragment: an emailed
 * one-time code, whose value goes to the OTP screen, and a registration with the user's details
 * and password. Each failure text is handed unchanged to the fragment's error display.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.CreateAccountFragment;

public class CreateAccountPresenter {

    CreateAccountFragment fragment;

    public CreateAccountPresenter(CreateAccountFragment fragment){
        this.fragment=fragment;
    }

    public void onDetach() {
    }

    /**
     * The OTP returned by the mail request goes straight to showOtpScreen; the presenter keeps
     * nothing.
     */
    public void requestMailOtp(String email){
        CommonManager.getInstance(fragment.getActivity()).getOTPMail(email, new CommonManager.GetOtpListener() {

            @Override
            public void onSuccess(String otp) {
                fragment.showOtpScreen(otp);
            }

            @Override
            public void onFailure(String error) {
                fragment.showErrorMessage(error);

            }
        });
    }

    public void registerUser(User user, String password){

        // Only the success branch is posted to the UI thread; the failure branch calls
        // showErrorMessage directly from inside the callback.
        SessionManager.getInstance(fragment.getActivity()).register(user, password,new SessionManager.LoginListener() {

            @Override
            public void onSuccess() {
                // The client answers on its own thread; the next step changes the screens.
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.continueAfterTerms();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                fragment.showErrorMessage(message);
            }
        });
    }

}
