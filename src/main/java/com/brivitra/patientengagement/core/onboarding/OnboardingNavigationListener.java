/*
 * Receives clicks from the four navigation-bar buttons, one method per button.
 */
package com.brivitra.patientengagement.core.onboarding;

public interface OnboardingNavigationListener {
    void onActionClicked();
    void onBackClicked();
    void onNextClicked();
    void onPlayClicked();
}
