/*
 * Provides record and summary access checks on a PatientContext and fragments built from a link.
 * getRecordFragment takes an EncounterContext, while checkRecordAccess takes a PatientContext.
 */
package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface SummaryComponentAPI extends ComponentAPI {
    ComponentAccessResult checkRecordAccess(PatientContext patientContext);

    Fragment getRecordFragment(EncounterContext encounterContext, String link);

    ComponentAccessResult checkSummaryAccess(PatientContext patientContext);

    Fragment getSummaryFragment(PatientContext patientContext, String link);
}
