/*
 * Loads a professional's details and profile thumbnail for the teleconsultation screen through two
 * independent medical-directory requests keyed by the same ID. Either may finish first, so the
 * view must accept showProfessional and loadProfileImage in any order.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.ProfessionalDetailForTelemedicine;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSProfessionalDetailForTelemedicineFragment;

public class ProfessionalDetailPresenter {
    PSProfessionalDetailForTelemedicineFragment view;
    public ProfessionalDetailPresenter(PSProfessionalDetailForTelemedicineFragment view)
    {
        this.view = view;
    }
    public void loadProfessionalDetails(String id)
    {
        MedicalDirectoryManager.getInstance(view.getActivity()).getProfessionalDetailsForTelemedicine(id, new MedicalDirectoryManager.MDProfressionalDetailsForTelemedicineListener() {
            @Override
            public void onSuccess(ProfessionalDetailForTelemedicine professional) {
                if(view!=null)
                    view.showProfessional(professional);
            }

            @Override
            public void onFailure(String error) {
                if(view!=null)
                    view.showErrorMessage(error);
            }
        });

    }
    /**
     * The thumbnail arrives from the manager as a String and is passed to the view unchanged.
     */
    public void loadThumbnail(String id)
    {
        MedicalDirectoryManager.getInstance(view.getActivity()).getProfessionalThumbnail(id, new MedicalDirectoryManager.MDListener() {
            @Override
            public void onSuccess(String image) {
                if(view!=null)
                    view.loadProfileImage(image);
            }

            @Override
            public void onFailure(String error) {
                // A failure is not shown as an error; the view gets loadProfileImage(null), so it
                // receives exactly one image call whether or not the fetch worked.
                if(view!=null)
                    view.loadProfileImage(null);
            }
        });
    }
}
