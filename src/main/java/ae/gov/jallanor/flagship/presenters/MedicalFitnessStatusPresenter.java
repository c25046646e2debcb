/*
 * Asks the medical fitness service for the status tied to a health card number and year of birth.
 * The fragment then either goes to the result view with the returned file name and status code, or
 * shows the error text.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.MedicalFitnessManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalFitness.MFCheckStatusFragment;

public class MedicalFitnessStatusPresenter {

    MFCheckStatusFragment fragment;

    public MedicalFitnessStatusPresenter(MFCheckStatusFragment fragment){
        this.fragment=fragment;
    }

    public void loadMedicalFitnessStatus(String hcNumber, String yob){
        MedicalFitnessManager.getInstance(fragment.getActivity()).getMedicalFitnessStatus(hcNumber, yob, new MedicalFitnessManager.MedicalFitnessManagerListener() {

            @Override
            public void onSuccess(String fileName, String statusCode) {
                fragment.navigateToResult(fileName,statusCode);
            }

            @Override
            public void onFailure(String error){
                fragment.showError(error);

            }
        });
    }


}
