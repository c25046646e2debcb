/*
 * Declares a component contract that builds a fragment for an encounter and reports, as
 * ComponentAccessResult, whether an encounter or a patient may be shown.
 */
package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Integration point for showing encounter information
 */
public interface EncounterComponent extends ComponentAPI {
    Fragment createEncounterFragment(EncounterContext encounterContext, String title);
    ComponentAccessResult checkEncounterAccess(EncounterContext encounterContext);
    ComponentAccessResult checkPatientAccess(PatientContext patientContext);
}
