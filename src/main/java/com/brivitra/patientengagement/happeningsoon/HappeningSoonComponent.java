/*
 * Decides whether an encounter's schedule detail screen may be shown and creates it.
 * checkDetailAccess maps the encounter context to an access result, and getDetailFragment builds
 * the fragment, with an event list for the same context, only when that result allows access.
 */
package com.brivitra.patientengagement.happeningsoon;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.EncounterDetailComponentAPI;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.happeningsoon.details.HappeningSoonEventList;
import com.brivitra.patientengagement.happeningsoon.ui.HappeningSoonFragment;

public class HappeningSoonComponent implements EncounterDetailComponentAPI {
    @Override
    public ComponentAccessResult checkDetailAccess(EncounterContext encounterContext) {
        // Checks run in a fixed order, so the first failing one decides the result; a null context
        // is reported as an unknown error rather than as a missing login.
        if (encounterContext == null) {
            return ComponentAccessResult.UNKNOWN_ERROR;
        }
        Patient patient = encounterContext.getProxy();
        IPEOrganization organization = encounterContext.getOrganization();

        if (patient == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        } else if (organization == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        } else if (patient.hasSecurityPoint("DENYBEDSIDESCHEDULE")) {
            return ComponentAccessResult.MISSING_SECURITY;
        } else if (!organization.supportsFeature(SupportedFeature.HAPPENING_SOON)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Fragment getDetailFragment(EncounterContext encounterContext) {
        ComponentAccessResult result = checkDetailAccess(encounterContext);
        // Any result other than ACCESS_ALLOWED yields null, so callers must handle a missing
        // fragment.
        if (result == ComponentAccessResult.ACCESS_ALLOWED) {
            return HappeningSoonFragment.newInstance(encounterContext, new HappeningSoonEventList(encounterContext));
        }
        return null;
    }
}
