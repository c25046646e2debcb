/*
 * Shows a patient's COVID vaccine record as a status card and drives its immunization-registry
 * query banners. bind picks the text, icon and dose rows from the record's status state, then,
 * unless actions are suppressed, showStatusState picks a registry banner. Registry queries go
 * through the web service factory, and their responses pass through onQueryResponse into
 * applyStatus. applyStatus then notifies the navigator, shows a failure or default banner, or
 * schedules another poll through retryQuery and loadStatus. bind must run before any banner or
 * click handler, because they all read vaccineRecord and the flags it stores.
 */
package com.brivitra.patientengagement.infectioncontrol.views;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.interfaces.StatusNavigator;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatusState;
import com.brivitra.patientengagement.infectioncontrol.models.ImmunizationRegistryResponse;
import com.brivitra.patientengagement.infectioncontrol.models.QueryState;
import com.brivitra.patientengagement.infectioncontrol.models.StatusData;
import com.brivitra.patientengagement.infectioncontrol.models.VaccineDose2;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;
import com.brivitra.patientengagement.infectioncontrol.webservice.InfectionControlWebServiceFactory;

import java.util.Date;
import java.util.List;

public class VaccineStatusView extends BaseScreeningStatusView {
    /**
     * Starts as the plain syringe; bind only replaces it in the reconciliation and
     * fully-vaccinated branches, so a value set by one bind carries into the next bind on this
     * view.
     */
    private int iconResId = R.drawable.syringe;
    private boolean vaccineRequested = false;
    private CovidStatus vaccineRecord;
    /**
     * Set to true by addVaccineRows when any dose is pending reconciliation or review, and never
     * cleared here; showStatusState reads it to skip registry banners, so addVaccineRows must run
     * first.
     */
    private boolean hasPendingDoses = false;
    /**
     * When true, showStatusState shows no registry banner, and each dose row created in
     * addVaccineRows receives the same flag.
     */
    private boolean suppressActions;
    private PatientContext patientContext;
    private StatusNavigator navigator;
    /**
     * Counts delayed re-polls while the registry reports InProgress; applyStatus stops polling
     * once it reaches 10, and bind does not reset it.
     */
    private int retryCount;

    public VaccineStatusView(Context context, PatientContext patientContext, StatusNavigator navigator) {
        super(context);
        this.patientContext = patientContext;
        this.navigator = navigator;
        this.retryCount = 0;
    }

    /**
     * Always passes true for hasDoses, so for a Completed record this yields the completed text
     * when fully vaccinated and the in-progress text otherwise.
     */
    private static String buildStatusText(Context context, CovidStatus vaccineRec) {
        return getStatusText(context, vaccineRec.getStatus(), vaccineRec.getDosesGiven(), vaccineRec.getRequiredDoses(), true, vaccineRec.isFullyVaccinated());
    }

    /**
     * Maps a status to display text, for example InProgress with 1 given of 2 required formats the
     * in-progress string with "1" and "2"; returns null for any state not listed.
     */
    public static String getStatusText(Context context, CovidStatusState status, int dosesGiven, int requiredDoses, boolean hasDoses, boolean hasBeneficialEffect) {
        final String dosesGivenText = String.valueOf(dosesGiven);
        final String reqDosesText = String.valueOf(requiredDoses);
        switch (status) {
            case NotStarted:
                return context.getString(R.string.wp_infection_control_covid_vaccine_status_not_started);
            case InProgress:
                // With zero or negative required doses the plural form is used, with dosesGiven
                // serving as both the quantity and the format argument.
                if (requiredDoses > 0) {
                    return context.getString(R.string.wp_infection_control_covid_vaccine_status_in_progress, dosesGivenText, reqDosesText);
                } else {
                    return context.getResources().getQuantityString(R.plurals.wp_infection_control_covid_vaccine_status_in_progress_no_req_doses, dosesGiven, dosesGiven);
                }
            case Completed:
                // A Completed status without the beneficial-effect flag is reported with the same
                // in-progress wording as a partial series.
                if (!hasBeneficialEffect) {
                    return context.getString(R.string.wp_infection_control_covid_vaccine_status_in_progress, dosesGivenText, reqDosesText);
                } else if (hasDoses) {
                    return context.getString(R.string.wp_infection_control_covid_vaccine_status_completed, dosesGivenText, reqDosesText);
                } else {
                    return context.getString(R.string.wp_infection_control_covid_vaccine_status_completed_no_doses);
                }
            case Unknown:
                return context.getString(R.string.wp_infection_control_covid_vaccine_status_unknown);
            default:
                return null;
        }
    }

