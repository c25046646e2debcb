/*
 * Shows a patient's or an encounter's test results as a paged list, fetching each page from a web
 * service request and appending it to items. Loading runs from loadResults or loadPage through one
 * of three fetch methods into handleResultsResponse, which stores the continuation (nextPageToken
 * or pendingLabMaps), sets loadState and refreshes the adapter; the adapter's onEndReached
 * callback asks for the next page. requestCounter is shared by all these calls so that only the
 * newest request's response or error reaches the views. onCreateView must run before any load,
 * because loadPage, resetLoadState and the banners use the views it looks up. A local broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, updates the refresh banner or
 * reloads everything.
 */
package com.brivitra.patientengagement.testresults.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IH2GManageMyAccountComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.OrganizationDialogComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.Bedside;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.ui.CommunityDataSourceRefreshView;
import com.brivitra.patientengagement.core.ui.H2GDataSourceFragment;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.brivitra.patientengagement.testresults.R;
import com.brivitra.patientengagement.testresults.TestResultsRequestProvider;
import com.brivitra.patientengagement.testresults.adapters.TestResultsAdapter;
import com.brivitra.patientengagement.testresults.listeners.ResultListener;
import com.brivitra.patientengagement.testresults.model.NextLabLink;
import com.brivitra.patientengagement.testresults.model.TestResult;
import com.brivitra.patientengagement.testresults.model.TestResultList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as both the switcher listener, which flips between patient and encounter results, and the
 * adapter's ResultListener, which reports taps, links and the end of the list.
 */
public class TestResultsFragment extends Fragment implements IMyChartNowComponentAPI.MyChartNowSwitcherListener, ResultListener {

    /**
     * Bundle keys for the factory arguments; a bundle holds either an encounter context or a
     * patient context, plus the title.
     */
    private static final String KEY_ENCOUNTER_CONTEXT = "com.brivitra.patientengagement.testresults.fragments.TestResultsFragment.KEY_ENCOUNTER_CONTEXT";
    private static final String KEY_PATIENT_CONTEXT = "com.brivitra.patientengagement.testresults.fragments.TestResultsFragment.KEY_PATIENT_CONTEXT";
    private static final String KEY_ACTIVITY_TITLE = "com.brivitra.patientengagement.testresults.fragments.TestResultsFragment.KEY_ACTIVITY_TITLE";

    private RecyclerView recyclerView;
    private TextView emptyView;
    private View loadingView;
    private View h2gErrorBanner;

    private TestResultsAdapter adapter;

    /**
     * Accumulates every page loaded since the last reset; reloads and switcher changes assign a
     * new list instead of clearing this one.
     */
    private List<TestResult> items = new ArrayList<>();

    /**
     * Together with encounterMode, picks which of the three fetch methods loadPage calls; set from
     * the organization's features in onCreate.
     */
    private boolean happyTogetherSupported;
    private boolean encounterMode;

    private String activityTitle;
    /**
     * Organization texts handed to the adapter; postText is passed only once loadState is DONE, so
     * it shows only after the last page.
     */
    private String preText;
    private String postText;

    private View switcherLayout;

    private IMyChartNowComponentAPI.MyChartNowTab switcher;
    private NavigationController navigationController;

    private CommunityDataSourceRefreshView refreshBanner;
    /**
     * Becomes true the first time a patient-mode response reports isLoaded, and is cleared by
     * reset loads except a switcher reload in patient mode.
     */
    private boolean showRefreshBanner;

    private LoadState loadState = LoadState.NOT_LOADED;
    /**
     * Continuation for plain patient paging, appended to the request URL; an empty string means
     * there are no more pages.
     */
    private String nextPageToken;
    /**
     * Continuation for the lab-map modes: the links from the last response are sent back as the
     * nextLabMaps parameter of the next request.
     */
    private List<NextLabLink> pendingLabMaps = new ArrayList<>();

    //used to ignore responses from outdated webservice requests
    private int requestCounter = 1;

    /**
     * True in every mode except a plain patient view without the feature, matching the fetch
     * methods that take lab links.
     */
    private boolean usesLabMaps() {
        return happyTogetherSupported || encounterMode;
    }

