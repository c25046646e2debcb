/*
 * Provides timeline access checks for a patient and for an encounter, and builds a timeline
 * Fragment from an EncounterContext and a link.
 */
package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface TimelineComponentAPI extends ComponentAPI {
    ComponentAccessResult checkPatientTimelineAccess(PatientContext patientContext);

    ComponentAccessResult checkTimelineAccess(EncounterContext encounterContext);

    Fragment getTimelineFragment(EncounterContext encounterContext, String link);
}
