/*
 * Declares one factory method that makes a MyChartWebViewFragment from a PatientContext (named
 * context) and an Android Context (named source).
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface WebViewComponent extends ComponentAPI {

    MyChartWebViewFragment createWebViewFragment(PatientContext context, Context source);

}
