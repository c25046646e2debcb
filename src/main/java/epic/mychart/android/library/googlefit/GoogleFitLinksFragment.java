/*
 * Lets the user connect or disconnect a Google account, choose which flowsheet rows are uploaded
 * and whether syncing waits for Wi-Fi, unlink other devices, and start a manual sync. onCreate
 * reads the arguments from newInstance, derives the enabled and disabled row sets and builds the
 * sign-in client; onViewCreated then either starts sign-in or shows the screen at once. Sign-in
 * runs from startSignIn through onActivityResult and handleSignInResult to handleSignInAccount,
 * which may exchange the server auth code for tokens before updateConnectionUi links this device
 * on the server and schedules the background job. Every row, Wi-Fi or link change calls
 * scheduleSync, which snapshots the current fields into a PersistableBundle, so those fields must
 * be set first. Outcomes reach the host activity through the shared resultIntent, and SyncCallback
 * and SyncResultListener read and write the package-private fields while a manual sync runs.
 */
package epic.mychart.android.library.googlefit;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.LocaleUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import epic.mychart.android.library.R;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.WebServiceError;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.trackmyhealth.FlowsheetDataType;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.ThisDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows the status of connection between MyChart and Google Fit, the last sync time, rows we are
 * currently sending
 */
public class GoogleFitLinksFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreate; supplies the row ids, the server's connection status
     * flags, the other linked devices and the maximum sync days put into the job bundle.
     */
    private GoogleFitInfo fitInfo;
    /**
     * Row id to display title, shown on each row cell by buildLinkedRows.
     */
    private HashMap<Integer, String> rowNames;
    /**
     * Row id to decimal count; flattened into pairs by getDecimalsArray for the job and read
     * directly by SyncCallback when sending readings.
     */
    HashMap<Integer, Integer> decimals;
    /**
     * Row id to unit string; joined by getWeightUnitsString for the job and passed unchanged to
     * GoogleFitSyncTask for a manual sync.
     */
    private HashMap<Integer, String> weightUnits;

    /**
     * Created in onCreate and used for the stored connection, refresh token, linked id, syncing
     * rows and job scheduling.
     */
    private GoogleFitManager fitManager;
    /**
     * Account and token values are filled by handleSignInAccount and its token callback, and reset
     * to empty or zero by clearAccountState after a sign-out.
     */
    private String accountName = "";
    private String refreshToken = "";
    private String accessToken = "";
    /**
     * Saved with accessToken through saveAccessToken only after linkDevice succeeds.
     */
    private long tokenExpiry = 0;

    /**
     * Server id of this device's link; blank means not linked yet, which sends updateConnectionUi
     * to linkDevice. It also keys the per-row and overall last-sync times and is read by the sync
     * callbacks.
     */
    String linkedId;
    /**
     * clientId and clientSecret are fetched in onCreate before buildSignInOptions, which needs
     * clientId for the server auth code request; both also go into the job bundle and the token
     * request.
     */
    private String clientId = "";
    private String clientSecret = "";
    /**
     * True means sync only on Wi-Fi; starts from fitManager, is flipped by the data switch and
     * reaches the job both as the scheduleSyncJob argument and as 1 or 0 in the bundle.
     */
    boolean wifiOnly;
    /**
     * Copied from the arguments and acted on once in onViewCreated, which then sets it back to
     * false.
     */
    private boolean tryGoogleSignIn;

    // Google sign in
    private GoogleSignInOptions signInOptions;
    /**
     * Built from signInOptions in buildSignInOptions; used to open the sign-in screen and to sign
     * out.
     */
    private com.google.android.gms.auth.api.signin.GoogleSignInClient signInClient;
    /**
     * Set when the user agrees to replace an existing connection. While it is set, a returned
     * account is not used: handleSignInAccount signs out first, and the sign-out callback clears
     * the flag and calls startSignIn again.
     */
    private boolean reconnectPending;

    // View
    View linksRoot;
    /**
     * Made a single accessibility node whose spoken description follows the syncing flag.
     */
    private View linkContainer;
    private View switchContainer;
    /**
     * Its checked state marks the connection as on; onCreateOptionsMenu adds the sync item only
     * while it is checked.
     */
    private Switch connectSwitch;
    private TextView helpText;
    private ImageView profileImage;
    private ImageView connectingImage;
    private TextView mailText;
    private TextView lastSyncText;
    private View dataSwitchRoot;
    private View dataSwitchContainer;
    private Switch dataSwitch;

    // Linked rows
    private LinearLayout linkedRowsRoot;
    private TextView linkedRowsHeader;
    /**
     * Row id to that row's last-sync subtitle; filled by buildLinkedRows and read by
     * showRowSyncTimes. Rows that get no cell, such as Diastolic, have no entry.
     */
    private final Map<Integer, TextView> linkedRowTexts = new HashMap<>();

    // Linked devices
    private LinearLayout linkedDevicesRoot;
    private TextView linkedDevicesHeader;

    // Rows enabled/disabled. Enabled rows include what we selected, disabled rows include what we didn't.
    private final Set<Integer> enabledRows = new HashSet<>();
    /**
     * Kept disjoint from enabledRows by the row click handler; an empty set becomes a null array
     * in toIntArray and is left out of the job bundle.
     */
    private final Set<Integer> disabledRows = new HashSet<>();

    // Syncing things
    boolean syncing;
    /**
     * Set when linking succeeds, cleared when a manual sync ends, and reported to callers through
     * isDataChanged.
     */
    boolean dataChanged;
    /**
     * Progress view shown by syncNow in place of linksRoot and hidden again by the sync callbacks
     * unless the activity is finishing.
     */
    View syncingView;
    /**
     * One intent is reused for every setResult call, so extras put by earlier actions, such as the
     * connection status, the remaining other devices and the reload flag, stay in it.
     */
    final Intent resultIntent = new Intent(); // return to the calling activity

    /**
     * Create a new instance of the GoogleFitLinksFragment.
     * @param googleFitInfo the GoogleFitInfo to display
     * @param rows list of the rows can be synced into Google Fit
     * @param decimals list of decimal values for each sync-able row
     * @param weightUnits a map store all units for each sync-able row
     * @param trySignIn true if App automatically sign in when fragment created, otherwise false
     */
    public static GoogleFitLinksFragment newInstance(GoogleFitInfo googleFitInfo, HashMap<Integer, String> rows,
                                              HashMap<Integer, Integer> decimals,
                                              HashMap<Integer, String> weightUnits, boolean trySignIn) {

        // When googleFitInfo is null no arguments are set at all, so onCreate leaves fitInfo, the
        // three maps and tryGoogleSignIn at their default values.
        GoogleFitLinksFragment fragment = new GoogleFitLinksFragment();
        if (googleFitInfo != null) {
            Bundle arguments = new Bundle();
            arguments.putParcelable(ARG_GOOGLE_FIT_INFO, googleFitInfo);
            arguments.putSerializable(ARG_GOOGLE_FIT_ROWS, rows);
            arguments.putSerializable(ARG_GOOGLE_FIT_DECIMALS, decimals);
            arguments.putSerializable(ARG_GOOGLE_FIT_WEIGHT_UNIT, weightUnits);
            arguments.putBoolean(ARG_GOOGLE_FIT_TRY_SIGN_IN, trySignIn);
            fragment.setArguments(arguments);
        }

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true); // enable menu

        // Init member variables
        clientId = GoogleFitWebService.getClientId(getContext());
        clientSecret = GoogleFitWebService.getClientSecret(getContext());

        // The manager is created before the arguments are read because wifiOnly here, and
        // initRowSelection below, both depend on it.
        fitManager = new GoogleFitManager(getContext());
        // Loaded now so onCreateView can set the data switch from it.
        wifiOnly = fitManager.isWifiOnly();

        // Get arguments if any
        Bundle args = getArguments();
        if (args != null) {
            fitInfo = args.getParcelable(ARG_GOOGLE_FIT_INFO);
            // Unchecked casts; newInstance stores these values as HashMaps, so the casts hold for
            // arguments built there.
            rowNames = (HashMap<Integer, String>) args.getSerializable(ARG_GOOGLE_FIT_ROWS);
            decimals = (HashMap<Integer, Integer>) args.getSerializable(ARG_GOOGLE_FIT_DECIMALS);
            weightUnits = (HashMap<Integer, String>) args.getSerializable(ARG_GOOGLE_FIT_WEIGHT_UNIT);
            // Defaults to false when the key is missing.
            tryGoogleSignIn = args.getBoolean(ARG_GOOGLE_FIT_TRY_SIGN_IN, false);
        }

        // Must run after fitInfo and fitManager are set; buildSignInOptions in turn needs the
        // clientId fetched above.
        initRowSelection();
        buildSignInOptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wp_gft_google_fit_links, container, false);

        // Syncing
        syncingView = rootView.findViewById(R.id.wp_google_fit_syncing);
        // The shared loading view's message is replaced with the syncing text.
        TextView loadTextView = syncingView.findViewById(R.id.wp_loading_message);
        loadTextView.setText(R.string.wp_google_fit_syncing);

        linksRoot = rootView.findViewById(R.id.wp_google_fit_links_root);

        // Connect switch
        switchContainer = rootView.findViewById(R.id.wp_google_fit_switch_container);
        connectSwitch = rootView.findViewById(R.id.wp_google_fit_switch);
        helpText = rootView.findViewById(R.id.wp_google_fit_help_text_view);
        // Starts with the disconnected wording; updateConnectionUi switches between the two.
        helpText.setText(getHelpTextOff());
        // The tap does not flip the switch itself: when on it asks before disconnecting, when off
        // it starts the connect flow, and the switch is later set by updateConnectionUi or the
        // sign-in failure paths.
        switchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connectSwitch.isChecked()) {
                    showDisconnectDialog();
                } else {
                    onConnectClicked();
                }
            }
        });

        profileImage = rootView.findViewById(R.id.wp_google_profile_image);
        connectingImage = rootView.findViewById(R.id.wp_google_mychart_connecting);
        // In right-to-left locales the connecting image is mirrored by scaling both axes by -1.
        if (LocaleUtils.isRightToLeft(getContext())) {
            connectingImage.setScaleX(-1);
            connectingImage.setScaleY(-1);
        }
        mailText = rootView.findViewById(R.id.wp_google_mail);

        TextView textView = rootView.findViewById(R.id.wp_patient_full_name);
        textView.setText(Session.getPatientFullName());

        // Data switch
        dataSwitchRoot = rootView.findViewById(R.id.wp_data_switch_root);
        dataSwitchContainer = rootView.findViewById(R.id.wp_data_switch_container);
        dataSwitch = rootView.findViewById(R.id.wp_data_switch);
        // A checked data switch means Wi-Fi only.
        dataSwitch.setChecked(wifiOnly);
        dataSwitchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new value is the opposite of the switch, e.g. checked (true) becomes false
                // and the switch is unchecked; the job is then rescheduled so the new network
                // setting takes effect.
                wifiOnly = !dataSwitch.isChecked();
                dataSwitch.setChecked(wifiOnly);

                scheduleSync();
            }
        });

        // Linked rows
        linkedRowsRoot = rootView.findViewById(R.id.wp_google_fit_linked_rows_root);
        linkedRowsHeader = rootView.findViewById(R.id.wp_google_fit_linked_rows_header);
        lastSyncText = rootView.findViewById(R.id.wp_google_fit_last_sync);

        // Linked devices
        linkedDevicesRoot = rootView.findViewById(R.id.wp_google_fit_linked_devices_root);
        linkedDevicesHeader = rootView.findViewById(R.id.wp_google_fit_linked_devices_header);

        // Accessibility stuff
        linkContainer = rootView.findViewById(R.id.wp_google_fit_link_container);
        // The container is read as one item; its description is built each time the node info is
        // requested, so it names the syncing state at that moment.
        linkContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ViewCompat.setAccessibilityDelegate(linkContainer, new androidx.core.view.AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, androidx.core.view.accessibility.AccessibilityNodeInfoCompat nodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                if (syncing) {
                    nodeInfo.setContentDescription(getString(R.string.wp_trackmyhealth_acc_healthapp_is_syncing, MyChartManager.getApplicationName(getContext())));
                } else {
                    nodeInfo.setContentDescription(getString(R.string.wp_trackmyhealth_acc_healthapp_sync, MyChartManager.getApplicationName(getContext())));
                }
            }
        });

        // Style
        IPETheme theme = SessionStore.getTheme();
        // Without a theme the layout's own colours stay.
        if (theme != null) {
            // background
            rootView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));

            // header texts
            linkedRowsHeader.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
            linkedDevicesHeader.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));

        }


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Row cells are built before sign-in starts, because a silent sign-in can reach
        // updateConnectionUi, and through it showRowSyncTimes, before this method returns.
        buildLinkedRows();

        // A stored connection and an explicit sign-in request both start sign-in. In that case
        // linksRoot is only shown later, by updateConnectionUi, by a failed account check in
        // handleSignInAccount, by a failed sign-in result, or by a failed sign-out.
        if (fitManager.isConnected() || tryGoogleSignIn) {
            if (connectSwitch != null) {
                // The switch is shown on while sign-in is still running.
                connectSwitch.setChecked(true);
            }
            // With both a stored connection and a sign-in request, the stored refresh token and
            // linked id are restored and the job is rescheduled right away, before sign-in
            // finishes.
            if (fitManager.isConnected() && tryGoogleSignIn) {
                refreshToken = fitManager.getRefreshToken();
                linkedId = fitManager.getLinkedId();
                scheduleSync();
            }

            // Reset so a later onViewCreated on this instance does not repeat the request.
            tryGoogleSignIn = false;

            startSignIn();
        } else {
            linksRoot.setVisibility(View.VISIBLE);
        }

        // Called in every case; it returns early when there is no fitInfo or no other device.
        buildLinkedDevices();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The findItem check keeps the sync item from being inflated twice into the same menu;
        // updateConnectionUi calls invalidateOptionsMenu so the item follows the switch.
        if (connectSwitch != null && connectSwitch.isChecked() &&
                menu.findItem(R.id.wp_gft_sync_now) == null) {
            inflater.inflate(R.menu.wp_gft_sync, menu);
        }
        // Customize the theme of menu items
        IPETheme theme = SessionStore.getTheme();
        UiThemeUtils.tintMenuIcons(getContext(), menu, theme);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.wp_gft_sync_now) {
            // false keeps the screen open after the sync ends.
            syncNow(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the sign-in request is handled; getSignedInAccountFromIntent wraps the result in a
        // Task that handleSignInResult unpacks.
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            handleSignInResult(com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }


    /*********************************** UI methods ***********************************/
    // Show current connected account
    private void updateConnectionUi(boolean connected, boolean scheduleJob) {
        // With connected true the account is shown and this device is linked if needed; with false
        // the stored connection is cleared, the views reset and this device is unlinked on the
        // server when it has a linked id. scheduleJob matters only when the device was already
        // linked before this call; a new link schedules the job regardless.
        if (connectSwitch != null) {
            connectSwitch.setChecked(connected);
        }

        // Shows the screen, ending the hidden state kept while sign-in was pending.
        linksRoot.setVisibility(View.VISIBLE);

        if (connected) {
            helpText.setText(getHelpTextOn());
            connectingImage.setImageResource(R.drawable.wp_gft_arrow);
            mailText.setText(accountName);
            dataSwitchRoot.setVisibility(View.VISIBLE);

            // Check if we need to link a device ID
            if (fitInfo.getConnectionStatus().isConnected() && fitInfo.getConnectionStatus().isLinked()
                    && !StringUtils.isBlankText(linkedId = fitManager.getLinkedId())) {
                // if we already have the linkedId, refresh the sync labels
                refreshLastSyncLabels();

                // Reached only when the server status is connected and linked and fitManager
                // returns a non-blank linked id, which the condition has just copied into
                // linkedId; when either status check fails, && skips that copy and linkedId keeps
                // its earlier value. The linked-user key stores the org id followed by
                // Session.getWprId().
                PreferenceUtil.putString("epic.mychart.android.library.trackmyhealth#KEY_GOOGLE_FIT_LINKED_USER",
                        CustomStrings.getOrgId() + Session.getWprId());

                // handleSignInAccount passes true only after fresh tokens arrive, so the job is
                // rebuilt with them.
                if (scheduleJob) {
                    scheduleSync();
                }
                linkedRowsRoot.setVisibility(View.VISIBLE);

                // Shown at most once per key prefix; see showFirstTimePrompt.
                showFirstTimePrompt();
            }

            // Blank here when the branch above did not run or fitManager had no id. INVISIBLE
            // keeps the rows' space in the layout while linking runs.
            if (StringUtils.isBlankText(linkedId)) {
                // call web service to link Device Id
                linkedRowsRoot.setVisibility(View.INVISIBLE);
                GoogleFitWebService.linkDevice(new GoogleFitWebService.GoogleFitWebCallback() {
                    @Override
                    public void onSucceeded(String deviceId) {
                        // The returned device id becomes linkedId, so the labels, the token save
                        // and the job below all use it.
                        linkedId = deviceId;

                        refreshLastSyncLabels();

                        // syncNow sets this flag back to false.
                        PreferenceUtil.putBoolean("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#skipinitialsync", true); // skip the initial sync
                        PreferenceUtil.putString("epic.mychart.android.library.trackmyhealth#KEY_GOOGLE_FIT_LINKED_USER",
                                CustomStrings.getOrgId() + Session.getWprId());

                        // The local status flags are updated so later checks in this fragment see
                        // the device as connected and linked.
                        fitInfo.getConnectionStatus().setConnected(true);
                        fitInfo.getConnectionStatus().setLinked(true);

                        // return to other Activities
                        resultIntent.putExtra(KEY_CONNECTION_STATUS, RESULT_CODE_CONNECTED);
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        dataChanged = true;

                        // The access token and its expiry are saved together with the new linked
                        // id, so this waits until linking succeeds.
                        GoogleFitWebService.saveAccessToken(getContext(), linkedId, accessToken, tokenExpiry);

                        // Scheduled after linkedId is set, since buildJobBundle copies it at this
                        // moment.
                        scheduleSync();

                        linkedRowsRoot.setVisibility(View.VISIBLE);

                        showFirstTimePrompt();
                    }

                    @Override
                    public void onFailed(WebServiceError error) {
                        // Rows are shown again even on failure; onWebServiceTaskFailed handles the
                        // error.
                        linkedRowsRoot.setVisibility(View.VISIBLE);
                        onWebServiceTaskFailed(error, true);
                    }
                });
            }

        } else {
            // disconnected
            fitManager.clearConnection();

            helpText.setText(getHelpTextOff());
            connectingImage.setImageResource(R.drawable.wp_gft_arrow_dotted);
            mailText.setText(R.string.wp_google_fit_name);
            dataSwitchRoot.setVisibility(View.GONE);
            profileImage.setImageResource(R.drawable.wp_gft_device);

            // The server call uses this device's id from ThisDevice, not linkedId. On success
            // linkedId becomes null and the stored linked-user key is removed; on failure linkedId
            // stays set, so a later disconnect calls the server again.
            if (!StringUtils.isBlankText(linkedId)) {
                // unlink this device on the server
                GoogleFitWebService.unlinkDevice(ThisDevice.getOrCreateDeviceId(), new GoogleFitWebService.GoogleFitWebCallback() {
                    @Override
                    public void onSucceeded(String deviceId) {

                        linkedId = null;
                        PreferenceUtil.remove("epic.mychart.android.library.trackmyhealth#KEY_GOOGLE_FIT_LINKED_USER");

                        fitInfo.getConnectionStatus().setConnected(false);
                        fitInfo.getConnectionStatus().setLinked(false);

                        // return to other Activities
                        resultIntent.putExtra(KEY_CONNECTION_STATUS, RESULT_CODE_DISCONNECTED);
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                    }

                    @Override
                    public void onFailed(WebServiceError error) {
                        onWebServiceTaskFailed(error, true);
                    }
                });
            }
            // Rows are hidden at once, without waiting for the server.
            linkedRowsRoot.setVisibility(View.GONE);
        }

        // Rebuilds the menu so the sync item appears or disappears with the switch.
        getActivity().invalidateOptionsMenu();
        // Set on every call, with whatever extras the intent already holds.
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
    }

    /**
     * Only the positive button acts, calling disconnectGoogleFit; the message names the web server
     * and the patient.
     */
    private void showDisconnectDialog() {
        String title = getString(R.string.wp_google_fit_disconnect_title);
        String message = getString(R.string.wp_google_fit_disconnect_message, Session.getWebServer().getName(),
                Session.getPatientFullName());
        String positiveButton = getString(R.string.wp_google_fit_disconnect_positive_button);
        String negativeButton = getString(R.string.wp_google_fit_disconnect_negative_button);

        AlertDialogHelper.showConfirmDialog(getContext(), title, message, positiveButton, negativeButton, new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onPositiveClicked(DialogInterface dialogInterface, int i) {
                disconnectGoogleFit();
            }

            @Override
            public void onNegativeClicked(DialogInterface dialogInterface, int i) {

            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Inflates one cell for each row of fitInfo except Diastolic and rows without an icon, sets
     * its switch from enabledRows and its subtitle from the stored row sync time, and records the
     * subtitle in linkedRowTexts.
     */
    private void buildLinkedRows() {
        // Entries from an earlier build are dropped before the map is refilled.
        linkedRowTexts.clear();
        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        for (final int row : fitInfo.getRows()) {
            FlowsheetDataType flowsheetDataType = FlowsheetDataType.toDataType(row);
            // Diastolic has no cell; its state follows the Systolic cell's click handler, which
            // changes both together.
            if (flowsheetDataType == FlowsheetDataType.DIASTOLIC ||
                    flowsheetDataType.getImageResourceId() == 0) {
                // only add rows which has an icon. ie, hide the Diastolic
                continue;
            }
            LinearLayout layout = (LinearLayout) layoutInflater.inflate(
                    R.layout.wp_gft_linked_row_cell, linkedRowsRoot, false);

            // Row icon and name
            ImageView rowIcon = layout.findViewById(R.id.wp_google_fit_connected_row_image);
            rowIcon.setImageResource(flowsheetDataType.getImageResourceId());
            TextView rowName = layout.findViewById(R.id.wp_google_fit_linked_row_title);
            rowName.setText(rowNames.get(row));

            // The 'LAST SYNC' text
            final TextView lastSynced = layout.findViewById(R.id.wp_google_fit_linked_row_subtitle);
            linkedRowTexts.put(row, lastSynced);

            // When the switch-button for this row is toggled, then re-schedule the sync job.
            final Switch rowSwitch = layout.findViewById(R.id.wp_google_fit_row_switch);
            rowSwitch.setChecked(enabledRows.contains(row));

            // Show last sync date
            long lastSyncTime = GoogleFitSyncTask.getRowLastSyncTime(linkedId, row);
            // linkedId may still be unset here; a zero or negative time leaves the subtitle as
            // inflated, and refreshLastSyncLabels fills it in once the link exists.
            if (lastSyncTime > 0) {
                String lastSyncString = DateUtil.formatDate(getContext(), new Date(lastSyncTime),
                        DateUtil.DateFormatType.DATETIME);
                lastSynced.setText(getString(R.string.wp_google_fit_linked_rows_has_readings,
                        lastSyncString));
            }

            // Click whole area to enable/disable the sync of the row
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole cell toggles the row; the new state is the opposite of the switch.
                    boolean syncRow = !rowSwitch.isChecked();
                    rowSwitch.setChecked(syncRow);

                    if (syncRow) {
                        enabledRows.add(row);
                        disabledRows.remove(row);

                        // Must also enable dia/sys if either one is enabled
                        FlowsheetDataType type = FlowsheetDataType.toDataType(row);
                        if (type == FlowsheetDataType.SYSTOLIC) {
                            // Example: tapping an unchecked Systolic cell puts both the Systolic
                            // and the Diastolic value into enabledRows and removes both from
                            // disabledRows, so the job receives the pair together.
                            int diaKey = FlowsheetDataType.DIASTOLIC.getValue();
                            enabledRows.add(diaKey);
                            disabledRows.remove(diaKey);
                        } else if (type == FlowsheetDataType.DIASTOLIC) {
                            int sysKey = FlowsheetDataType.SYSTOLIC.getValue();
                            enabledRows.add(sysKey);
                            disabledRows.remove(sysKey);
                        }
                    } else {
                        enabledRows.remove(row);
                        disabledRows.add(row);

                        // Must also disable dia/sys if either one is disabled
                        FlowsheetDataType type = FlowsheetDataType.toDataType(row);
                        if (type == FlowsheetDataType.SYSTOLIC) {
                            int diaKey = FlowsheetDataType.DIASTOLIC.getValue();
                            enabledRows.remove(diaKey);
                            disabledRows.add(diaKey);
                        } else if (type == FlowsheetDataType.DIASTOLIC) {
                            int sysKey = FlowsheetDataType.SYSTOLIC.getValue();
                            enabledRows.remove(sysKey);
                            disabledRows.add(sysKey);
                        }

                    }

                    // The job is rescheduled with the updated sets right after each toggle.
                    scheduleSync();
                }
            });

            linkedRowsRoot.addView(layout);
        }
    }

    /**
     * Shows a one-time message that names the data switch text.
     */
    private void showFirstTimePrompt() {
        // The key carries PreferenceUtil's key prefix, so the flag is kept per prefix.
        String arg = PreferenceUtil.getKeyPrefix() +
                ARG_FIRST_TIME_PROMPT;

        // show a message when it's the first time user connects to Google Fit
        boolean prompt = PreferenceUtil.getBoolean(arg, true);
        // The stored flag defaults to true, so the first call shows the message and stores false,
        // and later calls do nothing.
        if (prompt) {
            String dataSwitchText = getString(R.string.wp_google_fit_data_switch_text);
            String message = getString(R.string.wp_google_fit_sync_enabled,
                    dataSwitchText);
            AlertDialogHelper.showMessage(getContext(), message);
            PreferenceUtil.putBoolean(arg, false);
        }
    }

    /**
     * Builds a cell with an unlink button for each other linked device in fitInfo.
     */
    private void buildLinkedDevices() {
        // show the other linked devices
        if (fitInfo == null) {
            return;
        }
        List<LinkedDevice> devices = fitInfo.getLinkedDevices();

        // Returning here leaves linkedDevicesRoot with the visibility set in its layout.
        if (devices.isEmpty()) {
            // no other devices are linked
            return;
        }

        linkedDevicesRoot.setVisibility(View.VISIBLE);

        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // display the list in reverse order
        for (int i = devices.size() - 1; i >= 0; i--) {
            // Reverse iteration puts the last device of the list at the top.
            final LinkedDevice device = devices.get(i);

            final LinearLayout layout = (LinearLayout) layoutInflater.inflate(
                    R.layout.wp_gft_linked_device_cell, linkedDevicesRoot, false);

            ImageView deviceIcon = layout.findViewById(R.id.wp_google_fit_linked_device_image);
            // Android devices keep the layout's default icon; all others get the iOS icon.
            if (!device.isAndroid()) {
                // IOS
                deviceIcon.setImageResource(R.drawable.wp_gft_linked_device_ios);
            }
            TextView name = layout.findViewById(R.id.wp_google_fit_linked_device_title);
            name.setText(device.getName());

            String date = device.getLastSyncDate();
            // The last sync date subtitle is shown only for non-Android devices with a non-blank
            // date.
            if (!device.isAndroid() && !StringUtils.isBlankText(date)) {
                // for non-Android devices, we show the subtitle under title
                TextView subtitle = layout.findViewById(R.id.wp_google_fit_linked_device_subtitle);
                subtitle.setText(date);
                subtitle.setVisibility(View.VISIBLE);
            }

            ImageButton unlinkButton = layout.findViewById(R.id.wp_google_fit_unlink);
            // The listener keeps this fragment, the device and its cell, which unlinkDevice needs
            // after the user confirms.
            unlinkButton.setOnClickListener(new UnlinkButtonListener(GoogleFitLinksFragment.this, device, layout));

            linkedDevicesRoot.addView(layout);
        }
    }

    /**
     * Asks the server to unlink another device and slides its cell out once the call succeeds.
     * The device list, result extras and header change only when the server call succeeds.
     */
    final void unlinkDevice(final LinkedDevice device, final LinearLayout layout) {
        // Send a message to server side, to unlink the device
        final List<LinkedDevice> remainingDevices = fitInfo.getLinkedDevices();
        GoogleFitWebService.unlinkDevice(device.getDeviceId(), new GoogleFitWebService.GoogleFitWebCallback() {
            @Override
            public void onSucceeded(String deviceId) {
                // The device is removed from the list fetched before the call, and a copy of what
                // is left goes into the result.
                remainingDevices.remove(device);
                // The copy is an ArrayList, as putParcelableArrayListExtra requires.
                resultIntent.putParcelableArrayListExtra(KEY_OTHER_CONNECTIONS, new ArrayList<>(remainingDevices));
                getActivity().setResult(Activity.RESULT_OK, resultIntent);

                if (remainingDevices.isEmpty()) {
                    // If all the others are unlinked, then stop showing the header
                    linkedDevicesHeader.setVisibility(View.GONE);
                }

                // Execute animation and delete the layout after animation finishes
                layout.animate().translationXBy(-layout.getWidth()).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {}

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The cell slides left by its own width over 500 ms and is removed from
                        // the container when the animation ends.
                        linkedDevicesRoot.removeView(layout);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {}

                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                });
            }

            @Override
            public void onFailed(WebServiceError error) {
                // On failure the cell, the list and the result stay as they were.
                AlertDialogHelper.showMessage(getContext(), getString(R.string.wp_generic_servererror));
            }
        });
    }

    /**
     * Updates the per-row subtitles and then the overall label; called after linking and after
     * each manual sync result.
     */
    final void refreshLastSyncLabels() {
        showRowSyncTimes();
        showLastSync();
    }

    // Does not include lastSyncTime for each row
    final void showLastSync() {
        // Reads the overall time for linkedId; zero or less means nothing recorded and hides the
        // label.
        long lastSyncTime = GoogleFitSyncTask.getLastSyncTime(linkedId);
        if (lastSyncTime > 0) {
            String lastSyncDate = DateUtil.formatDate(getContext(), new Date(lastSyncTime),
                    DateUtil.DateFormatType.DATETIME);
            String lastSyncText = getString(R.string.wp_google_fit_last_sync_date_time, lastSyncDate);
            this.lastSyncText.setText(lastSyncText);
            this.lastSyncText.setVisibility(View.VISIBLE);
        } else {
            // hide this text
            this.lastSyncText.setVisibility(View.GONE);
        }
    }

    private void showRowSyncTimes() {
        // Show last sync date if any readings has been sent
        for (int row : fitInfo.getRows()) {
            // The 'LAST SYNC' text; rows without a cell (e.g. Diastolic) have none
            TextView lastSynced = linkedRowTexts.get(row);
            long lastSyncTime = GoogleFitSyncTask.getRowLastSyncTime(linkedId, row);
            // A row whose time is zero or less keeps its current text, since nothing is cleared
            // here.
            if (lastSynced != null && lastSyncTime > 0) {
                String lastSyncString = DateUtil.formatDate(getContext(), new Date(lastSyncTime),
                        DateUtil.DateFormatType.DATETIME);
                lastSynced.setText(getString(R.string.wp_google_fit_linked_rows_has_readings,
                        lastSyncString));
            }
        }
    }


    // ************************************ Sign in/out Google account ************************************ //
    private void buildSignInOptions() {
        // requestScopes takes one Scope plus varargs, so the first enabled scope is kept apart and
        // the rest fill an array one shorter than the list. Example: three enabled scopes give
        // firstScope as the first and an array of two holding the second and third.
        List<GoogleFitScope> enableScopes = GoogleFitScope.getEnabledScopes();
        Scope firstScope = null;
        Scope[] scopes = new Scope[enableScopes.size() - 1];
        int scopeIndex = 0;
        for (GoogleFitScope googleFitScope : enableScopes) {
            if (firstScope == null) {
                firstScope = new Scope(googleFitScope.getScope());
            } else {
                scopes[scopeIndex] = new Scope(googleFitScope.getScope());
                scopeIndex++;
            }
        }

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestScopes(firstScope, scopes);
        builder.requestEmail();
        // The second argument asks for a server auth code that can be exchanged for a refresh
        // token; handleSignInAccount sends it to requestTokenInfo.
        builder.requestServerAuthCode(clientId, true);
        signInOptions = builder.build();

        signInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(getContext(), signInOptions);
    }

    private void onConnectClicked() {
        // Sign-in starts at once when this manager is already connected or no connection exists.
        // Otherwise the existing connection is reported with the linked patient and organization
        // names, and the user must confirm replacing it.
        if (fitManager.isConnected() || !fitManager.hasExistingConnection()) {
            startSignIn();
            return;
        }

        // Ask if we want to change existing account to the new patient
        String title = getString(R.string.wp_google_fit_existing_title);
        String message = getString(R.string.wp_google_fit_existing_message, Session.getLinkedPatientName(),
                Session.getLinkedOrganizationName());
        String positiveButton = getString(R.string.wp_google_fit_existing_positive_button);
        String negativeButton = getString(R.string.wp_google_fit_existing_negative_button);

        AlertDialogHelper.showConfirmDialog(getContext(), title, message, positiveButton, negativeButton, new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onPositiveClicked(DialogInterface dialogInterface, int i) {
                // Disconnect existing one before reconnect
                reconnectAfterDisconnect();
            }

            @Override
            public void onNegativeClicked(DialogInterface dialogInterface, int i) {

            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }

    private void startSignIn() {
        // The silent path needs all three: a last signed-in Google account, a connected manager
        // and a stored refresh token; it calls handleSignInAccount without a token exchange.
        // Otherwise the sign-in screen opens and its result comes back through onActivityResult
        // under REQUEST_CODE_SIGN_IN.
        GoogleSignInAccount signInAccount = com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(getContext());
        boolean isSignedIn = fitManager.isConnected();
        boolean hasRefreshToken = !StringUtils.isBlankText(fitManager.getRefreshToken());
        if (signInAccount != null && isSignedIn && hasRefreshToken) {
            handleSignInAccount(signInAccount, false);
        } else {
            Intent signInIntent = signInClient.getSignInIntent();
            startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);
        }
    }

    private void reconnectAfterDisconnect() {
        fitManager.clearConnection();
        // The flag makes the account from the coming sign-in trigger a sign-out first; see
        // handleSignInAccount.
        reconnectPending = true;

        startSignIn();
    }

    final void disconnectGoogleFit() {
        // The local connection is cleared before the sign-out request, whatever its result. The
        // listener is bound to the activity, so the Task API drops it if the activity stops first.
        fitManager.clearConnection();
        // Signout of Google Account as well
        signInClient.signOut().addOnCompleteListener(getActivity(), new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                if (task.isSuccessful()) {
                    // On success the UI goes to disconnected, which also unlinks this device on
                    // the server when linkedId is set, then the token fields are cleared, then a
                    // pending reconnect starts sign-in again.
                    updateConnectionUi(false, false);
                    clearAccountState();

                    if (reconnectPending) {
                        reconnectPending = false;
                        startSignIn();
                    }
                } else {
                    // On failure only the screen is shown; the switch keeps its state.
                    linksRoot.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Resets the fields filled during sign-in; used after a successful sign-out.
     */
    private void clearAccountState() {
        // Clear token and account info
        accountName = "";
        refreshToken = "";
        accessToken = "";
        tokenExpiry = 0;
    }

    // Call API to get tokenInfo
    private void handleSignInAccount(GoogleSignInAccount account, boolean notifyServer) {
        // An account without an id is treated like a failed sign-in.
        if (account.getId() == null) {
            // something went wrong
            connectSwitch.setChecked(false);
            linksRoot.setVisibility(View.VISIBLE);
            return;
        }

        // With a pending reconnect the returned account is dropped and the old session signed out;
        // the sign-out callback starts sign-in again.
        if (reconnectPending) {
            disconnectGoogleFit();
            return;
        }

        accountName = account.getEmail();
        // The server auth code requested in buildSignInOptions.
        String userId = account.getServerAuthCode();
        // Tokens are requested only for a new sign-in with a non-blank code; the silent path
        // passes false and keeps the stored tokens, so updateConnectionUi then does not reschedule
        // an already linked job.
        if (notifyServer && !StringUtils.isBlankText(userId)) {
            GoogleFitWebService.requestTokenInfo(clientId, clientSecret, userId,
                    new GoogleFitWebService.TokenInfoCallback() {
                        @Override
                        public void onTokenInfoReceived(GoogleFitTokenInfo tokenInfo) {
                            refreshToken = tokenInfo.getRefreshToken();

                            accessToken = tokenInfo.getAccessToken();
                            tokenExpiry = tokenInfo.getExpiryTime();

                            updateConnectionUi(true, true);
                        }

                        @Override
                        public void onFailed() {
                            // Any token failure shows a generic server error, and dismissing it
                            // finishes the activity.
                            AlertDialogHelper.showAlert(
                                    getContext(),
                                    0,
                                    R.string.wp_generic_servererror,
                                    0,
                                    new AlertDialogHelper.DialogDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            getActivity().finish();
                                        }

                                        @Override
                                        public void onButtonClicked(DialogInterface dialogInterface, int i) {

                                        }
                                    }
                            );
                        }
                    });
        } else {
            // Also reached when notifyServer is true but the auth code is blank.
            updateConnectionUi(true, false);
        }
    }

    /**
     * A failed or cancelled sign-in throws the caught exception. account stays null, the switch is
     * turned off and the screen is shown.
     */
    private void handleSignInResult(com.google.android.gms.tasks.Task<GoogleSignInAccount> completedTask) {
        GoogleSignInAccount account = null;
        try {
            account = completedTask.getResult(com.google.android.gms.common.api.ApiException.class);
        } catch (com.google.android.gms.common.api.ApiException e) {
            // eat this exception
        }
        if (account != null) {
            // true because a sign-in through the sign-in screen brings a fresh auth code to
            // exchange.
            handleSignInAccount(account, true);
        } else {
            connectSwitch.setChecked(false);
            linksRoot.setVisibility(View.VISIBLE);
        }
    }
    // ***************************************** Sign out Google ***************************************** //


    private void scheduleSync() {
        // send job params to JobScheduler
        fitManager.scheduleSyncJob(wifiOnly, buildJobBundle());
    }

    private PersistableBundle buildJobBundle() {
        // A snapshot of the current fields; the job sees nothing changed after this call, so each
        // caller sets linkedId, tokens and rows before scheduleSync.
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#serverurl", MyChartManager.getUrlForWebServices());
        bundle.putString("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#linkedid", linkedId);
        bundle.putInt("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#multirow", getMultiRowFlag());
        bundle.putString("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#refreshtoken", refreshToken);
        bundle.putString("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#clientid", clientId);
        bundle.putString("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#clientsecret", clientSecret);
        bundle.putInt("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#maxsyncdays", fitInfo.getMaxSyncDays());

        // Both row arrays are left out when their set is empty, since toIntArray returns null for
        // an empty set.
        int[] enabledAry = getEnabledRowArray();
        if (enabledAry != null) {
            if (enabledAry.length > 0) {
                bundle.putIntArray("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#enabledrows", enabledAry);
            }
        }
        int[] disabledAry = getDisabledRowArray();
        if (disabledAry != null) {
            if (disabledAry.length > 0) {
                bundle.putIntArray("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#disabledrows", disabledAry);
            }
        }

        // Stored as 1 or 0.
        bundle.putInt("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#wifionly", wifiOnly ? 1:0);

        // precision values and weight units
        bundle.putIntArray("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#decimals", getDecimalsArray());
        // Decimals always go in, as an empty array when there are none; units go in as the string
        // built by getWeightUnitsString.
        bundle.putString("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#unit", getWeightUnitsString());

        bundle.putString("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#orgid", CustomStrings.getOrgId());
        bundle.putString("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#wprid", Session.getWprId());

        return bundle;
    }

    /**
     * Joins weightUnits as row, separator, unit, with the same separator between pairs. Example:
     * {3: "lb", 9: "kg"} gives "3:lb:9:kg" in the map's iteration order; an empty map gives "".
     */
    private String getWeightUnitsString() {
        StringBuilder weightUnitsString = new StringBuilder();
        boolean first = true;
        for (int row: weightUnits.keySet()) {
            if (first) {
                first = false;
            } else {
                weightUnitsString.append(KEY_VALUE_SEPARATOR);
            }
            weightUnitsString.append(row).append(KEY_VALUE_SEPARATOR).append(weightUnits.get(row));
        }

        return weightUnitsString.toString();
    }

    /**
     * Connected wording with the application name inserted.
     */
    private String getHelpTextOn() {
        String appName = MyChartManager.getApplicationName(getContext());
        return getString(R.string.wp_connect_to_google_fit_help_text_on, appName);
    }

    /**
     * Disconnected wording with the application name inserted.
     */
    private String getHelpTextOff() {
        String appName = MyChartManager.getApplicationName(getContext());
        return getString(R.string.wp_connect_to_google_fit_help_text_off, appName);
    }

    private int getMultiRowFlag() {
        // 0 - send only one row in one message
        // 1 - send multiple rows in one message
        return GoogleFitWebService.isMultiRowEnabled() ? 1:0;
    }

    /**
     * Null when no row is disabled.
     */
    private int[] getDisabledRowArray() {
        return toIntArray(disabledRows);
    }

    /**
     * Flattens decimals into row, count pairs, e.g. {3: 1, 9: 0} gives [3, 1, 9, 0] in map order;
     * a null or empty map gives an empty array, never null.
     */
    private int[] getDecimalsArray() {
        if (decimals == null || decimals.isEmpty()) {
            return new int[0];
        }
        int[] values = new int[decimals.size() * 2];
        int index = 0;
        for (int row : decimals.keySet()) {
            values[index] = row;
            values[index + 1] = decimals.get(row);
            index += 2;
        }

        return values;
    }


    /**
     * Returns null, not an empty array, for an empty set, and callers check for null; element
     * order follows the set's iteration.
     */
    private int[] toIntArray(Set<Integer> set) {
        if (set.isEmpty()) {
            return null;
        }
        int[] ary = new int[set.size()];
        int index = 0;
        for (Integer i : set) {
            ary[index] = i;
            index++;
        }

        return ary;
    }

    /**
     * Joins the enum names of enabled rows with ", " in set order, e.g. "SYSTOLIC, DIASTOLIC"; an
     * empty set gives "". SyncCallback sends this string with the readings.
     */
    final String getEnabledRowNames() {
        if (enabledRows.isEmpty()) {
            return "";
        }

        StringBuilder rowString = new StringBuilder();

        boolean first = true;
        for (Integer row : enabledRows) {
            if (first) {
                first = false;
            } else {
                rowString.append(", ");
            }

            rowString.append(FlowsheetDataType.toDataType(row).name());
        }

        return rowString.toString();
    }

    /**
     * Null when no row is enabled; runSync passes the result straight to GoogleFitSyncTask.
     */
    private int[] getEnabledRowArray() {
        return toIntArray(enabledRows);
    }

    /**
     * Linear search; a null or empty array contains nothing, so in initRowSelection a manager
     * reporting no syncing rows disables every row.
     */
    private boolean containsRow(int row, int[] rows) {
        if (rows == null || rows.length == 0) {
            return false;
        }
        for (int i : rows) {
            if (i == row) {
                return true;
            }
        }

        return false;
    }

    /**
     * Init the rows being uploaded to Google Fit
     */
    private void initRowSelection() {
        int[] rows = fitInfo.getRows();
        // With no rows the sets are left as they were and the saved list is not cleared.
        if (rows == null || rows.length == 0) {
            return;
        }
        enabledRows.clear();
        disabledRows.clear();

        // This local set shadows the field; the field is written as this.disabledRows below.
        Set<Integer> disabledRows = loadDisabledRows();

        if (fitManager.isConnected()) {
            // we are connected to Google Fit, so we can find out rows are syncing
            int[] existingRows = fitManager.getSyncingRows();
            // Example: rows {A, B, C}, saved disabled {B} and syncing {A, B} give enabled {A} and
            // disabled {B, C}.
            for (int row : rows) {
                // A row is disabled when it was saved as disabled or is not listed by
                // getSyncingRows. All other rows are enabled.
                if (disabledRows.contains(row) || !containsRow(row, existingRows)) {
                    this.disabledRows.add(row);
                } else {
                    enabledRows.add(row);
                }
            }
        } else {
            // first time, enable all
            for (int row : rows) {
                enabledRows.add(row);
            }
        }

        // The saved disabled list is read once and then removed, in both branches.
        clearDisabledRows();
    }

    /**
     * Clear the disabled rows stored in PreferenceUtil
     */
    public static void clearDisabledRows() {
        PreferenceUtil.remove(disabledRowsPrefKey());
    }


    /**
     * Writes the ids comma-separated, e.g. {3, 9} gives "3,9" in set order. A null or empty set
     * writes nothing, so any earlier saved value stays.
     */
    public static void saveDisabledRows(Set<Integer> rows) {
        // serialize into a string "Row1,Row2,Row3..."
        if (rows == null || rows.isEmpty()) {
            return;
        }
        boolean first = true;
        StringBuilder rowString = new StringBuilder();
        for (int row : rows) {
            if (first) {
                first = false;
            } else {
                rowString.append(",");
            }
            rowString.append(row);
        }

        PreferenceUtil.putString(disabledRowsPrefKey(), rowString.toString());
    }

    /**
     * Reverses saveDisabledRows; a blank value gives an empty set, and parts that do not parse are
     * skipped, e.g. "3,x,9" gives {3, 9}.
     */
    public static Set<Integer> loadDisabledRows() {
        Set<Integer> disabledRows = new HashSet<>();
        String disabledString = PreferenceUtil.getString(disabledRowsPrefKey(), "");
        if (StringUtils.isBlankText(disabledString)) {
            return disabledRows;
        }

        // disabledString: Row1,Row2,Row3...
        String[] disabledRowAry = disabledString.split(",");
        for (String rowText : disabledRowAry) {
            try {
                int row = Integer.parseInt(rowText);
                disabledRows.add(row);
            } catch (NumberFormatException e) {
                // left off the unparsable row
            }
        }

        return disabledRows;
    }

    /**
     * PreferenceUtil's key prefix followed by "disabledrows".
     */
    private static String disabledRowsPrefKey() {
        return PreferenceUtil.getKeyPrefix() + KEY_DISABLED_ROWS;
    }

    /**
     * True after a link succeeded in this fragment and no manual sync has ended since.
     */
    public boolean isDataChanged() {
        return dataChanged;
    }


    /************************************ Manual sync ************************************/
    public void syncNow(boolean finishOnComplete) {
        // A second call while a sync runs does nothing; syncing is cleared only by
        // SyncCallback.onNoNewData or SyncResultListener.onSyncFinished.
        if (syncing) {
            return;
        }
        syncing = true;

        // Clears the flag set when linking succeeded.
        PreferenceUtil.putBoolean("epic.mychart.android.library.googlefit.GoogleFitJobScheduler#skipinitialsync", false);

        // The progress view replaces the screen until a callback restores it.
        syncingView.setVisibility(View.VISIBLE);
        linksRoot.setVisibility(View.INVISIBLE);

        // After a silent sign-in no token was fetched in this instance, so the stored refresh
        // token is used.
        if (StringUtils.isBlankText(refreshToken)) {
            refreshToken = fitManager.getRefreshToken();
        }
        runSync(finishOnComplete);
    }

    private void runSync(boolean finishOnComplete) {
        // getView may return null; SyncCallback then shows a Toast instead of a Snackbar.
        final View snackbarView = getView();

        // kick off a async task to load the readings and send to server
        new GoogleFitSyncTask(getContext(),
                linkedId,
                refreshToken,
                clientId,
                clientSecret,
                fitInfo.getMaxSyncDays(),
                getEnabledRowArray(),
                weightUnits,
                new SyncCallback(GoogleFitLinksFragment.this, finishOnComplete, snackbarView)
        ).execute();
    }

    /**
     * Argument keys, each prefixed with the class name.
     */
    static final String ARG_GOOGLE_FIT_INFO = GoogleFitLinksFragment.class.getName() + "#KEY_GOOGLE_FIT_INFO";
    static final String ARG_GOOGLE_FIT_ROWS = GoogleFitLinksFragment.class.getName() + "#KEY_GOOGLE_FIT_ROW_NAME";
    static final String ARG_GOOGLE_FIT_DECIMALS = GoogleFitLinksFragment.class.getName() + "#KEY_GOOGLE_FIT_DECIMALS";
    static final String ARG_GOOGLE_FIT_WEIGHT_UNIT = GoogleFitLinksFragment.class.getName() + "#KEY_GOOGLE_FIT_WEIGHT_UNIT";
    static final String ARG_GOOGLE_FIT_TRY_SIGN_IN = GoogleFitLinksFragment.class.getName() + "#KEY_GOOGLE_FIT_TRY_SIGN_IN";
    /**
     * Result extra set to true by SyncResultListener after a successful upload.
     */
    static final String KEY_RELOAD_READINGS = GoogleFitLinksFragment.class.getName() + "#KEY_RELOAD_READINGS";
    /**
     * Result extra holding RESULT_CODE_CONNECTED or RESULT_CODE_DISCONNECTED.
     */
    public static final String KEY_CONNECTION_STATUS = GoogleFitLinksFragment.class.getName() + "#KEY_CONNECTION_STATUS";

    /**
     * Result extra holding the other devices left after an unlink.
     */
    static final String KEY_OTHER_CONNECTIONS = GoogleFitLinksFragment.class.getName() + "#KEY_OTHER_CONNECTIONS";

    /**
     * Matches the sign-in result in onActivityResult.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1979;

    // Rows enabled/disabled preference key name
    private static final String KEY_DISABLED_ROWS = "disabledrows";
    /**
     * Used both inside each row-unit pair and between pairs.
     */
    private static final String KEY_VALUE_SEPARATOR = ":";

    static final int RESULT_CODE_CONNECTED = 1;
    static final int RESULT_CODE_DISCONNECTED = -1;

    private static final String ARG_FIRST_TIME_PROMPT = GoogleFitLinksFragment.class.getName() + "#ARG_FIRST_TIME_PROMPT";


}
