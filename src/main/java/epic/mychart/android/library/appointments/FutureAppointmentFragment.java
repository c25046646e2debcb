/*
 * Shows the details of one future appointment. It reads the appointment's CSN from the launching
 * intent, either from deep-link parameters or from plain extras, and passes it to
 * FutureAppointmentViewModel. It then builds section views from the view model's section list and
 * answers the view model's many events by opening dialogs, popups and activities. Results from
 * those activities come back by request code and mostly end in a view-model refresh or a local
 * broadcast that refreshes the list. The inner VideoVisitController runs the steps for starting a
 * video visit, VideoNotifier shows notification prompts, and ScrollRestorer holds the scroll
 * position while sections are rebuilt. Some state must survive recreation: the popup type, the
 * video auto-start flag, the arrival flag and the web-scheduling flag. It is saved in
 * onSaveInstanceState and read back in onCreate and onCreateView.
 */
package epic.mychart.android.library.appointments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.model.IndexRange;
import com.brivitra.patientengagement.core.model.VideoResponse;
import com.brivitra.patientengagement.core.model.HowToVideosViewModel;
import com.brivitra.patientengagement.core.observable.CollectionChangeHandler;
import com.brivitra.patientengagement.core.observable.ObserverRegistry;
import com.brivitra.patientengagement.core.pdf.PdfDisplayFragment;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.VideoCardView;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.Device;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.appointments.Services.GetVisitGuideResponse;
import epic.mychart.android.library.appointments.ViewModels.AppointmentListViewModel;
import epic.mychart.android.library.appointments.ViewModels.CopayDetailViewModel;
import epic.mychart.android.library.appointments.ViewModels.FutureAppointmentViewModel;
import epic.mychart.android.library.appointments.Views.AppointmentSelectionDialog;
import epic.mychart.android.library.appointments.Views.CopayDetailDialog;
import epic.mychart.android.library.appointments.Views.EcheckinDetailDialog;
import epic.mychart.android.library.appointments.Views.IFutureDetailsSectionView;
import epic.mychart.android.library.appointments.Views.QuestionnaireDetailDialog;
import epic.mychart.android.library.appointments.Views.StartVideoButton;
import epic.mychart.android.library.appointments.Views.VideoConnectingView;
import epic.mychart.android.library.appointments.alerts.AppointmentAlerts;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.billing.BillPaymentActivity;
import epic.mychart.android.library.billing.BillingUtils;
import epic.mychart.android.library.billing.WebBillPaymentActivity;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.custominterfaces.LoadCallback;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.location.activities.AppointmentArrivalCheckInActivity;
import epic.mychart.android.library.location.activities.AppointmentArrivalSetupActivity;
import epic.mychart.android.library.location.models.CheckInData;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.springboard.CustomFeatureRepository;
import epic.mychart.android.library.telemedicine.GetProviderStatusResponse;
import epic.mychart.android.library.telemedicine.InitVideoResponse;
import epic.mychart.android.library.telemedicine.TelehealthWaitingRoomActivity;
import epic.mychart.android.library.telemedicine.TelemedicineUtil;
import epic.mychart.android.library.telemedicine.VideoError;
import epic.mychart.android.library.telemedicine.vidyo.VidyoVisitActivity;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.AppointmentCalendar;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.DeviceUtil;
import epic.mychart.android.library.utilities.FeatureListLoader;
import epic.mychart.android.library.utilities.PermissionUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.ThisDevice;
import epic.mychart.android.library.webapp.Parameter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A {@link Fragment} that shows details about a particular future appointment.
 */
public class FutureAppointmentFragment extends BaseFragment implements PvgLoadingDialogFragment.VisitGuideListener, EcheckinDetailDialog.EcheckinListener, QuestionnaireDetailDialog.QuestionnaireListener, CopayDetailDialog.CopayListener, Observer<VideoResponse> {

    //region View Variables
    private LinearLayout sectionsLayout;
    /**
     * Scroll container whose vertical position ScrollRestorer pins for a short time each time the
     * section views are rebuilt.
     */
    private NestedScrollView scrollView;
    /**
     * Banner label. updateDetailsLabel shows it only when the view model's banner provider returns
     * non-blank text; otherwise it stays GONE.
     */
    private TextView externalActionsLabel;
    /**
     * Visibility and click handling come from updateVideoButton. Its measured height also sizes
     * the spacer at the bottom of the scroll view in adjustVideoSpacer.
     */
    private StartVideoButton startVideoButton;
    /**
     * Overlay shown while a provider-status or video-token request is pending. During a token
     * request, tapping it opens the cancel prompt through onConnectingViewClick.
     */
    private VideoConnectingView videoConnectingView;
    /**
     * Shown directly once videoCardShown is set; before that, updateVideoCard first loads the
     * how-to videos and onChanged decides whether the card appears.
     */
    private VideoCardView videoCardView;
    //endregion

    //region Fragment/Component Host Variables
    private NavigationController componentHost;
    /**
     * Assigned in onCreate through ViewModelProviders scoped to this fragment, so it outlives view
     * recreation. Most handlers still null-check it before use.
     */
    private FutureAppointmentViewModel viewModel;
    //endregion

    //region Utility Subclasses
    private final LinksLoader linksLoader = new LinksLoader();
    /**
     * Each helper is created once per fragment instance and reads the fragment's fields, such as
     * scrollView and viewModel, through the outer instance.
     */
    private final ScrollRestorer scrollRestorer = new ScrollRestorer();
    /**
     * Receives this fragment so its callbacks can call startActivityForResult on the fragment,
     * which routes results back to this fragment's result handlers.
     */
    private final VideoVisitController videoVisitController = new VideoVisitController(this);
    /**
     * Owns the observer for the view model's notification-prompt event; it is bound at the end of
     * bindViewModel.
     */
    private final VideoNotifier videoNotifier = new VideoNotifier();
    //endregion

    //region Video Variables
    private boolean videoCardShown = false;
    /**
     * Auto-start request taken from the launching intent. updateVideoButton consumes it once, and
     * it is saved in onSaveInstanceState, so a recreated fragment does not start the visit again
     * after it was consumed.
     */
    private boolean startVideoVisit;
    //endregion

    //region Popup Variables
    private WeakReference<AppointmentSelectionDialog> popupRef;
    /**
     * The dialog is held weakly, so every use checks get() for null. popupType is saved across
     * recreation so onCreateView can reattach this fragment as the restored dialog's listener.
     */
    private CompositeAppointmentSelectionPopupType popupType;
    //endregion

    //region Lifecycle Handlers
    private boolean webSchedulingInFlight;

    /**
     * Dispatches results by the request codes used elsewhere in this class: 2 cancel, 11 copay
     * payment, 12 video visit, 13 online check-in, 14 post check-in, 15 questionnaires, 16 web
     * scheduling. Any other code, including 17 (waiting room) and 18420, falls to default here.
     */
    @Override
    protected void onPostLoginActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a context none of the handlers below can show UI or send a broadcast, so the
        // result is dropped.
        if (getContext() == null) {
            return;
        }

