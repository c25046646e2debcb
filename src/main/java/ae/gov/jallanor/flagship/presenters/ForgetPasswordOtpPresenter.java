/*
 * Sends and checks the OTP for the forgotten-password flow. A logged-in user gets an email OTP
 * with no identifier taken from the screen. For a guest, the mobile or email is mapped into a pair
 * of arguments with "null" in the unused slot, and SMS requests always use that pair. Verification
 * forwards every identifier plus the code and type, and success submits the OTP screen. Failures
 * go to showError and resend successes to onResendSuccess.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPForgetPasswordFragment;

public class ForgetPasswordOtpPresenter {

    OTPForgetPasswordFragment fragment;

    public ForgetPasswordOtpPresenter(OTPForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void requestForgetPasswordOtp(boolean isMobile, String text) {
        // The login check picks the route. When the user is logged in, isMobile and text are not
        // used at all.
        if (CacheManager.getInstance(fragment.getActivity()).isLoggedIn()) {
            CommonManager.getInstance(fragment.getActivity()).getChangePasswordEmailOTPLoggedin(new CommonManager.GetOtpListener() {
                @Override
                public void onSuccess(final String response) {
                    fragment.onResendSuccess(response);
                }

                @Override
                public void onFailure(final String error) {
                    fragment.showError(error);
                }
            });
        } else {
            // The identifier that is not used is sent as the literal "null".
            String mobile = isMobile ? "null" : text;
            // With isMobile true, text goes into email and "null" into mobile. With isMobile
            // false, text goes into mobile and "null" into email.
            String email = !isMobile ? "null" : text;
            CommonManager.getInstance(fragment.getActivity()).getForgetPasswordEmailOTP(mobile, email, new CommonManager.GetOtpListener() {
                @Override
                public void onSuccess(final String response) {
                    fragment.onResendSuccess(response);
                }

                @Override
                public void onFailure(final String error) {
                    fragment.showError(error);
                }
            });
        }
    }

    public void requestForgetPasswordSmsOtp(boolean isMobile, String text) {
        // Uses the same mapping as the guest branch above, but it is sent whatever the login
        // state.
        String mobile = isMobile ? "null" : text;
        String email = !isMobile ? "null" : text;
        CommonManager.getInstance(fragment.getActivity()).getForgetPasswordSMSOTP(mobile, email, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(final String response) {
                fragment.onResendSuccess(response);
            }

            @Override
            public void onFailure(final String error) {
                fragment.showError(error);
            }
        });
    }

    public void dispose() {

    }

    /**
     * All five values go to the five-argument verifyOtp overload in the order received; the
     * response string is not used.
     */
    public void verifyForgetPasswordOtp(String username, String email, String mobile, String code, String type) {
        CommonManager.getInstance(fragment.getActivity()).verifyOtp(username, email, mobile, code, type, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String response) {
                if (fragment != null)
                fragment.submitOtp();
            }

            @Override
            public void onFailure(String error) {
                if (fragment != null)
                fragment.showError(error);
            }
        });
    }
}
