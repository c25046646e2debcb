/*
 * Gates the care team screens of encounter and patient records and builds their fragments. Each
 * check returns the first failing reason in a fixed order: missing context data, then security,
 * then server feature support, otherwise access allowed. Every fragment getter runs its matching
 * check and returns null unless access is allowed.
 */
package com.brivitra.patientengagement.careteam;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.careteam.fragments.EncounterProviderWidgetFragment;
import com.brivitra.patientengagement.careteam.fragments.ProviderBioFragment;
import com.brivitra.patientengagement.careteam.fragments.ProviderListFragment;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.EncounterRecordComponentAPI;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;

/**
 * Component module for the Care Team feature
 */
public class CareTeamComponentAPI implements EncounterRecordComponentAPI {
    @Override
    public ComponentAccessResult checkEncounterRecordAccess(EncounterContext encounterContext) {
        // A missing proxy, organization or encounter counts as not authenticated, and is tested
        // before security so the later calls never dereference a null.
        if (encounterContext == null || encounterContext.getProxy() == null ||
                encounterContext.getOrganization() == null || encounterContext.getEncounter() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // A deny point: its presence blocks access, the opposite of the patient check below.
        if (encounterContext.getProxy().hasSecurityPoint("DENYBedsideCareTeam")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        if (!encounterContext.getOrganization().supportsFeature(SupportedFeature.TREATMENT_TEAM)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Fragment getEncounterRecordFragment(EncounterContext encounterContext, String resourceId, String title) {
        // Any result other than ACCESS_ALLOWED, MISSING_SERVER_UPDATE included, yields null rather
        // than a fragment.
        ComponentAccessResult accessReason = checkEncounterRecordAccess(encounterContext);
        if (accessReason != ComponentAccessResult.ACCESS_ALLOWED || encounterContext == null) {
            return null;
        }

        return ProviderBioFragment.newInstanceForId(encounterContext, resourceId, title, false);
    }

    @Override
    public ComponentAccessResult checkPatientRecordAccess(PatientContext patientContext) {
        if (patientContext == null || patientContext.getProxy() == null || patientContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // Here the security point grants access, so its absence is the failure.
        if (!patientContext.getProxy().hasSecurityPoint("ProviderWidgetList")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        // Patient access depends on the clinical info feature, while encounter access depends on
        // the treatment team feature.
        if (!patientContext.getOrganization().supportsFeature(SupportedFeature.CLINICAL_INFO)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Fragment getPatientRecordFragment(PatientContext patientContext, String title) {
        if (patientContext == null) {
            return null;
        }

        ComponentAccessResult accessReason = checkPatientRecordAccess(patientContext);
        if (accessReason != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }

        return ProviderListFragment.newInstance(patientContext, false, title);
    }

    /**
     * Uses the same encounter record check, so this widget and the provider bio fragment are
     * allowed under identical conditions.
     */
    @Override
    public Fragment getEncounterDetailFragment(EncounterContext encounterContext, String title) {
        ComponentAccessResult accessReason = checkEncounterRecordAccess(encounterContext);
        if (accessReason != ComponentAccessResult.ACCESS_ALLOWED || encounterContext == null) {
            return null;
        }

        return EncounterProviderWidgetFragment.newInstance(encounterContext, title);
    }
}
