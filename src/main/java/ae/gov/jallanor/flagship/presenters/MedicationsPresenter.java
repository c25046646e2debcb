/*
 * Loads a user's prescriptions through the patient-services manager and passes them, or the error
 * text, to the medications fragment.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Medication;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSMedicationsFragment;

import java.util.List;

public class MedicationsPresenter {
    PSMedicationsFragment view;
    public MedicationsPresenter(PSMedicationsFragment view)
    {
        this.view = view;
    }
    /**
     * Each call starts a new request, and the username goes to getPrescriptions unchanged.
     */
    public void loadMedications(String username)
    {
        PatientServicesManager.getInstance(view.getActivity()).getPrescriptions(username, new PatientServicesManager.GetMedicationsListener() {
            @Override
            public void onSuccess(List<Medication> medications) {
                // Results go to the view only when the view field is non-null; the field is set
                // once, in the constructor.
                if(view!=null)
                    view.showMedications(medications);
            }

            @Override
            public void onFailure(String error) {
                if(view!=null)
                    view.showErrorMessage(error);
            }
        });
    }
    public void onDestroy() {}

    /** Called when the screen is created; nothing is requested until the screen asks. */
    public void init() {
    }
}
