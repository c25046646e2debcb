package epic.mychart.android.library.general;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.DocumentComponentAPI;
import com.brivitra.patientengagement.core.component.IH2GManageMyAccountComponentAPI;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.DeviceUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.HomePageComponentAPI;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuGroup;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuItem;

import epic.mychart.android.library.R;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.analytics.Analytics;
import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.api.shared.IWPPerson;
import epic.mychart.android.library.api.shared.WPAPIActivity;
import epic.mychart.android.library.api.springboard.WPAPIHomepage;
import epic.mychart.android.library.api.user.WPAPIUserManager;
import epic.mychart.android.library.appointments.AppointmentAfterVisitSummaryActivity;
import epic.mychart.android.library.appointments.FutureAppointmentFragment;
import epic.mychart.android.library.community.WebCommunityManageMyAccountsActivity;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.healthsummary.HealthSummaryType;
import epic.mychart.android.library.pushnotifications.NotificationData;
import epic.mychart.android.library.pushnotifications.PushNotificationUtil;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.springboard.SpringboardFeatureEntry;
import epic.mychart.android.library.testresults.TestResultDetailActivity;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.webapp.JumpTokenHelper;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static and no instance is ever used; all state lives in two static fields plus
 * the NotificationData singleton.
 */
public class DeepLinkManager
{
    /**
     * Displays the feature specified from the given deep link if possible.
     * @param context The Context creating the feature intent.
     * @param url The Uri specifying the feature to be opened.
     */
    public static void openDeepLink(final Context context, final String url) {
        // Passes no person, so handleSessionContext makes no session switch and the link opens for
        // whichever patient is already selected; no connected org id is passed either.
        handleDeepLink(context, null, url, null);
    }

    /**
     * Available is set only by parseDeepLink after a link carrying orgid and wprid parses;
     * resetDeepLinkState sets it back to Unavailable.
     */
    public enum EpicMyChartDeepLinkStatus {
        Unavailable,
        Available
    }

    /**
     * The status representing the feature specified for the deep link.
     * Always returns Unavailable if the org id, WPRID or feature
     * aren't found in the notification data.
     */
    public static EpicMyChartDeepLinkStatus getDeepLinkStatus() {
        // Even when the stored flag is Available, a cleared or partly filled NotificationData
        // makes this return Unavailable, so the flag and the singleton must agree for a pending
        // link to launch.
        if (StringUtil.isNullOrEmpty(NotificationData.getInstance().getOrgId())) {
            return EpicMyChartDeepLinkStatus.Unavailable;
        }

        if (StringUtil.isNullOrEmpty(NotificationData.getInstance().getWprId())) {
            return EpicMyChartDeepLinkStatus.Unavailable;
        }

        if (StringUtil.isNullOrEmpty(NotificationData.getInstance().getFeature())) {
            return EpicMyChartDeepLinkStatus.Unavailable;
        }

        return deepLinkStatus;
    }

    public static boolean isDeepLinkSupported(@NonNull String deepLinkUri) {
        BaseFeatureType deepLinkBaseFeature = getBaseFeatureType(deepLinkUri);
        return (deepLinkBaseFeature != null);
    }

    public enum DeepLinkLaunchResult {
        LaunchSuccess,
        LaunchFailedUnknown,
        LaunchFailedUnsupported,
        LaunchFailedNoSecurity,
        LaunchFailedBadUrl,
        LaunchFailedPatientNotCurrent,
        LaunchFailedPatientNotFound,
        LaunchFailedUnable
    }

    /**
     * Interface for responding to deep links. Returning true in onDeepLinkInvoked() means
     * that MyChart will not continue processing the link.
     */
    public interface DeepLinkListener {
        /**
         * On the URL paths the map holds just a url key; on the pending path it is the full stored
         * parameter map. Every launch path calls the listener before doing any other work.
         */
        boolean onDeepLinkInvoked(Map<String, String> parameters);
    }

    /**
     * Parses the passed in deepLinkUri and sets up the NotificationData's deep link state information.
     * @param deepLinkUri The full Uri of the feature being requested.
     */
    private static void parseDeepLink(@NonNull final String deepLinkUri)
    {
        // Clearing first means that every early return below leaves the status Unavailable and
        // NotificationData empty, so a malformed link never leaves an older link's data behind.
        resetDeepLinkState();

        String feature = getPathAfterPrefix(deepLinkUri, "epicmychart://");

        if (feature == null) {
            return;
        }

        // A path not in the DeepLinkType table yields null unless the generic jump fallback
        // applies, and a null type drops the link.
        BaseFeatureType type = getFeatureTypeForPath(feature);

        if (type == null) {
            return;
        }

        // Extract the parameters in a map
        Uri uri = Uri.parse(deepLinkUri);
        // Keys are lowercased so that OrgId and ORGID both satisfy the checks below; if two keys
        // differ only in case the later one overwrites the earlier, and getQueryParameter returns
        // only the first value of a repeated key.
        Set<String> params = uri.getQueryParameterNames();
        Map<String, String> paramsMap = new HashMap<>();
        for (String key : params)
        {
            paramsMap.put(key.toLowerCase(), uri.getQueryParameter(key));
        }

        // Both orgid and wprid must be present; a key that is present with an empty value still
        // passes this check.
        if (!paramsMap.containsKey("orgid")) {
            return;
        }

        if (!paramsMap.containsKey("wprid")) {
            return;
        }

        // Save off the received parameters in the notification data dictionary
        paramsMap.put("feature", feature);
        paramsMap.put("url", uri.toString()); // Save off the full URL
        NotificationData.getInstance().setParameters(paramsMap);
        NotificationData.getInstance().setOrgId(paramsMap.get("orgid"));
        // The only place that sets Available.
        deepLinkStatus = EpicMyChartDeepLinkStatus.Available;
    }

    /**
     * Returns true if a Deep link is available else returns false.
     */
    public static boolean hasAvailableDeepLink() {
        // The pending URL is cleared before it is parsed, so it is parsed at most once; later
        // calls skip parsing and report whatever status the last parse or reset left.
        String fullDeepUriStr = NotificationData.getInstance().getPendingDeepLinkUrl();
        if (!StringUtil.isNullOrEmpty(fullDeepUriStr)) {
            NotificationData.getInstance().clearPendingDeepLinkUrl();
            DeepLinkManager.parseDeepLink(fullDeepUriStr);
        }
        return (DeepLinkManager.getDeepLinkStatus() == EpicMyChartDeepLinkStatus.Available);
    }

    /**
     * Once cleared, every launch path proceeds without a listener veto.
     */
    public static void clearDeepLinkListener() {
        deepLinkListener = null;
    }

