package com.brivitra.patientengagement.infectioncontrol.views;

import android.content.Context;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.CovidTestResult;
import com.brivitra.patientengagement.infectioncontrol.models.DetectionResult;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;

/**
 * The test row of the COVID record: the outcome of the latest test, with its date, in the alert
 * colour when the virus was detected.
 */
public class ImmunizationStatusView extends BaseScreeningStatusView {

    public ImmunizationStatusView(Context context) {
        super(context);
    }

    /**
     * @param hasMoreRows whether more rows follow this one (the row then keeps its divider)
     */
    public void bind(CovidStatus status, boolean hasMoreRows, IPETheme theme) {
        setTheme(theme);
        CovidTestResult latest = status.getTestResults().isEmpty() ? null : status.getTestResults().get(0);
        DetectionResult detection = status.getTestResultDetection();
        String title = TestResultStatusView.getStatusText(getContext(), detection, null);
        String subtitle = latest == null || latest.getResultDate() == null ? null
                : DateUtil.formatDate(latest.getResultDate(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR);
        String subtext = latest == null ? null : latest.getName();
        Integer alertColor = detection == DetectionResult.Detected ? Integer.valueOf(InfectionControlHelper.ALERT_COLOR) : null;
        setStatusContent(title, subtitle, subtext, R.drawable.status_test_result, alertColor, true);
        setOrg(latest != null && latest.getOrganization() != null ? latest.getOrganization() : status.getTestResultsOrganization());
    }
}
