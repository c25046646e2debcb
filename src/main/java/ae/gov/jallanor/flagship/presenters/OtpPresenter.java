/*
 * Requests an OTP by mobile number or by email and verifies a code for a mobile number, all
 * through CommonManager. Both request paths share the fragment's onResendSuccess and showError,
 * and every callback checks that fragment is still set. A successful check calls the fragment's
 * onTimerFinished and passes no data.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPFragment;

public class OtpPresenter {

    OTPFragment fragment;

    public OtpPresenter(OTPFragment fragment) {
        this.fragment = fragment;
    }

    public void requestOtp(String mobile) {
        CommonManager.getInstance(fragment.getActivity()).getOTP(mobile, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(final String response) {
                if (fragment != null)
                    fragment.onResendSuccess(response);
            }

            @Override
            public void onFailure(final String error) {
                if (fragment != null)
                    fragment.showError(error);
            }
        });
    }

    /**
     * Differs from requestOtp only in calling getOTPMail with an email address.
     */
    public void requestMailOtp(String email) {
        CommonManager.getInstance(fragment.getActivity()).getOTPMail(email, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(final String response) {
                if (fragment != null)
                    fragment.onResendSuccess(response);
            }

            @Override
            public void onFailure(final String error) {
                if (fragment != null)
                    fragment.showError(error);
            }
        });

    }

    public void dispose() {

    }

    /**
     * The two-argument verifyOtp takes the mobile value, and this class has no email variant of
     * it. The response string is discarded.
     */
    public void verifyOtp(String mobile, String code) {
        CommonManager.getInstance(fragment.getActivity()).verifyOtp(mobile, code, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String response) {
                if (fragment != null)
                    fragment.onTimerFinished();
            }

            @Override
            public void onFailure(String error) {
                if (fragment != null)
                fragment.showError(error);
            }
        });
    }
}
