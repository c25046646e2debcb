/*
 * Fetches one past appointment's details by username and appointment ID and hands the result, or
 * the error text, to the details fragment.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.AppointmentDetails;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSPastAppointmentDetailsFragment;

public class PastAppointmentDetailsPresenter {
    PSPastAppointmentDetailsFragment view;
    public PastAppointmentDetailsPresenter(PSPastAppointmentDetailsFragment view)
    {
        this.view = view;
    }
    public void loadPastAppointmentDetails(String username,String id)
    {
        // The manager is looked up through view.getActivity() when the call is made, so the
        // fragment has to be attached at that point.
        PatientServicesManager.getInstance(view.getActivity()).getPastAppointmentDetails(username, id, new PatientServicesManager.GetAppointmentDetailsListener() {
            @Override
            public void onSuccess(AppointmentDetails details) {
                view.showAppointmentDetails(details);
            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }
        });
    }

    public void onDestroy() {}
}
