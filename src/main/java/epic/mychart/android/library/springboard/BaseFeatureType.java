/*
 * Describes each app feature as one constant of an enum, where every constant is an anonymous
 * subclass answering the same questions: its display name and icon, its alert types and badge
 * count, whether and how it joins the springboard, its customization key, server support, security
 * points, and how to launch it. There are two launch paths. A component feature
 * (isComponentFeature true) builds a complete Intent in getComponentIntent, usually a fragment
 * hosted by ComponentActivity. Other features name an activity class and can patch the launching
 * Intent's extras from its query parameters in modifyIntent. Availability is checked in two
 * stages: filterAvailableFeatures keeps server-supported features, then filterEnabledFeatures
 * applies per-person access, which by default means server support plus any matching security
 * point. Custom names sit in per-constant fields and downloaded icons in a static map, so both are
 * process-wide state that resetAllFeatures clears.
 */
package epic.mychart.android.library.springboard;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.careteam.CareTeamComponentAPI;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.DocumentComponentAPI;
import com.brivitra.patientengagement.core.component.EncounterInfoComponentAPI;
import com.brivitra.patientengagement.core.component.FragmentComponent;
import com.brivitra.patientengagement.core.component.HealthWebComponentAPI;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.infectioncontrol.InfectionControlComponentAPI;
import com.brivitra.patientengagement.core.component.MyChartComponent;
import com.brivitra.patientengagement.core.component.MyChartWebComponentAPI;
import com.brivitra.patientengagement.core.component.ResultsComponentAPI;
import com.brivitra.patientengagement.shareeverywhere.ShareEverywhereComponentAPI;
import com.brivitra.patientengagement.core.component.SummaryComponentAPI;
import com.brivitra.patientengagement.core.component.WebArgsComponent;
import com.brivitra.patientengagement.core.component.WebViewComponent;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.questionnaires.QuestionnairesAnswerWebViewFragmentManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.AccountSettingsActivity;
import epic.mychart.android.library.accountsettings.AccountSettingsHelper;
import epic.mychart.android.library.accountsettings.ContactVerificationWebArgs;
import epic.mychart.android.library.accountsettings.NotificationPreferencesActivity;
import epic.mychart.android.library.accountsettings.PasswordChangeActivity;
import epic.mychart.android.library.alerts.AlertType;
import epic.mychart.android.library.api.patient.IWPPatient;
import epic.mychart.android.library.api.shared.IWPPerson;
import epic.mychart.android.library.appointments.AppointmentAfterVisitSummaryActivity;
import epic.mychart.android.library.appointments.AppointmentListFragment;
import epic.mychart.android.library.appointments.FutureAppointmentFragment;
import epic.mychart.android.library.appointments.Models.SchedulingType;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.appointments.WebCheckInOnlineActivity;
import epic.mychart.android.library.appointments.WebSchedulingActivity;
import epic.mychart.android.library.attachments.AttachmentLauncherActivity;
import epic.mychart.android.library.attachments.TiffLauncherActivity;
import epic.mychart.android.library.billing.BillingActivity;
import epic.mychart.android.library.billing.BillingUtils;
import epic.mychart.android.library.billing.PaperlessSignupActivity;
import epic.mychart.android.library.billing.WebFinancialAssistanceActivity;
import epic.mychart.android.library.billing.WebPatientEstimatesActivity;
import epic.mychart.android.library.community.WebCommunityManageMyAccountsActivity;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.evisit.EVisitWebViewActivity;
import epic.mychart.android.library.familyaccess.WebFamilyAccessActivity;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.general.FDILauncherActivity;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.healthadvisories.HealthAdvisoriesActivity;
import epic.mychart.android.library.healthsummary.HealthSummaryActivity;
import epic.mychart.android.library.healthsummary.RefreshingWebViewFragment;
import epic.mychart.android.library.insurance.InsuranceActivity;
import epic.mychart.android.library.letters.WebLettersActivity;
import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.location.activities.AppointmentArrivalCheckInActivity;
import epic.mychart.android.library.location.activities.AppointmentArrivalSetupActivity;
import epic.mychart.android.library.location.activities.AppointmentMonitoringDebugActivity;
import epic.mychart.android.library.location.models.AppointmentArrivalFeatureStatus;
import epic.mychart.android.library.medications.MedicationsActivity;
import epic.mychart.android.library.messages.ComposeActivity;
import epic.mychart.android.library.messages.Message;
import epic.mychart.android.library.messages.MessagesActivity;
import epic.mychart.android.library.onmyway.WebOnMyWayActivity;
import epic.mychart.android.library.personalize.LegacyPersonalizeActivity;
import epic.mychart.android.library.personalize.PersonalizeFragment;
import epic.mychart.android.library.personalize.PersonalizeRepository;
import epic.mychart.android.library.preferences.PreferencesFragmentActivity;
import epic.mychart.android.library.premiumbilling.WebPremiumBillingActivity;
import epic.mychart.android.library.scheduling.ScheduleStartActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.sharedmodel.Provider;
import epic.mychart.android.library.symptomchecker.SymptomCheckerWebViewActivity;
import epic.mychart.android.library.telemedicine.TelemedicineUtil;
import epic.mychart.android.library.testresults.TestResultDetailActivity;
import epic.mychart.android.library.trackmyhealth.AddFlowsheetReadingsActivity;
import epic.mychart.android.library.trackmyhealth.TrackMyHealthActivity;
import epic.mychart.android.library.utilities.CommunityUtil;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.webapp.JumpTokenHelper;
import epic.mychart.android.library.webapp.Parameter;

import org.jetbrains.annotations.Contract;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;

/**
 * Each constant overrides the abstract members declared at the bottom (icon, name, setName,
 * security points, server support, alert types, activity class, customization key, springboard
 * placement) and may override the defaults for component launch, intent patching, badges and
 * security. A new constant must supply every abstract member to compile. Declaration order matters
 * in two places: getAllCustomFeatureMap lets a later constant win a shared key, and
 * resetAllFeatures visits every constant. The springboard order comes from getAllTypesInOrder
 * instead.
 */
public enum BaseFeatureType {
    /**
     * Results list, shown as a springboard tile and launched through the component host, which
     * wraps the registered summary fragment titled with getName.
     */
    TEST_RESULTS_LIST {
        // Custom title stored through setName. Because enum constants are singletons, this value
        // is shared by every caller in the process until setName or resetAllFeatures changes it.
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            // Falls back to the configurable default title from CustomStrings when the stored name
            // is blank according to StringUtils.isBlankText.
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.TEST_RESULTS_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            // The three lab alert types feed the inherited makeBadgeNum, so the badge is their
            // sum. For example, NEW_LABS 2 and NEW_OUTPATIENT_LAB 1 give 3, and a missing type
            // adds nothing.
            return new AlertType[]{AlertType.NEW_LABS, AlertType.NEW_INPATIENT_LAB, AlertType.NEW_OUTPATIENT_LAB};
        }

