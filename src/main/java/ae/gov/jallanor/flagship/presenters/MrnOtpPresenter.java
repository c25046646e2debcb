/*
 * Sends an OTP tied to a medical record number and checks the code entered for it, through
 * CommonManager. A send reports its response to onResendSuccess, a successful check calls
 * deliverCode, and any failure shows the error text.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPMrnFragment;

public class MrnOtpPresenter {

    OTPMrnFragment fragment;

    public MrnOtpPresenter(OTPMrnFragment fragment) {
        this.fragment = fragment;
    }

    public void requestMrnOtp(String mrn) {
        CommonManager.getInstance(fragment.getActivity()).getMrnOTP(mrn, new CommonManager.GetOtpListener() {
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
     * Only the verification callbacks check fragment for null. The success response is discarded,
     * since deliverCode takes no argument.
     */
    public void verifyMrnOtp(String mrn, String code) {
        CommonManager.getInstance(fragment.getActivity()).verifyMrnOtp(mrn, code, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String response) {
                if (fragment != null)
                    fragment.deliverCode();
            }

            @Override
            public void onFailure(String error) {
                if (fragment != null)
                fragment.showError(error);
            }
        });
    }
}
