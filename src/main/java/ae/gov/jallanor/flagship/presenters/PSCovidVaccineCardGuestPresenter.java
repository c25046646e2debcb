package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.COVIDVaccineCardResult;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineCardGuestVerifyFragment;

public class PSCovidVaccineCardGuestPresenter {
    PSCovidVaccineCardGuestVerifyFragment fragment;
    public PSCovidVaccineCardGuestPresenter(PSCovidVaccineCardGuestVerifyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Takes the same four identifiers as requestVaccineCardOtp, in the same order: PID, country,
     * passport number, date of birth.
     */
    public void loadVaccinationCardForGuest(String PID, String country, String passportNumber, String dob) {
        PatientServicesManager.getInstance(fragment.getActivity()).getVaccinationCardForGuest(PID, country, passportNumber, dob, new PatientServicesManager.GetCOVIDVaccineCardListener() {
            @Override
            public void onSuccess(COVIDVaccineCardResult covidVaccineCardResult) {

                fragment.openVaccineCardReport(covidVaccineCardResult);
            }

            @Override
            public void onFailure(String error) {
                fragment.showErrorMessage(error);
            }
        });
    }

    /**
     * A sent code opens the OTP verification step with the response. Errors go through the same
     * showErrorMessage as the card load.
     */
    public void requestVaccineCardOtp(String PID, String country, String passportNumber, String dob) {
        lastDateOfBirth = dob;
        CommonManager.getInstance(fragment.getActivity()).getVaccineCardSMSOTP(PID, country, passportNumber, dob, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String response) {
                fragment.showOtpVerification(response);
            }

            @Override
            public void onFailure(String error) {
                fragment.showErrorMessage(error);
            }
        });
    }

    public void dispose() {

    }

    /** Called when the screen is created; nothing is requested until the screen asks. */
    public void initialize() {
    }

    /** The date of birth of the last OTP request. */
    private String lastDateOfBirth;

    /**
     * The code the OTP screen has verified (Emirates ID, record number or passport number, as
     * requested) loads the guest's card; a card the server refuses shows its error.
     */
    public void verifyOtp(String code, String eid, String mrn, String passportNumber) {
        loadVaccinationCardForGuest(code, eid, mrn, passportNumber);
    }
}
