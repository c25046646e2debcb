/*
 * Shows the current COVID screening on a BaseScreeningStatusView. bind picks the first screening
 * of a CovidStatus, or a new CovidScreening when the list is empty. bindScreening then sets the
 * theme and builds the status, subtext, icon and alert color before passing them to showStatus.
 * Scored and non-scored statuses join their text with an hours-ago phrase. Non-scored screenings
 * go through setNonScoredStatus, which can substitute the organization's emergency number for the
 * screening's triage number.
 */
package com.brivitra.patientengagement.infectioncontrol.views;

import android.content.Context;
import android.text.TextUtils;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.CovidScreening;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.NonScoredReason;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;

/**
 * Overview: The view to display the current COVID screening status.  Generated from
 * CovidStatus, which is specific to current screening.
 */
public class ScreeningStatusView extends BaseScreeningStatusView {

    /**
     * This plain clipboard icon is used only by the not-screened and default branch; every other
     * status gets the icon with the check.
     */
    private int clipboardIcon = R.drawable.clipboard;
    private int clipboardWithCheckIcon = R.drawable.clipboard_with_check;

    public ScreeningStatusView(Context context) {
        super(context);
    }

    /**
     * Zero hours uses its own string. Any other count picks a plural form from the count and
     * formats the count into it. For example, 1 picks the singular form and 5 picks the plural
     * form showing 5.
     */
    private String formatHoursAgo(int hoursAgo) {
        if (hoursAgo == 0) {
            return getResources().getString(R.string.wp_infection_control_covid_screening_status_screened_zero_hours_ago);
        }
        return getResources().getQuantityString(R.plurals.wp_infection_control_covid_screening_status_screened_hours_ago, hoursAgo, hoursAgo);
    }

    /*
        For screenings with a non-scored reason, generate the correct string to display.  It will follow the
        template:  <Risk reason> + <hours-ago string>, <subtext>
     */
    private void setNonScoredStatus(NonScoredReason reason, int hoursAgo, String triageNumber) {
        String status;
        String subtext;
        Integer alertColor = null;
        int icon = clipboardWithCheckIcon;
        // The organization's custom emergency number is fetched on every call through the
        // SessionStore singleton.
        String phoneNumber = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.EMERGENCY_PHONE_NUMBER);

