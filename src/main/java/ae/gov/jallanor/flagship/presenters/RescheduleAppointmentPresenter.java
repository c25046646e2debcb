/*
 * Runs the two requests of the reschedule screen through the patient-services manager: first the
 * provider's free slots, then the reschedule itself for the chosen date and time. Errors from both
 * go to one display, and a boolean first argument tells them apart: true for the slot load, false
 * for the reschedule.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.GetProviderSlotsResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSRescheduleAppointmentFragment;

public class RescheduleAppointmentPresenter {

    PSRescheduleAppointmentFragment fragment;

    public RescheduleAppointmentPresenter(PSRescheduleAppointmentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Has no body; the fragment reference stays set.
     */
    public void release() {

    }

    public void loadProviderSlots(String clinicId, String providerId, String specialtyCode, boolean isBatch) {


        PatientServicesManager
                .getInstance(fragment.getActivity())
                .getProviderSlots(isBatch,clinicId, providerId, specialtyCode,false,null,null, new PatientServicesManager.GetProviderSlotsListener() {
                    @Override
                    public void onFailure(String error) {
                        fragment.showErrorMessage(true, error);
                    }

                    @Override
                    public void onSuccess(GetProviderSlotsResult providerSlotsResult) {
                        fragment.onProviderSlotsLoaded(providerSlotsResult);
                    }
                });

    }


    public void rescheduleAppointment(String hcNumber, String dependentId, String clinicId, String providerId,
                                      String specialtyCode,String date,String time,  String email,String mobile,
                                      String actionType, String apptId, boolean isLiveAppt){
        // Calls the manager's rescheduleAppointment2 with every field in the order received; the
        // success text is not read, and only a confirmation is shown.
        PatientServicesManager.getInstance(fragment.getActivity())
                .rescheduleAppointment2(hcNumber, dependentId, clinicId, providerId, specialtyCode, date, time, email, mobile, actionType, apptId, isLiveAppt, new PatientServicesManager.GetPatientServiceListener() {
                    @Override
                    public void onFailure(String error) {
                        fragment.showErrorMessage(false, error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        fragment.showConfirmation();
                    }
                });
    }

    /** Called when the screen is created; nothing is requested until the screen asks. */
    public void init() {
    }
}
