/*
 * Customizes the preventive care web view. After the base refreshAndComplete it shows the home
 * page. On every stop after the first it re-runs a page script. Links with mode=scheduling are
 * handed to the reference-link component as a native screen. The patient context is kept in the
 * handler's state so that screen is built for the right patient, while the initialized flag lives
 * only on the object.
 */
package com.brivitra.patientengagement.preventivecare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.Set;

/**
 * This subclass of {@link MyChartWebViewHandler} provides customized behavior for the preventive care page.
 */
public class PreventiveCareWebViewFragmentManager extends MyChartWebViewHandler {

    /**
     * State key for the patient context written by the constructor and read back in
     * shouldOverrideUrl.
     */
    private static final String ARGS_KEY_PATIENT_CONTEXT = "PreventiveCareWebViewFragmentManager.ARGS_KEY_PATIENT_CONTEXT";

    /**
     * False until the first onFragmentStopped call; the script runs only on calls after that.
     */
    private boolean initialized;

    /**
     * Leaves no patient context in the state; PreventiveCareComponentAPI uses the other
     * constructor.
     */
    public PreventiveCareWebViewFragmentManager(){ }
    public PreventiveCareWebViewFragmentManager(PatientContext context) {
        getState().putParcelable(ARGS_KEY_PATIENT_CONTEXT, context);
        initialized = false;
    }

    @Override
    public void refreshAndComplete(MyChartWebViewFragment fragment){
        super.refreshAndComplete(fragment);

        // The home page is shown only when the registry has a home page component and the fragment
        // still has a context.
        IHomePageComponentAPI homePageComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
        Context context = fragment.getContext();
        if(context != null && homePageComponentAPI != null){
            homePageComponentAPI.showHomepage(context);
        }
    }

    @Override
    public void onFragmentStopped(MyChartWebViewFragment fragment) {
        // The first stop only sets the flag; every later stop evaluates the script in the page
        // again.
        if(initialized) {
            fragment.evaluateScript("_ = new Epic.PatientAccess.HealthAdvisories.HealthAdvisoriesController($afe.select(\"#hm-list-activity\"), \"\", true);", null);
        }
        else{
            initialized = true;
        }
    }


    @Override
    public boolean shouldOverrideUrl(MyChartWebViewFragment fragment, Uri url, boolean isMyChartPage) {
        // A link the base handler already consumed is not examined here.
        if(super.shouldOverrideUrl(fragment, url, isMyChartPage)) {return true;}

        Set<String> paramNames = url.getQueryParameterNames();
        // The mode value is compared after lowercasing, so mode=Scheduling also matches.
        if (paramNames.contains("mode") && "scheduling".equals(url.getQueryParameter("mode").toLowerCase())) {
            //Launch scheduling
            String rfvId = url.getQueryParameter("rfvId");
            // The topic is URI-encoded before it is passed on, while rfvId is passed exactly as
            // read.
            String encodedTopic = Uri.encode(url.getQueryParameter("topic"));
            IMyChartRefComponentAPI refAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
            if(refAPI != null) {
                Intent refIntent = refAPI.getReferenceLinkIntent(getState().<PatientContext>getParcelable(ARGS_KEY_PATIENT_CONTEXT), fragment.getContext(), rfvId, encodedTopic, true);
                fragment.startActivity(refIntent);
                // A mobilekeep parameter, whatever its value, keeps the web view open behind the
                // scheduling screen; without it the fragment is dismissed.
                if(!paramNames.contains("mobilekeep")) {
                    super.dismissFragment(fragment);
                }
            }
            // Scheduling links count as handled even when no reference-link component is
            // registered, so the web view does not load them.
            return true;
        }
        return false;
    }

}