    public void bind(CovidStatus vaccineRec, boolean imageShowing,
                     IPETheme theme, boolean vaccineRequested, boolean suppressActions) {

        setTheme(theme);
        vaccineRecord = vaccineRec;
        this.vaccineRequested = vaccineRequested;

        this.suppressActions = suppressActions;

        String infoText = null;
        String subtitleText = null;
        String subtextText = null;
        Context context = getContext();

        // Each branch sets the text pieces and may add dose rows or banners; only the default
        // branch leaves before setStatusContent runs.
        switch (vaccineRec.getStatus()) {
            case NotStarted:
                infoText = buildStatusText(context, vaccineRec);
                // When a not-started record already lists doses, the dose rows take the place of
                // the not-started subtext.
                if (vaccineRecord.getVaccineDoses().size() > 0) {
                    addVaccineRows(vaccineRecord.getVaccineDoses(), theme);
                } else {
                    subtextText = getContext().getString(R.string.wp_infection_control_covid_vaccine_status_not_started_subtext);
                }
                showStatusState();
                break;
            case InProgress:
                infoText = buildStatusText(context, vaccineRec);
                if (vaccineRec.getDoseDate() != null) {
                    subtitleText = getInProgressSubtitle(vaccineRec.getDoseDate(), vaccineRec.getDosesGiven(), vaccineRec.getRequiredDoses());
                }
                addVaccineRows(vaccineRec.getVaccineDoses(), theme);
                // The warning icon needs a known organization, the reconciliation feature and a
                // record that needs reconciliation; its content description lets screen readers
                // announce the warning.
                if (patientContext != null && patientContext.getOrganization() != null && patientContext.getOrganization().supportsFeature(SupportedFeature.COVID_VACCINE_RECONCILIATION) && vaccineRecord.needsReconciliation()) {
                    iconResId = R.drawable.syringe_yield;
                    iconView.setContentDescription(getResources().getString(R.string.wp_infection_control_warning_banner_icon_accessibility_text));
                }

                showStatusState();

                break;

            case Completed:
                infoText = buildStatusText(context, vaccineRec);
                addVaccineRows(vaccineRec.getVaccineDoses(), theme);
                if (patientContext != null && patientContext.getOrganization() != null && patientContext.getOrganization().supportsFeature(SupportedFeature.COVID_VACCINE_RECONCILIATION) && vaccineRecord.needsReconciliation()) {
                    iconResId = R.drawable.syringe_yield;
                    iconView.setContentDescription(getResources().getString(R.string.wp_infection_control_warning_banner_icon_accessibility_text));
                }

                // A fully vaccinated record overrides any warning icon chosen above, clears its
                // description and skips showStatusState, so no registry banner appears.
                if (vaccineRec.isFullyVaccinated()) {
                    iconResId = R.drawable.circle_check_icon;
                    iconView.setContentDescription(null);
                    titleTextView.setTextColor(InfectionControlHelper.SUCCESS_COLOR);
                } else {
                    showStatusState();
                }
                break;

            // Unknown shows its warning banner directly and never consults the registry query
            // state.
            case Unknown:
                infoText = buildStatusText(context, vaccineRec);
                subtextText = getResources().getString(R.string.wp_infection_control_covid_vaccine_status_unknown_subtext);
                BannerStyle result = BannerStyle.WARNING;
                String bannerText = getResources().getString(R.string.wp_infection_control_covid_vaccine_status_incomplete_banner_text);
                showStatusBanner(bannerText, result);
                break;
            default:
                // Hides the whole card and returns, so setStatusContent and setOrg are not called
                // for an unhandled state.
                setVisibility(View.GONE);
                return;
        }

        // iconResId may have been changed by the branch above or by an earlier bind.
        setStatusContent(infoText, subtitleText, subtextText, iconResId, null, imageShowing);
        this.setOrg(vaccineRec.getOrganization());
    }

