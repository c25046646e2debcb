/*
 * Shows the after-visit summary for one past appointment. The activity is started either from the
 * static factories, after their access checks, or with a "queryparameters" list carrying csn,
 * date, org id and submode; onCreate falls back to intent extras or saved state when no date was
 * given. loadContent calls fetchAppointment, whose AppointmentService callback merges organization
 * info, sets appointmentLoaded and calls showContent. showContent embeds a single PDF, shows a
 * list fragment, or hands off to AppointmentAvsWebViewActivity. Failures, and empty results for
 * external organizations, show a details-unavailable alert that finishes the activity.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.pdf.PdfDisplayFragment;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.AesCipherUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.pdfviewer.pdf.IOnPdfScrollChangeListener;

import epic.mychart.android.library.R;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.appointments.Models.PastAppointment;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.webapp.Parameter;

import java.util.HashSet;
import java.util.Set;

/**
 * Activity for displaying appointment after-visit summaries.
 */
public class AppointmentAfterVisitSummaryActivity extends TitledMyChartActivity implements PastAppointmentFragment.ItemSelectionListener, IOnPdfScrollChangeListener {

    // Parameter to get the visit/csn in avs to be loaded
    private static String CSN_PARAM_KEY = "csn";
    // Parameter to get the appointment in avs to be loaded
    public static String APPOINTMENT_PARAM_KEY = "dat"; //Date

    /**
     * Passes a null patient index, so createIntentForAppointment checks access for the local
     * user's index.
     */
    public static Intent createIntent(Context context, String appointmentId) {
        return AppointmentAfterVisitSummaryActivity.createIntentForAppointment(context, appointmentId, null);
    }

    /**
     * Returns null when context is null, or when the organization is absent or not external and
     * AvsAccessHelper rejects access; external organizations skip that check. The extras use the
     * same keys that onCreate reads.
     */
    public static Intent createIntentWithOrg(Context context, String appointmentId, OrganizationInfo organizationInfo, boolean isBridges) {
        if (context == null) {
            return null;
        }

        if (organizationInfo == null || !organizationInfo.isExternal()) {
            if (!AvsAccessHelper.Checks.isAvsAllowed(isBridges)) {
                return null;
            }
        }

        Intent intent = new Intent(context, AppointmentAfterVisitSummaryActivity.class);
        intent.putExtra("epic.mychart.android.library.appointments$Appointment", appointmentId);
        intent.putExtra("epic.mychart.android.library.appointments$AppointmentOrg", organizationInfo);
        return intent;
    }

    /**
     * Access is checked against the patient at patientIndex. The organization is always a new
     * OrganizationInfo marked non-external, so fetchAppointment and recordAvsAlertViewed treat the
     * visit as local.
     */
    public static Intent createIntentForAppointment(Context context, String appointmentId, Integer patientIndex) {
        if (context == null) {
            return null;
        }
        if (patientIndex == null) {
            patientIndex = Session.getLocalUserIndex();
        }
        if (!BaseFeatureType.PAST_APPOINTMENT.isSecurityEnabled(Session.getPatientAccess(patientIndex))) {
            return null;
        }

        OrganizationInfo orgInfo = new OrganizationInfo();
        orgInfo.setIsExternal("false");

        Intent intent = new Intent(context, AppointmentAfterVisitSummaryActivity.class);
        intent.putExtra("epic.mychart.android.library.appointments$Appointment", appointmentId);
        intent.putExtra("epic.mychart.android.library.appointments$AppointmentOrg", orgInfo);
        return intent;
    }

    /**
     * csn, orgId and submode come only from query parameters; appointmentId holds the
     * appointment's date text and may also come from extras or saved state.
     */
    String csn;
    String appointmentId;
    String orgId;
    PastAppointment appointment;

    /**
     * appointmentLoaded is set in the fetch callback just before showContent; contentReady is set
     * at the end of showContent, and only when an appointment exists.
     */
    boolean contentReady;
    boolean appointmentLoaded;

    View rootView;
    View loadingView;
    TextView warningMessage;

    /**
     * Each fragment is created at most once per instance; the null checks in showContent stop a
     * second replace if showContent runs again.
     */
    PdfDisplayFragment pdfFragment;
    PastAppointmentFragment avsListFragment;
    OrganizationInfo organizationInfo;
    String submode;
    View appBarHeader;
    /**
     * Makes onScrollChanged collapse the app bar only on the first scroll; it is never reset.
     */
    boolean appBarCollapsed;

