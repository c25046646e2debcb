/*
 * Builds the web view fragment for the preventive care page. The fragment opens with a close
 * button and is driven by a PreventiveCareWebViewFragmentManager for the same patient. Its title
 * is the organization's custom text when set, otherwise the app's string resource.
 */
package com.brivitra.patientengagement.preventivecare;

import android.content.Context;

import com.brivitra.patientengagement.core.component.WebViewComponent;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;

public class PreventiveCareComponentAPI implements WebViewComponent {

    private String resolveTitle(Context context) {
        String title = "";

        // Either the organization context or its organization may be null; in both cases the title
        // stays empty and the fallback below supplies it.
        if(SessionStore.getInstance().getOrganizationContext() != null &&
                SessionStore.getInstance().getOrganizationContext().getOrganization() != null) {
            title = SessionStore.getInstance().getOrganizationContext().getOrganization().
                    getCustomText(context, IPEOrganization.OrganizationCustomString.PREVENTIVE_CARE);
        }

        // A blank custom string is treated the same as a missing organization and gets the bundled
        // default title.
        if (StringUtils.isBlankText(title)){
            title = context.getResources().getString(R.string.wp_preventivecare_activity_title);
        }

        return title;
    }

    @Override
    public MyChartWebViewFragment createWebViewFragment(PatientContext patientContext, Context context){
        return MyChartWebViewFragment.createForWebArgs(
                new MyChartWebArgs(patientContext, patientContext, "preventivecare", null),
                new PreventiveCareWebViewFragmentManager(patientContext),
                resolveTitle(context),
                MyChartWebViewFragment.ButtonStyle.CLOSE);
    }

}
