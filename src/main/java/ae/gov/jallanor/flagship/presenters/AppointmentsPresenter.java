/*
 * Loads a patient's appointments and, for a single appointment, its billing status and
 * teleconsultation room key, handing each result to the appointments fragment. Upcoming
 * appointments arrive in one list, while past ones come in pages. The manager returns a lastId
 * with each page, and the view passes it back to fetch the next one. Each request looks up its
 * manager through view.getActivity(), and errors from every call go to the same showError.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.BillingInfo;
import ae.gov.jallanor.flagship.MVP.model.GetTelemedicineKey;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSAppointmentsFragment;

import java.util.List;

public class AppointmentsPresenter {
    PSAppointmentsFragment view;
    public AppointmentsPresenter(PSAppointmentsFragment view)
    {
        this.view = view;
    }
    public void loadUpcomingAppointments(String username)
    {
        PatientServicesManager.getInstance(view.getActivity()).getUpcomingAppointments(username, new PatientServicesManager.GetAppointmentsListener() {
            @Override
            public void onSuccess(List<Appointment> appointments) {
                if(view!=null)
                    view.onAppointmentsLoaded(appointments);
            }

            @Override
            public void onFailure(String error) {
                if(view!=null)
                    view.showError(error);
            }
        });

    }
    /**
     * lastId is the cursor from the previous page; the listener supplies the next cursor with the
     * appointments, so the view can keep calling with it.
     */
    public void loadPastAppointments(String username, String lastId)
    {
        PatientServicesManager.getInstance(view.getActivity()).getPastAppointments( username,lastId, new PatientServicesManager.GetPastAppointmentsListener() {
            @Override
            public void onSuccess(List<Appointment> appointments,String lastId) {
                view.onMoreAppointmentsLoaded(appointments, lastId);
            }

            @Override
            public void onFailure(String error) {
                if(view!=null)
                    view.showError(error);
            }
        });
    }

    /**
     * The appointment must not be null, because its getEpicApptId value is read before the request
     * is sent.
     */
    public void loadPaymentStatus(String id, final Appointment appointment, String phc, String patientName){
        String epicId = appointment.getEpicApptId();

        PatientServicesManager.getInstance(view.getActivity()).
                getAppointmentPaymentStatus(id, epicId, phc, patientName, new PatientServicesManager.GetBillingInfoListener() {
                    @Override
                    public void onSuccess(BillingInfo billingInfo) {
                        if(view!=null) {
                            // Billing info is stored on the appointment object before the view is
                            // told, so anything holding that same appointment already sees the new
                            // status when onBillingInfoUpdated runs.
                            appointment.setBillingInfo(billingInfo);
                            view.onBillingInfoUpdated(billingInfo);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if(view!=null)
                            view.showError(error);
                    }
                });
    }
    /**
     * The appointment is not sent with the request; it is captured only so the success callback
     * can tell the view which appointment the key belongs to.
     */
    public void loadRoomKey(final Appointment appointment, String id, String userId, String lang, String lat, String lon, String patientName)
    {
        PatientServicesManager.getInstance(view.getActivity()).
                getRoomKey(id, userId,lang, lat, lon, patientName, new PatientServicesManager.GetTelemedicineKeyListener() {
                    @Override
                    public void onSuccess(GetTelemedicineKey key) {
                        if(view!=null)
                            view.onTelemedicineKeyLoaded(key, appointment);
                    }

                    @Override
                    public void onFailure(String error) {
                        if(view!=null)
                            view.showError(error);
                    }
                });
    }
}
