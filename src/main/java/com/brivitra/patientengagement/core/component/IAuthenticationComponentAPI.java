/*
 * Creates, looks up, removes and logs in with restricted-access tokens keyed by
 * RestrictedAccessTokenType, and drives two-factor setup through fragments and intents built from
 * a UserContext. Login code supplies a LoginConfig for server and display settings and gets
 * results back through LoginListener or TokenCallback. loadTwoFactorInformation yields the
 * TwoFactorInfo that the opt-in fragment and the enrollment intent take. LoginRequest bundles one
 * attempt's config, credentials, AuthType and remember flags.
 */
package com.brivitra.patientengagement.core.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collection;

public interface IAuthenticationComponentAPI extends ComponentAPI {

    /**
     * Holds an organization's login settings. The default methods at the end keep no state: each
     * returns null or forwards to one abstract member. An implementation that overrides only the
     * abstract members therefore gets those forwarded results, and changing an abstract member
     * also changes the defaults that forward to it.
     */
    public interface LoginConfig {
        void clearCredentials();

        Collection<? extends String> getAllowedHosts();

        String getPasswordHint();

        String getClientId();

        String getWebsiteBrandingUrl();

        String getDeviceId();

        String getLoginMessage();

        String getLogoutUrl();

        int getLoginTimeout(Context context);

        int getMaxAttempts(Context context);

        String getOrganizationName();

        int getRetryCount(Context context);

        String getServerUrl();

        int getStatusCode(Context context);

        String getTenantId();

        String getUserAgent();

        boolean isAutoLogin();

        boolean isLoggedOut();

        boolean isSecure();

        void setLoginRequired(boolean required);

        void setReferrer(String referrer);

        boolean shouldPromptLogin(Context context);

        String getRedirectUrl();

        /**
         * The label of the login page's user name field (null: the default).
         */
        default String getLoginIdLabel() {
            return null;
        }

        /**
         * The label of the login page's password field (null: the default).
         */
        default String getLoginPasswordLabel() {
            return null;
        }

        /**
         * The organization's custom strings (null: none).
         */
        default java.util.Map<String, String> getCustomStrings() {
            return null;
        }

        /**
         * The name of the organization's website (null: none).
         */
        default String getWebsiteName() {
            return null;
        }

        /**
         * The organization's display name on the login page.
         */
        default String getName() {
            // Forwards to getOrganizationName, so both return the same value unless this default
            // is overridden.
            return getOrganizationName();
        }

        /**
         * The organization's own login page, if it has one.
         */
        default String getLoginUrl() {
            return getLoginMessage();
        }

        default boolean isBiometricEnabled(Context context) {
            return shouldPromptLogin(context);
        }

        default boolean isPasscodeEnabled() {
            return isLoggedOut();
        }

        default boolean isUsernamePasswordEnabled() {
            return isSecure();
        }

        default boolean shouldRememberUsername() {
            return isAutoLogin();
        }

        default void setRememberUsername(boolean rememberUsername) {
            setLoginRequired(rememberUsername);
        }

        default void setRememberedUsername(String username) {
            setReferrer(username);
        }

        default String getSavedUsername() {
            return getServerUrl();
        }

        /**
         * Forwards to clearCredentials, so clearing the saved user name also runs whatever
         * credential clearing the implementation does.
         */
        default void clearSavedUsername() {
            clearCredentials();
        }
    }

    /**
     * Receives the outcome of loginWithRestrictedAccessToken: either an error message, or the
     * PatientContext of the patient who logged in.
     */
    public interface LoginListener {
        void onError(String message);

        void onLogin(PatientContext patientContext);
    }

    /**
     * Completion callback for createRestrictedAccessToken and
     * recreateRestrictedAccessTokenIfNeeded: onError carries a message, while onSuccess carries no
     * payload.
     */
    public interface TokenCallback {
        void onError(String message);

        void onSuccess();
    }

    /**
     * Each constant carries an int code. The SerializedName annotation makes Gson write and read
     * PreloginCovidStatus as the string "2", which matches that code.
     */
    public enum RestrictedAccessTokenType {
        @SerializedName("2")
        PreloginCovidStatus(2);

        private int _value;

        public int getValue() {
            return this._value;
        }

        /**
         * Searches values() in order and returns null for an unmatched code. For example,
         * fromValue(2) gives PreloginCovidStatus and fromValue(1) gives null, so callers must
         * check the result.
         */
        public static RestrictedAccessTokenType fromValue(int value) {
            for (RestrictedAccessTokenType tokenType : values()) {
                if (tokenType.getValue() == value) {
                    return tokenType;
                }
            }
            return null;
        }

        RestrictedAccessTokenType(int value) {
            this._value = value;
        }
    }

    /**
     * Extends Serializable, so implementations must keep their fields serializable for Java
     * serialization to succeed.
     */
    public interface TwoFactorInfo extends Serializable {
        boolean isEnrolled();

        boolean isOptedIn();
    }