    /**
     * Picks one of four messages: a patient at local index 0 versus a proxy, and a known versus
     * blank organization name. The proxy message with a name also includes the current patient's
     * nickname; the title is the same in all four cases.
     */
    private void showDetailsUnavailableAlert(final OrganizationInfo orgInfo, boolean finishWhenDismissed) {
        if (Session.getUser().isPatient() && Session.getLocalUserIndex() == 0) {
            if (orgInfo == null || StringUtils.isBlankText(orgInfo.getOrganizationName())) {
                showAlertFromResources(R.string.wp_alert_message_appt_details_not_available, R.string.wp_alert_title_details_not_available, finishWhenDismissed, false);
            }
            else {
                showAlert(getBaseContext().getString(R.string.wp_alert_message_appt_details_not_available_org, orgInfo.getOrganizationName()), getBaseContext().getString(R.string.wp_alert_title_details_not_available), finishWhenDismissed, false);
            }
        }
        else {
            if (orgInfo == null || StringUtils.isBlankText(orgInfo.getOrganizationName())) {
                showAlert(getBaseContext().getString(R.string.wp_alert_message_appt_details_not_available_proxy), getBaseContext().getString(R.string.wp_alert_title_details_not_available), finishWhenDismissed, false);
            }
            else {
                showAlert(getBaseContext().getString(R.string.wp_alert_message_appt_details_not_available_org_proxy, orgInfo.getOrganizationName(), Session.getCurrentPatientAccess().getNickname()), getBaseContext().getString(R.string.wp_alert_title_details_not_available), finishWhenDismissed, false);
            }
        }
    }

