/*
 * Supplies the proxy security page of the home page's onboarding: newInstance stores the user
 * context and the back and last-page flags as arguments, and the overrides return the title and
 * description strings.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.onboarding.BaseOnboardingFragment;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.R;

/**
 * A page of the home page's first-run onboarding: Access for family members.
 */
public class ProxySecurityOnboardingFragment extends BaseOnboardingFragment {

    public static ProxySecurityOnboardingFragment newInstance(UserContext userContext, boolean canGoBack, boolean isLast) {
        ProxySecurityOnboardingFragment fragment = new ProxySecurityOnboardingFragment();
        fragment.setArguments(createArgs(userContext, canGoBack, isLast));
        return fragment;
    }

    @Nullable
    @Override
    protected String getTitleText() {
        // getString needs the fragment attached to a context, so this text can be read only once
        // the fragment is added.
        return getString(R.string.wp_home_onboarding_proxy_security_title);
    }

    @Nullable
    @Override
    protected String getDescriptionText() {
        return getString(R.string.wp_home_onboarding_proxy_security_description);
    }
}
