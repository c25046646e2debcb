/*
 * Shows the patient's appointment list in a RecyclerView and turns view-model events into screens,
 * dialogs and service calls. onCreate gets an AppointmentListViewModel scoped to this fragment
 * and, on first creation only, may open the appointment named by a CSN in the host intent.
 * onCreateView must run setupRecyclerView before bindViewModel, because binding writes the section
 * list into the adapter. Binding then starts the initial load once and registers a local broadcast
 * receiver that onDestroy unregisters. Most event handlers are static and receive the fragment as
 * their first argument, so they reach state only through it. Results from web scheduling (request
 * code 2) and cancellation (request code 4) arrive in onPostLoginActivityResult, which shares the
 * pendingScheduleRefresh flag with the receiver so that one refresh is not done twice.
 */
package epic.mychart.android.library.appointments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.IH2GManageMyAccountComponentAPI;
import com.brivitra.patientengagement.core.fragments.FragmentUtils;
import com.brivitra.patientengagement.core.pdf.PdfDisplayFragment;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.ui.CommunityDataSourceRefreshView;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.adapters.sectioned.SectionedAdapter;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.SchedulingType;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.appointments.Services.GetVisitGuideResponse;
import epic.mychart.android.library.appointments.ViewModels.AppointmentListViewModel;
import epic.mychart.android.library.appointments.ViewModels.RefreshableViewModel;
import epic.mychart.android.library.appointments.ViewModels.SectionViewModel;
import epic.mychart.android.library.appointments.actions.AppointmentActions;
import epic.mychart.android.library.community.CommunityManager;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.location.activities.AppointmentArrivalCheckInActivity;
import epic.mychart.android.library.location.models.CheckInData;
import epic.mychart.android.library.dialogs.OrganizationInfoDialogFragment;
import epic.mychart.android.library.scheduling.ScheduleStartActivity;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.CommunityUtil;
import epic.mychart.android.library.utilities.SessionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The view displaying the patient's appointment list.
 */
