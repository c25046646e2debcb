/*
 * Accepts the second-step screen and the dependant's id, url, mrn, name and date of birth; the
 * shown constructor and methods keep no reference and start no request.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSAddDependantStepTwoFragment;

public class AddDependantStepTwoPresenter {
    public AddDependantStepTwoPresenter(PSAddDependantStepTwoFragment view)
    {
    }
    public void submitDependant(String id, String url,String mrn,String name,String dob)
    {
    }
    public void onDestroy() {}
}
