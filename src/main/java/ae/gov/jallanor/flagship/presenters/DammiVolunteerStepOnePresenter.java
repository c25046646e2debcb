/*
 * Backs the first volunteer screen: it requests an OTP via CommonManager and submits an emergency
 * contact via DammiManager, and either failure goes to view.showError.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiVolunteerStepOneFragment;

public class DammiVolunteerStepOnePresenter {

    DammiVolunteerStepOneFragment view;

    public DammiVolunteerStepOnePresenter(DammiVolunteerStepOneFragment view) {
        this.view = view;
    }

    public void requestOtp(String otpCode) {
        // The code goes straight to getOTP. On success, the returned transaction number is what
        // view.showOtp receives.
        CommonManager.getInstance(view.getActivity()).getOTP(otpCode, new CommonManager.GetOtpListener() {
            @Override
            public void onFailure(String error) {
                view.showError(error);
            }

            @Override
            public void onSuccess(String txnNum) {
                view.showOtp(txnNum);
            }
        });
    }

    public void sendEmergencyContact(String name, String relation, String mobile) {
        // The three contact fields are sent as given. Only a successful send calls showStepThree,
        // and a failure calls showError alone.
        DammiManager.getInstance(view.getActivity()).sendContactForEmergency(name, relation, mobile,
                new DammiManager.SendContactForEmergencyListener() {
            @Override
            public void onFailure(String error) {
                view.showError(error);
            }

            @Override
            public void onSuccess() {
                view.showStepThree();
            }
        });
    }
}
