/*
 * Supports the second appointment booking step by loading a provider's available slots and a
 * professional's thumbnail, handing each result to the fragment.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.GetProviderSlotsResult;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSBookAppointmentStepTwoFragment;

public class ProviderSlotsPresenter {

    PSBookAppointmentStepTwoFragment fragment;

    public ProviderSlotsPresenter(PSBookAppointmentStepTwoFragment fragment){
        this.fragment=fragment;
    }

    public void onDetach() {
    }

    /**
     * Slot replies are forwarded as received; showErrorMessage gets the literal true alongside the
     * message, the same form DoctorAppointmentPresenter uses.
     */
    public void loadProviderSlots(String mobileNumber, String id, String specialityId){
        PatientServicesManager.getInstance(fragment.getActivity()).getProviderSlots(mobileNumber, id, specialityId,new PatientServicesManager.GetProviderSlotsListener() {
            @Override
            public void onSuccess(GetProviderSlotsResult result) {
                fragment.onProviderSlotsReceived(result);
            }

            @Override
            public void onFailure(String message) {
                fragment.showErrorMessage(true,message);
            }
        });
    }

    public void loadProfessionalThumbnail(String professionalId){
        MedicalDirectoryManager.getInstance(fragment.getActivity()).getProfessionalThumbnail(professionalId, new MedicalDirectoryManager.MDListener() {
            @Override
            public void onSuccess(String result) {
                if(fragment != null){
                    fragment.loadProfessionalImage(result);
                }
            }

            // A failed thumbnail lookup still calls loadProfessionalImage, with null, so the
            // fragment is told in both cases and has to accept a null image; the error text is
            // discarded.
            @Override
            public void onFailure(String errorMessage) {
                if(fragment != null){
                    fragment.loadProfessionalImage(null);
                }
            }
        });
    }

}
