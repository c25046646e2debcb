/*
 * Adapts a login response and the login configuration to the IPEOrganization interface. Names,
 * tenant id and identifier come from the login config, and the theme comes from the
 * AuthenticationSessionManager singleton. Feature support is checked against bit flags in the
 * login response. The image, custom-string, accessibility and support-email members only call
 * ComponentGuard.enforceComponentRestriction, then return null, false or nothing.
 */
package com.brivitra.patientengagement.authentication.session;

import android.content.Context;

import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.authentication.utilities.AuthenticationSessionManager;
import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationHelper;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.ComponentGuard;

import java.util.ArrayList;
import java.util.Map;

public class AuthenticatedOrganization implements IPEOrganization {
    /**
     * Both fields are set once in the constructor and are read by the getters on every call.
     */
    AuthenticateResponse authenticateResponse;
    IAuthenticationComponentAPI.LoginConfig componentData;
    public AuthenticatedOrganization(AuthenticateResponse authenticateResponse, IAuthenticationComponentAPI.LoginConfig componentData){
        this.authenticateResponse = authenticateResponse;
        this.componentData = componentData;
    }

    @Override
    public void loadImage(Context context, ImageLoadListener imageLoadListener, boolean cachedOk) {
        ComponentGuard.enforceComponentRestriction();
    }

    /**
     * The website name is not part of the login response; the login config's organization name
     * stands for it.
     */
    @Override
    public String getWebsiteName() {
        return componentData.getOrganizationName();
    }

    @Override
    public String getDisplayName() {
        // The display name is derived by OrganizationHelper from this instance, so it depends on
        // the getters defined here.
        return OrganizationHelper.getDefaultName(this);
    }

    @Override
    public boolean isEnabled() {
        // Always reports the organization as not enabled.
        return false;
    }

    @Override
    public IPETheme getTheme() {
        // The theme is looked up in the session manager on each call, not taken from the login
        // response.
        return AuthenticationSessionManager.getInstance().getTheme();
    }

    @Override
    public String formatCustomString(Context context, OrganizationCustomString organizationCustomString, Map<String, String> map) {
        ComponentGuard.enforceComponentRestriction();
        return null;
    }

    @Override
    public String getOrganizationName() {
        return componentData.getOrganizationName();
    }

    @Override
    public String getTenantId() {
        return componentData.getTenantId();
    }

    /**
     * The identifier is the device id from the login config, not an organization id.
     */
    @Override
    public String getIdentifier() {
        return componentData.getDeviceId();
    }

    @Override
    public void loadImage(Context context, ImageLoadListener imageLoadListener) {
        ComponentGuard.enforceComponentRestriction();
    }

    @Override
    public String getCustomText(Context context, OrganizationCustomString organizationCustomString) {
        ComponentGuard.enforceComponentRestriction();
        return null;
    }

    @Override
    public ArrayList<String> getSupportedLanguages() {
        // The language list is produced by OrganizationHelper.getOrganizationList from this
        // instance.
        return OrganizationHelper.getOrganizationList(this);
    }

    @Override
    public boolean supportsFeature(SupportedFeature supportedFeature) {
        // Each feature's bit value is tested against the feature mask of its group. HAPPY_TOGETHER
        // is tested against the 2017 mask and COVID_STATUS against the 2020 mask. The four
        // remaining COVID values are tested against the 2021 mask. Any other feature returns false
        // even if the response carries its bit, and a null argument throws NullPointerException
        // from the switch.
        switch(supportedFeature){
            case HAPPY_TOGETHER:
                return authenticateResponse.hasAvailableFeaturesHelper(authenticateResponse.getAvailable2017Features(),supportedFeature.getFeatureBitValue());
            case COVID_STATUS:
                return authenticateResponse.hasAvailableFeaturesHelper(authenticateResponse.getAvailable2020Features(),supportedFeature.getFeatureBitValue());
            case PRELOGIN_COVID_STATUS:
            case COVID_VACCINE_RECONCILIATION:
            case COVID_STATUS_ALWAYS_ON:
            case COVID_TEST_RESULTS:
                return authenticateResponse.hasAvailableFeaturesHelper(authenticateResponse.getAvailable2021Features(),supportedFeature.getFeatureBitValue());
            default:
                return false;
        }
    }

    @Override
    public boolean isAccessible(Context context) {
        ComponentGuard.enforceComponentRestriction();
        return false;
    }

    @Override
    public String getSupportEmail() {
        ComponentGuard.enforceComponentRestriction();
        return null;
    }
}