    /**
     * With no links there is nothing left; a single link has more only when its next item id is
     * non-empty; with several, any link not done means more. Example: two links, one done and one
     * not, gives true, so loadState becomes PARTIALLY_DONE.
     */
    private boolean hasPartialResults() {
        if (pendingLabMaps.size() == 0) {
            return false;
        }

        if (pendingLabMaps.size() == 1) {
            return !pendingLabMaps.get(0).getNextItemId().equals("");
        }

        for (NextLabLink map : pendingLabMaps) {
            if (!map.isDone()) {
                return true;
            }
        }

        return false;
    }

    private boolean isResultsEmpty() {
        return items.size() == 0;
    }

    /**
     * Returns the organizations whose ID matches no done lab link's organization. Example:
     * organizations A and B with links A done and B not done gives [B]. With no pending links the
     * result is empty, so the error banner stays hidden.
     */
    private List<PEOrganizationInfo> filterUnlinkedOrganizations(List<PEOrganizationInfo> organizations) {
        List<PEOrganizationInfo> unlinked = new ArrayList<>();
        if (organizations == null || organizations.size() == 0) {
            return unlinked;
        }

        if (pendingLabMaps.size() == 0) {
            return unlinked;
        }

        Set<String> linkedIds = new HashSet<>();
        for (NextLabLink map : pendingLabMaps) {
            if (map.isDone()) {
                linkedIds.add(map.getOrganization().getOrganizationID());
            }
        }

        for (PEOrganizationInfo organizationInfo : organizations) {
            if (!linkedIds.contains(organizationInfo.getOrganizationID())) {
                unlinked.add(organizationInfo);
            }
        }

        return unlinked;
    }

    /**
     * Non-reset calls come from onEndReached and fetch the next page with the stored continuation.
     */
    private void loadResults(boolean reset) {
        loadPage(reset, false);
    }

    /**
     * A reset clears the continuation, state and error banner; resetRefresh is true only for a
     * switcher change, and in patient mode it keeps showRefreshBanner as it was.
     */
    private void loadPage(boolean reset, boolean resetRefresh) {
        if (reset) {
            resetLoadState();
            emptyView.setVisibility(View.GONE);
            if (!resetRefresh || encounterMode) {
                showRefreshBanner = false;
            }
            updateHappyTogetherBanner();
        }

        // Repeated end-of-list calls are ignored while a page is loading, and DONE stops paging;
        // ERROR, NOT_LOADED and PARTIALLY_DONE all go on, so scrolling to the end after an error
        // retries the same page.
        if (loadState == LoadState.IN_PROGRESS || loadState == LoadState.DONE) {
            return;
        }

        loadState = LoadState.IN_PROGRESS;

        // The full-screen spinner appears only for the first page; later pages rely on the loading
        // flag that updateAdapter passes to the adapter.
        if (isResultsEmpty()) {
            showLoading();
        }

        // Each request captures its own id. Example: the counter goes to 2 and the request keeps
        // id 2; if a reset starts another request first, the counter becomes 3, so the response
        // and the error for id 2 are both dropped.
        requestCounter = requestCounter + 1;
        final int id = requestCounter;

        // Both feature-on branches send the pending lab links; without the feature, encounter mode
        // still sends links, while patient mode pages by the URL token.
        if (happyTogetherSupported) {
            if (encounterMode) {
                fetchEncounterResults(encounterContext,
                        pendingLabMaps.toArray(new NextLabLink[pendingLabMaps.size()]),
                        results -> handleResultsResponse(results, id),
                        e -> { if (id == requestCounter) showLoadError(); }
                );
            } else {
                fetchPatientResultsWithLabMaps(getPatientContext(),
                        pendingLabMaps.toArray(new NextLabLink[pendingLabMaps.size()]),
                        results -> handleResultsResponse(results, id),
                        e -> { if (id == requestCounter) showLoadError(); }
                );
            }
        } else {
            if (encounterMode) {
                fetchEncounterResults(encounterContext,
                        pendingLabMaps.toArray(new NextLabLink[0]),
                        results -> handleResultsResponse(results, id),
                        e -> { if (id == requestCounter) showLoadError(); }
                );
            } else {
                fetchPatientResults(getPatientContext(), nextPageToken,
                        results -> handleResultsResponse(results, id),
                        e -> { if (id == requestCounter) showLoadError(); }
                );
            }
        }
    }

