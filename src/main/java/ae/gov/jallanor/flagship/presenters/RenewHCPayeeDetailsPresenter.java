/*
 * Holds no state: the fragment passed to the constructor is not stored, and onDetach does nothing.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSRenewHCPayeeDetailsFragment;

public class RenewHCPayeeDetailsPresenter {

    public RenewHCPayeeDetailsPresenter(PSRenewHCPayeeDetailsFragment fragment){
    }

    public void onDetach() {
    }

}
