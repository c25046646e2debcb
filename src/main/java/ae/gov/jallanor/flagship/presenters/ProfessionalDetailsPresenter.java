/*
 * Loads a professional's details from MedicalDirectoryManager by id and hands them, or the error
 * text, to the details fragment. Both callbacks check fragment for null before use.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.ProfessionalDetails;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.ProfessionalDetailsFragment;

public class ProfessionalDetailsPresenter {
    ProfessionalDetailsFragment fragment;

    public ProfessionalDetailsPresenter(ProfessionalDetailsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The id is passed through unchanged. The fragment is read before the request, so it must be
     * set when this is called.
     */
    public void loadProfessionalDetails(String id) {
        MedicalDirectoryManager.getInstance(fragment.getActivity()).getProfessionalDetails(id, new MedicalDirectoryManager.MDProfressionalDetailsListener() {
            @Override
            public void onSuccess(ProfessionalDetails professionalDetails) {
                if (fragment != null)
                    fragment.setProfessionalDetails(professionalDetails);
            }

            @Override
            public void onFailure(String error) {
                if (fragment != null)
                    fragment.showErrorMessage(error);
            }
        });
    }

    /**
     * Has an empty body and changes no state.
     */
    public void dispose() {

    }

    /** Called when the screen is created; nothing is requested until the screen asks. */
    public void initialize() {
    }
}
