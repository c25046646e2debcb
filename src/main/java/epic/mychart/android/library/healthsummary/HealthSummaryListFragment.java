/*
 * Shared screen for one health summary list inside a pager. It inflates a loading view, a list, an
 * empty message, a community refresh banner and an error banner. It starts loadData the first time
 * the page is both visible and has a view. After a subclass stores the items, community flag,
 * organizations and item class, populateView shows either the list or the empty text and then
 * updates both banners. A local broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, updates the refresh banner while community data is enabled.
 */
package epic.mychart.android.library.healthsummary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.IH2GManageMyAccountComponentAPI;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.CommunityDataSourceRefreshView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.community.CommunityManager;
import epic.mychart.android.library.dialogs.OrganizationInfoDialog;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.CommunityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class HealthSummaryListFragment<T> extends BaseFragment implements HealthSummaryListener,
                                                                                   CommunityDataSourceRefreshView.RefreshClickListener
{
    private TextView emptyView;
    protected RecyclerView recyclerView;
    protected View loadingView;
    private CommunityDataSourceRefreshView refreshBanner;
    private View errorBannerContainer;
    private TextView errorBanner;
    /**
     * Set true only in onCreateView and reset in onCreate, so setUserVisibleHint never touches
     * view fields before they exist.
     */
    private boolean hasViewCreated;
    protected boolean communityEnabled;
    /**
     * Null means no load has finished yet; a non-null list, even an empty one, means data arrived
     * and populateView can run.
     */
    protected List<T> items;
    /**
     * Drives the type name, the data source refresh and the update screen; the subclass sets it
     * when data loads.
     */
    private Class<T> itemClass;
    /**
     * Replaced as a whole by setOrganizations; a non-empty list makes the error banner appear.
     */
    private List<OrganizationInfo> organizations = new ArrayList<>();
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A null intent or action becomes the empty string, because a switch on a null String
            // throws.
            String action = intent != null && intent.getAction() != null ? intent.getAction() : "";
            switch(action)
            {
                case "epic.mychart.android.library.utilities.COMMUNITY_REFRESH_BANNER_NEED_UPDATE":
                    CommunityDataSourceRefreshView.CommunityDataRefreshStatus refreshStatus = (CommunityDataSourceRefreshView.CommunityDataRefreshStatus) intent.getSerializableExtra("epic.mychart.android.library.utilities.COMMUNITY_NOTIFICATION_REFRESH_BANNER_UPDATE_KEY");
                    // The status is applied only when the last load reported community data;
                    // otherwise the broadcast has no effect.
                    if (communityEnabled)
                    {
                        refreshBanner.setOutOfDateStatus(getTypeName().toLowerCase(), refreshStatus);
                        refreshBanner.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };


    final void setItems(List<T> items)
    {
        this.items = items;
    }

    final void setItemClass(Class<T> typeClass)
    {
        itemClass = typeClass;
    }

    //<editor-fold desc="Community Datasource Banner">
    @Override
    public void onRefresh()
    {
        // Nothing reloads until a first load has produced a list.
        if(items != null)
        {
            // The list is cleared in place and the spinner shown; the subclass callback later
            // replaces items and repopulates.
            items.clear();
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    private void showOrganizationPopup(View view)
    {
        // The title names the item type, and the dialog lists the organizations from the latest
        // load.
        String title = getString(R.string.wp_community_hsu_popup_title, getTypeName());
        final OrganizationInfoDialog dialog = OrganizationInfoDialog.newInstance(organizations, title);
        dialog.show(getHostActivity().getSupportFragmentManager(), "OrganizationInfoPopup");
    }

    final void setOrganizations(List<OrganizationInfo> organizations)
    {
        this.organizations = organizations;
    }

    /**
     * Maps the item class to a display string; any class other than Allergy, HealthIssue and
     * Immunization gives an empty name.
     */
    private String getTypeName()
    {
        String name = "";

        if(itemClass.equals(Allergy.class))
        {
            name = getString(R.string.wp_community_hsu_allergy);
        }
        else if(itemClass.equals(HealthIssue.class))
        {
            name = getString(R.string.wp_community_hsu_healthissue);
        }
        else if(itemClass.equals(Immunization.class))
        {
            name = getString(R.string.wp_community_hsu_immunization);
        }

        return name;
    }

    private void updateErrorBanner()
    {
        // Null or empty organizations leave the banner untouched; otherwise it becomes visible
        // with text naming the type and opens the organization popup when tapped.
        if(organizations == null || organizations.size() == 0)
        {
            return;
        }

        errorBannerContainer.setVisibility(View.VISIBLE);
        errorBanner.setText(getString(R.string.wp_community_hsu_error, getTypeName()));
        errorBannerContainer.setOnClickListener(view -> showOrganizationPopup(view));
    }

    private void updateCommunityBanner()
    {
        // Binding happens once per banner view, with this fragment as the refresh click listener.
        if(!refreshBanner.isBound())
        {
            refreshBanner.bind(getContext(), this);
        }
        // When the load reported community data and the community feature is on, a data source
        // refresh is requested for allergies or health issues and a refresh is started. With the
        // feature off, the banner shows a normal status instead.
        if(communityEnabled)
        {
            if(CommunityUtil.isCommunityEnabled())
            {
                if(itemClass.equals(Allergy.class))
                {
                    CommunityManager.getInstance().refreshDataSource("9");
                }
                else if(itemClass.equals(HealthIssue.class))
                {
                    CommunityManager.getInstance().refreshDataSource("37");
                }

                CommunityManager.startRefresh(getContext());
            }
            else
            {
                refreshBanner.setOutOfDateStatus(getTypeName().toLowerCase(), CommunityDataSourceRefreshView.CommunityDataRefreshStatus.NORMAL);
                refreshBanner.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            refreshBanner.setVisibility(View.GONE);
        }
    }
    //</editor-fold>

    abstract HealthSummaryAdapter<T> createAdapter();

    final List<T> getItems()
    {
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reset so that a recreated fragment waits for onCreateView before setUserVisibleHint uses
        // its views.
        hasViewCreated = false;

        if(getContext() != null)
        {
            // Registration needs a context; onDestroy removes the same receiver under the same
            // check.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter("epic.mychart.android.library.utilities.COMMUNITY_REFRESH_BANNER_NEED_UPDATE"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.wp_hsu_item, container, false);

        //Get the views
        loadingView = view.findViewById(R.id.wp_healthsummary_loading);
        recyclerView = (RecyclerView) view.findViewById(R.id.wp_HealthSummary_List);
        emptyView = (TextView) view.findViewById(R.id.wp_Healthsummary_EmptyView);
        refreshBanner = (CommunityDataSourceRefreshView) view.findViewById(R.id.wp_h2g_refresh_banner);
        errorBannerContainer = view.findViewById(R.id.wp_hsu_h2g_error_banner_container);
        errorBanner = (TextView) view.findViewById(R.id.wp_hsu_h2g_error_banner);

        // Marks the view fields as ready for setUserVisibleHint.
        hasViewCreated = true;

        IPETheme theme = SessionStore.getTheme();
        if(theme != null)
        {
            view.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Context context = getContext();
        if(context != null)
        {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Only the visible page loads; hidden pages wait for setUserVisibleHint(true). Items that
        // are already present are shown without a new request.
        if(getUserVisibleHint())
        {
            //Attempt to load the data
            if(items == null)
            {
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                loadData();
            }
            else
            {
                populateView();
            }
        }
    }

    @Override
    public void onRefreshClick()
    {
        Intent intent = null;

        // Allergy and HealthIssue open their own update screen; any other class, Immunization for
        // example, falls back to the account management page.
        if (itemClass.equals(Allergy.class))
        {
            intent = CommunityUtil.getUpdateIntent(getContext(), IH2GManageMyAccountComponentAPI.CommunityUpdateContext.ALLERGIES);
        }
        else if (itemClass.equals(HealthIssue.class))
        {
            intent = CommunityUtil.getUpdateIntent(getContext(), IH2GManageMyAccountComponentAPI.CommunityUpdateContext.HEALTHISSUES);
        }
        else
        {
            //If we don't recognize it, just go to the manage my account page
            intent = CommunityUtil.getUpdateIntent(getContext(), IH2GManageMyAccountComponentAPI.CommunityUpdateContext.MANAGEMYACCOUNT);
        }

        // The activity starts only when CommunityUtil returned an intent.
        if (intent != null)
        {
            startActivity(intent);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Covers pages that become visible after their view exists; before that, onViewCreated
        // performs the load.
        if(isVisibleToUser)
        {
            //If the view has created, attempt to load the data
            if(hasViewCreated)
            {
                if(items == null)
                {
                    loadingView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadData();
                }
                else
                {
                    populateView();
                }
            }
        }
    }

    abstract void loadData();

    //<editor-fold desc="Recycler View Adjustments">
    abstract int getEmptyMessageId();

    void populateView()
    {
        // Called once data has arrived, so the spinner is hidden whatever the result.
        loadingView.setVisibility(View.GONE);

        // Requires items to be set; each call builds a new layout manager and adapter.
        if(!items.isEmpty())
        {
            //Update the list layout
            emptyView.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(createAdapter());
            recyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            //Update the empty text
            recyclerView.setVisibility(View.GONE);
            emptyView.setText(getEmptyMessageId());
            emptyView.setVisibility(View.VISIBLE);
        }

        // Banners update after the list so they use the organizations and community flag from the
        // latest load.
        updateCommunityBanner();
        updateErrorBanner();
    }

    protected void setCommunityEnabled(boolean value)
    {
        communityEnabled = value;
    }

    //</editor-fold>
}
