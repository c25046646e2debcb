/*
 * Checks record access per encounter or per patient, and builds record fragments from a context
 * and a link string.
 */
package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface EncounterRecordComponentAPI extends ComponentAPI {
    ComponentAccessResult checkEncounterRecordAccess(EncounterContext encounterContext);

    ComponentAccessResult checkPatientRecordAccess(PatientContext patientContext);

    Fragment getEncounterDetailFragment(EncounterContext encounterContext, String link);

    /**
     * link and label are adjacent Strings, so swapping them still compiles.
     */
    Fragment getEncounterRecordFragment(EncounterContext encounterContext, String link, String label);

    Fragment getPatientRecordFragment(PatientContext patientContext, String link);
}