    /**
     * Provides an intent that can be used to launch a given feature from a deep link/app link.
     * @param context The Context object creating the intent necessary to launch the Activity.
     * @param type The BaseFeatureType of the requested functionality.
     * @return If successful, an Intent that will launch the requested feature, null otherwise.
     */
    @Nullable
    private static Intent createIntentForFeature(@NonNull final Context context, @Nullable BaseFeatureType type) {

        if (type == null) {
            return null;
        }
        Intent intent;

        // Create the Intent that will launch the appropriate activity for the deep link
        switch (type) {
            // Each case reads its identifier from NotificationData, so this method must run before
            // resetDeepLinkState clears it; an empty identifier falls back to the matching list
            // screen.
            case TEST_RESULTS_DETAIL:
                final String detailId = NotificationData.getInstance().getDetailId();

                // If no detail ID provided to get the details, launch test results list
                if (StringUtil.isNullOrEmpty(detailId)) {
                    intent = new Intent(context, BaseFeatureType.TEST_RESULTS_LIST.getActivityClass());
                } else {
                    // Uses the index of the currently selected patient, which
                    // checkPendingLaunchPrerequisites has already switched to the patient named by
                    // wprid.
                    intent = TestResultDetailActivity.createIntent(context, Session.getCurrentPatientAccess().getPatientIndex(), detailId);
                }
                break;

            case MESSAGE_DETAIL:
                String messageId = NotificationData.getInstance().getDetailId();

                // If no msg id provided to get details, launch the messages list
                if (StringUtil.isNullOrEmpty(messageId)) {
                    intent = createIntentForUrl(context, buildEpicHttpUrl("messages", null));
                } else {
                    HashMap<String, String> extraParams = new HashMap<>();
                    extraParams.put("messageid", messageId);
                    extraParams.put("isencrypted", Boolean.toString(false));

                    final String messageDetailUrl = buildEpicHttpUrl("messagedetail", extraParams);
                    intent = createIntentForUrl(context, messageDetailUrl);
                }
                break;
            case WEB_SCHEDULE_APPOINTMENT:
                String appointmentTicketId = NotificationData.getInstance().getDetailId();

                if (StringUtil.isNullOrEmpty(appointmentTicketId)) {
                    String popUrl = buildEpicHttpUrl("scheduling", null);
                    intent = createIntentForUrl(context, popUrl);
                } else {
                    HashMap<String, String> extraParams = new HashMap<>();
                    extraParams.put("workflow", "ticket");
                    extraParams.put("tktId", appointmentTicketId);
                    final String appointmentDetailUrl = buildEpicHttpUrl("scheduling", extraParams);
                    intent = createIntentForUrl(context, appointmentDetailUrl);
                }
                break;
            case FUTURE_APPOINTMENT:
                final String apptId = NotificationData.getInstance().getDetailId();

                if (StringUtil.isNullOrEmpty(apptId)) {
                    intent = new Intent(context, BaseFeatureType.APPOINTMENTS_LIST.getActivityClass());
                } else {
                    intent = FutureAppointmentFragment.createFutureAppointmentIntent(
                            context,
                            apptId,
                            false,
                            null,
                            null,
                            false);
                }
                break;
            case PAST_APPOINTMENT:
                final String pastApptId = NotificationData.getInstance().getDetailId();

                if (StringUtil.isNullOrEmpty(pastApptId)) {
                    intent = new Intent(context, BaseFeatureType.APPOINTMENTS_LIST.getActivityClass());
                } else {
                    intent = AppointmentAfterVisitSummaryActivity.createIntent(context, pastApptId);
                }
                break;
            case HEALTH_SUMMARY:
                // The tab chosen by addHealthSummaryTab depends on the stored feature string, not
                // on the type.
                intent = new Intent(context, type.getActivityClass());
                addHealthSummaryTab(intent);
                break;
            case TODO:
                String toDoId = NotificationData.getInstance().getParameter("ltkid");
                String toDoChildId = NotificationData.getInstance().getParameter("ltkinst");
                String overdueCount = NotificationData.getInstance().getParameter("overdue");
                boolean fromChangesView = StringUtils.equalsNullable(NotificationData.getInstance().getFeature(), "todochanges") || StringUtils.equalsNullable(NotificationData.getInstance().getFeature(), "todo/changes");

                DocumentComponentAPI documentCompApi = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
                if (documentCompApi != null) {
                    // Branch order: the changes view with neither id opens the document fragment,
                    // both ids open that one task's web page, an overdue count alone opens the
                    // paged fragment, and anything else, e.g. ltkid without ltkinst, falls back to
                    // the springboard intent.
                    if (fromChangesView && StringUtil.isNullOrEmpty(toDoId) && StringUtil.isNullOrEmpty(toDoChildId)) {
                        intent = ComponentActivity.createIntent(context, documentCompApi.getDocumentFragment(SessionStore.getInstance().getPatientContext(Session.getWebServer(), Session.getUser(), Session.getPatient()), context, true));
                    } else if (!StringUtil.isNullOrEmpty(toDoId) && !StringUtil.isNullOrEmpty(toDoChildId)) {
                        intent = ComponentActivity.createIntent(context, documentCompApi.getWebPageFragment(SessionStore.getInstance().getPatientContext(Session.getWebServer(), Session.getUser(), Session.getPatient()), context, toDoId, toDoChildId));
                    } else if (!StringUtil.isNullOrEmpty(overdueCount)) {
                        intent = ComponentActivity.createIntent(context, documentCompApi.getPagedFragment(SessionStore.getInstance().getPatientContext(Session.getWebServer(), Session.getUser(), Session.getPatient()), context));
                    } else {
                        intent = SpringboardFeatureEntry.getFeatureIntent(context, type);
                    }
                } else {
                    intent = SpringboardFeatureEntry.getFeatureIntent(context, type);
                }

                break;
            case COMMUNITY_MANAGE:
                String communityId = NotificationData.getInstance().getFeature();
                if (communityId.equals("communitylinked")) {
                    intent = WebCommunityManageMyAccountsActivity.createIntent(context, IH2GManageMyAccountComponentAPI.CommunityUpdateContext.MANAGEMYACCOUNT);
                } else {
                    intent = SpringboardFeatureEntry.getFeatureIntent(context, type);
                }
                break;
            case MYCHART_NOW_HOME:
                // Starts as null so the fallback below can tell whether the component produced an
                // intent; the break inside the inner if leaves the switch as soon as one is built.
                intent = null;
                IMyChartNowComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
                if (component != null) {
                    String activityUrl = component.buildMyChartNowUrl(NotificationData.getInstance().getParameters());
                    if (!StringUtils.isBlankText(activityUrl)) {
                        intent = ComponentActivity.createIntent(context, component.getActivityFragment(SessionStore.getInstance().getPatientContext(Session.getWebServer(), Session.getUser(), Session.getPatient()), activityUrl, false));
                        break;
                    }
                }
                if (intent == null) {
                    // Without a usable component URL, the springboard entry is used only when the
                    // home page component grants overlay access to the current user context;
                    // otherwise the main activity intent is returned.
                    IHomePageComponentAPI homePageAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
                    UserContext userContext = SessionStore.getInstance().getUserContext(Session.getWebServer(), Session.getUser());
                    if(userContext != null && homePageAPI != null && homePageAPI.checkOverlayAccess(userContext) == ComponentAccessResult.ACCESS_ALLOWED) {
                        intent = SpringboardFeatureEntry.getFeatureIntent(context, type);
                    } else {
                        intent = MyChartManager.getMainActivityIntentInternal(context);
                    }
                }
                break;
            case ECHECKIN:
                String todaysEnc = NotificationData.getInstance().getDetailId();
                if (StringUtil.isNullOrEmpty(todaysEnc)) {
                    // With no encounter id the link goes to the appointments screen through the
                    // URL path, so the listener may still claim it.
                    intent = createIntentForUrl(context, "epichttp://appointments");
                } else {
                    String echeckinUrl = WPAPIActivity.ECheckIn(todaysEnc, true);
                    intent = createIntentForUrl(context, echeckinUrl);
                }
                break;
            default:
                // Every other type uses the generic springboard intent and ignores any stored
                // detail id.
                intent = SpringboardFeatureEntry.getFeatureIntent(context, type);
                break;
        }

        return intent;
    }


