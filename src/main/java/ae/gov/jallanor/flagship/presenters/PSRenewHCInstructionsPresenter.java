/*
 * Builds the fixed list of health-card renewal instruction items from string and drawable
 * resources and gives it to the fragment in a single call. No network request is made.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DriveTestInstructionItem;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSRenewHCInstructionsFragment;
import ae.gov.jallanor.flagship.R;

import java.util.ArrayList;

public class PSRenewHCInstructionsPresenter {

    PSRenewHCInstructionsFragment view;

    public PSRenewHCInstructionsPresenter(PSRenewHCInstructionsFragment view)
    {
        this.view=view;
    }

    public void loadInstructions()
    {
        // view.getString resolves resources through the fragment's context, so this has to run
        // while the fragment is attached.
        ArrayList<DriveTestInstructionItem> items=new ArrayList<>();
        // The first entry has no icon resource (0) and a null title, unlike the five entries after
        // it.
        items.add(new DriveTestInstructionItem(0,null,view.getString(R.string.str_renew_hc_intro2),view.getString(R.string.str_renew_hc_intro2),""));
        // Entries mix the three-argument constructor with the five-argument one, which takes a
        // second text and a trailing empty string.
        items.add(new DriveTestInstructionItem(R.drawable.icon_hc,view.getString(R.string.str_what_needed),view.getString(R.string.str_renew_hc_what_needed)));
        items.add(new DriveTestInstructionItem(R.drawable.icon_hc1,view.getString(R.string.str_how_to_renew_title),view.getString(R.string.str_renew_hc_how_to_renew1),view.getString(R.string.str_renew_hc_how_to_renew2),""));
        items.add(new DriveTestInstructionItem(R.drawable.icon_hc2,view.getString(R.string.str_renew_hc_status),view.getString(R.string.str_renew_hc_status)));
        items.add(new DriveTestInstructionItem(R.drawable.icon_hc_list,view.getString(R.string.str_renew_hc_pay_title),view.getString(R.string.str_renew_hc_pay1)));
        items.add(new DriveTestInstructionItem(R.drawable.icon_hc_list,view.getString(R.string.str_renew_hc_get_title),view.getString(R.string.str_renew_hc_get1)));



        // The list is handed over in the order it was built above.
        view.setInstructionItems(items);

    }

    public void release()
    {

    }


}