    /**
     * Leaves items untouched; callers that need an empty list, such as reloadResults and
     * onSwitcherChanged, replace items before calling here.
     */
    private void resetLoadState() {
        loadState = LoadState.NOT_LOADED;
        nextPageToken = "";
        pendingLabMaps = new ArrayList<>();
        h2gErrorBanner.setVisibility(View.GONE);
    }

    /**
     * Stores the continuation and the new state before appending items, so that updateAdapter sees
     * the final loadState for this page.
     */
    private void handleResultsResponse(TestResultList results, int id) {
        if (id != requestCounter) {
            //this webservice request was essentially cancelled
            return;
        }

        // A detached fragment has no context for getString or the views' resources, so the
        // response is discarded.
        if (getContext() == null) {
            //fragment has been detached, bail.
            return;
        }

        showContent();

        // Always stored, but it is read only in the branch below and when the next plain patient
        // request is built.
        nextPageToken = results.getNextLabLink();
        if (usesLabMaps()) {
            pendingLabMaps = Arrays.asList(results.getNextLabLinks());
            loadState = hasPartialResults() ? LoadState.PARTIALLY_DONE : LoadState.DONE;
        } else {
            pendingLabMaps = new ArrayList<>();
            // In plain patient mode, any non-empty token leaves paging open.
            loadState = !nextPageToken.equals("") ? LoadState.PARTIALLY_DONE : LoadState.DONE;
        }

        List<TestResult> newItems = Arrays.asList(results.getTestList());

        // Shows the refresh banner at most once per reset, and only in patient mode;
        // fetchPatientResultsWithLabMaps sets isLoaded from the request's isDxrLinked.
        if (!this.encounterMode && !this.showRefreshBanner && results.isLoaded()) {
            this.showRefreshBanner = true;
            updateHappyTogetherBanner();
        }

        items.addAll(newItems);

        // The empty view reflects every page loaded so far, not just this response.
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            updateAdapter();
        }

