/*
 * Checks access for a PatientContext and builds that patient's Fragment.
 */
package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;

public interface PatientComponentAPI extends ComponentAPI {
    ComponentAccessResult checkPatientAccess(PatientContext patientContext);

    Fragment getPatientFragment(PatientContext patientContext);
}
