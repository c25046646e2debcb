/*
 * Turns one past CovidScreening into a history row. The status text comes from the screening
 * status: organization custom text for risk levels, and string resources for a positive test or a
 * non-scored reason. Every shown row gets the clipboard-with-check icon and the screening date as
 * subtext, and everything is passed to setStatus. A NotScreened entry hides the view instead of
 * filling it.
 */
package com.brivitra.patientengagement.infectioncontrol.views;

import android.content.Context;
import android.view.View;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.CovidScreening;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;

/**
 * Overview:  custom controller for generating historic screening statuses from past screenings.
 */
public class PastScreeningStatusView extends CovidStatusRowView {

    public PastScreeningStatusView(Context context) {
        super(context);
    }

    /**
     * pastScreening and its screening status must be non-null, because a switch on a null enum
     * throws. For ScreenedNoScore, getNonScoredReason must be non-null as well.
     */
    public void setPastScreening(CovidScreening pastScreening) {

        String status = null;
        String subtext;
        // A primitive icon is boxed when passed on, so setStatus never takes its null-icon branch
        // for these rows.
        int icon = R.drawable.clipboard_with_check;
        Integer alertColor = null;
        switch (pastScreening.getScreeningStatus()) {
            case ScreenedHighRisk:
                // The text is looked up each time through the SessionStore singleton's current
                // organization, so that organization context must already be set when a screening
                // is bound.
                status = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.COVID_PAST_SCREENING_STATUS_HIGH_RISK);
                // High risk, medium risk, a positive test and a scoring error get ALERT_COLOR. Low
                // risk and the other non-scored reasons keep the layout's default colors.
                alertColor = InfectionControlHelper.ALERT_COLOR;
                break;
            case ScreenedMediumRisk:
                status = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.COVID_PAST_SCREENING_STATUS_MEDIUM_RISK);
                alertColor = InfectionControlHelper.ALERT_COLOR;
                break;
            case ScreenedLowRisk:
                status = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.COVID_PAST_SCREENING_STATUS_LOW_RISK);
                break;
            case ScreenedPositiveTest:
                status = getResources().getString(R.string.wp_infection_control_covid_hx_screening_positive_test);
                alertColor = InfectionControlHelper.ALERT_COLOR;
                break;
            case ScreenedNoScore:
                // Non-scored screenings are labelled by why no score exists. Only ScreenedError
                // among these reasons is marked with the alert color.
                switch (pastScreening.getNonScoredReason()) {
                    case ScreenedSymptoms:
                        status = getResources().getString(R.string.wp_infection_control_covid_hx_screening_non_scored_symptoms_reported);
                        break;
                    case ScreenedExposure:
                        status = getResources().getString(R.string.wp_infection_control_covid_hx_screening_non_scored_exposure_reported);
                        break;
                    case ScreenedSymptomsAndExposure:
                        status = getResources().getString(R.string.wp_infection_control_covid_hx_screening_non_scored_symptoms_and_exposure_reported);
                        break;
                    case ScreenedNoSymptomsOrExposure:
                        status = getResources().getString(R.string.wp_infection_control_covid_hx_screening_non_scored_nothing_reported);
                        break;
                    case ScreenedNoRiskQuestions:
                        status = getResources().getString(R.string.wp_infection_control_covid_hx_screening_non_scored_no_risk_questions);
                        break;
                    case ScreenedError:
                        status = getResources().getString(R.string.wp_infection_control_covid_hx_screening_no_score);
                        alertColor = InfectionControlHelper.ALERT_COLOR;
                        break;
                }
                break;
            case NotScreened:
                // Hides the view returned by getRootView and returns before any date is formatted
                // or setStatus runs.
                getRootView().setVisibility(View.GONE);
                return;
        }

        // Every row that is shown gets its screening date, formatted in the medium month-date-year
        // style, as the subtext.
        subtext = DateUtil.formatDate(pastScreening.getScreeningDate(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR);
        super.setStatus(status, subtext, icon, alertColor);
    }
}
