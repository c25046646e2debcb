/*
 * Fills the shared health-summary list screen with health issues. loadData asks
 * HealthSummaryLoader for them. On success it stores the items, community flag and organizations,
 * sets the item class, then calls populateView, which builds a HealthIssueAdapter through
 * createAdapter. On error it only hides the keyboard, and only when the fragment still has a view.
 */
package epic.mychart.android.library.healthsummary;

import android.view.View;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AccountColors;

import java.util.List;

public class HealthIssueFragment extends HealthSummaryListFragment<HealthIssue>
{
    @Override
    int getEmptyMessageId()
    {
        return R.string.wp_healthissues_empty;
    }

    @Override
    HealthSummaryAdapter<HealthIssue> createAdapter()
    {
        return new HealthIssueAdapter(getContext(), getItems());
    }

    @Override
    void loadData()
    {
        HealthSummaryLoader.loadHealthIssues(new HealthSummaryLoader.HealthIssueCallback()
        {
            @Override
            public void onDataLoaded(List<HealthIssue> data, List<OrganizationInfo> organizations, boolean showCommunity)
            {
                setItems(data);
                setCommunityEnabled(showCommunity);
                setOrganizations(organizations);
                // The item class must be set before populateView, because the banner updates it
                // triggers compare against it.
                setItemClass(HealthIssue.class);
                populateView();
            }

            @Override
            public void onLoadError(ServiceError error)
            {
                View view = getView();
                if(view != null)
                {
                    AccountColors.hideKeyboard(view);
                }
            }
        });
    }
}
