/*
 * Builds COVID test-result rows and labels. setTestResult fills a history row from a
 * CovidTestResult, hiding the view when the outcome is pending, unknown or null. The static
 * getStatusText returns a one-line label for any detection value. It appends the result date only
 * after a detected or not-detected outcome.
 */
package com.brivitra.patientengagement.infectioncontrol.views;

import android.content.Context;
import android.view.View;

import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.CovidTestResult;
import com.brivitra.patientengagement.infectioncontrol.models.DetectionResult;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;

/**
 * Overview: controller for generating test result rows from test result.
 */
public class TestResultStatusView extends CovidStatusRowView {

    public TestResultStatusView(Context context){
        super(context);
    }

    /**
     * testResult must be non-null. A null detection result is treated as Unknown, so it hides the
     * view instead of throwing in the switch.
     */
    public void setTestResult(CovidTestResult testResult) {

        String status = null;
        String subtext;
        int icon = R.drawable.status_test_result;
        Integer alertColor = null;
        switch(testResult.getDetectionResult() == null ? DetectionResult.Unknown : testResult.getDetectionResult()){
            case Pending:
                // Pending and Unknown both hide the view returned by getRootView and return before
                // setStatus, so the row's text is left as it was.
                getRootView().setVisibility(View.GONE);
                return;
            case Unknown:
                getRootView().setVisibility(View.GONE);
                return;
            case NotDetected:
                status = getResources().getString(R.string.wp_infection_control_covid_hx_test_not_detected);
                break;
            case Detected:
                status = getResources().getString(R.string.wp_infection_control_covid_hx_test_detected);
                // Only a Detected result is marked with ALERT_COLOR.
                alertColor = InfectionControlHelper.ALERT_COLOR;
                break;
        }

        // The result date, formatted in the medium month-date-year style, becomes the subtext.
        subtext = DateUtil.formatDate(testResult.getResultDate(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR);
        super.setStatus(status, subtext, icon, alertColor);
    }

    /**
     * The text of a COVID test outcome; the result's date follows a known outcome.
     */
    public static String getStatusText(Context context, DetectionResult detection, CovidTestResult result) {
        String text;
        // The outcome comes from the detection argument, not from result, so the two can differ.
        // Null maps to Unknown, which falls to default. Pending and default return early without a
        // date. Detected with a dated result gives the detected text, a space and the formatted
        // date; with a null result or date, it gives the text alone.
        switch (detection == null ? DetectionResult.Unknown : detection) {
            case Detected:
                text = context.getString(R.string.wp_infection_control_covid_hx_test_detected);
                break;
            case NotDetected:
                text = context.getString(R.string.wp_infection_control_covid_hx_test_not_detected);
                break;
            case Pending:
                return context.getString(R.string.wp_infection_control_covid_test_status_pending);
            default:
                return context.getString(R.string.wp_infection_control_covid_test_status_none);
        }
        if (result != null && result.getResultDate() != null) {
            text = text + " " + DateUtil.formatDate(result.getResultDate(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR);
        }
        return text;
    }
}
