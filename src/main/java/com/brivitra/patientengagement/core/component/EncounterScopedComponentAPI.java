/*
 * Checks access for an EncounterContext and builds a titled Fragment for it, given an Android
 * Context.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;

public interface EncounterScopedComponentAPI extends ComponentAPI {
    ComponentAccessResult checkEncounterAccess(EncounterContext encounterContext);

    Fragment getEncounterFragment(EncounterContext encounterContext, Context ctx, String title);
}
