/*
 * Supplies the privacy page of the home page's onboarding: newInstance stores the user context and
 * navigation flags as fragment arguments, and the overrides return the page's title and
 * description from string resources.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.onboarding.BaseOnboardingFragment;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.R;

/**
 * A page of the home page's first-run onboarding: How we protect your information.
 */
public class PrivacyOnboardingFragment extends BaseOnboardingFragment {

    /**
     * Arguments set here survive the fragment being recreated, which constructor parameters would
     * not.
     */
    public static PrivacyOnboardingFragment newInstance(UserContext userContext, boolean canGoBack, boolean isLast) {
        PrivacyOnboardingFragment fragment = new PrivacyOnboardingFragment();
        fragment.setArguments(createArgs(userContext, canGoBack, isLast));
        return fragment;
    }

    @Nullable
    @Override
    protected String getTitleText() {
        return getString(R.string.wp_home_onboarding_privacy_title);
    }

    @Nullable
    @Override
    protected String getDescriptionText() {
        return getString(R.string.wp_home_onboarding_privacy_description);
    }
}
