/*
 * Runs a login for one organization from three entry points (password, token, device token) and
 * reports its progress to listeners as local broadcasts carrying an event code, an optional result
 * code and an organization id. startLogin sends the authentication request, and
 * handleLoginResponse either ends with an error or hands the response to continueLoginFlow.
 * continueLoginFlow walks a fixed chain of steps; any step may pause by launching an activity, a
 * host task or a web request, and then re-enters continueLoginFlow from a receiver or callback.
 * All steps share the static hostContextRef and the pending-receiver fields, so startLogin must
 * run before any other private step.
 */
package com.brivitra.patientengagement.authentication.login.utilities;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.brivitra.patientengagement.authentication.HostingApplicationProvider;
import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;
import com.brivitra.patientengagement.authentication.login.models.PatientAccess;
import com.brivitra.patientengagement.authentication.login.models.PatientAccessList;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/*
    Drives the login flow and reports its progress to listeners
    through local broadcast messages with the LOGIN_EVENT_ACTION action.

    LoginResultCode - used to indicate if login was successful or if not, then
    indicate why it failed.  This code can then be used by the caller
    to determine what error message to display to the user to explain why the login failed.

    The LoginEventCode and, for errors, the LoginResultCode will be encoded in the broadcast message,
    the OrgId will also be encoded to indicate which org the login has occurred for.
*/
public class LoginHelper {

    /**
     * Action of every Intent sent by broadcastLoginEvent; listeners register a
     * LocalBroadcastManager receiver for it and read the extras with getLoginEventCode,
     * getLoginResultCode and getOrgIdFromIntent.
     */
    static public String LOGIN_EVENT_ACTION = "LoginHelper.LoginEventNotify";

    /**
     * Context of the latest startLogin call, which every later step uses for broadcasts, receivers
     * and activity launches. Because it is a weak reference, events are dropped once the context
     * is collected. A new login overwrites it, so two overlapping logins both report through the
     * newer context.
     */
    private static WeakReference<Context> hostContextRef;


    /**
     * The attempt type is stored on the OrganizationLogin before the request starts because the
     * SECONDARY_LOGIN result codes read it later to choose between biometric, passcode and general
     * messages.
     */
    public static void loginWithPassword(Context context, OrganizationLogin login, String username, String password, boolean rememberUsername){
        login.setLoginAttemptType(OrganizationLogin.LoginAttemptType.UsernamePassword);

        IAuthenticationComponentAPI.LoginRequest loginRequest = new IAuthenticationComponentAPI.LoginRequest(login.getOrganization(), username, password, IAuthenticationComponentAPI.LoginRequest.AuthType.PASSWORD, false, rememberUsername);
        startLogin(context, loginRequest);
    }

    /**
     * Builds a TOKEN request through the five-argument LoginRequest constructor. rememberUsername
     * travels with the request so the success callback in startLogin can store the username on the
     * organization.
     */
    public static void loginWithToken(Context context, final OrganizationLogin login, String tokenOrg, String username, boolean rememberUsername) {
        login.setLoginAttemptType(OrganizationLogin.LoginAttemptType.Token);
        IAuthenticationComponentAPI.LoginRequest loginRequest = new IAuthenticationComponentAPI.LoginRequest(login.getOrganization(), tokenOrg, username, IAuthenticationComponentAPI.LoginRequest.AuthType.TOKEN, rememberUsername);
        startLogin(context, loginRequest);
    }

    /**
     * isBiometric only selects the Biometric or Passcode attempt type; the request is DEVICE_TOKEN
     * either way. It passes false where loginWithToken passes rememberUsername, so this path never
     * stores a username.
     */
    public static void loginWithDeviceToken(Context context, OrganizationLogin login, String deviceToken, String username, boolean isBiometric) {
        login.setLoginAttemptType(isBiometric ? OrganizationLogin.LoginAttemptType.Biometric : OrganizationLogin.LoginAttemptType.Passcode);
        IAuthenticationComponentAPI.LoginRequest loginRequest = new IAuthenticationComponentAPI.LoginRequest(login.getOrganization(), deviceToken, username, IAuthenticationComponentAPI.LoginRequest.AuthType.DEVICE_TOKEN, false);
        startLogin(context, loginRequest);
    }
    /**
     * Returns the organization identifier that saveLastLoginOrgId wrote after the most recent
     * fully completed login. It returns null for a null context or when nothing has been saved
     * yet; both methods must keep the same preference file name and key.
     */
    public static String getLastLoginOrgId(final Context context)
    {
        if(context == null)
            return null;

        // shared pref retrieve last login org id
        SharedPreferences preferences = context.getSharedPreferences("LoginHelper_Prefs", Context.MODE_PRIVATE);
        return preferences.getString("LastLoginOrgId", null);
    }

    /**
     * Reads the id that broadcastLoginEvent attaches to every event. That value comes from the
     * organization's getDeviceId, while saveLastLoginOrgId stores getIdentifier, so the two
     * methods can return different strings. A missing extra gives null.
     */
    public static String getOrgIdFromIntent(final Intent intent) {
        if (!intent.hasExtra("LoginHelper.OrgId"))
            return null;
        return intent.getStringExtra("LoginHelper.OrgId");
    }

