/*
 * Decides whether the problem list may be opened and builds its screen. Encounter access needs a
 * proxy and an organization, no denying security point, and server support for the feature.
 * Patient access needs a proxy, an organization and the HealthIssues security point. Checks run in
 * order, and the first one that fails decides the returned result.
 */
package com.brivitra.patientengagement.problemlist;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.EncounterComponent;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.problemlist.encounterspecific.ProblemListParentFragment;

public class ProblemListComponentAPI implements EncounterComponent {

    @Override
    public ComponentAccessResult checkEncounterAccess(EncounterContext encounterContext) {
        if (encounterContext == null || encounterContext.getProxy() == null || encounterContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        // For encounters, the presence of this security point denies access, whereas patient
        // access below requires its point to be present.
        if (encounterContext.getProxy().hasSecurityPoint("DENYMyChartNowProblemList")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }
        if (!encounterContext.getOrganization().supportsFeature(SupportedFeature.PROBLEM_LIST)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public ComponentAccessResult checkPatientAccess(PatientContext patientContext) {
        if (patientContext == null || patientContext.getProxy() == null || patientContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        if (!patientContext.getProxy().hasSecurityPoint("HealthIssues")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Fragment createEncounterFragment(EncounterContext encounterContext, String activityTitle) {
        // Returns null when the context or its proxy is missing, so callers must handle a null
        // fragment.
        if (encounterContext == null || encounterContext.getProxy() == null) {
            return null;
        }
        return ProblemListParentFragment.newInstance(encounterContext, activityTitle);
    }
}
