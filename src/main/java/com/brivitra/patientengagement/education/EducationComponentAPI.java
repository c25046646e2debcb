/*
 * Decides whether the education feature may be shown for a patient or an encounter, and hands out
 * the fragments that show it. Access checks look first for a proxy and an organization, then for a
 * security point, then for server feature support, and return the first failure. The
 * patient-results check tests feature support before its security point. Native screens come from
 * EducationFragmentFactory; the web variant builds parameters for the "patienteducation" page.
 */
package com.brivitra.patientengagement.education;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ResultsComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.education.list.EducationFragmentFactory;
import com.brivitra.patientengagement.education.views.EducationWebViewFragmentManager;

import java.util.ArrayList;

public class EducationComponentAPI implements ResultsComponentAPI {

    /**
     * Shared by the patient and encounter checks. The context must be non-null, because it is used
     * before any check.
     */
    private ComponentAccessResult checkAccess(PatientContext context, boolean isEncounter){
        Patient proxy = context.getProxy();
        IPEOrganization org = context.getOrganization();

        if(proxy == null || org == null){
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // Bedside education is blocked by a deny security point rather than granted by one
        if(isEncounter){
            if(proxy.hasSecurityPoint("DENYBEDSIDEEDUCATION")){
                return ComponentAccessResult.MISSING_SECURITY;
            }
        }else if(!(proxy.hasSecurityPoint("EDUCATIONLIST"))){
            return ComponentAccessResult.MISSING_SECURITY;
        }

        // Feature support is checked only after security, so a proxy without the needed point gets
        // MISSING_SECURITY even on a server without the feature.
        if(!(org.supportsFeature(SupportedFeature.EDUCATION))){
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public ComponentAccessResult checkResultsAccess(PatientContext patientContext) {
        return checkAccess(patientContext, false);
    }

    @Override
    public ComponentAccessResult checkEncounterResultsAccess(EncounterContext encounterContext) {
        // An EncounterContext is passed as the PatientContext, with the encounter rules chosen.
        return checkAccess(encounterContext, true);
    }

    /**
     * Checks only that the context, proxy and organization are present; it checks no security
     * point or feature.
     */
    public ComponentAccessResult isAuthenticated(PatientContext patientContext){
        if(patientContext == null || patientContext.getProxy() == null || patientContext.getOrganization() == null){
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Fragment getEncounterResultsFragment(EncounterContext encounterContext, String title) {
        return EducationFragmentFactory.createForEncounter(encounterContext, title);
    }

    @Override
    public Fragment getResultsFragment(PatientContext patientContext, String title) {
        return EducationFragmentFactory.createForPatient(patientContext, title);
    }

    @Override
    public MyChartWebViewFragment getResultsWebFragment(PatientContext patientContext, String iedId, String taskId, String ltkInstant, String titleText, boolean isEncounterEducation, MyChartWebViewFragment.ButtonStyle buttonStyle, String iedKey) {
        // Returns null instead of a fragment when the context fails this check, so callers must
        // handle null.
        if(isAuthenticated(patientContext) != ComponentAccessResult.ACCESS_ALLOWED){
            return null;
        }

        // Parameters go in this order: iedID, ltkID, ltkInstant, then iedKey only when the
        // organization supports the extra feature.
        ArrayList<Parameter> params = new ArrayList<>();

        params.add(new Parameter("iedID", iedId));
        params.add(new Parameter("ltkID", taskId));
        params.add(new Parameter("ltkInstant", ltkInstant));

        IPEOrganization org = patientContext.getOrganization();
        if(org != null && org.supportsFeature(SupportedFeature.EMMI_EDUCATION)){
            params.add(new Parameter("iedKey", iedKey));
        }

        if(patientContext != null) {
            // The same context fills both context arguments of the web args.
            MyChartWebArgs webArgs = new MyChartWebArgs(patientContext, patientContext, "patienteducation", params);
            // The manager receives the task id and instant separately from the URL parameters,
            // together with the encounter flag and title.
            return MyChartWebViewFragment.createForWebArgs(webArgs,
                    new EducationWebViewFragmentManager(isEncounterEducation, titleText, patientContext, taskId, ltkInstant),
                    titleText, buttonStyle);
        }
        return null;
    }

    @Override
    public ComponentAccessResult checkPatientResultsAccess(PatientContext patientContext){
        Patient proxy = null;
        IPEOrganization org = null;

        // This check accepts a null context, unlike checkAccess, which dereferences it at once.
        if(patientContext == null){
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        proxy = patientContext.getProxy();
        org = patientContext.getOrganization();

        if(proxy == null || org == null){
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // The order is the reverse of checkAccess: a server without the feature reports
        // MISSING_SERVER_UPDATE even when PATIENTHANDOUTS is missing.
        if(!(org.supportsFeature(SupportedFeature.EDUCATION))){
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }

        if(!(proxy.hasSecurityPoint("PATIENTHANDOUTS"))){
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }
}
