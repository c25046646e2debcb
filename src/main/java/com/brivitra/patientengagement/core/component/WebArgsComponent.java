/*
 * Declares a component contract that turns a patient context and a list of Parameter objects into
 * MyChartWebArgs. It also creates patient, web or encounter fragments and exposes four access
 * checks that return ComponentAccessResult.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.ArrayList;

public interface WebArgsComponent extends ComponentAPI {

    MyChartWebArgs createWebArgs(PatientContext patientContext, ArrayList<Parameter> parameters);

    /**
     * The patient fragment variant takes an extra connection-data string, which is passed to the
     * implementation as given.
     */
    Fragment createPatientFragment(PatientContext patientContext, Context context, String epicHubConnectionData);

    Fragment createWebFragment(PatientContext patientContext, Context context);

    Fragment createEncounterFragment(EncounterContext encounterContext, Context context, String title);

    /**
     * Takes the same argument types as createWebArgs but is declared as a separate entry point.
     */
    MyChartWebArgs createWebArgsForPatient(PatientContext pContext, ArrayList<Parameter> parameters);

    ComponentAccessResult checkEncounterAccess(EncounterContext encounterContext);

    ComponentAccessResult checkPatientAccess(PatientContext patientContext);

    ComponentAccessResult checkWebAccess(PatientContext pc);

    ComponentAccessResult checkAccess(PatientContext patientContext);
}
