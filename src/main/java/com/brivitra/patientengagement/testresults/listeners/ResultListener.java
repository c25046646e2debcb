/*
 * Callbacks the results list sends out: a result selected, the list end reached, a link URL
 * selected.
 */
package com.brivitra.patientengagement.testresults.listeners;

import com.brivitra.patientengagement.testresults.model.TestResult;

public interface ResultListener {
    void onResultSelected(TestResult result);

    void onEndReached();

    void onLinkSelected(String url);
}
