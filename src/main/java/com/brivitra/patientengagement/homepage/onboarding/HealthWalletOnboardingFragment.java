/*
 * Supplies one page of the home page's onboarding: newInstance packs the user context and the back
 * and last-page flags into the fragment's arguments, and the two overrides give the page's title
 * and description from string resources.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.onboarding.BaseOnboardingFragment;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.R;

/**
 * A page of the home page's first-run onboarding: Your COVID-19 record.
 */
public class HealthWalletOnboardingFragment extends BaseOnboardingFragment {

    /**
     * Passing the values as arguments rather than through a constructor keeps them when Android
     * recreates the fragment.
     */
    public static HealthWalletOnboardingFragment newInstance(UserContext userContext, boolean canGoBack, boolean isLast) {
        HealthWalletOnboardingFragment fragment = new HealthWalletOnboardingFragment();
        fragment.setArguments(createArgs(userContext, canGoBack, isLast));
        return fragment;
    }

    @Nullable
    @Override
    protected String getTitleText() {
        return getString(R.string.wp_home_onboarding_health_wallet_title);
    }

    @Nullable
    @Override
    protected String getDescriptionText() {
        return getString(R.string.wp_home_onboarding_health_wallet_description);
    }
}
