package com.brivitra.patientengagement.core.onboarding;

/**
 * Receives skip taps from OnboardingHeaderView.
 */
public interface OnboardingSkipListener {
    /**
     * Called when the onboarding flow is skipped.
     */
    void onSkip();
}
