/*
 * Keeps one shared set of session models built from a login response. createSession builds the
 * organization, person, session and patient-context objects from the same response and login
 * config. It then returns the patient context. The fields are static, so every caller of
 * getInstance reads the same values. clearSession nulls all five fields, including the theme,
 * which is set only through setTheme and never by createSession.
 */
package com.brivitra.patientengagement.authentication.utilities;

import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.authentication.session.AuthenticatedOrganization;
import com.brivitra.patientengagement.authentication.session.AuthenticatedPatientContext;
import com.brivitra.patientengagement.authentication.session.AuthenticatedPerson;
import com.brivitra.patientengagement.authentication.session.AuthenticatedSession;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;

//Singleton holding the session data created from an authentication response, along with the current theme.
public class AuthenticationSessionManager {
    /**
     * The single instance is created eagerly when the class loads, and getInstance only returns
     * it.
     */
    private static final AuthenticationSessionManager instance = new AuthenticationSessionManager();
    private AuthenticationSessionManager(){
        //ensure that this class cannot be instantiated via the default constructor
    }
    /**
     * Static fields, so their values are shared by the whole process rather than tied to the
     * instance.
     */
    private static AuthenticatedPatientContext mAccountSession;
    private static AuthenticatedPerson mUserInfo;
    private static AuthenticatedSession mWorkflowState;
    private static AuthenticatedOrganization mOrganization;
    private static IPETheme mTheme;
    private void setOrganization(AuthenticatedOrganization mOrganization) {
        this.mOrganization = mOrganization;
    }
    private void setUserInfo(AuthenticatedPerson userInfo) {
        this.mUserInfo = userInfo;
    }
    private void setAccountSession(AuthenticatedPatientContext accountSession) {
        this.mAccountSession = accountSession;
    }
    private void setWorkflowState(AuthenticatedSession workflowState) {
        this.mWorkflowState = workflowState;
    }
    public static AuthenticationSessionManager getInstance(){
        return instance;
    }

    //creates supplemental models from auth response
    public AuthenticatedPatientContext createSession(AuthenticateResponse authResponse, IAuthenticationComponentAPI.LoginConfig loginConfig){
        // authResponse and loginConfig are both dereferenced, so neither may be null. All four
        // models are replaced together, so no model from an earlier session is left behind.
        setOrganization(new AuthenticatedOrganization(authResponse, loginConfig));
        setUserInfo(new AuthenticatedPerson(authResponse, loginConfig));
        setWorkflowState(new AuthenticatedSession(authResponse, loginConfig));
        // The patient context gets the device id from the login config and the response's account
        // id as both of its last two arguments.
        setAccountSession(new AuthenticatedPatientContext(loginConfig.getDeviceId(), authResponse.getAccountID(), authResponse.getAccountID()));
        return mAccountSession;
    }
    public void clearSession(){
        mAccountSession = null;
        mUserInfo = null;
        mWorkflowState = null;
        mOrganization = null;
        mTheme = null;
    }

    // accessors
    public void setTheme(IPETheme theme) {
        this.mTheme = theme;
    }
    /**
     * The organization is returned as the IPEOrganization interface, so callers cannot reach the
     * concrete type's extra members.
     */
    public IPEOrganization getOrganization(){
        return mOrganization;
    }
    public AuthenticatedPerson getUserInfo(){
        return mUserInfo;
    }
    public AuthenticatedPatientContext getAccountSession(){
        return mAccountSession;
    }
    public IPETheme getTheme(){
        return mTheme;
    }
    public AuthenticatedSession getWorkflowState(){
        return mWorkflowState;
    }
}