    Class<? extends Activity> getClassForLogin();

    void clearCurrentRestrictedAccessSession();

    /**
     * Reports through tokenCallback instead of returning a value.
     * recreateRestrictedAccessTokenIfNeeded takes the same arguments in the same order.
     */
    void createRestrictedAccessToken(Context context, UserContext userContext, RestrictedAccessTokenType restrictedAccessTokenType, String username, TokenCallback tokenCallback);

    IPEOrganization getCurrentRestrictedAccessOrganization();

    Fragment getFragmentForTwoFactorOnboarding(UserContext userContext);

    Fragment getFragmentForTwoFactorOptIn(UserContext userContext, TwoFactorInfo twoFactorInfo);

    Intent getIntentForTwoFactorAuthentication(Context context, UserContext userContext, String[] validDeliveryMethods, boolean canTrustDevice);

    Intent getIntentForTwoFactorEnrollment(Context context, UserContext userContext, TwoFactorInfo twoFactorInfo);

    RestrictedAccessToken getRestrictedAccessToken(RestrictedAccessTokenType restrictedAccessTokenType);

    boolean hasCurrentRestrictedAccessSession();

    boolean hasRestrictedAccessToken(RestrictedAccessTokenType restrictedAccessTokenType, String deviceId);

    /**
     * Delivers TwoFactorInfo to the WebServiceCallback, or a failure to the error listener. That
     * TwoFactorInfo is what getFragmentForTwoFactorOptIn and getIntentForTwoFactorEnrollment take.
     */
    void loadTwoFactorInformation(UserContext userContext, WebServiceCallback<TwoFactorInfo> webServiceCallback, WebServiceErrorListener webServiceErrorListener);

    /**
     * Needs both a LoginConfig and the current theme. It reports through LoginListener, whose
     * onLogin hands back the PatientContext.
     */
    void loginWithRestrictedAccessToken(Context context, RestrictedAccessTokenType restrictedAccessTokenType, LoginConfig loginConfig, IPETheme currentTheme, LoginListener loginListener);

    void recreateRestrictedAccessTokenIfNeeded(Context context, UserContext userContext, RestrictedAccessTokenType restrictedAccessTokenType, String username, TokenCallback tokenCallback);

    void removeRestrictedAccessToken(UserContext userContext, RestrictedAccessTokenType restrictedAccessTokenType, boolean revokeRemoteToken);

    boolean supportsTwoFactorOptIn(UserContext userContext);

    public interface RestrictedAccessToken {
        String getToken();

        String getTokenType();

        boolean isValid();
    }

    /**
     * Carries one login attempt's inputs. Its fields are set only in the constructors and the
     * class has no setters, so a request does not change after it is built.
     */
    public static class LoginRequest {

        /**
         * getConfig and getOrganization both return this field.
         */
        private LoginConfig config;

        private String username;

        private String password;

        private AuthType authType;

        private boolean rememberLogin;

        private boolean autoLogin;

        private boolean rememberUsername;

        /**
         * Names which of three credential kinds the request carries. Nothing in this class checks
         * it against the password field.
         */
        public enum AuthType {
            PASSWORD,
            DEVICE_TOKEN,
            TOKEN
        }

        public AuthType getAuthType() {
            return this.authType;
        }

        public String getPassword() {
            return this.password;
        }

        public LoginConfig getConfig() {
            return this.config;
        }

        /**
         * The organization the login is for: the request's login configuration.
         */
        public LoginConfig getOrganization() {
            return this.config;
        }

        /**
         * Whether the user asked to remember the user name: the short form's flag, or the full
         * form's last flag.
         */
        public boolean isRememberUsername() {
            return this.rememberUsername;
        }

        public String getUsername() {
            return this.username;
        }

        public boolean isRememberLogin() {
            return this.rememberLogin;
        }

        public boolean isAutoLogin() {
            return this.autoLogin;
        }

        /**
         * In this short form, autoLogin is forced to false and rememberUsername copies
         * rememberLogin. For example, rememberLogin true gives rememberLogin true, autoLogin false
         * and rememberUsername true.
         */
        public LoginRequest(LoginConfig loginConfig, String username, String password, AuthType authType, boolean rememberLogin) {
            this.config = loginConfig;
            this.username = username;
            this.password = password;
            this.authType = authType;
            this.rememberLogin = rememberLogin;
            this.autoLogin = false;
            this.rememberUsername = rememberLogin;
        }

        /**
         * In this full form, rememberUsername copies autoLogin, not rememberLogin. For example,
         * passing true then false gives rememberLogin true, autoLogin false and rememberUsername
         * false.
         */
        public LoginRequest(LoginConfig loginConfig, String username, String password, AuthType authType, boolean rememberLogin, boolean autoLogin) {
            this.config = loginConfig;
            this.username = username;
            this.password = password;
            this.authType = authType;
            this.rememberLogin = rememberLogin;
            this.autoLogin = autoLogin;
            this.rememberUsername = autoLogin;
        }
    }
}
