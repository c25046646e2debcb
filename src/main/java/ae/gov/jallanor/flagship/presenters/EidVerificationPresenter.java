/*
 * Requests an OTP for a mobile number or email during Emirates ID verification, using the same
 * CommonManager.getAppointmentSMSOTP call as AppointmentOtpPresenter. Success passes the response
 * to showOtpSent and failure passes the error to showErrorMessage; dispose has an empty body.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineEIDVerificationFragment;

public class EidVerificationPresenter {

    PSCovidVaccineEIDVerificationFragment fragment;

    public EidVerificationPresenter(PSCovidVaccineEIDVerificationFragment fragment) {
        this.fragment = fragment;
    }

    public void requestAppointmentOtp(String mobileOrEmail) {
        CommonManager.getInstance(fragment.getActivity()).getAppointmentSMSOTP(mobileOrEmail, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String response) {
                fragment.showOtpSent(response);
            }

            @Override
            public void onFailure(String error) {
                fragment.showErrorMessage(error);
            }
        });
    }

    public void dispose() {

    }

}
