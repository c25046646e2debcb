package com.brivitra.patientengagement.infectioncontrol.interfaces;

import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;

/**
 * What the COVID status views ask of the screen that shows them: open links and sub-screens, and
 * take a new status after a change.
 */
public interface StatusNavigator {
    void openAppointmentsUrl();

    void openResultsUrl();

    void showAllHistoryItems();

    void openLinkToTest();

    void onStatusLoaded(CovidStatus covidStatus);

    /** Opens the page where the patient enters a vaccination given elsewhere. */
    void showEnterVaccineDetails();

    /** The same page, opened from a dose row. */
    void onEnterVaccineDetails();

    /** A vaccination was accepted or removed; the status is the record after it (or null). */
    void onReconciliationComplete(CovidStatus covidStatus);

    /** The registry query found new vaccinations; the status is the new record (or null). */
    void onVaccineStatusUpdated(CovidStatus covidStatus);

    void dismissPreloginBanner();

    void openPreloginLearnMore();

    void openScreening();

    void openHistory();

    void togglePreloginStatusPreview();

    /** Starts the prelogin COVID status onboarding from the prompt. */
    void openOnboardingFromPrompt();

    /** The user dismissed the prelogin COVID status onboarding prompt. */
    void onOnboardingPromptDismissed();
}
