/*
 * Decides whether a questionnaires screen may be shown for a patient, a general web entry or an
 * encounter, and builds the web view fragment or the web arguments that open it. Each create
 * method has a matching check: patient access needs the history point, web access the general
 * point, and encounter access only the absence of the bedside deny point. The shared access
 * helpers test in a fixed order, so a missing sign-in is reported before missing security, and
 * missing security before a server without the mobile-optimized web feature. Titles come from the
 * organization's custom text in the session store, with a string resource as the fallback.
 */
package com.brivitra.patientengagement.questionnaires;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.WebArgsComponent;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.Bedside;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.ArrayList;

/**
 * Component API implementation for Questionnaires
 */
public class QuestionnairesComponentAPI implements WebArgsComponent {
    //region Access Methods
    //NOTE: These access methods are shared by both patient and encounter components
    /**
     * Checks for required access for one of the questionnaires components
     * @param context The context containing organization and patient information
     * @param requiredSecurityPoint The required security point
     * @return A ComponentAccessResult enum giving information on whether or not access is allowed.
     */
    private ComponentAccessResult checkSecurityPointAccess(PatientContext context, String requiredSecurityPoint) {
        // A context without both an organization and a proxy patient counts as not signed in; this
        // test comes first so the calls below never run on a null org or patient.
        IPEOrganization org = context.getOrganization();
        Patient patient = context.getProxy();
        if (org == null || patient == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        if (!patient.hasSecurityPoint(requiredSecurityPoint)) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        // Even a patient with the security point is refused when the organization's server lacks
        // the mobile-optimized web feature, and the result asks for a server update.
        if(!org.supportsFeature(SupportedFeature.MOBILE_OPTIMIZED_WEB)){
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }
    /**
     * Checks for required access to questionnaires
     * @param context The context containing organization and patient information
     * @param denyGeneralQuestionnriares true to check only the bedside deny security point (encounter), false to require the general or
     *                                   history questionnaire security point
     * @return A ComponentAccessResult enum giving information on whether or not access is allowed.
     */
    private ComponentAccessResult checkQuestionnaireAccess(PatientContext context, boolean denyGeneralQuestionnriares) {
        IPEOrganization org = context.getOrganization();
        Patient patient = context.getProxy();
        if (org == null || patient == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        // The initial true is always replaced by one of the two branches below.
        boolean hasSecurity = true;
        if(denyGeneralQuestionnriares){
            // Encounter mode is deny-based: access holds unless the patient carries the bedside
            // deny point, so a patient with no questionnaire points at all still passes, while one
            // carrying DENYBEDSIDEGENERALQUESTIONNAIRES fails whatever else it has.
            hasSecurity = !patient.hasSecurityPoint("DENYBEDSIDEGENERALQUESTIONNAIRES");
        } else {
            // General mode accepts either point; for example a patient with only
            // HISTORYQUESTIONNAIRE passes here but would fail checkWebAccess, which needs
            // GENERALQUESTIONNAIRE alone.
            hasSecurity = patient.hasSecurityPoint("GENERALQUESTIONNAIRE") || patient.hasSecurityPoint("HISTORYQUESTIONNAIRE");
        }

        if(!hasSecurity){
            return ComponentAccessResult.MISSING_SECURITY;
        }

        // Checked only after security passes, so a patient lacking the point sees MISSING_SECURITY
        // even on a server that also lacks the feature.
        if(!org.supportsFeature(SupportedFeature.MOBILE_OPTIMIZED_WEB)){
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }
    //endregion


    @Override
    public ComponentAccessResult checkPatientAccess(PatientContext context) {
        // Narrower than checkAccess: this needs HISTORYQUESTIONNAIRE specifically, not either
        // questionnaire point.
        return checkSecurityPointAccess(context, "HISTORYQUESTIONNAIRE");
    }

    @Override
    public Fragment createPatientFragment(PatientContext context, Context resContext, String epicHubConnectionData) {
        // The patient fragment uses the answer manager, which broadcasts a refresh every time the
        // fragment resumes, unlike the web and encounter fragments.
        ArrayList<Parameter> params = new ArrayList<>();
        // The caller's connection data is the only web parameter, sent under the handleepichttp
        // link rather than the Questionnaires link used by the web and encounter fragments.
        params.add(new Parameter("epichttp", epicHubConnectionData));
        MyChartWebArgs webArgs = new MyChartWebArgs(context, context, "handleepichttp", params);

        String title = getQuestionnairesTitle(resContext);

        // The patient and web fragments both take their title from getQuestionnairesTitle. The
        // encounter fragment takes it from its title argument instead.
        return MyChartWebViewFragment.createForWebArgs(webArgs, new QuestionnairesAnswerWebViewFragmentManager(), title, MyChartWebViewFragment.ButtonStyle.FINISH_LATER);
    }

    @Override
    public ComponentAccessResult checkWebAccess(PatientContext context) {
        // Web access needs GENERALQUESTIONNAIRE specifically.
        return checkSecurityPointAccess(context, "GENERALQUESTIONNAIRE");
    }

    @Override
    public ComponentAccessResult checkAccess(PatientContext context) {
        // false selects general mode, which accepts either the general or the history point.
        return checkQuestionnaireAccess(context, false);
    }

    @Override
    public Fragment createWebFragment(PatientContext context, Context resContext){
        // No parameters are passed, so this page carries no encounter or connection data, and its
        // plain manager does no refresh broadcast on resume.
        MyChartWebArgs webArgs = new MyChartWebArgs(context, context, "Questionnaires", null);

        String title = getQuestionnairesTitle(resContext);

        return MyChartWebViewFragment.createForWebArgs(webArgs, new QuestionnairesWebViewFragmentManager(), title, MyChartWebViewFragment.ButtonStyle.FINISH_LATER);
    }

    @Override
    public ComponentAccessResult checkEncounterAccess(EncounterContext context) {
        // true selects encounter mode, which only looks for the bedside deny point.
        return checkQuestionnaireAccess(context, true);
    }

    @Override
    public Fragment createEncounterFragment(EncounterContext context, Context resContext, String title) {
        // Without a current encounter there is nothing to scope the page to, so callers receive
        // null instead of a fragment and must handle it.
        final Bedside encounter = context.getEncounter();
        if(encounter == null)
            return null;

        ArrayList<Parameter> params = new ArrayList<>();
        // The encounter's identifier and name are sent as nowencountercsn and nowencounteruci so
        // the page opens for this encounter.
        params.add(new Parameter("nowencountercsn", encounter.getIdentifier()));
        params.add(new Parameter("nowencounteruci", encounter.getName()));
        MyChartWebArgs webArgs = new MyChartWebArgs(context, context, "Questionnaires", params);

        QuestionnairesWebViewFragmentManager handler = new QuestionnairesWebViewFragmentManager();
        // Storing the context in the manager's state is what later makes it load the tutorial,
        // fetch the activity title and open encounter activities; without it the fragment behaves
        // like the general page.
        handler.setEncounterContext(context);

        return MyChartWebViewFragment.createForWebArgs(webArgs, handler, title, MyChartWebViewFragment.ButtonStyle.FINISH_LATER);
    }

    /**
     * The two web-args methods differ only in the link name; the caller's parameter list is passed
     * through as given.
     */
    private MyChartWebArgs buildWebArgs(PatientContext context, ArrayList<Parameter> params, String link) {
        return new MyChartWebArgs(context, context, link, params);
    }

    @Override
    public MyChartWebArgs createWebArgsForPatient(PatientContext context, ArrayList<Parameter> params) {
        return buildWebArgs(context, params, "historyquestionnaire");
    }

    @Override
    public MyChartWebArgs createWebArgs(PatientContext context, ArrayList<Parameter> params) {
        return buildWebArgs(context, params, "questionnaire");
    }

    //region Private Helpers
    private String getQuestionnairesTitle(Context resContext) {
        String title = "";
        // Each step of the chain is checked because the session may hold no organization yet; then
        // the title stays empty and falls through to the resource.
        if (SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null){
            title =  SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(resContext, IPEOrganization.OrganizationCustomString.QUESTIONNAIRES);
        }
        // A blank custom text is treated the same as a missing organization and selects the
        // default title resource.
        if(StringUtils.isBlankText(title)){
            title = resContext.getResources().getString(R.string.wp_questionnaires_activity_title);
        }
        return title;
    }
    //endregion
}
