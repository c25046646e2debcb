/*
 * Sends an appointment OTP to a mobile number or email, then checks the code the user enters,
 * through the CommonManager instance for the fragment's activity. Each call is asynchronous, and
 * listener callbacks hand the server's reply or error text back to the fragment.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPAppointmentGuestFragment;

public class AppointmentOtpPresenter {

    OTPAppointmentGuestFragment fragment;

    public AppointmentOtpPresenter(OTPAppointmentGuestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment is read before the request is made, so it must be set when this is called. The
     * callbacks below do not check it again.
     */
    public void requestAppointmentOtp(String mobileOrEmail) {
        CommonManager.getInstance(fragment.getActivity()).getAppointmentSMSOTP(mobileOrEmail, new CommonManager.GetOtpListener() {

            @Override
            public void onSuccess(String response) {
                fragment.resetOtpInput(response);
            }

            @Override
            public void onFailure(String error) {
                fragment.showErrorMessage(error);
            }
        });
    }

    public void verifyAppointmentOtp(String mobileOrEmail, String otp) {
        CommonManager.getInstance(fragment.getActivity()).verifyAppointmentOtp(mobileOrEmail, otp, new CommonManager.GetOtpAppointmentListener() {
            // Only the Dependent is passed on to submitOtp; the response string is dropped.
            @Override
            public void onSuccess(String response, Dependent dependent) {
                if (fragment != null)
                    fragment.submitOtp(dependent);
            }

            @Override
            public void onFailure(String error) {
                if (fragment != null)
                    fragment.showErrorMessage(error);

            }
        });
    }

    public void dispose() {

    }

}
