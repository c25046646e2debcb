/*
 * Asks PatientServicesManager whether a person, identified by ID number, nationality and date of
 * birth, is eligible as frontline, and passes a yes or no result, or the error text, to the
 * checker fragment.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSFrontlineCheckerFragment;

public class FrontlineCheckerPresenter {
    PSFrontlineCheckerFragment view;

    public FrontlineCheckerPresenter(PSFrontlineCheckerFragment view){
        this.view = view;
    }

    public void checkFrontlineAvailability(String idNumber, String nationality, String dob) {
        PatientServicesManager.getInstance(view.getActivity()).isFrontlineAvailable(idNumber, nationality, dob, new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String result) {
                // The service answers with a text flag that is compared without regard to case, so
                // "TRUE" or "True" means available, while any other text, including an empty
                // string, means not available.
                if(result.toLowerCase().equals("true")){
                    view.handleVerificationResult(true);

                }else{
                    view.handleVerificationResult(false);

                }
            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }
        });

    }

    public void release() {
    }
}
