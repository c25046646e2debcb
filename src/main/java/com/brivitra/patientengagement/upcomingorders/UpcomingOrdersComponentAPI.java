/*
 * Decides whether the patient may open the upcoming-orders feature and builds the web view
 * fragment that shows it. checkHealthAccess runs its checks in a fixed order and returns the first
 * failure. getHealthWebView builds the fragment from the patient context and the page name.
 */
package com.brivitra.patientengagement.upcomingorders;

import android.content.Context;

import com.brivitra.patientengagement.core.R;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.HealthWebComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;

/**
 * The patient's upcoming orders (tests and procedures ordered but not done yet), shown by the web
 * application's "upcomingorders" page. Needs the UPCOMINGORDERS security point and a server with
 * the mobile-optimized web pages.
 */
public class UpcomingOrdersComponentAPI implements HealthWebComponentAPI {
    /**
     * Security point that the proxy patient from the context must hold.
     */
    private static final String SECURITY_POINT = "UPCOMINGORDERS";

    @Override
    public ComponentAccessResult checkHealthAccess(PatientContext patientContext) {
        // Order sets the result. A missing context, organization or proxy patient gives
        // NOT_AUTHENTICATED before anything else. Next comes the security point, then the server
        // feature. A patient without the point on a server lacking the feature therefore gets
        // MISSING_SECURITY.
        if (patientContext == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        IPEOrganization organization = patientContext.getOrganization();
        Patient patient = patientContext.getProxy();
        if (organization == null || patient == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        if (!patient.hasSecurityPoint(SECURITY_POINT)) {
            return ComponentAccessResult.MISSING_SECURITY;
        }
        if (!organization.supportsFeature(SupportedFeature.MOBILE_OPTIMIZED_WEB)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public MyChartWebViewFragment getHealthWebView(PatientContext patientContext, Context ctx) {
        // The same patient context fills both context arguments of the web args. The screen title
        // is read from resources only when a Context is given, else null is passed. The fragment
        // gets a close button.
        return MyChartWebViewFragment.createForWebArgs(new MyChartWebArgs(patientContext, patientContext, "upcomingorders", null),
                new MyChartWebViewHandler(), ctx == null ? null : ctx.getString(R.string.wp_upcoming_orders_title),
                MyChartWebViewFragment.ButtonStyle.CLOSE);
    }
}