        // When the organization defines a non-blank emergency number, it replaces triageNumber.
        // Only the symptoms and exposure subtexts below format that number in.
        if (!StringUtils.isBlankText(phoneNumber)) {
            triageNumber = phoneNumber;
        }
        // Grouping default with ScreenedNoRiskQuestions means any other non-null reason shows the
        // no-risk-questions text. A null reason throws before any case is chosen.
        switch (reason) {
            case ScreenedNoRiskQuestions:
            default:
                status = getResources().getString(R.string.wp_infection_control_covid_screening_non_scored_no_risk_questions);
                // This subtext takes the links-header string as its argument, not a phone number.
                subtext = getResources().getString(R.string.wp_infection_control_covid_screening_non_scored_no_risk_questions_subtext, getResources().getString(R.string.wp_infection_control_covid_links_header));
                break;
            case ScreenedSymptoms:
                status = getResources().getString(R.string.wp_infection_control_covid_screening_non_scored_symptoms_reported);
                subtext= getResources().getString(R.string.wp_infection_control_covid_screening_non_scored_symptoms_reported_subtext, triageNumber);
                break;
            case ScreenedExposure:
                status = getResources().getString(R.string.wp_infection_control_covid_screening_non_scored_exposure_reported);
                subtext= getResources().getString(R.string.wp_infection_control_covid_screening_non_scored_exposure_reported_subtext, triageNumber);
                break;
            case ScreenedSymptomsAndExposure:
                status = getResources().getString(R.string.wp_infection_control_covid_screening_non_scored_symptoms_and_exposure_reported);
                subtext = getResources().getString(R.string.wp_infection_control_covid_screening_non_scored_symptoms_and_exposure_reported_subtext, triageNumber);
                break;
            case ScreenedNoSymptomsOrExposure:
                status = getResources().getString(R.string.wp_infection_control_covid_screening_non_scored_nothing_reported);
                subtext = getResources().getString(R.string.wp_infection_control_covid_screening_non_scored_nothing_reported_subtext);
                break;
            case ScreenedError:
                status = getResources().getString(R.string.wp_infection_control_covid_screening_status_screened_no_score);
                subtext = getResources().getString(R.string.wp_infection_control_covid_screening_status_screened_no_score_subtext);
                // Only ScreenedError sets the alert color. Every reason keeps the
                // clipboard-with-check icon.
                alertColor = InfectionControlHelper.ALERT_COLOR;
        }
        // The reason text and the hours-ago phrase are joined with one space. For example, the
        // symptoms text and the 5-hour phrase become "<symptoms text> <5-hours text>".
        super.showStatus(TextUtils.join(" ", new String[]{status, formatHoursAgo(hoursAgo)}), subtext, icon, alertColor);
    }

    /**
     * Shows the record's latest screening, or "not screened" when it has none.
     */
    public void bind(CovidStatus visit, IPETheme theme) {
        // Takes element 0 as the screening to show. When the list is empty, a fresh CovidScreening
        // takes its place, so bindScreening still runs and shows whatever status that object
        // reports. visit and its list must be non-null.
        java.util.List<CovidScreening> screenings = visit.getScreenings();
        bindScreening(screenings.isEmpty() ? new CovidScreening() : screenings.get(0), theme);
    }

    public void bindScreening(CovidScreening currentScreening, IPETheme theme) {
        // The theme is applied before the switch, so it also applies on the ScreenedNoScore path
        // that returns early.
        super.setTheme(theme);
        int icon = clipboardWithCheckIcon;
        String status;
        String subtext = null;
        Integer alertColor = null;

        // The three risk levels use organization custom text plus the hours-ago phrase and the
        // screening's own subtext. High and medium risk get ALERT_COLOR; low risk does not. A
        // positive test uses resource strings and the alert color.
        switch (currentScreening.getScreeningStatus()) {
            case ScreenedHighRisk:
                status = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.COVID_SCREENING_STATUS_HIGH_RISK);
                status = TextUtils.join(" ", new String[]{status, formatHoursAgo(currentScreening.getHoursSinceScreening())});
                subtext = currentScreening.getStatusSubtext();
                alertColor = InfectionControlHelper.ALERT_COLOR;
                break;
            case ScreenedMediumRisk:
                status = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.COVID_SCREENING_STATUS_MEDIUM_RISK);
                status = TextUtils.join(" ", new String[]{status, formatHoursAgo(currentScreening.getHoursSinceScreening())});
                subtext = currentScreening.getStatusSubtext();
                alertColor = InfectionControlHelper.ALERT_COLOR;
                break;
            case ScreenedLowRisk:
                status = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.COVID_SCREENING_STATUS_LOW_RISK);
                status = TextUtils.join(" ", new String[]{status, formatHoursAgo(currentScreening.getHoursSinceScreening())});
                subtext = currentScreening.getStatusSubtext();
                break;
            case ScreenedPositiveTest:
                status = getResources().getString(R.string.wp_infection_control_covid_screening_status_screened_positive_test);
                status = TextUtils.join(" ", new String[]{status, formatHoursAgo(currentScreening.getHoursSinceScreening())});
                subtext = getResources().getString(R.string.wp_infection_control_covid_screening_status_screened_positive_test_subtext);
                alertColor = InfectionControlHelper.ALERT_COLOR;
                break;
            case ScreenedNoScore:
                setNonScoredStatus(currentScreening.getNonScoredReason(), currentScreening.getHoursSinceScreening(), currentScreening.getTriageNumber());
                // Returns right away because setNonScoredStatus already called showStatus; falling
                // through would overwrite it with unset values.
                return;
            case NotScreened:
            default:
                // NotScreened and any unlisted status skip the hours-ago phrase and switch to the
                // clipboard icon without the check.
                status = getContext().getString(R.string.wp_infection_control_covid_screening_status_not_screened);
                subtext = getContext().getString(R.string.wp_infection_control_covid_screening_status_not_screened_subtext);
                icon = clipboardIcon;
        }
        super.showStatus(status, subtext, icon, alertColor);
    }

}