    /**
     * Appends the query parameter and value to the passed in url string
     * @param url The URL being appended to.
     * @param name The Query Parameter Key
     * @param value The Query Parameter Value
     * @return The new URL
     */
    public static String appendQueryParameter(@NonNull String url, @NonNull String name, @NonNull String value)
    {
        // An empty name or value leaves url unchanged, so buildEpicHttpUrl drops entries with
        // empty values. Only the value is percent-encoded; the name is appended as given.
        if (name.isEmpty() || value.isEmpty()) {
            return url;
        }

        // For example, name q with value a b gives q=a%20b.
        String param = name + "=" + Uri.encode(value);
        StringBuilder sb = new StringBuilder();

        // Any ? already in url switches to the & separator, so messages becomes messages?x=1 and
        // then messages?x=1&y=2.
        if (!url.contains("?"))
        {
            sb.append(url).append("?").append(param);
            return sb.toString();
        }

        return sb.append(url).append("&").append(param).toString();
    }

    /**
     * Compiles the passed in parameters and url string into a new url.
     * @param url The URL being broken down into parameters
     * @param extraParams A map of key value pairs for Query parameters
     * @return The new url
     */
    public static String buildEpicHttpUrl(@NonNull String url, @Nullable HashMap<String, String> extraParams)
    {
        if (extraParams == null) {
            return "epichttp://" + url;
        }

        // Parameters are appended to the bare path before the scheme is added, so the ? check in
        // appendQueryParameter sees only the path; map iteration order decides the parameter
        // order.
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            url = appendQueryParameter(url, key.toString(), value.toString());
        }

