/*
 * Runs the patient services dashboard's requests through manager singletons taken from the
 * fragment's activity, and routes each result or error to a matching fragment method. Every
 * callback first checks that the view is non-null and that detach() has not been called, so
 * responses arriving after detach() are dropped. The health card path also shows a progress dialog
 * on the main activity before its request and dismisses it in both callbacks. No method calls or
 * waits on another, so the requests run independently.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.DependentObject;
import ae.gov.jallanor.flagship.MVP.model.HealthCardResult;
import ae.gov.jallanor.flagship.MVP.model.LabOrder;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.baraem.BareamResponse;
import ae.gov.jallanor.flagship.MVP.model.dashboard.MostUsed;
import ae.gov.jallanor.flagship.MVP.model.managers.NewsManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.BaseActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.PatientServiceFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSHealthCardFragment;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PatientServicePresenter {
    /**
     * Starts false and is set only by detach(), and nothing resets it. Once it is set, later
     * results are ignored apart from the dialog dismissal in loadHealthCard.
     */
    private boolean detached;
    /**
     * Receives all results and supplies the activity used as context for each manager lookup.
     */
    private PatientServiceFragment view;

    public PatientServicePresenter(PatientServiceFragment view) {
        this.view = view;
    }

    public final PatientServiceFragment getView() {
        return this.view;
    }





    /**
     * Only the eligibility id goes to the manager. isDependent is not sent and is echoed to
     * showCovidVaccineStatus along with the server flags.
     */
    public final void checkCovidEligibility(String wPRID, boolean isDependent) {
        PatientServicesManager.getInstance(this.view.getActivity()).isCovidEligibleToProceed(wPRID, new PatientServicesManager.GetIsCovidEligibleToProceedListener() {

            @Override
            public void onFailure(String error) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().showErrorMessage(error);
                }
            }

            @Override
            public void onSuccess(String isEligibleString, boolean hasVaccineAppointment, boolean hasScreeningAppointment, boolean isBooster) {
                // The comparison ignores case, so "True" or "TRUE" count as eligible, while any
                // other text such as "yes" or "1" counts as not eligible. A null string would
                // throw here.
                boolean covidEligible = isEligibleString.toLowerCase().equals("true");
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().showCovidVaccineStatus(covidEligible, hasVaccineAppointment, hasScreeningAppointment, isDependent, isBooster);
                }
            }
        });
    }

    public final void loadBaraemLoginToken() {
        // The token request takes no arguments, and the whole response object goes to
        // onBareamResponse.
        SessionManager.getInstance(this.view.getActivity()).getBaraemLoginToken(new SessionManager.BareamListener() {

            @Override
            public void onFailure(String error) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().showErrorMessage(error);
                }
            }

            @Override
            public void onSuccess(BareamResponse  response) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().onBareamResponse( response);
                }
            }
        });
    }

    /**
     * Errors here go through hideProgressWithMessage rather than showErrorMessage. Success lands
     * in onTelemedicineAppointments, so these appointments stay apart from those that
     * loadUpcomingAppointments delivers.
     */
    public final void loadCovidUpcomingAppointments(String hcNumber) {
        PatientServicesManager.getInstance(this.view.getActivity()).getCovidUpcomingAppointments(hcNumber, new PatientServicesManager.GetAppointmentsListener() {

            @Override
            public void onFailure(String error) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().hideProgressWithMessage(error);
                }
            }

            @Override
            public void onSuccess(List<Appointment> appointments) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().onTelemedicineAppointments(appointments);
                }
            }
        });
    }

    public final void loadDependents(String hcNumber) {
        PatientServicesManager.getInstance(this.view.getActivity()).getDependentsBasicList(hcNumber, new PatientServicesManager.GetDependantsListListener() {

            @Override
            public void onFailure(String error) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    // Failure becomes an empty list, so the view always gets a list for dependents
                    // and never an error message.
                    PatientServicePresenter.this.getView().loadDependents(Collections.emptyList());
                }
            }

            @Override
            public void onSuccess(List<DependentObject> dependents) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().loadDependents(dependents);
                }
            }
        });
    }

    /**
     * The card number comes from the dependent item, so the item must be non-null. The dialog is
     * shown only when the fragment has a main activity, and before the request starts.
     */
    public final void loadHealthCard(Dependent item) {
        BaseActivity baseActivity = this.view.getMainActivity();
        if ( baseActivity != null) {
            baseActivity.showProgressDialog();
        }
        PatientServicesManager.getInstance(this.view.getActivity()).getHealthCardDetails(item.getHcNumber(), new PatientServicesManager.DigitalHealthCardResponseListener() {

            @Override
            public void onFailure(String error) {
                // Dismissal runs before the detach check, so the dialog closes even after
                // detach().
                BaseActivity baseActivity = PatientServicePresenter.this.getView().getMainActivity();
                if (baseActivity != null) {
                    baseActivity.dismissProgressDialog();
                }
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().showErrorMessage(error);
                }
            }

            @Override
            public void onSuccess(HealthCardResult  responseObject) {
                BaseActivity baseActivity = PatientServicePresenter.this.getView().getMainActivity();
                if (baseActivity != null) {
                    baseActivity.dismissProgressDialog();
                }
                // Navigation happens only while attached and the fragment has its activity. It
                // passes the card details and this dependent's health card number.
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached() && PatientServicePresenter.this.getView().getActivity() != null) {
                    DashboardNavigator.getInstance(PatientServicePresenter.this.getView().getActivity()).showFragment(PSHealthCardFragment.newInstance(responseObject, item.getHcNumber()));
                }
            }


        });
    }

    /**
     * Read by every callback; once true it stays true.
     */
    public final boolean isDetached() {
        return this.detached;
    }

    public final void loadLabOrders(String hcNumber) {
        PatientServicesManager.getInstance(this.view.getActivity()).getLabOrders(hcNumber, new PatientServicesManager.GetLabOrdersListener() {

            @Override
            public void onFailure(String error) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().showError(error);
                }
            }

            @Override
            public void onSuccess(List<LabOrder> labOrders) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().showLabOrders(labOrders);
                }
            }
        });
    }

    /**
     * Both lab order loaders report to the same showLabOrders and showError methods, so the view
     * cannot tell from the callback whose list it is. This variant sends both card numbers.
     */
    public final void loadLabOrdersForDependent(String hcNumber, String dependentHCNumber) {
        PatientServicesManager.getInstance(this.view.getActivity()).getLabOrdersForDependent(hcNumber, dependentHCNumber, new PatientServicesManager.GetLabOrdersListener() {

            @Override
            public void onFailure(String error) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().showError(error);
                }
            }

            @Override
            public void onSuccess(List<LabOrder> labOrders) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().showLabOrders(labOrders);
                }
            }
        });
    }

    public final void loadMostUsedServices( String category) {
        NewsManager.getInstance(this.view.getActivity()).getMostNewService(category, new NewsManager.GetMostUsedListener() {

            @Override
            public void onSuccess(ArrayList<MostUsed> mostUsed) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServiceFragment fragment = PatientServicePresenter.this.getView();
                    fragment.onMostUsedLoaded(mostUsed);
                }
            }

            // Failure is ignored and the view receives no call at all.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    public void detach() {
        // Only flips the flag and does not cancel requests already sent. Their callbacks still
        // arrive and are dropped by the checks.
        this.detached = true;
    }

    public final void loadPatientInfo( String hcNumber) {
        PatientServicesManager.getInstance(this.view.getActivity()).getPatientInfo(hcNumber, new PatientServicesManager.GetPatientInfoListener() {

            @Override
            public void onFailure(String error) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    // A failure reaches the view as a null user, so onUserInfoLoaded must cope
                    // with null.
                    PatientServicePresenter.this.getView().onUserInfoLoaded(null);
                }
            }

            @Override
            public void onSuccess(User user) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().onUserInfoLoaded(user);
                }
            }
        });
    }

    public final void loadUpcomingAppointments( String hcNumber,  boolean isDependent) {
        PatientServicesManager.getInstance(this.view.getActivity()).getUpcomingAppointments(hcNumber, new PatientServicesManager.GetAppointmentsListener() {

            @Override
            public void onFailure(String error) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().showError(error);
                }
            }

            @Override
            public void onSuccess(List<Appointment> appointments) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    // isDependent is not sent to the manager and only picks the view method: true
                    // routes the list to onFluAppointments, false to onAppointments.
                    if (isDependent) {
                        PatientServicePresenter.this.getView().onFluAppointments(appointments);
                    } else {
                        PatientServicePresenter.this.getView().onAppointments(appointments);
                    }
                }
            }
        });
    }

    public final void loadWprid( String hcNumber) {
        PatientServicesManager.getInstance(this.view.getActivity()).getWPRID(hcNumber, new PatientServicesManager.GetWPRIDListener() {

            @Override
            public void onFailure(String error) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    // As with patient info, a failure is reported as a null WPRID to
                    // selectPatientByWprid rather than as an error message.
                    PatientServicePresenter.this.getView().selectPatientByWprid(null);
                }
            }

            @Override
            public void onSuccess(String wprid) {
                if (PatientServicePresenter.this.getView() != null && !PatientServicePresenter.this.isDetached()) {
                    PatientServicePresenter.this.getView().selectPatientByWprid(wprid);
                }
            }
        });
    }
}
