/*
 * Supports the health-card renewal option screen in two steps. First it fetches the dependants of
 * a health-card number. Then it enriches one chosen dependant with expiry and renewal data before
 * handing it back as the first dependant. The second step calls setFirstDependent on success and
 * on failure, passing the dependant unchanged on failure, so the screen can go on either way.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.DependentObject;
import ae.gov.jallanor.flagship.MVP.model.dashboard.PatientQueryResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSRenewHCSelectOptionFragment;
import ae.gov.jallanor.flagship.Utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RenewHCPresenter {

    PSRenewHCSelectOptionFragment fragment;

    public RenewHCPresenter(PSRenewHCSelectOptionFragment fragment) {
        this.fragment = fragment;
    }

    public void loadDependents(String hcNumber) {
        PatientServicesManager
                .getInstance(fragment.getActivity())
                .getDependentsList(hcNumber, new PatientServicesManager.GetDependantsListListener() {
                    @Override
                    public void onFailure(String error) {
                        fragment.showErrorMessage(error);
                    }

                    @Override
                    public void onSuccess(List<DependentObject> dependentList) {
                        fragment.loadDependents(dependentList);
                    }
                });
    }

    public void loadExpiryInfo(Dependent dependent) {
        PatientServicesManager
                .getInstance(fragment.getActivity())
                .getDependentsListExpiryInfos(Arrays.toString(new String[]{dependent.getHcNumber()}), new PatientServicesManager.GetPatientFetchQueryListener() {
                    @Override
                    public void onFailure(String error) {
                        fragment.setFirstDependent(dependent);
                    }

                    @Override
                    public void onSuccess(ArrayList<PatientQueryResult> patientListResult) {

                        try {
                            // Only the first result is used. An empty list throws here and is
                            // caught, leaving the dependant untouched, and a failure partway
                            // through keeps the fields already set.
                            PatientQueryResult item = patientListResult.get(0);
                            dependent.setHcValidity(item.getValidaty());
                            dependent.setRenewable(item.getIsRenewable());
                            dependent.setHcExpiryDate(item.getPatient().getEnvelope().getBody().getPatientInfoRS().getHCExpiryDate());
                            // The DOB from the response is only a fallback: it is replaced by the
                            // signed-in user's DOB, converted from yyyy-MM-dd to dd/MM/yyyy in
                            // English, so 1990-04-15 becomes 15/04/1990. If reading or parsing
                            // that DOB throws, value keeps whatever it held at that point.
                            String value = item.getPatient().getEnvelope().getBody().getPatientInfoRS().getDOB();
                            try {
                                value= SessionManager.getInstance(fragment.getContext()).currentUser.getDOB();
                                if (value != null && !value.isEmpty()){
                                    value = Utils.DateUtils2.formatDateLocale(Utils.DateUtils2.parseDate(value,"yyyy-MM-dd"),"dd/MM/yyyy", Locale.ENGLISH);
                                }
                            } catch (Exception e) {
                            }
                            dependent.setDOB(value);
                            dependent.setNatCode(item.getPatient().getEnvelope().getBody().getPatientInfoRS().getNatCode());
                        } catch (Exception ex) {

                        }
                        fragment.setFirstDependent(dependent);
                    }
                });
    }

    /** Called when the screen is created; the dependants are requested when the screen asks. */
    public void init() {
    }

    public void release() {

    }
}
