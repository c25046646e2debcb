/*
 * Serves a patient's documents through three access checks on a PatientContext and through
 * fragment and web-view builders keyed by change or task identifiers. Two further calls record
 * task status and viewed changes. Every builder takes the PatientContext and an Android Context
 * alongside its identifiers.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface DocumentComponentAPI extends ComponentAPI {

    /**
     * Each check returns a ComponentAccessResult for the given patient. The interface does not tie
     * a check to a builder, so callers choose which check goes with which builder.
     */
    ComponentAccessResult checkDocumentAccess(PatientContext patientContext);

    ComponentAccessResult checkPagedAccess(PatientContext patientContext);

    ComponentAccessResult checkWebPageAccess(PatientContext patientContext);

    /**
     * status and educationPointStatus are adjacent ints. A swap compiles, so match the order.
     */
    void updateTaskStatus(PatientContext patientContext, Context ctx, String taskId, String taskInstant, int status, int educationPointStatus);

    /**
     * The isEncrypted flag is passed through as is, and its meaning comes from the
     * implementation.
     */
    void markChangeViewed(PatientContext patientContext, Context ctx, String changeId, String changeDat, boolean isEncrypted);

    Fragment getDocumentFragment(PatientContext patientContext, Context ctx, boolean shouldOpenChangesTab);

    MyChartWebViewFragment getChangeDetailsWebView(PatientContext patientContext, Context ctx, String changeId, String changeDate);

    MyChartWebViewFragment getLinkTaskWebView(PatientContext patientContext, Context ctx, String ltkId, String ltkInstant, int position);

    Fragment getPagedFragment(PatientContext patientContext, Context ctx);

    Fragment getWebPageFragment(PatientContext patientContext, Context ctx, String changeId, String changeDate);

    /**
     * Takes the same change id and date as getChangeDetailsWebView plus the isEncrypted flag, but
     * returns a Bundle rather than a fragment.
     */
    Bundle getChangeDetailsArguments(PatientContext patientContext, Context ctx, String changeId, String changeDate, boolean isEncrypted);
}