        if (requestCode == 2) {
            handleDialogResult(resultCode);
        } else {
            switch (requestCode) {
                case 11:
                    handleCopayPaymentResult(data);
                    break;
                case 12:
                    handleVidyoResult(data);
                    break;
                case 13:
                    // After online check-in, the appointment list is told to refresh and any open
                    // popup reloads. The appointment itself is refreshed by onActivityResult when
                    // the result is RESULT_OK.
                    sendRefreshBroadcast();
                    notifyPopup();
                    break;
                case 14:
                case 15:
                    // These only reload the open popup. For code 15 with RESULT_OK,
                    // onActivityResult also refreshes the appointment.
                    notifyPopup();
                    break;
                case 16:
                    handleWebSchedulingResult(resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The title is set to the appointments list feature name, not to anything about this
     * particular appointment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(BaseFeatureType.APPOINTMENTS_LIST.getName(activity));
        }
    }

    /**
     * Refreshes the view model after arrival setup (18420), questionnaires (15) or check-in (13),
     * and only when the result is RESULT_OK. A cancelled activity leaves the shown data as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handle the result of the arrival setup
        if (requestCode == 18420 &&
                resultCode == Activity.RESULT_OK) {
            // Stored arrival state is cleared before the refresh is requested, so the refresh runs
            // after the clear.
            AppointmentLocationManager.clearArrivalState(getActivity());
            if (viewModel != null && getContext() != null) {
                viewModel.refresh(getContext());
            }
        }

        // Questionnaire activity started from onQuestionnaireSelected.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            if (viewModel != null && getContext() != null) {
                viewModel.refresh(getContext());
            }
        }

        // Refresh the appointment after check-in
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            // Online check-in activity started from onRowSelected or openCheckInOnline.
            if (viewModel != null && getContext() != null) {
                viewModel.refresh(getContext());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is optional. If the activity is not a NavigationController, componentHost stays
        // null and that null is still passed to the video card in onCreateView.
        if (context instanceof NavigationController) {
            componentHost = (NavigationController)context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the intent parsing below, because both branches call
        // viewModel.initialize.
        viewModel = ViewModelProviders.of(this).get(FutureAppointmentViewModel.class);

        boolean arrivedAppointment = false;
        // Both values are read only when the arrival key exists. onSaveInstanceState always writes
        // that key but writes the web-scheduling key only when it is true, and getBoolean returns
        // false when the key is absent.
        if (savedInstanceState != null && savedInstanceState.containsKey("arrived_appointment")) {
            arrivedAppointment = savedInstanceState.getBoolean("arrived_appointment");
            // While this is true, onCreateView and refreshReceiver skip their refresh.
            // handleWebSchedulingResult loads the rescheduled appointment and clears the flag.
            webSchedulingInFlight = savedInstanceState.getBoolean("web_scheduling_activity_in_flight");
        }

        // Get the Intent that brought us here (which could be missing)
        @SuppressWarnings("ConstantConditions")
        Intent intent = getActivity()==null ? null : getActivity().getIntent();

        // Access from deep links leads to the appointment detail page
        if (intent != null && intent.hasExtra("queryparameters")) {

            // Deep-link parameter names are matched case-insensitively, and a later duplicate
            // overrides an earlier one. For example, csn=X with isCsnEncrypted=false calls
            // initialize("X", false, …).
            @SuppressWarnings("unchecked")
            ArrayList<Parameter> params = intent.getParcelableArrayListExtra("queryparameters");
            String csn = null;
            String organizationId = null;
            // The CSN is treated as encrypted unless the link explicitly says otherwise.
            boolean isEncryptedCsn = true;
            boolean pushToArrivalSetup = false;

            for (Parameter param : params) {
                if (param.getName().equalsIgnoreCase("csn")) {
                    csn = param.getValue();
                }

                if (param.getName().equalsIgnoreCase("isCsnEncrypted")) {
                    // Boolean.valueOf is true only for "true" in any case. Any other value,
                    // including "1", gives false.
                    isEncryptedCsn = Boolean.valueOf(param.getValue());
                }
                if (param.getName().equalsIgnoreCase("h2g_org_id")) {
                    organizationId = param.getValue();
                }

                if (param.getName().equalsIgnoreCase("ArriveAppointment")) {
                    // Only the value 1 requests a push to arrival setup. Integer.valueOf parses
                    // the value, so it must be numeric.
                    pushToArrivalSetup = Integer.valueOf(param.getValue()) == 1;
                }
            }
            if (!StringUtils.isBlankText(csn)) {
                // Organization info is built only when an organization id was supplied; otherwise
                // initialize receives null.
                OrganizationInfo orgInfo = !StringUtils.isBlankText(organizationId)
                        ? new OrganizationInfo(organizationId, null, true) : null;
                viewModel.initialize(csn, isEncryptedCsn, orgInfo, null, false, pushToArrivalSetup, arrivedAppointment);
            } else {
                // A deep link with no usable CSN gives this screen nothing to show, so the host
                // activity is closed.
                getActivity().finish();
            }
        } else {
            // Get the CSN of the appointment
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras != null) {
                // The casts below can fail on unexpected extras. The ClassCastException is
                // swallowed, which leaves the view model uninitialized.
                try {
                    String csn = extras.getString("CSN");
                    OrganizationInfo orgInfo = (OrganizationInfo) extras.get("extras_organization_info");
                    WaitListEntry waltListEntry = (WaitListEntry) extras.get("extras_wait_list_entry");
                    // getBoolean returns false for absent keys, so intents without these extras
                    // count as an unencrypted CSN and not a scheduled appointment.
                    boolean isEncrypted = extras.getBoolean("is_encrypted");
                    boolean isScheduledAppointment = extras.getBoolean("scheduled");
                    viewModel.initialize(csn, isEncrypted, orgInfo, waltListEntry, isScheduledAppointment, false, false);
                }
                catch(ClassCastException ignored) {}
            }
        }

        startVideoVisit = false;
        // The intent flag is honored on first creation, and after recreation only while the saved
        // value is still true. Example: first launch gives true; after updateVideoButton consumes
        // it, false is saved and a rotation keeps it false.
        if (intent != null && intent.getBooleanExtra("startVideoVisit", false)) {
            if (savedInstanceState == null || !savedInstanceState.containsKey("startVideoVisit") || savedInstanceState.getBoolean("startVideoVisit")) {
                startVideoVisit = true;
            }
        }

        // Registered in onCreate and unregistered in onDestroy, so the receiver lives across view
        // recreation. Both actions reach refreshReceiver, which acts only on the arrival-status
        // action.
        Context context = getContext();
        if (context != null) {
            // Subscribe to the broadcasts that tell us to refresh the appointment
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("APPOINTMENT_ARRIVAL_STATUS_CHANGED");
            intentFilter.addAction("epic.mychart.android.library.AppointmentListFragment.Broadcast_Refresh_Future_Appointments");
            LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, intentFilter);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.wp_apt_future_appointment, container, false);

        // The branded background is applied only when a theme is stored in the session.
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            view.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        scrollView = view.findViewById(R.id.wp_future_appointment_scroll_view);
        sectionsLayout = view.findViewById(R.id.wp_future_appointment_sections_linear_layout);
        videoCardView = view.findViewById(R.id.wp_video_card_container);
        externalActionsLabel = view.findViewById(R.id.wp_future_appointment_external_actions_unavailable_label);
        startVideoButton = view.findViewById(R.id.wp_start_video_button);
        videoConnectingView = view.findViewById(R.id.wp_video_connecting_view);
        final View spacer = view.findViewById(R.id.wp_scrollview_bottom_spacer);
        // The host is passed before any card can be shown by onChanged or updateVideoCard.
        videoCardView.setComponentHost(componentHost);

        // The patient of the chart: the proxy subject, or the user for their own chart.
        PatientContext patientContext = Session.getPatientContext();
        Person chartPatient = patientContext == null ? null
                : (patientContext.getProxy() != null ? patientContext.getProxy() : patientContext.getCaregiver());
        // The proxy subject takes precedence over the caregiver. With no patient context, or
        // neither person set, the card's name is left unset.
        if (chartPatient != null) {
            videoCardView.setPatientName(chartPatient.getFullname());
        }

        // Calculate the height for the spacer at the bottom of the scroll view once the button is laid out
        startVideoButton.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustVideoSpacer(spacer));

        // Starts from a blank view: every optional view GONE and no section views. The section
        // binding then rebuilds the content.
        resetViews();

        // Restore any open popup and bind to the view model
        if (viewModel != null && getContext() != null) {
            // The saved popup type replaces the field only when a saved state exists; on a first
            // creation the field keeps its current value.
            if (savedInstanceState != null) {
                CompositeAppointmentSelectionPopupType savedPopupType = (CompositeAppointmentSelectionPopupType)savedInstanceState
                        .getSerializable("active component popup type bundle key");
                popupType = savedPopupType;
            }

            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                // After recreation, the FragmentManager restores the dialog by its tag. Its
                // listener must be set to this new fragment instance, or callbacks would not reach
                // this fragment. If no popup type was recorded, the stray dialog is dismissed.
                Fragment frag = fm.findFragmentByTag("composite appointment popup dialog tag");

                if (frag instanceof AppointmentSelectionDialog) {
                    AppointmentSelectionDialog alert = (AppointmentSelectionDialog)frag;
                    if (popupType == null) {
                        alert.dismiss();
                    } else {
                        switch (popupType) {
                            case ECHECKIN:
                                if (alert instanceof EcheckinDetailDialog) {
                                    ((EcheckinDetailDialog)alert).setListener(this);
                                }
                                break;
                            case COPAY:
                                if (alert instanceof CopayDetailDialog) {
                                    ((CopayDetailDialog)alert).setListener(this);
                                }
                                break;
                            case QUESTIONNAIRE:
                                if (alert instanceof QuestionnaireDetailDialog) {
                                    ((QuestionnaireDetailDialog)alert).setListener(this);
                                }
                                break;
                        }

                        // The weak reference is rebuilt and the dialog reloaded so it shows
                        // current data.
                        popupRef = new WeakReference<AppointmentSelectionDialog>(alert);
                        alert.reload();
                    }
                }
            }

            // Binding happens on every onCreateView; bindViewModel unregisters this fragment's
            // earlier observers first.
            bindViewModel(viewModel);

            // While a web-scheduling activity is open, the refresh is skipped;
            // handleWebSchedulingResult loads the appointment when that activity returns.
            if (!webSchedulingInFlight) {
                viewModel.refresh(getContext());
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Mirrors the registration in onCreate.
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (viewModel != null) {
            // The loading dialog is matched to the view model's current loading value each time
            // the fragment resumes. A null value counts as not loading.
            Boolean loading = viewModel.loading.getValue();
            if (loading != null && loading) {
                if (getContext() != null) {
                    String loadMessage = getContext().getString(R.string.wp_generic_loading_info_message);
                    showLoadingDialog(loadMessage);
                }
            }
            else {
                hideLoadingDialog();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onCreate and onCreateView.
        outState.putSerializable("active component popup type bundle key", popupType);
        outState.putBoolean("startVideoVisit", startVideoVisit);
        // viewModel is assigned in onCreate, which runs before any state is saved.
        outState.putBoolean("arrived_appointment", viewModel.isCheckInStarted());
        // Written only when true. onCreate's getBoolean returns false for an absent key.
        if (webSchedulingInFlight) {
            outState.putBoolean("web_scheduling_activity_in_flight", true);
        }
    }
    //endregion

    //region Dialog result handlers
    @Override
    public void onVisitGuideResponse(GetVisitGuideResponse response) {
        // The visit guide's PDF bytes are wrapped in a PdfDisplayFragment and shown in a
        // ComponentActivity. A null response shows nothing.
        if (response != null && getContext() != null) {
            PdfDisplayFragment pdf = PdfDisplayFragment.newInstanceFromBytes(getContext(),
                    response.getPdfData(), null, true);
            startActivity(ComponentActivity.createIntent(getContext(), pdf));

        }
    }

    @Override
    public void onDismissed(AppointmentSelectionDialog dialog) {
        // Clearing both fields keeps onSaveInstanceState from recording a closed popup, so
        // onCreateView will not try to reattach one.
        popupRef = null;
        popupType = null;
    }

    public void openMessages(Appointment appointment) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Opens messages through DeepLinkManager with a fixed messages deep link and no
        // parameters.
        DeepLinkManager.launchDeepLinkUrl(context, "epichttp://messages", null);
    }

    @Override
    public void onChanged(VideoResponse videoResponse) {
        // Receives the how-to video response observed in showVideoHowTo. videoCardShown latches
        // true once the card has appeared, so later updateVideoCard calls just toggle visibility
        // without loading again.
        if (videoCardView.shouldShow(videoResponse)) {
            videoCardView.setVisibility(View.VISIBLE);
            videoCardShown = true;
        }
        else {
            videoCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRowCheckedIn(@NonNull Appointment appointment) {
        Context context = getContext();
        // A blank CSN is ignored silently here, while onRowSelected shows an error toast for the
        // same case.
        if (context == null || StringUtils.isBlankText(appointment.getCsn())) {
            return;
        }
        Intent intent = WebPostCheckInOnlineActivity.createIntent(context, appointment.getCsn(), appointment.getPrimaryOrgInfo());
        // A null intent shows the generic server error. On success, result code 14 reloads the
        // open popup when the activity returns.
        if (intent != null) {
            startActivityForResult(intent, 14);
        } else {
            ToastUtils.makeToastLegacy(context, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRowSelected(@NonNull Appointment appointment) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Result code 13 later sends the list refresh broadcast, reloads the popup and, on
        // RESULT_OK, refreshes the view model.
        if (StringUtils.isBlankText(appointment.getCsn())) {
            ToastUtils.makeToastLegacy(context, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = WebCheckInOnlineActivity.createIntent(context, appointment.getCsn(), appointment.getPrimaryOrgInfo(), appointment.isAdmissionVisit(), false, appointment.isEVisit());
            startActivityForResult(intent, 13);
        }
    }

    @Override
    public void onQuestionnaireSelected(String csn, OrganizationInfo orgInfo) {
        Context context = getContext();
        // A blank CSN does nothing. A null intent shows the generic server error, and result code
        // 15 refreshes once the questionnaires finish.
        if (context != null && !StringUtils.isBlankText(csn)) {
            Intent intent = WebAppointmentQuestionnairesActivity.createIntent(context, csn, orgInfo);
            if (intent != null) {
                startActivityForResult(intent, 15);
            } else {
                ToastUtils.makeToastLegacy(context, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCopayWorkflowSelected(Appointment appointment, CopayDetailViewModel.CopayWorkflow workflow) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // MOBILE_OPTIMIZED opens web payment, NATIVE opens the native payment screen, and
        // CONFIRM_NATIVE opens the native screen only after the confirmation callback runs. Both
        // screens return with code 11 to handleCopayPaymentResult.
        switch (workflow) {
            case MOBILE_OPTIMIZED:
                startWebBillPayment(appointment);
                break;
            case NATIVE:
                startBillPaymentActivity(appointment);
                break;
            case CONFIRM_NATIVE:
                // The native payment screen starts only if AppointmentAlerts invokes this
                // callback.
                AppointmentAlerts.confirmCopay(context, () -> onCopayConfirmed(appointment));
                break;
        }
    }

    private void onCopayConfirmed(Appointment appointment) {
        startBillPaymentActivity(appointment);
    }

    private void bindViewModel(FutureAppointmentViewModel viewModel) {
        // All observers owned by this fragment are unregistered before the full set is bound again
        // below. This happens once per onCreateView.
        ObserverRegistry.unregisterAll(this);

        bindSections(viewModel);
        bindCoreEvents(viewModel);
        observeActionEvents(viewModel);
        bindPopupEvents(viewModel);
        bindNavigationEvents(viewModel);
        bindActionEvents(viewModel);
        bindLoadingEvents(viewModel);

        // VideoNotifier registers its observer under itself as owner and unregisters its own
        // earlier ones first.
        videoNotifier.bindNotificationEvents(viewModel);
    }
    //endregion

    private void handleWebSchedulingResult(int resultCode, @Nullable Intent data) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // On success, the progress indicator is dismissed and the list is told to refresh. If the
        // activity returned an eCSN while the flag was set, that appointment is loaded. Example:
        // reschedule returns eCSN "Y", so loadAppointmentById(context, "Y", true) runs.
        if (resultCode == Activity.RESULT_OK) {
            AppointmentAlerts.dismissProgress(context);
            sendRefreshBroadcast();
            if (viewModel != null && data != null && webSchedulingInFlight) {
                String csn = data.getStringExtra("eCSN");
                viewModel.loadAppointmentById(context, csn, true);
            }
            webSchedulingInFlight = false;
        } else if (webSchedulingInFlight) {
            if (viewModel != null) {
                viewModel.refresh(context);
                webSchedulingInFlight = false;
            }
        }
    }

    private void handleDialogResult(int resultCode) {
        // Only result 101 from the cancel activity triggers the list refresh and closes this
        // screen; any other result code leaves the screen open unchanged.
        if (resultCode == 101 && getContext() != null) {
            // Cancellation finished, but this fragment is still open.
            // Tell the List fragment to refresh.
            sendRefreshBroadcast();
            finishFragment();
        }
    }

    private void handleCopayPaymentResult(@Nullable Intent data) {
        if (data == null || viewModel == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        // Only a true "CopayPaymentMade" extra leads to a popup reload and refresh. Missing extras
        // or false leave everything as it is.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            boolean paymentMade = bundle.getBoolean("CopayPaymentMade");
            if (paymentMade) {
                // A payment was made. Reload the popup and refresh the appointment.
                notifyPopup();
                viewModel.refresh(context);
            }
        }
    }

    private void handleVidyoResult(@Nullable Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // An absent error key means the visit ended without an error to show.
                String error = bundle.getString("vidyo_result_error_key");
                if (error != null) {
                    if (getContext() != null) {
                        // Show the error returned by the video visit.
                        AppointmentAlerts.showVidyoError(getContext(), error);
                    }
                }
            }
        }
    }

    // BroadcastReceiver to listen for changes to the appointment's arrival status.
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        // Null or blank actions, and any action other than the arrival-status change, are ignored.
        // The refresh is skipped while web scheduling is in flight, the same rule onCreateView
        // applies.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (StringUtils.isBlankText(action)) {
                return;
            }

            if ("APPOINTMENT_ARRIVAL_STATUS_CHANGED".equals(action)) {
                if (viewModel == null) {
                    return;
                }
                if (!webSchedulingInFlight) {
                    viewModel.refresh(context);
                }
            }
        }
    };


    /**
     * Loads the custom features used as appointment links, stores them in the session and hands
     * them to FeatureListLoader. The view model's callback completes on a load error or a null
     * result. On success it is reached through FeatureListLoader's retry().
     */
    private class LinksLoader {

        /**
         * Replaced on every load, so only the most recent caller's callback is completed.
         */
        private LoadCallback callback;

        private FeatureListLoader featureLoader = new FeatureListLoader(new FeatureListLoader.Callback() {
            @Override
            public boolean isFinished() {
                // A detached fragment, with no activity, counts as finished, so the loader stops.
                return getActivity() != null ? getActivity().isFinishing() : true;
            }

            @Override
            public void retry() {
                if (callback != null) {
                    callback.complete();
                }
            }
        });

        private void loadCustomFeatures(final LoadCallback callback) {
            this.callback = callback;

            // The session flag is set before the load starts, whatever the load's outcome.
            Session.putValue("keep_appointmentLinksLoaded", Boolean.TRUE);

            CustomFeatureRepository.loadAll(new CustomFeatureRepository.LoadListener() {
                @Override
                public void onError(ServiceError error) {
                    if (callback != null) {
                        callback.complete();
                    }
                }

                @Override
                public void onLoaded(WebServerResult<CustomFeature> features) {
                    if (features != null) {
                        ArrayList<CustomFeature> customFeatures = features.getData();
                        // The features are stored in the session before FeatureListLoader
                        // processes them.
                        Session.setUpcomingApptLinks(customFeatures);

                        featureLoader.loadFeatures(getContext(), customFeatures);
                    } else if (callback != null) {
                        callback.complete();
                    }
                }
            });
        }

    }

    /**
     * Holds the scroll position while section views are removed and added. It captures scrollY
     * when called and attaches a scroll listener that snaps back to it on every change. After the
     * given number of milliseconds it removes that listener. Example: restoreScroll(100) at
     * scrollY 350 snaps any scroll in the next 100 ms back to 350.
     */
    private class ScrollRestorer {

        private TimerTask scrollTask;
        private ViewTreeObserver.OnScrollChangedListener scrollListener;

        private void restoreScroll(int time) {
            // Removing the previous listener first means at most one pinning listener is attached,
            // and a new call re-pins to the current position.
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);

            // Captured before the caller changes the section views, so it is the position from
            // before the rebuild.
            final int scrollPos = scrollView.getScrollY();

            scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    scrollToPosition(scrollPos);
                }
            };

            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

