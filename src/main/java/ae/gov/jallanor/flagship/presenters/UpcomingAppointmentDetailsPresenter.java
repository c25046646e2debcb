/*
 * Fetches the key for joining a telemedicine room and opens the session in the fragment with that
 * key and the appointment.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.GetTelemedicineKey;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSUpcomingAppointmentDetailsFragment;

public class UpcomingAppointmentDetailsPresenter {

    PSUpcomingAppointmentDetailsFragment view;

    public UpcomingAppointmentDetailsPresenter(PSUpcomingAppointmentDetailsFragment view) {
        this.view = view;
    }

    public void loadRoomKey(Appointment appointment, String patientNumber, String PRID, String isDependent, String roomType, String doctorId, String dependentType){
        // The appointment itself is not sent: six values go to getRoomKey, with isDependent as a
        // string. The appointment is handed back with the key to openTelemedicine, so the view
        // gets both together.
        PatientServicesManager.getInstance(view.getActivity()).getRoomKey(patientNumber, PRID, isDependent,
                roomType, doctorId, dependentType, new PatientServicesManager.GetTelemedicineKeyListener() {

                    @Override
                    public void onFailure(String error) {
                        view.showErrorMessage(error);
                    }

                    @Override
                    public void onSuccess(GetTelemedicineKey getTelemedicineKey) {
                        view.openTelemedicine(getTelemedicineKey, appointment);
                    }
                });
    }
}
