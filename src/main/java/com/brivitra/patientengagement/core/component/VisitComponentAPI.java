/*
 * Provides an access check on a patient and an OrganizationInfo2, and an Intent builder for a
 * visit.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.model.OrganizationInfo2;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface VisitComponentAPI extends ComponentAPI {
    ComponentAccessResult checkVisitAccess(PatientContext patientContext, OrganizationInfo2 organizationInfo2);

    /**
     * Takes four Strings in two adjacent pairs, title with subject and body with errorMessage; a
     * swap within a pair still compiles. blockOnNoEncounter comes last.
     */
    Intent getVisitIntent(PatientContext patientContext, EncounterContext encounterContext, Context ctx, String title, String subject, OrganizationInfo2 organizationInfo2, String body, String errorMessage, boolean blockOnNoEncounter);
}
