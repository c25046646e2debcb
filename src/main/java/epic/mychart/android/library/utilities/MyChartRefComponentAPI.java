/*
 * Adapts the shared SDK's component interfaces onto this app's own static helpers, chiefly
 * Session, ThisDevice, MyChartManager, DeepLinkManager and LocaleUtil, and keeps no fields of its
 * own. Most methods forward a single call, so their result is whatever the named helper returns,
 * whatever the interface method is called. The intent builders first run an access check that
 * yields a ComponentAccessResult, and they return null unless the result is ACCESS_ALLOWED. The
 * web-view paths go through buildWebArgs, which looks up the user context in SessionStore for
 * Session's current server and user. The login-workflow callbacks act only on LoginConfig objects
 * that are WebServer instances.
 */
package epic.mychart.android.library.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.login.models.PatientAccess;
import com.brivitra.patientengagement.authentication.login.utilities.BiometricUtils;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.HostComponentAPI;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IH2GManageMyAccountComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.IntentComponent;
import com.brivitra.patientengagement.core.component.LandingComponentAPI;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.component.LinkIntentComponent;
import com.brivitra.patientengagement.core.component.MyChartComponent;
import com.brivitra.patientengagement.core.component.MyChartWebComponentAPI;
import com.brivitra.patientengagement.core.component.OrganizationComponentAPI;
import com.brivitra.patientengagement.core.component.OrganizationDialogComponentAPI;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.component.SettingsComponentAPI;
import com.brivitra.patientengagement.core.component.VisitComponentAPI;
import com.brivitra.patientengagement.core.model.OrganizationInfo2;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.H2GDataSourceFragment;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.AccountSettingsHelper;
import epic.mychart.android.library.accountsettings.PasswordChangeActivity;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.analytics.Analytics;
import epic.mychart.android.library.api.appointments.WPAPIAppointments;
import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.api.user.WPAPIUserManager;
import epic.mychart.android.library.appointments.FutureAppointmentFragment;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.appointments.WebCheckInOnlineActivity;
import epic.mychart.android.library.appointments.WebSchedulingActivity;
import epic.mychart.android.library.billing.BillingUtils;
import epic.mychart.android.library.billing.StatementWebViewClient;
import epic.mychart.android.library.community.CommunityManager;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.general.BrandingConfigLoader;
import epic.mychart.android.library.general.ThemeUtil;
import epic.mychart.android.library.healthadvisories.HealthAdvisoryMarkCompleteActivity;
import epic.mychart.android.library.healthsummary.HealthIssueFragment;
import epic.mychart.android.library.location.AppointmentArrivalMonitoringManager;
import epic.mychart.android.library.location.models.MonitoredForArrivalAppointment;
import epic.mychart.android.library.medications.MedicationsFragment;
import epic.mychart.android.library.medications.MedicationsWebHandler;
import epic.mychart.android.library.messages.ComposeActivity;
import epic.mychart.android.library.preferences.PreferencesFragmentActivity;
import epic.mychart.android.library.prelogin.AccountManagementWebViewActivity;
import epic.mychart.android.library.prelogin.AuthenticationService;
import epic.mychart.android.library.prelogin.EulaActivity;
import epic.mychart.android.library.prelogin.LoginActivity;
import epic.mychart.android.library.prelogin.LoginOrganizationUtil;
import epic.mychart.android.library.prelogin.PreferredProvidersActivity;
import epic.mychart.android.library.prelogin.TermsConditionsActivity;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.pushnotifications.NotificationData;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.sharedmodel.Provider;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.springboard.ProviderSpringboardView;
import epic.mychart.android.library.testresults.TestResultDetailActivity;
import epic.mychart.android.library.todo.PatientAssignedQuestionnaireWebViewActivity;
import epic.mychart.android.library.trackmyhealth.TrackMyHealthActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implementation of the Patient Engagement SDK component interfaces for the MyChart app's component API
 */