    /**
     * Clears whatever fragment sits in the PDF container, such as one the fragment manager
     * restored after recreation, so the container matches the null fragment fields before
     * showContent adds one. executePendingTransactions applies the removal at once.
     */
    private void removeAvsFragment() {
        Fragment retFragment = getSupportFragmentManager().findFragmentById(R.id.avs_pdf_content);
        if (retFragment != null && !isDestroyed()) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.remove(retFragment);
            t.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    protected boolean isContentReady() {
        return contentReady;
    }

    @Override
    protected boolean isAppointmentLoaded() {
        return appointmentLoaded;
    }

    /**
     * No host data is supplied, and isHostDataValid rejects any value.
     */
    @Override
    protected Object getHostData() {
        return null;
    }

    @Override
    protected boolean isHostDataValid(Object hostData) {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wp_apt_avs_activity;
    }

    /**
     * Branded colors are applied only when SessionStore has a theme; otherwise the layout's own
     * colors stay.
     */
    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.wp_after_visit_summary));
        rootView = findViewById(R.id.wp_root);
        loadingView = findViewById(R.id.wp_appointment_loading);
        warningMessage = (TextView) findViewById(R.id.wp_avs_warning_message);
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            rootView.setBackgroundColor(theme.getBrandedColor(this, IPETheme.BrandedColor.BACKGROUND_COLOR));
            warningMessage.setBackgroundColor(theme.getBrandedColor(this, IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR));
        }
    }

    /**
     * Saves the loaded appointment's date text and organization when available, otherwise re-saves
     * the intent extras. The keys match what onCreate and restoreAppointmentState read back; csn,
     * orgId and submode are not saved.
     */
    @Override
    protected void saveAppointmentState(Bundle outState) {
        if (appointment != null) {
            outState.putString("epic.mychart.android.library.appointments$Appointment", appointment.getDateText());
            outState.putParcelable("epic.mychart.android.library.appointments$AppointmentOrg", appointment.getOrganizationInfo());
        }
        else {
            outState.putString("epic.mychart.android.library.appointments$Appointment", getIntent().getStringExtra("epic.mychart.android.library.appointments$Appointment"));
            outState.putParcelable("epic.mychart.android.library.appointments$AppointmentOrg", getIntent().getParcelableExtra("epic.mychart.android.library.appointments$AppointmentOrg"));
        }
    }

    @Override
    protected void restoreAppointmentState(Bundle savedInstanceState) {
        appointmentId = savedInstanceState.getString("epic.mychart.android.library.appointments$Appointment");
        organizationInfo = savedInstanceState.getParcelable("epic.mychart.android.library.appointments$AppointmentOrg");
    }

    /**
     * Opens the chosen PDF in a new ComponentActivity hosting a PdfDisplayFragment. It depends on
     * appointment being loaded, which holds because the list fragment is only created in
     * showContent.
     */
    @Override
    public void onItemSelected(int position) {
        startActivity(ComponentActivity.createIntent(this, PdfDisplayFragment.newInstanceFromBytes(this, appointment.getAvsPdfs().get(position).getPdfData(), null, true)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Names are matched ignoring case, and a repeated name overwrites the earlier value. "dat"
        // supplies appointmentId.
        if (getIntent() != null && getIntent().hasExtra("queryparameters")) {
            for (Parameter p : getIntent().<Parameter>getParcelableArrayListExtra("queryparameters")) {
                if (p.getName().equalsIgnoreCase(CSN_PARAM_KEY)) {
                    csn = p.getValue();
                }

                if (p.getName().equalsIgnoreCase(APPOINTMENT_PARAM_KEY)) {
                    appointmentId = p.getValue();
                }

                if (p.getName().equalsIgnoreCase("h2g_org_id")) {
                    orgId = p.getValue();
                }

                if (p.getName().equalsIgnoreCase("submode")) {
                    submode = p.getValue();
                }
            }

        }

        // Extras or saved state are read only when the query parameters gave no date;
        // organizationInfo is set only on this path.
        if (appointmentId == null) {
            if (savedInstanceState == null) {
                appointmentId = getIntent().getStringExtra("epic.mychart.android.library.appointments$Appointment");
                organizationInfo = getIntent().getParcelableExtra("epic.mychart.android.library.appointments$AppointmentOrg");
            } else {
                appointmentId = savedInstanceState.getString("epic.mychart.android.library.appointments$Appointment");
                organizationInfo = savedInstanceState.getParcelable("epic.mychart.android.library.appointments$AppointmentOrg");
            }
        }
        // With neither a date nor a csn there is nothing to load; fetchAppointment returns early
        // for the same case.
        if (appointmentId == null && csn == null) {
            finish();
        }

        removeAvsFragment();
    }

    /**
     * Collapses the app bar with animation the first time the PDF reports a position above 0.
     */
    @Override
    public void onScrollChanged(int position) {
        if (appBarLayout != null && appBarHeader != null && position > 0 && !appBarCollapsed) {
            appBarCollapsed = true;
            appBarLayout.setExpanded(false, true);
        }
    }

    /**
     * The summary is loaded when the session is ready.
     */
    @Override
    protected void loadContent() {
        fetchAppointment();
    }

    private void showAlertFromResources(int messageId, int titleId, boolean finishWhenDismissed, boolean cancelable) {
        showAlert(getString(messageId), getString(titleId), finishWhenDismissed, cancelable);
    }

    private void showAlert(String message, String title, boolean finishWhenDismissed, boolean cancelable) {
        showAlertDialog(message, title, finishWhenDismissed, cancelable);
    }

    /**
     * Chooses the view from the PDF count. One PDF is embedded directly; two or more give a list.
     * With none, an appointment with a MyChart-only summary and the MO_HAPPYTOGETHER feature moves
     * to the web view; otherwise the list fragment is shown.
     */
    @Override
    protected void showContent() {

        if (appointment != null) {

            // Runs before the branching, so the visit is recorded even when control passes to the
            // web view.
            recordAvsAlertViewed();

            loadingView.setVisibility(View.GONE);
            if (appointment.getAvsPdfs() != null && appointment.getAvsPdfs().size() > 0) {
                if (appointment.getAvsPdfs().size() == 1) {
                    if (pdfFragment == null && !this.isDestroyed()) {
                        pdfFragment = PdfDisplayFragment.newInstanceFromBytes(this, appointment.getAvsPdfs().get(0).getPdfData(), null, true);
                        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                        t.replace(R.id.avs_pdf_content, pdfFragment);
                        t.commit();
                        getSupportFragmentManager().executePendingTransactions();
                    }
                    // In the single-PDF case the warning header is shown, the title becomes the
                    // PDF's title, and the root loses the branded background set in initViews.
                    warningMessage.setText(CustomStrings.getString(this, CustomStrings.StringType.AVS_PDF_WARNING_HEADER));
                    warningMessage.setVisibility(View.VISIBLE);
                    setTitle(appointment.getAvsPdfs().get(0).getTitle());
                    rootView.setBackgroundColor(Color.TRANSPARENT);
                }
                else {
                    if (avsListFragment == null && !this.isDestroyed()) {
                        avsListFragment = PastAppointmentFragment.newInstance(appointment);
                        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                        t.replace(R.id.avs_pdf_content, avsListFragment);
                        t.commit();
                        getSupportFragmentManager().executePendingTransactions();
                    }
                }
            } else if (appointment.isHasMoavs() &&
                    Session.hasFeature2018(AuthenticateResponse.Available2018Features.MO_HAPPYTOGETHER)) {
                // finish() removes this activity, so it does not stay in the back stack behind the
                // web view.
                startActivity(AppointmentAvsWebViewActivity.createAvsIntent(this, appointment.getCsn(), organizationInfo, appointment.isAdmission(),
                        appointment.isClinicalInformationAvailable(), submode));
                this.finish();
            } else {
                if (avsListFragment == null && !this.isDestroyed()) {
                    avsListFragment = PastAppointmentFragment.newInstance(appointment);
                    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.avs_pdf_content, avsListFragment);
                    t.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
            }
            contentReady = true;
        }
    }

    @Override
    protected void fetchAppointment() {

        // Same guard as onCreate: no request is made without a date or csn.
        if (appointmentId == null && csn == null) {
            return;
        }

        // Captures the requested date for the callback.
        final String appointmentIdValue = appointmentId;
        AppointmentService.getPastAppointment(appointmentId, csn, organizationInfo, orgId, new AppointmentService.PastAppointmentListener() {
            @Override
            public void onSuccess(PastAppointment pastAppointment) {
                // For an external organization, a result with blank csn and blank date text counts
                // as unavailable. The alert finishes the activity, and appointment stays null.
                if (organizationInfo != null && organizationInfo.isExternal()) {
                    if (StringUtils.isBlankText(pastAppointment.getCsn()) && StringUtils.isBlankText(pastAppointment.getDateText())) {
                        showDetailsUnavailableAlert(organizationInfo, true);
                        return;
                    }
                }

                // appointmentId will be null when the intent is built using ORG ID and CSN only.
                if (!StringUtils.isBlankText(appointmentIdValue)) {
                    // Replaces the returned date text with the requested one, so
                    // saveAppointmentState saves the same id that was asked for.
                    pastAppointment.setDateText(appointmentIdValue);
                }

                pastAppointment.setReadOnly(true);
                appointment = pastAppointment;
                // Organization info from the caller wins over the server's. If neither exists, an
                // empty OrganizationInfo is used, so later code such as the web view intent and
                // recordAvsAlertViewed gets a non-null value.
                if (organizationInfo != null) {
                    pastAppointment.setOrganizationInfo(organizationInfo);
                }
                else {
                    organizationInfo = pastAppointment.getOrganizationInfo();
                }
                if (organizationInfo == null) {
                    organizationInfo = new OrganizationInfo();
                }

                appointmentLoaded = true;
                showContent();
            }

            @Override
            public void onFailure(ServiceError error) {
                // Any service error shows the alert and finishes the activity.
                showDetailsUnavailableAlert(organizationInfo, true);
            }
        });
    }

    /**
     * Only when RECENT_ENCOUNTER_ALERT is absent, marks this visit as viewed in a preference
     * string set. Its key is built from the server identifier, account id, current patient account
     * id and a suffix, then passed through AesCipherUtils. For an external organization with id
     * "O1", visit "D" is stored as "D-O1". The id is added to a copy of the stored set, and the
     * copy is written back. Alerts are refreshed in either case.
     */
    private void recordAvsAlertViewed() {
        if (!Session.hasFeature2018(AuthenticateResponse.Available2018Features.RECENT_ENCOUNTER_ALERT)) {
            String keyForAnchor = AesCipherUtils.encryptWithKeyBytes(Session.getServer().getIdentifier() + "-" + Session.getAccountId() + "-" + Session.getCurrentPatientAccess().getAccountId() + "-AVS_Alert_Viewed", AesCipherUtils.EMPTY_KEY);
            Set<String> anchorValues = PreferenceUtil.getStringSet(keyForAnchor);
            Set<String> updatedSet = new HashSet<>(anchorValues);
            String aptId = appointmentId;
            if (organizationInfo != null && organizationInfo.isExternal()) {
                aptId += "-" + organizationInfo.getOrganizationId();
            }
            updatedSet.add(aptId);
            PreferenceUtil.putStringSet(keyForAnchor, updatedSet);
        }

        AlertManager.getInstance().refreshAlerts(this, Session.getCurrentPatientAccess());
    }
}
