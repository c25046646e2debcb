/*
 * Moves through onboarding pages or ends the flow; OnboardingView implements it.
 */
package com.brivitra.patientengagement.core.onboarding;

public interface OnboardingNavigator {
    void back();
    void finish( boolean didComplete );
    void next();
}
