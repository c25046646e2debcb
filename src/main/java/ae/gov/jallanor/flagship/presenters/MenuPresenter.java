/*
 * Holds no state: the constructor builds a list of five string resource IDs in a local variable
 * and keeps neither that list nor the view.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.view.fragments.menu.MenuFragment;

import java.util.Arrays;
import java.util.LinkedList;

public class MenuPresenter {

    public MenuPresenter(MenuFragment view) {
        LinkedList<Integer> PatientServicesOptions = new LinkedList<Integer>(
                Arrays.asList(R.string.DTLB_svc, R.string.Unified_Hospital_Booking,
                        R.string.Consent_svc, R.string.Optom_svc, R.string.SeuFund_svc));
    }
}
