/*
 * Drives the one-time-password screen through the CommonManager singleton. The fragment can
 * request a code by id or by email, then verify the code the user typed. Both request methods use
 * the same listener type and report success through onResendSuccess. Verification instead hands
 * the original id back through deliverCode. Every failure goes to showError, and each callback
 * first checks that the view is non-null.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPV2Fragment;

public class OTPPresenter {

    OTPV2Fragment view;

    public OTPPresenter(OTPV2Fragment view) {
        this.view = view;
    }

    public void release() {
    }

    public void requestOtp(String id) {
        CommonManager.getInstance(view.getActivity()).getOTP(id, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String result) {
                if (view != null)
                    view.onResendSuccess(result);
            }

            @Override
            public void onFailure(String message) {
                if (view != null)
                    view.showError(message);
            }
        });
    }

    /**
     * Follows the same flow as requestOtp but sends the code to an email address. The fragment
     * gets the same onResendSuccess call, so it cannot tell which channel produced it.
     */
    public void requestOtpByMail(String email){
        CommonManager.getInstance(view.getActivity()).getOTPMail(email, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String result) {
                if (view != null)
                    view.onResendSuccess(result);
            }

            @Override
            public void onFailure(String message) {
                if (view != null)
                    view.showError(message);
            }
        });
    }

    /**
     * On success the server's message is ignored. The fragment receives the id captured from this
     * method's parameter, so it learns which id was verified.
     */
    public void verifyOtp(String id, String otp) {
        CommonManager.getInstance(view.getActivity()).verifyOtp(id, otp, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String message) {
                if (view != null)
                    view.deliverCode(id);
            }

            @Override
            public void onFailure(String message) {
                if (view != null)
                    view.showError(message);
            }
        });
    }

}
