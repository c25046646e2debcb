/*
 * Grants access to the encounter-scoped requests page and builds its web view fragment. Access
 * needs an organization and a proxy patient and is refused only when the patient carries the
 * bedside deny point; unlike questionnaires, no server feature is checked. The fragment sends the
 * encounter's identifiers as parameters and gets a handler that already holds the encounter
 * context.
 */
package com.brivitra.patientengagement.requests;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.EncounterScopedComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.Bedside;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.Patient;

import java.util.ArrayList;

/**
 * EncounterScopedComponentAPI implementation for Requests
 */
public class RequestsComponentAPI implements EncounterScopedComponentAPI {

    @Override
    public ComponentAccessResult checkEncounterAccess(EncounterContext context) {
        IPEOrganization org = context.getOrganization();
        Patient patient = context.getProxy();
        // A missing organization or proxy is reported as not signed in before any security test
        // runs.
        if (org == null || patient == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }


        // Deny-based: a patient with no request-related points at all is still allowed.
        if(patient.hasSecurityPoint("DENYBEDSIDEREQUESTS")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Fragment getEncounterFragment(EncounterContext encounterContext, Context resourceContext, String title) {
        final Bedside encounter = encounterContext.getEncounter();
        // With no current encounter the page cannot be scoped, so null is returned and callers
        // must handle it.
        if(encounter == null)
            return null;

        ArrayList<Parameter> params = new ArrayList<>();
        params.add(new Parameter("nowencountercsn", encounter.getIdentifier()));
        params.add(new Parameter("nowencounteruci", encounter.getName()));
        MyChartWebArgs webArgs = new MyChartWebArgs(encounterContext, encounterContext, "requests", params);

        // create stores the context in the handler's state before the fragment exists, which is
        // what lets the requests tutorial load at creation.
        RequestsWebViewFragmentManager handler = RequestsWebViewFragmentManager.create(encounterContext);

        return MyChartWebViewFragment.createForWebArgs(webArgs, handler, title, MyChartWebViewFragment.ButtonStyle.FINISH_LATER);
    }

}
