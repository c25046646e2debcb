/*
 * Drives step two of volunteer registration. It requests an OTP for a mobile number, verifies the
 * entered code, and separately sends an emergency contact. Each success moves the fragment on
 * (resend confirmation, registration submit or step three), and every failure goes to the
 * fragment's showError.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiVolunteerStepTwoFragment;

public class DammiVolunteerPresenter {
    DammiVolunteerStepTwoFragment fragment;
    public DammiVolunteerPresenter(DammiVolunteerStepTwoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Uses the same CommonManager.getOTP call as OtpPresenter.requestOtp and passes the response
     * text to onResendSuccess.
     */
    public void requestOtp(String mobile) {
        CommonManager.getInstance(fragment.getActivity()).getOTP(mobile, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String response) {
                fragment.onResendSuccess(response);
            }

            @Override
            public void onFailure(String error) {
                fragment.showError(error);
            }
        });
    }

    /**
     * All three values are forwarded as given. Success carries no data and only advances the
     * fragment to step three.
     */
    public void sendEmergencyContact(String name, String relation, String mobile) {
        DammiManager.getInstance(fragment.getActivity()).sendContactForEmergency(name, relation, mobile, new DammiManager.SendContactForEmergencyListener() {
            @Override
            public void onSuccess() {
                fragment.goToStepThree();
            }

            @Override
            public void onFailure(String error) {
                fragment.showError(error);
            }
        });
    }

    public void verifyOtp(String mobile, String code) {
        CommonManager.getInstance(fragment.getActivity()).verifyOtp(mobile, code, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String response) {
                // The response string is ignored; success alone triggers submitRegistration.
                fragment.submitRegistration();
            }

            @Override
            public void onFailure(String error) {
                fragment.showError(error);
            }
        });
    }
}
