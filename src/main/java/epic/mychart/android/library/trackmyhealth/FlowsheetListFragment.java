package epic.mychart.android.library.trackmyhealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.googlefit.AllowedRowInformation;
import epic.mychart.android.library.googlefit.GoogleFitInfo;
import epic.mychart.android.library.googlefit.GoogleFitLinksActivity;
import epic.mychart.android.library.googlefit.GoogleFitManager;
import epic.mychart.android.library.googlefit.GoogleFitWebService;
import epic.mychart.android.library.googlefit.LinkedDevice;
import epic.mychart.android.library.utilities.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fragment for displaying a list of Flowsheets
 */
public class FlowsheetListFragment extends BaseFragment {
    //Controls
    View loadingView;
    RecyclerView recyclerView;
    private TextView emptyView;
    private BottomButton manageButton;

    //Flowsheet data
    final List<Flowsheet> activeFlowsheets = new ArrayList<>();
    private final List<Flowsheet> completedFlowsheets = new ArrayList<>();

    private final HashMap<Integer, String> rowNames = new HashMap<>();
    /**
     * Maps each Google Fit data type ID to that row's decimals value.
     */
    private final HashMap<Integer, Integer> rowDecimals = new HashMap<>();

    //Listeners
    FlowsheetListListener listener;

    //Google fit data
    GoogleFitInfo googleFitInfo;
    GoogleFitManager googleFitManager;

    /**
     * Whether the user chose to relink their accounts on the relink dialog. If so, the Google Fit links
     * page is opened with the relink toggle once the flowsheet content is shown.
     */
    boolean relinkConfirmed;

