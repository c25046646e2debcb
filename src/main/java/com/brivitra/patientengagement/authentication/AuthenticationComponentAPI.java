/*
 * Implements the authentication component's public entry points. These cover signing in with a
 * stored restricted access token; creating, recreating and removing such tokens; and handing out
 * two-factor screens and the login activity class. Tokens are kept in RestrictedAccessTokens, and
 * the signed-in session and theme in the AuthenticationSessionManager singleton; both are shared
 * with the rest of the component. Network work runs through ServiceRequest objects whose listeners
 * feed the private handlers at the bottom, so results reach the caller's LoginListener or
 * TokenCallback asynchronously. Recreation chains two requests: remote removal of the old token
 * first, then a request for a new one.
 */
package com.brivitra.patientengagement.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.activities.TwoFactorAuthenticationActivity;
import com.brivitra.patientengagement.authentication.activities.TwoFactorEnrollmentActivity;
import com.brivitra.patientengagement.authentication.enums.TwoFactorWorkflow;
import com.brivitra.patientengagement.authentication.utilities.AuthenticationSessionManager;
import com.brivitra.patientengagement.authentication.utilities.RestrictedAccessTokens;
import com.brivitra.patientengagement.authentication.utilities.TwoFactorFragmentFactory;
import com.brivitra.patientengagement.authentication.login.activities.LoginActivity;
import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.authentication.login.utilities.LoginHelper;
import com.brivitra.patientengagement.authentication.login.utilities.LoginRequestFactory;
import com.brivitra.patientengagement.authentication.session.AuthenticatedPatientContext;
import com.brivitra.patientengagement.authentication.session.TokenResponse;
import com.brivitra.patientengagement.authentication.session.TwoFactorSettings;
import com.brivitra.patientengagement.authentication.twofactor.TwoFactorOnboardingFragment;
import com.brivitra.patientengagement.authentication.twofactor.TwoFactorVerifyInformationFragment;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationComponentAPI implements IAuthenticationComponentAPI {

    /**
     * Fixed at construction; only getClassForLogin reads it, through useNewLoginPage.
     */
    private boolean _useNewLoginPage;

    public AuthenticationComponentAPI(boolean useNewLoginPage){
        _useNewLoginPage = useNewLoginPage;
    }

    @Override
    public void loginWithRestrictedAccessToken(final Context context, final RestrictedAccessTokenType tokenType, final LoginConfig loginConfig, IPETheme currentTheme, final LoginListener loginListener){
        // Records whether an outcome has been or will be delivered. If the stored token is
        // missing, invalid or tied to another device id, this stays false and the single
        // onError(null) at the end reports it.
        boolean sessionStarted = false;
        com.brivitra.patientengagement.authentication.session.RestrictedAccessToken restrictedAccessTokens = RestrictedAccessTokens.getTokens(tokenType);
        if(restrictedAccessTokens != null && restrictedAccessTokens.isValid() &&
            StringUtils.equalsNullable(restrictedAccessTokens.getDeviceId(), loginConfig.getDeviceId())){
            // The caller's theme is set first so the session has a usable fallback if the
            // asynchronous load below fails or never reports back.
            AuthenticationSessionManager.getInstance().setTheme(currentTheme);
            loadThemeAsync(loginConfig);

            AuthenticatedPatientContext session = AuthenticationSessionManager.getInstance().getAccountSession();
            // An existing session whose account token has not expired is reused directly, with no
            // network call.
            if( session != null && session.getAccount() != null &&
                    !session.getAccount().isTokenExpired()) {
                loginListener.onLogin(session);
                sessionStarted = true;
            }
            else {
                String authToken = restrictedAccessTokens.getAccessToken();
                LoginRequest.AuthType tokenAuthType = LoginRequest.AuthType.DEVICE_TOKEN;

                String tokenUsername = restrictedAccessTokens.getUsername();
                WebServiceCallback<AuthenticateResponse> webServiceCallback = new WebServiceCallback<AuthenticateResponse>() {
                    @Override
                    public void onWebServiceComplete(AuthenticateResponse authenticateResponse) {
                        handleLoginResponse(loginConfig, loginListener, tokenType, context, authenticateResponse);
                    }
                };

                WebServiceErrorListener webServiceErrorListener = new WebServiceErrorListener() {
                    @Override
                    public void onWebServiceError(WebServiceException e) {
                        onLoginError(loginListener, context, e);
                    }
                };
                // Signs in as a DEVICE_TOKEN login with the stored username and access token; the
                // result reaches loginListener later through handleLoginResponse or onLoginError.
                LoginRequest loginRequest = new LoginRequest(loginConfig, tokenUsername, authToken, tokenAuthType, false);
                ServiceRequest authenticationRequest = LoginRequestFactory.getInstance().createLoginRequest(loginRequest, webServiceCallback, webServiceErrorListener);
                authenticationRequest.run();
                // Marked as started even though the outcome is still pending, so the synchronous
                // onError below is skipped.
                sessionStarted = true;
            }

        }
        if(!sessionStarted) {
            loginListener.onError(null);
        }
    }

    @Override
    public void clearCurrentRestrictedAccessSession() {
        AuthenticationSessionManager.getInstance().clearSession();

    }

    @Override
    public IPEOrganization getCurrentRestrictedAccessOrganization() {
        return AuthenticationSessionManager.getInstance().getOrganization();
    }

    @Override
    public boolean hasCurrentRestrictedAccessSession() {
        return AuthenticationSessionManager.getInstance().getAccountSession() != null;
    }

    @Override
    public void createRestrictedAccessToken(final Context context, final UserContext userContext, final RestrictedAccessTokenType tokenType, final String username, final TokenCallback restrictedAccessTokenCallback) {
        // If any of these is null, the method fails at once through onError(null) and sends no
        // request.
        final SessionComponentAPI sessionComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        if(context != null && sessionComponentAPI != null && userContext != null && userContext.getOrganization() != null){
            // Captured now so the saved token records the organization of the user context that
            // asked for it, whatever the session holds when the response arrives.
            final String primaryTokenOrgId = userContext.getOrganization().getIdentifier();

            // The request is built from the session's user name and session id; the username
            // argument is only stored alongside the returned token.
            ServiceRequest accessTokenRequest = AuthServiceLocator.getInstance().getRestrictedAccessToken(userContext, sessionComponentAPI.getUserName(), tokenType.getValue(), sessionComponentAPI.getSessionId());
            accessTokenRequest.setCompleteListener(new WebServiceCallback<TokenResponse>() {
                @Override
                public void onWebServiceComplete(TokenResponse tokenResponse) {
                    onAccessTokenResponse(restrictedAccessTokenCallback, context, tokenType, username, primaryTokenOrgId, tokenResponse);
                }
            });
            accessTokenRequest.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException e) {
                    onAccessTokenError(restrictedAccessTokenCallback, e);
                }
            });
            accessTokenRequest.run();
        }
        else{
            restrictedAccessTokenCallback.onError(null);
        }
    }

    @Override
    public void recreateRestrictedAccessTokenIfNeeded(final Context context, final UserContext userContext, final RestrictedAccessTokenType tokenType, final String username, final TokenCallback restrictedAccessTokenCallback) {
        final SessionComponentAPI sessionComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        if (sessionComponentAPI != null && userContext != null) {
            com.brivitra.patientengagement.authentication.session.RestrictedAccessToken restrictedAccessToken = RestrictedAccessTokens.getTokens(tokenType);
            // With no stored token, or a blank one, there is nothing to recreate and the callback
            // reports success without any request; the same happens when the session component or
            // user context is null.
            if (restrictedAccessToken != null && !StringUtils.isBlankText(restrictedAccessToken.getAccessToken())) {
                List<String> tokens = new ArrayList<>();
                tokens.add(restrictedAccessToken.getAccessToken());
                // clear the stored token and session before the new token is requested
                RestrictedAccessTokens.clearTokens(tokenType);
                AuthenticationSessionManager.getInstance().clearSession();

                // Only the old token's remote removal is awaited here; on completion
                // onTokenRecreateResponse requests a new token. If removal fails, the local token
                // and session stay cleared and the callback receives the exception's message.
                ServiceRequest tokenRecreationRequest = AuthServiceLocator.getInstance().removeRestrictedAccessTokens(userContext, sessionComponentAPI.getOrganizationId(), tokens, tokenType.getValue());
                tokenRecreationRequest.setCompleteListener(new WebServiceCallback() {
                    @Override
                    public void onWebServiceComplete(Object responseObject) {
                        onTokenRecreateResponse(context, userContext, tokenType, username, restrictedAccessTokenCallback, responseObject);
                    }
                });
                tokenRecreationRequest.setErrorListener(new WebServiceErrorListener() {
                    @Override
                    public void onWebServiceError(WebServiceException e) {
                        onRecreateTokenError(restrictedAccessTokenCallback, e);
                    }
                });
                tokenRecreationRequest.run();
            } else {
                restrictedAccessTokenCallback.onSuccess();
            }

        } else {
            restrictedAccessTokenCallback.onSuccess();
        }

    }

    @Override
    public IAuthenticationComponentAPI.RestrictedAccessToken getRestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType tokenType) {
        return RestrictedAccessTokens.getTokens(tokenType);
    }

    @Override
    public void removeRestrictedAccessToken(UserContext userContext, RestrictedAccessTokenType tokenType, boolean revokeRemoteToken) {
        final SessionComponentAPI sessionComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        if (sessionComponentAPI != null && userContext != null) {
            com.brivitra.patientengagement.authentication.session.RestrictedAccessToken restrictedAccessToken = RestrictedAccessTokens.getTokens(tokenType);
            if (restrictedAccessToken != null && !StringUtils.isBlankText(restrictedAccessToken.getAccessToken())) {
                List<String> tokens = new ArrayList<>();
                tokens.add(restrictedAccessToken.getAccessToken());
                // Revocation is sent without completion or error listeners, so its result is not
                // observed; the local token and session are cleared right away whatever the remote
                // outcome. With no stored token, or a null session component or user context, the
                // method does nothing.
                if(revokeRemoteToken) {
                    ServiceRequest tokenRecreationRequest = AuthServiceLocator.getInstance().removeRestrictedAccessTokens(userContext, sessionComponentAPI.getOrganizationId(), tokens, tokenType.getValue());
                    tokenRecreationRequest.run();
                }
                RestrictedAccessTokens.clearTokens(tokenType);
                AuthenticationSessionManager.getInstance().clearSession();
            }
        }
    }


    @Override
    public boolean supportsTwoFactorOptIn(UserContext userContext) {
        // Decided by the organization's feature set in the user context, not by the user's own
        // two-factor state.
        return userContext.getOrganization().supportsFeature(SupportedFeature.TWO_FACTOR_OPT_IN);
    }

    @Override
    public Fragment getFragmentForTwoFactorOnboarding(UserContext userContext) {
        return TwoFactorOnboardingFragment.newInstance(userContext, TwoFactorWorkflow.OptIn);
    }

    @Override
    public void loadTwoFactorInformation(UserContext userContext, WebServiceCallback<TwoFactorInfo> callback, WebServiceErrorListener errorListener) {
        // The false argument is passed to getInfo as is; the response and any error go straight to
        // the caller's listeners, with no handling here.
        ServiceRequest request = AuthServiceLocator.getInstance().getInfo(userContext, false);
        request.setCompleteListener(callback);
        request.setErrorListener(errorListener);
        request.run();
    }

    @Override
    public Fragment getFragmentForTwoFactorOptIn(UserContext userContext, TwoFactorInfo authenticationEvent) {
        if (authenticationEvent instanceof TwoFactorSettings) {
            // The workflow is the inverse of the current state: a user already opted in gets
            // OptOut, anyone else gets OptIn. Any TwoFactorInfo that is not a TwoFactorSettings
            // yields null.
            TwoFactorWorkflow workflow = (authenticationEvent.isOptedIn()) ? TwoFactorWorkflow.OptOut : TwoFactorWorkflow.OptIn;
            return TwoFactorVerifyInformationFragment.newInstance(userContext, (TwoFactorSettings)authenticationEvent, workflow);
        }
        return null;
    }

    @Override
    public Intent getIntentForTwoFactorEnrollment(Context context, UserContext userContext, TwoFactorInfo authenticationEvent) {
        // Same type check as the opt-in fragment; other TwoFactorInfo implementations get null
        // instead of an intent.
        if (authenticationEvent instanceof TwoFactorSettings) {
            return TwoFactorEnrollmentActivity.createIntent(context, userContext, (TwoFactorSettings)authenticationEvent);
        }
        return null;
    }

    @Override
    public Intent getIntentForTwoFactorAuthentication(Context context, UserContext userContext, String[] validDeliveryMethods, boolean canTrustDevice) {
        return TwoFactorAuthenticationActivity.createIntent(context, userContext, TwoFactorFragmentFactory.parseDeliveryMethods(validDeliveryMethods), canTrustDevice);
    }

    @Override
    public Class<? extends Activity> getClassForLogin() {
        Class<? extends Activity> loginClass = LoginActivity.class;
        // With the new login page off, the MyChartRef component's reference activity replaces
        // LoginActivity. If that component is not registered, LoginActivity is still returned.
        if(!useNewLoginPage()) {
            IMyChartRefComponentAPI myChartRefComponentAPI = ComponentRegistry.getInstance()
                    .getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
            if (myChartRefComponentAPI != null) {
                loginClass = myChartRefComponentAPI.getReferenceActivityClass();
            }
        }
        return loginClass;
    }

    @Override
    public boolean hasRestrictedAccessToken(RestrictedAccessTokenType tokenType, String deviceId) {
        // Validity and the device id match are decided inside RestrictedAccessTokens.
        return RestrictedAccessTokens.hasValidToken(tokenType, deviceId);
    }

    private static  void handleLoginResponse(LoginConfig loginConfig, LoginListener loginListener, RestrictedAccessTokenType tokenType, Context context, AuthenticateResponse authenticateResponse) {
        // Start value shared by the account-error cases, which the two SECONDARY_LOGIN cases
        // adjust by falling through. SECONDARY_LOGIN_INVALID_AUTH_TOKEN sets secondary_login, and
        // the ternary in the next case sees a non-default value and keeps it. Entering directly at
        // SECONDARY_LOGIN_PASSWORD_CHANGED, the value is still the default, so it becomes
        // secondary_login_password_changed. Every later listed case keeps account_inactive.
        int errorMessagRes = R.string.wp_rat_covid_login_error_account_inactive; // default for the account errors below
        String errorMessage;

        switch (LoginHelper.LoginResultCode.getCodeForStatus(authenticateResponse.getStatus())) {
            case SUCCESS:
                // Only success builds and stores a session, and the early return skips onError.
                loginListener.onLogin(AuthenticationSessionManager.getInstance().createSession(authenticateResponse, loginConfig));
                return;

            // cases which all require resetting the device token
            case SECONDARY_LOGIN_INVALID_AUTH_TOKEN:
                errorMessagRes = R.string.wp_rat_covid_login_error_secondary_login;
                //intentional fallthrough
            case SECONDARY_LOGIN_PASSWORD_CHANGED:
                errorMessagRes =  errorMessagRes == R.string.wp_rat_covid_login_error_account_inactive ?
                        R.string.wp_rat_covid_login_error_secondary_login_password_changed : errorMessagRes;
                //intentional fallthrough
            case USERNAME_PASSWORD_FAILED:
            case LOGIN_INACTIVE:
            case LOGIN_DELETED:
            case LOGIN_EXPIRED:
            case PROXY_ONLY:
            case NO_PATIENT_ACCESS:
            case MAX_ATTEMPTS_EXCEEDED:
            case MAX_PASSWORD_EXCEEDED_CAN_RESET:
            case MAX_PASSWORD_EXCEEDED_CAN_NOT_RESET:
                // Every listed account failure discards the stored token for this type before
                // reporting the error.
                RestrictedAccessTokens.clearTokens(tokenType);
                 errorMessage = context.getString(errorMessagRes);
                break;
            default:
                // Any other status gives the general message and leaves the stored token in place.
                errorMessagRes = R.string.wp_rat_covid_login_error_general;
                errorMessage = context.getString(errorMessagRes);
                break;

        }
        loginListener.onError(errorMessage);
    }

    /**
     * The exception is not inspected, so every transport failure shows the same generic server
     * error string.
     */
    private static  void onLoginError(LoginListener loginListener, Context context, WebServiceException e){
        loginListener.onError(context.getString(R.string.wp_generic_failed_servererror));
    }

    private static void onAccessTokenResponse(TokenCallback restrictedAccessTokenCallback, Context context, RestrictedAccessTokenType authType, String username, String organizationId, TokenResponse response){
        // A response without a token or user id, or with no registered MyChartRef component,
        // counts as failure with a null message; nothing is saved in that case.
        if(response == null || response.getToken() == null || response.getUserId() == null ||
            ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef,IMyChartRefComponentAPI.class) == null){
            restrictedAccessTokenCallback.onError(null);
        }
        else {
            // The user id is only checked, not stored; the token is saved with the username and
            // the organization id captured when the request was made.
            RestrictedAccessTokens.saveTokens(context, authType, response.getToken(), username, organizationId);
            restrictedAccessTokenCallback.onSuccess();
        }
    }

    private static void onAccessTokenError(TokenCallback restrictedAccessTokenCallback, WebServiceException e){
        // Unlike onLoginError, the exception's own message is passed through to the callback.
        restrictedAccessTokenCallback.onError(e.getMessage());
    }

    private static void onRecreateTokenError(TokenCallback restrictedAccessTokenCallback, WebServiceException e){
        restrictedAccessTokenCallback.onError(e.getMessage());
    }



    /**
     * The removal response is ignored and its completion alone triggers the new token request. The
     * same callback is reused, so it reports the final outcome of the whole chain.
     */
    private void onTokenRecreateResponse(Context context, UserContext userContext, RestrictedAccessTokenType tokenType, String username, TokenCallback restrictedAccessTokenCallback, Object responseObject){
        createRestrictedAccessToken(context, userContext, tokenType, username, restrictedAccessTokenCallback);
    }

    private void loadThemeAsync(final LoginConfig loginConfig){
        IMyChartRefComponentAPI myChartRefComponentAPI = ComponentRegistry.getInstance()
                .getComponent(ComponentAPIKey.MyChartRef,IMyChartRefComponentAPI.class);
        IAuthenticationComponentHostingApplication myChartRefForTheme = HostingApplicationProvider.getHostingApplication();
        // HostingApplicationProvider returns this same registered component when it implements the
        // hosting interface, so both checks concern one object. Without it, no theme load happens
        // and the fallback theme stays.
        if (myChartRefComponentAPI != null && myChartRefForTheme != null) {
            // A website branding URL in loginConfig marks the server as FHIR, and this value is
            // passed as mayBePublicOrg.
            boolean fhirServer = loginConfig.getWebsiteBrandingUrl() != null;
            myChartRefForTheme.loadThemeForServer(loginConfig, fhirServer, myChartRefComponentAPI.getReferenceName(), new IAuthenticationComponentHostingApplication.IThemeListener() {
                @Override
                public void onThemeLoaded(IPETheme theme) {
                    // A theme arriving later replaces the fallback set in
                    // loginWithRestrictedAccessToken, possibly after onLogin has already been
                    // called.
                    AuthenticationSessionManager.getInstance().setTheme(theme);
                }

                @Override
                public void onThemeFailed() {
                    //we do nothing, using fallback theme set above.
                }
            });
        }
    }

    private boolean useNewLoginPage(){
        return _useNewLoginPage;
    }
}
