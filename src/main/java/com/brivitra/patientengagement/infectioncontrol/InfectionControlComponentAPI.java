/*
 * Decides whether the COVID status feature may appear before login and after sign-in, and builds
 * its widget and fragments. checkLoginAccess is the base gate: it needs a proxy patient and an
 * organization, then checks feature flags and a deny security point. checkAuthAccess adds the
 * proxy-access and prelogin-feature checks on top of it. The fragment factories return null unless
 * the login gate passes. isAuthRequired runs the same gate over every proxy of a signed-in user.
 */
package com.brivitra.patientengagement.infectioncontrol;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.LoginViewComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatusViewModel;
import com.brivitra.patientengagement.infectioncontrol.covid.CovidStatusFragment;
import com.brivitra.patientengagement.infectioncontrol.covid.PreloginOnboardingFlowFragment;
import com.brivitra.patientengagement.infectioncontrol.views.PreloginCovidStatusWidget;

import java.util.List;

/**
 * Component entry point for infection control, plugged in through the LoginViewComponentAPI
 * contract.
 */
public class InfectionControlComponentAPI implements LoginViewComponentAPI {
    @Override
    public ComponentAccessResult checkAuthAccess(PatientContext patientContext) {
        // The login gate runs first, so any failure there, such as NOT_AUTHENTICATED, is returned
        // unchanged before the stricter checks below. patientContext must be non-null here because
        // this method does not check it.
        ComponentAccessResult res = checkLoginAccess(patientContext);
        if(res != ComponentAccessResult.ACCESS_ALLOWED) return res;

        // A context opened through proxy access is always refused here, even when the login gate
        // allowed it.
        if (patientContext.isProxyAccess()) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        // The final answer depends only on the prelogin feature flag. A missing flag reports
        // MISSING_SERVER_UPDATE rather than a security failure.
        return patientContext.getOrganization().supportsFeature(SupportedFeature.PRELOGIN_COVID_STATUS) ? ComponentAccessResult.ACCESS_ALLOWED : ComponentAccessResult.MISSING_SERVER_UPDATE;
    }

    @Override
    public View createLoginView(Context context, FragmentActivity fragment, IAuthenticationComponentAPI.LoginConfig config, IPETheme theme) {
        PreloginCovidStatusWidget onboardingStartView = new PreloginCovidStatusWidget(context);
        // The view model comes from a provider scoped to the given activity, so widgets built for
        // the same activity share one CovidStatusViewModel instance.
        onboardingStartView.setup(fragment, ViewModelProviders.of(fragment).get(CovidStatusViewModel.class), config, theme);
        return onboardingStartView;
    }

    @Override
    public Fragment getLoginFragment(PatientContext patientContext, String title) {
        // Returns null, not a fragment, when the context is null or the login gate fails, so
        // callers must handle a missing page.
        if(patientContext != null && checkLoginAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED)
            return CovidStatusFragment.newInstance(patientContext, title);
        return null;
    }

    @Override
    public View createLoginViewForFragment(Context context, Fragment fragment, IAuthenticationComponentAPI.LoginConfig config, IPETheme theme) {
        PreloginCovidStatusWidget onboardingStartView = new PreloginCovidStatusWidget(context);
        // Same as createLoginView, but the view model is scoped to the fragment instead of its
        // activity.
        onboardingStartView.setup(fragment, ViewModelProviders.of(fragment).get(CovidStatusViewModel.class), config, theme);
        return onboardingStartView;
    }

    @Override
    public Fragment getAuthFragment(PatientContext patientContext) {
        if(patientContext != null && checkLoginAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED)
            return PreloginOnboardingFlowFragment.newInstance(patientContext);
        return null;
    }

    @Override
    public ComponentAccessResult checkLoginAccess(PatientContext patientContext) {
        // patientContext itself must be non-null; only its proxy and organization are
        // null-checked.
        Patient proxy = patientContext.getProxy();
        IPEOrganization organization = patientContext.getOrganization();

        if(proxy == null || organization == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        } else if(!organization.supportsFeature(SupportedFeature.COVID_STATUS_ALWAYS_ON)) {
            if (!organization.supportsFeature(SupportedFeature.COVID_STATUS)) {
                return ComponentAccessResult.MISSING_SERVER_UPDATE;
            }

            if (proxy.hasSecurityPoint("DENYINFECTIOUSDISEASESTATUS")) {
                return ComponentAccessResult.MISSING_SECURITY;
            }
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Returns whether any of the user's patients has COVID status access and the COVIDHEALTHWALLET security point.
     *
     * @param userContext The information about the user contexts signed in in the application.
     */
    @Override
    public boolean isAuthRequired(UserContext userContext) {
        List<Patient> patients = userContext.getProxies();
        IPEOrganization organization = userContext.getOrganization();
        User2 caregiver = userContext.getCaregiver();
        // A null or empty proxy list, or a missing organization or caregiver, makes the answer
        // false without any lookup.
        if(patients != null && patients.size() != 0 && organization != null && caregiver != null) {
            for(Patient patient : patients) {
                // Each patient's context is fetched from the session store. A patient whose
                // context is not found is skipped, not treated as an error.
                PatientContext patientContext = SessionStore.getInstance().getPatientContext(organization, caregiver, patient);
                // The loop returns on the first patient that passes the login gate and also holds
                // COVIDHEALTHWALLET. For example, with two proxies where only the second has the
                // point, the result is true after two lookups.
                if(patientContext != null && checkLoginAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED
                        && patientContext.getProxy() != null
                        && patientContext.getProxy().hasSecurityPoint("COVIDHEALTHWALLET")) {
                    return true;
                }
            }
        }
        return false;
    }
}
