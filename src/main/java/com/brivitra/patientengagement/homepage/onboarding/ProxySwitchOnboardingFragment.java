/*
 * Supplies the account switching page of the home page's onboarding: newInstance stores the user
 * context and navigation flags as arguments, and the overrides read the title and description from
 * resources.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.onboarding.BaseOnboardingFragment;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.R;

/**
 * A page of the home page's first-run onboarding: Switch between accounts.
 */
public class ProxySwitchOnboardingFragment extends BaseOnboardingFragment {

    /**
     * The flags travel in the arguments bundle, so they are kept when Android recreates the
     * fragment.
     */
    public static ProxySwitchOnboardingFragment newInstance(UserContext userContext, boolean canGoBack, boolean isLast) {
        ProxySwitchOnboardingFragment fragment = new ProxySwitchOnboardingFragment();
        fragment.setArguments(createArgs(userContext, canGoBack, isLast));
        return fragment;
    }

    @Nullable
    @Override
    protected String getTitleText() {
        return getString(R.string.wp_home_onboarding_proxy_switch_title);
    }

    @Nullable
    @Override
    protected String getDescriptionText() {
        return getString(R.string.wp_home_onboarding_proxy_switch_description);
    }
}