public final class AppointmentListFragment extends BaseFragment
        implements PvgLoadingDialogFragment.VisitGuideListener {

    /**
     * Section flags checked by isVisibleType; the list counts as available when the patient has at
     * least one of these five, and the set is unmodifiable so callers cannot widen it.
     */
    private static final Set<String> visibleSectionTypes = Collections.unmodifiableSet(
            new HashSet<>(
                    Arrays.asList("AUTOWAITLIST", "APPTREVIEW", "RECENTAPPTS", "RECENTVISITS",
                                  "ADMISSIONS")));
    /**
     * Assigned in onCreate, which runs before onCreateView, so it is normally set by binding time;
     * the null checks cover handlers that run before onCreate.
     */
    private AppointmentListViewModel viewModel;
    private RecyclerView recyclerView;
    /**
     * Created in setupRecyclerView and filled by bindViewModel, so setupRecyclerView has to run
     * first or setItems has no adapter to write into.
     */
    private AppointmentListAdapter adapter;
    private CommunityDataSourceRefreshView refreshBanner;
    private BottomButton bottomButton;
    /**
     * Last value from communityBannerEvent; the refresh-banner broadcast only updates the banner
     * while this is true, otherwise that broadcast's status is dropped.
     */
    private boolean communityBannerVisible = false;
    /**
     * Registered in onCreateView for exactly the four actions handled below and unregistered in
     * onDestroy; any other action falls to the default branch and does nothing.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a blank action carries nothing to switch on, so both are ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (StringUtils.isBlankText(action)) {
                return;
            }
            switch (action) {
                // Both actions refresh upcoming appointments and set pendingScheduleRefresh, so a
                // web scheduling result that arrives afterwards skips its own refresh instead of
                // repeating this one.
                case "APPOINTMENT_ARRIVAL_MONITORED_APPOINTMENT_UPDATED":
                case "epic.mychart.android.library.AppointmentListFragment.Broadcast_Refresh_Future_Appointments":
                    if (viewModel != null) {
                        viewModel.refreshUpcomingAppointments();
                        pendingScheduleRefresh = true;

                        // Alerts are refreshed only when a context is available; the appointment
                        // refresh above happens either way.
                        if (context != null) {
                            AlertManager.getInstance().refresh(
                                    context, SessionUtils.getCurrentPatientAccess());
                        }
                    }
                    break;
                case "epic.mychart.android.library.utilities.COMMUNITY_CONNECTION_UPDATE":
                    // reload appointments
                    if (viewModel != null) {
                        viewModel.reloadAppointments();
                    }
                    break;
                case "epic.mychart.android.library.utilities.COMMUNITY_REFRESH_BANNER_NEED_UPDATE":
                    // getSerializableExtra returns null when the extra is absent, so status can be
                    // null here and is passed on as is.
                    CommunityDataSourceRefreshView.CommunityDataRefreshStatus status = (CommunityDataSourceRefreshView.CommunityDataRefreshStatus) intent.getSerializableExtra("epic.mychart.android.library.utilities.COMMUNITY_NOTIFICATION_REFRESH_BANNER_UPDATE_KEY");
                    if (communityBannerVisible) {
                        refreshBanner.setOutOfDateStatus(getString(R.string.wp_future_appointment_past_appointments_alert_title), status);
                        refreshBanner.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Section list handed to the adapter; cleared at the start of every bind so a second bind
     * replaces the sections rather than appending duplicates.
     */
    private final List<SectionedAdapter.Section> items = new ArrayList<>();
    /**
     * Spacer kept as the last section; its height reserves room under the list for the bottom
     * button so the last row is not hidden behind it, and it starts at zero height.
     */
    private final AppointmentListAdapter.FooterSpacerAdapter loadingFooter =
            new AppointmentListAdapter.FooterSpacerAdapter(0);
    /**
     * Set when the view model raises refreshRequestedEvent; read only in onDestroy, which then
     * refreshes alerts once.
     */
    private boolean needsAlertRefresh;
    /**
     * True when a refresh broadcast has already reloaded upcoming appointments since web
     * scheduling was started, so the request-code-2 result skips its own refresh.
     */
    private boolean pendingScheduleRefresh = false;

    /**
     * Builds one section adapter per section view model, appends the footer spacer, shows or hides
     * the schedule button, and then registers every event observer; a null view model leaves the
     * view empty.
     */
    private void bindViewModel(AppointmentListViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        FragmentUtils.prepare(this);
        items.clear();

        for (SectionViewModel sectionViewModel : viewModel.viewModels) {
            AppointmentListAdapter.AppointmentSectionAdapter adapter;
            // Sections whose view model is a RefreshableViewModel get the updating adapter
            // variant; all others get the plain section adapter.
            if (sectionViewModel instanceof RefreshableViewModel) {
                adapter = new AppointmentListAdapter.UpdatingSectionAdapter();
            } else {
                adapter = new AppointmentListAdapter.AppointmentSectionAdapter();
            }

            adapter.setSectionViewModel(sectionViewModel);
            items.add(adapter);
        }

        // Added after the loop so the spacer is always the final section, below every appointment
        // section.
        items.add(loadingFooter);
        this.adapter.setItems(items);

        // The schedule button is shown when the patient may schedule (natively or on the web).
        // Otherwise it is hidden and the footer collapses to zero height.
        if (AppointmentService.isSchedulingAvailable()) {
            setupBottomButton();
        } else {
            hideBottomButton();
        }

        // Observers are registered on each bind with this fragment as lifecycle owner, so events
        // are delivered to the fragment currently bound.
        observeVisitGuide(viewModel);
        observeViewModel(viewModel);
        bindWaitListObservers(viewModel);
        bindCommunityObservers(viewModel);
    }

    /**
     * Helper method to bind viewModel {@link AppointmentListViewModel}  observers related to upcoming wait list.
     * @param viewModel The data to bind to the view.
     */
    private void bindWaitListObservers(AppointmentListViewModel viewModel) {
        // Each event hands the fragment and its payload to a static handler: offer dialog, removal
        // confirmation, service error alert and offer response.
        viewModel.waitListDialogEvent.observe(this, AppointmentListFragment::openWaitListDialog);
        viewModel.waitListRemovalEvent.observe(this, AppointmentListFragment::onWaitListRemoveRequest);
        viewModel.serviceErrorEvent.observe(this, AppointmentListFragment::onCheckInAlert);
        viewModel.offerResponseEvent.observe(this, AppointmentListFragment::onAppointmentAlertTapped);
    }
    /**
     * Helper method to bind viewModel {@link AppointmentListViewModel}  observers related to community banner.
     * @param viewModel The data to bind to the view.
     */
    private void bindCommunityObservers(AppointmentListViewModel viewModel){
        // The banner is bound to the view model before the banner-state observer is registered, so
        // it already has its data when the first state arrives.
        refreshBanner.bind(getContext(), viewModel);
        viewModel.organizationInfoEvent.observe(this, AppointmentListFragment::showOrganizationInfo);
        viewModel.communityBannerEvent.observe(this, this::setCommunityBannerState);
        viewModel.communityAppointmentsEvent.observe(this, AppointmentListFragment::openCommunityAppointments);
    }

    /**
     * Stores whether the community banner should be shown and updates it.
     *
     * @param fragment  The fragment whose banner is updated.
     * @param networkFailure flag for if community information has not loaded successfully
     */
    private void setCommunityBannerState(AppointmentListFragment fragment, Boolean networkFailure){
        // A null value is ignored and leaves the previous visibility in place; otherwise the flag
        // is stored and the banner is redrawn from it.
        if(networkFailure == null){
            return;
        }
        communityBannerVisible = networkFailure;
        fragment.updateCommunityBanner();
    }

    /**
     * Updates the community appointment banner based on {@link #communityBannerVisible}, opening community instead when it is available.
     */
    private void updateCommunityBanner() {
        // When the banner should show and community is available, the community screen is opened
        // instead of showing the banner; only without community does the banner appear, with
        // NORMAL status. When the banner should not show, it is removed from layout with GONE.
        if (communityBannerVisible) {
            if (CommunityUtil.isCommunityAvailable()) {
                CommunityManager.getInstance().logAction("70");
                CommunityManager.openCommunity(getContext());
            } else {
                refreshBanner.setOutOfDateStatus(getString(R.string.wp_future_appointment_past_appointments_alert_title), CommunityDataSourceRefreshView.CommunityDataRefreshStatus.NORMAL);
                refreshBanner.setVisibility(View.VISIBLE);
            }
        } else {
            refreshBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the community update screen for appointments.
     * @param fragment The fragment that starts the screen.
     */
    private static void openCommunityAppointments(AppointmentListFragment fragment){
        // No update intent is available in some cases, and then nothing is started.
        Intent intent = CommunityUtil.getUpdateIntent(fragment.getContext(), IH2GManageMyAccountComponentAPI.CommunityUpdateContext.APPOINTMENTS);
        if (intent != null) {
            fragment.startActivity(intent);
        }
    }

    /**
     * Shows the organization info popup for the appointment.
     * @param fragment The fragment that shows the popup.
     */
    private static void showOrganizationInfo(AppointmentListFragment fragment, Appointment appointment) {
        // Returns early without a context or without an organization list; the appointment itself
        // has to be non-null for this check to run.
        if(fragment.getContext() == null || appointment.getOrgInfoList() == null){
            return;
        }

        Context context = fragment.getContext();
        // The context is cast to FragmentActivity to reach its support fragment manager, so the
        // host must be a FragmentActivity.
        OrganizationInfoDialogFragment.newInstance(appointment.getOrgInfoList(), appointment.getDisplayName(context),true)
                .show(((FragmentActivity)context).getSupportFragmentManager(), "OrganizationInfoPopup");
    }

    private void observeViewModel(AppointmentListViewModel viewModel) {
        viewModel.futureAppointmentEvent.observe(this, AppointmentListFragment::openFutureAppointment);
        viewModel.afterVisitSummaryEvent.observe(this, AppointmentListFragment::openAfterVisitSummary);
        viewModel.visitSummaryWebEvent.observe(this, AppointmentListFragment::openVisitSummaryWeb);
        viewModel.refreshRequestedEvent.observe(this, this::onRefreshRequested);
        viewModel.cancelForWaitListEvent.observe(this, AppointmentListFragment::startCancelAppointmentForWaitList);
        viewModel.cancelAppointmentEvent.observe(this, AppointmentListFragment::startCancelAppointment);
        viewModel.appointmentDetailsEvent.observe(this, AppointmentListFragment::openAppointmentDetails);
        viewModel.webCheckInEvent.observe(this, AppointmentListFragment::startWebCheckIn);
        viewModel.arrivalCheckInEvent.observe(this, AppointmentListFragment::startArrivalCheckIn);
        viewModel.loadingDialogEvent.observe(this, AppointmentListFragment::updateLoadingDialog);
    }

    private void observeVisitGuide(AppointmentListViewModel viewModel) {
        viewModel.visitGuideEvent.observe(this, AppointmentListFragment::showPvgLoadingDialog);
    }

    /**
     * Returns whether the current patient has any of the appointment list section types available.
     */
    public static boolean isAvailable() {
        PatientAccess patientAccess = SessionUtils.getCurrentPatientAccess();
        if (patientAccess == null) {
            return false;
        }
        return isVisibleType(patientAccess.getPatientIndex());
    }

    /**
     * True when the patient at patientIndex has at least one flag in visibleSectionTypes.
     */
    public static boolean isVisibleType(int patientIndex) {
        return SessionUtils.hasAnyFlagForPatientAt(visibleSectionTypes, patientIndex);
    }

    public AppointmentListFragment() {
        // Empty constructor is required for fragment subclasses
    }

    public static AppointmentListFragment newInstance() {
        return new AppointmentListFragment();
    }

    /**
     * Runs on every attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_apt_appointments, container, false);

        // Views are looked up before setupRecyclerView and bindViewModel, which both use them.
        recyclerView = view.findViewById(R.id.appointments_list_recycler_view);
        bottomButton = view.findViewById(R.id.wp_appointment_schedule_bottom_button);
        refreshBanner = view.findViewById(R.id.wp_h2g_refresh_banner);

        setupRecyclerView();

        // The view model survives when the view is recreated, so the load is started only if it
        // has not started before; rebinding alone only redraws the existing sections.
        AppointmentListViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            bindViewModel(viewModel);

            if (!viewModel.getInitialLoadStarted()) {
                viewModel.startInitialLoad();
            }
        }

        // Without a context the receiver is not registered, and broadcasts are then missed until
        // the view is created again.
        Context context = getContext();
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("APPOINTMENT_ARRIVAL_MONITORED_APPOINTMENT_UPDATED");
            intentFilter.addAction("epic.mychart.android.library.AppointmentListFragment.Broadcast_Refresh_Future_Appointments");
            intentFilter.addAction("epic.mychart.android.library.utilities.COMMUNITY_CONNECTION_UPDATE");
            intentFilter.addAction("epic.mychart.android.library.utilities.COMMUNITY_REFRESH_BANNER_NEED_UPDATE");
            LocalBroadcastManager.getInstance(context)
                  .registerReceiver(broadcastReceiver, intentFilter);
        }

        // Without a theme the layout's own background is kept.
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            view.setBackgroundColor(
                    theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            // The title comes from the appointments-list feature type, so it matches that
            // feature's name elsewhere in the app.
            activity.setTitle(BaseFeatureType.APPOINTMENTS_LIST.getName(activity));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same
        // instance, with its loaded data, comes back after a configuration change.
        viewModel = ViewModelProviders.of(this)
                                 .get(AppointmentListViewModel.class);
        // If the host activity's intent carries a CSN, that appointment is opened directly, only
        // on first creation.
        if (savedInstanceState == null) {
            checkIntentCsn();
        }
    }

    @Override
    public void onDestroy() {
        // Without a context neither the unregister nor the alert refresh happens; the alert
        // refresh runs only if a refresh was requested while the fragment was alive.
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context)
                  .unregisterReceiver(broadcastReceiver);

            if (needsAlertRefresh) {
                AlertManager.getInstance()
                            .refresh(context, SessionUtils.getCurrentPatientAccess());
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onPostLoginActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the web scheduling flow started in onScheduleClick. For example, if a
        // refresh broadcast arrived while that flow was open, the flag is true, so this result
        // only clears it; with no broadcast, the flag is false and upcoming appointments are
        // refreshed here.
        switch (requestCode) {
            case 2:
                if (!pendingScheduleRefresh) {
                    AppointmentListViewModel viewModel = this.viewModel;
                    if (viewModel != null) {
                        viewModel.refreshUpcomingAppointments();
                    }
                } else {
                    pendingScheduleRefresh = false;
                }
                break;
            // Request code 4 is the cancel flow started by startCancelAppointment and
            // startCancelAppointmentForWaitList.
            case 4:
                // Result data may be null for request code 4. A refresh happens only if at
                // least one appointment was canceled, but the dir-cancel state is reset whenever
                // isDirCancel is set.
                if (data != null && data.getBooleanExtra("isDirCancel", false)) {
                    ArrayList<String> canceledAppts = data.getStringArrayListExtra(
                            "extras_canceled_appts");

                    // A missing or empty list of canceled appointments means nothing changed, so
                    // no refresh is done.
                    if (canceledAppts != null && canceledAppts.size() > 0) {
                        AppointmentListViewModel viewModel = this.viewModel;
                        if (viewModel != null) {
                            viewModel.refreshUpcomingAppointments();
                        }
                    }
                    AppointmentLocationManager.updateDirCancelState(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the CSN extra that getStartIntentWithCsn puts on the host intent and opens that
     * appointment's future-appointment screen; without an activity, an intent, a non-blank CSN or
     * the feature, nothing happens.
     */
    private void checkIntentCsn() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        // Open the appointment whose CSN was passed in the intent, if any
        String csn = intent.getStringExtra("epic.mychart.android.library.AppointmentsActivity.EXTRAS_CSN");
        if (StringUtils.isBlankText(csn)) {
            return;
        }

        if (FutureAppointmentFragment.isFeatureAvailable()) {
            startActivity(FutureAppointmentFragment.createFutureAppointmentIntent(activity, csn, false,
                                                                                  null, null, true));
        }
    }

    /**
     * Without a context no adapter or layout manager is created.
     */
    private void setupRecyclerView() {
        if(getContext() == null){
            return;
        }
        adapter = new AppointmentListAdapter(getContext());
        recyclerView.setLayoutManager(new AppointmentListLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the schedule button and keeps the footer spacer sized to it. For example, a 48 px
     * button with a 16 px margin gives a footer of 48 + 2 × 16 = 80 px.
     */
    private void setupBottomButton() {
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setOnClickListener(this::onBottomButtonClick);
        bottomButton.setRecyclerView(recyclerView);

        // Stays 0 when there is no context, and then the footer matches only the button height.
        int margin = 0;
        if (getContext() != null) {
            margin = Math.round(
                    getContext().getResources().getDimension(R.dimen.wp_general_margin));
        }

        // Copied into a final local because the lambda below can only capture effectively final
        // variables.
        int finalMargin = margin;
        // Runs on every global layout pass, so the footer follows the button whenever the button's
        // height changes.
        bottomButton.getViewTreeObserver()
                    .addOnGlobalLayoutListener(() -> updateBottomButtonPosition(finalMargin));
    }

    private void updateBottomButtonPosition(int margin) {
        // The margin is counted twice, once above and once below the button.
        loadingFooter.setHeight(bottomButton.getHeight() + (margin * 2));
    }

    private void hideBottomButton() {
        bottomButton.setVisibility(View.GONE);
        // Zero height leaves no blank space at the end of the list while the button is gone.
        loadingFooter.setHeight(0);
    }

    /**
     * Same as getStartIntentWithCsn with no CSN, so no appointment is opened on start.
     */
    public static Intent getStartIntent(Context context) {
        return getStartIntentWithCsn(context, null);
    }

    /**
     * Returns null when the patient has none of the visible section types. Otherwise it returns an
     * intent that hosts a new fragment in ComponentActivity, and adds the CSN extra only when the
     * CSN is not blank.
     */
    public static Intent getStartIntentWithCsn(Context context, String csn) {
        if (!isAvailable()) {
            return null;
        }
        Intent intent = ComponentActivity.createIntent(context, newInstance());
        if (!StringUtils.isBlankText(csn)) {
            intent.putExtra("epic.mychart.android.library.AppointmentsActivity.EXTRAS_CSN", csn);
        }
        return intent;
    }

    private void onBottomButtonClick(View view) {
        onScheduleClick();
    }

    private void onRefreshRequested(AppointmentListFragment fragment) {
        // Deferred to onDestroy, so several requests lead to a single alert refresh.
        this.needsAlertRefresh = true;
    }

    /**
     * NATIVE scheduling starts without a result. WEB scheduling starts for result code 2 and first
     * clears pendingScheduleRefresh, so only broadcasts that arrive while the web flow is open
     * make the result skip its refresh. Any other type does nothing.
     */
    private void onScheduleClick() {
        SchedulingType schedulingType = AppointmentService.getSchedulingType();
        if (schedulingType == SchedulingType.NATIVE) {

            Intent intent = ScheduleStartActivity.makeIntent(getContext(),
                    ScheduleStartActivity.Origin.APPOINTMENTS_ACTIVITY);
            startActivity(intent);

        } else if (schedulingType == SchedulingType.WEB) {
            // Route user to web scheduling
            Intent scheduleWebIntent = new Intent(getContext(), WebSchedulingActivity.class);
            pendingScheduleRefresh = false;
            startActivityForResult(scheduleWebIntent, 2);

        }
    }

    private static void openFutureAppointment(
            AppointmentListFragment fragment,
            AppointmentListViewModel.AppointmentPair appointmentWaitListEntryPair) {

        if (fragment.getContext() == null || appointmentWaitListEntryPair == null) {
            return;
        }

        Appointment appointment = appointmentWaitListEntryPair.appointment;
        // The wait list entry is attached to the appointment object itself, so the intent built
        // from it carries the entry.
        appointment.setWaitListEntry(appointmentWaitListEntryPair.waitListEntry);

        if (FutureAppointmentFragment.isFeatureAvailable()) {
            Intent intent = FutureAppointmentFragment.createIntentForAppointment(fragment.getContext(),
                                                                                 appointment);
            if (intent == null) {
                return;
            }
            fragment.startActivity(intent);
        }
    }

    /**
     * Chooses one of three screens. A DXR appointment opens by reference id. A mobile-optimized
     * summary with a CSN opens in the web view. Anything else, for example a mobile-optimized
     * appointment with a blank CSN, opens the native summary by date text.
     */
    private static void openAfterVisitSummary(
            AppointmentListFragment fragment,
            Appointment appointment) {
        if (appointment == null) {
            return;
        }

        Intent avsIntent;
        if (appointment.isDxrAppointment()) {
            avsIntent = AppointmentAvsWebViewActivity.createDxrIntent(fragment.getContext(),
                                                                      appointment.getReferenceId(),
                                                                      appointment.getPrimaryOrgInfo());
        } else if (appointment.getAvsType() == Appointment.AvsType.MobileOptimized
                && !StringUtils.isBlankText(appointment.getCsn())) {
            avsIntent = AppointmentAvsWebViewActivity.createAvsIntent(fragment.getContext(),
                                                                      appointment.getCsn(),
                                                                      appointment.getPrimaryOrgInfo(),
                                                                      appointment.getVisitCategory() == Appointment.VisitCategory.PastAdmission,
                                                                      appointment.isClinicalInformationAvailable(),
                                                                      null);
        } else {
            avsIntent = AppointmentAfterVisitSummaryActivity.createIntentWithOrg(fragment.getContext(),
                                                                                 appointment.getDateText(),
                                                                                 appointment.getPrimaryOrgInfo(),
                                                                                 appointment.isAdmissionVisit());
        }
        // A null intent from any branch means nothing is started.
        if (avsIntent == null) {
            return;
        }
        fragment.startActivity(avsIntent);
    }

    /**
     * Launches the web visit summary for the appointment.
     */
    private static void openVisitSummaryWeb(AppointmentListFragment fragment,
                                            Appointment appointment) {
        if (appointment == null) {
            return;
        }

        // The fourth argument is true whenever the summary type is not MobileOptimized, and the
        // fifth only for past admissions.
        Intent notesIntent = AppointmentAvsWebViewActivity.createNotesIntentWithTabs(
                fragment.getContext(),
                appointment.getCsn(),
                appointment.getPrimaryOrgInfo(),
                appointment.getAvsType() != Appointment.AvsType.MobileOptimized,
                appointment.getVisitCategory() == Appointment.VisitCategory.PastAdmission);
        if (notesIntent == null) {
            return;
        }

        fragment.startActivity(notesIntent);
    }

    private static void updateLoadingDialog(AppointmentListFragment fragment, Boolean networkError,
                                            Boolean isLoading) {
        // The dialog shows only when a context exists and isLoading is TRUE; a null or false
        // value, or a missing context, hides it. networkError is not used.
        if (fragment.getContext() != null && isLoading != null && isLoading) {
            fragment.showLoadingDialog(
                    fragment.getContext().getString(R.string.wp_generic_loading_info_message));
        } else {
            fragment.hideLoadingDialog();
        }
    }

    private static void onCheckInAlert(
            AppointmentListFragment fragment,
            ServiceError serviceError) {

        if (fragment.getContext() == null) {
            return;
        }

        // The ServiceError payload is not read; a generic error is shown and alerts are refreshed,
        // since an appointment may have changed.
        AppointmentActions.showServiceError(fragment.getContext());
        AlertManager.getInstance()
                .refresh(fragment.getContext(), SessionUtils.getCurrentPatientAccess());
    }

    private static void onAppointmentAlertTapped(
            AppointmentListFragment fragment,
            AppointmentListViewModel.RemoveAlertResult result) {

        if (fragment.getContext() == null || result == null) {
            return;
        }

        // The offer response is shown, and then alerts are refreshed so the answered offer's alert
        // state is reloaded.
        AppointmentActions.showOfferResponse(fragment.getContext(), result.response, result.accepted);
        AlertManager.getInstance()
                .refresh(fragment.getContext(), SessionUtils.getCurrentPatientAccess());
    }

    private static void startArrivalCheckIn(AppointmentListFragment fragment,
                                            Appointment appointment) {
        Context context = fragment.getContext();
        if (context == null || appointment == null) {
            return;
        }

        // Started from the context rather than the fragment, so no result comes back to
        // onPostLoginActivityResult.
        context.startActivity(
                AppointmentArrivalCheckInActivity.makeIntent(
                        context,
                        SessionUtils.getPatientContext(),
                        new CheckInData(
                                SessionUtils.getCurrentPatientAccess(),
                                appointment)));
    }

    private static void onWaitListRemoveRequest(AppointmentListFragment fragment, WaitListEntry waitListEntry) {
        if (fragment.getContext() == null || waitListEntry == null) {
            return;
        }

        // Confirming the removal declines the offer through cancelWaitListEntry.
        AppointmentActions.showWaitListRemoval(fragment.getContext(),
                                               waitListEntry,
                                               ()-> cancelWaitListEntry(fragment, waitListEntry));
    }

    private static void showPvgLoadingDialog(AppointmentListFragment fragment) {
        // The listener is set before the activity check, but without an activity the dialog is
        // never shown; the dialog starts its own request when it creates its dialog.
        PvgLoadingDialogFragment pvgLoadingDialogFragment = PvgLoadingDialogFragment.newInstance();
        pvgLoadingDialogFragment.setVisitGuideListener(fragment);

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        pvgLoadingDialogFragment.setRetainInstance(false);
        pvgLoadingDialogFragment.show(activity.getSupportFragmentManager(), "appointments.pvgloading");
    }

    @Override
    public void onVisitGuideResponse(GetVisitGuideResponse response) {
        if (response == null || getContext() == null) {
            return;
        }
        PdfDisplayFragment pdfFragment = PdfDisplayFragment.newInstanceFromBytes(getContext(),
                                                                response.getPdfBytes(), null, true);
        startActivity(ComponentActivity.createIntent(getContext(), pdfFragment));
    }

    private static void startCancelAppointment(
            AppointmentListFragment fragment,
            Appointment appointment) {
        Context context = fragment.getContext();
        if (context == null || appointment == null) {
            return;
        }
        // The third argument is false here and true in the wait-list variant; both use request
        // code 4, whose result may refresh upcoming appointments.
        fragment.startActivityForResult(CancelAppointmentActivity.createIntent(context, appointment, false),
                                        4);
    }

    private static void startCancelAppointmentForWaitList(
            AppointmentListFragment fragment,
            Appointment appointment) {
        Context context = fragment.getContext();
        if (context == null || appointment == null) {
            return;
        }
        fragment.startActivityForResult(CancelAppointmentActivity.createIntent(context, appointment, true),
                                        4);
    }

    private static void startWebCheckIn(
            AppointmentListFragment fragment,
            Appointment appointment
    ) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }

        // Without a CSN there is nothing to check in to, so a generic server error toast is shown
        // instead.
        if (appointment == null || StringUtils.isBlankText(appointment.getCsn())) {
            Toast.makeText(context, R.string.wp_generic_servererror, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        fragment.startActivity(
                WebCheckInOnlineActivity.makeIntent(context,
                                            appointment.getCsn(),
                                            appointment.getPrimaryOrgInfo(),
                                            appointment.isAdmissionVisit(),
                                            false,
                                            appointment.isEVisit()));
    }

    private static void openAppointmentDetails(
            AppointmentListFragment fragment,
            Appointment appointment) {
        Context context = fragment.getContext();
        if (context == null || appointment == null) {
            return;
        }

        AppointmentActions.openDetails(context, appointment);
    }

    private static void openWaitListDialog(AppointmentListFragment fragment, WaitListEntry waitListEntry) {
        if (fragment.getContext() == null || waitListEntry == null) {
            return;
        }

        // Confirming the dialog accepts the offer through addWaitListEntry.
        AppointmentActions.showWaitListDialog(
                fragment.getContext(),
                waitListEntry,
                ()-> addWaitListEntry(fragment, waitListEntry));
    }

    private static void addWaitListEntry(AppointmentListFragment fragment, WaitListEntry waitListEntry) {
        AppointmentListViewModel viewModel = fragment.viewModel;
        // Without a view model, the confirmation is dropped silently; the same applies in
        // cancelWaitListEntry.
        if (viewModel != null) {
            viewModel.acceptOffer(waitListEntry);
        }
    }

    private static void cancelWaitListEntry(
            AppointmentListFragment fragment,
            WaitListEntry waitListEntry) {

        AppointmentListViewModel viewModel = fragment.viewModel;
        if (viewModel != null) {
            viewModel.declineOffer(waitListEntry);
        }
    }
}
