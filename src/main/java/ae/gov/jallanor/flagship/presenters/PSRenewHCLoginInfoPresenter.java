/*
 * Drives the health-card renewal login. verifyHealthCard checks the card and national code and, on
 * success, chains into requestOtp, whose patient id goes to onOtpSent. loadDependentExpiry fills a
 * Dependent with validity, renewability, expiry, birth date and national code from an expiry
 * query. loadRegisteredPatient fetches registration info for a card and national code. Errors go
 * to showError, but only the verify failure checks the view for null first.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.PatientRegistered;
import ae.gov.jallanor.flagship.MVP.model.dashboard.PatientQueryResult;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSRenewHCLoginInfoFragment;
import ae.gov.jallanor.flagship.Utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PSRenewHCLoginInfoPresenter {

    PSRenewHCLoginInfoFragment view;

    public PSRenewHCLoginInfoPresenter(PSRenewHCLoginInfoFragment view)
    {
        this.view=view;
    }

    public void verifyHealthCard(String health_card, String national_code)
    {
        PatientServicesManager.getInstance(view.getActivity()).checkHealthExist(health_card, national_code, new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String msg) {
                // The OTP is requested only after the card check succeeds, and for the same health
                // card.
                requestOtp(health_card);
            }

            @Override
            public void onFailure(String error) {
                if(view!=null)
                {
                    view.showError(error);
                }
            }
        });

    }

    public void loadDependentExpiry(final Dependent dependent)
    {
        // The single card number is wrapped in an array and sent as its Arrays.toString text, e.g.
        // "[123]" for card 123.
        String[] HCs = new String[1];
        HCs[0] = dependent.getHcNumber();
        PatientServicesManager.getInstance(view.getActivity()).getDependentsListExpiryInfos(Arrays.toString(HCs), new PatientServicesManager.GetPatientFetchQueryListener() {
            @Override
            public void onSuccess(ArrayList<PatientQueryResult> patientQueryResultArrayList) {
                // An exception anywhere here, such as an empty list at get(0) or a null along the
                // getPatient chain, stops filling at that point. Fields set before it keep their
                // new values.
                try {
                    PatientQueryResult patientInfoRS = patientQueryResultArrayList.get(0);
                    // Validity and renewability are set before the nested envelope lookups, so
                    // they survive a failure further down.
                    dependent.setHcValidity(patientInfoRS.getValidaty());
                    dependent.setRenewable(patientInfoRS.getIsRenewable());
                    dependent.setHcExpiryDate(patientInfoRS.getPatient().getEnvelope().getBody().getPatientInfoRS().getHCExpiryDate());
                    String dobTemp = patientInfoRS.getPatient().getEnvelope().getBody().getPatientInfoRS().getDOB();
                    try {
                        if (dobTemp != null && !dobTemp.isEmpty()) {
                            // The birth date is reparsed from yyyy-MM-dd into dd/MM/yyyy with the
                            // English locale, e.g. 1990-04-07 becomes 07/04/1990. A parse error is
                            // swallowed and the DOB is left unchanged.
                            dobTemp = Utils.DateUtils2.formatDateLocale(Utils.DateUtils2.parseDate(dobTemp, "yyyy-MM-dd"), "dd/MM/yyyy", Locale.ENGLISH);
                            dependent.setDOB(dobTemp);
                        }
                    } catch (Exception e) {
                    }
                    // Set outside the inner try, so a bad birth date does not stop the national
                    // code from being stored.
                    dependent.setNatCode(patientInfoRS.getPatient().getEnvelope().getBody().getPatientInfoRS().getNatCode());


                } catch (Exception e) {

                }

                // Runs after the outer catch, so the dependent goes back to the fragment whether
                // or not filling finished.
                view.onDependentRenewed(dependent);

            }

            @Override
            public void onFailure(String msg) {
                // On failure the dependent goes back exactly as it was passed in.
                view.onDependentRenewed(dependent);

            }
        });
    }

    public void requestOtp(String healthCard)
    {
        CommonManager.getInstance(view.getActivity()).getMrnOTP(healthCard, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String patientId) {
                // The success value of the OTP call is a patient id, passed to the fragment
                // unchanged.
                view.onOtpSent(patientId);
            }

            @Override
            public void onFailure(String error) {
                view.showError(error);
            }
        });
    }

    public void loadRegisteredPatient(String hc, String nationalCode)
    {
        PatientServicesManager.getInstance(view.getActivity()).getPatientRegisteredForHC(hc, nationalCode, new PatientServicesManager.GetPatientRegisteredInfoListener() {
            @Override
            public void onSuccess(PatientRegistered patientRegistered) {
                view.onPatientLoaded(patientRegistered);
            }

            @Override
            public void onFailure(String error) {
                view.showError(error);
            }
        });
    }

    public void release()
    {

    }
}
