/*
 * Fills the allergies page by asking the health summary loader for the allergies, then handing the
 * list, its organizations and the community flag to the base list fragment before it draws the
 * page.
 */
package epic.mychart.android.library.healthsummary;

import android.view.View;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AccountColors;

import java.util.List;

/**
 * The allergies page of the health summary.
 */
public class AllergiesFragment extends HealthSummaryListFragment<Allergy>
{
    @Override
    int getEmptyMessageId()
    {
        return R.string.wp_allergies_empty;
    }

    @Override
    HealthSummaryAdapter<Allergy> createAdapter()
    {
        return new AllergyAdapter(getContext(), getItems());
    }

    @Override
    void loadData()
    {
        HealthSummaryLoader.loadAllergies(new HealthSummaryLoader.AllergyCallback()
        {
            @Override
            public void onDataLoaded(List<Allergy> data, List<OrganizationInfo> organizations, boolean showCommunity)
            {
                setItems(data);
                setCommunityEnabled(showCommunity);
                setOrganizations(organizations);
                setItemClass(Allergy.class);
                // Drawing comes last, after the items, community flag, organizations and item
                // class are all set.
                populateView();
            }

            @Override
            public void onLoadError(ServiceError error)
            {
                View view = getView();
                // The fragment may have no view yet or any more when the error arrives, so the
                // keyboard is hidden only when one exists.
                if(view != null)
                {
                    AccountColors.hideKeyboard(view);
                }
            }
        });
    }
}
