/*
 * Gathers what the patient-selection step of booking needs: the user's dependants, the user's own
 * record and their upcoming appointments. Each is fetched separately and delivered to the
 * fragment. A detached flag, set by detach(), makes every callback drop its result, so responses
 * that arrive after the screen stops listening never touch it. Failures are softened where the
 * screen can carry on: a failed dependants load builds an empty list, and a failed or PHC-less
 * patient record reaches the view as null.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.DependentObject;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.hfpappointment.HFPBookAppointmentPatientSelectionFragment;

import java.util.ArrayList;
import java.util.List;

public class BookAppointmentPatientSelectionPresenter {
    HFPBookAppointmentPatientSelectionFragment view;
    // Once set, results arriving later are no longer passed to the view.
    boolean detached;
    public BookAppointmentPatientSelectionPresenter(HFPBookAppointmentPatientSelectionFragment view)
    {
        this.view = view;
        detached=false;
    }
    public void loadDependants(String username)
    {
        PatientServicesManager.getInstance(view.getActivity()).getDependentsListFetch(username, new PatientServicesManager.GetDependantsListListener() {
            @Override
            public void onSuccess(List<DependentObject> dependants) {
                if(view!=null&&!detached)
                    view.buildDependentList(dependants);
            }

            @Override
            public void onFailure(String error) {
                // An empty list still lets the view build its dependant list, just with no
                // entries.
                if(view!=null&&!detached)
                    view.buildDependentList(new ArrayList<DependentObject>());

            }
        });
    }

    public void loadPatientInfo(String username)
    {
        PatientServicesManager.getInstance(view.getActivity()).getPatientInfo(username, new PatientServicesManager.GetPatientInfoListener() {
            @Override
            public void onSuccess(User user) {
                if(view!=null&&!detached) {
                    // A user without a PHC value is treated like a failed load, so
                    // onUserLoaded(null) is the single signal for an unusable record.
                    if(user.getPhc()!=null)
                        view.onUserLoaded(user);
                    else
                        view.onUserLoaded(null);
                }
            }

            @Override
            public void onFailure(String error) {


                if(view!=null&&!detached)
                    view.onUserLoaded(null);
            }
        });
    }
    public void loadUpcomingAppointments(String username)
    {
        PatientServicesManager.getInstance(view.getActivity()).getUpcomingAppointments(username, new PatientServicesManager.GetAppointmentsListener() {
            @Override
            public void onSuccess(List<Appointment> appointments) {
                if(view!=null&&!detached)
                    view.setAppointments(appointments);
            }

            @Override
            public void onFailure(String error) {
                if(view!=null&&!detached)
                    view.showErrorMessage(error);
            }
        });
    }

    /**
     * One-way: nothing clears the flag, so a detached presenter stays silent from then on and a
     * new one is needed.
     */
    public void detach()
    {
        detached = true;
    }
}
