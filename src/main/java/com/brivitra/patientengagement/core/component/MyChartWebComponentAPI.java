/*
 * Provides an access check on a PatientContext, web fragments built with or without a patient, and
 * a Bundle of arguments built from a link and a list of Parameter values.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.os.Bundle;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.List;

public interface MyChartWebComponentAPI extends ComponentAPI {
    ComponentAccessResult checkWebAccess(PatientContext patientContext);

    Bundle getWebArguments(Context ctx, String link, List<Parameter> parameterList);

    MyChartWebViewFragment getWebFragment(Context ctx, PatientContext patientContext);

    MyChartWebViewFragment getMyChartWebView(Context ctx);
}
