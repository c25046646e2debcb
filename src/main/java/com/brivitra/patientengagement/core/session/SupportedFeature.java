package com.brivitra.patientengagement.core.session;

/**
 * The features that an organization's server may support; see IPEOrganization.supportsFeature.
 * Features that the sign-in response reports in one of its yearly feature fields carry their bit
 * in that field (HAPPY_TOGETHER in the 2017 field, COVID_STATUS in the 2020 field, the other
 * COVID features in the 2021 field); the rest carry 0 and are decided by the organization.
 */
public enum SupportedFeature {
    BRANDING_PATHS_LOOKUP(0),
    CARETEAM_SCHEDULING(0),
    CLINICAL_INFO(0),
    COVID_CREDENTIALS_HOW_TO_VIDEO(0),
    COVID_PDF(0),
    COVID_REGISTRY_QUERY(0),
    COVID_STATUS(1L << 14),
    COVID_STATUS_ALWAYS_ON(1L << 2),
    COVID_TEST_RESULTS(1L << 3),
    COVID_VACCINE_RECONCILIATION(1L << 1),
    EDUCATION(0),
    EMMI_EDUCATION(0),
    ENCOUNTERSPECIFIC_MEDICATIONS(0),
    EXPLORE_MORE_AUDITING(0),
    H2G_ACTIONS(0),
    HAPPENING_SOON(0),
    HAPPY_TOGETHER(1L << 12),
    HM_SCHEDULING(0),
    HOME_PAGE(0),
    HOW_TO_VIDEOS(0),
    HP_REMOVE_FUN_ICONS(0),
    LAUNCH_PREVENTIVE_CARE_FOR_HEALTH_MAINT(0),
    MARK_HMTOPIC_COMPLETE(0),
    MOBILE_OPTIMIZED_WEB(0),
    MO_DIRECT_URL(0),
    MO_IMMUNIZATIONS(0),
    MO_MESSAGES(0),
    MO_PERSONAL_INFORMATION(0),
    MO_SHORTCUT_PERSONALIZATION(0),
    MO_TO_DO(0),
    MO_TO_DO_CHANGE_DETAILS(0),
    MYC3_NOTIFICATION_SETTINGS(0),
    MYC3_PERSONALIZATION(0),
    MYC3_TASK_TYPE_NOTIFICATIONS(0),
    MYC3_TIMEZONE_CUSTOMIZATION(0),
    NPP_MOBILE_OPTIMIZED_WEB(0),
    PANEL_APPOINTMENTS(0),
    PATIENT_CREATED_TASK(0),
    PATIENT_ENTERED_FLOWSHEETS(0),
    PATIENT_FRIENDLY_NAME(0),
    PRELOGIN_COVID_STATUS(1L << 0),
    PROBLEM_LIST(0),
    PROVIDER_PHOTOS(0),
    SHARE_EVERYWHERE(0),
    TEST_RESULTS(0),
    TO_DO(0),
    TO_DO_PATIENT_CREATED_TASK_SECURITY_POINTS(0),
    TO_DO_PERSISTENT_QUESTIONNAIRES(0),
    TO_DO_PROGRESS(0),
    TREATMENT_TEAM(0),
    TREATMENT_TEAM_2019(0),
    TWO_FACTOR_OPT_IN(0),
    UPCOMING_ORDERS(0);

    private final long featureBitValue;

    SupportedFeature(long featureBitValue) {
        this.featureBitValue = featureBitValue;
    }

    /**
     * @return The mask of this feature in its year's feature field, or 0 when it has none.
     */
    public long getFeatureBitValue() {
        return featureBitValue;
    }
}
