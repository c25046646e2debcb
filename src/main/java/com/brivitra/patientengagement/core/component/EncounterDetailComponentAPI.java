/*
 * Checks access for an EncounterContext and builds that encounter's detail Fragment from the same
 * context.
 */
package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.EncounterContext;

public interface EncounterDetailComponentAPI extends ComponentAPI {
    ComponentAccessResult checkDetailAccess(EncounterContext encounterContext);

    Fragment getDetailFragment(EncounterContext encounterContext);
}
