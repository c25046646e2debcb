/*
 * Serves the tele-video appointments screen in three steps through the patient-services manager.
 * It lists the upcoming appointments, checks one appointment's payment status, and fetches the key
 * that opens that appointment's telemedicine room. The payment step stores the billing info on the
 * Appointment object itself before notifying the screen, so code that later holds the same object
 * can read it.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.BillingInfo;
import ae.gov.jallanor.flagship.MVP.model.GetTelemedicineKey;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine.PSTeleVideoAppointmentsFragment;

import java.util.List;

public class TeleVideoAppointmentsPresenter {
    PSTeleVideoAppointmentsFragment fragment;
    public TeleVideoAppointmentsPresenter(PSTeleVideoAppointmentsFragment fragment){
        this.fragment =fragment;
    }

    public void loadUpcomingAppointments(String patientId){
        PatientServicesManager.getInstance(fragment.getActivity())
                .getUpcomingAppointments(patientId, new PatientServicesManager.GetAppointmentsListener() {
                    @Override
                    public void onFailure(String error) {
                        fragment.showError(error);
                    }

                    @Override
                    public void onSuccess(List<Appointment> appointmentList) {
                        fragment.showAppointments(appointmentList);
                    }
                });
    }

    public void loadPaymentStatus(String patientId, Appointment appointment, String clinicId, String providerId){
        // The id sent is read from getEpicApptId, so a null appointment throws here, before any
        // request is made.
        String appointmentId = appointment.getEpicApptId();
        PatientServicesManager.getInstance(fragment.getActivity())
                .getAppointmentPaymentStatus(patientId, appointmentId, clinicId, providerId, new PatientServicesManager.GetBillingInfoListener() {
                    @Override
                    public void onFailure(String error) {
                        if(fragment != null){
                            fragment.showError(error);
                        }
                    }

                    @Override
                    public void onSuccess(BillingInfo billingInfo) {
                        // The billing info is attached to the appointment before the screen hears
                        // of it, so the screen's handler can read it either from its argument or
                        // from the appointment.
                        if(fragment != null){
                            appointment.setBillingInfo(billingInfo);
                            fragment.onBillingInfoReceived(billingInfo);
                        }
                    }
                });
    }
    /**
     * The appointment id arrives separately from the appointment. The appointment object itself is
     * not sent to the manager; it is only handed to openTelemedicineRoom together with the key.
     */
    public void loadRoomKey(Appointment appointment, String patientId,String clinicId,String providerId,String appointmentTime,String appointmentId, String language){
           PatientServicesManager.getInstance(fragment.getActivity())
                   .getRoomKey(patientId, clinicId, providerId, appointmentTime, appointmentId, language, new PatientServicesManager.GetTelemedicineKeyListener() {
                       @Override
                       public void onFailure(String error) {
                            fragment.showError(error);
                       }

                       @Override
                       public void onSuccess(GetTelemedicineKey telemedicineKey) {
                            fragment.openTelemedicineRoom(telemedicineKey,appointment);
                       }
                   });
    }

}
