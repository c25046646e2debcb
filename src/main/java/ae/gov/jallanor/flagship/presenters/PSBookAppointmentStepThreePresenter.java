/*
 * Sends a booking request with the collected visit details and reports either the confirmation
 * message or the error. Separately, it fetches the payment status of an existing appointment.
 * loadPaymentStatus shows the appointment whether or not billing info comes back, and attaches the
 * billing info to it only on success.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.BillingInfo;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSBookAppointmentStepThreeFragment;

public class PSBookAppointmentStepThreePresenter {

    PSBookAppointmentStepThreeFragment view;

    public PSBookAppointmentStepThreePresenter(PSBookAppointmentStepThreeFragment view)
    {
        this.view=view;
    }

    public void bookAppointment(String hcNumber, String documentID, String facilityId, String visitDate, String visitTime, String visitType, String comments)
    {
        PatientServicesManager.getInstance(view.getActivity()).bookAppointment(hcNumber, documentID, facilityId, visitDate, visitTime, visitType,  comments, new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String msg) {
                // The booking callbacks use the view without a null check, unlike the
                // payment-status callbacks below.
                view.onBookingSucceeded(msg);
            }

            @Override
            public void onFailure(String error) {
                view.showError(error);
            }
        });
    }

    public void loadPaymentStatus(String channel, Appointment appointment, String hcNumber, String docRef)
    {
        // Only the appointment's EpicApptId goes to the manager; the whole Appointment object is
        // kept for the callbacks.
        String epicApptId=appointment.getEpicApptId();
        PatientServicesManager.getInstance(view.getActivity()).getAppointmentPaymentStatus(channel, epicApptId, hcNumber, docRef, new PatientServicesManager.GetBillingInfoListener() {
            @Override
            public void onSuccess(BillingInfo billingInfo) {
                if(view!=null){
                    // The appointment passed in is changed in place, so the caller's object also
                    // carries the billing info afterwards.
                    appointment.setBillingInfo(billingInfo);
                    view.showExistingAppointment(appointment);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(view!=null){
                    // A failed status lookup still shows the appointment, with whatever billing
                    // info it already held.
                    view.showExistingAppointment(appointment);
                }
            }
        });
    }

}
