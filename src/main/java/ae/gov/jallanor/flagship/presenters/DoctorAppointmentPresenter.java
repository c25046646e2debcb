/*
 * Fetches doctor appointment slots for the first booking step and returns them, or an error, to
 * the fragment unless cancel() has been called.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.GetProviderSlotsResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSBookDoctorAppointmentStepOneFragment;

public class DoctorAppointmentPresenter {

    PSBookDoctorAppointmentStepOneFragment fragment;
    /**
     * Starts false and is set by cancel(), which is never undone, so from then on every reply to
     * this presenter is dropped, including loads started afterwards.
     */
    boolean cancelled;

    public DoctorAppointmentPresenter(PSBookDoctorAppointmentStepOneFragment fragment){
        this.fragment=fragment;
        cancelled = false;
    }

    public void onDetach() {
    }

    public void loadDoctorSlots(String mobileNumber, String id, String specialityId){
        PatientServicesManager.getInstance(fragment.getActivity()).getDoctorProviderSlots(mobileNumber, id, specialityId,new PatientServicesManager.GetProviderSlotsListener() {
            @Override
            public void onSuccess(GetProviderSlotsResult result) {
                // The cancelled check runs when the reply arrives, so cancelling only suppresses
                // the result; this presenter does nothing to abort the request.
                if(fragment != null && !cancelled){
                    fragment.onSlotsLoaded(result);
                }
            }

            @Override
            public void onFailure(String message) {
                if(fragment != null && !cancelled){
                    fragment.showErrorMessage(true,message);
                }
            }
        });
    }

    public void cancel(){
        cancelled = true;
    }

}