        @Override
        public void addToSpringboard(@NonNull String name, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Adds the tile only when the caller's springboard feature set contains this constant.
            // The new entry gets the same alertBadges map the caller passed in, and the entry is
            // appended to the end of the caller's list.
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(name, TEST_RESULTS_LIST, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            // Key that getAllCustomFeatureMap maps back to this constant. It must not be null or
            // empty, or the constant will not appear in that map.
            return "testresults";
        }

        @Override
        public String getActivityDescriptor() {
            // Descriptor that isFeatureFiltered compares against a blacklist. If a caller's list
            // contains this string, the feature is filtered out.
            return "WB_RESULTS";
        }

        @Nullable
        @Override
        public Drawable getDefaultIcon(@NonNull Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_testresults);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // A single security point, so the base isSecurityEnabled grants access exactly when
            // the person holds the LABS flag.
            return getSecurityPoints("LABS");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            // Looks up the summary component in the registry on every call. When none is
            // registered the method returns null, so callers must cope with a missing intent even
            // though isComponentFeature is fixed at true.
            SummaryComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.TestResults, SummaryComponentAPI.class);
            if (component != null) {
                return ComponentActivity.createIntent(context, component.getSummaryFragment(patientContext, getName(context)));
            }
            return null;
        }
    },

    /**
     * Message inbox tile. It launches either the component host or MessagesActivity, depending on
     * whether the messages component grants the current patient access at that moment.
     */
    MESSAGES_LIST {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.MESSAGES_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NEW_MESSAGE};
        }

        @Override
        public void addToSpringboard(@NonNull String name, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(name, MESSAGES_LIST, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "messages";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Returns only INBOX when the newer messages feature flag is on and the messages
            // component grants the current patient access. Otherwise the sent-messages flag adds
            // OUTBOX. With neither, it returns INBOX alone. Since any one point enables the
            // feature, the OUTBOX case also admits people who hold only the outbox flag.
            boolean isMessagesFeatureEnabled = false;
            MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
            if (messagesComponent != null && messagesComponent.checkAccess(SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess())) == ComponentAccessResult.ACCESS_ALLOWED) {
                isMessagesFeatureEnabled = true;
            }
            if (Session.hasFeature2020(AuthenticateResponse.Available2020Features.MO_MESSAGES) && isMessagesFeatureEnabled) {
                return getSecurityPoints("INBOX");
            } else if (Session.hasFeature2018(AuthenticateResponse.Available2018Features.SENT_MESSAGES)) {
                return getSecurityPoints("INBOX", "OUTBOX");
            } else {
                return getSecurityPoints("INBOX");
            }
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public boolean isComponentFeature() {
            // Component status is decided on every call from the registry and the current
            // patient's access. This is what lets the constant switch between the component host
            // and MessagesActivity during one session.
            MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
            return messagesComponent != null && messagesComponent.checkAccess(SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess())) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return MessagesActivity.class;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            // The component path opens the care-team fragment of the messages component. The
            // explicit null checks on annotated parameters return null instead of throwing.
            MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
            if (messagesComponent != null && patientContext != null && context != null) {
                return ComponentActivity.createIntent(context, messagesComponent.createCareTeamFragment(patientContext, context));
            }
            return null;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            // Leaves the intent untouched when it carries no query parameters.
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }

            ArrayList<Parameter> params = intent.getParcelableArrayListExtra("queryparameters");

            if (params != null) {

                // Appends a flag parameter under the web view fragment's local-organization key
                // with value 1. Existing parameters are kept, and the list is then written back
                // under the same extra name.
                params.add(new Parameter("MyChartWebViewFragment.KEY_LAUNCH_H2G_FROM_LOCAL_ORG", "1"));

                // Replace the extra with the updated parameters
                intent.removeExtra("queryparameters");
                intent.putExtra("queryparameters", params);
            }
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_messages);
        }
    },

    /**
     * Appointments tile, hosted by the component activity. Its badge logic is custom because some
     * alert types show a marker instead of a count.
     */
    APPOINTMENTS_LIST {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.APPOINTMENTS_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            // These types are declared for the inherited scheme, but makeBadgeNum is overridden
            // below and also reads FAST_PASS_OFFER, SCHEDULING_TICKET and TELEMEDICINE.
            return new AlertType[]{AlertType.UPCOMING_APPOINTMENT, AlertType.RECENT_ENCOUNTER};
        }

        @Override
        public void addToSpringboard(@NonNull String name, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                // Writes into the caller's map, so the -1 value is seen by the entry built next
                // and by every later reader of the same map, including other features'
                // addToSpringboard calls made afterwards. makeBadgeNum then returns -1 through the
                // upcoming-appointment branch.
                if (alertBadges.containsKey(AlertType.FAST_PASS_OFFER.getTypeString())) {
                    // A Fast Pass badge also marks the upcoming appointments badge
                    alertBadges.put(AlertType.UPCOMING_APPOINTMENT.getTypeString(), -1);
                }
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(name, APPOINTMENTS_LIST, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "appointments";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("RECENTAPPTS", "RECENTVISITS", "APPTREVIEW", "ADMISSIONS");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public int makeBadgeNum(@NonNull Map<String, Integer> alertBadges) {
            // Returns -1, a marker rather than a count, when a FAST_PASS_OFFER key is present, or
            // when a SCHEDULING_TICKET key is present and AppointmentService reports web
            // scheduling. A ticket under any other scheduling type falls through to the counting
            // branch.
            if (alertBadges.containsKey(AlertType.FAST_PASS_OFFER.getTypeString())) {
                // A Fast Pass badge ignores the count of the other badges
                return -1;
            } else if (alertBadges.containsKey(AlertType.SCHEDULING_TICKET.getTypeString()) && AppointmentService.getSchedulingType() == SchedulingType.WEB) {
                return -1;
            } else {
                // Starts from the recent-encounter count, then adds upcoming appointments, or
                // telemedicine only when no upcoming key exists. An upcoming value of -1 makes the
                // result -1. Examples: RECENT_ENCOUNTER 1 with UPCOMING_APPOINTMENT 2 gives 3;
                // RECENT_ENCOUNTER 1 with TELEMEDICINE 1 and no upcoming key gives 2;
                // UPCOMING_APPOINTMENT -1 gives -1 whatever the encounter count.
                int num = 0;
                if (alertBadges.containsKey(AlertType.RECENT_ENCOUNTER.getTypeString())) {
                    num = alertBadges.get(AlertType.RECENT_ENCOUNTER.getTypeString());
                }

                if (alertBadges.containsKey(AlertType.UPCOMING_APPOINTMENT.getTypeString())) {
                    int appts = alertBadges.get(AlertType.UPCOMING_APPOINTMENT.getTypeString());
                    return appts == -1 ? -1 : num + appts;
                } else if (alertBadges.containsKey(AlertType.TELEMEDICINE.getTypeString())) {
                    return num + alertBadges.get(AlertType.TELEMEDICINE.getTypeString());
                } else {
                    return num;
                }
            }
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_appointments);
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            // Builds the intent from the appointment list fragment's own factory. The patient
            // context argument is not used.
            return AppointmentListFragment.getStartIntent(context);
        }
    },
    /**
     * Native scheduling flow, started as ScheduleStartActivity. It reaches the springboard only
     * when the appointments list tile is missing.
     */
    SCHEDULE_APPOINTMENT {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.SCHEDULING_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            // The inherited makeBadgeNum skips AlertType.NONE, so this tile's badge is always 0.
            return new AlertType[]{AlertType.NONE};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Added only when APPOINTMENTS_LIST is not in the set. Together with the check in
            // WEB_SCHEDULE_APPOINTMENT, this puts at most one of the three scheduling-related
            // tiles on the springboard.
            if (!springboardFeatures.contains(APPOINTMENTS_LIST) && springboardFeatures.contains(SCHEDULE_APPOINTMENT)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, SCHEDULE_APPOINTMENT, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            // Claims the scheduling key only while the feature is enabled for the current person.
            // The result of getAllCustomFeatureMap therefore depends on who is selected when it is
            // called.
            if (isFeatureEnabled())
                return "scheduling";
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("MOBSCHED");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ScheduleStartActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_appointments);
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            // Sets a start action and a main-activity origin so ScheduleStartActivity knows how it
            // was entered. Any extras already on the intent are left as they are.
            intent.setAction("epic.mychart.android.library.scheduling.library.ACTION_START");
            intent.putExtra("epic.mychart.android.library.scheduling.library.EXTRA_ORIGIN", ScheduleStartActivity.Origin.MAIN_ACTIVITY);
        }
    },
    /**
     * Web-based scheduling. It is used in place of native scheduling when the native flow is not
     * enabled.
     */
    WEB_SCHEDULE_APPOINTMENT {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.SCHEDULING_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NONE};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Shown only when neither APPOINTMENTS_LIST nor SCHEDULE_APPOINTMENT is in the set, so
            // it is the last fallback for scheduling.
            if (!springboardFeatures.contains(APPOINTMENTS_LIST) && !springboardFeatures.contains(SCHEDULE_APPOINTMENT) && springboardFeatures.contains(WEB_SCHEDULE_APPOINTMENT)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, WEB_SCHEDULE_APPOINTMENT, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            // Yields the scheduling key only when native scheduling is disabled and this feature
            // is enabled. The two constants therefore never both map to "scheduling".
            if (!SCHEDULE_APPOINTMENT.isFeatureEnabled() && isFeatureEnabled()) {
                return "scheduling";
            }
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Any one of three scheduling points enables the feature under the base security rule.
            return getSecurityPoints("APPTSCHEDULE", "MAKEAPPT", "TKTSCHED");
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return WebSchedulingActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_appointments);
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }

            ArrayList<Parameter> params = intent.getParcelableArrayListExtra("queryparameters");

            if (params != null) {
                // A parameter named emid, matched case-insensitively, switches the activity to
                // message-scheduling mode and appends a flag saying the ticket ID is encrypted.
                // The break is required: adding to the list while iterating it would make the
                // iterator's next step throw ConcurrentModificationException.
                for (Parameter param : params) {
                    if (param.getName().equalsIgnoreCase("emid")) {
                        intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extramode", WebSchedulingActivity.WebSchedulingType.MessageScheduling.getValue());
                        params.add(new Parameter("isTicketIDEncrypted", String.valueOf(true)));
                        break;
                    }
                }
            }
        }
    },

    /**
     * Medications list launched as MedicationsActivity. Its badge counts refill alerts.
     */
    MEDICATIONS_LIST {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.MEDICATIONS_TITLE) : _name;
        }

        @Override
        public void setName(String name) { _name = name; }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            // No alert types, so the inherited badge sum would be 0. That is why makeBadgeNum is
            // overridden below.
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, MEDICATIONS_LIST, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "medications";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("MEDSREVIEW");
        }

        @Override
        public boolean isServerSupported() {
            // Reported as server-supported only when the session cannot use medications offline.
            // When offline use is possible, filterAvailableFeatures drops this constant.
            return !Session.canUseMedicationsOffline();
        }

        @Override
        public String getActivityDescriptor() {
            return "WB_MEDICATIONS";
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return MedicationsActivity.class;
        }

        @Override
        public int makeBadgeNum(@NonNull Map<String, Integer> alertBadges) {
            // Adds the counts of whichever of the four refill alert keys are present. For example,
            // RX_REFILL_DUE 1 and RX_REFILL_READY 2 give 3, and with none present the badge is 0.
            int num = 0;

            if (alertBadges.containsKey(AlertType.RX_REFILL_DELIVERED.getTypeString())) {
                num += alertBadges.get(AlertType.RX_REFILL_DELIVERED.getTypeString());
            }

            if (alertBadges.containsKey(AlertType.RX_REFILL_DUE.getTypeString())) {
                num += alertBadges.get(AlertType.RX_REFILL_DUE.getTypeString());
            }

            if (alertBadges.containsKey(AlertType.RX_REFILL_READY.getTypeString())) {
                num += alertBadges.get(AlertType.RX_REFILL_READY.getTypeString());
            }

            if (alertBadges.containsKey(AlertType.RX_REFILL_READY_FOR_PICKUP.getTypeString())) {
                num += alertBadges.get(AlertType.RX_REFILL_READY_FOR_PICKUP.getTypeString());
            }
            return num;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_medications);
        }
    },

    TODO {
        private static final String DEEP_LINK_TODO_OVERDUE = "ToDo.tasks.ToDoComponentHostFragment.deepLinkOverdue";

        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.TODO_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            // Badge is the sum of task, health-reminder and task-change alerts under the inherited
            // makeBadgeNum.
            return new AlertType[]{AlertType.TODO_TASKS, AlertType.HEALTH_REMINDERS, AlertType.TODO_CHANGE_TASKS};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, TODO, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "todo";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // On servers with the home-page feature the list drops APPTREVIEW and HEALTHREMINDERS,
            // so a person holding only those points no longer passes the security check there.
            if (Session.hasFeature2019(AuthenticateResponse.Available2019Features.HomePage)) {
                return getSecurityPoints("ASSIGNEDTASKS", "PATIENTCREATEDTASKSVIEW");
            } else {
                return getSecurityPoints("APPTREVIEW", "HEALTHREMINDERS", "ASSIGNEDTASKS", "PATIENTCREATEDTASKSVIEW");
            }
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            // Replaces the base rule. Only a patient whose To Do component grants paged access is
            // enabled; server support and security points are not consulted here, and any person
            // that is not a patient is disabled.
            boolean isFeatureEnabled = false;

            if (person instanceof IWPPatient) {
                IWPPatient patient = (IWPPatient) person;
                DocumentComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                if (componentAPI != null && componentAPI.checkPagedAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }
            return isFeatureEnabled;
        }

        @Override
        public boolean isServerSupported() {
            // Server support depends on the To Do feature flag. HEALTH_REMINDERS_LIST reads the
            // same flag and hides its own tile when it is set.
            return Session.hasFeature2017(AuthenticateResponse.Available2017Features.TODO);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_todo);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }

            // Reads the patient context stored in the existing fragment arguments under the To Do
            // key. The intent must therefore already carry arguments built for this component;
            // otherwise nothing changes.
            Bundle fragmentArguments = intent.getBundleExtra("fragmentArguments");
            PatientContext patientContext = fragmentArguments != null ? (PatientContext) fragmentArguments.get("ToDo_PatientContext") : null;
            DocumentComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
            if (patientContext == null || component == null) {
                // No changes to associated ToDo if no patientContext or no componentAPI
                return;
            }

            // The first matching parameter decides and the method returns. overdue swaps in the
            // paged list's arguments, and tab=changes swaps in the change document's arguments.
            // With neither parameter, the arguments stay as they were built.
            for (Parameter param : queryParams) {
                if (param.getName().equals("overdue")) {
                    Fragment fragment = component.getPagedFragment(patientContext, context);
                    Bundle pagedFragmentArguments = fragment.getArguments();
                    intent.removeExtra("fragmentArguments");
                    intent.putExtra("fragmentArguments", pagedFragmentArguments);
                    return;
                } else if (param.getName().equals("tab") && param.getValue().equals("changes")) {
                    Fragment fragment = component.getDocumentFragment(patientContext, context, true);
                    Bundle changeDocumentFragmentArguments = fragment.getArguments();
                    intent.removeExtra("fragmentArguments");
                    intent.putExtra("fragmentArguments", changeDocumentFragmentArguments);
                    return;
                }
            }
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            DocumentComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
            if (component != null) {
                // The default launch shows the document fragment with its change view turned off,
                // which is the false flag; the tab=changes deep link passes true.
                Fragment fragment = component.getDocumentFragment(patientContext, context, false);
                return ComponentActivity.createIntent(context, fragment);
            }
            return null;
        }
    },

    /**
     * Opens one To Do change from a link. It has no tile, and getComponentIntent is filled in
     * later by modifyIntent.
     */
    TODO_CHANGE_DETAIL {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return StringUtils.isBlankText(_name) ? CustomStrings.getString(context, CustomStrings.StringType.TODO_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null; // Not used
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not used
        }

        @Override
        public String customizeFeatureString() {
            return "todo";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("ASSIGNEDTASKS");
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof IWPPatient) {
                IWPPatient patient = (IWPPatient) person;
                DocumentComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                if (componentAPI != null && componentAPI.checkDocumentAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }
            return isFeatureEnabled;
        }

        @Override
        public boolean isServerSupported() {
            // Needs both jump-token support and the To Do feature flag.
            return (JumpTokenHelper.isSupported() && Session.hasFeature2017(AuthenticateResponse.Available2017Features.TODO));
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            DocumentComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
            if (componentAPI != null) {
                // Empty change ID and key are placeholders; modifyIntent later replaces the
                // fragment arguments with the real values from the link.
                Fragment fragment = componentAPI.getChangeDetailsWebView(patientContext, context, "", "");
                return ComponentActivity.createIntent(context, fragment);
            }
            return null;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }

            boolean isComponentFeature = isComponentFeature();
            String launchWithParamKey = "changeId";
            String launchWithParamDAT = "changeDAT";
            String changeId = "";
            String changeDAT = "";

            PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess());
            DocumentComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);

            if (patientContext == null || componentAPI == null) {
                return;
            }

            for (Parameter param : queryParams) {
                if (launchWithParamKey.equals(param.getName())) {
                    // Spaces become plus signs, which reverses form decoding that turns '+' into a
                    // space, so encoded values arrive intact. Example: 'ab cd' becomes 'ab+cd'.
                    changeId = param.getValue().replace(" ", "+");
                } else if (launchWithParamDAT.equals(param.getName())) {
                    changeDAT = param.getValue().replace(" ", "+");
                }
            }

            // Replaces the arguments and marks the change viewed only when both values arrived,
            // the feature is a component, and fragment arguments already exist. Otherwise the
            // intent is unchanged and nothing is marked. The new arguments are built before the
            // change is marked viewed.
            if (!StringUtil.isNullOrEmpty(changeId) && !StringUtil.isNullOrEmpty(changeDAT) && isComponentFeature && intent.getBundleExtra("fragmentArguments") != null) {
                intent.removeExtra("fragmentArguments");
                intent.putExtra("fragmentArguments", componentAPI.getChangeDetailsArguments(patientContext, context, changeId, changeDAT, true));
                componentAPI.markChangeViewed(patientContext, context, changeId, changeDAT, true);
            }
        }
    },

    /**
     * Opens a linked To Do task in a web view. The link values arrive as query parameters handled
     * in modifyIntent.
     */
    TODO_LINK_TASK {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return StringUtils.isBlankText(_name) ? CustomStrings.getString(context, CustomStrings.StringType.TODO_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null; // Not used
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not used
        }

        @Override
        public String customizeFeatureString() {
            return "todo";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("ASSIGNEDTASKS");
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof IWPPatient) {
                IWPPatient patient = (IWPPatient) person;
                DocumentComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                // Checks web-page access, a third access kind alongside the paged and document
                // checks of the other To Do constants.
                if (componentAPI != null && componentAPI.checkWebPageAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }
            return isFeatureEnabled;
        }

        @Override
        public boolean isServerSupported() {
            // Requires jump-token support and the newer To Do feature flag, not the older flag the
            // other To Do constants use.
            return (JumpTokenHelper.isSupported() && Session.hasFeature2021(AuthenticateResponse.Available2021Features.MO_TO_DO));
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            DocumentComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
            if (componentAPI != null) {
                // Empty strings and 0 are placeholders until modifyIntent supplies the link task
                // values.
                Fragment fragment = componentAPI.getLinkTaskWebView(patientContext, context, "", "", 0);
                return ComponentActivity.createIntent(context, fragment);
            }
            return null;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            DocumentComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
            PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess());
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            // Stops without changes unless the component, the current patient's context and the
            // query parameters are all present.
            if (componentAPI == null || patientContext == null || queryParams == null) {
                return;
            }

            String linkID = "";
            String currTime = "";

            // Parameter names match case-insensitively. A missing ltkId or ltkInstant stays empty
            // and is still passed on, and if a name repeats, the last value wins.
            for (Parameter param : queryParams) {
                if (param.getName().equalsIgnoreCase("ltkId")) {
                    linkID = param.getValue();
                } else if (param.getName().equalsIgnoreCase("ltkInstant")) {
                    currTime = param.getValue();
                }
            }

            Fragment fragment = componentAPI.getLinkTaskWebView(patientContext, context, linkID, currTime, 0);
            Bundle args = fragment.getArguments();
            intent.removeExtra("fragmentArguments");
            intent.putExtra("fragmentArguments", args);
        }
    },

    /**
     * On My Way, launched as WebOnMyWayActivity.
     */
    ONMYWAY {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.ON_MY_WAY_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, ONMYWAY, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "onmyway";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // The only listed point is a deny flag. isSecurityEnabled below inverts the base rule,
            // so holding the flag disables the feature instead of enabling it.
            return getSecurityPoints("DENYONMYWAY");
        }

        @Override
        public boolean isServerSupported() {
            // Needs jump-token support and the On My Way feature flag.
            return (JumpTokenHelper.isSupported() && Session.hasFeature2018(AuthenticateResponse.Available2018Features.ON_MY_WAY));
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return WebOnMyWayActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_onmyway);
        }

        @Override
        public boolean isSecurityEnabled(@NonNull IWPPerson person) {
            // If the selected context has the deny flag, disable
            return !Session.hasPersonFlag("DENYONMYWAY", person);
        }
    },

    /**
     * Older health-reminders tile. It appears only on servers without the To Do feature.
     */
    HEALTH_REMINDERS_LIST {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.HEALTH_ADVISORIES_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.HEALTH_REMINDERS};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Only shown when the server does not support To Do
            if (!Session.hasFeature2017(AuthenticateResponse.Available2017Features.TODO) && springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, HEALTH_REMINDERS_LIST, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "healthreminders";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("HEALTHREMINDERS");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return HealthAdvisoriesActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_healthadvisories);
        }
    },
    /**
     * Preventive care, launched as a component web view. It never adds a tile.
     */
    PREVENTIVE_CARE {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.PREVENTIVE_CARE_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.HEALTH_REMINDERS};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not used
        }

        @Override
        public String customizeFeatureString() {
            // Shares the "healthreminders" key with HEALTH_REMINDERS_LIST. Because this constant
            // is declared later, getAllCustomFeatureMap maps that key here.
            return "healthreminders";
        }

        @Override
        public String getActivityDescriptor() {
            return "WP_PREVENTIVE_CARE";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("HEALTHREMINDERS");
        }

        @Override
        public boolean isServerSupported() {
            // Needs jump-token support and the server's preventive-care launch feature.
            return JumpTokenHelper.isSupported() && Session.getServer().supportsFeature(SupportedFeature.LAUNCH_PREVENTIVE_CARE_FOR_HEALTH_MAINT);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            // Looks up the preventive-care web view component. It returns null when the component
            // is missing.
            WebViewComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.PreventiveCare, WebViewComponent.class);
            if (component != null && patientContext != null && context != null) {
                return ComponentActivity.createIntent(context, component.createWebViewFragment(patientContext, context));
            }
            return null;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }
    },
    /**
     * Launches a custom web mode for pregnancy hub enrollment through CustomWebModeJumpActivity.
     */
    PREGNANCY_HUB_ENROLL {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.PREGNANCY_HUB_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not used
        }

        @Override
        public String customizeFeatureString() {
            // An empty key keeps this constant out of getAllCustomFeatureMap.
            return "";
        }

        @Override
        public String getActivityDescriptor() {
            return "WP_PREGNANCY_HUB_ENROLL";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // An empty security set makes the base isSecurityEnabled return true for anyone, so
            // access rests on server support alone.
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            // Needs jump-token support and the server's home-page feature.
            return JumpTokenHelper.isSupported() && Session.getServer().supportsFeature(SupportedFeature.HOME_PAGE);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return CustomWebModeJumpActivity.class;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            // Adds the localized title and the "pregnancyhubenroll" mode for
            // CustomWebModeJumpActivity to read.
            CustomWebModeJumpActivity.putExtras(intent, context.getString(R.string.wp_pregnancy_hub_title), "pregnancyhubenroll");
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }
    },

    /**
     * Health summary. It launches natively, or through GENERIC_MO_JUMP when the patient has only
     * the points served on the web.
     */
    HEALTH_SUMMARY {
        private String _name;

        /*
         * True when none of the allergies, immunizations or health issues security points are present,
         * but the medications or health reminders security points are. In that case Health Summary
         * launches as the Generic Mobile Jump.
         */
        private boolean hasWebOnlySecurityPoints() {
            String[] webOnlySecurityPoints = {"ALLERGIES", "IMMUNIZATIONS", "HEALTHISSUES"};
            // Example: a current patient holding MEDSREVIEW but none of ALLERGIES, IMMUNIZATIONS
            // or HEALTHISSUES makes this method return true. It reads the current patient's flags,
            // not the person passed to isSecurityEnabled.
            if (!Session.hasAnyFlagForCurrentPatient(getSecurityPoints(webOnlySecurityPoints))) {
                String[] availablePoints = {"MEDSREVIEW", "HEALTHREMINDERS"};
                if (Session.hasAnyFlagForCurrentPatient(getSecurityPoints(availablePoints)))
                    return true;
            }
            return false;
        }

        private boolean isHomepageEnabled() {
            // Decides by the organization in the logged-in user's context, not the selected
            // patient's.
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            return userContext.getOrganization().supportsFeature(SupportedFeature.HOME_PAGE);
        }

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.HEALTH_SUMMARY_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, HEALTH_SUMMARY, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "healthsummary";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // The two extra points appear only with the home-page feature. Trace: on a home-page
            // server a patient with MEDSREVIEW alone passes the base check; without the home page,
            // that same patient fails it.
            if (isHomepageEnabled()) {
                return getSecurityPoints("ALLERGIES", "IMMUNIZATIONS", "HEALTHISSUES", "MEDSREVIEW", "HEALTHREMINDERS");
            }
            return getSecurityPoints("ALLERGIES", "IMMUNIZATIONS", "HEALTHISSUES");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            // When the web-only case holds, the activity class, isComponentFeature and
            // getComponentIntent all switch to the generic jump together. Changing one without the
            // others would mismatch how callers launch the feature.
            return (hasWebOnlySecurityPoints()) ? GENERIC_MO_JUMP.getActivityClass() : HealthSummaryActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_healthsummary);
        }

        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            // Reuses the generic jump intent and points it at the health summary link through the
            // KEY_GENERIC_LINK fragment argument.
            Intent intent = GENERIC_MO_JUMP.getComponentIntent(context, patientContext);
            ComponentActivity.putFragmentArgument(intent, "KEY_GENERIC_LINK", "epichttp://HealthSummary");
            return intent;
        }

        @Override
        public boolean isComponentFeature() {
            return hasWebOnlySecurityPoints();
        }

        @Override
        public boolean isSecurityEnabled(@NonNull IWPPerson person) {
            // When launched as a web link, the HEALTHSNAPSHOT flag is also required
            if (hasWebOnlySecurityPoints()) {
                // Example: a home-page patient with MEDSREVIEW passes the base check, but in the
                // web-only case also needs HEALTHSNAPSHOT; without that flag the feature is
                // disabled.
                return super.isSecurityEnabled(person) && Session.hasPersonFlag("HEALTHSNAPSHOT", person);
            }
            return super.isSecurityEnabled(person);
        }
    },

    /**
     * Billing accounts. It uses the billing component when it is enabled and otherwise falls back
     * to BillingActivity.
     */
    BILLING_ACCOUNTS_LIST {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.BILLING_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NEW_BILLING_STATEMENT};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, BILLING_ACCOUNTS_LIST, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "billing";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("ACCOUNTINQUIRY", "HBACCOUNTINQUIRY", "SBOACCOUNTINQUIRY");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            // The host is chosen at call time from the billing component setting, matching
            // isComponentFeature below.
            if (BillingUtils.isBillingComponentEnabled()) {
                return ComponentActivity.class;
            } else {
                return BillingActivity.class;
            }
        }

        @Override
        @SuppressLint("UseCompatLoadingForDrawables")
        public Drawable getDefaultIcon(Context context) {
            // Loads the drawable through Context.getDrawable directly instead of ContextCompat;
            // the lint suppression above covers that call.
            return context.getDrawable(R.drawable.branding_springboard_billing);
        }

        @Override
        public boolean isComponentFeature() {
            return BillingUtils.isBillingComponentEnabled();
        }

        @Override
        public int makeBadgeNum(@NonNull Map<String, Integer> alertBadges) {
            // Any one of five billing alert keys yields -1, a marker rather than a count. With
            // none present the badge is 0, so this tile never shows a numeric count.
            if (alertBadges.containsKey(AlertType.BILLING_BALANCE_DUE.getTypeString())) {
                return -1;
            } else if (alertBadges.containsKey(AlertType.BILLING_AUTOPAY_ERROR.getTypeString())) {
                return -1;
            } else if (alertBadges.containsKey(AlertType.NEW_BILLING_STATEMENT.getTypeString())) {
                return -1;
            } else if (alertBadges.containsKey(AlertType.NEW_BILLING_LETTER.getTypeString())) {
                return -1;
            } else if (alertBadges.containsKey(AlertType.NEW_FINANCIAL_ASSISTANCE_LETTER.getTypeString())) {
                return -1;
            }
            return 0;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            MyChartWebComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Billing, MyChartWebComponentAPI.class);
            if (component != null && context != null) {
                return ComponentActivity.createIntent(context, component.getMyChartWebView(context));
            }
            return null;
        }

        @Override
        public boolean isSecurityEnabled(@NonNull IWPPerson person) {
            // Security points are bypassed. The isFeatureEnabled override below decides by the
            // component's web access instead.
            return true;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            // A person who is not a patient is passed on as a null patient when the patient
            // context is looked up.
            IWPPatient patient = null;
            if (person instanceof IWPPatient) {
                patient = (IWPPatient) person;
            }

            MyChartWebComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Billing, MyChartWebComponentAPI.class);
            PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
            // Enabled only when the billing component exists and grants web access for that
            // context; server support is not checked here.
            if (componentAPI != null && componentAPI.checkWebAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                isFeatureEnabled = true;
            }
            return isFeatureEnabled;
        }
    },

    /**
     * Deep link into billing payments. It has no tile and shares billing's access rules.
     */
    BILLING_PAYMENTS {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.BILLING_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NEW_BILLING_STATEMENT};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not used
        }

        @Override
        public String customizeFeatureString() {
            return "billing_payments";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("ACCOUNTINQUIRY", "HBACCOUNTINQUIRY", "SBOACCOUNTINQUIRY");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            if (BillingUtils.isBillingComponentEnabled()) {
                return ComponentActivity.class;
            } else {
                return BillingActivity.class;
            }
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return BillingUtils.isBillingComponentEnabled();
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            MyChartWebComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Billing, MyChartWebComponentAPI.class);
            if (component != null && context != null) {
                return ComponentActivity.createIntent(context, component.getMyChartWebView(context));
            }
            return null;
        }

        @Override
        public boolean isSecurityEnabled(@NonNull IWPPerson person) {
            return true;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            IWPPatient patient = null;
            if (person instanceof IWPPatient) {
                patient = (IWPPatient) person;
            }

            MyChartWebComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Billing, MyChartWebComponentAPI.class);
            if (componentAPI != null && componentAPI.checkWebAccess(SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient)) == ComponentAccessResult.ACCESS_ALLOWED) {
                isFeatureEnabled = true;
            }
            return isFeatureEnabled;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            // The list is typed with the core library's Parameter class because the component's
            // getWebArguments takes that type; the other constants read the same extra with the
            // local Parameter class.
            ArrayList<com.brivitra.patientengagement.core.mychartweb.Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }

            MyChartWebComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Billing, MyChartWebComponentAPI.class);
            if (componentAPI == null) {
                return;
            }

            // Rebuilds the arguments for the "billingpayments" web mode only when the intent
            // already carries fragment arguments, that is, when it was built for the component
            // host.
            Bundle mobileMode = intent.getBundleExtra("fragmentArguments");
            if (mobileMode != null) {
                intent.removeExtra("fragmentArguments");
                intent.putExtra("fragmentArguments", componentAPI.getWebArguments(context, "billingpayments", queryParams));
            }
        }
    },

    /**
     * Deep link into autopay signup, handled like BILLING_PAYMENTS apart from its mode string.
     */
    BILLING_AUTO_PAY_SIGNUP {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.BILLING_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NEW_BILLING_STATEMENT};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not used
        }

        @Override
        public String customizeFeatureString() {
            return "billing_auto_pay";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("ACCOUNTINQUIRY", "HBACCOUNTINQUIRY", "SBOACCOUNTINQUIRY");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            if (BillingUtils.isBillingComponentEnabled()) {
                return ComponentActivity.class;
            } else {
                return BillingActivity.class;
            }
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return BillingUtils.isBillingComponentEnabled();
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            MyChartWebComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Billing, MyChartWebComponentAPI.class);
            if (component != null && context != null) {
                return ComponentActivity.createIntent(context, component.getMyChartWebView(context));
            }
            return null;
        }

        @Override
        public boolean isSecurityEnabled(@NonNull IWPPerson person) {
            return true;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            IWPPatient patient = null;
            if (person instanceof IWPPatient) {
                patient = (IWPPatient) person;
            }

            MyChartWebComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Billing, MyChartWebComponentAPI.class);
            if (componentAPI != null && componentAPI.checkWebAccess(SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient)) == ComponentAccessResult.ACCESS_ALLOWED) {
                isFeatureEnabled = true;
            }

            return isFeatureEnabled;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            ArrayList<com.brivitra.patientengagement.core.mychartweb.Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }

            MyChartWebComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Billing, MyChartWebComponentAPI.class);
            if (componentAPI == null) {
                return;
            }

            Bundle mobileMode = intent.getBundleExtra("fragmentArguments");
            if (mobileMode != null) {
                intent.removeExtra("fragmentArguments");
                // Uses the "billingautopay" mode string, and only when fragment arguments already
                // exist.
                intent.putExtra("fragmentArguments", componentAPI.getWebArguments(context, "billingautopay", queryParams));
            }
        }
    },

    /**
     * Deep link into billing details, handled like BILLING_PAYMENTS apart from its mode string.
     */
    BILLING_DETAILS {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.BILLING_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NEW_BILLING_STATEMENT};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not used
        }

        @Override
        public String customizeFeatureString() {
            return "billing_details";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("ACCOUNTINQUIRY", "HBACCOUNTINQUIRY", "SBOACCOUNTINQUIRY");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            if (BillingUtils.isBillingComponentEnabled()) {
                return ComponentActivity.class;
            } else {
                return BillingActivity.class;
            }
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return BillingUtils.isBillingComponentEnabled();
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            MyChartWebComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Billing, MyChartWebComponentAPI.class);
            if (component != null && context != null) {
                return ComponentActivity.createIntent(context, component.getMyChartWebView(context));
            }
            return null;
        }

        @Override
        public boolean isSecurityEnabled(@NonNull IWPPerson person) {
            return true;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            IWPPatient patient = null;
            if (person instanceof IWPPatient) {
                patient = (IWPPatient) person;
            }

            MyChartWebComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Billing, MyChartWebComponentAPI.class);
            if (componentAPI != null && componentAPI.checkWebAccess(SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient)) == ComponentAccessResult.ACCESS_ALLOWED) {
                isFeatureEnabled = true;
            }

            return isFeatureEnabled;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            ArrayList<com.brivitra.patientengagement.core.mychartweb.Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }

            MyChartWebComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Billing, MyChartWebComponentAPI.class);
            if (componentAPI == null) {
                return;
            }

            Bundle mobileMode = intent.getBundleExtra("fragmentArguments");
            if (mobileMode != null) {
                intent.removeExtra("fragmentArguments");
                // Uses the "billingdetails" mode string, and only when fragment arguments already
                // exist.
                intent.putExtra("fragmentArguments", componentAPI.getWebArguments(context, "billingdetails", queryParams));
            }
        }
    },

    /**
     * Placeholder for an external payment window. It has no name, no tile and no customization
     * key.
     */
    EXTERNAL_PAYMENT_WINDOW {
        @Override
        public String getName(@NonNull Context context) {
            // Returns null instead of a title; setName has no effect on this constant.
            return null;
        }

        @Override
        public void setName(final String name) {
            // Not used
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries,
                                     @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // Not used
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            // Names the base AppCompatActivity class itself, not a feature screen.
            return AppCompatActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }
    },

    /**
     * Patient estimates list, launched as WebPatientEstimatesActivity.
     */
    PATIENT_ESTIMATES {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.PATIENT_ESTIMATES) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NEW_ESTIMATES};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, PATIENT_ESTIMATES, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "estimates";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("PATIENTESTIMATES");
        }

        @Override
        public boolean isServerSupported() {
            // Needs the estimates feature flag and jump-token support.
            return Session.hasFeature2017(AuthenticateResponse.Available2017Features.PATIENT_ESTIMATES) && JumpTokenHelper.isSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return WebPatientEstimatesActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_estimates);
        }
    },

    /**
     * Opens one estimate's details in the same activity as PATIENT_ESTIMATES, selected by a mode
     * extra.
     */
    PATIENT_ESTIMATE_DETAILS {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.PATIENT_ESTIMATES) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NEW_ESTIMATES};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not used
        }

        @Override
        public String customizeFeatureString() {
            return "estimate_details";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("PATIENTESTIMATES");
        }

        @Override
        public boolean isServerSupported() {
            return Session.hasFeature2017(AuthenticateResponse.Available2017Features.PATIENT_ESTIMATES) && JumpTokenHelper.isSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return WebPatientEstimatesActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            // The base modifyIntent does nothing today, but calling it keeps any later base
            // behavior. The mode key then sends the activity to its details view.
            super.modifyIntent(intent, context);
            intent.putExtra("estimate_mode_key", "estimatedetails");
        }
    },

    /**
     * Letters, launched as WebLettersActivity. It needs jump-token support and the letters feature
     * flag.
     */
    LETTERS {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.LETTERS_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NEW_LETTER};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, LETTERS, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "letters";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("LETTERS");
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported() && Session.hasFeature2018(AuthenticateResponse.Available2018Features.MO_LETTERS);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return WebLettersActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_letters);
        }
    },

    /**
     * Opens one questionnaire from a link in the questionnaires component. It is never on the
     * springboard.
     */
    ASK_QUESTIONNAIRE {
        private String _name;

        // Casts to the web view fragment before setting the title, so the fragment must be that
        // type. A blank name or a null fragment leaves the title unchanged.
        private static void setFragmentTitle(Fragment fragment, String name) {
            if (!StringUtils.isBlankText(name) && fragment != null) {
                ((MyChartWebViewFragment)fragment).setTitleArg(name);
            }
        }

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.QUESTIONNAIRES) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            // An empty key keeps this constant out of getAllCustomFeatureMap.
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("GENERALQUESTIONNAIRE");
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_questionnaires);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext,
                                         @Nullable String link) {
            WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
            // Every input, including the link, must be present; otherwise the method returns null.
            if (component != null && patientContext != null && context != null && link != null) {
                Fragment fragment = component.createPatientFragment(patientContext, context, link);
                // Looks for a nowencountercsn value inside the link. Only when one is found is the
                // activity title fetched for the "WB_QUESTIONNAIRES" descriptor.
                String encounterCSN = getNowEncounterCSN(link);
                if (!StringUtils.isBlankText(encounterCSN)) {
                    IMyChartNowComponentAPI myChartNowComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
                    if (myChartNowComponent != null) {
                        // The callback may run after this method returns, and it sets the title on
                        // the same fragment object the intent was built from.
                        myChartNowComponent.requestActivities(context, patientContext, "WB_QUESTIONNAIRES", text -> setFragmentTitle(fragment, text));
                    }
                }

                return ComponentActivity.createIntent(context, fragment);
            }
            return null;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof IWPPatient) {
                IWPPatient patient = (IWPPatient) person;
                WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                // Enabled by the component's general access check for a patient's context. Persons
                // who are not patients are disabled.
                if (component != null && patientContext != null && component.checkAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }

            return isFeatureEnabled;
        }
    },

    /**
     * Questionnaires tile. It opens an encounter-specific view when the link names an encounter
     * and the general list otherwise.
     */
    QUESTIONNAIRES {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.QUESTIONNAIRES) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            // Badge counts questionnaire reminders through the inherited sum.
            return new AlertType[]{AlertType.QUESTIONNAIRE_REMINDER};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, QUESTIONNAIRES, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "questionnaires";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("HISTORYQUESTIONNAIRE", "GENERALQUESTIONNAIRE");
        }

        @Override
        public String getActivityDescriptor() {
            return "WB_QUESTIONNAIRES";
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_questionnaires);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext,
                                         @Nullable String link) {
            // A null link leaves the encounter CSN null, which sends the method straight to the
            // general web fragment.
            String encounterCSN = null;
            if (link != null) {
               encounterCSN = getNowEncounterCSN(link);
            }

            WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
            if (component == null || patientContext == null || context == null) {
                return null;
            }
            // Uses the encounter fragment only when a CSN was found, a matching encounter context
            // exists and the component returns a fragment. Any failure in that chain falls back to
            // the general list instead of returning null.
            if (!StringUtils.isBlankText(encounterCSN)) {
                EncounterContext encounterContext = getEncounterContext(patientContext, encounterCSN);
                if (encounterContext != null) {
                    Fragment fragment =  component.createEncounterFragment(encounterContext, context, "");
                    if (fragment != null) {
                        return ComponentActivity.createIntent(context, fragment);
                    }
                }

            }

            return ComponentActivity.createIntent(context, component.createWebFragment(patientContext, context));
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof  IWPPatient) {
                IWPPatient patient = (IWPPatient)person;
                WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                if (component != null && patientContext != null && component.checkAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }

            return isFeatureEnabled;
        }
    },

    /**
     * Older general questionnaire opened from a link. modifyIntent installs web arguments and a
     * questionnaire handler.
     */
    LEGACY_GENERAL_QUESTIONNAIRE {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.QUESTIONNAIRES) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("GENERALQUESTIONNAIRE");
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_questionnaires);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
            if (component != null && patientContext != null && context != null) {
                return ComponentActivity.createIntent(context, component.createWebFragment(patientContext, context));
            }
            return null;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof  IWPPatient) {
                IWPPatient patient = (IWPPatient)person;
                WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                // Uses the component's web access check, unlike HISTORY_QUESTIONNAIRE, which uses
                // patient access.
                if (component != null && patientContext != null && component.checkWebAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }

            return isFeatureEnabled;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            // Returns early unless the intent has query parameters and both the component and the
            // current patient's context are available.
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }
            PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess());
            WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
            if (component == null || patientContext == null) {
                return;
            }
            // Reads the same extra again, typed as the core Parameter class that createWebArgs
            // expects.
            ArrayList<com.brivitra.patientengagement.core.mychartweb.Parameter> params = intent.getParcelableArrayListExtra("queryparameters");
            Bundle bundle = intent.getBundleExtra("fragmentArguments");
            if (bundle != null) {
                // Removes any previous web arguments first, so if no parameters are found the key
                // stays absent instead of stale.
                bundle.remove("MyChartWebViewFragment.KEY_WEBVIEW_ARGS");
                if (params != null) {
                    bundle.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", component.createWebArgs(patientContext, params));
                }
                // The handler class and its initial state are stored so the web view fragment can
                // rebuild the questionnaire handler from the bundle.
                MyChartWebViewHandler webViewHandler = new QuestionnairesAnswerWebViewFragmentManager();
                bundle.putSerializable("MyChartWebViewFragment.KEY_MANAGER_CLASS", QuestionnairesAnswerWebViewFragmentManager.class);
                bundle.putBundle("MyChartWebViewFragment.KEY_MANAGER_ARGS", webViewHandler.getState());
                // -1 is only the absence default of getInt. Any button style already in the bundle
                // is kept, and CLOSE is added only when none was set.
                if (bundle.getInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", -1) == -1) {
                    bundle.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
                }
                // The bundle is modified in place, then written back under the same key so the
                // intent holds the updated arguments.
                intent.removeExtra("fragmentArguments");
                intent.putExtra("fragmentArguments", bundle);
            }
        }
    },

    /**
     * Medical history questionnaire, set up the same way as LEGACY_GENERAL_QUESTIONNAIRE but with
     * patient-level access and web arguments.
     */
    HISTORY_QUESTIONNAIRE {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.QUESTIONNAIRES) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("HISTORYQUESTIONNAIRE");
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_questionnaires);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
            if (component != null && patientContext != null && context != null) {
                return ComponentActivity.createIntent(context, component.createWebFragment(patientContext, context));
            }
            return null;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof  IWPPatient) {
                IWPPatient patient = (IWPPatient)person;
                WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                // Uses the component's patient access check.
                if (component != null && patientContext != null && component.checkPatientAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }

            return isFeatureEnabled;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }
            PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess());
            WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
            if (component == null || patientContext == null) {
                return;
            }
            ArrayList<com.brivitra.patientengagement.core.mychartweb.Parameter> params = intent.getParcelableArrayListExtra("queryparameters");
            Bundle bundle = intent.getBundleExtra("fragmentArguments");
            if (bundle != null) {
                bundle.remove("MyChartWebViewFragment.KEY_WEBVIEW_ARGS");
                if (params != null) {
                    // Builds the web arguments with the patient-specific factory, the one
                    // difference from LEGACY_GENERAL_QUESTIONNAIRE's modifyIntent.
                    bundle.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", component.createWebArgsForPatient(patientContext, params));
                }
                MyChartWebViewHandler webViewHandler = new QuestionnairesAnswerWebViewFragmentManager();
                bundle.putSerializable("MyChartWebViewFragment.KEY_MANAGER_CLASS", QuestionnairesAnswerWebViewFragmentManager.class);
                bundle.putBundle("MyChartWebViewFragment.KEY_MANAGER_ARGS", webViewHandler.getState());
                if (bundle.getInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", -1) == -1) {
                    bundle.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
                }
                intent.removeExtra("fragmentArguments");
                intent.putExtra("fragmentArguments", bundle);
            }
        }
    },

    /**
     * Screening web page opened from a link inside the generic link handler.
     */
    SCREENING {
        // Starts empty and is returned unchanged. After resetAllFeatures it holds null, because
        // there is no fallback title.
        private String _name = "";

        @Override
        public String getName(@NonNull Context context) {
            return _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // An empty security set means any person passes, and server support is always true.
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext,
                                         @Nullable String link) {
            // Returns null when there is no user context for the session. Otherwise it builds a
            // "handleepichttp" web view with a refreshing handler and a close button.
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            if(userContext != null) {
                Fragment fragment = MyChartWebViewFragment.createForWebArgs(new MyChartWebArgs(userContext, patientContext, "handleepichttp", null),
                        new RefreshingWebViewFragment(), null, MyChartWebViewFragment.ButtonStyle.CLOSE);
                Intent intent = ComponentActivity.createIntent(context, fragment);
                // The link itself travels as the KEY_GENERIC_LINK fragment argument, so the
                // generic handler loads it.
                ComponentActivity.putFragmentArgument(intent, "KEY_GENERIC_LINK", link);
                return intent;
            }
            return null;
        }
    },

    /**
     * Track My Health, launched as TrackMyHealthActivity on servers with patient-entered
     * flowsheets.
     */
    TRACK_MY_HEALTH {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.TRACK_MY_HEALTH_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NONE};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, TRACK_MY_HEALTH, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "trackmyhealth";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Shares its single point and server check with ADD_FLOWSHEET_READINGS.
            return getSecurityPoints("PTENTDFLSH");
        }

        @Override
        public boolean isServerSupported() {
            return Session.hasFeature2014(AuthenticateResponse.Available2014Features.PatientEnteredFlowsheets);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return TrackMyHealthActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_trackmyhealth);
        }
    },

    /**
     * Adds flowsheet readings. It has no tile and no customization key.
     */
    ADD_FLOWSHEET_READINGS {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.ADD_FLOWSHEET_READINGS_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NONE};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("PTENTDFLSH");
        }

        @Override
        public boolean isServerSupported() {
            return Session.hasFeature2014(AuthenticateResponse.Available2014Features.PatientEnteredFlowsheets);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return AddFlowsheetReadingsActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_trackmyhealth);
        }
    },

    /**
     * Share Everywhere component, enabled by the component's patient access.
     */
    SHARE_EVERYWHERE {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.SHARE_EVERYWHERE_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NONE};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, SHARE_EVERYWHERE, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "shareeverywhere";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // The listed point is a deny flag, but isSecurityEnabled below always returns true, so
            // the point plays no part here.
            return getSecurityPoints("DENYSHAREEVERYWHERE");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_shareeverywhere);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Override
        public boolean isSecurityEnabled(@NonNull IWPPerson person) {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            // Looks up the component twice. The null check on the first lookup guards the second.
            if (ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ShareEverywhere, ShareEverywhereComponentAPI.class) != null) {
                return ComponentActivity.createIntent(context, ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ShareEverywhere, ShareEverywhereComponentAPI.class).getPatientFragment(patientContext));
            }
            return null;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            // Persons who are not patients are disabled, and server support is not consulted.
            if (person instanceof IWPPatient) {
                IWPPatient patient = (IWPPatient) person;
                ShareEverywhereComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ShareEverywhere, ShareEverywhereComponentAPI.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                if (componentAPI != null && componentAPI.checkPatientAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }
            return isFeatureEnabled;
        }
    },

    /**
     * Insurance, launched as InsuranceActivity.
     */
    INSURANCE_LEGACY {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.INSURANCE_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NONE};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, INSURANCE_LEGACY, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "insurance";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Home-page servers check the HTML insurance card point; other servers check the older
            // card point.
            if (Session.getServer().supportsFeature(SupportedFeature.HOME_PAGE)) {
                return getSecurityPoints("HTMLINSURANCEIDCARD");
            }
            return getSecurityPoints("INSURANCEIDCARD");
        }

        @Override
        public boolean isServerSupported() {
            return Session.hasFeature2014(AuthenticateResponse.Available2014Features.Insurance);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return InsuranceActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_insurance);
        }
    },

    /**
     * Quick scheduling of on-demand video visits through WebSchedulingActivity.
     */
    QUICKSCHEDULE {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.QUICK_SCHEDULE_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, QUICKSCHEDULE, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "quickschedule";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // These points are listed, but isSecurityEnabled below applies its own rule and also
            // reads DENYJOININGVIDEOVISITS.
            return getSecurityPoints("MAKEAPPT", "TELEMEDICINESCHEDULING", "ONDEMANDVIDEOVISITS", "QUICKSCHEDULE");
        }

        @Override
        public boolean isSecurityEnabled(@NonNull IWPPerson person) {
            // Requires MAKEAPPT and TELEMEDICINESCHEDULING, at least one of ONDEMANDVIDEOVISITS or
            // QUICKSCHEDULE, and no DENYJOININGVIDEOVISITS. Example: MAKEAPPT,
            // TELEMEDICINESCHEDULING and QUICKSCHEDULE gives true; adding the deny flag gives
            // false.
            boolean canScheduleVideoVisits = Session.hasPersonFlag("MAKEAPPT", person) && Session.hasPersonFlag("TELEMEDICINESCHEDULING", person);
            boolean hasOnDemandVideoVisits = Session.hasPersonFlag("ONDEMANDVIDEOVISITS", person);
            boolean hasQuickSchedule = Session.hasPersonFlag("QUICKSCHEDULE", person);
            boolean deniesJoiningVideoVisits = Session.hasPersonFlag("DENYJOININGVIDEOVISITS", person);
            return canScheduleVideoVisits && (hasOnDemandVideoVisits || hasQuickSchedule) && !deniesJoiningVideoVisits;
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return WebSchedulingActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_quickschedule);
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            // Sets on-demand telehealth mode and supplies the workflow name and the
            // cross-organization availability flag as a new "extraParameters" list. Existing query
            // parameters are left as they are.
            intent.putExtra("epic.mychart.android.library.appointments.WebSchedulingActivity#extramode", WebSchedulingActivity.WebSchedulingType.OnDemandTelehealth.getValue());
            ArrayList<Parameter> params = new ArrayList<>();
            params.add(new Parameter("workflow", "OnDemandTelehealth"));
            params.add(new Parameter("isXorgFeatureAvailable", Boolean.toString(TelemedicineUtil.isXorgFeatureAvailable())));
            intent.putParcelableArrayListExtra("extraParameters", params);
        }
    },

    /**
     * E-visits, launched as EVisitWebViewActivity on servers with jump tokens and the e-visit
     * flag.
     */
    EVISIT {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.EVISIT_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, EVISIT, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "evisit";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("EVISIT");
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported() && Session.hasFeature2017(AuthenticateResponse.Available2017Features.EVISIT);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return EVisitWebViewActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_evisits);
        }
    },

    /**
     * Online check-in. It has a customization key, but it never adds a tile.
     */
    ECHECKIN {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.ECHECKIN) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "echeckin";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("ECHECKIN");
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return WebCheckInOnlineActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }
    },

    /**
     * Starts a new question to the care team. It uses the messages component when that component
     * grants access, and MessagesActivity otherwise.
     */
    ASK_QUESTION {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            // Falls back to an empty string instead of a localized title.
            return (StringUtils.isBlankText(_name)) ? "" : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Either the medical-advice or the customer-service point enables it.
            return getSecurityPoints("MEDICALADVICE", "CUSTOMERSERVICE");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return MessagesActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_messages);
        }

        @Override
        public boolean isComponentFeature() {
            MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
            return messagesComponent != null && messagesComponent.checkAccess(SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess())) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
            // Checks access for the patient context passed in, while isComponentFeature checks the
            // session's current patient; either check can make the component path unavailable.
            if (messagesComponent != null && messagesComponent.checkAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                return ComponentActivity.createIntent(context, messagesComponent.createWebFragment(patientContext, context));
            }
            return null;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            // MessagesActivity adds its own extras for the ask-question flow; this constant adds
            // nothing else.
            MessagesActivity.prepareAskQuestionIntent(intent);
        }
    },

    /**
     * Older medical-advice compose screen. An organization can be preselected from link
     * parameters.
     */
    LEGACY_GET_MEDICAL_ADVICE {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.MED_ADVICE_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("MEDICALADVICE");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComposeActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_messages);
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            // Message type and refresh flag are set before the parameter check, so every launch
            // carries them.
            intent.putExtra("extras_messagetype", Message.MessageType.kMessageTypeMedicalAdvice.toString());
            intent.putExtra("extras_msgShouldRefreshWebview", true);
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }

            ArrayList<Parameter> params = intent.getParcelableArrayListExtra("queryparameters");
            String orgId = "";
            String orgName = "";
            if (params != null) {
                // The organization ID gets spaces turned back into plus signs. The organization
                // name gets plus signs turned into spaces, so 'North+Clinic' becomes 'North
                // Clinic'.
                for (Parameter param : params) {
                    if ("h2g_org_id".equals(param.getName())) {
                        orgId = param.getValue().replace(" ", "+");
                    } else if ("remoteOrgName".equals(param.getName())) {
                        orgName = param.getValue().replace("+", " ");
                    }
                }
            }

            // The organization is attached only when an ID was found; the name may still be empty.
            if (!StringUtil.isNullOrEmpty(orgId)) {
                intent.putExtra("extras_msgOrganization", new OrganizationInfo(orgId, orgName, true));
            }
        }
    },

    /**
     * Medical-advice message. It goes to the messages component when that grants access and to
     * ComposeActivity otherwise, with provider and subject optionally prefilled from the link.
     */
    GET_MEDICAL_ADVICE {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.MED_ADVICE_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("MEDICALADVICE");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComposeActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_messages);
        }

        @Override
        public boolean isComponentFeature() {
            MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
            return messagesComponent != null && messagesComponent.checkAccess(SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess())) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
            if (messagesComponent != null && messagesComponent.checkAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                // The component path opens the messages web view fragment for the given patient.
                return ComponentActivity.createIntent(context, messagesComponent.createWebViewFragment(patientContext, context));
            }
            return null;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                // Without query parameters, only the medical-advice message type is set.
                intent.putExtra("extras_messagetype", Message.MessageType.kMessageTypeMedicalAdvice.toString());
                return;
            }

            boolean isComponentFeature = isComponentFeature();
            Provider provider = null;
            PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess());
            ArrayList<Parameter> params = intent.getParcelableArrayListExtra("queryparameters");
            String subject = "";
            String fromActivity = "";
            String orgId = "";

            if (params != null) {
                for (Parameter param : params) {
                    if ("provider".equals(param.getName())) {
                        try {
                            // The provider arrives as URL-encoded JSON. A value that fails to
                            // decode or parse leaves provider null, and the remaining parameters
                            // are still read.
                            String providerJson = URLDecoder.decode(param.getValue(), "UTF-8");
                            provider = new Gson().fromJson(providerJson, Provider.class);
                        } catch (JsonSyntaxException | UnsupportedEncodingException e) {
                            // Skip a provider that cannot be read
                        }
                    } else if ("subject".equals(param.getName())) {
                        subject = param.getValue();
                    } else if ("fromActivity".equals(param.getName())) {
                        fromActivity = param.getValue();
                    } else if ("h2g_org_id".equals(param.getName())) {
                        orgId = param.getValue().replace(" ", "+");
                    }
                }
            }

            // With a provider, the component path replaces existing fragment arguments with a
            // recipient bundle built through asProviderInfo, while the legacy path stores the
            // provider on the ComposeActivity intent.
            if (provider != null) {
                if (isComponentFeature) {
                    MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
                    // A missing messages component ends the method here, so the subject step below
                    // is skipped as well.
                    if (messagesComponent == null) {
                        return;
                    }
                    if (intent.getBundleExtra("fragmentArguments") != null) {
                        intent.removeExtra("fragmentArguments");
                        intent.putExtra("fragmentArguments", messagesComponent.createBundleFromInfo(patientContext, asProviderInfo(provider)));
                    }
                } else {
                    ComposeActivity.putProvider(intent, provider);
                }
            }

            // The subject is used only when it and fromActivity are both non-blank and
            // fromActivity is 4 or 2. When both a provider and a subject apply on the component
            // path, this later bundle replaces the provider bundle.
            if (!StringUtils.isBlankText(subject) && !StringUtils.isBlankText(fromActivity)
                    && (fromActivity.equalsIgnoreCase(Integer.toString(4)) || fromActivity.equalsIgnoreCase(Integer.toString(2)))) {
                if (isComponentFeature) {
                    MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
                    if (messagesComponent == null) {
                        return;
                    }
                    if (intent.getBundleExtra("fragmentArguments") != null) {
                        intent.removeExtra("fragmentArguments");
                        intent.putExtra("fragmentArguments", messagesComponent.createArgsBundle(patientContext, subject, orgId));
                    }
                } else {
                    // Since fromActivity was checked to be 4 or 2, the parse only ever sees one of
                    // those two digits.
                    ComposeActivity.putSubject(intent, subject, Integer.parseInt(fromActivity));
                }
            }
        }
    },

    /**
     * Older customer-service compose screen. It mirrors LEGACY_GET_MEDICAL_ADVICE with the
     * customer-service message type.
     */
    LEGACY_GET_CUSTOMER_SERVICE {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.CUST_SVC_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("CUSTOMERSERVICE");
        }

        @Override
        public boolean isServerSupported() {
            // Needs the customer-service messages feature flag.
            return Session.hasFeature2019(AuthenticateResponse.Available2019Features.CUSTOMER_SERVICE_MESSAGES);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComposeActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_messages);
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            // Type and refresh flag are set before the parameter check, so every launch carries
            // them.
            intent.putExtra("extras_messagetype", Message.MessageType.kMessageTypeCustomerService.toString());
            intent.putExtra("extras_msgShouldRefreshWebview", true);
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }

            ArrayList<Parameter> params = intent.getParcelableArrayListExtra("queryparameters");
            String orgId = "";
            String orgName = "";
            if (params != null) {
                for (Parameter param : params) {
                    if ("h2g_org_id".equals(param.getName())) {
                        // Same organization handling as the medical-advice version: plus signs are
                        // restored in the ID, and plus signs become spaces in the name.
                        orgId = param.getValue().replace(" ", "+");
                    } else if ("remoteOrgName".equals(param.getName())) {
                        orgName = param.getValue().replace("+", " ");
                    }
                }
            }

            if (!StringUtil.isNullOrEmpty(orgId)) {
                intent.putExtra("extras_msgOrganization", new OrganizationInfo(orgId, orgName, true));
            }
        }
    },

    /**
     * Customer-service message. It uses the messages component when that grants access, and
     * ComposeActivity otherwise.
     */
    GET_CUSTOMER_SERVICE {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.CUST_SVC_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("CUSTOMERSERVICE");
        }

        @Override
        public boolean isServerSupported() {
            return Session.hasFeature2019(AuthenticateResponse.Available2019Features.CUSTOMER_SERVICE_MESSAGES);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComposeActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_messages);
        }

        @Override
        public boolean isComponentFeature() {
            MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
            return messagesComponent != null && messagesComponent.checkAccess(SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess())) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
            if (messagesComponent != null && messagesComponent.checkAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                // The component path opens the component's general fragment, not the web view used
                // for medical advice.
                return ComponentActivity.createIntent(context, messagesComponent.createFragment(patientContext, context));
            }
            return null;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            // The message type is set before any parameter handling, so every launch carries it.
            intent.putExtra("extras_messagetype", Message.MessageType.kMessageTypeCustomerService.toString());
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }

            boolean isComponentFeature = isComponentFeature();
            PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess());
            ArrayList<Parameter> params = intent.getParcelableArrayListExtra("queryparameters");
            String account = "";
            String messageInfo = "";
            String messageContext = "";

            if (params != null) {
                for (Parameter param : params) {
                    // Decodes each value in place, so the Parameter objects read from the intent
                    // hold decoded values afterwards. Names then match case-insensitively.
                    param.setValue(param.getDecodedValue());
                    if ("account".equalsIgnoreCase(param.getName())) {
                        account = param.getValue();
                    } else if ("context".equalsIgnoreCase(param.getName())) {
                        messageContext = param.getValue();
                    } else if ("messageinfo".equalsIgnoreCase(param.getName())) {
                        messageInfo = param.getValue();
                    }
                }
            }

            // Acts only when an account was given. The component path builds a bundle from the
            // account and context values; the legacy path passes only the message info, which may
            // be empty.
            if (!StringUtils.isBlankText(account)) {
                if (isComponentFeature) {
                    MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
                    if (messagesComponent == null) {
                        return;
                    }
                    if (intent.getBundleExtra("fragmentArguments") != null) {
                        intent.removeExtra("fragmentArguments");
                        intent.putExtra("fragmentArguments", messagesComponent.createBundle(patientContext, account, messageContext));
                    }
                } else {
                    intent.putExtra("extras_encmsginfo", messageInfo);
                }
            }
        }
    },

    /**
     * Premium billing, launched as WebPremiumBillingActivity.
     */
    PREMIUM_BILLING {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.PREMIUM_BILLING) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NEW_INSURANCE_INVOICE};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, PREMIUM_BILLING, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "premiumbilling";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("PREMIUMBILLING");
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported() && Session.hasFeature2018(AuthenticateResponse.Available2018Features.MO_PREMIUM_BILLING);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return WebPremiumBillingActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_premium_billing);
        }

        @Override
        public int makeBadgeNum(@NonNull Map<String, Integer> alertBadges) {
            // Any NEW_INSURANCE_INVOICE key yields -1, a marker rather than a count; otherwise 0.
            if (alertBadges.containsKey(AlertType.NEW_INSURANCE_INVOICE.getTypeString())) {
                return -1;
            }
            return 0;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            if (intent.hasExtra("queryparameters")) {
                // Builds a new list under the "parameters" extra; the original query parameter
                // extra is kept. If the extra exists but reads as null, an empty list is stored.
                ArrayList<Parameter> parameters = new ArrayList<>();
                List<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
                if (queryParams != null) {
                    for (Parameter param : queryParams) {
                        param.setValue(param.getDecodedValue());
                        String key = null;
                        // Renames id to payment and accountId to autopay, each keeping its decoded
                        // value. Example: accountId=42 becomes autopay=42.
                        if (param.getName().equals("id")) {
                            key = "payment";
                        } else if (param.getName().equals("accountId")) {
                            key = "autopay";
                        }
                        parameters.add(new Parameter(key, param.getValue()));
                    }
                }
                intent.putParcelableArrayListExtra("parameters", parameters);
            }
        }
    },

    /**
     * Account settings screen. It has a customization key, but it is never on the springboard.
     */
    ACCOUNT_SETTINGS {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.ACCOUNT_SETTINGS_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NONE};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "accountsettings";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // No points gives an empty set, so any person passes security.
            return getSecurityPoints();
        }

        @Override
        public boolean isServerSupported() {
            // Server support depends on the 2014 insurance feature flag.
            return Session.hasFeature2014(AuthenticateResponse.Available2014Features.Insurance);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return AccountSettingsActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_accountsettings);
        }
    },

    /**
     * Notification preferences. On servers with the newer personal-information feature it opens a
     * generic web link instead of NotificationPreferencesActivity.
     */
    NOTIFICATION_PREFERENCES {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            // Falls back to a string resource rather than CustomStrings.
            return (StringUtils.isBlankText(_name)) ? context.getString(R.string.wp_notification_preferences_title) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NONE};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "notification_preferences";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return NotificationPreferencesActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            // The same feature flag that makes this a component feature also enables it
            // unconditionally in isFeatureEnabled below.
            return Session.hasFeature2021(AuthenticateResponse.Available2021Features.MO_PERSONAL_INFORMATION);
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            // Without the flag, availability of account settings decides.
            if (Session.hasFeature2021(AuthenticateResponse.Available2021Features.MO_PERSONAL_INFORMATION)) {
                return true;
            }
            return AccountSettingsHelper.isAccountSettingsAvailable();
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext, @Nullable String link) {
            Intent intent;
            // A link with showUserInfoInTitleBar=1 makes the page open for the logged-in user's
            // own patient record instead of the selected patient.
            if (BaseFeatureType.shouldShowUserInfoInTitleBar(link)) {
                PatientContext userPatientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getUser().getPatient());
                intent = GENERIC_MO_JUMP.getComponentIntent(context, userPatientContext);
            } else {
                intent = GENERIC_MO_JUMP.getComponentIntent(context, patientContext);
            }
            ComponentActivity.putFragmentArgument(intent, "KEY_GENERIC_LINK", "epichttp://personalinformation");
            return intent;
        }
    },

    /**
     * Care team. It names MainActivity and is not a component feature.
     */
    CARE_TEAM {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? context.getString(R.string.wp_fragment_pt_careteam_header) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "careteam";
        }

        @Override
        public String getActivityDescriptor() {
            return "WB_CARETEAM";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Shares its single point with CARE_TEAM_ACTIVITY.
            return getSecurityPoints("PROVIDERWIDGETLIST");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return MainActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.wp_icon_careteam);
        }
    },

    /**
     * Care team as a component screen showing the patient record fragment.
     */
    CARE_TEAM_ACTIVITY {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? context.getString(R.string.wp_fragment_pt_careteam_header) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "careteam_activity";
        }

        @Override
        public String getActivityDescriptor() {
            return "WB_CARETEAM_ACTIVITY";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("PROVIDERWIDGETLIST");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.wp_icon_careteam);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            CareTeamComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.CareTeam, CareTeamComponentAPI.class);
            if (component != null) {
                // Passes getName as the fragment title, so a custom name set through setName
                // appears there.
                return ComponentActivity.createIntent(context, component.getPatientRecordFragment(patientContext, getName(context)));
            }
            return null;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof IWPPatient) {
                IWPPatient patient = (IWPPatient) person;
                CareTeamComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.CareTeam, CareTeamComponentAPI.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                // Enabled by the component's patient-record access. Persons who are not patients
                // are disabled.
                if (componentAPI != null && componentAPI.checkPatientRecordAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }
            return isFeatureEnabled;
        }
    },

    /**
     * Infection-control status tile, shown on servers with the COVID status feature.
     */
    COVID_STATUS {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.COVID_ACTIVITY_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, COVID_STATUS, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "covidstatus";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // No points, so any person passes the base security check. isFeatureEnabled is
            // overridden below, though, and does not use it.
            return getSecurityPoints();
        }

        @Override
        public boolean isServerSupported() {
            return Session.getServer().supportsFeature(SupportedFeature.COVID_STATUS);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_covidstatus);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            InfectionControlComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.InfectionControl, InfectionControlComponentAPI.class);
            if (component != null) {
                // Opens the component's login fragment with three launch options passed to
                // createIntentWithOptions.
                return ComponentActivity.createIntentWithOptions(context, component.getLoginFragment(patientContext, getName(context)), false, true, false);
            }
            return null;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof IWPPatient) {
                IWPPatient patient = (IWPPatient) person;
                InfectionControlComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.InfectionControl, InfectionControlComponentAPI.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                // Enabled by the component's login access for patients.
                if (component != null && patientContext != null && component.checkLoginAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }
            return isFeatureEnabled;
        }
    },

    /**
     * Now activities home of the component. It has no tile and no customization key.
     */
    MYCHART_NOW_HOME {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? "" : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // No points, and isFeatureEnabled below relies on component access.
            return getSecurityPoints();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            IMyChartNowComponentAPI myChartNowComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
            if (myChartNowComponent != null) {
                // Opens the component's activities fragment for the patient.
                return ComponentActivity.createIntent(context, myChartNowComponent.getActivitiesFragment(patientContext));
            }
            return null;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof IWPPatient) {
                IWPPatient patient = (IWPPatient) person;
                IMyChartNowComponentAPI myChartNowComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                // Enabled only by the component's own access check for a patient.
                if (myChartNowComponent != null && myChartNowComponent.checkMyChartNowAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }
            return isFeatureEnabled;
        }
    },

    /**
     * Stands for a feature the app does not support. It is never server-supported.
     */
    UNSUPPORTED {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return _name;
        }

        // Stores an empty string whatever is passed, so this constant never keeps a custom name.
        @Override
        public void setName(String name) { _name = ""; }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Returns null rather than a set. Because isServerSupported is false, the base
            // isFeatureEnabled stops at the && before reaching isSecurityEnabled.
            return null;
        }

        @Override
        public boolean isServerSupported() {
            return false;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return null;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }
    },

    /**
     * Symptom checker, launched as SymptomCheckerWebViewActivity.
     */
    SYMPTOMCHECKER {
        private String _name;

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, SYMPTOMCHECKER, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return SymptomCheckerWebViewActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_symptom_checker);
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("SELFTRIAGE");
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public boolean isServerSupported() {
            // Needs the symptom checker feature flag and jump-token support.
            return (Session.hasFeature2018(AuthenticateResponse.Available2018Features.MO_SYMPTOMCHECKER) && JumpTokenHelper.isSupported());
        }

        @Override
        public String customizeFeatureString() {
            return "symptomchecker";
        }

        @Override
        public String getName(@NonNull Context context) {
            // Tests only for null or empty, not blank, so a whitespace-only custom name is shown
            // as it is.
            if (!StringUtil.isNullOrEmpty(_name)) {
                return _name;
            }
            return CustomStrings.getString(context, CustomStrings.StringType.SYMPTOM_CHECKER_TITLE);
        }

        @Override
        public void setName(String name) {
            _name = name;
        }
    },

    /**
     * Family access, shown only to proxy users. Access is judged against the app user, not the
     * selected patient.
     */
    FAMILY_ACCESS {
        private String _name;

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        // Returns the stored name without a fallback; it is null until set and again after
        // resetAllFeatures.
        @Override
        public String getName(@NonNull Context context) { return _name; }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Home-page servers check PERSONALIZE; others check SENDPROXYINVITE.
            if (Session.hasFeature2019(AuthenticateResponse.Available2019Features.HomePage)) {
                return getSecurityPoints("PERSONALIZE");
            }
            return getSecurityPoints("SENDPROXYINVITE");
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return WebFamilyAccessActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        // Overrides the no-argument form, which reads the session directly. filterEnabledFeatures
        // calls the person form instead, which stays the base rule but uses the overridden
        // isSecurityEnabled.
        @Override
        public boolean isFeatureEnabled() {
            // If the server doesn't support it, hide it.
            if (!isServerSupported()) return false;

            // If the app user is not a proxy, hide it.
            if (!Session.getUser().isProxy() || !isSecurityEnabled(Session.getUserAsPatient())) return false;

            return true;
        }

        // Ignores the person argument, so every call checks the app user's flags.
        @Override
        public boolean isSecurityEnabled(@NonNull IWPPerson person) {
            // Use the app user for security instead of the selection.
            return super.isSecurityEnabled(Session.getUser());
        }

        @Override
        public void setName(String name) {
            _name = name;
        }
    },

    /**
     * Education results as a component screen.
     */
    EDUCATION {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.EDUCATION_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, EDUCATION, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "education";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("EDUCATIONLIST");
        }

        @Override
        public String getActivityDescriptor() {
            return "WB_EDUCATION";
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_education);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            ResultsComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Education, ResultsComponentAPI.class);
            if (component != null) {
                // Passes getName as the fragment title.
                return ComponentActivity.createIntent(context, component.getResultsFragment(patientContext, getName(context)));
            }
            return null;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof IWPPatient) {
                IWPPatient patient = (IWPPatient) person;
                ResultsComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Education, ResultsComponentAPI.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                // Enabled by the component's results access for patients.
                if (componentAPI != null && componentAPI.checkResultsAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }
            return isFeatureEnabled;
        }
    },

    /**
     * One education point opened from a link in a web view.
     */
    EDUCATION_POINT {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.EDUCATION_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            // Shares the "education" key with EDUCATION; being declared later, this constant wins
            // it in getAllCustomFeatureMap.
            return "education";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("PATIENTHANDOUTS");
        }

        @Override
        public boolean isServerSupported() {
            return Session.hasFeature2018(AuthenticateResponse.Available2018Features.EDUCATION);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            ResultsComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Education, ResultsComponentAPI.class);
            if (component != null) {
                // Empty identifiers and title are placeholders; modifyIntent supplies the real
                // values from the link.
                return ComponentActivity.createIntent(context, component.getResultsWebFragment(patientContext, "", "", "", "", true, MyChartWebViewFragment.ButtonStyle.CLOSE, ""));
            }
            return null;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof IWPPatient) {
                IWPPatient patient = (IWPPatient) person;
                ResultsComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Education, ResultsComponentAPI.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                if (componentAPI != null && componentAPI.checkPatientResultsAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }

            return isFeatureEnabled;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            ResultsComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Education, ResultsComponentAPI.class);
            PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess());
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (componentAPI != null && patientContext != null && queryParams != null) {
                String iedID = "";
                String ltkID = "";
                String ltkInstant = "";
                String taskTitle = "";

                // Names match case-insensitively, and any missing value stays empty.
                for (Parameter param : queryParams) {
                    if (param.getName().equalsIgnoreCase("iedID")) {
                        iedID = param.getValue();
                    } else if (param.getName().equalsIgnoreCase("ltkID")) {
                        ltkID = param.getValue();
                    } else if (param.getName().equalsIgnoreCase("ltkInstant")) {
                        ltkInstant = param.getValue();
                    } else if (param.getName().equalsIgnoreCase("taskTitle")) {
                        taskTitle = param.getValue();
                    }
                }

                // An empty task title falls back to the localized education title.
                Fragment fragment = componentAPI.getResultsWebFragment(patientContext, iedID, ltkID, ltkInstant,
                        !taskTitle.isEmpty() ? taskTitle : CustomStrings.getString(context, CustomStrings.StringType.EDUCATION_TITLE),
                        true, MyChartWebViewFragment.ButtonStyle.CLOSE, "");
                intent.removeExtra("fragmentArguments");
                intent.putExtra("fragmentArguments", fragment.getArguments());
            }
        }
    },

    /**
     * Document center tile, backed by the documents component.
     */
    DOCUMENT_CENTER {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? CustomStrings.getString(context, CustomStrings.StringType.DOCUMENT_CENTER_TITLE) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[]{AlertType.NEW_RELEASED_DOCUMENT};
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            if (springboardFeatures.contains(this)) {
                SpringboardFeatureEntry newEntry = new SpringboardFeatureEntry(category, DOCUMENT_CENTER, alertBadges);
                springboardEntries.add(newEntry);
            }
        }

        @Override
        public String customizeFeatureString() {
            return "mydocuments";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("MYDOCUMENTS");
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_document_center);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            FragmentComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyDocuments, FragmentComponent.class);
            if (component != null && patientContext != null && context != null) {
                return ComponentActivity.createIntent(context, component.createPatientFragment(patientContext, context));
            }
            return null;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof  IWPPatient) {
                IWPPatient patient = (IWPPatient)person;
                FragmentComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyDocuments, FragmentComponent.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                // Enabled by the component's patient access for patients.
                if (component != null && patientContext != null && component.checkPatientAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }

            return isFeatureEnabled;
        }
    },

    /**
     * Document hub web page. It has no tile and no customization key.
     */
    DOCUMENT_HUB {
        private String _name;

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull Context context) { return _name; }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Any one of these nine document and audit points enables it under the base security
            // rule.
            return getSecurityPoints("MYDOCUMENTS", "DOWNLOADCCD", "DOWNLOADVISITSUMMARY", "TRANSMITVISITSUMMARYCE", "TRANSMITVISITSUMMARYDIRECT", "TRANSMITVISITSUMMARYEMAIL", "ROIACCESS", "USERAUDITTRAIL", "MYCHARTAUDITTRAIL");
        }

        @Override
        public boolean isServerSupported() {
            // Needs the home-page feature and jump-token support for the current login kind.
            return (Session.hasFeature2019(AuthenticateResponse.Available2019Features.HomePage) && JumpTokenHelper.isSupportedFor(Session.isLoggedInWithSaml()));
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.wp_external_data);
        }

        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            if (context != null && userContext != null) {
                // Opens the "documents" web mode titled with a string resource and with no button.
                Fragment fragment = MyChartWebViewFragment.createForWebArgs(new MyChartWebArgs(userContext, patientContext, "documents", null),
                        null, context.getString(R.string.wp_document_hub_title), MyChartWebViewFragment.ButtonStyle.NONE);
                return ComponentActivity.createIntent(context, fragment);
            }
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }
    },

    /**
     * Shortcut personalization on the home page. It has no name, no tile and no key.
     */
    SHORTCUT_PERSONALIZATION {
        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Feature is not listed in springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull Context context) { return ""; }

        @Override
        public void setName(String name) { /* we won't use a name for this feature */ }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            // Needs the server's shortcut personalization feature.
            return Session.getServer().supportsFeature(SupportedFeature.MO_SHORTCUT_PERSONALIZATION);
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            IHomePageComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
            UserContext userContext = Session.getUserContext();
            // Enabled by the home-page component's access for the session's user context; the
            // person argument is not used.
            return (componentAPI != null && userContext != null) && componentAPI.checkHomepageAccess(userContext) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            IHomePageComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
            if (component != null && context != null) {
                // The user context may be null here; it is passed on to the component as is.
                Fragment fragment = component.getMyChartWebFragment(userContext, patientContext, context);
                return ComponentActivity.createIntent(context, fragment);
            }
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.wp_external_data);
        }
    },

    /**
     * Upcoming orders web view of the health component.
     */
    UPCOMING_ORDERS {
        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {

        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull Context context) { return ""; }

        @Override
        public void setName(String name) { /* we won't use a name for this feature */ }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("UPCOMINGORDERS");
        }

        @Override
        public boolean isServerSupported() {
            boolean isUpcomingOrderSupported = false;
            // Supported only with jump-token support and the server's upcoming-orders feature.
            if (JumpTokenHelper.isSupported() && Session.getServer().supportsFeature(SupportedFeature.UPCOMING_ORDERS)) {
                isUpcomingOrderSupported = true;
            }
            return isUpcomingOrderSupported;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            IWPPatient patient = null;
            if (person instanceof IWPPatient) {
                patient = (IWPPatient) person;
            }

            HealthWebComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.UpcomingOrders, HealthWebComponentAPI.class);
            PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);

            // Persons who are not patients become a null patient for the context lookup; access
            // then rests on the component's health check.
            return (componentAPI != null) && componentAPI.checkHealthAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            HealthWebComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.UpcomingOrders, HealthWebComponentAPI.class);
            if (component != null && context != null) {
                return ComponentActivity.createIntent(context, component.getHealthWebView(patientContext, context));
            }
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.wp_external_data);
        }
    },

    /**
     * One future appointment. It has no tile.
     */
    FUTURE_APPOINTMENT {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            // Falls back to APPOINTMENTS_LIST's name, so a custom appointments title also renames
            // this screen.
            return (StringUtils.isBlankText(_name)) ? APPOINTMENTS_LIST.getName(context) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // We will not add it to springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("APPTDETAILS", "PREADMISSION");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_appointments);
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            // Builds the intent from the fragment's own factory and ignores the patient context.
            return FutureAppointmentFragment.createIntent(context);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }
    },

    /**
     * One past appointment's after-visit summary, launched as its own activity.
     */
    PAST_APPOINTMENT {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? APPOINTMENTS_LIST.getName(context) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // We will not add it to springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Either the visit summary or the admissions point enables it.
            return getSecurityPoints("VISITSUMMARY", "ADMISSIONS");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return AppointmentAfterVisitSummaryActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_appointments);
        }
    },

    /**
     * Older message detail, always launched as MessagesActivity.
     */
    LEGACY_MESSAGE_DETAIL {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            // Falls back to MESSAGES_LIST's name.
            return (StringUtils.isBlankText(_name)) ? MESSAGES_LIST.getName(context) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // We will not add it to springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("INBOX");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return MessagesActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_messages);
        }
    },

    /**
     * Message detail. It opens in the messages component when that grants access, and in
     * MessagesActivity otherwise.
     */
    MESSAGE_DETAIL {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? MESSAGES_LIST.getName(context) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // We will not add it to springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("INBOX");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return MessagesActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_messages);
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
            if (messagesComponent != null && patientContext != null && context != null) {
                // The component intent opens the care-team fragment; modifyIntent later swaps in
                // the bundle for the chosen message.
                return ComponentActivity.createIntent(context, messagesComponent.createCareTeamFragment(patientContext, context));
            }
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
            return messagesComponent != null && messagesComponent.checkAccess(SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess())) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Override
        public void modifyIntent(Intent intent, Context context) {
            ArrayList<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams == null) {
                return;
            }

            // Component status is read once and reused for the branch below.
            boolean isComponentFeature = isComponentFeature();
            String key = "message";
            boolean isEncrypted = false;
            PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess());

            String messageID = null;
            String linkedMessageID = "";
            String orgId = "";

            // An id parameter sets the message and switches the key to "id". mid, emid and
            // messageid all fill the linked ID, so the last of them in parameter order wins. emid
            // also sets encryption to true, but a later isencrypted=false overrides that.
            for (Parameter param : queryParams) {
                if ("id".equals(param.getName())) {
                    messageID = param.getValue().replace(" ", "+");
                    key = "id";
                } else if ("mid".equals(param.getName())) {
                    linkedMessageID = param.getValue().replace(" ", "+");
                } else if ("isencrypted".equals(param.getName())) {
                    isEncrypted = Boolean.parseBoolean(param.getValue());
                } else if ("emid".equals(param.getName())) {
                    linkedMessageID = param.getValue().replace(" ", "+");
                    isEncrypted = true;
                } else if ("h2g_org_id".equals(param.getName())) {
                    orgId = param.getValue().replace(" ", "+");
                } else if ("messageid".equals(param.getName())) {
                    linkedMessageID = param.getValue().replace(" ", "+");
                }
            }

            // An "id" parameter takes priority over the other message ID parameters
            if (messageID == null) {
                messageID = linkedMessageID;
            }

            // Trace: id=B together with emid=C gives message B, key "id" and encrypted true. mid=A
            // alone gives message A, key "message" and encrypted false.
            if (!StringUtil.isNullOrEmpty(messageID)) {
                if (isComponentFeature) {
                    MyChartComponent messagesComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Messages, MyChartComponent.class);
                    if (messagesComponent == null) {
                        return;
                    }
                    // Rebuilds the arguments only when the intent already carries fragment
                    // arguments.
                    Bundle messagesBundle = intent.getBundleExtra("fragmentArguments");
                    if (messagesBundle != null) {
                        intent.removeExtra("fragmentArguments");
                        intent.putExtra("fragmentArguments", messagesComponent.createSessionBundle(patientContext, messageID, key, isEncrypted, orgId));
                    }
                } else {
                    MessagesActivity.putMessageExtras(intent, messageID, isEncrypted);
                }
            }
        }
    },

    /**
     * One test result's details, launched as TestResultDetailActivity.
     */
    TEST_RESULTS_DETAIL {
        private String _name;

        @Override
        public String getName(@NonNull Context context) {
            // Falls back to TEST_RESULTS_LIST's name.
            return (StringUtils.isBlankText(_name)) ? TEST_RESULTS_LIST.getName(context) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // We will not add it to springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("LABDETAILS");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return TestResultDetailActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.branding_springboard_testresults);
        }
    },

    /**
     * Managing linked external accounts, launched as its own web activity.
     */
    COMMUNITY_MANAGE {
        private String _name;

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Do not show in Springboard
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? context.getString(R.string.wp_community_link_my_accounts_title) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("MANAGEEXTERNALACCOUNTS");
        }

        @Override
        public String getActivityDescriptor() {
            // The empty descriptor is matched by isFeatureFiltered only when the blacklist
            // contains an empty string.
            return "";
        }

        @Override
        public boolean isSecurityEnabled(@NonNull IWPPerson person) {
            IWPPerson checkPerson = person;
            OrganizationContext orgContext = SessionStore.getInstance().getOrganizationContext();

            // Home-page organizations check the selected person. Otherwise a SAML login checks the
            // app user, and any other login checks the selected person.
            if (orgContext != null && orgContext.getOrganization() != null && orgContext.getOrganization().supportsFeature(SupportedFeature.HOME_PAGE)) {
                return super.isSecurityEnabled(person);
            } else if (Session.isLoggedInWithSaml()) {
                // Check with the app user instead of the selected person
                checkPerson = Session.getUser();
            }
            return super.isSecurityEnabled(checkPerson);
        }

        @Override
        public boolean isServerSupported() {
            return CommunityUtil.isManageAccountsSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return WebCommunityManageMyAccountsActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.wp_external_data);
        }
    },

    /**
     * Launches FDILauncherActivity. It has a key, but no tile.
     */
    FDI_LINK_ACTIVITY {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Override
        public String customizeFeatureString() {
            return "fdi_launch_activity";
        }

        @Override
        public String getName(@NonNull Context context) {
            return _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[] {AlertType.NONE};
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return FDILauncherActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }
    },

    /**
     * Custom web mode launched through CustomWebModeJumpActivity; the mode and title come from
     * extras set elsewhere.
     */
    CUSTOM_MODE {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries, @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Override
        public String customizeFeatureString() {
            return "custom_web_mode";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[] {AlertType.NONE};
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return CustomWebModeJumpActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }
    },

    // The generic MO jump, which is not included in the springboard
    GENERIC_MO_JUMP {
        // Starts empty and keeps whatever setName stores; there is no fallback title.
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries,
                                     @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Contract(pure = true)
        @Override
        public String customizeFeatureString() {
            return "generic_mo";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[] {AlertType.NONE};
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            // Needs jump-token support and the generic jump feature flag.
            return JumpTokenHelper.isSupported() && Session.hasFeature2019(AuthenticateResponse.Available2019Features.GENERIC_MO_JUMP);
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            // Only the feature flag is checked; security points are empty and jump-token support
            // is not rechecked.
            return Session.hasFeature2019(AuthenticateResponse.Available2019Features.GENERIC_MO_JUMP);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public String getActivityDescriptor() {
            return "WB_GENERIC_MO";
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            if(userContext != null) {
                // Builds a "handleepichttp" web view with a close button. Callers such as
                // HEALTH_SUMMARY and NOTIFICATION_PREFERENCES add the target link afterwards.
                // Without a user context it returns null.
                return ComponentActivity.createIntent(context, MyChartWebViewFragment.createForWebArgsWithOptions(new MyChartWebArgs(userContext, patientContext, "handleepichttp", null),
                        null, null, MyChartWebViewFragment.ButtonStyle.CLOSE, true));
            }
            return null;
        }
    },

    /**
     * Personalization. It is a component screen on home-page organizations and
     * LegacyPersonalizeActivity otherwise.
     */
    PERSONALIZE {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries, @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Override
        public String customizeFeatureString() {
            return "personalize";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[] {AlertType.NONE};
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return LegacyPersonalizeActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            // Reads the organization context from SessionStore; a missing context or organization
            // means the legacy activity is used.
            OrganizationContext context = SessionStore.getInstance().getOrganizationContext();
            return (context != null && context.getOrganization() != null && context.getOrganization().supportsFeature(SupportedFeature.HOME_PAGE));
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            // Opens the personalize fragment for the user context with three launch options; the
            // patient context is not used.
            return ComponentActivity.createIntentWithOptions(context, PersonalizeFragment.newInstance(userContext), true, false, false);
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            // Availability comes only from the personalize repository.
            return PersonalizeRepository.isPersonalizeAvailable();
        }

        @Override
        public String getActivityDescriptor() {
            return "WB_PERSONALIZE";
        }
    },

    /**
     * Mobile account settings, enabled whenever account settings are available.
     */
    MOBILE_ACCOUNT_SETTINGS {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries, @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Override
        public String customizeFeatureString() {
            return "mobile_account_settings";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[] {AlertType.NONE};
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return AccountSettingsActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull final IWPPerson person) {
            return AccountSettingsHelper.isAccountSettingsAvailable();
        }

        @Override
        public String getActivityDescriptor() {
            return "WP_MOBILE_ACCOUNT_SETTINGS";
        }
    },

    /**
     * Password change. It opens PasswordChangeActivity in reset mode.
     */
    CHANGE_PASSWORD {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries, @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Override
        public String customizeFeatureString() {
            return "change_password";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[] {AlertType.NONE};
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return PasswordChangeActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isFeatureEnabled(@NonNull final IWPPerson person) {
            // Requires both account settings and password change to be available.
            return AccountSettingsHelper.isAccountSettingsAvailable() && AccountSettingsHelper.isPasswordChangeAvailable();
        }

        @Override
        public void modifyIntent(final Intent intent, final Context context) {
            super.modifyIntent(intent, context);
            // The reset type is added after the base step, so it is always present on the launched
            // intent.
            PasswordChangeActivity.putPasswordChangeType(intent, PasswordChangeActivity.PasswordChangeType.PasswordReset);
        }

        @Override
        public String getActivityDescriptor() {
            return "CHANGE_PASSWORD";
        }
    },

    /**
     * In-app preferences screen with a customization key and descriptor, but no tile.
     */
    APP_PREFERENCES {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries, @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Contract(pure = true)
        @Override
        public String customizeFeatureString() {
            return "mobile_app_preferences";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[] {AlertType.NONE};
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return PreferencesFragmentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public String getActivityDescriptor() {
            return "WP_APP_PREFERENCES";
        }
    },

    /**
     * Paperless statement signup, launched as PaperlessSignupActivity.
     */
    PAPERLESS_STATEMENTS {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries, @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Contract(pure = true)
        @Override
        public String customizeFeatureString() {
            return "paperless";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            // Its only alert type is PAPERLESS_SIGNUP, summed by the inherited makeBadgeNum.
            return new AlertType[] {AlertType.PAPERLESS_SIGNUP};
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Uses the same three account inquiry points as the billing constants.
            return getSecurityPoints("ACCOUNTINQUIRY", "HBACCOUNTINQUIRY", "SBOACCOUNTINQUIRY");
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return PaperlessSignupActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public String getActivityDescriptor() {
            return "WP_PAPERLESS";
        }
    },

    /**
     * Financial assistance, launched as its own web activity.
     */
    FINANCIAL_ASSISTANCE {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries, @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Contract(pure = true)
        @Override
        public String customizeFeatureString() {
            return "financialassistance";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[] {AlertType.NONE};
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return getSecurityPoints("FINANCIALASSISTANCE");
        }

        @Override
        public boolean isServerSupported() {
            // Server support follows the billing component setting.
            return BillingUtils.isBillingComponentEnabled();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return WebFinancialAssistanceActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }
    },

    // Debug feature for appointment monitoring
    TEST_APPOINTMENT_MONITORING {
        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries, @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {}

        @Override
        public String customizeFeatureString() {
            return "internal_appointment_monitoring";
        }

        @Override
        public String getName(@NonNull Context context) {
            // Returns a fixed English name, and setName below ignores its argument.
            return "Test Appointment Monitoring";
        }

        @Override
        public void setName(String name) {}

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[] {AlertType.NONE};
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            // Always enabled for any person, bypassing server and security checks.
            return true;
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return AppointmentMonitoringDebugActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }
    },

    /**
     * Opens an attachment through AttachmentLauncherActivity; no security points apply.
     */
    OPEN_ATTACHMENT {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries, @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Contract(pure = true)
        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) { _name = name; }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[] {AlertType.NONE};
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return AttachmentLauncherActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }
    },

    /**
     * Contact verification web page. EMAIL_VERIFICATION and MOBILE_VERIFICATION differ from it
     * only in the web mode string.
     */
    CONTACT_VERIFICATION {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull Context context) { return _name; }

        @Override
        public void setName(String name) { _name = name; }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            // Needs the contact verification feature flag and jump-token support for the current
            // login kind.
            return (Session.hasFeature2020(AuthenticateResponse.Available2020Features.MO_CONTACT_VERIFICATION) && JumpTokenHelper.isSupportedFor(Session.isLoggedInWithSaml()));
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.wp_external_data);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            if(userContext != null) {
                // Opens the "contactverification" web mode with verification web arguments, a
                // personal-information title and a close button; it returns null without a user
                // context.
                Fragment fragment = MyChartWebViewFragment.createForWebArgs(new MyChartWebArgs(userContext, patientContext, "contactverification", null),
                        new ContactVerificationWebArgs(), context.getString(R.string.wp_personal_information_title), MyChartWebViewFragment.ButtonStyle.CLOSE);
                return ComponentActivity.createIntent(context, fragment);
            }
            return null;
        }
    },

    /**
     * Email verification web page.
     */
    EMAIL_VERIFICATION {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull String s, @NonNull List<SpringboardEntry> list, @NonNull Map<String, Integer> map, @NonNull Set<BaseFeatureType> set) {
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull Context context) { return _name; }

        @Override
        public void setName(String name) { _name = name; }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return (Session.hasFeature2020(AuthenticateResponse.Available2020Features.MO_CONTACT_VERIFICATION) && JumpTokenHelper.isSupportedFor(Session.isLoggedInWithSaml()));
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.wp_external_data);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            if(userContext != null) {
                // Uses the "emailverification" web mode.
                Fragment fragment = MyChartWebViewFragment.createForWebArgs(new MyChartWebArgs(userContext, patientContext, "emailverification", null),
                        new ContactVerificationWebArgs(), context.getString(R.string.wp_personal_information_title), MyChartWebViewFragment.ButtonStyle.CLOSE);
                return ComponentActivity.createIntent(context, fragment);
            }
            return null;
        }
    },

    /**
     * Mobile phone verification web page.
     */
    MOBILE_VERIFICATION {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull String s, @NonNull List<SpringboardEntry> list, @NonNull Map<String, Integer> map, @NonNull Set<BaseFeatureType> set) {
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull Context context) { return _name; }

        @Override
        public void setName(String name) { _name = name; }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return (Session.hasFeature2020(AuthenticateResponse.Available2020Features.MO_CONTACT_VERIFICATION) && JumpTokenHelper.isSupportedFor(Session.isLoggedInWithSaml()));
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.wp_external_data);
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            if(userContext != null) {
                // Uses the "mobileverification" web mode.
                Fragment fragment = MyChartWebViewFragment.createForWebArgs(new MyChartWebArgs(userContext, patientContext, "mobileverification", null),
                        new ContactVerificationWebArgs(), context.getString(R.string.wp_personal_information_title), MyChartWebViewFragment.ButtonStyle.CLOSE);
                return ComponentActivity.createIntent(context, fragment);
            }
            return null;
        }
    },

    /**
     * Logout entry. It names the component host but builds no component intent.
     */
    LOGOUT {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries, @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) {
            // Stores an empty string whatever is passed, so the name stays empty until
            // resetAllFeatures stores null.
            _name = "";
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }
    },

    /**
     * Setup for appointment arrival by location.
     */
    APPOINTMENT_ARRIVAL_SETUP {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries, @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
        }

        @Contract(pure = true)
        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) {
            _name = name;
        }

        @org.jetbrains.annotations.Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @org.jetbrains.annotations.Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Either the self-arrival or the appointment review point enables it.
            return getSecurityPoints("GEOLOCATIONSELFARRIVAL", "APPTREVIEW");
        }

        @Override
        public boolean isServerSupported() {
            return Session.hasFeature2017(AuthenticateResponse.Available2017Features.GEOLOCATION_SIGNIN);
        }

        @org.jetbrains.annotations.Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            // Returns null when arrival detection is already enabled, so callers launch nothing in
            // that case.
            if (AppointmentLocationManager.getFeatureStatus(context) == AppointmentArrivalFeatureStatus.ENABLED) {
                return null;
            }

            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            if (userContext == null) {
                return null;
            }
            // Otherwise it needs the session's user context to build the setup intent.
            return AppointmentArrivalSetupActivity.createIntent(context, userContext);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return AppointmentArrivalSetupActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }
    },

    /**
     * Check-in on arrival at an appointment, built from values carried in a link.
     */
    APPOINTMENT_ARRIVAL_CHECKIN {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries, @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
        }

        @Contract(pure = true)
        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) {
            _name = name;
        }

        @org.jetbrains.annotations.Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @org.jetbrains.annotations.Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<String>();
        }

        @Override
        public boolean isServerSupported() {
            return Session.hasFeature2017(AuthenticateResponse.Available2017Features.GEOLOCATION_SIGNIN);
        }

        @org.jetbrains.annotations.Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext, @Nullable String link) {
            // A null link yields no parameters, which leads to a null result below.
            Uri appArrivalLink = null;
            if(link != null) {
                appArrivalLink = Uri.parse(link);
            }

            String csn = null;
            Date startTime = null;
            PatientAccess patientAccess = null;
            boolean isInitiatedWithBeacons = false;
            boolean isUserInitiated = false;

            if (appArrivalLink != null) {
                // Each query parameter name is normalized before comparison. starttime is
                // URL-decoded and parsed as ISO 8601, and patientindex selects the session's
                // patient access by index.
                for (String param : appArrivalLink.getQueryParameterNames()) {
                    String value = appArrivalLink.getQueryParameter(param);
                    if (value != null) {
                        if (StringUtil.normalize(param).equals("csn")) {
                            csn = value;
                        } else if (StringUtil.normalize(param).equals("starttime")) {
                            startTime = DateUtil.parseDate(Uri.decode(value), DateUtil.DateFormatType.ISO_8601);
                        } else if (StringUtil.normalize(param).equals("patientindex")) {
                            int patientIndex = Integer.parseInt(value);
                            patientAccess = Session.getPatientAccess(patientIndex);
                        } else if (StringUtil.normalize(param).equals("isinitiatedwithbeacons")) {
                            isInitiatedWithBeacons = Boolean.parseBoolean(value);
                        } else if (StringUtil.normalize(param).equals("isuserinitiated")) {
                            isUserInitiated = Boolean.parseBoolean(value);
                        }
                    }
                }
            }

            // Check-in needs a CSN, a start time that parsed, and a patient access. The two flags
            // default to false when absent.
            if (StringUtil.isNullOrEmpty(csn) || startTime == null || patientAccess == null) {
                return null;
            }

            return AppointmentLocationManager.createCheckInIntent(context, csn, startTime, patientAccess, isInitiatedWithBeacons, isUserInitiated);
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return AppointmentArrivalCheckInActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }
    },

    /**
     * Opens a TIFF attachment through TiffLauncherActivity.
     */
    TIFF_ATTACHMENT {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries, @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Contract(pure = true)
        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public void setName(final String name) {
            _name = name; }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return new AlertType[] { AlertType.NONE };
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return TiffLauncherActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }
    },

    /**
     * Opens the app's store listing for a review, after showing the home page.
     */
    MOBILE_APP_REVIEW {
        private String _name = "";

        @Override
        public void addToSpringboard(@NonNull final String category, @NonNull final List<SpringboardEntry> springboardEntries,
                                     @NonNull final Map<String, Integer> alertBadges, @NonNull final Set<BaseFeatureType> springboardFeatures) {
            // This is not a Springboard feature
        }

        @Contract(pure = true)
        @Override
        public String customizeFeatureString() {
            return "";
        }

        @Override
        public String getName(@NonNull final Context context) {
            return _name;
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public void setName(final String name) {
            // Stores an empty string whatever is passed.
            _name = "";
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            return new HashSet<>();
        }

        @Override
        public boolean isServerSupported() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext) {
            // Before building the intent, this marks the reference component visible and asks the
            // home-page component to show the home page. These side effects happen on every call.
            IMyChartRefComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
            if (componentAPI != null) {
                componentAPI.setReferenceVisible(true);
            }

            IHomePageComponentAPI homePageComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
            if (homePageComponentAPI != null) {
                homePageComponentAPI.showHomepage(context);
            }

            final String appPackageName = context.getPackageName();
            // Uses the market scheme with this app's own package name, so the listing matches
            // whichever app is running.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
            // Prefer opening the listing in the Play Store app when it is installed
            for (ResolveInfo resolveInfo : resInfo) {
                if (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    ComponentName comp = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setComponent(comp);
                    return intent;
                }
            }
            // With no matching store app, falls back to a web link with no extra flags or
            // component.
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        }
    },

    /**
     * Continuing care for an encounter named in a link. It is titled from the now-activities
     * component.
     */
    CONTINUING_CARE {
        private String _name;

        // Casts the fragment to the web view fragment and sets the title only when the text is not
        // blank.
        private static void setFragmentTitle(Fragment fragment, String name) {
            if (!StringUtils.isBlankText(name)) {
                ((MyChartWebViewFragment)fragment).setTitleArg(name);
            }
        }

        @Override
        public String getName(@NonNull Context context) {
            return (StringUtils.isBlankText(_name)) ? context.getResources().getString(R.string.wp_now_activity_name_continuing_care) : _name;
        }

        @Override
        public void setName(String name) {
            _name = name;
        }

        @Nullable
        @Override
        public AlertType[] getAlertTypes() {
            return null;
        }

        @Override
        public void addToSpringboard(@NonNull String category, @NonNull List<SpringboardEntry> springboardEntries,
                                     @NonNull Map<String, Integer> alertBadges, @NonNull Set<BaseFeatureType> springboardFeatures) {
            // Not in Springboard
        }

        @Override
        public String customizeFeatureString() {
            // Returns null, which getAllCustomFeatureMap skips because of its null-or-empty check.
            return null;
        }

        @Nullable
        @Override
        public Set<String> getSecurityPointStrings() {
            // Returns null. isFeatureEnabled below is overridden, so the base security rule never
            // reads this set.
            return null;
        }

        @Override
        public boolean isServerSupported() {
            return JumpTokenHelper.isSupported();
        }

        @Override
        public Class<? extends AppCompatActivity> getActivityClass() {
            return ComponentActivity.class;
        }

        @Override
        public Drawable getDefaultIcon(Context context) {
            return null;
        }

        @Override
        public boolean isComponentFeature() {
            return true;
        }

        @Nullable
        @Override
        public Intent getComponentIntent(@NonNull Context context, @NonNull PatientContext patientContext,
                                         @Nullable String link) {
            String encounterCSN = null;
            if (link != null) {
                encounterCSN = getNowEncounterCSN(link);
            }
            EncounterInfoComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ContinuingCare, EncounterInfoComponentAPI.class);
            // Returns an intent only when the link has a CSN, the component exists, the encounter
            // context resolves and the component returns a fragment. Every other case yields null.
            if (!StringUtils.isBlankText(encounterCSN) && component != null) {
                EncounterContext encounterContext = getEncounterContext(patientContext, encounterCSN);
                if (encounterContext != null && context != null) {
                    Fragment fragment = component.getEncounterInfoFragment(encounterContext, context, null);
                    if (fragment != null) {
                        IMyChartNowComponentAPI myChartNowComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
                        if (myChartNowComponent != null) {
                            // Requests the "WB_CONTINUINGCARE" activities, matching this
                            // constant's descriptor, and retitles the fragment when the text
                            // arrives.
                            myChartNowComponent.requestActivities(context, patientContext, "WB_CONTINUINGCARE", text -> setFragmentTitle(fragment, text));
                        }

                        return ComponentActivity.createIntent(context, fragment);
                    }
                }
            }
            return null;
        }

        @Override
        public boolean isSecurityEnabled(@NonNull IWPPerson person) {
            // Holding the deny flag disables the feature; nothing else is checked.
            return !Session.hasPersonFlag("DENYCONTINUINGCARE", person);
        }

        @Override
        public boolean isFeatureEnabled(@NonNull IWPPerson person) {
            boolean isFeatureEnabled = false;

            if (person instanceof  IWPPatient) {
                IWPPatient patient = (IWPPatient)person;
                EncounterInfoComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ContinuingCare, EncounterInfoComponentAPI.class);
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), patient);
                // Enabled by the component's patient-info access, independent of isSecurityEnabled
                // above.
                if (component != null && patientContext != null && component.checkPatientInfoAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                    isFeatureEnabled = true;
                }
            }

            return isFeatureEnabled;
        }

        @Override
        public String getActivityDescriptor() {
            return "WB_CONTINUINGCARE";
        }
    };

    /**
     * Template for getFeatureSet, which hands out copies so callers cannot change this set.
     */
    private static final EnumSet<BaseFeatureType> ALL_FEATURES = EnumSet.allOf(BaseFeatureType.class);
    /**
     * Downloaded icons by constant, filled by putWebIcon and emptied by resetAllFeatures. getIcon
     * prefers an entry here over the default drawable.
     */
    private static final Map<BaseFeatureType, Bitmap> WEB_ICON_MAP = new EnumMap<>(BaseFeatureType.class);

    /**
     * Gets a set of {@link BaseFeatureType}s that are supported by the server.
     *
     * @param features The current set of {@link BaseFeatureType}s available to the user.
     * @return A set of {@link BaseFeatureType}s that are available to the user.
     */
    public static Set<BaseFeatureType> filterAvailableFeatures(Set<BaseFeatureType> features) {
        // Keeps only the features whose isServerSupported is true; the input set is not modified.
        // Example: a set of UNSUPPORTED and LETTERS on a jump-token server with the letters flag
        // yields just LETTERS.
        Set<BaseFeatureType> retVal = new HashSet<>(features.size());

        for (BaseFeatureType feature : features) {
            if (feature.isServerSupported()) {
                retVal.add(feature);
            }
        }
        return retVal;
    }

    /**
     * Gets a set of {@link BaseFeatureType}s that are enabled to the user.
     *
     * @param person   The patient whose access is checked.
     * @param features The current set of {@link BaseFeatureType}s available to the user.
     * @return A set of {@link BaseFeatureType}s that are enabled for the patient.
     */

    public static Set<BaseFeatureType> filterEnabledFeatures(IWPPatient person, Set<BaseFeatureType> features) {
        // Keeps the features enabled for this person through each constant's
        // isFeatureEnabled(person), so the overrides and not only security points decide. Callers
        // normally apply filterAvailableFeatures first, because several overrides skip the server
        // check.
        Set<BaseFeatureType> retVal = new HashSet<>(features.size());

        for (BaseFeatureType feature : features) {
            if (feature.isFeatureEnabled(person)) {
                retVal.add(feature);
            }
        }
        return retVal;
    }

    /**
     * Returns a map of all features customized feature string to feature type.
     */
    public static Map<String, BaseFeatureType> getAllCustomFeatureMap() {
        // Builds a fresh map on every call, so the session-dependent scheduling keys reflect the
        // current state.
        Map<String, BaseFeatureType> retval = new HashMap<>();
        for (BaseFeatureType feature : BaseFeatureType.values()) {
            String customizeString = feature.customizeFeatureString();
            if (!StringUtil.isNullOrEmpty(customizeString)) {
                retval.put(customizeString, feature);
            }
        }
        return retval;
    }

    /**
     * Returns all features in a fixed order
     */
    public static List<BaseFeatureType> getAllTypesInOrder() {
        // Lists the 24 constants whose addToSpringboard can add a tile, in display order.
        // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it.
        return Arrays.asList(
                TEST_RESULTS_LIST, MESSAGES_LIST, APPOINTMENTS_LIST, COVID_STATUS,
                SCHEDULE_APPOINTMENT, WEB_SCHEDULE_APPOINTMENT, MEDICATIONS_LIST, TODO, ONMYWAY,
                DOCUMENT_CENTER, HEALTH_REMINDERS_LIST, HEALTH_SUMMARY,
                BILLING_ACCOUNTS_LIST, PREMIUM_BILLING, PATIENT_ESTIMATES, LETTERS, QUESTIONNAIRES,
                TRACK_MY_HEALTH, SHARE_EVERYWHERE, INSURANCE_LEGACY, QUICKSCHEDULE, EVISIT, SYMPTOMCHECKER, EDUCATION);
    }

    /**
     * The provider as the messages component reads a recipient.
     */
    private static MyChartComponent.ProviderInfo asProviderInfo(final Provider provider) {
        // Adapter whose getters each read the wrapped provider at call time, so the messages
        // component sees the provider's current values.
        return new MyChartComponent.ProviderInfo() {
            @Override
            public String getId() {
                return provider.getId();
            }

            @Override
            public boolean isIdEncrypted() {
                return provider.isIdEncrypted();
            }

            @Override
            public String getName() {
                return provider.getName();
            }

            @Override
            public boolean isPcp() {
                return provider.isPcp();
            }

            @Override
            public String getPcpType() {
                return provider.getPcpType();
            }

            @Override
            public String getPhotoUrl() {
                return provider.getPhotoUrl();
            }

            @Override
            public Date getOutOfContactEndDate() {
                return provider.getOutOfContactEndDate();
            }

            @Override
            public com.brivitra.patientengagement.core.model.PEOrganizationInfo getPEOrganizationForMessage() {
                return provider.getPEOrganizationForMessage();
            }
        };
    }

    @Nullable
    private static EncounterContext getEncounterContext(PatientContext patientContext, String armId) {
        // Finds the encounter context in SessionStore from the patient context's organization,
        // caregiver and proxy plus the CSN; a null result means no such encounter is known.
        return SessionStore.getInstance().findBedsideContext(patientContext.getOrganization(),
                patientContext.getCaregiver(), patientContext.getProxy(), armId);
    }

    /**
     * Return a set of the features
     */
    public static Set<BaseFeatureType> getFeatureSet() {
        // Returns a new modifiable copy of every constant.
        return EnumSet.copyOf(ALL_FEATURES);
    }

    @Nullable
    private static String getNowEncounterCSN(String url) {
        // Matching is case-insensitive because the whole URL is lowercased, so the returned value
        // is lowercase too. Example: '...?nowEncounterCSN=AB12&x=1' gives 'ab12'.
        String lowerString = url.toLowerCase();
        int index = lowerString.indexOf("nowencountercsn");
        if (index < 0) {
            return null;
        }
        String subString = lowerString.substring(index);
        // Takes the text after the first '=' following the key, up to the next '&'. For
        // 'nowencountercsn=123&x=1' that is '123'.
        return subString.split("=")[1].split("&")[0];
    }

    /**
     * Gets a set of string that are representation of the server-side DB's security point.
     *
     * @param securityPoints The security points.
     */
    private static Set<String> getSecurityPoints(String... securityPoints) {
        // Varargs become a new mutable set, and duplicates collapse. Calling with no arguments
        // gives an empty set, which the base security rule treats as open to everyone.
        Set<String> retval = new HashSet<>();
        Collections.addAll(retval, securityPoints);
        return retval;
    }

    static boolean isFeatureFiltered(BaseFeatureType featureType, @Nullable List<String> descriptorBlacklist) {
        // A null blacklist or a null descriptor never filters. Example: TEST_RESULTS_LIST is
        // filtered by a list containing "WB_RESULTS", while constants without a descriptor never
        // are.
        if (descriptorBlacklist == null ||
                featureType.getActivityDescriptor() == null) return false;

        return descriptorBlacklist.contains(featureType.getActivityDescriptor());
    }

    /**
     * This utility method resets the names and icon bitmaps of all features.
     */
    public static void resetAllFeatures() {
        // Clears every downloaded icon, so getIcon falls back to the defaults until putWebIcon
        // runs again.
        WEB_ICON_MAP.clear();
        EnumSet<BaseFeatureType> springboardFeatures = EnumSet.allOf(BaseFeatureType.class);
        for (BaseFeatureType springboardFeature : springboardFeatures) {
            // Passes null to each constant's setName. Constants with a fallback title return to
            // their default, those without one return null, and those whose setName ignores its
            // argument keep an empty name.
            springboardFeature.setName(null);
        }
    }

    private static boolean shouldShowUserInfoInTitleBar(String url) {
        if (url == null)
            return false;

        // Reads the parameter from the parsed URI. Only the exact value "1" shows user info, so
        // "true" or "yes" do not.
        Uri uri = Uri.parse(url);
        String showUserInfoInTitleBar = uri.getQueryParameter("showUserInfoInTitleBar");
        if (StringUtil.isNullOrEmpty(showUserInfoInTitleBar))
            return false;

        return "1".equals(showUserInfoInTitleBar);
    }

    /**
     * Returns the associated web icon.
     */
    public Bitmap getBitmap() {
        // Null when no web icon was stored for this constant.
        return WEB_ICON_MAP.get(this);
    }

    /**
     * Returns the icon for the springboard cell if found, otherwise the default icon
     */
    public Drawable getIcon(Context context) {
        Bitmap featureWebIcon = getBitmap();
        if (featureWebIcon != null) {
            // Wraps the downloaded bitmap with the context's resources so it scales for the screen
            // density.
            return new BitmapDrawable(context.getResources(), featureWebIcon);
        }

        return getDefaultIcon(context);
    }

    /**
     * Returns a default drawable image for the feature type
     */
    public abstract Drawable getDefaultIcon(Context context);

    /**
     * Returns the text used to display the name of the springboard cell
     */
    public abstract String getName(Context context);

    /**
     * Sets the feature type name
     */
    public abstract void setName(String name);

    /**
     * If this feature type has an activity descriptor, this method returns that string.
     * Otherwise it returns null
     *
     * @return activity descriptor as a string if defined, otherwise null
     */
    @Nullable
    public String getActivityDescriptor() {
        // Null means the feature has no descriptor and can never be blacklisted by
        // isFeatureFiltered.
        return null;
    }

    /**
     * Returns the set of security strings that represent this feature type
     */
    public abstract Set<String> getSecurityPointStrings();

    /**
     * Determines if this feature is a component feature.
     *
     * @return Whether the feature is installed as a component.
     */
    public boolean isComponentFeature() {
        // Callers choose between getComponentIntent and the activity class from this flag. Several
        // constants compute it from session state, so it is re-read at each launch.
        return false;
    }

    /**
     * This method returns an intent to launch a component feature. If this feature is
     * not a component feature, accessing this method returns null.
     *
     * @return android content intent for a component feature
     */
    @Nullable
    public Intent getComponentIntent(Context context, PatientContext patientContext) {
        // Constants that take a link override the three-argument form instead; calling this form
        // on them returns null.
        return null;
    }

    /**
     * This method returns an intent to launch a component feature with an additional string
     * argument. If this feature is not a component feature, accessing this method returns null.
     *
     * @return android content intent for a component feature
     */
    @Nullable
    public Intent getComponentIntent(Context context, @NonNull PatientContext patientContext, String encounterContext) {
        // Used by link-driven constants such as the questionnaires, continuing care, screening,
        // notification preferences and arrival check-in. Every other constant returns null here.
        return null;
    }

    /**
     * This method modifies the intent used to launch the feature;
     * this can be used to add additional extras to the intent.
     *
     * @param intent The intent to be modified.
     */
    public void modifyIntent(Intent intent, Context context) {}

    /**
     * Returns {@code true} if this feature type is enabled for the current person.
     *
     * @return {@code true} if this feature type is enabled; {@code false} otherwise
     */
    public boolean isFeatureEnabled() {
        // Uses the session's current person. FAMILY_ACCESS overrides this form.
        return isFeatureEnabled(Session.getCurrentPerson());
    }

    /**
     * Returns {@code true} if this feature type is supported by the web server. This does not take into
     * consideration local feature availability or security.
     *
     * @return {@code true} if this feature type is supported by the web server; {@code false} otherwise
     */
    public abstract boolean isServerSupported();

    /**
     * Returns {@code true} if this feature type is supported by the web server and the given
     * person has the security permissions to use this feature.
     *
     * @return {@code true} if this feature type is enabled and the user is authorized to use it;
     * {@code false} otherwise
     */
    public boolean isFeatureEnabled(IWPPerson org) {
        // Server support is checked first, and && keeps the security points from being read when
        // it is false.
        return isServerSupported() && isSecurityEnabled(org);
    }

    /**
     * Returns {@code true} if the current person has the security permissions to use this feature.
     *
     * @return {@code true} if the user is authorized to use this feature; {@code false} otherwise
     */
    public boolean isSecurityEnabled() {
        return isSecurityEnabled(Session.getCurrentPerson());
    }

    /**
     * Returns {@code true} if the given person has any of this feature's security points, or if
     * the feature has no security points.
     *
     * @return {@code true} if the user is authorized to use this feature; {@code false} otherwise
     */
    public boolean isSecurityEnabled(IWPPerson org) {
        // Any single matching flag grants access. Example: HEALTH_SUMMARY passes for a person
        // holding only IMMUNIZATIONS.
        boolean retval = false;

        Set<String> securityPointStrings = getSecurityPointStrings();

        for (String point : securityPointStrings) {
            if (Session.hasPersonFlag(point, org)) {
                return true;
            }
        }

        // An empty set means no restriction, so the result is true. A non-empty set with no
        // matching flag gives false.
        if (securityPointStrings.isEmpty()) {
            retval = true;
        }

        return retval;
    }

    /**
     * Gets the alert types that are associated with this springboard item
     */
    public abstract AlertType[] getAlertTypes();

    /**
     * Traverses over the dictionary which holds the badge number for every alert type and
     * determines the total for the category. This way, badges can be based off of multiple
     * alert types.
     */
    public int makeBadgeNum(Map<String, Integer> badges) {
        // Sums the counts of this constant's alert types, skipping NONE, absent keys and null
        // values. Example: MESSAGES_LIST with NEW_MESSAGE 4 gives 4, and a null alert type array
        // gives 0.
        int number = 0;

        if (getAlertTypes() != null) {
            for (AlertType type : getAlertTypes()) {
                if (type != null && !type.equals(AlertType.NONE)
                        && badges.containsKey(type.getTypeString())) {
                    Integer num = badges.get(type.getTypeString());
                    number += (num == null) ? 0 : num;
                }
            }
        }

        return number;
    }

    /**
     * Put a bitmap into the WEB_ICON_MAP with FeatureType as the key
     *
     * @param bitmap bitmap object to add
     */
    public void putWebIcon(Bitmap bitmap) {
        // Replaces any earlier icon for this constant. The map is static, so the icon is shared
        // across the process until resetAllFeatures clears it.
        WEB_ICON_MAP.put(this, bitmap);

    }

    /**
     * Returns the activity class of this feature type.
     */
    public abstract Class<? extends AppCompatActivity> getActivityClass();

    /**
     * Returns customizable feature String.
     */
    public abstract String customizeFeatureString();

    /**
     * Adds the springboard entry for this feature to the given list.
     */
    public abstract void addToSpringboard(String annotation, List<SpringboardEntry> shouldAddList, Map<String, Integer> badges, Set<BaseFeatureType> unreadFeatures);
}
