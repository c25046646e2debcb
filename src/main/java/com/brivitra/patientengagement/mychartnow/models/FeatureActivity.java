/*
 * Defines the features that can be opened for a patient encounter. Each constant carries a JSON
 * descriptor through Gson's @SerializedName, a localized name, icons, widget and plus-button
 * flags, alert types, a navigation type, a launch fragment and checks for encounter and patient
 * access. Most constants look up a component in the ComponentRegistry singleton by key and pass
 * fragment creation and access checks to it. A null lookup means no fragment and no access. Base
 * methods below the constants supply defaults, and two static helpers convert between a constant
 * and its descriptor string by reading the annotation through reflection.
 */
package com.brivitra.patientengagement.mychartnow.models;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.alerts.IPEAlert;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.EncounterComponent;
import com.brivitra.patientengagement.core.component.EncounterDetailComponentAPI;
import com.brivitra.patientengagement.core.component.EncounterInfoComponentAPI;
import com.brivitra.patientengagement.core.component.EncounterRecordComponentAPI;
import com.brivitra.patientengagement.core.component.EncounterScopedComponentAPI;
import com.brivitra.patientengagement.core.component.FragmentComponent;
import com.brivitra.patientengagement.core.component.HostComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.ResultsComponentAPI;
import com.brivitra.patientengagement.core.component.SummaryComponentAPI;
import com.brivitra.patientengagement.core.component.TimelineComponentAPI;
import com.brivitra.patientengagement.core.component.WebArgsComponent;
import com.brivitra.patientengagement.core.model.HowToVideosViewModel;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.ui.EmbeddedVideoFragment;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.mychartnow.R;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum FeatureActivity {

    /**
     * Gson reads and writes this constant as WB_PROBLEMS, and getFeatureActivityDescriptor returns
     * the same string by reflection, so changing the annotation value changes both the JSON form
     * and what enumFromActivity accepts.
     */
    @SerializedName("WB_PROBLEMS")
    Problems {
        @Override
        public String getDefaultName(Context context, PatientContext patientContext) {
            return context.getResources().getString(R.string.wp_now_activity_name_problems);
        }

        @Override
        public Fragment getLaunchFragment(PatientContext context, EncounterContext encounter, Context activity, String title) {
            // Each method looks the component up again instead of keeping it in a field; a null
            // lookup makes this method return no fragment, which the base contract allows.
            EncounterComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ProblemList, EncounterComponent.class);
            if (component == null) {
                return null;
            } else {
                return component.createEncounterFragment(encounter, title);
            }
        }

        @Override
        public boolean hasSecurityForEncounter(EncounterContext encounter) {
            EncounterComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ProblemList, EncounterComponent.class);
            if (component == null) {
                return false;
            }
            // Only ACCESS_ALLOWED grants access; any other ComponentAccessResult value counts as
            // denied.
            return component.checkEncounterAccess(encounter) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Override
        public boolean hasSecurityForPatient(PatientContext context) {
            EncounterComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ProblemList, EncounterComponent.class);
            if (component == null) {
                return false;
            }
            return component.checkPatientAccess(context) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        // Problems is the only constant that overrides this to true; it keeps the base icons, so
        // getIcon and getClassicIcon both give the missing-icon drawable.
        @Override
        public boolean isButtonPlus() {
            return true;
        }
    },
    @SerializedName("WB_MEDICATIONS")
    Medications {
        @Override
        public int getIcon() {
            return R.drawable.wp_now_icon_medications;
        }

        @Override
        public int getClassicIcon() {
            return R.drawable.wp_now_icon_medications_classic;
        }

        @Override
        public String getDefaultName(Context context, PatientContext patientContext) {
            return context.getResources().getString(R.string.wp_now_activity_name_medications);
        }

        @Override
        public Fragment getLaunchFragment(PatientContext context, EncounterContext encounter, Context activity, String title) {
            // Medications is backed by a timeline component; only the encounter and title reach
            // it, and the patient context and launching activity are unused.
            TimelineComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Medications, TimelineComponentAPI.class);
            if (component == null) {
                return null;
            } else {
                return component.getTimelineFragment(encounter, title);
            }
        }

        @Override
        public boolean hasSecurityForEncounter(EncounterContext encounter) {
            TimelineComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Medications, TimelineComponentAPI.class);
            if (component == null) {
                return false;
            }
            return component.checkTimelineAccess(encounter) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Override
        public boolean hasSecurityForPatient(PatientContext context) {
            // The bridging check runs first: when a MedicationsBridging host component is found
            // and reports itself enabled, patient access is refused without asking the Medications
            // timeline component; hasSecurityForEncounter makes no such check.
            HostComponentAPI hostComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MedicationsBridging, HostComponentAPI.class);
            if (hostComponent != null && hostComponent.isHostEnabled()) {
                return false;
            }
            TimelineComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Medications, TimelineComponentAPI.class);
            if (component == null) {
                return false;
            }
            return component.checkPatientTimelineAccess(context) == ComponentAccessResult.ACCESS_ALLOWED;
        }
    },
    @SerializedName("WB_SCHEDULE")
    Schedule {
        @Override
        public String getDefaultName(Context context, PatientContext patientContext) {
            return context.getResources().getString(R.string.wp_now_activity_name_schedule);
        }

        @Override
        public Fragment getLaunchFragment(PatientContext context, EncounterContext encounter, Context activity, String title) {
            // Schedule opens the HappeningSoon component's detail view, which takes only the
            // encounter, so the title argument is dropped.
            EncounterDetailComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HappeningSoon, EncounterDetailComponentAPI.class);
            if (component == null) {
                return null;
            } else {
                return component.getDetailFragment(encounter);
            }
        }

        @Override
        public boolean hasSecurityForEncounter(EncounterContext encounter) {
            EncounterDetailComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HappeningSoon, EncounterDetailComponentAPI.class);
            if (component == null) {
                return false;
            }
            return component.checkDetailAccess(encounter) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        // Schedule does not override hasSecurityForPatient, so the patient-level check always
        // reports no access for it.
        @Override
        public boolean isWidget() {
            return true;
        }
    },
    @SerializedName("WB_CARETEAM")
    CareTeam {
        @Override
        public String getDefaultName(Context context, PatientContext patientContext) {

            // Proxy access builds the name from the proxy's nickname; a null patientContext or a
            // non-proxy context falls to the plain care-team string at the end.
            if (patientContext != null && patientContext.isProxyAccess()) {
                // Starts empty so that every path that does not take the nickname leads to the
                // no-name string below.
                String proxyName = "";

                // The nickname is taken only when a proxy is present and its now-context ID maps
                // to a NowContext value; for example, a proxy whose ID matches no NowContext gets
                // the no-name string even if it has a nickname.
                if (patientContext.getProxy() != null && NowContext.getValueFromString(patientContext.getProxy().getNowContextId()) != null) {
                    proxyName = patientContext.getProxy().getNickname();
                }

                // A nickname that StringUtils.isBlankText judges blank also goes to the no-name
                // variant, so the format string never receives an empty name.
                if (!StringUtils.isBlankText(proxyName)) {
                    return context.getString(R.string.wp_now_activity_name_care_team_proxy, proxyName);
                } else {
                    return context.getString(R.string.wp_now_activity_name_care_team_proxy_no_name);
                }
            } else {
                return context.getString(R.string.wp_now_activity_name_care_team);
            }
        }

        @Override
        public Fragment getLaunchFragment(PatientContext context, EncounterContext encounter, Context activity, String title) {
            // CareTeam uses a record component: the encounter detail fragment for launches, and
            // separate encounter-record and patient-record checks below.
            EncounterRecordComponentAPI component  = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.CareTeam, EncounterRecordComponentAPI.class);
            if (component == null) {
                return null;
            } else {
                return component.getEncounterDetailFragment(encounter, title);
            }
        }

        @Override
        public boolean hasSecurityForEncounter(EncounterContext encounter) {
            EncounterRecordComponentAPI component  = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.CareTeam, EncounterRecordComponentAPI.class);
            if (component == null) {
                return false;
            }
            return component.checkEncounterRecordAccess(encounter) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Override
        public boolean hasSecurityForPatient(PatientContext context) {
            EncounterRecordComponentAPI component  = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.CareTeam, EncounterRecordComponentAPI.class);
            if (component == null) {
                return false;
            }
            return component.checkPatientRecordAccess(context) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        // Schedule and CareTeam are the only constants flagged as widgets; every other constant
        // keeps the base false.
        @Override
        public boolean isWidget() {
            return true;
        }
    },
    @SerializedName("WB_RESULTS")
    Results {
        @Override
        public int getIcon() {
            return R.drawable.wp_now_icon_testresults;
        }

        @Override
        public int getClassicIcon() {
            return R.drawable.wp_now_icon_testresults_classic;
        }

        @Override
        public List<IPEAlert.PEAlertType> getAlertTypes() {
            // Patient-wide alerts for Results cover both inpatient and outpatient lab alerts; a
            // new fixed-size list is built on each call, so callers cannot add or remove entries.
            return Arrays.asList(IPEAlert.PEAlertType.ALERT_TYPE_NEW_INPATIENT_LAB, IPEAlert.PEAlertType.ALERT_TYPE_NEW_OUTPATIENT_LAB);
        }

        @Override
        public List<IPEAlert.PEAlertType> getEncounterSpecificAlertTypes() {
            // Only the inpatient lab alert is tied to an encounter, so this list is a subset of
            // getAlertTypes; the singleton list cannot be modified.
            return Collections.singletonList(IPEAlert.PEAlertType.ALERT_TYPE_NEW_INPATIENT_LAB);
        }

        @Override
        public String getDefaultName(Context context, PatientContext patientContext) {
            return context.getResources().getString(R.string.wp_now_activity_name_results);
        }

        @Override
        public Fragment getLaunchFragment(PatientContext context, EncounterContext encounter, Context activity, String title) {
            SummaryComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.TestResults, SummaryComponentAPI.class);
            if (component == null) {
                return null;
            } else {
                // Launches show the encounter's record fragment, while patient access below is
                // checked against the summary rather than the record.
                return component.getRecordFragment(encounter, title);
            }
        }

        @Override
        public boolean hasSecurityForEncounter(EncounterContext encounter) {
            SummaryComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.TestResults, SummaryComponentAPI.class);
            if (component == null) {
                return false;
            } else {
                return component.checkRecordAccess(encounter) == ComponentAccessResult.ACCESS_ALLOWED;
            }
        }

        @Override
        public boolean hasSecurityForPatient(PatientContext context) {
            SummaryComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.TestResults, SummaryComponentAPI.class);
            if (component == null) {
                return false;
            } else {
                return component.checkSummaryAccess(context) == ComponentAccessResult.ACCESS_ALLOWED;
            }
        }
    },
    @SerializedName("WB_EDUCATION")
    Education {
        @Override
        public int getIcon() {
            return R.drawable.wp_now_icon_education;
        }

        @Override
        public int getClassicIcon() {
            return R.drawable.wp_now_icon_education_classic;
        }

        @Override
        public String getDefaultName(Context context, PatientContext patientContext) {
            return context.getResources().getString(R.string.wp_now_activity_name_education);
        }

        @Override
        public Fragment getLaunchFragment(PatientContext context, EncounterContext encounter, Context activity, String title) {
            ResultsComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Education, ResultsComponentAPI.class);
            if (component == null) {
                return null;
            } else {
                // Education goes through a results-style component: launches use its encounter
                // results fragment, and the checks below split into encounter results access and
                // patient results access.
                return component.getEncounterResultsFragment(encounter, title);
            }
        }

        @Override
        public boolean hasSecurityForEncounter(EncounterContext encounter) {
            ResultsComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Education, ResultsComponentAPI.class);
            if (component == null) {
                return false;
            } else {
                return component.checkEncounterResultsAccess(encounter) == ComponentAccessResult.ACCESS_ALLOWED;
            }
        }

        @Override
        public boolean hasSecurityForPatient(PatientContext context) {
            ResultsComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Education, ResultsComponentAPI.class);
            if (component == null) {
                return false;
            } else {
                return component.checkResultsAccess(context) == ComponentAccessResult.ACCESS_ALLOWED;
            }
        }
    },
    @SerializedName("WB_QUESTIONNAIRES")
    Questionnaires {
        @Override
        public int getIcon() {
            return R.drawable.wp_now_icon_questionnaires;
        }

        @Override
        public int getClassicIcon() {
            return R.drawable.wp_now_icon_questionnaires_classic;
        }

        @Override
        public String getDefaultName(Context context, PatientContext patientContext) {
            return context.getResources().getString(R.string.wp_now_activity_name_questionnaires);
        }

        @Override
        public Fragment getLaunchFragment(PatientContext context, EncounterContext encounter, Context activity, String title) {
            WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
            if (component == null) {
                return null;
            } else {
                // Unlike the constants above, Questionnaires also passes the launching Context to
                // the component, along with the encounter and title.
                return component.createEncounterFragment(encounter, activity, title);
            }
        }

        @Override
        public boolean hasSecurityForEncounter(EncounterContext encounter) {
            WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
            // The && order matters: a null component or a null encounter returns false before
            // checkEncounterAccess runs, so the component is never called with a null encounter.
            return component != null && encounter != null && component.checkEncounterAccess(encounter) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Override
        public boolean hasSecurityForPatient(PatientContext context) {
            WebArgsComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Questionnaires, WebArgsComponent.class);
            // Same guard at patient level: checkAccess runs only when both the component and the
            // patient context are non-null.
            return component != null && context != null && component.checkAccess(context) == ComponentAccessResult.ACCESS_ALLOWED;
        }
    },
    @SerializedName("WB_CONTINUINGCARE")
    ContinuingCare {
        @Override
        public int getIcon() {
            return R.drawable.wp_now_icon_continuingcare;
        }

        @Override
        public int getClassicIcon() {
            return R.drawable.wp_now_icon_continuingcare_classic;
        }

        @Override
        public String getDefaultName(Context context, PatientContext patientContext) {
            return context.getResources().getString(R.string.wp_now_activity_name_continuing_care);
        }

        @Override
        public Fragment getLaunchFragment(PatientContext context, EncounterContext encounter, Context activity, String title) {
            EncounterInfoComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ContinuingCare, EncounterInfoComponentAPI.class);
            if (component == null) {
                return null;
            } else {
                return component.getEncounterInfoFragment(encounter, activity, title);
            }
        }

        @Override
        public boolean hasSecurityForEncounter(EncounterContext encounter) {
            EncounterInfoComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ContinuingCare, EncounterInfoComponentAPI.class);
            // Guards against a null component and a null encounter the same way as Questionnaires.
            return component != null && encounter != null && component.checkEncounterInfoAccess(encounter) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Override
        public boolean hasSecurityForPatient(PatientContext context) {
            // ContinuingCare always denies at patient level, so it can pass only the encounter
            // check.
            return false;
        }
    },
    @SerializedName("WB_CONSENTS")
    Consents {
        @Override
        public int getIcon() {
            // Consents shows the my-documents icon and name and is backed by the MyDocuments
            // component.
            return R.drawable.wp_now_icon_mydocuments;
        }

        @Override
        public int getClassicIcon() {
            return R.drawable.wp_now_icon_mydocuments_classic;
        }

        @Override
        public String getDefaultName(Context context, PatientContext patientContext) {
            return context.getResources().getString(R.string.wp_now_activity_name_mydocuments);
        }

        @Override
        public Fragment getLaunchFragment(PatientContext context, EncounterContext encounter, Context activity, String title) {
            FragmentComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyDocuments, FragmentComponent.class);
            if (component == null) {
                return null;
            } else {
                // The trailing false is a fixed argument for every Consents launch.
                return component.createEncounterFragment(encounter, activity, title, false);
            }
        }

        @Override
        public boolean hasSecurityForEncounter(EncounterContext encounter) {
            FragmentComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyDocuments, FragmentComponent.class);
            // Encounter access needs both component checks, each given the encounter, to return
            // ACCESS_ALLOWED; the chain stops at the first failure, so checkPatientAccess is not
            // called when checkEncounterAccess denies.
            return component != null && encounter != null &&
                    component.checkEncounterAccess(encounter) == ComponentAccessResult.ACCESS_ALLOWED &&
                    component.checkPatientAccess(encounter) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Override
        public boolean hasSecurityForPatient(PatientContext context) {
            FragmentComponent component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyDocuments, FragmentComponent.class);
            return component != null && context != null && component.checkPatientAccess(context) == ComponentAccessResult.ACCESS_ALLOWED;
        }
    },
    @SerializedName("WB_REQUESTS")
    Requests {
        @Override
        public int getIcon() {
            return R.drawable.wp_now_icon_requests;
        }

        @Override
        public int getClassicIcon() {
            return R.drawable.wp_now_icon_requests_classic;
        }

        @Override
        public String getDefaultName(Context context, PatientContext patientContext) {
            return context.getResources().getString(R.string.wp_now_activity_name_requests);
        }

        @Override
        public Fragment getLaunchFragment(PatientContext context, EncounterContext encounter, Context activity, String title) {
            EncounterScopedComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Requests, EncounterScopedComponentAPI.class);
            if (component == null) {
                return null;
            } else {
                return component.getEncounterFragment(encounter, activity, title);
            }
        }

        @Override
        public boolean hasSecurityForEncounter(EncounterContext encounter) {
            EncounterScopedComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Requests, EncounterScopedComponentAPI.class);
            return component != null && encounter != null && component.checkEncounterAccess(encounter) == ComponentAccessResult.ACCESS_ALLOWED;
        }

        @Override
        public boolean hasSecurityForPatient(PatientContext context) {
            // Requests has no patient-level access; only hasSecurityForEncounter can allow it.
            return false;
        }
    },
    @SerializedName("WB_CUSTOM_FDI")
    Custom {
        @Override
        public int getIcon() {
            return R.drawable.wp_now_icon_custom_fdi;
        }

        @Override
        public int getClassicIcon() {
            return R.drawable.wp_now_icon_custom_fdi_classic;
        }

        @Override
        public String getDefaultName(Context context, PatientContext patientContext) {
            return context.getResources().getString(R.string.wp_now_activity_name_custom);
        }

        @Override
        public void launchDeepLinkActivity(Context activity, Person person, String launchUri, String orgId) {
            // Custom keeps the base getLaunchFragment and so gives no fragment; it opens through
            // the deep-link manager instead, and when that lookup returns null the call does
            // nothing and reports nothing.
            LinkComponentAPI linkComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);
            if (linkComponent != null) {
                linkComponent.openLink(activity, person, launchUri, orgId);
            }
        }

        @Override
        public boolean hasSecurityForEncounter(EncounterContext encounter) {
            // Custom allows access at both levels without consulting any component or looking at
            // its argument.
            return true;
        }

        @Override
        public boolean hasSecurityForPatient(PatientContext context) {
            return true;
        }
    },
    @SerializedName("WB_ONBOARDINGVIDEO")
    OnboardingVideo {
        @Override
        public int getIcon() {
            return R.drawable.wp_now_icon_moviecamera;
        }

        @Override
        public int getClassicIcon() {
            // OnboardingVideo has its own movie-camera icon, but its classic icon is the shared
            // missing-icon drawable.
            return R.drawable.wp_now_icon_missing;
        }

        @Override
        public String getDefaultName(Context context, PatientContext patientContext) {
            return context.getResources().getString(R.string.wp_now_activity_name_onboarding_video);
        }

        @Override
        public Fragment getLaunchFragment(final PatientContext context,
                                          final EncounterContext encounter,
                                          final Context activity,
                                          String title) {
            // Both HowToVideosViewModel calls take the same key and run before the dialog fragment
            // is created.
            HowToVideosViewModel.prefetchHowToVideos("OnboardingVideoBedsideMobile");

            HowToVideosViewModel.fetchHowToVideos("OnboardingVideoBedsideMobile");
            // The MyChartNow component supplies the dialog title here and, in
            // hasSecurityForEncounter, the value that decides access.
            IMyChartNowComponentAPI myChartNow = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
            DialogFragment embeddedVideoFragment = EmbeddedVideoFragment.newInstance(myChartNow.getTitle());
            // STYLE_NO_TITLE hides the dialog's title bar; a theme of 0 lets DialogFragment pick
            // its default theme.
            embeddedVideoFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // Encounter activities are opened with this constant's own descriptor before the
            // dialog is returned, so that call has already been made when the caller receives the
            // fragment; the patient context and title arguments go unused.
            myChartNow.openEncounterActivities(activity, encounter, "WB_ONBOARDINGVIDEO");
            return embeddedVideoFragment;
        }

        @Override
        public boolean hasSecurityForEncounter(EncounterContext encounter) {
            // Access ignores the encounter argument: the feature is allowed whenever the
            // MyChartNow component's title is not blank.
            return !StringUtils.isBlankText(ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class).getTitle());
        }

        @Override
        public boolean hasSecurityForPatient(PatientContext context) {
            return false;
        }

        @Override
        public NavigationType getNavigationType() {
            // OnboardingVideo is the only constant that uses ALERT navigation; all others inherit
            // NEW_WORKFLOW.
            return NavigationType.ALERT;
        }
    };

    /**
     * Given an enumeration value from the {@link FeatureActivity} enumeration, return the serialized descriptor of that value.
     *
     * @param activity The value whose descriptor to retrieve.
     * @return The {@link SerializedName} string assigned to the given value, or null if there isn't one.
     */
    public static String getFeatureActivityDescriptor(FeatureActivity activity) {
        // Stays null if reflection throws, which becomes a null return.
        SerializedName anno = null;
        try {
            // Enum constants are public static fields named after the constant, so
            // getField(name()) reaches the declaration and its SerializedName; for example Results
            // yields WB_RESULTS. Every constant here is annotated, so a null result needs a
            // constant without the annotation.
            anno = FeatureActivity.class.getField(activity.name()).getAnnotation(SerializedName.class);
        } catch (NoSuchFieldException e) {
            //No such field, return null.
        }
        return anno != null ? anno.value() : null;
    }

    /**
     * Gets the enumeration value from the {@link FeatureActivity} enumeration which is cross-walked to by the given
     * {@link SerializedName} string, ignoring case.
     *
     * @param activityName The descriptor string of the enumeration value to retrieve.
     * @return The {@link FeatureActivity} value associated with the given string, or null if there isn't one.
     */
    public static FeatureActivity enumFromActivity(String activityName) {
        // Input that StringUtils.isBlankText judges blank returns null without scanning.
        if (StringUtils.isBlankText(activityName)) {
            return null;
        }
        //Loop through the FeatureActivity enumeration and find out if the string matches.
        for (FeatureActivity activity : FeatureActivity.values()) {
            // The reflective lookup is repeated for each constant on every call; no map from
            // descriptor to constant is cached.
            String featureActivityDescriptor = getFeatureActivityDescriptor(activity);
            // Matching ignores case, so wb_results and WB_RESULTS both give Results; if two
            // descriptors differed only in case, the one declared first would win.
            if (featureActivityDescriptor != null && featureActivityDescriptor.equalsIgnoreCase(activityName)) {
                return activity;
            }
        }
        // An unknown or misspelled descriptor ends here with null, so callers must handle a
        // missing feature.
        return null;
    }

    /**
     * Gets the localized default name to be displayed for users.
     *
     * @param context The context to load the string from.
     * @return The default name to display to the user for this item.
     */
    public abstract String getDefaultName(Context context, PatientContext patientContext);

    /**
     * Gets the drawable icon associated with this feature.
     *
     * @return the drawable resource ID for the icon for this feature.
     */
    public int getIcon() {
        // Constants without their own icon, such as Problems, Schedule and CareTeam, fall back to
        // this placeholder drawable.
        return R.drawable.wp_now_icon_missing;
    }

    /**
     * Gets the drawable classic icon associated with this feature.
     *
     * @return the drawable resource ID for the classic icon for this feature.
     */
    public int getClassicIcon() {
        // The same placeholder serves for classic icons; OnboardingVideo also returns it
        // explicitly.
        return R.drawable.wp_now_icon_missing;
    }

    /**
     * Whether this feature is available as a widget.
     *
     * @return True if this feature is set up as a widget.
     */
    public boolean isWidget() {
        return false;
    }

    /**
     * Whether this feature is shown as a button with the plus sign icon.
     *
     * @return True if this feature is set up to be a button with the plus sign icon.
     */
    public boolean isButtonPlus() {
        return false;
    }

    /**
     * Given this enumeration value, return the list of possible alert types associated with this feature.
     *
     * @return a list containing 0 or more alert types associated with this feature,
     * or null if none is associated.
     */
    public List<IPEAlert.PEAlertType> getAlertTypes() {
        // The default is null, not an empty list; Results is the only constant that overrides
        // either alert method, so callers must check for null before iterating.
        return null;
    }

    /**
     * Given this enumeration value, return the list of encounter-specific alert types associated with this feature.
     *
     * @return a list containing 0 or more of the encounter-specific alert types associated with this feature,
     * or null if none is associated.
     */
    public List<IPEAlert.PEAlertType> getEncounterSpecificAlertTypes() {
        return null;
    }

    /**
     * Given this enumeration value, return the navigation type used when switching to this feature.
     *
     * @return A {@link NavigationType} value indicating what type of navigation to use when switching to this view.
     */
    public NavigationType getNavigationType() {
        return NavigationType.NEW_WORKFLOW;
    }

    /**
     * Gets the fragment that launches this feature.
     *
     * @param context    The patient context associated with this request.
     * @param encounter  The encounter context associated with this request.
     * @param activity   The activity that is launching this feature.
     * @param title      The title to display for this feature, if applicable.
     * @return Returns the fragment to add to the current activity, or null if there is none.
     */
    public Fragment getLaunchFragment(PatientContext context, EncounterContext encounter, Context activity, String title) {
        // Custom is the only constant that keeps this null default; it is launched through
        // launchDeepLinkActivity instead.
        return null;
    }

    /**
     * Launches a deep link associated with this activity.
     *
     * @param activity The activity that is launching this feature.
     * @param person   The person context associated with this request.
     * @param launchUri The deep link URL to open.
     * @param orgId    The id of the organization the deep link belongs to, if any.
     */
    public void launchDeepLinkActivity(Context activity,
                                       Person person,
                                       String launchUri,
                                       String orgId) {
    }

    /**
     * Given this enum value, this function returns whether or not the user has permission
     * to view this feature within the given encounter.
     *
     * @param encounter The patient encounter for which to check permissions.
     * @return True if the feature is accessible to the user, false otherwise.
     */
    public boolean hasSecurityForEncounter(EncounterContext encounter) {
        // Every current constant overrides this method, so no constant reaches this false; a new
        // constant must override it to grant any encounter access.
        return false;
    }

    /**
     * Given this enum value, this function returns whether or not the user has permission
     * to view this feature for the given patient.
     *
     * @param context The patient context for which to check permissions.
     * @return True if the feature is accessible to the user, false otherwise.
     */
    public boolean hasSecurityForPatient(PatientContext context) {
        // Schedule inherits this false; ContinuingCare, Requests and OnboardingVideo return false
        // explicitly, and Custom returns true.
        return false;
    }
}