    /**
     * Picks at most one registry banner, checking in order: just requested, already submitted,
     * pending or outside doses, then the stored query state.
     */
    private void showStatusState() {
        if (!suppressActions && patientContext != null) {
            IPEOrganization org = patientContext.getOrganization();
            // A missing query status counts as disabled, which keeps the getQueryState call below
            // from running on null.
            boolean registryQueryEnabled = org != null && org.supportsFeature(SupportedFeature.COVID_REGISTRY_QUERY) && (vaccineRecord.getQueryStatus() != null && vaccineRecord.getQueryStatus().isQueryEnabled());
            if (!registryQueryEnabled) {
                return;
            }

            if (vaccineRequested) {
                showSubmittedSuccess();

            } else if (vaccineRecord.isRequestSubmitted()) {
                showRequestSubmittedBanner();

            } else if (vaccineRecord.hasOutsideDoses() || hasPendingDoses) {
                // no registry banner while doses are pending

            } else {
                // InProgress starts a fresh query with the loading banner, which leads into the
                // polling loop in applyStatus.
                switch(vaccineRecord.getQueryStatus().getQueryState()) {
                    case Disabled:
                        showEnterDetailsBanner();
                        break;
                    case CompleteNewData:
                        showSuccessQuery();
                        break;
                    case CompleteNoData:
                        showFailedQuery();
                        break;
                    case InProgress:
                        loadStatus(true);
                        break;
                    default:
                        showDefaultQuery();
                }
            }
        }
    }

    /**
     * Progress banner shown while loadStatus waits on a registry query.
     */
    private void showLoadingBanner() {
        String title = getContext().getString(R.string.wp_infection_control_loading_query_title);
        String message = getContext().getString(R.string.wp_infection_control_loading_query_message);
        super.showProgressBanner(title, message, null, null, BannerStyle.INFORMATIONAL, true);
    }

    private void showRequestSubmittedBanner() {
        String title = getContext().getString(R.string.wp_infection_control_vaccine_request_submitted_title);
        String message = getContext().getString(R.string.wp_infection_control_vaccine_request_submitted_message);
        super.showBanner(title, message, null, (View.OnClickListener) null, BannerStyle.INFORMATIONAL);
    }

    private void showDefaultQuery() {
        String defaultTitle = getContext().getString(R.string.wp_infection_control_default_query_title);
        String defaultMessage = getContext().getString(R.string.wp_infection_control_default_query_message);
        String primaryButtonText = getContext().getString(R.string.wp_infection_control_query_primary_button_text);
        String secondaryButtonText = getContext().getString(R.string.wp_infection_control_query_secondary_button_text);
        super.showTwoButtonBanner(defaultTitle, defaultMessage, primaryButtonText, this::onQueryButtonClick, secondaryButtonText, this::onSecondaryButtonClick, BannerStyle.INFORMATIONAL);
    }

    /**
     * Shows nothing when the record has no enter-details URL.
     */
    private void showEnterDetailsBanner() {
        if (!StringUtils.isBlankText(vaccineRecord.getEnterDetailsUrl())) {
            String defaultTitle = getContext().getString(R.string.wp_infection_control_default_query_title);
            String defaultMessage = getContext().getString(R.string.wp_infection_control_recon_enter_details);
            String primaryButtonText = getContext().getString(R.string.wp_infection_control_enter_vaccine_details_button_text);
            super.showBanner(defaultTitle, defaultMessage, primaryButtonText, this::onEnterDetailsClick, BannerStyle.INFORMATIONAL);
        }
    }