        // Passes the organizations attached by the lab-map fetch methods; the plain patient fetch
        // attaches none here.
        showH2GErrorBanner(results.getOrganizations());
    }

    /**
     * With no unlinked organizations this returns early and leaves the banner's visibility as it
     * was; resetLoadState is what hides it again.
     */
    private void showH2GErrorBanner(List<PEOrganizationInfo> organizations) {
        if (filterUnlinkedOrganizations(organizations).size() == 0) {
            return;
        }

        h2gErrorBanner.setVisibility(View.VISIBLE);
        TextView textView = h2gErrorBanner.findViewById(R.id.wp_testresults_h2g_error_banner);
        textView.setText(getString(R.string.wp_test_results_h2g_error));
        // The popup lists every organization from the response, not only the unlinked ones.
        h2gErrorBanner.setOnClickListener(v -> {
            DialogFragment popup = ComponentRegistry.getInstance().getComponent(
                    ComponentAPIKey.HappyTogetherOrgPopup,
                    OrganizationDialogComponentAPI.class
            ).createOrganizationDialog(
                    organizations, getString(R.string.wp_test_results_h2g_error_popup_title)
            );
            // With no fragment manager, as when the fragment is detached, the tap does nothing.
            FragmentManager fm = TestResultsFragment.this.getFragmentManager();
            if (fm != null) {
                popup.show(fm, ".testresults.H2GErrorPopupFragment#TAG_FRAGMENT_TEST_RESULTS_H2G_ERROR_ALERT");
            }
        });

        // Right-to-left builds align the banner text to the end edge.
        if (getResources().getBoolean(R.bool.wp_is_right_to_left)) {
            textView.setGravity(Gravity.END);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        }
    }

    /**
     * Pages by appending the token to the request URL; a blank token is replaced by a fixed
     * literal. Requests that are not BaseWebServiceRequest run without any token.
     */
    private void fetchPatientResults(
            PatientContext patientContext,
            String nextToken,
            WebServiceCallback<TestResultList> callback,
            WebServiceErrorListener errorListener
    ) {
        ServiceRequest<TestResultList> request = TestResultsRequestProvider.getInstance().createTestListRequest(patientContext);
        request.setCompleteListener(callback);
        request.setErrorListener(errorListener);
        if (request instanceof BaseWebServiceRequest) {
            request.setUrl(((BaseWebServiceRequest) request).getUrl() + (StringUtils.isBlankText(nextToken) ? "(null)" : nextToken));
        }
        request.run();
    }

    /**
     * Sends the encounter's identifier and name as CSN and UCI; without an encounter both are
     * null. It wraps the caller's callback so the response carries the request's linked
     * organizations.
     */
    private void fetchEncounterResults(
            EncounterContext encounterContext,
            NextLabLink[] labSeqs,
            WebServiceCallback<TestResultList> callback,
            WebServiceErrorListener errorListener
    ) {
        Bedside encounter = encounterContext.getEncounter();

        String uci = null;
        String csn = null;
        if (encounter != null) {
            csn = encounter.getIdentifier();
            uci = encounter.getName();
        }

        // The cast throws ClassCastException if the provider returns a request of another type.
        final BaseWebServiceRequest request =
                (BaseWebServiceRequest) TestResultsRequestProvider.getInstance().createEncounterTestResultsRequest(
                        encounterContext, labSeqs, true, csn, uci, true
                );

        request.addParameter("NowEncounterCSN", csn);
        request.addParameter("NowEncounterUCI", uci);
        request.addParameter("nextLabMaps", labSeqs);
        request.addParameter("showExternal", true);

        request.setCompleteListener(new WebServiceCallback<TestResultList>() {
            @Override
            public void onWebServiceComplete(TestResultList response) {
                // Linked organizations are read from the request only after it completes, and they
                // feed showH2GErrorBanner.
                response.setOrganizations(request.getLinkedOrganizations());
                callback.onWebServiceComplete(response);
            }
        });
        request.setErrorListener(errorListener);
        request.run();
    }

    /**
     * Works like the encounter fetch, but also sets the response's loaded flag, which controls the
     * refresh banner in handleResultsResponse.
     */
    private void fetchPatientResultsWithLabMaps(
            PatientContext patientContext,
            NextLabLink[] labSeqs,
            WebServiceCallback<TestResultList> callback,
            WebServiceErrorListener errorListener
    ) {
        final BaseWebServiceRequest request =
                (BaseWebServiceRequest) TestResultsRequestProvider.getInstance().createTestResultsRequest(
                        patientContext, labSeqs, true, true
                );
        request.addParameter("nextLabMaps", labSeqs);
        request.addParameter("showExternal", true);

        request.setCompleteListener(new WebServiceCallback<TestResultList>() {
            @Override
            public void onWebServiceComplete(TestResultList response) {
                response.setOrganizations(request.getLinkedOrganizations());
                response.setLoaded(request.isDxrLinked());
                callback.onWebServiceComplete(response);
            }
        });
        request.setErrorListener(errorListener);
        request.run();
    }

    /**
     * Sets ERROR so that the next loadPage is not blocked; items and the empty view stay unchanged
     * and only a toast reports the failure.
     */
    private void showLoadError() {
        if (getContext() == null) {
            return; //detached
        }

        showContent();
        loadState = LoadState.ERROR;
        ToastUtils.makeServerErrorToast(getContext(), Toast.LENGTH_LONG).show();
    }

    /**
     * Pushes the current items to the adapter together with the service URL from the encounter or
     * the proxy, or an empty URL when neither applies. The loading flag is true while a page is in
     * progress or more pages remain. Before any load, loadState is NOT_LOADED, so no flag is
     * shown.
     */
    private void updateAdapter() {
        recyclerView.setVisibility(View.VISIBLE);
        String apiUrl = "";
        if (encounterMode && encounterContext.getEncounter() != null) {
            apiUrl = encounterContext.getEncounter().getWebServiceUrl(UrlType.Interconnect);
        } else if (!encounterMode && getPatientContext().getProxy() != null) {
            apiUrl = getPatientContext().getProxy().getWebServiceUrl(UrlType.Interconnect);
        }

        // adapter stays null when setupRecyclerView skipped its setup for lack of a context or
        // patient context.
        if (adapter != null) {
            adapter.setItems(
                    preText,
                    loadState == LoadState.DONE ? postText : null,
                    items,
                    loadState == LoadState.IN_PROGRESS || loadState == LoadState.PARTIALLY_DONE,
                    apiUrl,
                    encounterMode
            );
        }
    }

    private void showContent() {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter starts with an empty list; updateAdapter fills it later. Lab details are enabled
     * only when the proxy holds the LABDETAILS security point.
     */
    private void setupRecyclerView(IPETheme theme) {
        if (getContext() != null && getPatientContext() != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            String apiUrl = "";
            if (encounterMode && encounterContext.getEncounter() != null) {
                apiUrl = encounterContext.getEncounter().getWebServiceUrl(UrlType.Interconnect);
            }

            adapter = new TestResultsAdapter(getPatientContext(), encounterContext, new ArrayList<>(), apiUrl,
                    getPatientContext().getProxy() != null && getPatientContext().getProxy().hasSecurityPoint("LABDETAILS"), activityTitle, encounterMode);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            adapter.setListener(this);
            if (theme != null) {
                recyclerView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            }
        }
    }

    /**
     * Clears the adapter at once, then starts a reset load that bumps requestCounter, so any
     * response still in flight is ignored.
     */
    private void reloadResults() {
        items = new ArrayList<>();
        updateAdapter();
        loadResults(true);
    }

    /**
     * Prefers the host's NavigationController captured in onAttach; otherwise it sets the activity
     * title.
     */
    private void updateTitle() {
        if (navigationController != null) {
            navigationController.setTitleText(activityTitle);
        } else {
            if (getActivity() != null) {
                getActivity().setTitle(activityTitle);
            }
        }
    }

    /**
     * Binds the click handler only on the first call. When the banner should show and account
     * management is enabled, it opens the account flow instead of showing the banner; with no
     * component it returns early and leaves the banner's visibility unchanged.
     */
    private void updateHappyTogetherBanner() {
        IH2GManageMyAccountComponentAPI manageAccountAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HappyTogether, IH2GManageMyAccountComponentAPI.class);
        if (!refreshBanner.isBound()) {
            refreshBanner.bind(getContext(), () -> launchManageAccount(manageAccountAPI));
        }

        if (showRefreshBanner) {
            if (manageAccountAPI == null) {
                return;
            }

            if (manageAccountAPI.isManageAccountEnabled()) {
                manageAccountAPI.openAccountLink("47");
                manageAccountAPI.showManageAccount(getContext());
            } else {
                refreshBanner.setStatus(getString(R.string.wp_test_results_activity_title).toLowerCase(), R.string.wp_community_organization_out_of_date_warning_testresult, CommunityDataSourceRefreshView.CommunityDataRefreshStatus.NORMAL);

                refreshBanner.setVisibility(View.VISIBLE);
            }
        } else {
            refreshBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the update screen only when the component exists and returns an intent.
     */
    private void launchManageAccount(IH2GManageMyAccountComponentAPI manageAccountAPI) {
        if (manageAccountAPI != null) {

            Intent intent = manageAccountAPI.getCommunityUpdateIntent(getPatientContext(), getContext(),
                    IH2GManageMyAccountComponentAPI.CommunityUpdateContext.TESTRESULT);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Encounter mode follows the switcher's context. The reset load keeps the refresh banner flag
     * in patient mode but clears it in encounter mode.
     */
    @Override
    public void onSwitcherChanged(IMyChartNowComponentAPI.MyChartNowSwitcherContext switcherChanged) {
        encounterMode = switcherChanged == IMyChartNowComponentAPI.MyChartNowSwitcherContext.Encounter;
        items = new ArrayList<>();
        updateAdapter();
        loadPage(true, true);
    }


    /**
     * Shows a source dialog for the tapped result's own organization only.
     */
    @Override
    public void onResultSelected(TestResult testResult) {
        List<PEOrganizationInfo> organizations = new ArrayList<>();
        organizations.add(testResult.getOrganization().toOrganizationInfo());

        DialogFragment popup = H2GDataSourceFragment.newInstance(organizations, testResult.getName(), true);
        FragmentManager fm = this.getFragmentManager();
        if (fm != null) {
            popup.show(fm, ".testresults.H2GErrorPopupFragment#TAG_FRAGMENT_TEST_RESULTS_H2G_ORG_ALERT");
        }
    }

    /**
     * Called by the adapter at the list's end; loadPage's state guard decides whether another page
     * is fetched.
     */
    @Override
    public void onEndReached() {
        loadResults(false);
    }

    /**
     * Shows the URL in an alert built for the session's organization context, with a plain OK
     * button.
     */
    @Override
    public void onLinkSelected(String url) {
        DialogUtil.AlertDialogFragment alertDialog =
                DialogUtil.newAlertDialogForOrganization(getContext(),
                        SessionStore.getInstance().getOrganizationContext(), null, url, true);
        alertDialog.setOkButton(getContext(), null);
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            alertDialog.show(fm, null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only hosts that implement NavigationController control the title; see updateTitle.
        if (context instanceof NavigationController) {
            navigationController = (NavigationController) context;
        }
    }

    /**
     * Stores only the encounter context; getPatientContext later uses it as the patient context
     * too.
     */
    public static TestResultsFragment newInstanceForEncounter(EncounterContext encounterContext, String activityTitle) {
        TestResultsFragment fragment = new TestResultsFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        args.putString(KEY_ACTIVITY_TITLE, activityTitle);
        fragment.setArguments(args);
        return fragment;
    }

    public static TestResultsFragment newInstanceForPatient(PatientContext patientContext, String activityTitle) {
        TestResultsFragment fragment = new TestResultsFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        args.putString(KEY_ACTIVITY_TITLE, activityTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without a context, this returns before reading the title or features and never registers the
     * receiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrganizationContext patientContext = getPatientContext();
        if (patientContext == null) {
            return;
        }

        // Initial mode comes from the context's type; the switcher may change it in onViewCreated.
        encounterMode = patientContext instanceof EncounterContext;

        if (getArguments() != null && getArguments().containsKey(KEY_ACTIVITY_TITLE)) {
            activityTitle = getArguments().getString(KEY_ACTIVITY_TITLE);
        }
        IPEOrganization organization = patientContext.getOrganization();
        if (organization != null) {
            happyTogetherSupported = organization.supportsFeature(SupportedFeature.HAPPY_TOGETHER);
        }

        // Listens for connection updates, which reload everything, and for refresh-banner status
        // changes.
        if (getContext() != null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("epic.mychart.android.library.utilities.COMMUNITY_CONNECTION_UPDATE");
            filter.addAction("epic.mychart.android.library.utilities.COMMUNITY_REFRESH_BANNER_NEED_UPDATE");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(communityUpdateReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_testresults_list_fragment, container, false);
        IPETheme theme = null;
        if (getPatientContext() != null && getPatientContext().getOrganization() != null) {
            theme = getPatientContext().getOrganization().getTheme();
            view.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }
        recyclerView = view.findViewById(R.id.wp_testreults_recyclerview);
        recyclerView.setVisibility(View.GONE);
        // Runs before the other views are looked up; it touches only recyclerView and the adapter.
        setupRecyclerView(theme);

        emptyView = view.findViewById(R.id.wp_testresults_empty_view);
        emptyView.setText(R.string.wp_test_results_no_data);
        emptyView.setVisibility(View.GONE);

        loadingView = view.findViewById(R.id.wp_testresults_loading);

        switcherLayout = view.findViewById(R.id.wp_testresults_parent_fragment_switcher_layout);

        refreshBanner = view.findViewById(R.id.wp_h2g_refresh_banner);
        // refreshBanner must be assigned first, because updateHappyTogetherBanner binds and shows
        // it.
        updateHappyTogetherBanner();

        // Must be assigned before onViewCreated starts a load, because resetLoadState hides it.
        h2gErrorBanner = view.findViewById(R.id.wp_testresults_h2g_error_banner_container);
        h2gErrorBanner.setVisibility(View.GONE);

        IPEOrganization organization = getPatientContext().getOrganization();
        if (organization != null) {
            preText = organization.getCustomText(getActivity(), IPEOrganization.OrganizationCustomString.TEST_RESULTS_PRE_TEXT);
            postText = organization.getCustomText(getActivity(), IPEOrganization.OrganizationCustomString.TEST_RESULTS_POST_TEXT);
            // In patient mode the organization's custom title replaces the title passed in the
            // arguments; in encounter mode the argument title is kept. A blank result falls back
            // to the default string below.
            if (!encounterMode) {
                activityTitle = organization.getCustomText(getActivity(), IPEOrganization.OrganizationCustomString.TEST_RESULTS);
            }
        }
        if (StringUtils.isBlankText(activityTitle)) {
            //setup the default title
            activityTitle = getString(R.string.wp_test_results_activity_title);
        }

        return view;
    }

    /**
     * Unregisters the receiver registered in onCreate; with no context at this point it stays
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        final Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(communityUpdateReceiver);
        }
    }

    /**
     * Re-applies the title and shows the items already loaded when the fragment returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
        updateAdapter();
    }

    /**
     * With a switcher, onSwitcherChanged already starts a load; the reset load at the end then
     * bumps requestCounter, so only that later request's response is used.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (encounterContext != null) {
            IMyChartNowComponentAPI myChartNowAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
            if (myChartNowAPI != null) {
                switcher = myChartNowAPI.getEncounterTab(encounterContext, "WB_RESULTS");
                if (switcher != null) {
                    showSwitcherFragment();
                    onSwitcherChanged(switcher.getSwitcherContext());
                }
            }
        } else {
            switcherLayout.setVisibility(View.GONE);
        }
        loadResults(true);
    }


    /**
     * Fills both context fields from the arguments on first use and returns the encounter context
     * whenever one exists, since EncounterContext is itself a PatientContext.
     */
    private PatientContext getPatientContext() {
        if (encounterContext == null && getArguments() != null && getArguments().containsKey(KEY_ENCOUNTER_CONTEXT)) {
            encounterContext = getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
        }

        if (patientContext == null && getArguments() != null && getArguments().containsKey(KEY_PATIENT_CONTEXT)) {
            patientContext = getArguments().getParcelable(KEY_PATIENT_CONTEXT);
        }

        // In encounter mode patientContext falls back to the encounter context, so both fields are
        // set.
        if (patientContext == null && encounterContext != null) {
            patientContext = encounterContext;
        }

        if (encounterContext != null) {
            return encounterContext;
        }
        return patientContext;
    }

    /**
     * Puts the switcher's own fragment into the switcher container as a child fragment.
     */
    private void showSwitcherFragment() {
        FragmentTransaction manager = getChildFragmentManager().beginTransaction();
        manager.replace(R.id.wp_testresults_parent_fragment_switcher_layout, switcher.getFragment());
        manager.commit();
    }

    private PatientContext patientContext;
    private EncounterContext encounterContext;

    /**
     * NOT_LOADED and ERROR let loadPage fetch, IN_PROGRESS and DONE block it, and PARTIALLY_DONE
     * means more pages can be requested.
     */
    private enum LoadState {
        NOT_LOADED,
        ERROR,
        IN_PROGRESS,
        DONE,
        PARTIALLY_DONE,
    }

    private final BroadcastReceiver communityUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action becomes an empty string, which matches neither case.
            String action = intent != null && intent.getAction() != null ? intent.getAction() : "";
            switch (action) {
                case "epic.mychart.android.library.utilities.COMMUNITY_REFRESH_BANNER_NEED_UPDATE":
                    CommunityDataSourceRefreshView.CommunityDataRefreshStatus status = (CommunityDataSourceRefreshView.CommunityDataRefreshStatus) intent.getSerializableExtra("epic.mychart.android.library.utilities.COMMUNITY_NOTIFICATION_REFRESH_BANNER_UPDATE_KEY");
                    // Status updates show the banner only after a response has turned the flag on.
                    if (showRefreshBanner) {
                        refreshBanner.setStatus(getString(R.string.wp_test_results_activity_title).toLowerCase(), R.string.wp_community_organization_out_of_date_warning_testresult, status);
                        refreshBanner.setVisibility(View.VISIBLE);
                    }
                    break;
                case "epic.mychart.android.library.utilities.COMMUNITY_CONNECTION_UPDATE":
                    // A connection change drops all loaded items and restarts loading from the
                    // first page.
                    reloadResults();
            }
        }
    };
}