        url = "epichttp://" + url;
        return url;
    }

    /**
     * Adds the tab parameter to the given healthSummaryIntent based on the deep link notification mode field.
     * @param healthSummaryIntent The intent which we append the Tab query parameter to.
     * @return The passed in Health Summary Intent for easy chaining.
     */
    private static Intent addHealthSummaryTab(Intent healthSummaryIntent) {
        // Matches the stored feature exactly: immunizations and healthissues choose a tab, while
        // snapshot or clinical/immunizations open the default tab. The feature is non-null here
        // because the prerequisite check in launchPendingDeepLink rejects an empty feature.
        if (NotificationData.getInstance().getFeature().equals("immunizations")) {
            healthSummaryIntent.putParcelableArrayListExtra("queryparameters", new ArrayList<Parameter>() {{
                add(new Parameter("tab", "immunizations"));
            }});
        } else if (NotificationData.getInstance().getFeature().equals("healthissues")) {
            healthSummaryIntent.putParcelableArrayListExtra("queryparameters", new ArrayList<Parameter>() {{
                add(new Parameter("tab", "healthissues"));
            }});
        }
        return healthSummaryIntent;
    }

    /**
     * Returns an intent for the passed in Url
     * @param url The url string used to create the intent
     * @return Requested Intent or null.
     */
    @Nullable
    public static Intent getIntentForUrl(final String url, Context context) {
        // Blank input returns null before the listener is asked.
        if (StringUtils.isBlankText(url)) {
            return null;
        }

        // A listener that returns true claims the link and null is returned, so callers see the
        // same result for a claimed link as for a denied one.
        DeepLinkManager.DeepLinkListener listener = DeepLinkManager.getDeepLinkListener();
        if (listener != null) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("url", url);
            if (listener.onDeepLinkInvoked(Collections.unmodifiableMap(parameters))) {
                return null;
            }
        }

        // Check security access
        Intent intent = null;
        String normalizedUrl = DeepLinkManager.normalizeUrl(url);
        // Access is checked for the current person; any result other than ACCESS_ALLOWED yields
        // null without a message.
        if (DeepLinkManager.getAccessResult(normalizedUrl, Session.getCurrentPerson()) == WPAccessResult.ACCESS_ALLOWED) {
            BaseFeatureType type = getBaseFeatureType(normalizedUrl);
            intent = createIntent(context, type, normalizedUrl, null);
            if (intent != null) {
                // type is non-null here because getAccessResult returns ACCESS_ALLOWED only for a
                // non-null type, and createIntent returns null for a null type.
                type.modifyIntent(intent, context);
            }
        }
        return intent;
    }

    /**
     * Checks run in a fixed order and the first failure wins: blank link, not fully signed in,
     * unknown type, UNSUPPORTED, and then either the menu lookup for GENERIC_MO_JUMP or server
     * support, security and the feature flag for the given person.
     */
    public static WPAccessResult getAccessResult(String link, final IWPPerson person)
    {
        if (StringUtils.isBlankText(link)) {
            return WPAccessResult.UNKNOWN_ERROR;
        }

        if (WPAPIUserManager.getAuthenticationStatus() != WPAPIUserManager.AuthenticationStatus.FULLY_AUTHENTICATED) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }

        String normalizedLink = DeepLinkManager.normalizeUrl(link);
        BaseFeatureType type = getBaseFeatureType(normalizedLink);

        if (type == null) {
            return WPAccessResult.UNKNOWN_ERROR;
        }

        // UNSUPPORTED maps to MISSING_SERVER_UPDATE here, but launchFeature reports it as
        // LaunchFailedUnsupported.
        if (type == BaseFeatureType.UNSUPPORTED) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }

        // A generic jump link is allowed only when it matches a home page menu item for the
        // person's account.
        if (type == BaseFeatureType.GENERIC_MO_JUMP) {
            WPAccessResult accessResult = WPAPIHomepage.accessResultForHomepage();

            if (accessResult != WPAccessResult.ACCESS_ALLOWED) {
                return accessResult;
            }

            else if (!Session.getWebServer().areMenusLoaded()) {
                return WPAccessResult.MENUS_NOT_LOADED;
            }

            // Static menus are keyed by account id. A missing or empty map is reported as menus
            // not loaded, while a missing entry for this account is an unknown error.
            Map<String, MenuGroup[]> menuGroupMap = HomePageComponentAPI.getStaticMenus();
            if (menuGroupMap == null || menuGroupMap.size() == 0) {
                return WPAccessResult.MENUS_NOT_LOADED;
            }

            MenuGroup[] menuGroups = menuGroupMap.get(person.getAccountId());
            if (menuGroups == null || menuGroups.length == 0) {
                return WPAccessResult.UNKNOWN_ERROR;
            }
            
            for (MenuGroup menuGroup : menuGroups)
            {
                for (MenuItem item : menuGroup.getMenuItems()) {
                    if (Uri.decode(item.getLaunchUri()).equalsIgnoreCase(normalizedLink)) {
                        return WPAccessResult.ACCESS_ALLOWED;
                    }
                }
            }

            return WPAccessResult.UNKNOWN_ERROR;
        }

        else if (!type.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }

        else if (!type.isSecurityEnabled(person)) {
            return WPAccessResult.MISSING_SECURITY;
        }

        else if (!type.isFeatureEnabled(person)) {
            return WPAccessResult.UNKNOWN_ERROR;
        }

        return WPAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Determines if the user has the ability to access the passed in BaseFeatureType
     * and launches the requested feature
     * @param context The context used for retrieving access
     * @param type The BaseFeatureType being launched
     * @param intentForFeature The intent which will launch the requested features
     * @return A DeepLinkLaunchResult status result describing the status result of the launch attempt.
     */
    private static DeepLinkLaunchResult launchFeature(final Context context, @Nullable final BaseFeatureType type, final Intent intentForFeature) {

        // Checks run in order: null type, UNSUPPORTED, the LOGOUT and external payment special
        // cases, then security, server support and the feature flag, and finally a null intent.
        if (type == null) {
            return DeepLinkLaunchResult.LaunchFailedUnknown;
        }

        if (type == BaseFeatureType.UNSUPPORTED) {
            return DeepLinkLaunchResult.LaunchFailedUnsupported;
        }

        if(type == BaseFeatureType.LOGOUT){
            // LOGOUT skips the security and server checks; the intent is read only for its query
            // parameters and is never started.
            ArrayList<Parameter> queryParams = intentForFeature == null ? null : intentForFeature.<Parameter>getParcelableArrayListExtra("queryparameters");
            for(Parameter param: queryParams == null ? new ArrayList<Parameter>() : queryParams){
                // A contactverification parameter shows an alert and logs out when it is tapped or
                // dismissed, or after 10000 ms if neither happens; each dialog callback removes
                // the pending timer.
                if("contactverification".equals(param.getName())){
                    // new Handler() binds to the calling thread's Looper, so this code must run on
                    // a thread that has one.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppModeUtil.logout(context,false, false);
                        }
                    }, 10000);
                    AlertDialogHelper.showAlertDialog(context, "", context.getResources().getString(R.string.wp_alert_max_two_factor_attempts_message), null,new AlertDialogHelper.DialogDismissListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppModeUtil.logout(context,false, false);
                            handler.removeCallbacksAndMessages(null);
                        }
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            AppModeUtil.logout(context,false, false);
                            handler.removeCallbacksAndMessages(null);
                        }
                    });
                    return DeepLinkLaunchResult.LaunchSuccess;
                }
            }
            // Without that parameter, logout is immediate and success is reported.
            AppModeUtil.logout(context,false, false);
            return DeepLinkLaunchResult.LaunchSuccess;
        }

        if (type == BaseFeatureType.EXTERNAL_PAYMENT_WINDOW) {
            // The payment intent only carries parameters and is never started itself.
            final ArrayList<Parameter> parameters = intentForFeature.getParcelableArrayListExtra("queryparameters");
            String epUrl = "";
            if (parameters == null) {
                return DeepLinkLaunchResult.LaunchFailedUnknown;
            } else {
                for (Parameter param : parameters) {
                    // The first parameter named eppurl, in any case, whose non-blank value
                    // contains http in any case wins, e.g. EPPURL with a value starting https; if
                    // none qualifies, LaunchFailedUnknown is returned.
                    if (param != null && "eppurl".equalsIgnoreCase(param.getName()) && !StringUtils.isBlankText(param.getValue()) && param.getValue().toLowerCase().contains("http")) {
                        epUrl = param.getValue();
                        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                        IPETheme epicTheme = SessionStore.getTheme();
                        if (epicTheme != null) {
                            // The bar tint colour of the current theme becomes the tab's
                            // navigation bar colour; with no theme the default colour scheme is
                            // kept.
                            int navigationBarColor = epicTheme.getBrandedColor(context, IPETheme.BrandedColor.BAR_TINT_COLOR);
                            CustomTabColorSchemeParams schemeParams = new CustomTabColorSchemeParams.Builder()
                                    .setNavigationBarColor(navigationBarColor)
                                    .build();
                            intentBuilder.setDefaultColorSchemeParams(schemeParams);
                        }
                        intentBuilder.setShowTitle(false);
                        intentBuilder.setInstantAppsEnabled(false);
                        intentBuilder.setUrlBarHidingEnabled(true);
                        CustomTabsIntent customTabsIntent = intentBuilder.build();
                        DeviceUtils.setInitialized(true);
                        Analytics.onExternalBrowserLaunch();
                        Uri myCharturl = Uri.parse(epUrl);
                        // setFlags replaces any flags already on the Custom Tabs intent, then
                        // CLEAR_TOP is added alongside NO_HISTORY.
                        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        customTabsIntent.intent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_STAR_BUTTON", true);
                        customTabsIntent.intent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_DOWNLOAD_BUTTON", true);
                        customTabsIntent.launchUrl(context, myCharturl);
                        return DeepLinkLaunchResult.LaunchSuccess;
                    }
                }
            }
            return DeepLinkLaunchResult.LaunchFailedUnknown;
        }

        // Security is checked before server support, so a feature that fails both reports
        // LaunchFailedNoSecurity.
        if (!type.isSecurityEnabled()) {
            return DeepLinkLaunchResult.LaunchFailedNoSecurity;
        }

        if (!type.isServerSupported()) {
            return DeepLinkLaunchResult.LaunchFailedUnsupported;
        }

        if (!type.isFeatureEnabled()) {
            return DeepLinkLaunchResult.LaunchFailedUnable;
        }

        // A null intent, for example when the listener claimed a message URL inside
        // createIntentForFeature, is reported as LaunchFailedUnknown.
        if (intentForFeature == null) {
            return DeepLinkLaunchResult.LaunchFailedUnknown;
        }

        // modifyIntent runs after every check and just before startActivity, on each path that
        // starts an activity.
        type.modifyIntent(intentForFeature, context);
        context.startActivity(intentForFeature);
        return DeepLinkLaunchResult.LaunchSuccess;
    }

    /**
     * Launches requested deep link if possible, after checking for a valid access result using launchFeature().
     * @param context The context used to launch the feature.
     * @param deepLinkUri The deep link being launched.
     * @param h2gOrgId The optional connected org id passed on to the feature.
     * @return A Deep Link Launch Result status describing the result of the launch attempt.
     */
    public static DeepLinkLaunchResult launchDeepLinkUrl(@NonNull final Context context, @NonNull final String deepLinkUri, @Nullable final String h2gOrgId) {

        // The listener sees only the raw URL; returning true ends processing with LaunchSuccess
        // and no intent is built.
        DeepLinkListener deepLinkListener = DeepLinkManager.getDeepLinkListener();

        boolean handled = false;
        if (deepLinkListener != null) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("url", deepLinkUri);
            handled = deepLinkListener.onDeepLinkInvoked(Collections.unmodifiableMap(parameters));
        }
        if (handled) {
            return DeepLinkLaunchResult.LaunchSuccess;
        }

        BaseFeatureType type = getBaseFeatureType(deepLinkUri);
        final Intent intentForFeature = createIntent(context, type, deepLinkUri, h2gOrgId);
        return launchFeature(context, type, intentForFeature);
    }

    /**
     * Checks to see if a deep link notification is available and a current patient.
     * @param context The context to be used when selecting a new patient
     * @param shouldSelectPatient If true and the WPRID isn't a current patient, will select the patient
     * @return Null if the link can be launched, LaunchSuccess if the listener handled it,
     * an DeepLinkLaunchResult describing the error otherwise.
     */
    private static DeepLinkLaunchResult checkPendingLaunchPrerequisites(@NonNull final Context context, final boolean shouldSelectPatient) {
        // Unlike the URL paths, the listener here gets the full stored parameter map, including
        // feature and url.
        DeepLinkListener deepLinkListener = DeepLinkManager.getDeepLinkListener();
        if (deepLinkListener != null && deepLinkListener.onDeepLinkInvoked(DeepLinkManager.getDeepLinkParameters())) {
            return DeepLinkLaunchResult.LaunchSuccess;
        }
        // The stored org must match the current org; both failures count as a bad URL.
        if (StringUtil.isNullOrEmpty(NotificationData.getInstance().getFeature())) {
            return DeepLinkLaunchResult.LaunchFailedBadUrl;
        } else if (!PushNotificationUtil.isCurrentOrgMatch()) {
            return DeepLinkLaunchResult.LaunchFailedBadUrl;
        }

        String wprId = NotificationData.getInstance().getWprId();
        if (StringUtil.isNullOrEmpty(wprId)) {
            return DeepLinkLaunchResult.LaunchFailedBadUrl;
        }

        // When the caller does not allow switching, a wprid outside the current account stops here
        // instead of selecting another patient.
        if (!shouldSelectPatient && !PushNotificationUtil.isWprIdForAccount()) {
            return DeepLinkLaunchResult.LaunchFailedPatientNotCurrent;
        }

        // Now ensure that wpr id is the currently selected patient.
        if (!selectPatient(context, wprId)) {
            // Must find a patient access for the wprId.
            return DeepLinkLaunchResult.LaunchFailedPatientNotFound;
        }

        // null means that every prerequisite passed and the patient named by wprid is now
        // selected.
        return null;
    }

    /**
     * Launches the pending deep link stored in the notification data, if there is one.
     * @param context The context used to select the patient and launch the feature
     * @param shouldSelectPatient If true and the WPRID isn't a current patient, will select the patient
     * @return A Deep Link Launch Result status describing the result of the launch attempt.
     */
    public static DeepLinkLaunchResult launchPendingDeepLink(@NonNull final Context context, final boolean shouldSelectPatient) {
        // Consumes any pending URL through hasAvailableDeepLink; if nothing parsed, the result is
        // LaunchFailedUnknown.
        if (!hasAvailableDeepLink()) {
            return DeepLinkLaunchResult.LaunchFailedUnknown;
        }

        // The feature is read before the checks, because both the failure branch and the success
        // branch reset the stored state.
        String feature = NotificationData.getInstance().getFeature();
        DeepLinkLaunchResult prerequisiteResult = checkPendingLaunchPrerequisites(context, shouldSelectPatient);
        // Any non-null result, including a listener claim reported as LaunchSuccess, clears the
        // stored link so it is not launched again.
        if (prerequisiteResult != null) {
            resetDeepLinkState();
            return prerequisiteResult;
        }

        BaseFeatureType type = getFeatureTypeForPath(feature);
        // The intent is built before resetDeepLinkState because createIntentForFeature reads the
        // detail id, parameters and feature from NotificationData, which the reset clears.
        Intent intentForFeature = createIntentForFeature(context, type);
        resetDeepLinkState();
        // Marking happens after the clear and before the launch, so the link counts as handled
        // even when launchFeature then fails.
        NotificationData.getInstance().markDeepLinkHandled();
        return launchFeature(context, type, intentForFeature);
    }

    /**
     * Provides a user-friendly error message corresponding to a DeepLinkLaunchResult result.
     * @param context The context used to retrieve localized strings from resources
     * @param reason The reason for the failure.
     * @return A localized message describing the failure.
     */
    public static String getLaunchFailureMessage(@NonNull final Context context, final DeepLinkLaunchResult reason) {

        // Starts empty; results without a case, such as LaunchFailedBadUrl or the patient
        // failures, return an empty string, and handleDeepLink shows no alert for them.
        String message = "";
        switch (reason) {
            case LaunchFailedNoSecurity:
                message = context.getString(R.string.wp_deeplink_nosecurity);
                break;
            case LaunchFailedUnknown:
            case LaunchFailedUnsupported:
            case LaunchFailedUnable:
                message = context.getString(R.string.wp_deeplink_notsupported);
                break;
        }
        return message;
    }

    /**
     * Takes a string representation of a URL and makes sure that it is OK to look in the feature table for it.
     * Links with a custom scheme other than http:// or https:// are changed to epichttp:// here so they can be
     * turned into a base feature type.
     *
     * @param url The unchecked url
     * @return The same URL with a standard scheme.
     */
    public static String normalizeUrl(String url)
    {
        if (!url.startsWith("http://") && !url.startsWith("https://") && url.contains("://")) {
            url = "epichttp://" + url.substring(url.indexOf("://") + 3);
        }
        return url;
    }

    /**
     * Returns the path after the specified prefix.
     * @param url The URL from which to get the path.
     * @param prefix The prefix for which to look
     * @return The path after the prefix, or null if there was no prefix found.
     */
    public static String getPathAfterPrefix(String url, String prefix)
    {
        // The whole URL is lowercased first, so the prefix must be passed in lowercase and the
        // returned path is always lowercase.
        url = StringUtil.safeToLowerCase(url);
        int startIndex = url.indexOf(prefix);
        // The prefix must start the string; finding it later in the string still returns null.
        if (startIndex != 0) {
            // Nothing found
            return null;
        }

        String path = url.substring(startIndex + prefix.length())
                .split("\\?")[0]
                .split("\\[")[0]; // Strip off any possible query parameters or array parameters.
        return StringUtils.isBlankText(path) ? null : path;
    }

    /**
     * Resets the stored deep link state.
     */
    public static void resetDeepLinkState() {
        // Resets the flag and empties the singleton together, so getDeepLinkStatus reports
        // Unavailable afterwards.
        deepLinkStatus = EpicMyChartDeepLinkStatus.Unavailable;
        NotificationData.getInstance().clear();
    }

    /**
     * A single listener slot shared by all callers; setDeepLinkListener replaces it and
     * clearDeepLinkListener empties it.
     */
    private static DeepLinkListener deepLinkListener = null;

    /**
     * Maps link paths to feature types. getEnum scans the constants in declaration order and
     * returns the first exact match ignoring case; constants that override getBaseFeature choose
     * the feature from session state at call time.
     */
    public enum DeepLinkType {
        LAB(BaseFeatureType.TEST_RESULTS_LIST, "labs", "clinical/testresults"),
        APPOINTMENTS(BaseFeatureType.APPOINTMENTS_LIST, "appointments", "visits"),
        SCHEDULING(BaseFeatureType.SCHEDULE_APPOINTMENT, "apptmake","apptsched","scheduling"){
            @Override
            public BaseFeatureType getBaseFeature() {
                // Uses native scheduling when that feature is enabled and the web scheduling flow
                // otherwise; for the web flow createIntentForFeature builds the URL with an
                // optional ticket id.
                if (BaseFeatureType.SCHEDULE_APPOINTMENT.isFeatureEnabled()) {
                    return BaseFeatureType.SCHEDULE_APPOINTMENT;
                } else {
                    return BaseFeatureType.WEB_SCHEDULE_APPOINTMENT;
                }
            }
        },
        MEDICATIONS(BaseFeatureType.MEDICATIONS_LIST, "medslist", "clinical/medications"),
        HEALTHMAINT("healthmaint"){
            @Override
            public BaseFeatureType getBaseFeature() {
                if (Session.getWebServer().isFeatureAvailable(SupportedFeature.LAUNCH_PREVENTIVE_CARE_FOR_HEALTH_MAINT)) {
                  return BaseFeatureType.PREVENTIVE_CARE;
                } else {
                    return DeepLinkType.TODO.getBaseFeature();
                }
            }
        },
        TODO("todo", "todochanges","todo/changes"){
            @Override
            public BaseFeatureType getBaseFeature() {
                if (Session.hasFeature2017(AuthenticateResponse.Available2017Features.TODO)) {
                    return BaseFeatureType.TODO;
                } else {
                    return BaseFeatureType.HEALTH_REMINDERS_LIST;
                }
            }
        },
        TODO_CHANGE_DETAILS(BaseFeatureType.TODO_CHANGE_DETAIL, "app/todo/change"),
        TODO_LINK_TASK("linktask"){
            @Override
            public BaseFeatureType getBaseFeature() {
                return BaseFeatureType.TODO_LINK_TASK;
            }
        },
        PREVENTIVE_CARE(BaseFeatureType.PREVENTIVE_CARE, "healthadvisories"),
        HEALTH_SUMMARY(BaseFeatureType.HEALTH_SUMMARY, "snapshot", "immunizations", "healthsummary", "healthissues", "clinical/healthissues", "clinical/allergies", "clinical/immunizations"),
        QUESTIONNAIRES(BaseFeatureType.QUESTIONNAIRES, "questionnairelist", "questionnaires"),
        ASK_QUESTIONNAIRE(BaseFeatureType.ASK_QUESTIONNAIRE, "questionnaire/mychartquestionnaire/askquestionnaire", "questionnaire/mychartquestionnaire/askfromseries"),
        LEGACY_GENERAL_QUESTIONNAIRE(BaseFeatureType.LEGACY_GENERAL_QUESTIONNAIRE, "questionnaire"),
        HISTORY_QUESTIONNAIRE(BaseFeatureType.HISTORY_QUESTIONNAIRE, "histques"),
        SCREENING(BaseFeatureType.SCREENING, "screeningdetails"),
        TRACK_MY_HEALTH(BaseFeatureType.TRACK_MY_HEALTH, "pefltlst", "trackmyhealth"),
        ADD_FLOWSHEET_READINGS(BaseFeatureType.ADD_FLOWSHEET_READINGS, "pefltdtl", "addflowsheetreadings"),
        INSURANCE_LEGACY(BaseFeatureType.INSURANCE_LEGACY, "htmlinsuranceidcard"){
            @Override
            public BaseFeatureType getBaseFeature() {
                return BaseFeatureType.INSURANCE_LEGACY;
            }
        },
        ONMYWAY(BaseFeatureType.ONMYWAY, "onmyway", "scheduling/onmyway/postlogin") {
            @Override
            public BaseFeatureType getBaseFeature() {
                return BaseFeatureType.ONMYWAY;
            }
        },
        LETTERS(BaseFeatureType.LETTERS, "letters"),
        BILLING(BaseFeatureType.BILLING_ACCOUNTS_LIST, "accountsummary", "billing/summary"),
        BILLING_PAYMENT(BaseFeatureType.BILLING_PAYMENTS, "billing/payment/makepayment"),
        BILLING_AUTO_PAY_SIGNUP(BaseFeatureType.BILLING_AUTO_PAY_SIGNUP, "billing/autopay/signup"),
        BILLING_DETAILS(BaseFeatureType.BILLING_DETAILS, "billing/details"),
        PREMIUM_BILLING(BaseFeatureType.PREMIUM_BILLING, "premiumbilling", "insurance/premiumbilling", "insurance/premiumpayment/paymentlanding", "insurance/premiumautopay/start"),
        ONDEMANDTELEHEALTH(BaseFeatureType.QUICKSCHEDULE, "ondemandtelehealth", "telehealth"),
        DOCUMENT_CENTER(BaseFeatureType.DOCUMENT_CENTER, "mydocs"),
        DOCUMENT_HUB(BaseFeatureType.DOCUMENT_HUB, "documents"),
        UPCOMING_ORDERS(BaseFeatureType.UPCOMING_ORDERS, "app/upcoming-orders"),
        FUTURE_APPOINTMENT(BaseFeatureType.FUTURE_APPOINTMENT, "visitdetails", "startvideovisit"),
        SHORTCUT_PERSONALIZATION(BaseFeatureType.SHORTCUT_PERSONALIZATION, "menu/changeshortcuts"),
        PAST_APPOINTMENT(BaseFeatureType.PAST_APPOINTMENT, "visitsummary", "visitsummary/detail", "visitsummary/notes", "admissionsummary/detail","admissionsummary/notes","visits/visitdetails"),
        ECHECKIN(BaseFeatureType.ECHECKIN, "echeckin"),
        MESSAGES(BaseFeatureType.MESSAGES_LIST, "messages", "messaging"),
        LEGACY_MESSAGE_DETAIL(BaseFeatureType.LEGACY_MESSAGE_DETAIL, "legacymessagedetail"),
        MESSAGE_DETAIL(BaseFeatureType.MESSAGE_DETAIL, "messagedetail", "messaging/review", "app/communication-center/conversation"),
        ASK_QUESTION(BaseFeatureType.ASK_QUESTION, "askquestion"),
        LEGACY_GET_MEDICAL_ADVICE(BaseFeatureType.LEGACY_GET_MEDICAL_ADVICE, "legacymedadvice"),
        GET_MEDICAL_ADVICE(BaseFeatureType.GET_MEDICAL_ADVICE, "medadvice"),
        LEGACY_SEND_CUSTOMER_SERVICE_MESSAGE(BaseFeatureType.LEGACY_GET_CUSTOMER_SERVICE, "legacycustsvc"),
        SEND_CUSTOMER_SERVICE_MESSAGE(BaseFeatureType.GET_CUSTOMER_SERVICE, "custsvc", "billingcustsvc"),
        LAB_DETAIL(BaseFeatureType.TEST_RESULTS_DETAIL, "labdetail", "testresults/detail"),
        ACCOUNT_SETTINGS(BaseFeatureType.ACCOUNT_SETTINGS, "accountsettings"),
        NOTIFICATION_PREFERENCES(BaseFeatureType.NOTIFICATION_PREFERENCES, "preferences", "personalinformation"),
        PATIENT_ESTIMATES(BaseFeatureType.PATIENT_ESTIMATES, "patientestimates", "estimates"),
        PATIENT_ESTIMATES_DETAILS(BaseFeatureType.PATIENT_ESTIMATE_DETAILS, "estimates/getestimatedetails"),
        PREGNANCY_HUB_ENROLL(BaseFeatureType.PREGNANCY_HUB_ENROLL, "pregnancyhub/enroll"),
        COMMUNITY_MANAGE(BaseFeatureType.COMMUNITY_MANAGE, "communitymanage", "community/manage", "communitylinked"),
        MYCHART_NOW_HOME(BaseFeatureType.MYCHART_NOW_HOME, "mychartnowhome", "mychartnow/home"),
        SYMPTOM_CHECKER(BaseFeatureType.SYMPTOMCHECKER, "symptomchecker"),
        CARE_TEAM(BaseFeatureType.CARE_TEAM_ACTIVITY, "clinical/careteam", "careteam"),
        FDI(BaseFeatureType.FDI_LINK_ACTIVITY, "fdiredirect", "nativeandroidapp", "url"),
        CUSTOM_MODE(BaseFeatureType.CUSTOM_MODE, "custommode"),
        SHARE_EVERYWHERE(BaseFeatureType.SHARE_EVERYWHERE, "shareeverywhere"),
        E_VISIT(BaseFeatureType.EVISIT, "evisit", "evisit/index", "evisit/landingpage", "evisitredirect"),
        MOBILE_PERSONALIZE(BaseFeatureType.PERSONALIZE, "mobilepersonalize"),
        APP_PREFERENCES(BaseFeatureType.APP_PREFERENCES, "apppreferences"),
        MOBILE_ACCOUNT_SETTINGS(BaseFeatureType.MOBILE_ACCOUNT_SETTINGS, "mobileaccountsettings", "security"),
        CHANGE_PASSWORD(BaseFeatureType.CHANGE_PASSWORD, "security/changepassword"),
        PAPERLESS_STATEMENTS(BaseFeatureType.PAPERLESS_STATEMENTS, "paperless", "billing/paperless"),
        FAMILY_ACCESS(BaseFeatureType.FAMILY_ACCESS, "familyaccess", "proxies/familyaccess"),
        FINANCIAL_ASSISTANCE(BaseFeatureType.FINANCIAL_ASSISTANCE, "financialassistance", "billing/financialassistance"),
        Education(BaseFeatureType.EDUCATION, "education"),
        EDUCATION_POINT(BaseFeatureType.EDUCATION_POINT, "educationpoint"),
        TEST_APPOINTMENT_MONITORING(BaseFeatureType.TEST_APPOINTMENT_MONITORING, "internal_appointment_monitoring"),
        OPEN_ATTACHMENT(BaseFeatureType.OPEN_ATTACHMENT, "attachment"),
        COVID_STATUS(BaseFeatureType.COVID_STATUS, "covidstatus"),
        CONTACT_VERIFICATION(BaseFeatureType.CONTACT_VERIFICATION, "personalinformation/contactverification"),
        EMAIL_VERIFICATION(BaseFeatureType.EMAIL_VERIFICATION,"personalinformation/emailverification" ),
        MOBILE_VERIFICATION(BaseFeatureType.MOBILE_VERIFICATION,"personalinformation/mobileverification" ),
        LOGOUT(BaseFeatureType.LOGOUT, "logout"),
        APPOINTMENT_ARRIVAL_SETUP(BaseFeatureType.APPOINTMENT_ARRIVAL_SETUP, "appointmentarrival/setup"),
        APPOINTMENT_ARRIVAL_CHECKIN(BaseFeatureType.APPOINTMENT_ARRIVAL_CHECKIN, "appointmentarrival/checkin"),
        TIFF_ATTACHMENT(BaseFeatureType.TIFF_ATTACHMENT, "previewtiff"),
        MOBILE_APP_REVIEW(BaseFeatureType.MOBILE_APP_REVIEW, "mobileappreview"),
        EXTERNAL_PAYMENT_WINDOW(BaseFeatureType.EXTERNAL_PAYMENT_WINDOW, "nativeexternalpayment"),
        CONTINUING_CARE(BaseFeatureType.CONTINUING_CARE, "continuingcare"),
        /**
         * Has no paths, so getEnum never matches it by path and returns it only as the default.
         */
        UNSUPPORTED{
            @Override
            public BaseFeatureType getBaseFeature() {
                return BaseFeatureType.UNSUPPORTED;
            }
        };

        private final String[] _modes;
        private final BaseFeatureType _baseFeatureType;

        /**
         * A linear search over every constant and its paths; with no match it returns UNSUPPORTED,
         * never null.
         */
        public static DeepLinkType getEnum(String path)
        {
            for (DeepLinkType type : DeepLinkType.values())
            {
                for (String val : type.getValues())
                {
                    if (StringUtil.equalsIgnoreCase(val, path)) {
                        return type;
                    }
                }
            }
            return UNSUPPORTED;
        }

        /** Top level mode for this deep link. */
        public String getMode() {
            // The first listed path, or null for a constant with no paths, such as UNSUPPORTED.
            if (_modes != null && _modes.length > 0) {
                return _modes[0];
            }
            return null;
        }

        /** Array of all link values that should match to this type. */
        public String[] getValues() {
            // Returns the stored array itself, so changing it changes what getEnum matches.
            return _modes;
        }

        public BaseFeatureType getBaseFeature() {
            return _baseFeatureType;
        }

        /**
         * baseFeature may be null for constants that override getBaseFeature; the base
         * getBaseFeature returns it unchanged.
         */
        DeepLinkType(@Nullable BaseFeatureType baseFeature, String... modes) {
            _baseFeatureType = baseFeature;
            _modes = modes;
        }

        // Used by types that resolve their feature in an overridden getBaseFeature().
        DeepLinkType(String... modes) {
            this(null, modes);
        }
    }

    /**
     * Set to Available only by parseDeepLink; resetDeepLinkState sets it back to Unavailable.
     */
    private static EpicMyChartDeepLinkStatus deepLinkStatus = EpicMyChartDeepLinkStatus.Unavailable;

    /**
     * Switches the session to the given person first, so that the access and feature checks in
     * launchDeepLinkUrl apply to that person; with a null person the current session stays.
     */
    public static void handleDeepLink(Context context, @Nullable Person person, String url, String h2gOrgId) {
        DeepLinkManager.handleSessionContext(context, person);

        DeepLinkManager.DeepLinkLaunchResult result = DeepLinkManager.launchDeepLinkUrl(context, url, h2gOrgId);
        // Failures that have a message show an error alert with the generic failure title; the
        // others, such as LaunchFailedBadUrl, show nothing.
        if (result != DeepLinkManager.DeepLinkLaunchResult.LaunchSuccess) {
            String errorMessage = DeepLinkManager.getLaunchFailureMessage(context, result);
            if (!StringUtil.isNullOrEmpty(errorMessage)) {
                AlertDialogHelper.showErrorAlert(context, context.getString(R.string.wp_generic_failure_title), errorMessage);
            }
        }
    }

    /**
     * Setter for the deep link callback.
     * @param listener The listener that will be called if a deep link is opened.
     */
    public static void setDeepLinkListener(final DeepLinkListener listener) {
        // Replaces any earlier listener; only one is kept at a time.
        deepLinkListener = listener;
    }

    /**
     * Adds any query parameters in the URL to an intent for it.
     * @param url The URL with query parameters.
     * @param intent The intent to which the parameters will be added.
     */
    private static void addQueryParametersToIntent(final String url, final Intent intent, final BaseFeatureType type, String h2gOrgId) {
        final Uri uri = Uri.parse(url);
        ArrayList<Parameter> queryParameters = new ArrayList<>();
        if (uri != null) {
            for (String key : uri.getQueryParameterNames()) {
                if ("remoteOrgID".equalsIgnoreCase(key)) {
                    // remoteOrgID overrides the h2gOrgId passed in, and the value is added as
                    // h2g_org_id at the end.
                    h2gOrgId = uri.getQueryParameter(key);
                } else if ("id".equalsIgnoreCase(key) && type.equals(BaseFeatureType.MESSAGE_DETAIL)) {
                    queryParameters.add(new Parameter("MyChartWebViewFragment.KEY_LAUNCH_H2G_FROM_LOCAL_ORG", "1"));
                    queryParameters.add(new Parameter(key, uri.getQueryParameter(key)));
                } else {
                    queryParameters.add(new Parameter(key, uri.getQueryParameter(key)));
                }
            }
        }
        // The tab is chosen from substrings of the whole lowercased URL, checking immunizations,
        // then allergies, then healthissues, so clinical/immunizations picks the immunizations
        // tab.
        if (type == BaseFeatureType.HEALTH_SUMMARY) {
            if (StringUtil.safeToLowerCase(url).contains("immunizations")) {
                queryParameters.add(new Parameter("tab", HealthSummaryType.Immunizations.getURLQueryParameter()));
            } else if (StringUtil.safeToLowerCase(url).contains("allergies")) {
                queryParameters.add(new Parameter("tab", HealthSummaryType.Allergies.getURLQueryParameter()));
            } else if (StringUtil.safeToLowerCase(url).contains("healthissues")) {
                queryParameters.add(new Parameter("tab", HealthSummaryType.HealthIssues.getURLQueryParameter()));
            }
        }
        if (StringUtil.safeToLowerCase(url).startsWith("epichttp://todo/changes")) {
            queryParameters.add(new Parameter("tab", "changes"));
        }
        // Marks the intent through the appointment fragment helper instead of adding a query
        // parameter.
        if (StringUtil.safeToLowerCase(url).startsWith("epichttp://startvideovisit")) {
            FutureAppointmentFragment.withStartVideoVisit(intent);
        }
        if (StringUtil.safeToLowerCase(url).startsWith("epichttp://visitsummary/notes") || StringUtil.safeToLowerCase(url).startsWith("epichttp://admissionsummary/notes")) {
            queryParameters.add(new Parameter("submode", "notes"));
        }
        if (StringUtil.safeToLowerCase(url).startsWith("epichttp://url") && StringUtil.safeToLowerCase(url).contains("url=")) {
            queryParameters = new ArrayList<>();
            queryParameters.add(new Parameter("url", url.substring(url.indexOf("url=")+4)));
        }
        // Generic jump links carry the full URL in the KEY_GENERIC_LINK extra.
        if (type == BaseFeatureType.GENERIC_MO_JUMP) {
            ComponentActivity.putExtra(intent, "KEY_GENERIC_LINK", url);
        }
        if (!StringUtils.isBlankText(h2gOrgId)) {
            queryParameters.add(new Parameter("h2g_org_id", h2gOrgId));
        }
        // Always set, even as an empty list, and it replaces any queryparameters extra already on
        // the intent.
        intent.putParcelableArrayListExtra("queryparameters", queryParameters);
    }

    /**
     * Returns true when the session was switched: a Patient is selected by WPRID and a User2
     * switches with index -1, while null or any other person type returns false without switching.
     */
    public static boolean handleSessionContext(Context context, Person person) {
        if (person != null) {
            if (person instanceof Patient) {
                return selectPatient(context, ((Patient) person).getWPRID());
            } else if (person instanceof User2) {
                Session.switchLocalUser(context, -1);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null type or when the springboard has no intent for the URL; otherwise
     * the URL's query parameters are copied onto the intent.
     */
    public static Intent createIntent(Context context, @Nullable BaseFeatureType type, String url, String h2gOrgId) {
        if (type == null) {
            return null;
        }

        Intent intent = SpringboardFeatureEntry.getFeatureIntentForUrl(context, type, url);
        if (intent != null) {
            addQueryParametersToIntent(url, intent, type, h2gOrgId);
        }
        return intent;
    }

    /**
     * Opens a link the user tapped (an epichttp:// link) for the patient whose record is open.
     */
    public static void handleUrl(Context context, String url) {
        // The current patient access is passed as the person, and handleSessionContext switches
        // the session only if it is a Patient or a User2.
        handleDeepLink(context, Session.getCurrentPatientAccess(), url, null);
    }

    public static Intent createIntentForUrl(Context context, String url) {
        if (url.isEmpty()) {
            return null;
        }

        // A listener that claims the URL makes this return null, which createIntentForFeature then
        // passes on to launchFeature.
        DeepLinkManager.DeepLinkListener listener = getDeepLinkListener();
        if (listener != null) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("url", url);
            if (listener.onDeepLinkInvoked(Collections.unmodifiableMap(parameters))) {
                return null;
            }
        }

        BaseFeatureType type = getBaseFeatureType(url);
        Intent intent = createIntent(context, type, url, null);

        if (intent != null) {
            // type is non-null here because createIntent returns null for a null type.
            type.modifyIntent(intent, context);
        }
        return intent;
    }

    public static DeepLinkListener getDeepLinkListener() {
        return deepLinkListener;
    }

    @Nullable
    public static BaseFeatureType getBaseFeatureType(String url) {
        if (StringUtil.isNullOrEmpty(url))  {
            return null;
        }

        // With no signed-in user, no link resolves to a type.
        if (Session.getUser() == null) {
            return null;
        }

        String py = getPathAfterPrefix(url, "epichttp://");

        if (py == null) {
            return null;
        }

        return getFeatureTypeForPath(py);
    }

    public static String buildEpicMyChartUrl(@NonNull String url, @NonNull HashMap<String, String> extraParams) {

        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            url = appendQueryParameter(url, key.toString(), value.toString());
        }

        url = "epicmychart://" + url;
        return url;
    }

    // returns true if patient was found and selected, false otherwise.
    private static boolean selectPatient(@NonNull Context context, @NonNull String wprId)
    {
        // i tracks the position in the patient access list, which switchLocalUser takes as its
        // index; the first access whose account id equals wprId, compared case-sensitively, is
        // selected.
        int i = 0;
        for (PatientAccess access : Session.getPatientAccessList()) {
            if (wprId.equals(access.getAccountId())) {
                Session.switchLocalUser(context, i);
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Known paths resolve through DeepLinkType. An unknown path becomes GENERIC_MO_JUMP only when
     * hasFeature2019 reports it and a jump token is available; otherwise it gives null.
     */
    static BaseFeatureType getFeatureTypeForPath(final String path) {
        DeepLinkType deepLinkType =  DeepLinkType.getEnum(path);
        if (deepLinkType == DeepLinkType.UNSUPPORTED) {
            if (Session.hasFeature2019(AuthenticateResponse.Available2019Features.GENERIC_MO_JUMP) && JumpTokenHelper.isJumpTokenAvailable()) {
                return BaseFeatureType.GENERIC_MO_JUMP;
            }
            return null;
        }
        // Overriding constants resolve at call time, so the same path can map to different
        // features as the session's features change.
        return deepLinkType.getBaseFeature();
    }

    public static Map<String, String> getDeepLinkParameters() {
        // Returns the parameter map that parseDeepLink stored, with lowercase keys plus feature
        // and url.
        return NotificationData.getInstance().getParameters();
    }
}
