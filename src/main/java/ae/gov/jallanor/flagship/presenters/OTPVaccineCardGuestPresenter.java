/*
 * Handles the guest vaccine-card OTP step through CommonManager. One method asks for an SMS code
 * using two ids, a birth date and a fourth value. The other verifies the entered code against the
 * same identity fields. A successful verification only triggers submitEnteredOtp on the fragment
 * and discards the server message. Failures from either call go to showError.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPVaccineCardGuestFragment;

public class OTPVaccineCardGuestPresenter {

    OTPVaccineCardGuestFragment view;

    public OTPVaccineCardGuestPresenter(OTPVaccineCardGuestFragment view) {
        this.view = view;
    }

    public void release() {
    }

    public void verifyVaccineCardOtp(String firstId,String secondId, String birthDate, String otp) {

        CommonManager.getInstance(view.getActivity()).verifyVaccineCardOtp(firstId,secondId,birthDate, otp, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String message) {
                if (view != null)
                    view.submitEnteredOtp();
            }

            @Override
            public void onFailure(String message) {
                if (view != null)
                    view.showError(message);
            }
        });

    }

    public void requestVaccineCardOtp(String firstId,String secondId, String birthDate, String mrm) {

        // The manager's reply text is handed to onOtpResent as it arrives. These callbacks call
        // the fragment without the null check used in verification.
        CommonManager.getInstance(view.getActivity()).getVaccineCardSMSOTP(firstId,secondId,birthDate, mrm, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String message) {
                view.onOtpResent(message);
            }

            @Override
            public void onFailure(String message) {
                view.showError(message);
            }
        });

    }
}