    private static void startLogin(Context context, final IAuthenticationComponentAPI.LoginRequest request)
    {
        // This is stored first because even the early read-only error below is broadcast through
        // it; without it broadcastLoginEvent returns at its null check and the listener hears
        // nothing.
        hostContextRef = new WeakReference<>(context);

        //Check to see if we are on an expired test library.
        //If we are, we need to display an error message to the user
        //and we need to exit early.
        LoginResultCode errCode = checkExpiredTestLibrary();
        // A read-only session stops here with EXPIRED_TEST_LIBRARY as a LOGIN_ERROR event, and no
        // START_LOGIN event is ever sent for this attempt.
        if (errCode != LoginResultCode.SUCCESS)
        {
            broadcastLoginError(errCode, request);
            return;
        }

        //Let listeners know that we are starting the login process.
        broadcastLoginEvent(LoginEventCode.START_LOGIN, null, request);

        // The factory builds the service request and run() sends it. The success callback fires
        // for every returned status, so a requested username is remembered on the organization
        // even when the status is Failed.
        LoginRequestFactory.getInstance().createLoginRequest(request, new WebServiceCallback<AuthenticateResponse>() {
            @Override public void onWebServiceComplete(AuthenticateResponse response){
                if (request.isRememberUsername()) {
                    request.getOrganization().setRememberUsername(true);
                    request.getOrganization().setRememberedUsername(request.getUsername());
                }
                handleLoginResponse(response, request);
            }
        }, new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException exception) {
                // Only WebClientConnectionError becomes NETWORK_NOT_AVAILABLE; every other
                // exception type becomes WEBSERVICE_ERROR.
                LoginResultCode errCode;
                switch (exception.getType()) {
                    case WebClientConnectionError:
                        errCode = LoginResultCode.NETWORK_NOT_AVAILABLE;
                        break;
                    default:
                        errCode = LoginResultCode.WEBSERVICE_ERROR;
                }
                broadcastLoginError(errCode, request);
            }
        }).run();

    }

    /**
     * Returns SUCCESS unless the registered session component reports itself read-only; a missing
     * component counts as not read-only.
     */
    private static LoginResultCode checkExpiredTestLibrary()
    {
        LoginResultCode result = LoginResultCode.SUCCESS;
        SessionComponentAPI sessionApi = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        if (sessionApi != null && sessionApi.isReadOnly())
            result = LoginResultCode.EXPIRED_TEST_LIBRARY;
        return result;
    }

    /**
     * Splits on status: any status other than Success or PasswordExpired ends in a LOGIN_ERROR
     * broadcast. The two remaining statuses are then checked for an unsupported expired password
     * and for a read-only server before the step chain starts.
     */
    private static void handleLoginResponse(final AuthenticateResponse response, final IAuthenticationComponentAPI.LoginRequest request)
    {
        //We could not successfully login,
        //so broadcast a message to indicate the failure,
        //and we will exit early.
        if (response.getStatus() != AuthenticateResponse.LoginStatus.Success && response.getStatus() != AuthenticateResponse.LoginStatus.PasswordExpired)
        {
            LoginResultCode errCode;
            // Failed has three outcomes: a reset redirect, the reset-tries limit, or the plain
            // wrong-credentials code from getCodeForStatus.
            if(response.getStatus() == AuthenticateResponse.LoginStatus.Failed) {
                if (response.canRedirectToPasswordReset()) {
                    errCode = LoginResultCode.MAX_ATTEMPTS_EXCEEDED;
                    IAuthenticationComponentHostingApplication hostingApplication = HostingApplicationProvider.getHostingApplication();
                    // The result is MAX_PASSWORD_EXCEEDED_CAN_RESET only when a host exists and
                    // agrees to launch its reset workflow. For example, a host that returns false,
                    // or no host at all, gives MAX_PASSWORD_EXCEEDED_CAN_NOT_RESET.
                    errCode = hostingApplication != null && hostingApplication.canLaunchResetPasswordWorkflow(hostContextRef.get(), request.getOrganization()) ? LoginResultCode.MAX_PASSWORD_EXCEEDED_CAN_RESET : LoginResultCode.MAX_PASSWORD_EXCEEDED_CAN_NOT_RESET;
                    if(hostingApplication == null) {
                        broadcastLoginError(errCode, request);
                        return;
                    }
                } else if (response.isMaxPasswordResetTriesReached()) {
                    errCode = LoginResultCode.MAX_PASSWORD_RESET_TRIES_REACHED;
                } else {
                    // Failed without a redirect or reset limit maps through getCodeForStatus to
                    // USERNAME_PASSWORD_FAILED.
                    errCode = LoginResultCode.getCodeForStatus(response.getStatus());
                }
            }
            else {
                // For example, LoginDeleted becomes LOGIN_DELETED, MaxAttemptsExceeded becomes
                // MAX_ATTEMPTS_EXCEEDED, and any status the mapping does not list becomes
                // GENERIC_ERROR.
                errCode = LoginResultCode.getCodeForStatus(response.getStatus());
            }
            broadcastLoginError(errCode, request);
            return;
        }

        LoginResultCode errCode;
        // An expired password is rejected as GENERIC_ERROR when the response lacks the
        // password-change feature. Otherwise the login goes on to the change-password step in the
        // chain.
        if (isPasswordExpiredUnsupported(response)) {
            errCode = LoginResultCode.GENERIC_ERROR;
        } else if (response.isReadOnlyServer()) {
            errCode = LoginResultCode.READ_ONLY_SERVER;
        } else {
            if (response.getStatus() == AuthenticateResponse.LoginStatus.Success || response.getStatus() == AuthenticateResponse.LoginStatus.PasswordExpired) {
                // The host is told about the initial login before two-factor, password change,
                // terms and patient loading run. A later step can still fail after this
                // notification.
                IAuthenticationComponentHostingApplication hostingApplication = HostingApplicationProvider.getHostingApplication();
                if (hostingApplication != null) {
                    hostingApplication.onInitialLoginCompleted(hostContextRef.get(), response, request.getOrganization());
                }
                continueLoginFlow(response, request);
                return;
            } else {
                errCode = LoginResultCode.getCodeForStatus(response.getStatus());
            }
        }

        broadcastLoginError(errCode, request);
    }

    /**
     * This is true only for PasswordExpired without the password-change feature.
     * handleLoginResponse uses it to reject the login, and launchTwoFactor uses it to withhold the
     * trusted-device option.
     */
    private static boolean isPasswordExpiredUnsupported(final AuthenticateResponse response) {
        return response.getStatus() == AuthenticateResponse.LoginStatus.PasswordExpired && !hasPasswordChangeFeature(response);
    }

    /**
     * Tests the response's 2017 feature set against mask 64 through the response's own helper;
     * handlePasswordExpired and isPasswordExpiredUnsupported both depend on this single check.
     */
    private static boolean hasPasswordChangeFeature(final AuthenticateResponse response) {
        final long passwordChangeMask = 64;
        return response.hasAvailableFeaturesHelper(response.getAvailable2017Features(), passwordChangeMask);
    }

    private static void startTwoFactorActivity(final AuthenticateResponse response, Intent intent, final IAuthenticationComponentAPI.LoginRequest request)
    {
        // This context comes from the latest startLogin. Both this step's receiver and its
        // activity launch use it.
        Context context = hostContextRef.get();

        //Create an IntentFilter so we can listen for the
        //two factor finished broadcast message.
        IntentFilter intentFilter = new IntentFilter();
        // The two-factor activity must send a local broadcast with this action and a boolean extra
        // "twoFactorWorkflowComplete" for the login to resume.
        intentFilter.addAction("twoFactorFinished");

        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // Any receiver left from an earlier two-factor attempt is removed so that only one
        // completion listener exists at a time.
        if (twoFactorReceiver != null)
        {
            broadcastManager.unregisterReceiver(twoFactorReceiver);
        }

        //Create the broadcast receiver to listen for the message that the two factor process is complete.
        //If successful, we will want to pick up where we left off in the authentication flow.
        //If the two factor process did not complete successfully, then we want to display an error message
        //indicating we could not login.
        twoFactorReceiver = new android.content.BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The receiver removes itself on its first message, so each launch resumes the
                // flow at most once.
                broadcastManager.unregisterReceiver(this);

                // The field is cleared only when it still points at this receiver; otherwise a
                // newer receiver registered since then would be lost.
                if (twoFactorReceiver == this)
                {
                    twoFactorReceiver = null;
                }

                boolean isSuccessful = intent.getBooleanExtra("twoFactorWorkflowComplete", false);
                if(isSuccessful){
                    // The flag is set before re-entering continueLoginFlow, so handleTwoFactor
                    // returns true on the next pass instead of launching again. A missing extra
                    // reads as false and ends with TWO_FACTOR_FAILED.
                    response.setTwoFactorSuccessful(true);
                    continueLoginFlow(response, request);
                } else{
                    broadcastLoginError(LoginResultCode.TWO_FACTOR_FAILED, request);
                }
            }
        };

        // Registration happens before startActivity so a completion broadcast sent right away is
        // not missed.
        broadcastManager.registerReceiver(twoFactorReceiver, intentFilter);
        context.startActivity(intent);
    }

    /**
     * Pending receiver for the password-change workflow; it is replaced on each launch and cleared
     * by the receiver itself.
     */
    private static BroadcastReceiver passwordChangeReceiver;
    /**
     * Returns true to continue when the status is not PasswordExpired, when the change feature is
     * absent, or when the change already succeeded on an earlier pass. Otherwise it launches the
     * host's change activity and returns false; the flow resumes on "passwordChangeFinished", or
     * ends with PASSWORD_EXPIRED_FAILED.
     */
    private static boolean handlePasswordExpired(final AuthenticateResponse response, final IAuthenticationComponentAPI.LoginRequest request) {
        if (response.getStatus() == AuthenticateResponse.LoginStatus.PasswordExpired && hasPasswordChangeFeature(response)) {
            if (response.isPasswordExpiredSuccessful()) {
                return true;
            }

            final Context context = hostContextRef.get();
            Intent intent = HostingApplicationProvider.getHostingApplication().getPasswordChangeExpireActivity(context);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("passwordChangeFinished");

            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            // The current receiver is copied to a local before unregistering; the field is then
            // overwritten with the new receiver below.
            final BroadcastReceiver existingReceiver = passwordChangeReceiver;
            if (existingReceiver != null) {
                broadcastManager.unregisterReceiver(existingReceiver);
            }

            //Create the broadcast receiver to listen for the message that the password change process is complete.
            //If successful, we will want to pick up where we left off in the authentication flow.
            //If the password change process did not complete successfully, then we want to display an error message
            //indicating we could not login.
            passwordChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    broadcastManager.unregisterReceiver(this);

                    if(passwordChangeReceiver == this)
                        passwordChangeReceiver = null;

                    // The extra defaults to false, so a finish broadcast without it counts as a
                    // failed password change.
                    if (intent.getBooleanExtra("passwordChangeWorkflowComplete", false)) {
                        response.setPasswordExpiredSuccessful(true);
                        continueLoginFlow(response, request);
                    } else {
                        broadcastLoginError(LoginResultCode.PASSWORD_EXPIRED_FAILED, request);
                    }
                }
            };
            broadcastManager.registerReceiver(passwordChangeReceiver, intentFilter);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    private static boolean handleTermsAndConditions(final AuthenticateResponse response, final IAuthenticationComponentAPI.LoginRequest request){
        // Any terms status other than DoNotShow requires the host's terms activity once. The
        // success flag set by the receiver makes the next pass of continueLoginFlow skip this
        // step.
        if(response.getShowTerms() != AuthenticateResponse.TermsStatus.DoNotShow) {
            if(response.isTermsAndConditionsSuccessful()) {
                return true;
            }

            Intent intent = HostingApplicationProvider.getHostingApplication().getTermsAndConditionsActivity(hostContextRef.get());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("termsConditionsFinished");

            // Same single-receiver pattern as the other steps: a stale terms receiver is
            // unregistered before the new one is created.
            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(hostContextRef.get());
            if(termsReceiver != null){
                broadcastManager.unregisterReceiver(termsReceiver);
            }
            //Create the broadcast receiver to listen for the message that the terms and conditions process is complete.
            //If successful, we will want to pick up where we left off in the authentication flow.
            //If the terms and conditions process did not complete successfully, then we want to display an error message
            //indicating we could not login.
            termsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    broadcastManager.unregisterReceiver(this);

                    if(termsReceiver == this)
                        termsReceiver = null;

                    // A missing "termsConditionsWorkflowComplete" extra reads as false and ends
                    // the login with TERMS_AND_CONDITION_FAILED.
                    if (intent.getBooleanExtra("termsConditionsWorkflowComplete", false)) {
                        response.setTermsAndConditionsSuccessful(true);
                        continueLoginFlow(response, request);
                    } else {
                        broadcastLoginError(LoginResultCode.TERMS_AND_CONDITION_FAILED, request);
                    }
                }
            };
            broadcastManager.registerReceiver(termsReceiver, intentFilter);
            hostContextRef.get().startActivity(intent);
            return false;
        }
        return true;
    }

    private static boolean handleTwoFactor(final AuthenticateResponse response, final IAuthenticationComponentAPI.LoginRequest request)
    {
        boolean isContinued = true;
        // Java switch jumps by label, not by position, so Unknown reaches its own case even though
        // default is written above it. Disabled and NotRequired fall through to continue. Unknown
        // continues only when no allowed destinations are present; otherwise it ends with
        // GENERIC_ERROR.
        switch(response.getTwoFactorStatus())
        {
            case Disabled:
            case NotRequired:
                break;
            default:
                // Every other status launches the two-factor UI unless an earlier pass already
                // succeeded. EnrollmentRequired selects the enrollment screen and all others
                // select verification.
                if(response.isTwoFactorSuccessful()) {
                    return true;
                }
                boolean isEnrollment = (response.getTwoFactorStatus() == AuthenticateResponse.TwoFactorAuthenticationStatus.EnrollmentRequired);
                launchTwoFactor(response, isEnrollment, false, request);
                return false;
            case Unknown:
                if (response.getTwoFactorAllowedDestinations() != null) {
                    broadcastLoginError(LoginResultCode.GENERIC_ERROR, request);
                    return false;
                }
                break;
        }
        return isContinued;
    }

    private static boolean handleMyChartRefAsyncLogin(final AuthenticateResponse response, final IAuthenticationComponentAPI.LoginRequest request){
        // This flag is set only by the receiver below, so the host's async tasks run once per
        // response. The next pass of continueLoginFlow then moves on to completion.
        if(response.isMyChartRefAsyncLoginDone()) {
            return true;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mychartRefTasksFinished");

        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(hostContextRef.get());
        if(myChartRefReceiver != null){
            broadcastManager.unregisterReceiver(myChartRefReceiver);
        }
        //Create the broadcast receiver to listen for the message that the async login tasks are complete.
        //If successful, we will want to pick up where we left off in the authentication flow.
        //If the tasks did not complete successfully, then we want to display an error message
        //indicating we could not login.
        myChartRefReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcastManager.unregisterReceiver(this);

                if(myChartRefReceiver == this)
                    myChartRefReceiver = null;

                // A broadcast without "mychartRefTasksComplete", or with it false, ends the login
                // with GENERIC_ERROR.
                if (intent.getBooleanExtra("mychartRefTasksComplete", false)) {
                    response.setMyChartRefAsyncLoginDone(true);
                    continueLoginFlow(response, request);
                } else {
                    broadcastLoginError(LoginResultCode.GENERIC_ERROR, request);
                }
            }
        };
        // The receiver is registered before performAsyncLoginTasks so that a host finishing
        // immediately still reaches it.
        broadcastManager.registerReceiver(myChartRefReceiver, intentFilter);
        IAuthenticationComponentHostingApplication hostingApplication = HostingApplicationProvider.getHostingApplication();
        // The host must later send a local "mychartRefTasksFinished" broadcast; until it does, the
        // login stays paused with no event sent.
        hostingApplication.performAsyncLoginTasks(hostContextRef.get());
        return false;
    }

    /**
     * Each step returns false when it has either paused or broadcast an error. A paused step's
     * receiver or callback re-enters here from the top, and finished steps return true on the
     * flags they set on the response. For example, after terms finish, two-factor, password and
     * patients are skipped, and only the async tasks step can still pause.
     */
    private static void continueLoginFlow(final AuthenticateResponse response, final IAuthenticationComponentAPI.LoginRequest request){
        if (!handleTwoFactor(response, request))
            return;
        if (!handlePasswordExpired(response, request))
            return;
        if (!ensurePatientAccesses(response, request))
            return;
        if (!handleTermsAndConditions(response, request))
            return;
        if (!handleMyChartRefAsyncLogin(response, request))
            return;

        IAuthenticationComponentHostingApplication hostingApplication = HostingApplicationProvider.getHostingApplication();
        if (hostingApplication != null) {
            hostingApplication.onLoginCompleted(hostContextRef.get());
        }
        // The org id is saved before LOGIN_SUCCESS is broadcast, so a listener calling
        // getLastLoginOrgId on that event already sees the new value.
        saveLastLoginOrgId(hostContextRef.get());

        broadcastLoginEvent(LoginEventCode.LOGIN_SUCCESS, null, request);
    }

    /**
     * Pending receivers for the two-factor, terms and async-task steps. They are static so that a
     * relaunched step can unregister the listener left by the previous one.
     */
    private static BroadcastReceiver twoFactorReceiver;
    private static BroadcastReceiver termsReceiver;
    private static BroadcastReceiver myChartRefReceiver;
    // Stores the last login org id
    private static void saveLastLoginOrgId(final Context context)
    {
        // With the context collected or missing there is nowhere to write, so the last org id
        // simply keeps its previous value.
        if(context == null)
            return;

        // The saved id comes from the session store's current organization, not from the request's
        // organization.
        OrganizationContext currOrgContext = SessionStore.getInstance().getOrganizationContext();
        if (currOrgContext == null || currOrgContext.getOrganization() == null)
            return;

        // shared pref store last login org
        SharedPreferences.Editor editor = context.getSharedPreferences("LoginHelper_Prefs", Context.MODE_PRIVATE).edit();
        editor.putString("LastLoginOrgId", currOrgContext.getOrganization().getIdentifier());
        // commit writes synchronously, so the value is stored before the success broadcast that
        // follows.
        editor.commit();
    }

    /**
     * The user comes from the first caregiver in the session's current organization context, so
     * that context must already be filled in by the authentication request. Enrollment first loads
     * two-factor info over the network and reports WEBSERVICE_ERROR if that fails. Verification
     * builds its intent at once from the response's allowed destinations.
     */
    private static void launchTwoFactor(final AuthenticateResponse response, final boolean isEnrollment, final boolean unused, final IAuthenticationComponentAPI.LoginRequest request)
    {
        final IAuthenticationComponentAPI authenticationApi = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);

        SessionStore sessionStore = SessionStore.getInstance();
        IPEOrganization org = SessionStore.getInstance().getOrganizationContext().getOrganization();
        List<User2> users = SessionStore.getInstance().getOrganizationContext().getCaregivers();
        User2 user = users.get(0);
        final UserContext userContext = sessionStore.getUserContext(org, user);

        final Context context = hostContextRef.get();
        Intent intent;
        if(isEnrollment)
        {
            authenticationApi.loadTwoFactorInformation(userContext, new WebServiceCallback<IAuthenticationComponentAPI.TwoFactorInfo>() {
                @Override
                public void onWebServiceComplete(IAuthenticationComponentAPI.TwoFactorInfo info) {
                    Intent intent = authenticationApi.getIntentForTwoFactorEnrollment(context, userContext, info);
                    startTwoFactorActivity(response, intent, request);
                }
            }, new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException exception) {
                    broadcastLoginError(LoginResultCode.WEBSERVICE_ERROR, request);
                }
            });
        }
        else
        {
            // Pattern.quote makes the comma literal. For example, "sms,email" gives two
            // destinations, and split drops trailing empty entries, so "sms," gives one.
            String[] destinations = response.getTwoFactorAllowedDestinations().split(Pattern.quote(","));
            // The trusted-device option is offered only when the response allows it and the
            // expired-password check does not reject the login.
            boolean isTrusted = response.isAllowTrustedDevices() && !isPasswordExpiredUnsupported(response);

            intent = authenticationApi.getIntentForTwoFactorAuthentication(context, userContext, destinations, isTrusted);
            startTwoFactorActivity(response, intent, request);
        }
    }

    /**
     * Each constant pairs the int sent in broadcast extras with either a string resource id or a
     * resolver that builds the title and message from the Context and OrganizationLogin. A
     * resource id of 0 means no message text.
     */
    public enum LoginResultCode {
        UNKNOWN(-1, 0),  //Some unknown login error.
        SUCCESS(1, 0),   //Login was successful
        EXPIRED_TEST_LIBRARY(2, 0),  //Indicates that we are using an out of date test library
        WEBSERVICE_ERROR(3, R.string.wp_login_failed_general),  //Indicates that we encountered an error in contacting the web server.
        GENERIC_ERROR(4, R.string.wp_login_failed_general),  //Indicates that some generic error occurred
        MAX_ATTEMPTS_EXCEEDED(5, R.string.wp_login_failed_maximum_attampts_exceeded_error),   //Indicates that the user has tried logging in too many times unsuccessfully
        /**
         * The title is empty and the message is formatted with the organization's username and
         * password labels from orgLogin.
         */
        MAX_PASSWORD_RESET_TRIES_REACHED(6, new LoginResultCode.ErrorMessageResolver() {
            @Override
            public String resolveTitle(Context context, OrganizationLogin orgLogin) {
                return "";
            }
            @Override
            public String resolveMessage(Context context, OrganizationLogin orgLogin) {
                Resources r = context.getResources();

                return r.getString(R.string.wp_login_failed_wrong_password_cannotresetpassword, orgLogin.getUsernameText(context), orgLogin.getPasswordText(context));
            }
        }),  //Indicates that the user already tried to reset their password too many times.
        READ_ONLY_SERVER(7, R.string.wp_login_failed_readonly),  //Indicates that the login server is read only
        PASSWORD_EXPIRED(8, R.string.wp_login_failed_password_expired),  //Indicates that the password of the account has expired and the user needs to change it to login.
        NO_PATIENT_ACCESS(9, R.string.wp_login_failed_no_access),    //Indicates that the user does not have access to any Patient accounts.
        TERMS_AND_CONDITION_FAILED(10, R.string.wp_login_failed_termsconditions),
        TWO_FACTOR_FAILED(11, R.string.wp_login_failed_general),
        PASSWORD_EXPIRED_FAILED(12, R.string.wp_login_failed_general),
        USERNAME_PASSWORD_FAILED(13, new LoginResultCode.ErrorMessageResolver() {
            @Override
            public String resolveTitle(Context context, OrganizationLogin orgLogin) {
                return "";
            }
            @Override
            public String resolveMessage(Context context, OrganizationLogin orgLogin) {
                Resources r = context.getResources();

                return r.getString(R.string.wp_login_failed_username_password, orgLogin.getUsernameText(context), orgLogin.getPasswordText(context));
            }
        }),  //Indicates that the login failed due to an incorrect username or password.
        LOGIN_INACTIVE(14, R.string.wp_login_failed_login_inactive),   //Indicates that the account is not yet active.
        LOGIN_DELETED(15, R.string.wp_login_failed_login_deleted_error), //Indicates that the user's account has been deleted from the system.
        LOGIN_EXPIRED(16, R.string.wp_login_failed_login_expired_error),  //Indicates that the user's account has expired.
        LOGIN_SERVER_ERROR(17, R.string.wp_generic_failed_servererror), //Indicates that the user's account is in some unknown state in the web service.
        PROXY_ONLY(18, R.string.wp_login_failed_proxy_account_only_error),  //Indicates that the user has a proxy account only.
        /**
         * This is the only resolver shown with a non-empty title; its message inserts the
         * organization's tenant id.
         */
        APP_VERSION_TOO_LOW(19, new LoginResultCode.ErrorMessageResolver(){
            @Override
            public String resolveMessage(Context context, OrganizationLogin orgLogin) {
                return context.getResources().getString(R.string.wp_login_failed_customer_min_version_error, orgLogin.getOrganization().getTenantId());
            }

            @Override
            public String resolveTitle(Context context, OrganizationLogin orgLogin) {
                return context.getResources().getString(R.string.wp_login_failed_phonebook_min_version_title);
            }
        }),
        /**
         * The message depends on the attempt type stored by loginWithDeviceToken; password and
         * token attempts fall back to the general failure text.
         */
        SECONDARY_LOGIN_INVALID_AUTH_TOKEN(20, new LoginResultCode.ErrorMessageResolver() {
            @Override
            public String resolveTitle(Context context, OrganizationLogin orgLogin) {
                return "";
            }
            @Override
            public String resolveMessage(Context context, OrganizationLogin orgLogin) {
                switch(orgLogin.getLoginAttemptType()) {
                    case Biometric:
                        return context.getResources().getString(R.string.wp_login_failed_biometric_error);
                    case Passcode:
                        return context.getResources().getString(R.string.wp_login_failed_passcode_login_error);
                }
                return context.getResources().getString(R.string.wp_login_failed_general);
            }
        }),  //Indicates that the biometric or passcode login failed.
        /**
         * As above, but with password-changed messages that also insert the username and password
         * labels.
         */
        SECONDARY_LOGIN_PASSWORD_CHANGED(21, new LoginResultCode.ErrorMessageResolver() {
            @Override
            public String resolveTitle(Context context, OrganizationLogin orgLogin) {
                return "";
            }
            @Override
            public String resolveMessage(Context context, OrganizationLogin orgLogin) {
                switch(orgLogin.getLoginAttemptType()) {
                    case Biometric:
                        return context.getResources().getString(R.string.wp_login_failed_password_changed_biometric, orgLogin.getUsernameText(context), orgLogin.getPasswordText(context));
                    case Passcode:
                        return context.getResources().getString(R.string.wp_login_failed_password_changed_passcode, orgLogin.getUsernameText(context), orgLogin.getPasswordText(context));
                }
                return context.getResources().getString(R.string.wp_login_failed_general);
            }
        }),
        /**
         * This code is chosen in handleLoginResponse when the host agrees to launch its reset
         * workflow; the message inserts the password label only.
         */
        MAX_PASSWORD_EXCEEDED_CAN_RESET(22, new LoginResultCode.ErrorMessageResolver() {
            @Override
            public String resolveTitle(Context context, OrganizationLogin orgLogin) {
                return "";
            }
            @Override
            public String resolveMessage(Context context, OrganizationLogin orgLogin) {
                return context.getResources().getString(R.string.wp_login_max_attempts_exceeded_can_reset_password, orgLogin.getPasswordText(context));
            }
        }),  //Indicates that the user failed logging in too many times and is redirected to reset their password
        MAX_PASSWORD_EXCEEDED_CAN_NOT_RESET(23, new LoginResultCode.ErrorMessageResolver() {
            @Override
            public String resolveTitle(Context context, OrganizationLogin orgLogin) {
                return "";
            }
            @Override
            public String resolveMessage(Context context, OrganizationLogin orgLogin) {
                return context.getResources().getString(R.string.wp_login_max_attempts_exceeded_cannot_reset_password, orgLogin.getPasswordText(context));
            }
        }),  //Indicates that the user failed logging in too many times and no forgot password feature is available
        NETWORK_NOT_AVAILABLE(24, R.string.wp_login_no_network);  //Indicates that the network connection is not available
        /**
         * The int sent under the LoginHelper.LoginResultCode extra and matched by fromInt. All
         * values shown are distinct, so the round trip is exact.
         */
        private final int _value;
        private final int _errorMessage;
        /**
         * Title resource id, set only by the three-argument constructor; 0 makes getErrorTitle
         * return an empty string.
         */
        private final int _errorTitle;
        private final LoginResultCode.ErrorMessageResolver _errorHandle;

        LoginResultCode(int value, int errorMessage)
        {
            _value = value;
            _errorHandle = null;
            _errorMessage = errorMessage;
            _errorTitle=0;
        }

        LoginResultCode(int value, int errorMessage, int errorTitle)
        {
            _value = value;
            _errorHandle = null;
            _errorMessage = errorMessage;
            _errorTitle=errorTitle;
        }

        /**
         * Both resource ids are zeroed so the resolver alone supplies the text in getErrorMessage
         * and getErrorTitle.
         */
        LoginResultCode(int value, LoginResultCode.ErrorMessageResolver errorMessage)
        {
            _value = value;
            _errorHandle = errorMessage;
            _errorMessage = 0;
            _errorTitle = 0;
        }

        /**
         * Resolvers receive the OrganizationLogin so messages can insert its username, password
         * labels, tenant id or attempt type.
         */
        interface ErrorMessageResolver {
            String resolveTitle(final Context context, final OrganizationLogin orgLogin);
            String resolveMessage(final Context context, final OrganizationLogin orgLogin);
        }

        /**
         * A linear scan over the constants; any unmatched value, such as 99, yields UNKNOWN.
         */
        public static LoginResultCode fromInt(int value)
        {
            for (LoginResultCode code : values())
            {
                if (code._value == value)
                    return code;
            }

            return UNKNOWN;
        }

        /**
         * Many server statuses collapse into one code. For example, RemotelyAuthorized and
         * NonHomeAccess both become LOGIN_SERVER_ERROR, and the four secondary-login failures
         * except password-changed become SECONDARY_LOGIN_INVALID_AUTH_TOKEN.
         */
        public static LoginResultCode getCodeForStatus(AuthenticateResponse.LoginStatus val)
        {
            switch (val)
            {
                case Success:
                    return SUCCESS;
                case Failed:
                    return USERNAME_PASSWORD_FAILED;
                case PasswordExpired:
                    return PASSWORD_EXPIRED;
                case LoginInactive:
                    return LOGIN_INACTIVE;
                case LoginDeleted:
                    return LOGIN_DELETED;
                case LoginExpired:
                    return LOGIN_EXPIRED;
                case LoginServerError:
                case RemotelyAuthorized:
                case RemoteProxyLogin:
                case PointerMisMatch:
                case RemoteProxySelfLogin:
                case NonHomeAccess:
                case ReHomeOrMergeInProgress:
                case UnauthorizedWebsite:
                case RedirectToHome:
                case RemoteAuthorizationFailed:
                    return LOGIN_SERVER_ERROR;
                case ProxyOnly:
                    return PROXY_ONLY;
                case MaxAttemptsExceeded:
                    return MAX_ATTEMPTS_EXCEEDED;
                case AppVersionTooLow:
                    return APP_VERSION_TOO_LOW;
                case SecondaryLoginInvalidAuthToken:
                case SecondaryLoginUnknownError:
                case SecondaryLoginDeviceInActive:
                case SecondaryLoginDeviceNotFound:
                    return SECONDARY_LOGIN_INVALID_AUTH_TOKEN;
                case SecondaryLoginPasswordChanged:
                    return SECONDARY_LOGIN_PASSWORD_CHANGED;

            }
            return GENERIC_ERROR;
        }

        /**
         * A resolver takes precedence; otherwise the resource id is used. For example,
         * WEBSERVICE_ERROR gives the general failure string, while SUCCESS, UNKNOWN and
         * EXPIRED_TEST_LIBRARY give null because their id is 0.
         */
        public String getErrorMessage(Context context, final OrganizationLogin orgLogin)
        {
            if(_errorHandle != null)
                return _errorHandle.resolveMessage(context, orgLogin);
            if(_errorMessage == 0)
                return null;
            return context.getResources().getString(_errorMessage);
        }

        /**
         * Unlike getErrorMessage, a missing title yields an empty string rather than null.
         */
        public String getErrorTitle(Context context, final OrganizationLogin orgLogin)
        {
            if (_errorHandle!= null)
                return _errorHandle.resolveTitle(context, orgLogin);
            if (_errorTitle ==0)
                return "";
            return context.getResources().getString(_errorTitle);
        }
    }


    //Codes for the login events sent out in LOGIN_EVENT_ACTION messages.
    public enum LoginEventCode
    {
        /**
         * startLogin sends START_LOGIN once per attempt that passes the read-only check. After
         * that the flow reports LOGIN_ERROR or LOGIN_SUCCESS, or sends nothing while a step stays
         * paused.
         */
        UNKNOWN(-1),
        START_LOGIN(1),
        LOGIN_ERROR(2),
        LOGIN_SUCCESS(3);

        private final int _value;

        LoginEventCode(int value)
        {
            _value = value;
        }

        /**
         * An unmatched value, including the -1 default from getLoginEventCode, yields UNKNOWN.
         */
        public static LoginEventCode fromInt(int val)
        {
            for (LoginEventCode code : values())
            {
                if (code._value == val)
                    return code;
            }

            return UNKNOWN;
        }
    }

    private static void broadcastLoginError(final LoginResultCode errorCode, final IAuthenticationComponentAPI.LoginRequest request)
    {
        HashMap<String, Integer> map = new HashMap<>();
        // The code travels as an int extra; getLoginResultCode turns it back into the enum through
        // fromInt.
        map.put("LoginHelper.LoginResultCode", errorCode._value);
        broadcastLoginEvent(LoginEventCode.LOGIN_ERROR, map, request);
    }

    //Gets the LoginResultCode from an Intent that was broadcast out
    //in a LOGIN_EVENT_ACTION message.
    public static LoginResultCode getLoginResultCode(Intent intent)
    {
        // START_LOGIN and LOGIN_SUCCESS events carry no result code, so reading one from them
        // gives UNKNOWN.
        if (!intent.hasExtra("LoginHelper.LoginResultCode"))
            return LoginResultCode.UNKNOWN;

        int val = intent.getIntExtra("LoginHelper.LoginResultCode", LoginResultCode.UNKNOWN._value);
        return LoginResultCode.fromInt(val);
    }

    //Gets the LoginEventCode from an Intent that was broadcast out
    //in a LOGIN_EVENT_ACTION message.
    public static LoginEventCode getLoginEventCode(Intent intent)
    {
        // An intent without the event extra falls back to -1, which fromInt maps to UNKNOWN.
        int val = intent.getIntExtra("LoginHelper.LoginEventCode", LoginEventCode.UNKNOWN._value);
        return LoginEventCode.fromInt(val);
    }


    //Broadcasts a login event message.
    private static void broadcastLoginEvent(LoginEventCode code, Map<String, Integer> intMap, final IAuthenticationComponentAPI.LoginRequest request)
    {
        // Before the first startLogin, or once the context is collected, events are dropped
        // silently; nothing is queued or retried.
        if(hostContextRef==null)
            return;
        Context context = hostContextRef.get();
        if(context == null)
            return;
        Intent intent = new Intent(LOGIN_EVENT_ACTION);
        intent.putExtra("LoginHelper.LoginEventCode", code._value);
        // The org id sent to listeners is the organization's device id, taken from the request
        // rather than from the session store.
        intent.putExtra("LoginHelper.OrgId", request.getOrganization().getDeviceId());
        if (intMap != null)
        {
            // Extra values are copied as Integer extras, so listeners must read them with
            // getIntExtra.
            for (String key : intMap.keySet())
            {
                intent.putExtra(key, intMap.get(key));
            }
        }

        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    //Collects the patients the user can access. If the user has proxy access,
    //the list is loaded from the server and the login flow continues afterwards.
    private static boolean ensurePatientAccesses(final AuthenticateResponse response, final IAuthenticationComponentAPI.LoginRequest request) {
        // A non-null list means this step already ran on an earlier pass. That lets
        // continueLoginFlow skip it after the proxy request's callback re-enters the flow.
        if (response.getPatientAccesses() != null)
            return true;

        final ArrayList<PatientAccess> patientAccesses = new ArrayList<PatientAccess>();

        // is patient
        if (response.isPatient()){
            // The user's own patient record, if any, is placed first, ahead of any proxied
            // patients loaded below.
            patientAccesses.add(new PatientAccess(response));
        }

        // With the PROXYACCESS feature, proxied patients are fetched with the first caregiver's
        // user context and appended after the self entry. The list is stored on the response
        // before the flow re-enters, so the next pass returns true at the non-null check.
        if(response.getFeatureInformation().getFeatures().contains("PROXYACCESS")) {
            OrganizationContext orgContext = SessionStore.getInstance().getOrganizationContext();
            UserContext proxyContext = SessionStore.getInstance().getUserContext(orgContext.getOrganization(), orgContext.getCaregivers().get(0));

            ServiceRequest<PatientAccessList> patientAccessesRequest = PatientAccessesRequestProvider.getInstance().buildPatientAccessesRequest(proxyContext);

            patientAccessesRequest.setCompleteListener(new WebServiceCallback<PatientAccessList>() {
                @Override
                public void onWebServiceComplete(PatientAccessList responseData) {
                    patientAccesses.addAll(responseData);
                    response.setPatientAccesses(patientAccesses);

                    IAuthenticationComponentHostingApplication hostingApplication = HostingApplicationProvider.getHostingApplication();
                    if (hostingApplication != null) {
                        hostingApplication.onPatientsLoaded(patientAccesses);
                    }

                    continueLoginFlow(response, request);
                }
            });

            patientAccessesRequest.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException error) {
                    broadcastLoginError(LoginResultCode.WEBSERVICE_ERROR, request);
                }
            });

            // The request runs asynchronously and the step returns false; the flow resumes only
            // from the completion callback, or ends with WEBSERVICE_ERROR.
            patientAccessesRequest.run();
            return false;
        }
        else {
            // not a patient, can't proxy, can't log in
            if(patientAccesses.size() == 0) {
                // Without proxy access and without a patient record the list is empty, so the
                // login ends with NO_PATIENT_ACCESS.
                broadcastLoginError(LoginResultCode.NO_PATIENT_ACCESS, request);
                return false;
            }
            else {
                // A patient without proxy access gets a one-entry list. The host is notified and
                // the chain continues in the same call.
                response.setPatientAccesses(patientAccesses);
                IAuthenticationComponentHostingApplication hostingApplication = HostingApplicationProvider.getHostingApplication();
                if (hostingApplication != null) {
                    hostingApplication.onPatientsLoaded(patientAccesses);
                }
            }
        }

        return true;
    }
}
