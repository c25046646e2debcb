/*
 * Loads the dashboard content for the home fragment through singleton managers: alerts, news,
 * most-used services, upcoming or flu appointments, a Baraem login token and COVID eligibility.
 * Each result goes to a matching fragment method. Every callback first checks that getView() is
 * non-null and the detached flag is false, so attach() and detach() decide whether late replies
 * reach the screen. The flag starts false, so results are delivered until detach() is called.
 * Failures of alerts, news and most-used services are dropped, while the other failures are shown
 * through the fragment.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.New;
import ae.gov.jallanor.flagship.MVP.model.baraem.BareamResponse;
import ae.gov.jallanor.flagship.MVP.model.dashboard.AlertNews;
import ae.gov.jallanor.flagship.MVP.model.dashboard.MostUsed;
import ae.gov.jallanor.flagship.MVP.model.managers.NewsManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.DHAHomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName DHAHomePresenter
 * @Synopsis here you write down all your WebServices Calling Actions
 **/

public final class DHAHomePresenter {


    /**
     * Set once in the constructor; each load method uses its activity as the manager context, and
     * each callback reports back to it.
     */
    private DHAHomeFragment view;
    /**
     * Gate for all callbacks: true between detach() and the next attach(), and every reply
     * arriving in that window is discarded.
     */
    private boolean detached;

    public DHAHomePresenter(DHAHomeFragment view) {
        this.view = view;
    }

    public final void loadAlerts() {
        NewsManager.getInstance(view.getActivity()).getAlert(new NewsManager.GetAlertListener() {
            @Override
            public void onSuccess(AlertNews news) {
                if (getView() != null && !isDetached()) {
                    getView().showAlert(news);
                }
            }

            // Alert errors are ignored; the fragment is not told.
            @Override
            public void onFailure(String error) {

            }
        });
    }

    public final void loadBaraemToken() {
        // Both outcomes reach the fragment: an error text through onMessage, and the whole token
        // response through openDdstScreen.
        SessionManager.getInstance(view.getActivity()).getBaraemLoginToken(new SessionManager.BareamListener() {
            @Override
            public void onFailure(String message) {
                if (getView() != null && !isDetached()) {
                    getView().onMessage(message);
                }
            }

            @Override
            public void onSuccess(BareamResponse response) {
                if (getView() != null && !isDetached()) {
                    getView().openDdstScreen(response);
                }
            }
        });
    }

    public final void loadMostUsedServices(String category) {

        NewsManager.getInstance(view.getActivity()).getMostNewService(category, new NewsManager.GetMostUsedListener() {
            @Override
            public void onSuccess(ArrayList<MostUsed> mostUsed) {
                if (getView() != null && !isDetached()) {
                    getView().showMostUsedServices(mostUsed);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public final void loadNews() {
        NewsManager.getInstance(view.getActivity()).getNewss(new NewsManager.GetNewsListener() {
            @Override
            public void onSuccess(ArrayList<New> news) {
                if (getView() != null && !isDetached()) {
                    getView().showNews(news);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * The flu flag is read only when the reply arrives, to pick the fragment method; the same
     * service call serves both lists.
     */
    public final void loadUpcomingAppointments(String patientId, boolean flu) {
        PatientServicesManager.getInstance(view.getActivity()).getUpcomingAppointments(patientId, new PatientServicesManager.GetAppointmentsListener() {
            @Override
            public void onFailure(String message) {
                if (getView() != null && !isDetached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onSuccess(List<Appointment> appointments) {
                if (getView() != null && !isDetached()) {
                    // Example: flu true sends the list to showFluAppointments, and false sends it
                    // to showFutureAppointments.
                    if (flu) {
                        getView().showFluAppointments(appointments);
                    } else {
                        getView().showFutureAppointments(appointments);
                    }
                }
            }
        });
    }

    public final DHAHomeFragment getView() {
        return view;
    }

    /**
     * isManualApproval is not used here; it is passed through unchanged as the fourth argument
     * of handleCovidStatus.
     */
    public final void checkCovidEligibility(String patientId, final boolean isManualApproval) {

        // The reply carries eligibility as text plus three flags, and handleCovidStatus receives
        // them with isManualApproval placed before isBooster.
        PatientServicesManager.getInstance(view.getActivity()).isCovidEligibleToProceed(patientId, new PatientServicesManager.GetIsCovidEligibleToProceedListener() {
            @Override
            public void onFailure(String message) {
                if (getView() != null && !isDetached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onSuccess(String eligibleText, boolean hasVaccineAppointment, boolean hasScreeningAppointment, boolean isBooster) {
                // Because the text is lowercased first, "True" and "TRUE" count as eligible; any
                // other text, such as "yes" or "false", gives false.
                boolean isEligible = eligibleText.toLowerCase().equals("true");
                if (getView() != null && !isDetached()) {
                    getView().handleCovidStatus(isEligible, hasVaccineAppointment, hasScreeningAppointment, isManualApproval, isBooster);
                }
            }
        });
    }

    /**
     * Read by every callback before it touches the view.
     */
    public final boolean isDetached() {
        return detached;
    }

    /**
     * Re-enables delivery after detach(); nothing is reloaded, so replies discarded while detached
     * stay lost.
     */
    public void attach() {
        detached = false;
    }

    public void detach() {
        detached = true;
    }
}
