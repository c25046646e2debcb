package com.brivitra.patientengagement.authentication;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.authentication.login.models.PatientAccess;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;

import java.util.List;

/**
 * Application delegate interface used by the authentication component
 */
public interface IAuthenticationComponentHostingApplication {
    /**
     * Let the app know the user has been logged in.
     */
    void onInitialLoginCompleted(Context applicationContext, AuthenticateResponse loginResponse, IAuthenticationComponentAPI.LoginConfig loginConfig);

    /**
     * Let the app know the user has completed login.
     */
    void onLoginCompleted(Context applicationContext);

    /**
     * Let the app run its asynchronous login tasks.
     */
    void performAsyncLoginTasks(Context applicationContext);

    /**
     * The user's patients have been loaded.
     */
    void onPatientsLoaded(List<PatientAccess> patients);

    /**
     * Attempts a passcode login for the given user.
     */
    int tryPasscodeLogin(Context context, String username, String passcode);

    /**
     * The max unlock attempts has been reached for biometrics.
     */
    void onMaxAttemptsReachedForBiometrics(Context context, String username);

    //region org selection open/close
    boolean shouldHideOrgSelection(Context currentContext);

    /**
     * See if the EULA has been accepted
     */
    boolean isEULAAccepted();

    /**
     * Intent to launch the EULA
     * @return Returns the intent to launch the EULA activity
     */
    Intent getEULAIntent(Context currentContext);

    /**
     * Get Terms and Conditions Activity Intent
     * @return the terms and conditions acceptance Activity intent.
     */
    Intent getTermsAndConditionsActivity(Context currentContext);

    /**
     * Get the password change activity intent
     */
    Intent getPasswordChangeExpireActivity(Context currentContext);

    /**
     * Intent used to open organization selection, the counterpart of shouldHideOrgSelection in
     * this region.
     */
    Intent getOrgSelectionIntent(Context currentContext);
    //endregion

    boolean canLaunchSignUpWorkflow(Context currentContext, IAuthenticationComponentAPI.LoginConfig loginConfig);
    boolean canLaunchForgotUsernameWorkflow(Context currentContext, IAuthenticationComponentAPI.LoginConfig loginConfig);
    boolean canLaunchForgotPasswordWorkflow(Context currentContext, IAuthenticationComponentAPI.LoginConfig loginConfig);
    boolean canLaunchResetPasswordWorkflow(Context currentContext, IAuthenticationComponentAPI.LoginConfig loginConfig);

    /**
     * Each launch method pairs with the canLaunch check above for the same workflow and login
     * config.
     */
    void launchSignUpWorkflow(Context currentContext, IAuthenticationComponentAPI.LoginConfig loginConfig);
    void launchForgotUsernameWorkflow(Context currentContext, IAuthenticationComponentAPI.LoginConfig loginConfig);
    void launchForgotPasswordWorkflow(Context currentContext, IAuthenticationComponentAPI.LoginConfig loginConfig);
    void launchResetPasswordWorkflow(Context currentContext, IAuthenticationComponentAPI.LoginConfig loginConfig);

    /**
     * Loads phonebook entries
     */
    void loadPhonebookEntries(Context currentContext, WebServiceCallback<List<IAuthenticationComponentAPI.LoginConfig>> callback);

    /**
     * A theme passed to onThemeLoaded becomes the session theme. onThemeFailed leaves the
     * previously set theme in place.
     */
    interface IThemeListener{
        void onThemeLoaded(IPETheme theme);
        void onThemeFailed();
    }

    /**
     * In the shown caller, mayBePublicOrg is true exactly when loginConfig has a client secret.
     * PEAppName comes from the MyChartRef component's reference name.
     */
    void loadThemeForServer(IAuthenticationComponentAPI.LoginConfig loginConfig, boolean mayBePublicOrg, String PEAppName, IThemeListener themeListener);


    /**
     * Both device-token lookups are keyed by device id, so the token and username are resolved per
     * device.
     */
    String getDeviceLoginToken(String deviceId);
    String getDeviceTokenLoginUsername(String deviceId);
    String getBrandingLaunchScheme(Context currentContext);
}