            // The earlier task removes whatever scrollListener holds when it runs, which is now
            // the new listener. Cancelling it keeps the new pin from being removed early.
            if (scrollTask != null) {
                scrollTask.cancel();
            }

            scrollTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread once the delay has passed; the view's
                    // observer is changed on the UI thread, as restoreScroll changes it.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                        }
                    });
                }
            };

            // A new Timer is created for each call. The task posts the listener removal to the UI
            // thread through scrollView.post.
            Timer timer = new Timer();
            timer.schedule(scrollTask, time);
        }

        private void scrollToPosition(final int pos) {
            scrollView.scrollTo(scrollView.getScrollX(), pos);
        }

    }

    /**
     * Runs the start-video flow. startVideoVisit goes to joinVideoVisit when the appointment has
     * an fdi id, or to requestVideoPermissions when video is supported. Both lead to
     * checkProviderAndJoin, then startVideoOrWaitingRoom, then either launchTelemedicine or a
     * token request whose response handleVideoResponse turns into the video activity or an error.
     */
    private class VideoVisitController {

        /**
         * Set while the cancel prompt from tapping the overlay is open. A token that arrives
         * meanwhile is parked in videoInitResponse instead of being handled.
         */
        private boolean pendingClick = false;
        /**
         * Set by showConferenceFullError and cleared by endPendingVideo on a later successful
         * join. While it is set, repeated conference-full results show no further alerts.
         */
        private boolean inFlight = false;
        /**
         * A successful response here supplies the token that cancelVideoRequest sends to the
         * server; retryVideoJoin replays this response.
         */
        private InitVideoResponse videoInitResponse;
        FutureAppointmentFragment fragment;
        /**
         * Non-null only while a token request is outstanding. startVideoVisit refuses to start
         * another in that time; the provider-status request does not set it.
         */
        private CustomAsyncTask<String> videoTask;


        // Resets the state of the video overlay.
        private void resetVideoState() {
            // Cancels any outstanding request, hides the overlay, removes its click handler and
            // drops a parked response. inFlight is not touched.
            if (videoTask != null) {
                videoTask.cancel(true);
                videoTask = null;
            }

            videoConnectingView.setVisibility(View.GONE);
            videoConnectingView.setOnClickListener(null);
            pendingClick = false;
            videoInitResponse = null;
        }

        private VideoVisitController(FutureAppointmentFragment fragment) {
            this.fragment = fragment;
        }

        private void startVideoVisit() {
            // A running token request turns repeated taps on the start button into no-ops.
            if (videoTask != null) {
                return;
            }

            final Appointment appointment = viewModel == null ? null : viewModel.getAppointment();
            if (appointment == null) {
                return;
            }

            // Appointments with an fdi id go straight to the join checks. Others need video
            // support and granted permissions first; without video support nothing happens.
            if (appointment.hasFdiId()) {
                joinVideoVisit(appointment);
            } else if (MyChartManager.isVideoSupported()) {
                requestVideoPermissions(appointment);
            }
        }

        private void cancelVideoRequest() {
            // The task is cancelled first so its callbacks no longer drive the flow.
            if (videoTask != null) {
                videoTask.cancel(true);
                videoTask = null;
            }

            final Appointment appointment = viewModel == null ? null : viewModel.getAppointment();
            // Only a response that already arrived and succeeded has a token worth cancelling on
            // the server. A cancel error is reported without closing the screen.
            if (videoInitResponse != null && videoInitResponse.isSuccess() && appointment != null) {
                TelemedicineUtil.cancelVideoVisit(appointment, videoInitResponse.getToken(), new TelemedicineUtil.CancelCallback() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onError(ServiceError error) {
                        FutureAppointmentFragment.this.onWebServiceTaskFailed(error, false);
                    }
                });
            }

            resetVideoState();
        }

        // Request that is kicked off when the Start Video button is tapped.
        private void joinVideoVisit(final Appointment appointment) {
            final Context context = fragment.getContext();
            if (context == null) {
                return;
            }

            // If the video visit can't be joined, show the correct error and end.
            if (!appointment.canJoinVideoVisit()) {
                // With isResponse false, an outside-window reason shows the message that includes
                // the appointment's early start duration.
                showJoinError(appointment.getCannotJoinReason(), context, false, appointment.getEarlyStartDuration());
                return;
            }

            checkProviderAndJoin(appointment);
        }

        // Checks the provider status if the appointment uses a waiting room, joins the video visit
        // if a provider is available, and opens the waiting room if not.
        private void checkProviderAndJoin(final Appointment appointment) {
            // With a waiting room, the overlay is shown while the provider status is requested. A
            // status error falls back to joining, as if a provider were available.
            if (appointment.isWaitingRoomEnabled()) {
                TelemedicineUtil.checkProviderStatus(appointment, new TelemedicineUtil.ProviderStatusCallback() {
                    @Override
                    public void onStatus(GetProviderStatusResponse response) {
                        if (response.isProviderAvailable()) {
                            startVideoOrWaitingRoom(appointment);
                        }
                        else {
                            openWaitingRoom(appointment);
                        }
                    }

                    @Override
                    public void onError(ServiceError error) {
                        // If we can't determine if the provider is available, open the video call anyways
                        startVideoOrWaitingRoom(appointment);
                    }
                });
                videoConnectingView.setVisibility(View.VISIBLE);
            } else {
                startVideoOrWaitingRoom(appointment);
            }
        }

        // Opens the waiting room for the video visit.
        private void openWaitingRoom(final Appointment appointment) {
            // The waiting room returns with request code 17, which neither result handler acts on.
            videoConnectingView.setVisibility(View.GONE);

            Context context = fragment.getContext();
            if (context == null) {
                return;
            }

            Intent intent = TelehealthWaitingRoomActivity.createIntent(context, appointment);
            fragment.startActivityForResult(intent, 17);
        }

        private void startVideoOrWaitingRoom(final Appointment appointment) {
            // An fdi id hands the visit to TelemedicineUtil; otherwise a video token is requested
            // first.
            if (appointment.hasFdiId()) {
                launchTelemedicine(appointment);
            } else {
                showVideoTokenRequest(appointment);
            }
        }

        // Requests a video token to see if the patient can join the upcoming video visit.
        private void showVideoTokenRequest(final Appointment appointment) {
            // The overlay is made tappable for the length of the token request; a tap sets
            // pendingClick and shows the cancel prompt.
            videoConnectingView.setVisibility(View.VISIBLE);
            videoConnectingView.setOnClickListener(v -> onConnectingViewClick(v));
            videoTask = TelemedicineUtil.requestVideoToken(appointment, new TelemedicineUtil.VideoTokenCallback() {

                @Override
                public void onSuccess(InitVideoResponse response) {
                    // If the prompt is open when the token arrives, the overlay stays up and
                    // nothing is handled here. The answer to the prompt then decides, through
                    // retryVideoJoin or cancelVideoRequest.
                    if (pendingClick) {
                        // The patient tapped the loading overlay; keep the response until the prompt is answered.
                        videoInitResponse = response;
                        return;
                    }

                    videoConnectingView.setVisibility(View.GONE);
                    handleVideoResponse(appointment, response);
                }

                @Override
                public void onError(ServiceError error) {
                    // The video visit could not be joined due to an error.
                    // Show the error to users.
                    fragment.onWebServiceTaskFailed(error, false);
                    // Resetting clears videoTask, so the next tap on the start button can begin a
                    // new request.
                    resetVideoState();
                }
            });
        }

        private void launchTelemedicine(Appointment appointment) {
            // The overlay is hidden even if the activity is gone and nothing launches.
            videoConnectingView.setVisibility(View.GONE);
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }

            TelemedicineUtil.launchTelemedicine(appointment, activity);
        }

        private void onConnectingViewClick(View v) {
            // Does nothing once the fragment has no context, so no prompt appears after it is
            // detached.
            Context context = getContext();
            if (context == null) {
                return;
            }

            pendingClick = true;

            AppointmentAlerts.showCancelVideoPrompt(context, new DialogListener());
        }

        // Processes the value of an InitVideoResponse.
        private void handleVideoResponse(final Appointment appointment, InitVideoResponse response) {
            // A failure shows the matching alert, then the state is reset. A success clears the
            // conference-full flag, starts the video activity with result code 12, and then
            // resets.
            if (!response.isSuccess()) {
                // Something went wrong while trying to join the video visit. Handle the error.
                handleJoinFailure(response);
                resetVideoState();
                return;
            }

            // Successfully joined the video visit. Display it.
            endPendingVideo();
            startVidyoVisit(appointment, response);
            resetVideoState();
        }

        // Shows the error for the reason the video visit can't be joined.
        private void showJoinError(InitVideoResponse.TelemedicineCannotJoinReason reason, final Context context, boolean isResponse, int duration) {
            // Maps each cannot-join reason to one alert, and any other reason to the generic
            // error. isResponse chooses the outside-window message without a time (true) or with
            // the early start duration (false).
            if (reason == InitVideoResponse.TelemedicineCannotJoinReason.CONFERENCE_FULL) {
                showConferenceFullError();
            } else if (reason == InitVideoResponse.TelemedicineCannotJoinReason.ECHECK_IN_INCOMPLETE) {
                // Cannot join telehealth without completing check-in.
                startEcheckInFlow(context);
            } else if (reason == InitVideoResponse.TelemedicineCannotJoinReason.OUTSIDE_WINDOW) {
                // Outside of the allowed joining window for this video visit.
                if (isResponse) {
                    AppointmentAlerts.showOutsideWindowError(context);
                } else {
                    AppointmentAlerts.showOutsideWindowErrorWithTime(context, duration);
                }
            } else if (reason == InitVideoResponse.TelemedicineCannotJoinReason.HAS_DENY_JOINING_VISIT_SECURITY_POINT) {
                // Current user does not have access to join telehealth video visit.
                AppointmentAlerts.showSecurityPointError(context);
            } else if (reason == InitVideoResponse.TelemedicineCannotJoinReason.RULE_PREVENTING_JOINING_VIDEO_VISIT) {
                AppointmentAlerts.showRuleError(context);
            } else {
                AppointmentAlerts.showGenericJoinError(context);
            }
        }

        // Shows an error when trying to join a Video visit.
        private void handleJoinFailure(InitVideoResponse response) {
            // The already-connected error id takes precedence over the cannot-join reason.
            // Otherwise the reason is shown with isResponse true and duration 0.
            Context context = fragment.getContext();
            if (context == null) {
                return;
            }
            InitVideoResponse.TelemedicineCannotJoinReason reason = response.getCannotJoinReason();

            if (response.getError() != null
                    && response.getError().getErrorId() != null
                    && response.getError().getErrorId() == VideoError.VideoErrorID.PatientAlreadyConnected) {
                // The patient is already connected to this video visit.
                AppointmentAlerts.showAlreadyConnectedError(context);
            } else {
                // Show the error for the reason the visit can't be joined.
                showJoinError(reason, context, true, 0);
            }
        }

        /**
         * Runs when the prompt is answered with the negative button or dismissed. If the token has
         * not arrived yet, nothing happens here, and the still-running request handles its
         * response normally because pendingClick is now false.
         */
        private void retryVideoJoin() {
            if (videoInitResponse == null) {
                return;
            }

            // The request has already finished, so its reference is cleared without cancelling it.
            videoTask = null;
            videoConnectingView.setVisibility(View.GONE);
            videoConnectingView.setOnClickListener(null);
            final Appointment appointment = viewModel == null ? null : viewModel.getAppointment();
            if (appointment != null) {
                handleVideoResponse(appointment, videoInitResponse);
            }
        }

        // Requests video permission if native video is supported.
        private void requestVideoPermissions(final Appointment appointment) {

            FragmentActivity activity = fragment.getActivity();
            Context context = fragment.getContext();
            // Permission requests need the host activity to be of this activity type; any other
            // host leaves the tap without effect.
            if (!(activity instanceof MyChartActivity ))
                return;

            final MyChartActivity chartActivity = (MyChartActivity) activity;

            // Gather the permissions we plan to ask for.
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // Set up values for permission requests.
            int settingsTitleResource = R.string.wp_permissions_videovisit_rationale_title;
            int settingsMessageResource = R.string.wp_permissions_videovisit_rationale_message;
            PermissionUtil.DeniedPermissionBehaviorEnum deniedBehavior = PermissionUtil.DeniedPermissionBehaviorEnum.ALWAYS_SHOW_ERROR;
            int errorTitleResource = R.string.wp_permissions_videovisit_error_title;
            int errorMessageResource = R.string.wp_permissions_videovisit_error_message;

            // If the patient can't join the video visit, don't display permission dialogs at all.
            if (!appointment.canJoinVideoVisit()) {
                showJoinError(appointment.getCannotJoinReason(), context, true, appointment.getEarlyStartDuration());
                return;
            }

            // Make sure the device has the hardware needed for video.
            DeviceUtil.VideoMissingHardware missingHardware = DeviceUtil.getMissingHardware(activity);
            // A device missing a camera or microphone gets an alert and the flow stops before any
            // permission request.
            if (missingHardware != DeviceUtil.VideoMissingHardware.ALL_HARDWARE_PRESENT) {
                AppointmentAlerts.showMissingHardware(activity, missingHardware);
                return;
            }

            // A denial or a dismissed dialog resets the video state. A grant continues to the
            // provider check. After a denial message is acknowledged, the overlay shows and the
            // permissions are requested again with this same callback object, so every outcome
            // comes back here.
            PermissionUtil.requestPermissionsWithMessages(chartActivity, permissions, settingsTitleResource, settingsMessageResource, deniedBehavior, errorTitleResource, errorMessageResource, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onPermissionDenied() {
                            resetVideoState();
                        }

                        @Override
                        public void onPermissionDialogDismissed() {
                            resetVideoState();
                        }

                        @Override
                        public void onPermissionGranted() {
                            checkProviderAndJoin(appointment);
                        }

                        @Override
                        public void onDeniedMessageAcknowledged() {
                            videoConnectingView.setVisibility(View.VISIBLE);
                            if (FutureAppointmentFragment.this.getActivity() instanceof MyChartActivity) {
                                // Try to request the permissions again.
                                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                PermissionUtil.requestPermissionsSimple(chartActivity, permissions, PermissionUtil.DeniedPermissionBehaviorEnum.ALWAYS_SHOW_ERROR, R.string.wp_permissions_videovisit_error_title, R.string.wp_permissions_videovisit_error_message, this);
                            }
                        }
                    }
            );
        }

        // Starts the Vidyo video visit.
        private void startVidyoVisit(Appointment appointment, InitVideoResponse response) {
            Context context = fragment.getContext();
            if (context == null) {
                return;
            }

            System.gc();

            Intent intent = VidyoVisitActivity.createIntent(context, appointment, response);
            // Result code 12 comes back to handleVidyoResult, which shows any error string the
            // visit returned.
            fragment.startActivityForResult(intent, 12);
        }

        private void endPendingVideo() {
            // Only a flag set by an earlier conference-full result is cleared and reported to the
            // view model.
            if (!inFlight) {
                return;
            }

            inFlight = false;

            if (viewModel != null) {
                viewModel.endVideoVisit();
            }
        }

        private void showConferenceFullError() {
            // Only the first conference-full result, until the next successful join, marks the
            // view model and shows the alert. inFlight is set even without a view model.
            if (inFlight) {
                return;
            }

            inFlight = true;

            if (viewModel != null) {
                viewModel.markConferenceFull();
                if (fragment.getContext() != null) {
                    AppointmentAlerts.showConferenceFull(fragment.getContext());
                }
            }
        }

        // Starts the E-Check-in flow.
        private void startEcheckInFlow(Context context) {
            // Check-in options are offered only for the current appointment with a non-blank CSN.
            // The chosen appointment opens online check-in with result code 13. The video state is
            // reset whether or not a choice is made.
            final Appointment appointment = viewModel == null ? null : viewModel.getAppointment();
            if (appointment == null || StringUtils.isBlankText(appointment.getCsn())) {
                return;
            }

            AppointmentAlerts.showCheckInOptions(context, appointment, selectedAppointment -> {
                openCheckInOnline(context, selectedAppointment);
            });
            resetVideoState();
        }

        private void openCheckInOnline(Context context, @NonNull Appointment appointment) {
            // Same path as onRowSelected, but started from the controller for the video check-in
            // flow.
            if (StringUtils.isBlankText(appointment.getCsn())) {
                ToastUtils.makeToastLegacy(context, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = WebCheckInOnlineActivity.createIntent(context, appointment.getCsn(), appointment.getPrimaryOrgInfo(), appointment.isAdmissionVisit(), false, appointment.isEVisit());
                fragment.startActivityForResult(intent, 13);
            }
        }

        //region Dialog Button Click Listener

        /**
         * An AlertDialogListener for the prompt shown when the video connecting overlay is tapped.
         * The positive button cancels the pending video request; the negative button or dismissing
         * the prompt continues with the request.
         */
        private class DialogListener implements AlertDialogHelper.AlertDialogListener {

            /**
             * Stops one prompt from being handled twice. A negative click sets it, so the
             * onDismiss that follows skips dismissAndReset and clears the flag for the next
             * prompt.
             */
            private boolean dismissed = false;

            @Override
            public void onPositive(DialogInterface dialog, int which) {
                // If onDismiss follows a positive click, it still calls dismissAndReset.
                // cancelVideoRequest has already set videoInitResponse to null, so retryVideoJoin
                // then returns at once.
                retryVideoRequest();
            }

            @Override
            public void onNegative(DialogInterface dialog, int which) {
                if (!dismissed) {
                    dismissAndReset();
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!dismissed) {
                    dismissAndReset();
                }

                dismissed = false;
            }

            // Continues with the pending video request.
            private void dismissAndReset() {
                // Set before retryVideoJoin so a later onDismiss for the same prompt does nothing.
                dismissed = true;
                pendingClick = false;
                retryVideoJoin();
            }

            // Cancels the pending video request.
            private void retryVideoRequest() {
                // Cleared before cancelling so the state has no leftover prompt flag.
                pendingClick = false;
                cancelVideoRequest();
            }

        }
        //endregion Dialog Button Click Listener

    }

    /**
     * Shows the notification prompt when the view model fires its notification-prompt event. If
     * system notifications are blocked, it offers the app's notification settings. If device push
     * is already on, it only informs. Otherwise it offers to turn push on through
     * PushEnableListener.
     */
    class VideoNotifier {

        private VideoNotifier() {
        }

        // Displays a notification prompt for users.
        private void showNotificationPrompt() {
            Context context = getContext();
            if (context == null) {
                return;
            }

            // The appointment must be loaded by now, since requireNonNull throws otherwise. An
            // appointment whose notification was already sent gets no prompt.
            if (Objects.requireNonNull(viewModel.getAppointment()).hasNotificationBeenSent()) {
                return;
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            // Checks if notifications are enabled for the app.
            if (!notificationManager.areNotificationsEnabled()) {
                AlertDialogHelper.showChoiceAlert(context, R.string.wp_videovisit_notificationtitle, R.string.wp_videovisit_notificationonsblockedtext, R.string.wp_generic_yes, R.string.wp_generic_no,
                        new AlertDialogHelper.AlertDialogListener() {
                            @Override
                            public void onPositive(DialogInterface dialog, int which) {
                                // The settings intent carries both the older package and uid
                                // extras and the newer package extra, since different platform
                                // versions read different ones.
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("app_package", context.getPackageName());
                                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                                FutureAppointmentFragment.this.startActivity(intent);
                            }

                            @Override
                            public void onNegative(DialogInterface dialog, int which) {
                            }

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
            } else if (ThisDevice.getDevice().getPnStatus() == Device.PnStatus.ON) {
                // If push notifications are already on, just inform the patient.
                AlertDialogHelper.showInfoAlert(context, R.string.wp_videovisit_notificationontitle, R.string.wp_videovisit_notificationontext);
            } else {
                // Allow users to turn on push notifications.
                AlertDialogHelper.showChoiceAlert(context, R.string.wp_videovisit_notificationtitle, R.string.wp_videovisit_notificationtext, R.string.wp_generic_yes, R.string.wp_generic_no,
                        new PushEnableListener(this, context));
            }
        }

        // Registers for the notification prompt.
        private void bindNotificationEvents(FutureAppointmentViewModel viewModel) {
            // This notifier's earlier observers are unregistered first, so a second bind through
            // bindViewModel does not show the prompt twice.
            ObserverRegistry.unregisterAll(this);
            viewModel.notificationPromptEvent.observe(this, (notifier) -> {
                ((VideoNotifier) notifier).showNotificationPrompt();
            });
        }

    }

    //region Internal Utility Enums
    public enum CompositeAppointmentSelectionPopupType {
        /**
         * Saved in the instance state so onCreateView knows which dialog type to reattach its
         * listener to.
         */
        ECHECKIN, COPAY, QUESTIONNAIRE
    }
    //endregion

    //region View Utility
    private void resetViews() {
        // Hides every optional view and removes all section views, without touching the view
        // model.
        sectionsLayout.removeAllViews();
        startVideoButton.setVisibility(View.GONE);
        externalActionsLabel.setVisibility(View.GONE);
        videoConnectingView.setVisibility(View.GONE);
        videoCardView.setVisibility(View.GONE);
    }

    //region Binding

    //region Banner
    private static void showOrgUnavailable(FutureAppointmentFragment target, @Nullable OrganizationInfo organization) {
        // Passes true as isCreation to showDetailsUnavailableAlert.
        target.showDetailsUnavailableAlert(organization, true);
    }

    /**
     * Keeps sectionsLayout's children in step with the view model's section list. onSet rebuilds
     * everything, onInsert replaces the old range with the new one, onClear removes a range and
     * onAdd inserts one. An entry without a view model still gets a view, left GONE, so child
     * index always equals list index, which the ranged updates depend on.
     */
    private void bindSections(FutureAppointmentViewModel viewModel) {
        viewModel.sections.sectionList.bind(this,
                new CollectionChangeHandler<FutureAppointmentFragment, FutureAppointmentViewModel.SectionManager.SectionEntry>() {
                    @Override
                    public void onSet(FutureAppointmentFragment target, @NonNull List<FutureAppointmentViewModel.SectionManager.SectionEntry> oldList, @NonNull List<FutureAppointmentViewModel.SectionManager.SectionEntry> newList) {
                        sectionsLayout.removeAllViews();
                        // The scroll position is captured before the views are removed and added.
                        target.scrollRestorer.restoreScroll(100);
                        for (FutureAppointmentViewModel.SectionManager.SectionEntry entry : newList) {
                            try {
                                // Each section view is built by reflection through its (Context)
                                // constructor. Any failure, such as a missing constructor, a class
                                // that is not a View, or a failed cast, is rethrown as an Error.
                                final View v = entry.type.getSectionViewClass().getDeclaredConstructor(Context.class).newInstance(getContext());
                                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                if (entry.viewModel == null) {
                                    v.setVisibility(View.GONE);
                                } else {
                                    ((IFutureDetailsSectionView)v).setViewModel(entry.viewModel);
                                }
                                sectionsLayout.addView(v);
                            } catch (Exception ex) {
                                throw new Error("FutureAppointmentFragment - The class that is implementing " +
                                        "IFutureDetailsSectionView must extend from View. Also, it must " +
                                        "contain the constructor that has Context as its only parameter. That is not enforced, " +
                                        "but we need that constructor to enable abstract instantiation via reflection." +
                                        " Original exception: " + ex.toString() + " at " + ex.getStackTrace()[0].toString());
                            }
                        }
                    }

                    @Override
                    public void onInsert(FutureAppointmentFragment target, @NonNull List<FutureAppointmentViewModel.SectionManager.SectionEntry> oldList, @NonNull List<FutureAppointmentViewModel.SectionManager.SectionEntry> newList, @NonNull IndexRange oldRange, @NonNull IndexRange newRange) {
                        // Replace the views of the old range with the views of the new range
                        for (int ix = oldRange.getEnd() - 1; ix >= oldRange.getStart(); ix--) {
                            sectionsLayout.removeViewAt(ix);
                        }
                        target.scrollRestorer.restoreScroll(100);
                        // Views are inserted in increasing index order, so each lands right after
                        // the one before it, at the same index as its list entry.
                        for (int ix = newRange.getStart(); ix < newRange.getStart() + newRange.getLength(); ix++) {
                            try {
                                final FutureAppointmentViewModel.SectionManager.SectionEntry entry = newList.get(ix);
                                final View v = entry.type.getSectionViewClass().getDeclaredConstructor(Context.class).newInstance(getContext());
                                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                if (entry.viewModel == null) {
                                    v.setVisibility(View.GONE);
                                } else {
                                    ((IFutureDetailsSectionView)v).setViewModel(entry.viewModel);
                                }
                                sectionsLayout.addView(v, ix);
                            } catch (Exception ex) {
                                throw new Error("FutureAppointmentFragment - The class that is implementing " +
                                        "IFutureDetailsSectionView must extend from View. Also, it must " +
                                        "contain the constructor that has Context as its only parameter. That is not enforced, " +
                                        "but we need that constructor to enable abstract instantiation via reflection." +
                                        " Original exception: " + ex.toString() + " at " + ex.getStackTrace()[0].toString());
                            }
                        }
                    }

                    @Override
                    public void onClear(FutureAppointmentFragment target, @NonNull List<FutureAppointmentViewModel.SectionManager.SectionEntry> oldList, @NonNull List<FutureAppointmentViewModel.SectionManager.SectionEntry> newList, @NonNull IndexRange oldRange) {
                        // The bounds and child checks let a range that reaches past the existing
                        // children remove only what exists.
                        for (int ix = oldRange.getEnd() - 1; ix >= oldRange.getStart(); ix--) {
                            if (ix >= 0 && sectionsLayout.getChildAt(ix) != null) {
                                sectionsLayout.removeViewAt(ix);
                            }
                        }
                    }

                    @Override
                    public void onAdd(FutureAppointmentFragment target, @NonNull List<FutureAppointmentViewModel.SectionManager.SectionEntry> oldList, @NonNull List<FutureAppointmentViewModel.SectionManager.SectionEntry> newList, @NonNull IndexRange newRange) {
                        target.scrollRestorer.restoreScroll(100);
                        // Appended entries are inserted at their list index, which for an append
                        // is the end of the layout.
                        for (int ix = newRange.getStart(); ix < newRange.getStart() + newRange.getLength(); ix++) {
                            try {
                                final FutureAppointmentViewModel.SectionManager.SectionEntry entry = newList.get(ix);
                                final View v = entry.type.getSectionViewClass().getDeclaredConstructor(Context.class).newInstance(getContext());
                                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                if (entry.viewModel == null) {
                                    v.setVisibility(View.GONE);
                                } else {
                                    ((IFutureDetailsSectionView)v).setViewModel(entry.viewModel);
                                }
                                sectionsLayout.addView(v, ix);
                            } catch (Exception ex) {
                                throw new Error("FutureAppointmentFragment - The class that is implementing " +
                                        "IFutureDetailsSectionView must extend from View. Also, it must " +
                                        "contain the constructor that has Context as its only parameter. That is not enforced, " +
                                        "but we need that constructor to enable abstract instantiation via reflection." +
                                        " Original exception: " + ex.toString() + " at " + ex.getStackTrace()[0].toString());
                            }
                        }
                    }
                });
        // The banner text provider drives the label through updateDetailsLabel.
        viewModel.banner.observe(this, (target, oldVal, newVal) -> updateDetailsLabel(target, oldVal, newVal));
    }

    private static void updateDetailsLabel(FutureAppointmentFragment target, @Nullable AppointmentTextProvider oldVal, @Nullable AppointmentTextProvider newVal) {
        // The label hides for a null provider, a detached fragment or blank text; getText is
        // called again when the text is set.
        if (newVal == null || target.getContext() == null || StringUtils.isBlankText(newVal.getText(target.getContext()))) {
            target.externalActionsLabel.setVisibility(View.GONE);
        } else {
            target.externalActionsLabel.setText(newVal.getText(target.getContext()));
            target.externalActionsLabel.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region Core Events
    private void bindCoreEvents(FutureAppointmentViewModel viewModel) {
        // The loading value drives the progress dialog; onResume syncs the same dialog when the
        // fragment comes back.
        viewModel.loading.observe(this, (target, oldVal, newVal) -> updateLoading(target, oldVal, newVal));
        viewModel.loadFailedEvent.observe(this, (target, error) -> handleLoadFailure(target, error));
        viewModel.closeEvent.observe(this, (target) -> closeFragment(target));
        viewModel.organizationMissing.observe(this, (target, organization) -> showOrgUnavailable(target, organization));
    }

    private static void updateLoading(FutureAppointmentFragment target, Boolean oldVal, @Nullable Boolean newVal) {
        // A null or false value hides the dialog, and so does a missing context.
        if (target.getContext() == null || newVal == null || !newVal) {
            target.hideLoadingDialog();
        } else {
            final String loadMessage = target.getContext().getString(R.string.wp_generic_loading_info_message);
            target.showLoadingDialog(loadMessage);
        }
    }

    private static void handleLoadFailure(FutureAppointmentFragment target, @Nullable ServiceError error) {
        target.onWebServiceTaskFailed(error, true);
    }

    private static void closeFragment(FutureAppointmentFragment target) {
        target.finishFragment();
    }
    //endregion

    //region Popup Events
    private void bindPopupEvents(FutureAppointmentViewModel viewModel) {
        // Location, calendar, alert and link events each open their own dialog or screen.
        viewModel.locationEvent.observe(this, (target, event) -> showAppointmentDetail(target, event));
        viewModel.calendarEvent.observe(this, (target, appointment) -> addToCalendar(target, appointment));
        viewModel.alertMessageEvent.observe(this, (target, message) -> showAlert(target, message));
        viewModel.linkEvent.observe(this, (target, link) -> showStatusMessage(target, link));
    }

    private static void showAlert(FutureAppointmentFragment target, @Nullable String message) {
        FragmentActivity activity = target.getActivity();
        // The alert needs the host to be of this activity type; other hosts show nothing.
        if (activity instanceof MyChartActivity) {
            AppModeUtil.showAlertMessage((MyChartActivity) activity, message);
        }
    }

    private void launchCustomFeature(FutureAppointmentFragment target, @Nullable FutureAppointmentViewModel.FeatureEvent event) {

        Context context = getContext();
        // Needs the context to be an Activity. The feature's own launch intent is preferred, and
        // launchFeature with the event's items is the fallback.
        if (event != null && context instanceof Activity) {
            CustomFeature feature = event.feature;
            Intent launchIntent = feature.createLaunchIntent(context);

            if (launchIntent != null) {
                feature.launchIntent((Activity) context, launchIntent);
            } else {
                feature.launchFeature((Activity) context, event.items, null);
            }
        }
    }

    private void updatePopupAppointment(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        // A null appointment closes the open popup. Otherwise the open popup, if it still exists,
        // switches to the given appointment.
        if (appointment == null) {
            dismissPopup();
            return;
        }

        if (target.popupRef != null && target.popupRef.get() != null) {
            target.popupRef.get().selectAppointment(appointment);
        }
    }

    private static void showCopayPopup(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        // Null appointments are ignored; showCompositePopup replaces any popup already open.
        if (appointment != null) {
            target.showCompositePopup(appointment, CompositeAppointmentSelectionPopupType.COPAY);
        }
    }

    private static void showEcheckinPopup(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        if (appointment != null) {
            target.showCompositePopup(appointment, CompositeAppointmentSelectionPopupType.ECHECKIN);
        }
    }

    private static void showQuestionnairePopup(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        if (appointment != null) {
            target.showCompositePopup(appointment, CompositeAppointmentSelectionPopupType.QUESTIONNAIRE);
        }
    }
    //endregion

    //region Action Events

    private static void showLinksLoadError(FutureAppointmentFragment target, @Nullable ServiceError error) {
        if (target.getContext() != null) {
            AppointmentFilter.getErrorFilter(target.getContext()).show(target.getContext());
        }
    }

    private static void showEditOptions(FutureAppointmentFragment target, @Nullable ServiceError error) {
        if (target.getContext() != null) {
            AppointmentAlerts.showEditOptionsDialog(target.getContext());
        }
    }

    /**
     * Started with plain startActivity, so no result comes back to this fragment for it.
     */
    private static void startCheckIn(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        Context context = target.getContext();
        if (context != null && appointment != null) {
            Intent intent = AppointmentArrivalCheckInActivity.createIntent(
                    context, Session.getPatientContext(), new CheckInData(Session.getCurrentPatientAccess(), appointment));
            context.startActivity(intent);
        }
    }

    private static void showCheckInHelp(FutureAppointmentFragment target, @Nullable ServiceError error) {
        if (target.getContext() != null) {
            AppointmentFilter.getCheckInHelpFilter(target.getContext()).show(target.getContext());
        }
    }

    private void startWebBillPayment(@NonNull Appointment appointment) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        String csn = appointment.getCsn();
        // A blank CSN starts nothing. The payment screen returns with code 11 to
        // handleCopayPaymentResult.
        if (!StringUtils.isBlankText(csn)) {
            Intent intent = WebBillPaymentActivity.createIntent(context, csn);
            startActivityForResult(intent, 11);
        }
    }

    private void startBillPaymentActivity(Appointment appointment) {
        if (getContext() == null) {
            return;
        }

        Intent intent = new Intent(getContext(), BillPaymentActivity.class);
        // The payment context is passed as the enum's ordinal, so the reader must decode it by
        // position. Result code 11 goes back to handleCopayPaymentResult.
        intent.putExtra("PaymentContext", BillingUtils.PaymentContext.VISIT_PAYMENT.ordinal());
        intent.putExtra("SelectedAppt", appointment);
        startActivityForResult(intent, 11);
    }

    private static void openWebQuestionnaire(FutureAppointmentFragment target, @Nullable FutureAppointmentViewModel.QuestionnaireRequest request) {
        // Null requests and blank CSNs are dropped before onQuestionnaireSelected checks again.
        if (request != null && !StringUtils.isBlankText(request.csn)) {
            target.onQuestionnaireSelected(request.csn, request.organization);
        }
    }

    private static void selectCopayWorkflow(FutureAppointmentFragment target, @Nullable FutureAppointmentViewModel.CopayRequest request) {
        if (request != null) {
            target.onCopayWorkflowSelected(request.appointment, request.workflow);
        }
    }

    private static void startOnlineCheckIn(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        if (appointment != null) {
            // Routes to the same path as a row selected in the check-in popup.
            target.onRowSelected(appointment);
        }
    }

    private static void startOnlinePostCheckIn(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        if (appointment != null) {
            target.onRowCheckedIn(appointment);
        }
    }

    private static void showMessages(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        if (appointment != null) {
            target.openMessages(appointment);
        }
    }

    private static void startVideoCheckIn(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        Context context = target.getContext();
        if (context == null) {
            return;
        }
        // Routes into the controller's check-in flow, which takes the appointment from the view
        // model and resets the video state.
        target.videoVisitController.startEcheckInFlow(context);
    }

    private static void showVisitDetails(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        Context context = target.getContext();
        if (context != null && appointment != null) {
            AppointmentAlerts.showVisitDetails(context, appointment);
        }
    }

    private static void showConfirmDialog(FutureAppointmentFragment target) {
        Context context = target.getContext();
        if (context == null) {
            return;
        }
        // Only confirming the dialog reaches handleConfirmation on the view model.
        AppointmentAlerts.showConfirmation(context, () -> onConfirmed(target));
    }

    private static void onConfirmed(FutureAppointmentFragment target) {
        if (target.viewModel != null) {
            target.viewModel.handleConfirmation();
        }
    }

    private static void showChangeTypeChooserDialog(FutureAppointmentFragment target) {
        if (target.getContext() == null) {
            return;
        }

        // The chosen option, possibly null, goes to the view model's handleChangeAppointment.
        AppointmentAlerts.showChangeTypeChooser(target.getContext(), (option) -> changeAppointmentType(target, option));
    }

    private static void changeAppointmentType(FutureAppointmentFragment target, @Nullable AppointmentService.ChangeAppointmentType option) {
        if (target.viewModel != null) {
            target.viewModel.handleChangeAppointment(option);
        }
    }

    private void openWebScheduling(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        if (target.getContext() == null) {
            return;
        }
        // Null appointments and blank CSNs start nothing and leave webSchedulingInFlight
        // unchanged.
        if (appointment == null || StringUtils.isBlankText(appointment.getCsn())) {
            return;
        }
        Intent intent = WebSchedulingActivity.createRescheduleIntent(target.getContext(), appointment.getCsn(), appointment.getPrimaryOrgInfo());
        // The flag is set before launching, so refreshes from onCreateView and refreshReceiver are
        // held back until result code 16 arrives.
        webSchedulingInFlight = true;
        target.startActivityForResult(intent, 16);
    }

    private static void startCancelAppointment(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        Context context = target.getContext();
        if (context != null && appointment != null) {
            // The two cancel paths differ only in the boolean passed to createIntent. Both return
            // with code 2 to handleDialogResult.
            Intent intent = CancelAppointmentActivity.createIntent(context, appointment, true);
            target.startActivityForResult(intent, 2);
        }
    }

    private static void startCancelAppointmentDirect(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        Context context = target.getContext();
        if (context != null && appointment != null) {
            Intent intent = CancelAppointmentActivity.createIntent(context, appointment, false);
            target.startActivityForResult(intent, 2);
        }
    }

    private static void addToCalendar(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        Activity activity = target.getActivity();
        if (activity != null && appointment != null) {
            // The listener builds a calendar intent for the chosen calendar type. If starting it
            // throws, for example when no app handles it, an error alert is shown instead of
            // crashing.
            AppointmentCalendar.showAddToCalendarDialog(activity, new AppointmentCalendar.CalendarChoiceListener() {
                @Override
                public void onChoice(boolean googleCalendar) {
                    Intent intent = AppointmentCalendar.createCalendarIntent(activity, appointment, googleCalendar);
                    try {
                        target.startActivity(intent);
                    } catch (Exception e) {
                        AlertDialogHelper.showErrorAlert(activity, R.string.wp_futureappointment_alert_nocalendar_message);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private static void showAppointmentDetail(FutureAppointmentFragment target, @Nullable FutureAppointmentViewModel.LocationEvent event) {
        FragmentActivity activity = target.getActivity();
        if (activity instanceof MyChartActivity && event != null) {
            // The map query is built from the event's latitude and longitude and opened in a web
            // view with the address as its title.
            AppModeUtil.openLinkInWebView((MyChartActivity) activity,
                    "https://maps.google.com/maps?q=" + event.latLng.latitude + "," + event.latLng.longitude,
                    "for future appointment", event.address, false);
        }
    }

    private static void showPvgLoading(FutureAppointmentFragment target) {
        // The listener is set before the activity check. The dialog retains its instance, and its
        // response comes back through onVisitGuideResponse.
        PvgLoadingDialogFragment fragment = PvgLoadingDialogFragment.newInstance();
        fragment.setVisitGuideListener(target);

        FragmentActivity activity = target.getActivity();
        if (activity == null) {
            return;
        }
        fragment.setRetainInstance(true);
        fragment.show(activity.getSupportFragmentManager(), "appointments.pvgloading");
    }

    private static void showWebAppointmentResult(FutureAppointmentFragment target, @Nullable AppointmentListViewModel.OffersResult result) {
        if (target.getContext() == null || result == null) {
            return;
        }
        // After the result alert, the list is told to refresh and the host activity's result is
        // set to OK.
        AppointmentAlerts.showOfferResult(target.getContext(), result.response, result.accepted);
        target.sendRefreshBroadcast();
    }

    private static void registerLinkListener(FutureAppointmentFragment target, LoadCallback callback) {
        target.linksLoader.loadCustomFeatures(callback);
    }
    //endregion

    private void bindActionEvents(FutureAppointmentViewModel viewModel) {
        viewModel.errorFilterEvent.observe(this, (target, error) -> showLinksLoadError(target, error));
        viewModel.copayWorkflowEvent.observe(this, (target, request) -> selectCopayWorkflow(target, request));
        viewModel.copayPopupEvent.observe(this, (target, appointment) -> showCopayPopup(target, appointment));
        viewModel.echeckInEvent.observe(this, (target, appointment) -> startOnlineCheckIn(target, appointment));
        viewModel.postCheckInEvent.observe(this, (target, appointment) -> startOnlinePostCheckIn(target, appointment));
        viewModel.echeckInPopupEvent.observe(this, (target, appointment) -> showEcheckinPopup(target, appointment));
        viewModel.messagesEvent.observe(this, (target, appointment) -> showMessages(target, appointment));
        // Arrival setup needs a user context for the current server and user. Without one nothing
        // starts. The result comes back to onActivityResult under 18420.
        viewModel.arrivalSetupEvent.observe(this,
                (target) -> {
                    if (target.getContext() == null) {
                        return;
                    }
                    UserContext userContext = SessionStore.getInstance().getUserContext(
                            Session.getServer(), Session.getUser());
                    if (userContext != null) {
                        target.startActivityForResult(
                                AppointmentArrivalSetupActivity.createIntent(
                                        target.getContext(), userContext),
                                18420);
                    }
                });
        viewModel.questionnaireEvent.observe(this, (target, request) -> openWebQuestionnaire(target, request));
        viewModel.questionnairePopupEvent.observe(this, (target, appointment) -> showQuestionnairePopup(target, appointment));
        viewModel.visitGuideEvent.observe(this, (target) -> showPvgLoading(target));
        viewModel.linksRequest.observe(this, (target, callback) -> registerLinkListener(target, callback));
        viewModel.featureEvent.observe(this, (target, event) -> launchCustomFeature(target, event));
        viewModel.popupAppointmentEvent.observe(this, (target, appointment) -> updatePopupAppointment(target, appointment));
    }

    /**
     * The link's label becomes the alert title and the link becomes its message.
     */
    private static void showStatusMessage(FutureAppointmentFragment target, @Nullable FutureAppointmentViewModel.LinkEvent linkEvent) {
        Context context = target.getContext();
        if (context == null|| linkEvent == null) {
            return;
        }
        AlertDialogHelper.showTitledAlert(context, linkEvent.label, linkEvent.link);
    }

    private void observeActionEvents(FutureAppointmentViewModel viewModel) {
        viewModel.editOptionsEvent.observe(this, (target, error) -> showEditOptions(target, error));
        viewModel.offerResultEvent.observe(this, (target, result) -> showWebAppointmentResult(target, result));
        viewModel.confirmationEvent.observe(this, (target) -> showConfirmDialog(target));
        viewModel.checkInHelpEvent.observe(this, (target, error) -> showCheckInHelp(target, error));
        viewModel.videoSupportEvent.observe(this, (target, error) -> showVideoSupportDialog(target, error));
        // The removal event leads to a confirmation and then to refreshWaitList; the offer event
        // leads to a confirmation and then to acceptWaitListOffer.
        viewModel.waitListRemovalEvent.observe(this, (target, entry) -> confirmWaitListRemoval(target, entry));
        viewModel.waitListOfferEvent.observe(this, (target, entry) -> removeFromWaitList(target, entry));
    }

    private static void showRescheduleFlow(FutureAppointmentFragment target, @Nullable Appointment appointment) {
        Context context = target.getContext();
        if (context == null || appointment == null) {
            return;
        }

        // Nothing is shown without a context or an appointment.
        AppointmentAlerts.showRescheduleFlow(context, appointment);
    }
    //endregion

    //region Navigation Events
    private void bindNavigationEvents(FutureAppointmentViewModel viewModel) {
        viewModel.changeTypeEvent.observe(this, (target) -> showChangeTypeChooserDialog(target));
        // The reschedule event opens web scheduling, which sets webSchedulingInFlight.
        viewModel.rescheduleEvent.observe(this, (target, appointment) -> openWebScheduling(target, appointment));
        viewModel.cancelEvent.observe(this, (target, appointment) -> startCancelAppointment(target, appointment));
        viewModel.directCancelEvent.observe(this, (target, appointment) -> startCancelAppointmentDirect(target, appointment));
        viewModel.visitDetailsEvent.observe(this, (target, appointment) -> showVisitDetails(target, appointment));
        viewModel.rescheduleOptionsEvent.observe(this, (target, appointment) -> showRescheduleFlow(target, appointment));
        viewModel.arrivalCheckInEvent.observe(this, (target, appointment) -> startCheckIn(target, appointment));
    }

    private static void confirmWaitListRemoval(FutureAppointmentFragment target, @Nullable WaitListEntry entry) {
        Context context  = target.getContext();
        if (context == null || entry == null) {
            return;
        }
        // The view model is updated only if the removal is confirmed.
        AppointmentAlerts.confirmWaitListRemoval(context, entry, () -> {
            refreshWaitList(target, context, entry);
        });
    }

    private static void refreshWaitList(FutureAppointmentFragment target, Context context, WaitListEntry entry) {
        if (target.viewModel != null) {
            target.viewModel.refreshWaitList(context, entry);
        }
    }

    private static void removeFromWaitList(FutureAppointmentFragment target, @Nullable WaitListEntry entry) {
        Context context = target.getContext();
        if (context != null && entry != null) {
            // acceptWaitListOffer runs only if the offer is confirmed.
            AppointmentAlerts.confirmWaitListOffer(context, entry, () -> {
                refreshWaitListEntry(target, context, entry);
            });
        }
    }

    private static void refreshWaitListEntry(FutureAppointmentFragment target, Context context, WaitListEntry entry) {
        if (target.viewModel != null) {
            target.viewModel.acceptWaitListOffer(context, entry);
        }
    }

    private static void showVideoSupportDialog(FutureAppointmentFragment target, @Nullable ServiceError error) {
        if (target.getContext() != null) {
            AppointmentFilter.getVideoSupportFilter(target.getContext()).show(target.getContext());
        }
    }
    //endregion

    //region Video View Logic
    private void bindLoadingEvents(FutureAppointmentViewModel viewModel) {
        viewModel.startVideoButton.getVisibilityState().observe(this, (target, oldVal, newVal) -> updateVideoButton(target, oldVal, newVal));
        viewModel.echeckInRequiredEvent.observe(this, (target, appointment) -> startVideoCheckIn(target, appointment));
        // The video card is bound with bindAndFire, unlike the plain observe calls above.
        viewModel.videoCardVisible.bindAndFire(this, (target, oldVal, newVal) -> updateVideoCard(target, oldVal, newVal));
    }

    private static void onVideoButtonClick(FutureAppointmentFragment target, View view) {
        target.videoVisitController.startVideoVisit();
    }

    private void updateVideoButton(FutureAppointmentFragment target, @Nullable Boolean oldVal, @Nullable Boolean newVal) {
        // Showing the button also replaces its click listener and binds the button's view model.
        // The startVideoVisit flag is cleared before the flow starts, so it fires only once.
        if (newVal != null && newVal) {
            target.startVideoButton.setVisibility(View.VISIBLE);
            startVideoButton.setOnClickListener(v -> onVideoButtonClick(target, v));
            if (target.viewModel != null) {
                target.startVideoButton.setViewModel(target.viewModel.startVideoButton);
            }
            if (startVideoVisit) {
                startVideoVisit = false;
                target.videoVisitController.startVideoVisit();
            }
        } else {
            target.startVideoButton.setVisibility(View.GONE);
        }
    }

    private void adjustVideoSpacer(View view) {
        // Runs on every global layout. Example: a 120 px button with a 16 px margin gives a spacer
        // of 120 + 16 × 2 = 152 px. A hidden or unmeasured button hides the spacer.
        if (startVideoButton.getVisibility() == View.VISIBLE && startVideoButton.getHeight() != 0) {
            int dimension = getContext() == null ? 0 : Math.round(getContext().getResources().getDimension(R.dimen.wp_general_margin));
            // Spacer with a height of 2x the margin + the height of the button
            view.getLayoutParams().height = startVideoButton.getHeight() + (dimension * 2);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private static void updateVideoCard(FutureAppointmentFragment target, Boolean oldVal, Boolean showVideoCard) {
        if (showVideoCard != null && showVideoCard) {
            // The first time the card should show, the how-to videos are loaded first; after that
            // only visibility toggles.
            if (target.videoCardShown) {
                target.videoCardView.setVisibility(View.VISIBLE);
            } else {
                target.showVideoHowTo();
            }
        } else {
            target.videoCardView.setVisibility(View.GONE);
        }
    }

    private void showVideoHowTo() {
        // HowToVideosViewModel is scoped to the activity, and this fragment observes the result,
        // which arrives in onChanged.
        ViewModelProviders.of(getActivity()).get(HowToVideosViewModel.class)
                .getVideos(Session.getPatientContext(), "VideoVisitHowToMobile").observe(this, this);
    }
    //endregion

    //region Utility
    private void notifyPopup() {
        // Does nothing if the popup was never shown or has been collected.
        if (popupRef != null && popupRef.get() != null) {
            popupRef.get().reload();
        }
    }

    private void dismissPopup() {
        // The fields are cleared only when a live dialog was dismissed.
        if (popupRef != null && popupRef.get() != null) {
            popupRef.get().dismiss();
            popupRef = null;
            popupType = null;
        }
    }

    private void showCompositePopup(Appointment appointment, CompositeAppointmentSelectionPopupType type) {
        // Any open popup is closed first, so at most one is shown at a time.
        dismissPopup();
        DialogFragment popup;

        switch (type) {
            case ECHECKIN:
                popup = EcheckinDetailDialog.newInstance(appointment, this);
                break;
            case COPAY:
                popup = CopayDetailDialog.newInstance(appointment, this);
                break;
            case QUESTIONNAIRE:
                popup = QuestionnaireDetailDialog.newInstance(appointment, this);
                break;
            default:
                popup = null;
        }

        if (popup == null) {
            return;
        }

        FragmentManager fm = getFragmentManager();
        // The popup is recorded only when it was actually shown. Without a FragmentManager the
        // dialog is built but never shown.
        if (fm != null) {
            popup.show(fm, "composite appointment popup dialog tag");
            popupRef = new WeakReference<>((AppointmentSelectionDialog) popup);
            popupType = type;
        }
    }

    private void showDetailsUnavailableAlert(@Nullable OrganizationInfo organization, boolean isCreation) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // A proxy user at local index 0 gets messages without a nickname; every other user gets
        // the proxy messages, one of which includes the current patient's nickname. Each message
        // names the organization when its name is non-blank.
        if (Session.getUser().isProxy() && Session.getLocalUserIndex() == 0) {
            if (organization != null && !StringUtils.isBlankText(organization.getName())) {
                displayOkAlertForFragment(context.getString(R.string.wp_alert_message_appt_details_not_available_org,
                        organization.getName()), context.getString(R.string.wp_alert_title_details_not_available), isCreation);
            } else {
                displayOkAlertForFragment(R.string.wp_alert_message_appt_details_not_available,
                        R.string.wp_alert_title_details_not_available, isCreation);
            }
        }
        else {
            if (organization != null && !StringUtils.isBlankText(organization.getName())) {
                displayOkAlertForFragment(context.getString(R.string.wp_alert_message_appt_details_not_available_org_proxy,
                        organization.getName(), Session.getCurrentPatientAccess().getNickname()),
                        context.getString(R.string.wp_alert_title_details_not_available), isCreation);
            } else {
                displayOkAlertForFragment(context.getString(R.string.wp_alert_message_appt_details_not_available_proxy),
                        context.getString(R.string.wp_alert_title_details_not_available), isCreation);
            }
        }
    }
    //endregion

    //region Creation
    /**
     * Creates and returns an Intent for this Fragment.
     *
     * @param context
     * @return An intent for this fragment, or null if this feature is not available.
     */
    @SuppressWarnings("WeakerAccess")
    public static Intent createIntent(Context context) {
        // Returns null when the current patient lacks the review flag, so callers must null-check.
        if (!isFeatureAvailable()) {
            return null;
        }
        return ComponentActivity.createIntent(context, newInstance());
    }

    /**
     * Creates and returns an Intent for this Fragment for the given appt.
     *
     * @param context
     * @param appt
     * @return
     */
    public static Intent createIntentForAppointment(@NonNull Context context, @NonNull Appointment appt) {
        // The CSN is passed as unencrypted and the appointment as not scheduled.
        return createFutureAppointmentIntent(context, appt.getCsn(), false, appt.getPrimaryOrgInfo(), appt.getWaitListEntry(), false);
    }

    /**
     * Creates and returns an Intent for this Fragment to display details of the
     * appointment identified by the given CSN (contact serial number).
     *
     * @param context
     * @param csn
     * @param encryptedCsn
     * @param organization
     * @return An intent for this fragment, or null if this feature is not available.
     */
    public static Intent createFutureAppointmentIntent(@NonNull Context context, String csn, boolean encryptedCsn, OrganizationInfo organization, WaitListEntry waitListEntry, boolean isScheduledAppointment) {
        // The extras below use the keys that onCreate's plain-extras branch reads.
        if (!isFeatureAvailable()) {
            return null;
        }

        Intent intent = ComponentActivity.createIntent(context, newInstance());
        intent.putExtra("CSN", csn);
        intent.putExtra("is_encrypted", encryptedCsn);
        intent.putExtra("extras_organization_info", organization);
        intent.putExtra("extras_wait_list_entry", waitListEntry);
        intent.putExtra("scheduled", isScheduledAppointment);
        return intent;
    }

    /**
     * Constructs and returns an instance of this Fragment.
     *
     * @return A new instance of this Fragment.
     */
    public static FutureAppointmentFragment newInstance() {
        return new FutureAppointmentFragment();
    }
    //endregion

    //region Feature Availability
    /**
     * Returns true if this feature is available.
     *
     * @return
     */
    public static boolean isFeatureAvailable() {
        // A null index means the check runs against the current patient.
        return isAppointmentTypeAllowed(null);
    }

    /**
     * Returns true if the feature is available for the given index.
     *
     * @param index
     * @return
     */
    public static boolean isAppointmentTypeAllowed(@Nullable Integer index) {
        if (index == null) {
            // True when the patient has any flag in APPOINTMENT_REVIEW_TYPES, which holds only
            // "APPTREVIEW".
            return Session.hasAnyFlagForCurrentPatient(APPOINTMENT_REVIEW_TYPES);
        }

        return Session.hasAnyFlagForPatientAt(APPOINTMENT_REVIEW_TYPES, index);
    }

    private static final Set<String> APPOINTMENT_REVIEW_TYPES = Collections.unmodifiableSet(
            new HashSet<>(Collections.singletonList("APPTREVIEW")));
    //endregion

    //region Extras
    /**
     * When starting this activity, if you want this fragment to start the
     * video visit immediately, use this method to add the necessary flag to
     * your intent.
     */
    public static Intent withStartVideoVisit(Intent returnValue) {
        // Read in onCreate, where the flag is honored until the video button consumes it.
        returnValue.putExtra("startVideoVisit", true);
        return returnValue;
    }
    //endregion

    //region Refresh broadcast
    private void sendRefreshBroadcast() {
        // Sends the list-refresh action, which this fragment's own receiver ignores, and sets
        // RESULT_OK on the host activity so its caller also sees a change.
        if (getContext() == null) {
            return;
        }

        // Refresh the appointment list
        Intent messageIntent = new Intent("epic.mychart.android.library.AppointmentListFragment.Broadcast_Refresh_Future_Appointments");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(messageIntent);
        // Set a result of OK for the hosting activity
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }
    //endregion
}
