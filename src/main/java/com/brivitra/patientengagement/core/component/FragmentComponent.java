/*
 * Declares a component contract that creates fragments for a patient or an encounter, and checks
 * access separately for each kind of context.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface FragmentComponent extends ComponentAPI {

    Fragment createPatientFragment(PatientContext patientContext, Context context);
    /**
     * The isForLetter flag is passed to the implementation as given.
     */
    Fragment createEncounterFragment(EncounterContext encounterContext, Context context, String title, boolean isForLetter);
    ComponentAccessResult checkEncounterAccess(EncounterContext encounterContext);
    ComponentAccessResult checkPatientAccess(PatientContext patientContext);
}