    /**
     * Moving accessibility focus to the banner makes screen readers announce the confirmation.
     */
    private void showSubmittedSuccess() {
        String title = getContext().getString(R.string.wp_infection_control_vaccine_request_submitted_title);
        String message = getContext().getString(R.string.wp_infection_control_vaccine_request_submitted_message);
        super.showBanner(title, message, null, (View.OnClickListener) null, BannerStyle.SUCCESS);
        bannerView.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS.getId(), null);
    }

    /**
     * With an enter-details URL the banner gets a button that opens the details screen; without
     * one it shows a message only, with a null button and listener.
     */
    private void showFailedQuery() {
        String title;
        String message;
        BaseScreeningStatusView.BannerStyle style;
        String buttonText = null;
        OnClickListener listener = null;

        if (!StringUtils.isBlankText(vaccineRecord.getEnterDetailsUrl())) {
            title = getContext().getString(R.string.wp_infection_control_failed_query_title);
            message = getContext().getString(R.string.wp_infection_control_failed_query_try_again_or_enter_details);
            buttonText = getContext().getString(R.string.wp_infection_control_enter_vaccine_details_button_text);
            listener = this::onRetryEnterDetailsClick;
            style = BannerStyle.INFORMATIONAL;
        } else {
            title = getContext().getString(R.string.wp_infection_control_failed_query_title);
            message = getContext().getString(R.string.wp_infection_control_failed_query_message);
            style = BannerStyle.INFORMATIONAL;
        }

        super.showBanner(title, message, buttonText, listener, style);
    }

    private void showSuccessQuery() {
        String title = getContext().getString(R.string.wp_infection_control_success_query_title);
        String message = getContext().getString(R.string.wp_infection_control_success_query_message);
        super.showBanner(title, message, null, (View.OnClickListener) null, BannerStyle.SUCCESS);
        bannerView.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS.getId(), null);
    }

    /**
     * Primary button of the default banner: if the stored query status allows a query, it runs one
     * with the loading banner; otherwise it shows the failure banner without a request.
     */
    private void onQueryButtonClick(View b) {
        if (vaccineRecord.getQueryStatus() != null && vaccineRecord.getQueryStatus().isQueryAllowed()) {
            loadStatus(true);
        } else {
            showFailedQuery();
        }
    }

    private void onRetryEnterDetailsClick(View b) {
        navigator.showEnterVaccineDetails();
    }

    /**
     * A null response is ignored, so the loading banner stays on screen.
     */
    private void onQueryResponse(ImmunizationRegistryResponse response) {
        if (response != null)
            applyStatus(response.getQueryStatus());
    }

    /**
     * Falling back to the default two-button banner gives the user another chance to start a
     * query.
     */
    private void onQueryFailed(WebServiceException wex) {
        showDefaultQuery();
    }

    /**
     * Secondary button of the default banner; it runs fetchStatus instead of loadStatus.
     */
    private void onSecondaryButtonClick(View view) {
        fetchStatus();
    }

    /**
     * Like onQueryFailed, a failed fetch returns to the default banner.
     */
    private void onFetchFailed(WebServiceException wex) {
        showDefaultQuery();
    }

    /**
     * The response body is not read; the banner is hidden and focus moves to the title so the
     * change is announced.
     */
    private void onFetchSucceeded(ImmunizationRegistryResponse response) {
        hideBanner();
        titleTextView.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS.getId(), null);
    }

    private void onEnterDetailsClick(View b) {
        navigator.showEnterVaccineDetails();
    }

    /**
     * Unlike loadStatus, this passes true to the factory, checks neither context nor caregiver and
     * shows no loading banner.
     */
    private void fetchStatus() {
        BaseWebServiceRequest request =
                ((BaseWebServiceRequest) InfectionControlWebServiceFactory
                        .getInstance()
                        .queryImmunizationRegistry(patientContext, true));
        // The cast picks the callback type that matches the registry response.
        request.setCompleteListener((WebServiceCallback<ImmunizationRegistryResponse>) this::onFetchSucceeded);
        request.setErrorListener(this::onFetchFailed);
        request.run();
    }

    /**
     * Handles a registry status by storing it on the record, then notifying, failing, polling or
     * resetting depending on the new state.
     */
    private void applyStatus(StatusData queryResponse) {
        if (queryResponse == null)
            return;

        // The prior state must be read before setQueryStatus overwrites it, because the comparison
        // decides whether focus moves to the banner.
        QueryState priorCode = vaccineRecord.getQueryStatus().getQueryState();
        QueryState currentCode = queryResponse.getQueryState();
        boolean shouldRefresh = priorCode != currentCode;

        vaccineRecord.setQueryStatus(queryResponse);
        switch (queryResponse.getQueryState()) {
            // New data is handed to the navigator and the method returns early, so no banner or
            // focus change happens here.
            case CompleteNewData:
                StatusNavigator localNavigator = this.navigator;
                if (localNavigator != null) {
                    localNavigator.onVaccineStatusUpdated(null);
                }

                return;
            case CompleteNoData:
            case NotStarted:
                showFailedQuery();
                break;
            case InProgress:
                // For example, each InProgress reply with retryCount below 10 posts retryQuery
                // 2000 ms later, and retryQuery increments the count first, so at most 10
                // follow-up queries run before the failure banner. The no-argument Handler posts
                // to the calling thread's Looper.
                if (retryCount < 10) {
                    new Handler().postDelayed(this::retryQuery, 2000);
                } else {
                    showFailedQuery();
                    // Forces focus so the final failure is announced even if the state did not
                    // change.
                    shouldRefresh = true;
                }

                break;
            default:
                showDefaultQuery();
                break;
        }

        // Focus moves to the banner only when the state changed or polling gave up, which avoids
        // re-announcing the same banner on every poll.
        if (shouldRefresh) {
            bannerView.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS.getId(), null);
        }
    }

    /**
     * Passes false so the banner already on screen is not replaced during a poll.
     */
    private void retryQuery() {
        ++retryCount;
        loadStatus(false);
    }

    /**
     * For example, 1 of 2 doses uses the two-dose wording with the formatted date, while 2 of 3
     * uses the general wording with next dose number "3".
     */
    private String getInProgressSubtitle(Date doseDate, int givenDoses, int reqDoses) {
        String dateStr = DateUtil.formatDate(doseDate, DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR);
        if (reqDoses == 2 && givenDoses == 1) {
            return getResources().getString(R.string.wp_infection_control_covid_vaccine_status_in_progress_subtitle_two_doses, dateStr);
        }

        return getResources().getString(R.string.wp_infection_control_covid_vaccine_status_in_progress_subtitle, String.valueOf(givenDoses + 1), dateStr);
    }

    /**
     * Builds one VaccineDoseSubtextView per dose in a vertical layout and installs it as the
     * card's custom subtext; it does nothing if the list is null or empty, or if the patient
     * context, record or theme is null.
     */
    private void addVaccineRows(List<VaccineDose2> vaccinesGiven, IPETheme theme) {
        if (vaccinesGiven != null && !vaccinesGiven.isEmpty() && patientContext != null && vaccineRecord != null && theme != null) {
            // call each vaccine view for each vaccine record
            LinearLayout linearDoseLayout = new LinearLayout(getContext());
            linearDoseLayout.setOrientation(LinearLayout.VERTICAL);

            boolean pending = false;
            for (VaccineDose2 vaccine : vaccinesGiven) {

                VaccineDoseSubtextView doseSubtextView = new VaccineDoseSubtextView(getContext(), patientContext, vaccineRecord, navigator);
                doseSubtextView.bindDose(vaccine, InfectionControlHelper.hasCovidItems(vaccineRecord, patientContext), theme, suppressActions);

                linearDoseLayout.addView(doseSubtextView);
                // Any single pending dose is enough to flag the whole record as pending for both
                // the review banner and showStatusState.
                if (vaccine.isPendingReconciliation() || vaccine.isPendingReview()) {
                    pending = true;
                    hasPendingDoses = true;
                }
            }

            super.setCustomSubtext(linearDoseLayout);

            IPEOrganization org = patientContext.getOrganization();
            boolean vaccineReconciliation = org != null && org.supportsFeature(SupportedFeature.COVID_VACCINE_RECONCILIATION) && vaccineRecord.needsReconciliation();
            // The review banner appears for pending doses, or for a record needing reconciliation
            // when the organization supports it.
            if (pending || vaccineReconciliation) {
                super.showReviewBanner();
            }
        }
    }

    /**
     * Does nothing, not even the loading banner, when the context, patient context or caregiver is
     * missing. Otherwise it runs a registry query whose result goes to onQueryResponse or
     * onQueryFailed.
     */
    private void loadStatus(boolean showLoadingBanner) {
        if (getContext() != null && this.patientContext != null && this.patientContext.getCaregiver() != null) {
            if (showLoadingBanner) {
                showLoadingBanner();
            }

            BaseWebServiceRequest request =
                    ((BaseWebServiceRequest) InfectionControlWebServiceFactory
                            .getInstance()
                            .queryImmunizationRegistry(patientContext, false));
            request.setCompleteListener((WebServiceCallback<ImmunizationRegistryResponse>) this::onQueryResponse);
            request.setErrorListener(this::onQueryFailed);
            request.run();
        }
    }
}
