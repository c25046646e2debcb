/*
 * Contract for an organization in a session. It exposes identifiers and names, a colour theme,
 * supported languages and features, a support address, organization-specific text and logo
 * loading.
 */
package com.brivitra.patientengagement.core.session;

import android.content.Context;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;

import java.util.ArrayList;
import java.util.Map;

public interface IPEOrganization {
    String getIdentifier ();
    String getTenantId();
    String getOrganizationName ();
    IPETheme getTheme ();
    ArrayList<String> getSupportedLanguages ();
    /**
     * Answers per SupportedFeature value, letting callers gate behaviour on what this organization
     * offers.
     */
    boolean supportsFeature (SupportedFeature feature);
    /**
     * The name of the organization's web site, sent to the web services in the
     * X-Epic-WebsiteName header.
     */
    String getWebsiteName();
    boolean isAccessible(Context context);
    /**
     * Keys that select which organization-specific text getCustomText or formatCustomString should
     * produce.
     */
    enum OrganizationCustomString {
        SHARE_EVERYWHERE_ADDITIONAL_TEXT,
        SHARE_EVERYWHERE,
        TEST_RESULTS_PRE_TEXT,
        TEST_RESULTS_POST_TEXT,
        LIST_SEPARATOR_PRIMARY,
        MEDICATIONS_HOSPITAL_ADMISSION_BANNER_TEXT,
        MEDICATIONS_HOSPITAL_ADMISSION_BANNER_PROXY_TEXT,
        TEST_RESULTS,
        MEDICATIONS,
        QUESTIONNAIRES,
        PREVENTIVE_CARE,
        EVISIT_NAME,
        MyDocuments,
        TODO,
        PREGNANCY_HUB,
        MESSAGES,
        SHARE_MY_RECORD,
        SWITCH_PATIENTS,
        SELECT_PATIENT_TO_VIEW,
        SELECT_PATIENT_TO_VIEW_ACCESSIBILITY,
        EMERGENCY_PHONE_NUMBER,
        COVID_SCREENING_STATUS_LOW_RISK,
        COVID_SCREENING_STATUS_MEDIUM_RISK,
        COVID_SCREENING_STATUS_HIGH_RISK,
        COVID_PAST_SCREENING_STATUS_LOW_RISK,
        COVID_PAST_SCREENING_STATUS_MEDIUM_RISK,
        COVID_PAST_SCREENING_STATUS_HIGH_RISK,
        COVID_ACTIVITY_TITLE;

        private OrganizationCustomString() {}
    }

    /**
     * Besides the context and key, it takes a map from string to string that the implementation
     * uses in producing the text.
     */
    String formatCustomString(Context context, OrganizationCustomString customStringKey, Map<String, String> formatStringDictionary);
    /**
     * May return null, so callers must handle a missing address.
     */
    @Nullable
    String getSupportEmail();
    String getCustomText(Context context, OrganizationCustomString handler);
    String getDisplayName();
    boolean isEnabled();
    /**
     * The loaded image is delivered through the ImageLoadListener rather than returned.
     */
    void loadImage(Context context, ImageLoadListener imageLoadListener);
    /**
     * This overload adds a flag that asks for the dark-mode image.
     */
    void loadImage(Context context, ImageLoadListener imageLoadListener, boolean isForDarkMode);
}
