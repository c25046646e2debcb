package com.brivitra.patientengagement.core.onboarding;

/**
 * A callback that performs the given action upon completion of onboarding.
 */
public interface OnboardingCompletionListener {
    /**
     * Callback method.
     * @param didComplete False if onboarding was exited early.
     */
    void onComplete(boolean didComplete);
}