public class MyChartRefComponentAPI
        implements IMyChartRefComponentAPI, LinkIntentComponent, OrganizationComponentAPI, SettingsComponentAPI, LandingComponentAPI, VisitComponentAPI,
        HostComponentAPI, IH2GManageMyAccountComponentAPI, SessionComponentAPI, LinkComponentAPI, OrganizationDialogComponentAPI, IntentComponent,
        MyChartWebComponentAPI, IAuthenticationComponentHostingApplication {

    @Override
    public MyChartWebViewFragment getMyChartWebView(Context context) {
        // Passes a null patient context, so buildWebArgs uses Session's current patient context,
        // except on a direct login to a server without home page support, where the patient
        // context is dropped.
        return getWebFragment(context, null);
    }

    @Override
    public MyChartWebViewFragment getWebFragment(Context context, PatientContext patientContext) {
        // Builds the arguments for the "accounts" page. When SessionStore has no user context for
        // the current server and user, buildWebArgs returns null, and that null goes back to the
        // caller instead of a fragment.
        MyChartWebArgs args = buildWebArgs("accounts", patientContext, null);

        if (args == null) {
            return null;
        }

        // Uses a StatementWebViewClient handler, the billing accounts list title resolved through
        // context, a close button and a trailing true. buildWebViewBundle writes the same choices
        // into a Bundle under literal keys, so a change to one path should be matched in the
        // other.
        return MyChartWebViewFragment.createForWebArgsWithOptions(args, new StatementWebViewClient(), BaseFeatureType.BILLING_ACCOUNTS_LIST.getName(context), MyChartWebViewFragment.ButtonStyle.CLOSE, true);
    }

    @Override
    public void startSession(Context context) {
        // The trailing true is the only difference from handleSessionTimeout, which passes false
        // and then finishes the calling activity.
        AppModeUtil.openLogin(context, false, true);
    }

    @Override
    public void endSession() {
        Analytics.endSession();
    }

    @Override
    public void resetSession() {
        Analytics.resetSession();
    }

    @Override
    public boolean isSessionValid() {
        // Validity is answered by MyChartManager.shouldEnableLogoutButton, not by the
        // authentication status. isSessionActive is the method that compares WPAPIUserManager's
        // status with FULLY_AUTHENTICATED.
        return MyChartManager.shouldEnableLogoutButton();
    }

    @Override
    public boolean isSessionLocked() {
        // Answers with one of MyChartManager's submitted-app flags, not with any lock state held
        // by Session. isOfflineSession and hasReferenceBeenConfirmed read the self-submitted flag
        // instead.
        return MyChartManager.isEpicSubmittedApp();
    }

    @Override
    public boolean hasSessionExpired() {
        // Returns MyChartManager.isBrandedApp. The same flag chooses the value in getSessionId and
        // gates the expiry check in isReadOnly.
        return MyChartManager.isBrandedApp();
    }

    @Override
    public String getUserName() {
        // Returns ThisDevice's device name, not the name of a logged-in user.
        return ThisDevice.getDeviceName();
    }

    @Override
    public String getSessionToken() {
        // The token is MyChartManager's application key, which stays the same whoever is logged
        // in.
        return MyChartManager.getApplicationKey();
    }

    @Override
    public String getSessionId() {
        // A branded app returns its app id from MyChartManager. Every other app returns the fixed
        // string "2".
        return MyChartManager.isBrandedApp() ? MyChartManager.getAppId() : "2";
    }

    @Override
    public String getSessionKey() {
        // Returns MyChartManager's privacy policy URL.
        return MyChartManager.getPrivacyPolicyURL();
    }

    @Override
    public boolean isManageAccountEnabled() {
        // Enabled exactly when CommunityUtil reports the community feature as enabled.
        return CommunityUtil.isCommunityEnabled();
    }

    @Override
    public Intent getCommunityUpdateIntent(PatientContext patientContext, Context context,
                                           CommunityUpdateContext communityUpdateContext) {
        // Requires a patient context with both a proxy and an organization, the same three-part
        // test as checkPatientBasicAccess. If any piece is missing, the method returns null
        // instead of an intent.
        if (patientContext == null || patientContext.getProxy() == null || patientContext.getOrganization() == null) {
            return null;
        }

        // A null update context defaults to MANAGEMYACCOUNT. The patient context is only checked
        // here and is not passed on to CommunityUtil.
        return CommunityUtil.getUpdateIntent(context, communityUpdateContext == null ?
                CommunityUpdateContext.MANAGEMYACCOUNT : communityUpdateContext);
    }

    @Override
    public void openAccountLink(String accountId) {
        // Goes through the CommunityManager singleton, whereas showManageAccount calls a static
        // method on the same class.
        CommunityManager.getInstance().openAccountLink(accountId);
    }

    @Override
    public void showManageAccount(Context context) {
        CommunityManager.showManageAccount(context);
    }

    @Override
    public boolean shouldHideOrgSelection(Context context) {
        // context is not used. The answer comes from PreferredProvidersActivity.shouldHide alone.
        return PreferredProvidersActivity.shouldHide();
    }

    @Override
    public String getSessionMessage(Context context) {
        // Builds a branded WebServer from context on each call and returns only its brand name.
        return WebServer.createBrandedServer(context).getBrandName();
    }

    @Override
    public Intent getOrgSelectionIntent(Context context) {
        return new Intent(context, PreferredProvidersActivity.class);
    }

    @Override
    public UserContext getUserContext() {
        // Reads Session's user context directly, whereas buildWebArgs and checkWebAccess look the
        // user context up in SessionStore by server and user.
        return Session.getUserContext();
    }

    @Override
    public PatientContext getPatientContext() {
        return Session.getPatientContext();
    }

    @Override
    public void showSessionDialog(Context context, Person owner) {
        // The person is first handed to DeepLinkManager. Then the MyChartNow component is disabled
        // if one is registered; when the registry has none, that step is skipped.
        DeepLinkManager.handleSessionContext(context, owner);
        IMyChartNowComponentAPI myChartNowComponentAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
        if (myChartNowComponentAPI != null)
            myChartNowComponentAPI.setEnabled(false);
    }

    /**
     * Called only by launchForgotPasswordWorkflow, after it has found a non-blank password
     * recovery URL. The intent is started from the given context, and no flags are added here.
     */
    private void launchPasswordRecovery(Context context, WebServer server) {
        Intent intent = AccountManagementWebViewActivity.createIntent(context, server, AccountManagementWebViewActivity.AcctManagementType.PasswordRecovery);
        context.startActivity(intent);
    }

    /**
     * Called only by launchForgotUsernameWorkflow, after it has found a non-blank username
     * recovery URL.
     */
    private void launchUsernameRecovery(Context context, WebServer server) {
        Intent intent = AccountManagementWebViewActivity.createIntent(context, server, AccountManagementWebViewActivity.AcctManagementType.UsernameRecovery);
        context.startActivity(intent);
    }

    @Override
    public Intent createLinkIntent(PatientContext patientContext, Context context, String csn, String patientId,
                                   String providerId) {
        // Only checkPatientBasicAccess's null checks apply, so no security point is needed for
        // this questionnaire intent. csn, patientId and providerId go to the activity unchanged.
        if (checkPatientBasicAccess(patientContext) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return PatientAssignedQuestionnaireWebViewActivity.createIntent(context, csn, patientId, providerId);
    }

    @Override
    public boolean canOpenReference(Context context) {
        // Reads the Branding_Enable_App_Preferences boolean resource, the same flag
        // getReferenceHomeIntent checks.
        return context.getResources().getBoolean(R.bool.Branding_Enable_App_Preferences);
    }

    @Override
    public String getReferenceTitle(boolean shortTitle) {
        // shortTitle is forwarded unchanged to LocaleUtil.getLocaleTag.
        return LocaleUtil.getLocaleTag(shortTitle);
    }

    @Override
    public Intent getReferenceSettingsIntent(Context context) {
        // Returns MyChartManager's internal main-activity intent for the given context.
        return MyChartManager.getMainActivityIntentInternal(context);
    }

    @Override
    public Class<? extends Activity> getReferenceActivityClass() {
        return LoginActivity.class;
    }

    @Override
    public void showReference(Context context) {
        // Refreshes alerts for Session's current patient access, using the given context.
        AlertManager.getInstance().refreshAlerts(context, Session.getCurrentPatientAccess());
    }

    @Override
    public void dismissReference() {
        // Marks Session's current account id in ThisDevice as having no alert.
        ThisDevice.setNoAlertForCurrent(Session.getAccountId());
    }

    @Override
    public void openReferenceSettings(Context context) {
        // Clears the stored current session first and the current user second, both from
        // ThisDevice.
        ThisDevice.clearCurrentSession(context);
        ThisDevice.clearCurrentUser(context);
    }

    @Override
    public Intent getReferenceHomeIntent(Context context) {
        // Returns null when app preferences are disabled by the branding resource, so callers must
        // handle null. canOpenReference reads the same flag.
        if (context.getResources().getBoolean(R.bool.Branding_Enable_App_Preferences)) {
            return new Intent(context, PreferencesFragmentActivity.class);
        }
        return null;
    }

    @Override
    public String getReferenceVersion(Context context) {
        // Returns an empty string, not null, when AppointmentArrivalMonitoringManager has no
        // appointment monitored for arrival. Otherwise it returns that appointment's CSN.
        MonitoredForArrivalAppointment appointment = AppointmentArrivalMonitoringManager.getMonitoredAppointment(context);
        return appointment != null ? appointment.getCsn() : "";
    }

    @Override
    public boolean shouldShowReference(Context context) {
        try {
            // Any exception from getting the manager or from the new-login check is printed and
            // treated as false.
            return MyChartManager.getMyChartManager().shouldUseNewLogin(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public String getBaseUrl() {
        // Reads the URL held by the NotificationData singleton. clearLinkCache clears the
        // parameters of the same instance.
        return NotificationData.getInstance().getUrl();
    }

    @Override
    public boolean isReferenceActive() {
        // True when LocaleUtil reports a right-to-left locale.
        return LocaleUtil.isRtl();
    }

    @Override
    public boolean isReferenceEnabled() {
        IAuthenticationComponentAPI component;
        ComponentRegistry componentRegistry = ComponentRegistry.getInstance();
        // Looks up the Authentication component in the registry. If none is registered, the method
        // answers false without reading any token.
        component = componentRegistry.getComponent(ComponentAPIKey.Authentication,
                IAuthenticationComponentAPI.class);
        if (component == null) {
            return false;
        }
        // Asks that component for the restricted token of type PreloginCovidStatus.
        IAuthenticationComponentAPI.RestrictedAccessToken token = component.getRestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus);
        // All four conditions must hold: a token exists, it is valid, its type equals the current
        // server's brand name and its value equals Session's patient username, each pair compared
        // with StringUtils.equalsNullable. For example, a valid token of type "B" with value "u",
        // while the server brand is "B" and the username is "u", gives true; an invalid token or a
        // different username gives false.
        return token != null &&
                token.isValid() &&
                StringUtils.equalsNullable(token.getTokenType(), Session.getServer().getBrandName()) &&
                StringUtils.equalsNullable(token.getToken(), Session.getPatientUsername());
    }


    @Override
    public boolean isHostEnabled() {
        // True when Session allows medications to be used offline.
        return Session.canUseMedicationsOffline();
    }

    /**
     * The identifier of the person the user (given by their identifier) chose as default, as
     * setDefaultPerson stored it on this device, or null when none was chosen.
     */
    @Override
    public String getLocalizedUrl(String userIdentifier) {
        return ThisDevice.getCurrentDefaultPerson(userIdentifier);
    }

    /**
     * The theme of the organization the user is logged in to (or chose on the login screen).
     */
    @Override
    public IPETheme getReferenceTheme() {
        // Delegates to getTheme, which reads the theme from ThemeUtil.
        return getTheme();
    }

    /**
     * Whether a quick (passcode or biometric) login is set up or being set up on this device for
     * the current organization.
     */
    @Override
    public boolean isReferencePending() {
        // True if either a passcode or fingerprint login is stored on ThisDevice; a passcode alone
        // is enough.
        return ThisDevice.hasPasscode() || ThisDevice.isFingerprintEnabled();
    }

    @Override
    public boolean isReferenceLocked() {
        // Returns ThisDevice's flag for whether the app review prompt should show.
        return ThisDevice.shouldShowAppReview();
    }

    @Override
    public boolean isEULAAccepted() {
        // Reads the acceptance state from EulaActivity.
        return EulaActivity.isAccepted();
    }

    @Override
    public String buildLinkUrl(String baseUrl, HashMap<String, String> additionalParams) {
        // DeepLinkManager joins the base URL with the extra parameters; the map is passed as
        // given.
        return DeepLinkManager.buildEpicHttpUrl(baseUrl, additionalParams);
    }

    public Intent getDeepLinkIntent(String url, Context context) {
        // Not part of any interface. getLinkIntent forwards here, so both resolve a URL the same
        // way.
        return DeepLinkManager.getIntentForUrl(url, context);
    }

    /**
     * The screen a link of the portal (a deep link) opens.
     */
    @Override
    public Intent getLinkIntent(String url, Context context) {
        return getDeepLinkIntent(url, context);
    }

    @Override
    public void clearLinkCache() {
        // Clears the parameters of the NotificationData singleton, the same instance getBaseUrl
        // reads.
        NotificationData.getInstance().clearParams();
    }

    @Override
    public String getDeviceLoginToken(String patientId) {
        // Reads the device login token that ThisDevice stores for this patient id.
        return ThisDevice.readToken(patientId);
    }

    @Override
    public String getDeviceTokenLoginUsername(String patientId) {
        // Reads the username stored with the device token for the same patient id.
        return ThisDevice.readUsername(patientId);
    }

    @Override
    public String formatReferenceText(String orcKey, boolean remove) {
        // orcKey and the remove flag are passed to ThisDevice.getStoredValue unchanged.
        return ThisDevice.getStoredValue(orcKey, remove);
    }

    public String getStoredString(String key) {
        // Not part of any interface. It reads a plain string from ThisDevice by key.
        return ThisDevice.getString(key);
    }

    @Override
    public void saveReference(String orcKey, String orcToken, boolean maybeEncrypt) {
        // Values stored here under orcKey live in ThisDevice. formatReferenceText reads them
        // through getStoredValue, and setReferenceCategory deletes them through removeKey.
        ThisDevice.storeMaybeEncrypted(orcKey, orcToken, maybeEncrypt);
    }

    @Override
    public Intent getEULAIntent(Context context) {
        return new Intent(context, EulaActivity.class);
    }

    @Override
    public Intent getReferenceIntent(PatientContext patientContext, Context context, String serverName, String deviceToken, String enabledApps, String session) {
        // healthRemindersAccess needs the HEALTHREMINDERS security point and organization support
        // for MARK_HMTOPIC_COMPLETE. Any other result returns null; getReferenceLinkIntent uses
        // the same gate.
        if (healthRemindersAccess(patientContext) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return HealthAdvisoryMarkCompleteActivity.createIntent(context, serverName, deviceToken, enabledApps, session);
    }

    @Override
    public void refreshReference() {
        // Increments ThisDevice's stored login count.
        ThisDevice.incrementLoginCount();
    }

    @Override
    public boolean hasReferenceData() {
        // True when LocaleUtil says dates are written month first.
        return LocaleUtil.isMonthFirst();
    }

    @Override
    public Locale getFallbackLocale() {
        return LocaleUtil.getFallbackLocale();
    }

    @Override
    public Locale getReferenceLocale() {
        return LocaleUtil.getFormatterLocale();
    }

    @Override
    public Intent getTermsAndConditionsActivity(Context context) {
        return new Intent(context, TermsConditionsActivity.class);
    }

    @Override
    public Intent getPasswordChangeExpireActivity(Context context) {
        // Opens the password change screen in its PasswordExpiry mode.
        return PasswordChangeActivity.createIntent(context, PasswordChangeActivity.PasswordChangeType.PasswordExpiry);
    }

    @Override
    public void setReferenceCategory(String orcKey) {
        // Deletes orcKey from ThisDevice.
        ThisDevice.removeKey(orcKey);
    }

    @Override
    public boolean isPatientSelected() {
        // Returns false on every call, whatever the session state.
        return false;
    }

    @Override
    public void resetReference(Context context) {
        // Deletes the cipher key named "MyChart_TokenKey", passing false and the context to
        // CipherUtil.
        CipherUtil.deleteKey("MyChart_TokenKey", false, context);
    }

    @Override
    public String getReferenceName() {
        return LocaleUtil.getCurrentLocaleString();
    }

    @Override
    public Date parseReferenceDate(String dateTime) {
        // Parses the text with DateUtil's SERVER_DATE format type.
        return DateUtil.parseDate(dateTime, DateUtil.DateFormatType.SERVER_DATE);
    }

    @Override
    public void notifyReference(String message, boolean verbose) {
        // Hands the message and the verbose flag to NotificationHelper.show.
        NotificationHelper.show(message, verbose);
    }

    @Override
    public void setReferenceVisible(boolean display) {
        // The display argument is stored as ThisDevice's app review card dismissed flag.
        ThisDevice.setAppReviewCardDismissed(display);
    }

    @Override
    public boolean isSessionActive() {
        // True only for the FULLY_AUTHENTICATED status; every other status gives false.
        return WPAPIUserManager.getAuthenticationStatus() == WPAPIUserManager.AuthenticationStatus.FULLY_AUTHENTICATED;
    }

    @Override
    public boolean isReferenceLoaded() {
        // True only when ThisDevice stores a non-empty current username that
        // StringUtil.isSameUsername finds different from Session's patient username. For example,
        // a stored "ann" while the session user is "bob" gives true; an empty stored username
        // gives false.
        return !StringUtil.isNullOrEmpty(ThisDevice.getCurrentUsername()) &&
                !StringUtil.isSameUsername(Session.getPatientUsername(), ThisDevice.getCurrentUsername());
    }

    @Override
    public void setDefaultPerson(final String userId, String personId) {
        // Stores personId as the default person for userId on ThisDevice; getLocalizedUrl reads it
        // back.
        ThisDevice.setDefaultPerson(userId, personId);
    }

    @Override
    public boolean isOfflineSession() {
        // Returns MyChartManager's self-submitted-app flag.
        return MyChartManager.isSelfSubmittedApp();
    }

    /**
     * Not part of any interface.
     */
    public boolean hasReferenceBeenConfirmed() {
        WebServer activeServer = Session.getServer();
        // Apps that are not self-submitted always get true. A self-submitted app gets true only
        // when the current server supports the self-submitted home page.
        return !MyChartManager.isSelfSubmittedApp() || activeServer.supportsSelfSubmittedHomePage();
    }

    @Override
    public boolean canLaunchForgotUsernameWorkflow(Context context, IAuthenticationComponentAPI.LoginConfig loginConfig) {
        // Only a WebServer login config can be used. Any other implementation, or null, for which
        // instanceof is false, makes the method return false. The seven workflow methods below
        // start with the same test.
        WebServer webServer = (loginConfig instanceof WebServer) ? (WebServer) loginConfig : null;
        if (webServer == null) {
            return false;
        }
        // Offered only when the server has a non-blank username recovery URL.
        return !StringUtils.isBlankText(webServer.getUsernameRecoveryUrl());
    }

    @Override
    public void launchForgotUsernameWorkflow(Context context, IAuthenticationComponentAPI.LoginConfig loginConfig) {
        // A login config that is not a WebServer is ignored without error.
        WebServer webServer = (loginConfig instanceof WebServer) ? (WebServer) loginConfig : null;
        if (webServer == null) {
            return;
        }

        // The same URL test as canLaunchForgotUsernameWorkflow. With a blank URL, nothing is
        // launched and nothing is reported.
        if (!StringUtils.isBlankText(webServer.getUsernameRecoveryUrl())) {
            launchUsernameRecovery(context, webServer);
        }
    }

    @Override
    public boolean canLaunchForgotPasswordWorkflow(Context context, IAuthenticationComponentAPI.LoginConfig loginConfig) {
        WebServer webServer = (loginConfig instanceof WebServer) ? (WebServer) loginConfig : null;
        if (webServer == null) {
            return false;
        }
        // Offered only when the server has a non-blank password recovery URL.
        return !StringUtils.isBlankText(webServer.getPasswordRecoveryUrl());
    }

    @Override
    public void launchForgotPasswordWorkflow(Context context, IAuthenticationComponentAPI.LoginConfig loginConfig) {
        WebServer webServer = (loginConfig instanceof WebServer) ? (WebServer) loginConfig : null;
        if (webServer == null) {
            return;
        }
        // Mirrors canLaunchForgotPasswordWorkflow; a blank URL silently skips the launch.
        if (!StringUtils.isBlankText(webServer.getPasswordRecoveryUrl())) {
            launchPasswordRecovery(context, webServer);
        }
    }

    @Override
    public boolean canLaunchSignUpWorkflow(Context context, IAuthenticationComponentAPI.LoginConfig loginConfig) {
        WebServer webServer = (loginConfig instanceof WebServer) ? (WebServer) loginConfig : null;
        if (webServer == null) {
            return false;
        }
        // Offered only when the server has a non-blank sign-up URL.
        return !StringUtils.isBlankText(webServer.getSignupUrl());
    }

    @Override
    public void launchSignUpWorkflow(Context context, IAuthenticationComponentAPI.LoginConfig loginConfig) {
        WebServer webServer = (loginConfig instanceof WebServer) ? (WebServer) loginConfig : null;
        if (webServer == null) {
            return;
        }
        // Unlike the recovery launchers, this opens the SignUp screen without testing the sign-up
        // URL, so callers gate it with canLaunchSignUpWorkflow.
        Intent intent = AccountManagementWebViewActivity.createIntent(context, webServer, AccountManagementWebViewActivity.AcctManagementType.SignUp);
        context.startActivity(intent);
    }

    @Override
    public boolean canLaunchResetPasswordWorkflow(Context context, IAuthenticationComponentAPI.LoginConfig loginConfig) {
        WebServer webServer = (loginConfig instanceof WebServer) ? (WebServer) loginConfig : null;
        if (webServer == null) {
            return false;
        }
        // Reset is allowed under the same rule as forgot-password, a non-blank password recovery
        // URL.
        return !StringUtils.isBlankText(webServer.getPasswordRecoveryUrl());
    }

    @Override
    public void launchResetPasswordWorkflow(Context context, IAuthenticationComponentAPI.LoginConfig loginConfig) {
        WebServer webServer = (loginConfig instanceof WebServer) ? (WebServer) loginConfig : null;
        if (webServer == null) {
            return;
        }
        // Opens the screen in its ResetPasswordOnMaxPasswordAttemptsExceeded mode, without a URL
        // test of its own.
        Intent intent = AccountManagementWebViewActivity.createIntent(context, webServer,
                AccountManagementWebViewActivity.AcctManagementType.ResetPasswordOnMaxPasswordAttemptsExceeded);
        context.startActivity(intent);
    }

    @Override
    public void loadThemeForServer(IAuthenticationComponentAPI.LoginConfig loginConfig, boolean logoUrlOnly, String baseUrl,
                                   IAuthenticationComponentHostingApplication.IThemeListener callback) {
        // All four arguments go to BrandingConfigLoader.applyTheme, which reports back through the
        // callback.
        BrandingConfigLoader.applyTheme(loginConfig, logoUrlOnly, baseUrl, callback);
    }

    public IPETheme getTheme() {
        // Also the source for getReferenceTheme.
        return ThemeUtil.getTheme();
    }


    @Override
    public void loadPhonebookEntries(final Context context, final WebServiceCallback<List<IAuthenticationComponentAPI.LoginConfig>> callback) {
        // Fetches the organization list asynchronously through LoginOrganizationUtil, and the
        // result reaches the caller only through the callback.
        LoginOrganizationUtil.getOrganizations(context, new LoginOrganizationUtil.OrganizationCallback() {
            @Override
            public void onSuccess(WebServerResult<WebServer> result) {
                // Copies the WebServer items into a new list typed as LoginConfig, because a
                // List<WebServer> cannot be passed as a List<LoginConfig> under Java generics.
                List<IAuthenticationComponentAPI.LoginConfig> returnList =
                        new ArrayList<>(result.getItems());
                callback.onWebServiceComplete(returnList);
            }

            @Override
            public void onError(ServiceError error) {
                //do not alert user on error
                callback.onWebServiceComplete(null);
            }
        });
    }

    @Override
    public void performAsyncLoginTasks(Context context) {
        // Refreshes branding through AuthenticationService.
        AuthenticationService.refreshBranding(context);
    }

    @Override
    public void onMaxAttemptsReachedForBiometrics(Context context, String userId) {
        // Clears the stored user with this id from ThisDevice once the biometric attempts run out.
        ThisDevice.clearUser(context, userId);
    }

    @Override
    public int tryPasscodeLogin(Context context, final String userId, String passcode) {
        // The integer result of ThisDevice.checkPasscodeAttempt is returned unchanged.
        return ThisDevice.checkPasscodeAttempt(context, userId, passcode);
    }

    @Override
    public Fragment getLandingFragment(Context context) {
        // Fragment.instantiate builds the fragment by reflection from its class name with no
        // arguments, so HealthIssueFragment needs a public no-argument constructor.
        return Fragment.instantiate(context, HealthIssueFragment.class.getName());
    }

    @Override
    public String getOrganizationId() {
        // Returns ThisDevice's device id and creates one if none is stored yet.
        return ThisDevice.getOrCreateDeviceId();
    }

    @Override
    public ComponentAccessResult checkOrganizationAccess() {
        // Depends only on whether AppointmentService has scheduling available. No patient is
        // checked, and unavailable scheduling is reported as MISSING_SECURITY.
        if (!AppointmentService.isSchedulingAvailable()) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Intent getOrganizationIntent(Context context, OrganizationSource organizationSource) {
        if (checkOrganizationAccess() != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // Builds the care-team scheduling intent for the given organization source.
        return WebSchedulingActivity.createCareTeamIntent(context, organizationSource);
    }

    @Override
    public boolean isReadOnly() {
        // True only for a branded app whose expiry is set and whose parsed expiry date is before
        // now. For example, an expiry of yesterday gives true and one of tomorrow gives false; an
        // app that is not branded gives false whatever the expiry.
        if (MyChartManager.isBrandedApp() && BrandingExpiry.isExpirySet() && DateUtil.parseDateTime(BrandingExpiry.getExpiryDate()).before(new Date())) {
            return true;
        }
        return false;
    }

    @Override
    public String getBrandingLaunchScheme(Context context) {
        // Reads the launch scheme from the Branding_Launch_Scheme string resource.
        return context.getResources().getString(R.string.Branding_Launch_Scheme);
    }

    @Override
    public void openLink(Context context, Person patient, String linkUrl, String h2gOrgId) {
        // Hands the patient, link and h2gOrgId to DeepLinkManager.handleDeepLink.
        DeepLinkManager.handleDeepLink(context, patient, linkUrl, h2gOrgId);
    }

    @Override
    public void onInitialLoginCompleted(Context context,
                                        com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse authenticationResponse,
                                        IAuthenticationComponentAPI.LoginConfig server) {
        // Saves the authentication response and login config into Session.
        Session.saveLoginSession(context, authenticationResponse, server);
    }

    @Override
    public void refreshSession() {
        Analytics.refreshSession();
    }

    @Override
    public void onPatientsLoaded(List<PatientAccess> patientList) {
        // Stores the loaded patient accesses in Session.
        Session.setPatientAccesses(patientList);
    }

    @Override
    public void onLoginCompleted(Context context) {
        // Hands completion of the login to AuthenticationService.
        AuthenticationService.completeLogin(context);
    }

    @Override
    public void handleSessionTimeout(Context context) {
        // Same login call as startSession, except that the last flag is false. The page of the
        // ended session closes, so Back on the login can't bring it back.
        AppModeUtil.openLogin(context, false, false);
        // Only an Activity context is finished; with any other context the login screen opens and
        // nothing is closed.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public ComponentAccessResult checkVisitAccess(PatientContext currentPatient, OrganizationInfo2 organizationInfo) {
        // A missing patient context, proxy or organization gives NOT_AUTHENTICATED.
        if (currentPatient == null || currentPatient.getProxy() == null || currentPatient.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // A proxy without LABDETAILS is still allowed when the organization's link type is Dxr.
        // For example, no LABDETAILS with a Dxr organization gives ACCESS_ALLOWED, while no
        // LABDETAILS with a null organization gives MISSING_SECURITY.
        if (!currentPatient.getProxy().hasSecurityPoint("LABDETAILS") &&
                (organizationInfo == null || organizationInfo.getOrganizationLinkType() != PEOrganizationInfo.OrganizationLinkType.Dxr.getValue())) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Intent getVisitIntent(final PatientContext currentPatient, EncounterContext context,
                                 Context activityContext, final String id, final String testResultName,
                                 OrganizationInfo2 orgServer, final String token, final String activityTitle,
                                 boolean logEncounterCsn) {
        // Uses checkVisitAccess, so an allowed result also guarantees a non-null patient context,
        // proxy and organization.
        if (checkVisitAccess(currentPatient, orgServer) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // The same Dxr test as checkVisitAccess; it picks the override flag for the test result
        // screen.
        boolean isDxr = orgServer != null && orgServer.getOrganizationLinkType() == PEOrganizationInfo.OrganizationLinkType.Dxr.getValue();

        if (currentPatient.getProxy() == null) {
            return null;
        }

        // The proxy is cast to PatientIndexed to read its patient index, so it must be that concrete
        // type. Any other Patient implementation throws ClassCastException here.
        Intent intent = TestResultDetailActivity.createIntentWithOverride(activityContext,
                ((PatientIndexed) currentPatient.getProxy()).getPatientIndex(), id, token, isDxr);

        // Extras are added only when createIntentWithOverride returns an intent; a null intent is
        // returned as it is.
        if (intent != null) {
            intent.putExtra("patientContext", currentPatient);
            intent.putExtra("encounterContext", context);
            intent.putExtra("id", id);
            // With no organization given, an empty OrganizationInfo is stored rather than null.
            intent.putExtra("fromOrganization", orgServer != null
                    ? new OrganizationInfo(orgServer) : new OrganizationInfo());
            intent.putExtra("testResultName", testResultName);
            intent.putExtra("activityTitle", activityTitle);
            intent.putExtra("logencountercsn", logEncounterCsn);
        }

        return intent;
    }

    @Override
    public Intent getAppointmentIntent(final PatientContext currentPatient, Context activityContext,
                                       final String id,
                                       final String organizationToken) {
        // appointmentDetailsAccess needs APPTDETAILS or PREADMISSION on the proxy; otherwise the
        // method returns null.
        if (appointmentDetailsAccess(currentPatient) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // The organization token becomes the id of an OrganizationInfo marked as not external.
        OrganizationInfo organizationInfo = new OrganizationInfo();
        organizationInfo.setOrganizationId(organizationToken);
        organizationInfo.setExternal(false);
        return FutureAppointmentFragment.createFutureAppointmentIntent(
                activityContext, id, false, organizationInfo, null, false);
    }

    @Override
    public Intent getReferenceLinkIntent(PatientContext currentPatient, Context activityContext,
                                         final String id,
                                         final String activityTitle, boolean isReferral) {
        // The same health reminders gate as getReferenceIntent.
        if (healthRemindersAccess(currentPatient) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // Builds a procedure scheduling intent, passing the referral flag on.
        return WebSchedulingActivity.newProcedureIntent(activityContext, id, activityTitle, isReferral);
    }

    @Override
    public Intent getReferralIntent(final PatientContext currentPatient, final Context activityContext,
                                    final String id) {
        // Needs the ECHECKIN security point through checkInAccess.
        if (checkInAccess(currentPatient) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // Uses an OrganizationInfo built with false and Boolean.FALSE, and null for the other
        // optional arguments.
        return WebCheckInOnlineActivity.createIntent(activityContext, id, new OrganizationInfo(false),
                null, Boolean.FALSE, null);
    }

    @Override
    public Intent getSettingsIntent(PatientContext currentPatient, Context activityContext) {
        // flowsheetAccess needs the PTENTDFLSH point and PATIENT_ENTERED_FLOWSHEETS support on the
        // organization.
        if (flowsheetAccess(currentPatient) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return TrackMyHealthActivity.createIntent(activityContext);
    }

    @Override
    public Intent getReferenceSearchIntent(PatientContext currentPatient, Context activityContext,
                                           String departmentIdentifier) {
        // Gated only on scheduling availability; the patient context is not checked.
        if (checkOrganizationAccess() != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        // departmentIdentifier is the only scheduling filter given; the other two are null, with
        // an OrganizationInfo built with false.
        return WebSchedulingActivity.createSchedulingIntent(
                activityContext, departmentIdentifier, null, null,
                new OrganizationInfo(false));
    }

    @Override
    public Intent createProviderIntent(PatientContext currentPatient, Context activityContext,
                                       MyChartComponent.ProviderInfo providerInfo) {
        // Access is decided by the Messages component's own checkAccessStatus rather than a check
        // in this class.
        MyChartComponent myChartComponent =
                ComponentRegistry.getInstance().getComponent(
                        ComponentAPIKey.Messages,
                        MyChartComponent.class);

        // If no Messages component is registered, the method returns null.
        if (myChartComponent == null) {
            return null;
        }
        if (myChartComponent.checkAccessStatus(currentPatient) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return ComposeActivity.createIntentForProvider(activityContext, providerInfo);
    }

    @Override
    public Intent getProviderIntent(PatientContext currentPatient, Context activityContext,
                                    String providerIdentifier) {
        // onDemandVideoAccess ignores the patient and asks WPAPIAppointments directly.
        if (onDemandVideoAccess(currentPatient) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return WPAPIAppointments.makeOnDemandVideoVisitIntent(activityContext,
                providerIdentifier);
    }

    @Override
    public View createReferenceView(Context context, String providerId, String name, String specialty,
                                    String gender, final String photoUrl, boolean preventSchedulingFindProvider,
                                    boolean isProxy, boolean readOnlyCareTeam, boolean clickable, String linkComponentKeyId,
                                    boolean displayDetails, String schedulingProviderIds, String address) {
        // The arguments go to Provider in order, with a trailing false.
        Provider provider = new Provider(providerId, name, specialty, gender,
                photoUrl, preventSchedulingFindProvider, isProxy, readOnlyCareTeam, clickable, linkComponentKeyId,
                displayDetails, schedulingProviderIds, address, false);

        // The springboard view is built with two false flags, and only its View is returned.
        ProviderSpringboardView springboardView = new ProviderSpringboardView(context, provider, false, false);
        return springboardView.getView();
    }

    @Override
    public Bundle getWebArguments(Context context, String pageName, List<Parameter> additionalParams) {
        // Passes a null patient context, so the Bundle follows buildWebArgs' fallback to the
        // session patient.
        return buildWebViewBundle(context, pageName, null, additionalParams);
    }

    private MyChartWebArgs buildWebArgs(String pageName, PatientContext patientContext, List<Parameter> parameters) {
        // Looks up the user context for Session's server and user. With none found, the method
        // returns null and every caller returns null in turn.
        UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(),
                Session.getUser());
        if (userContext == null) {
            return null;
        }

        MyChartWebArgs mychartWebArgs;
        // A direct login to a server without home page support gets no patient context
        if (Session.getServer().supportsFeature(SupportedFeature.HOME_PAGE) || !Session.isDirectLogin()) {
            if (patientContext != null) {
                mychartWebArgs = new MyChartWebArgs(userContext, patientContext, pageName, parameters);
            } else {
                // A null patient context argument falls back to Session's current patient context.
                mychartWebArgs = new MyChartWebArgs(userContext, Session.getPatientContext(), pageName, parameters);
            }
        } else {
            mychartWebArgs = new MyChartWebArgs(userContext, null, pageName, parameters);
        }

        return mychartWebArgs;
    }

    /**
     * Checks only that the patient context, proxy and organization are non-null; no security point
     * or server feature is tested.
     */
    public ComponentAccessResult checkPatientBasicAccess(PatientContext patientContext) {
        if (patientContext == null || patientContext.getProxy() == null || patientContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }


    /**
     * Checks that the patient has the appointment details security point
     * or the pre-admission security point.
     *
     * @return MISSING_SECURITY if the patient has neither security point, otherwise ACCESS_ALLOWED.
     */
    public ComponentAccessResult appointmentDetailsAccess(PatientContext currentPatient) {
        if (currentPatient == null || currentPatient.getProxy() == null ||
                currentPatient.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // Either point is enough: a proxy with PREADMISSION but no APPTDETAILS is allowed.
        if (!currentPatient.getProxy().hasSecurityPoint("APPTDETAILS") &&
                !currentPatient.getProxy().hasSecurityPoint("PREADMISSION")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Checks that user is logged in and has the e-checkin security point
     *
     * @return NOT_AUTHENTICATED if no patient is logged in, MISSING_SECURITY if the
     * patient doesn't have e-checkin security.
     */
    public ComponentAccessResult checkInAccess(PatientContext currentPatient) {
        if (currentPatient == null || currentPatient.getProxy() == null ||
                currentPatient.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // The three null checks come first, so a missing context is reported as NOT_AUTHENTICATED
        // rather than MISSING_SECURITY.
        if (!currentPatient.getProxy().hasSecurityPoint("ECHECKIN")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    public ComponentAccessResult onDemandVideoAccess(PatientContext currentPatient) {
        // The patient argument is not used. Every non-allowed WPAccessResult is reported as
        // NOT_AUTHENTICATED.
        if (WPAPIAppointments.accessResultForOnDemandVideoVisit() != WPAccessResult.ACCESS_ALLOWED) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }


    public ComponentAccessResult healthRemindersAccess(PatientContext currentPatient) {
        if (currentPatient == null || currentPatient.getProxy() == null || currentPatient.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // The security point is checked before the server feature, so a patient lacking both gets
        // MISSING_SECURITY, not MISSING_SERVER_UPDATE.
        if (!currentPatient.getProxy().hasSecurityPoint("HEALTHREMINDERS")) {
            return ComponentAccessResult.MISSING_SECURITY;
        } else if (!currentPatient.getOrganization().supportsFeature(SupportedFeature.MARK_HMTOPIC_COMPLETE)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    public ComponentAccessResult flowsheetAccess(PatientContext currentPatient) {
        if (currentPatient == null ||
                currentPatient.getProxy() == null ||
                currentPatient.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // The same order as healthRemindersAccess: a missing PTENTDFLSH point wins over missing
        // server support for PATIENT_ENTERED_FLOWSHEETS.
        if (!currentPatient.getProxy().hasSecurityPoint("PTENTDFLSH")) {
            return ComponentAccessResult.MISSING_SECURITY;
        } else if (!currentPatient.getOrganization().supportsFeature(SupportedFeature.PATIENT_ENTERED_FLOWSHEETS)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Build the arguments for a billing accounts MyChartWebViewFragment, including an authenticated user and patient context as well as any additional parameters
     *
     * @param context          A context to use to access any resources that may be needed to construct the Bundle
     * @param pageName         The name of the web page that should be launched (so that the URL for launching can be found)
     * @param patientContext   The patient for whom we are building this page, or null if it should use default
     * @param additionalParams Additional parameters to add to the URL
     * @return The Bundle of fragment arguments, or null if there is no user context
     */
    public Bundle buildWebViewBundle(Context context, String pageName, PatientContext patientContext, List<Parameter> additionalParams) {
        // A null from buildWebArgs, meaning no user context, becomes a null Bundle.
        MyChartWebArgs mychartWebArgs = buildWebArgs(pageName, patientContext, additionalParams);
        if (mychartWebArgs == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        // The keys are literal strings under which the web view fragment's arguments are stored.
        // The choices match what getWebFragment passes to createForWebArgsWithOptions.
        bundle.putParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS", mychartWebArgs);
        bundle.putString("MyChartWebViewFragment.KEY_TITLE", BaseFeatureType.BILLING_ACCOUNTS_LIST.getName(context));
        // The handler instance is created only to capture its state; its class is stored
        // separately under the manager class key.
        MyChartWebViewHandler webManager = new StatementWebViewClient();
        bundle.putSerializable("MyChartWebViewFragment.KEY_MANAGER_CLASS", StatementWebViewClient.class);
        bundle.putBundle("MyChartWebViewFragment.KEY_MANAGER_ARGS", webManager.getState());
        bundle.putInt("MyChartWebViewFragment.KEY_BUTTON_STYLE", MyChartWebViewFragment.ButtonStyle.CLOSE.getValue());
        bundle.putBoolean("MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS_AND_HOMEPAGE_FEED", true);
        return bundle;
    }

    @Override
    public ComponentAccessResult checkWebAccess(PatientContext selectedPatientContext) {
        // Looks up the user context for Session's current server and user, as buildWebArgs does.
        UserContext uc = SessionStore.getInstance().getUserContext(Session.getServer(),
                Session.getUser());
        if (uc == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        User2 caregiverUser = uc.getCaregiver();
        IPEOrganization org = uc.getOrganization();
        // A missing caregiver or organization also counts as NOT_AUTHENTICATED.
        if (caregiverUser == null || org == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        if (BillingUtils.isBillingEnabled()) {
            Patient patient = null;

            boolean hasHomePage = Session.getServer().supportsFeature(SupportedFeature.HOME_PAGE);
            if (selectedPatientContext != null) {
                patient = selectedPatientContext.getProxy();
            }
            // With billing enabled, a selected patient's points are checked when the server has a
            // home page or the login is not direct; otherwise the caregiver's points are. Any one
            // of ACCOUNTINQUIRY, HBACCOUNTINQUIRY or SBOACCOUNTINQUIRY is enough. For example, a
            // direct login to a server without a home page checks the caregiver even when a
            // patient is selected.
            if (patient != null && (hasHomePage || !Session.isDirectLogin())) {
                if (!patient.hasSecurityPoint("ACCOUNTINQUIRY") &&
                        !patient.hasSecurityPoint("HBACCOUNTINQUIRY") &&
                        !patient.hasSecurityPoint("SBOACCOUNTINQUIRY")) {
                    return ComponentAccessResult.MISSING_SECURITY;
                }
            } else {
                if (!caregiverUser.hasSecurityPoint("ACCOUNTINQUIRY") &&
                        !caregiverUser.hasSecurityPoint("HBACCOUNTINQUIRY") &&
                        !caregiverUser.hasSecurityPoint("SBOACCOUNTINQUIRY")) {
                    return ComponentAccessResult.MISSING_SECURITY;
                }
            }
        } else {
            // Since && binds tighter than ||, this reads as a non-direct login with a local proxy,
            // or a direct login without NonPatientBilling. For example, a direct login that has
            // NonPatientBilling passes on to the security check.
            if (!Session.isDirectLogin() && Session.isLocalProxy() || (Session.isDirectLogin() && !Session.hasFeature2015(AuthenticateResponse.Available2015Features.NonPatientBilling))) {
                return ComponentAccessResult.MISSING_SERVER_UPDATE;
            }

            // Without billing enabled, only the caregiver's account inquiry points count.
            if (!caregiverUser.hasSecurityPoint("ACCOUNTINQUIRY") &&
                    !caregiverUser.hasSecurityPoint("HBACCOUNTINQUIRY") &&
                    !caregiverUser.hasSecurityPoint("SBOACCOUNTINQUIRY")) {
                return ComponentAccessResult.MISSING_SECURITY;
            }
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Fragment getHostFragment() {
        // The web medication list is used only when the medications feature and the web app are
        // both available and a user context exists. Otherwise the native MedicationsFragment is
        // returned.
        if (Session.hasMedicationsFeature() && Session.isWebAppAvailable()) {
            UserContext userContext = SessionStore.getInstance().getUserContext(
                    Session.getServer(),
                    Session.getUser());
            // The patient context is looked up by Session's local user index and passed on even if
            // it is null.
            PatientContext patientContext = SessionStore.getInstance().getPatientContext(
                    Session.getServer(),
                    Session.getUser(),
                    Session.getPatientAccess(Session.getLocalUserIndex()));
            if (userContext != null) {
                // Opens the "medslist" page with a MedicationsWebHandler, no title and no button.
                MyChartWebArgs mychartWebArgs = new MyChartWebArgs(userContext, patientContext, "medslist", null);
                return MyChartWebViewFragment.createForWebArgs(mychartWebArgs, new MedicationsWebHandler(), null,
                        MyChartWebViewFragment.ButtonStyle.NONE);
            }
        }
        return MedicationsFragment.newInstance();
    }

    @Override
    public androidx.fragment.app.DialogFragment createOrganizationDialog(List<PEOrganizationInfo> carouselOrgs, String title) {
        // Always asks for the dialog to return to the carousel.
        return createSelectableOrganizationDialog(carouselOrgs, title, true);
    }

    @Override
    public List<SecondaryLoginMethod> getSecondaryLoginMethods(Context context) {
        List<SecondaryLoginMethod> availableSecondaryLoginMethods = new ArrayList<SecondaryLoginMethod>();
        // Biometric login is offered only alongside an enabled passcode. For example, with the
        // passcode off the list is empty even on biometric hardware; with the passcode on and
        // biometrics available it is PASSCODE then BIOMETRIC.
        if (AccountSettingsHelper.isPasscodeEnabled()) {
            availableSecondaryLoginMethods.add(SecondaryLoginMethod.PASSCODE);
            if (BiometricUtils.isBiometricAvailable(context)) {
                availableSecondaryLoginMethods.add(SecondaryLoginMethod.BIOMETRIC);
            }
        }
        return availableSecondaryLoginMethods;
    }

    @Override
    public androidx.fragment.app.DialogFragment createSelectableOrganizationDialog(List<PEOrganizationInfo> carouselOrgs, String title, boolean returnToCarousel) {
        // The organizations, title and return flag are forwarded, together with the fixed options
        // false and true.
        return H2GDataSourceFragment.newInstanceWithOptions(carouselOrgs, title, false,
                true, returnToCarousel);
    }
}
