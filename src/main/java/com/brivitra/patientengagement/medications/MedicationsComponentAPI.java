/*
 * Decides whether the encounter-specific medications timeline entry may be shown, and supplies the
 * fragment that displays it. Encounter access is checked in a fixed order, and the first failing
 * condition picks the result: missing session pieces, then a denying security point, then missing
 * server feature support. Patient-level access needs only the session pieces and a granting
 * security point.
 */
package com.brivitra.patientengagement.medications;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.TimelineComponentAPI;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;

public class MedicationsComponentAPI implements TimelineComponentAPI {

    @Override
    public ComponentAccessResult checkTimelineAccess(EncounterContext encounterContext) {
        if (encounterContext == null || encounterContext.getProxy() == null || encounterContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        // The sense here is the reverse of the patient check: holding this point blocks access
        // rather than granting it.
        if (encounterContext.getProxy().hasSecurityPoint("DENYMyChartNowMedications")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }
        if (!encounterContext.getOrganization().supportsFeature(SupportedFeature.ENCOUNTERSPECIFIC_MEDICATIONS)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Fragment getTimelineFragment(EncounterContext encounterContext, String activityTitle) {
        if (encounterContext != null && encounterContext.getProxy() != null) {
            return com.brivitra.patientengagement.medications.fragments.EncounterSpecificMedicationsParentFragment.newInstance(encounterContext, activityTitle);
        }
        // Without a proxy no fragment is built, and the caller gets null.
        return null;
    }

    @Override
    public ComponentAccessResult checkPatientTimelineAccess(PatientContext patientContext) {
        if (patientContext == null || patientContext.getProxy() == null || patientContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        if (!patientContext.getProxy().hasSecurityPoint("MedsReview")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }
}
