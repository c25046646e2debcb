/*
 * Offers two access checks, one per encounter and one per patient, and a Fragment builder that
 * takes an EncounterContext, an Android Context and a title.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface EncounterInfoComponentAPI extends ComponentAPI {
    ComponentAccessResult checkEncounterInfoAccess(EncounterContext encounterContext);

    ComponentAccessResult checkPatientInfoAccess(PatientContext patientContext);

    Fragment getEncounterInfoFragment(EncounterContext encounterContext, Context ctx, String title);
}
