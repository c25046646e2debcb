/*
 * Sends a cancel request from the cancel screen to the patient-services manager and routes the
 * outcome back to that screen. An error string goes to the screen's error display, and any success
 * response triggers the screen's cancel handling without its text being read.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCancelAppointmentFragment;

public class CancelAppointmentPresenter {
    PSCancelAppointmentFragment fragment;
    public CancelAppointmentPresenter(PSCancelAppointmentFragment fragment){
        this.fragment = fragment;
    }

    public void cancelAppointment(String patientId, String clinicId,String appointmentId,String reason){
        PatientServicesManager.getInstance(fragment.getActivity()).cancelAppointment(patientId, clinicId, appointmentId ,reason,  new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onFailure(String error) {
              fragment.showErrorMessage(error);
            }

            @Override
            public void onSuccess(String response) {
              fragment.handleCancelRequest();
            }
        });
    }

    /**
     * Has no body, so the fragment reference stays set and a request already sent still reports
     * back to it.
     */
    public void release(){

    }
}
