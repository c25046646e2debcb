/*
 * Decides whether continuing care is available for an encounter or a patient, and builds the web
 * view fragment that shows it. Both access checks pass the context's proxy and organization to one
 * shared rule set. The fragment is a MyChart web view for the "continuingcare" page, driven by a
 * ContinuingCareWebViewFragmentManager that holds the encounter context.
 */
package com.brivitra.patientengagement.continuingcare;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.EncounterInfoComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;

public class ContinuingCareComponentAPI implements EncounterInfoComponentAPI {

    /**
     * Checks run in order: a missing patient or organization gives NOT_AUTHENTICATED, then the
     * DenyContinuingCare security point gives MISSING_SECURITY, then a lack of
     * MOBILE_OPTIMIZED_WEB gives MISSING_SERVER_UPDATE. For example, a patient holding the
     * security point at an organization without the feature gets MISSING_SECURITY, because that
     * check comes first.
     */
    private ComponentAccessResult getAccessResult(Patient patient, IPEOrganization org)
    {
        if (org != null && patient != null) {


            if (patient.hasSecurityPoint("DenyContinuingCare")) {
                return ComponentAccessResult.MISSING_SECURITY;
            }

            if (!org.supportsFeature(SupportedFeature.MOBILE_OPTIMIZED_WEB)) {
                return ComponentAccessResult.MISSING_SERVER_UPDATE;
            }

            return ComponentAccessResult.ACCESS_ALLOWED;
        } else {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
    }

    @Override
    public ComponentAccessResult checkEncounterInfoAccess(EncounterContext encounterContext) {
        IPEOrganization org = encounterContext.getOrganization();
        // Access is judged on the proxy taken from the context.
        return getAccessResult(encounterContext.getProxy(), org);
    }

    @Override
    public ComponentAccessResult checkPatientInfoAccess(PatientContext patientContext) {
        IPEOrganization org = patientContext.getOrganization();
        return getAccessResult(patientContext.getProxy(), org);
    }

    @Override
    public Fragment getEncounterInfoFragment(EncounterContext encounterContext, Context fragmentContext, String title) {
        // The handler keeps the encounter context in its state so that it can later load the
        // tutorial and open the encounter's activities.
        ContinuingCareWebViewFragmentManager fragmentManager = ContinuingCareWebViewFragmentManager.newInstance(encounterContext);
        MyChartWebArgs args = new MyChartWebArgs(encounterContext, encounterContext, "continuingcare", null);
        // The FINISH_LATER button style is used for the continuing care page.
        return MyChartWebViewFragment.createForWebArgs(args, fragmentManager, title,  MyChartWebViewFragment.ButtonStyle.FINISH_LATER);
    }
}
