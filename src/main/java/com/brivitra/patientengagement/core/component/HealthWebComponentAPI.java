/*
 * Checks health access for a PatientContext and builds a MyChartWebViewFragment for that patient
 * from an Android Context.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface HealthWebComponentAPI extends ComponentAPI {
    ComponentAccessResult checkHealthAccess(PatientContext patientContext);

    MyChartWebViewFragment getHealthWebView(PatientContext patientContext, Context ctx);
}
