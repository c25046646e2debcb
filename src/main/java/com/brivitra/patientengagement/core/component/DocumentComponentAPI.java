package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Three access checks, each paired with its own document, paged or web-page getter.
 */
public interface DocumentComponentAPI extends ComponentAPI {

    ComponentAccessResult checkDocumentAccess(PatientContext patientContext);

    ComponentAccessResult checkPagedAccess(PatientContext patientContext);

    ComponentAccessResult checkWebPageAccess(PatientContext patientContext);

    /**
     * screenWidth and deviceWidth are adjacent ints. A swap compiles, so match the order.
     */
    void openDocument(PatientContext patientContext, Context ctx, String thumbnail, String link, int screenWidth, int deviceWidth);

    /**
     * The boolean named deviceWidth is passed through as is, and its meaning comes from the
     * implementation.
     */
    void openWebPage(PatientContext patientContext, Context ctx, String linkText, String thumbnail, boolean deviceWidth);

    Fragment getDocumentFragment(PatientContext patientContext, Context ctx, boolean deviceWidth);

    MyChartWebViewFragment getDocumentWebView(PatientContext patientContext, Context ctx, String linkText, String thumbnail);

    MyChartWebViewFragment getPagedWebView(PatientContext patientContext, Context ctx, String linkText, String thumbnail, int title);

    Fragment getPagedFragment(PatientContext patientContext, Context ctx);

    Fragment getWebPageFragment(PatientContext patientContext, Context ctx, String linkText, String thumbnail);

    Bundle getWebPageArguments(PatientContext patientContext, Context ctx, String linkText, String thumbnail, boolean deviceWidth);
}