    /**
     * When the service is disabled, googleFitInfo stays null and the detail view is opened with
     * null Google Fit data.
     */
    private void loadGoogleFitAndShow(final boolean isInstantOpenDetail) {
        if (GoogleFitWebService.isEnabled()) {
            GoogleFitWebService.loadGoogleFitInfo(googleFitManager.getConnectionState(),
                    new GoogleFitInfoLoadCallback(this, isInstantOpenDetail));
        } else {
            if (isInstantOpenDetail) {
                // Just go directly to the one flowsheet we have's detail view.
                listener.openFlowsheetDetail(activeFlowsheets.get(0), null, null, null, null, relinkConfirmed);
            } else {
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the list of flowsheets' content in the usual case where we don't want to instantly open
     * a flowsheet's detail.
     *
     * @param isInstantOpenDetail Whether we just want to go directly to viewing the one
     *                            flowsheet's detail.
     */
    final void showFlowsheetContent(boolean isInstantOpenDetail) {
        // googleFitInfo is non-null here, because this is reached only from
        // GoogleFitInfoLoadCallback after it assigns the info.
        if (isInstantOpenDetail) {
            // Just go directly to the one flowsheet we have's detail view.
            listener.openFlowsheetDetail(activeFlowsheets.get(0), googleFitInfo, rowNames, rowDecimals, buildRowNames(), relinkConfirmed);
        } else {
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // The manage button is set up first so it already has its state when the sync prompt
            // and links page appear over it.
            setupManageButton();
            showSyncPrompt();

            if (relinkConfirmed) {
                // Take the user to the relink accounts page so they can choose to relink accounts.
                openGoogleFitLinks(true);
            }
        }
    }

    private void showSyncPrompt() {
        TrackMyHealthHelper.showSyncPrompt(getContext(), googleFitManager, googleFitInfo, rowNames, new SyncPromptListener() {
            @Override
            public void onManageConnections() {
                openGoogleFitLinks(true);
            }

            @Override
            public void onNotNow() {
                // Nothing to do here
            }
        });
    }

    /**
     * Requires googleFitInfo to be loaded. A null value would throw here.
     */
    private boolean hasGoogleFitRowType(FlowsheetDataType dataType) {
        for (AllowedRowInformation allowedRowInfo : googleFitInfo.getAllowedRows()) {
            if (allowedRowInfo.getDataType() == dataType) {
                return true;
            }
        }

        return false;
    }

    /**
     * Searches all rows in the loaded flowsheets, adding Google Fit rows to the googleFitInfo object so
     * they can potentially be synced.
     *
     * @return True if the loaded flowsheets contain any rows that can be shown as a Google Fit row.
     * False if the user has no Google Fit rows.
     */
    final boolean collectGoogleFitRows() {
        // The set removes duplicate IDs across flowsheets. For an ID that repeats, the last row
        // seen supplies its name and decimals.
        Set<Integer> dataTypeIds = new HashSet<>();

        for (Flowsheet flowsheet : activeFlowsheets) {
            for (FlowsheetRow row : flowsheet.getRows()) {
                int dataTypeId = row.getDataType();
                FlowsheetDataType dataType = FlowsheetDataType.toDataType(dataTypeId);
                // A row qualifies only if the server allows its type and the type itself is marked
                // as a Google Fit row.
                if (hasGoogleFitRowType(dataType) && dataType.isGoogleFitRow()) {
                    dataTypeIds.add(dataTypeId);
                    // Store the row's name for this id in our rowNames map which we can pass to GoogleFitLinksActivity
                    String name = row.getName();
                    if (TrackMyHealthHelper.isBloodPressureId(dataTypeId)) {
                        name = getString(R.string.wp_flowsheet_blood_pressure);
                    }
                    rowNames.put(dataTypeId, name);
                    rowDecimals.put(dataTypeId, row.getDecimals());
                }
            }
        }

        // The array order follows HashSet iteration order, which is unspecified.
        if (!dataTypeIds.isEmpty()) {
            int[] dataTypesArray = new int[dataTypeIds.size()];
            int index = 0;
            for (int dataTypeId : dataTypeIds) {
                dataTypesArray[index] = dataTypeId;
                index++;
            }

            // This only runs when at least one row qualifies, so earlier data types are left as
            // they were when nothing qualifies.
            googleFitInfo.setGoogleFitDataTypes(dataTypesArray);
            return true;
        }

        return false;
    }

    /**
     * Opens the Google Fit Links activity.
     *
     * @param allowRelink Whether the relink toggle should be visible or not when the user views it.
     */
    private void openGoogleFitLinks(boolean allowRelink) {
        // Request code 1 is what onActivityResult checks to handle this activity's result.
        startActivityForResult(GoogleFitLinksActivity.createIntent(getContext(), googleFitInfo, rowNames,
                rowDecimals, buildRowNames(), allowRelink),
                1);
    }

    /**
     * Initializes the {@link epic.mychart.android.library.trackmyhealth.FlowsheetListFragment#manageButton}
     * with the proper text and visibility, and makes clicking it open the Google Fit links activity.
     */
    private void setupManageButton() {
        // The button is hidden while it is reconfigured and shown again at the end. The bottom
        // padding keeps the last list item from sitting under the button.
        manageButton.setVisibility(View.GONE);
        int textId = TrackMyHealthHelper.getConnectionTitleResId(googleFitManager, googleFitInfo);
        manageButton.setText(textId);
        recyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.wp_room_for_bottom_button));

        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button passes relinkConfirmed through, whereas the sync prompt always allows
                // relink.
                openGoogleFitLinks(relinkConfirmed);
            }
        });

        manageButton.setRecyclerView(recyclerView);
        manageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the adapter for {@link epic.mychart.android.library.trackmyhealth.FlowsheetListFragment#recyclerView}.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter() {
        // The "Active" header appears only when both groups exist. With 0 active and 2 completed,
        // the list is [Completed header, c1, c2].
        boolean showSections = !activeFlowsheets.isEmpty() && !completedFlowsheets.isEmpty();
        List<Flowsheet> flowsheets = new ArrayList<>();
        if (showSections) {
            flowsheets.add(new FlowsheetSectionHeader(getString(R.string.wp_flowsheet_active)));
        }
        flowsheets.addAll(activeFlowsheets);

        if (!completedFlowsheets.isEmpty()) {
            // Always add the 'completed' header if we have completed flowsheets, regardless of active flowsheets.
            flowsheets.add(new FlowsheetSectionHeader(getString(R.string.wp_flowsheet_completed)));
            flowsheets.addAll(completedFlowsheets);
        }
        return new FlowsheetListAdapter(flowsheets);
    }

    /**
     * @return A map of each allowed row's data type value to its non-blank display name.
     */
    private HashMap<Integer, String> buildRowNames() {
        // This local map shadows the rowNames field. Allowed rows with blank display names are
        // left out.
        HashMap<Integer, String> rowNames = new HashMap<>();

        for (AllowedRowInformation allowedRowInfo : googleFitInfo.getAllowedRows()) {
            String modifiedName = allowedRowInfo.getDisplayName();
            if (!StringUtils.isBlankText(modifiedName)) {
                rowNames.put(allowedRowInfo.getDataType().getValue(), modifiedName);
            }
        }

        return rowNames;
    }

    /**
     * Creates a new FlowsheetListFragment.
     *
     * @param isListShown Whether the list is shown even for one active flowsheet (back from its form).
     */
    public static FlowsheetListFragment newInstance(boolean isListShown) {
        FlowsheetListFragment fragment = new FlowsheetListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isListShown", isListShown);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // Results that arrive before Google Fit info is loaded are ignored.
            if (googleFitInfo == null) {
                // Returning from the relink accounts screen before we have done anything worth processing.
                return;
            }

            // On RESULT_OK the returned intent is assumed to be non-null.
            if (resultCode == Activity.RESULT_OK) {
                // Just returning from google fit links page.
                ArrayList<LinkedDevice> otherDevices =
                        data.getParcelableArrayListExtra("epic.mychart.android.library.googlefit.GoogleFitLinksFragment#KEY_OTHER_CONNECTIONS");

                if (otherDevices != null) {
                    // Update the devices list in GoogleFitInfo so that we can accurately know whether the user has other devices that are unlinkable.
                    googleFitInfo.setOtherConnections(otherDevices);
                }

                // Update connection status, in case anything changed.
                int status = data.getIntExtra("epic.mychart.android.library.googlefit.GoogleFitLinksFragment#KEY_CONNECTION_STATUS", 0);
                // Status 0 means unchanged. Positive sets both connected and sync-enabled, and
                // negative clears both.
                if (status != 0) {
                    googleFitInfo.getConnectionStatus().setConnected(status > 0);
                    googleFitInfo.getConnectionStatus().setSyncEnabled(status > 0);
                }

                // The manage button is rebuilt so its title reflects the updated devices and
                // connection state.
                setupManageButton();

                boolean isReloadReadings = data.getBooleanExtra("epic.mychart.android.library.googlefit.GoogleFitLinksFragment#KEY_RELOAD_READINGS", false);
                // Unlinking any row makes the cached readings stale, so all of them are cleared.
                if (isReloadReadings) {
                    // User unlinked at least one flowsheet row, so we need to clear all readings data.
                    Session.clearFlowsheetData();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host doesn't implement the listener, it stays null, and the instant-open path is
        // never chosen.
        if (context instanceof FlowsheetListListener) {
            listener = (FlowsheetListListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager is created before the view loads, because loadGoogleFitAndShow and the
        // callback read its link state.
        googleFitManager = new GoogleFitManager(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.wp_tmh_flowsheet_list_fragment, container, false);

        loadingView = layout.findViewById(R.id.wp_flowsheet_list_Loading);
        recyclerView = (RecyclerView)layout.findViewById(R.id.wp_general_fragment_container);
        emptyView = (TextView)layout.findViewById(R.id.wp_flowsheet_list_empty);
        manageButton = (BottomButton) layout.findViewById(R.id.wp_manage_connections);

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            layout.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FlowsheetRequests.loadFlowsheets(new FlowsheetRequests.FlowsheetsCallback() {
            @Override
            public void onEmpty() {
                loadingView.setVisibility(View.GONE);
                emptyView.setText(R.string.wp_flowsheet_list_empty);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(ServiceError error) {
                loadingView.setVisibility(View.GONE);
                onWebServiceTaskFailed(error, true);
            }

            @Override
            public void onSuccess(List<Flowsheet> flowsheets) {
                // Both lists are cleared before refilling, so a repeated load doesn't duplicate
                // flowsheets.
                activeFlowsheets.clear();
                completedFlowsheets.clear();

                for (Flowsheet flowsheet : flowsheets) {
                    if (flowsheet.isActive()) {
                        activeFlowsheets.add(flowsheet);
                    } else {
                        completedFlowsheets.add(flowsheet);
                    }
                }

                // Instant open requires exactly one active flowsheet, no completed ones, an
                // attached listener, and a list not asked to be shown.
                boolean isInstantOpenDetail = activeFlowsheets.size() == 1
                        && completedFlowsheets.isEmpty()
                        && listener != null
                        && !requireArguments().getBoolean("isListShown");

                if (!isInstantOpenDetail) {
                    // The adapter is attached now, but the list only becomes visible after the
                    // Google Fit loading step finishes.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
                    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = createAdapter();
                    recyclerView.setAdapter(adapter);
                }

                loadGoogleFitAndShow(isInstantOpenDetail);
            }
        });
    }

    public interface FlowsheetListListener {
        /**
         * @param flowsheet The flowsheet to open the detail view for.
         * @param googleFitInfo Nullable Google Fit info, if the users app is compatible with Google Fit.
         */
        void openFlowsheetDetail(Flowsheet flowsheet, GoogleFitInfo googleFitInfo,
                                 HashMap<Integer, String> messageRowNames,
                                 HashMap<Integer, Integer> messageRowDecimals,
                                 HashMap<Integer, String> googleFitRowNames, boolean relinkConfirmed);
    }
}
