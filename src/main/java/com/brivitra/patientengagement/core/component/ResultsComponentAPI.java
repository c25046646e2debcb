/*
 * Provides three access checks split between encounter and patient contexts, fragments built from
 * a context and a link, and a configured results web view.
 */
package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface ResultsComponentAPI extends ComponentAPI {
    ComponentAccessResult checkEncounterResultsAccess(EncounterContext encounterContext);

    ComponentAccessResult checkPatientResultsAccess(PatientContext patientContext);

    ComponentAccessResult checkResultsAccess(PatientContext patientContext);

    Fragment getEncounterResultsFragment(EncounterContext encounterContext, String link);

    Fragment getResultsFragment(PatientContext patientContext, String link);

    /**
     * Four adjacent Strings come before a boolean, a ButtonStyle and a final String. A swap among
     * the Strings compiles, so match the declared order.
     */
    MyChartWebViewFragment getResultsWebFragment(PatientContext patientContext, String title, String linkUrl, String day, String start, boolean end, MyChartWebViewFragment.ButtonStyle style, String path);
}
