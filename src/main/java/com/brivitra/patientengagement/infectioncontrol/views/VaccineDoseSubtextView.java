/*
 * Shows one vaccine dose as a card: its date, name and optional details, plus a banner chosen from
 * the dose's reconciliation flags and the organization's feature support. The constructor only
 * inflates and looks up views; bindDose must run next, because it supplies the dose and the theme
 * that every banner method reads. For a dose that still needs reconciliation, the confirm and
 * delete buttons open an alert dialog. A positive answer sends an Add or Remove reconciliation
 * request through InfectionControlWebServiceFactory. On success the new status goes to the
 * StatusNavigator; on any failure the view switches to an error banner.
 */
package com.brivitra.patientengagement.infectioncontrol.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.ui.ActionButton;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.CovidVaccineReconciliation;
import com.brivitra.patientengagement.infectioncontrol.models.ReconcileVaccinationResponse;
import com.brivitra.patientengagement.infectioncontrol.models.VaccineAction;
import com.brivitra.patientengagement.infectioncontrol.models.VaccineDose2;
import com.brivitra.patientengagement.infectioncontrol.interfaces.StatusNavigator;
import com.brivitra.patientengagement.infectioncontrol.utilities.BannerUtil;
import com.brivitra.patientengagement.infectioncontrol.webservice.InfectionControlWebServiceFactory;

public class VaccineDoseSubtextView extends LinearLayout {

    /**
     * Null until bindDose runs; the button handlers and dialogs read its id and administered date.
     */
    private VaccineDose2 dose;
    private PatientContext patientContext;

    private TextView doseDateText;
    private TextView doseNameText;
    private LinearLayout doseDetailsContainer;
    private TextView manufacturerValueText;
    private TextView lotValueText;
    private TextView locationValueText;
    private TextView givenByValueText;
    private TextView manufacturerLabel;
    private TextView lotLabel;
    private TextView locationLabel;
    private TextView givenByLabel;
    private BannerCardView bannerCard;
    private LinearLayout bannerHolder;
    private LinearLayout banner;
    private ImageView bannerIcon;
    private ProgressBar loadingIndicator;
    private TextView bannerTitle;
    private TextView bannerText;
    private TextView notShareableWarning;

    private LinearLayout statusBanner;
    private ImageView statusBannerIcon;
    private TextView statusBannerTitle;
    private TextView statusBannerText;
    private ActionButton statusBannerButton;

    private LinearLayout buttonHolder;
    private ActionButton confirmButton;
    private ActionButton deleteButton;

    /**
     * Passed in by bindDose; only consulted when the dose needs reconciliation, where it picks the
     * compact banner card over the send-to-care-team banner with buttons.
     */
    private boolean isUnreconciled;
    /**
     * May be null; the send-to-care-team banner is only built when it is set. The response and
     * enter-details handlers call it without a check, but they are only reachable from that banner
     * or the deleted banner.
     */
    private StatusNavigator navigator;
    /**
     * Set by bindDose; every banner method reads branded colors from it, so none of them may run
     * before bindDose.
     */
    private IPETheme theme;

    /**
     * Taken from the CovidStatus in the constructor. When it is null, bindButtons leaves the
     * buttons unwired, so no reconciliation request can start.
     */
    private PEOrganizationInfo organizationInfo;
    /**
     * Supplies the questionnaire id, the auto-verified flag and the reconciliation key for
     * requests and banner text.
     */
    private CovidStatus reconciliationState;

    public VaccineDoseSubtextView(Context context, PatientContext patientContext, CovidStatus state, StatusNavigator navigator) {
        super(context);
        this.patientContext = patientContext;
        organizationInfo = state.getOrganizationInfo();
        reconciliationState = state;
        this.navigator = navigator;
        // Runs last so the view fields exist before any binding happens; the dose itself is not
        // known yet.
        bindViews(context);

    }

    private void bindViews(Context context) {
        // Passing this as the parent attaches the inflated layout directly to this LinearLayout,
        // so every lookup below searches the new children.
        View rootView = LinearLayout.inflate(context, getLayoutId(), this);
        bannerHolder = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_banner_holder);
        banner = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_banner);
        bannerIcon = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_banner_icon);
        loadingIndicator = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_banner_loading);
        bannerTitle = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_banner_title);
        bannerText = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_banner_text);
        notShareableWarning = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_not_shareable_warning);
        doseDetailsContainer = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_dose_details_container);
        doseDateText = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_dose_date);
        manufacturerLabel = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_manufacturer_label);
        lotLabel = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_lot_label);
        locationLabel = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_location_label);
        givenByLabel = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_givenby_label);
        doseNameText = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_name);
        manufacturerValueText = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_manufacturer);
        lotValueText = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_lot);
        locationValueText = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_location);
        givenByValueText = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_givenby);
        bannerCard = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_bannercard);
        buttonHolder = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_button_holder);
        confirmButton = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_confirm_vaccination);
        deleteButton = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_delete_vaccination);
        statusBanner = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_status_banner);
        statusBannerIcon = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_status_banner_icon);
        statusBannerTitle = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_status_banner_title);
        statusBannerText = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_status_banner_text);
        statusBannerButton = rootView.findViewById(R.id.wp_covid_status_vaccine_dose_subtext_status_banner_button);
    }

    /**
     * Applies both the disabled style and setEnabled(false), so the buttons look inactive and also
     * ignore taps. Nothing in this class re-enables them, even after an error.
     */
    private void disableButtons(){
        confirmButton.setStyle(ActionButton.ButtonStyle.DISABLED);
        deleteButton.setStyle(ActionButton.ButtonStyle.DISABLED);
        confirmButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }

    /**
     * Builds the add-confirmation text with the dose date in medium month-date-year form. The
     * dialog only appears when the context is a NavigationController; any other context shows
     * nothing and sends no request.
     */
    private void showAddConfirmDialog(View view) {
        String title = getResources().getString(R.string.wp_infection_control_recon_confirm_add_popup_title);
        String desc = getResources().getString(R.string.wp_infection_control_recon_confirm_add_popup_message,
                DateUtil.formatDate(dose.getAdministeredDate(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR));

        DialogUtil.AlertDialogFragment dialogFragment = DialogUtil.newAlertDialogForOrganization(getContext(), patientContext, title, desc, true);
        // Only the positive button starts the request; the negative button has no listener and
        // just closes the dialog.
        dialogFragment.setPositiveButton(getResources().getString(R.string.wp_infection_control_recon_confirm_add_popup_button), (dialogInterface, i) -> onAddConfirmed(dialogInterface, i));
        dialogFragment.setNegativeButton(getResources().getString(R.string.wp_infection_control_recon_confirm_back_popup_button), null);
        if (getContext() instanceof NavigationController) {
            ((NavigationController) getContext()).navigateToFragment(dialogFragment, NavigationType.ALERT);
        }
    }

    /**
     * The dialog arguments are ignored; this only adapts the listener signature to addVaccination.
     */
    private void onAddConfirmed(DialogInterface dialogInterface, int i){
        addVaccination();
    }

    /**
     * Order matters. The buttons are disabled first so a second tap cannot send a duplicate
     * request, and the spinner takes the icon's place until a listener restores it.
     */
    private void addVaccination(){
        disableButtons();
        loadingIndicator.setVisibility(View.VISIBLE);
        // Moves screen-reader focus to the banner title so the pending and later result state is
        // announced.
        bannerTitle.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS.getId(), null);
        bannerIcon.setVisibility(View.GONE);
        CovidVaccineReconciliation request = new CovidVaccineReconciliation(dose.getId(), VaccineAction.Add);
        // The request carries the dose id with VaccineAction.Add, the organization's external flag
        // and id, and the reconciliation key from the status. The factory result is cast to the
        // typed request so the listeners below receive ReconcileVaccinationResponse.
        BaseWebServiceRequest<ReconcileVaccinationResponse> webServiceRequest = (BaseWebServiceRequest<ReconcileVaccinationResponse>) InfectionControlWebServiceFactory.getInstance().reconcileCovidVaccination(patientContext, organizationInfo.isExternal(), organizationInfo.getOrganizationID(), request, true, reconciliationState.getReconciliationKey());
        webServiceRequest.setCompleteListener(response -> onAddResponse(response));
        webServiceRequest.setErrorListener(exception -> onAddError(exception));
        // Listeners are attached before run so neither completion path can be missed.
        webServiceRequest.run();
    }

    // A clear color removes the bordered background entirely
    private void setBannerBackground(LinearLayout banner, int color) {
        // Compares resolved color ints, so any theme color that equals wp_Clear also drops the
        // background.
        if (color == getResources().getColor(R.color.wp_Clear)) {
            banner.setBackground(null);
        } else {
            // Reloads the bordered drawable each time, then tints its fill. Tinting only happens
            // when the resource turns out to be a GradientDrawable; otherwise the drawable keeps
            // its own color.
            banner.setBackground(getResources().getDrawable(R.drawable.bordered_banner));
            Drawable drawable = banner.getBackground();
            if (drawable instanceof GradientDrawable) {
                GradientDrawable shape = (GradientDrawable) drawable;
                shape.setColor(color);
            }
        }
    }


    /**
     * The exception is not inspected; every transport failure shows the same generic error banner.
     */
    private void onAddError(WebServiceException ex) {
        loadingIndicator.setVisibility(View.GONE);
        bannerIcon.setVisibility(View.VISIBLE);
        showErrorBanner();
    }

    /**
     * Counts as success only when the response, its result and the result's success flag are all
     * present and true. A null response or null result falls through to the error banner instead
     * of throwing.
     */
    private void onAddResponse(ReconcileVaccinationResponse response) {
        loadingIndicator.setVisibility(View.GONE);
        bannerIcon.setVisibility(View.VISIBLE);
        if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
            // Hands the updated status to the navigator, which owns what happens next; this view
            // does not redraw itself on success.
            navigator.onReconciliationComplete(response.getStatus());
        } else {
            showErrorBanner();
        }
    }

    /**
     * The title, message and confirm label depend on whether the status has a questionnaire id. An
     * empty id picks the no-questionnaire strings, and both variants include the dose date. As
     * with the add dialog, nothing shows unless the context is a NavigationController.
     */
    private void showRemoveConfirmDialog(View view) {
        String title;
        String desc;
        String confirmButtonText;

        if (StringUtils.isEmptyString(reconciliationState.getQuestionnaireId())) {
            title = getResources().getString(R.string.wp_infection_control_recon_confirm_remove_popup_title_no_questionnaire);
            desc = getResources().getString(R.string.wp_infection_control_recon_confirm_remove_popup_message_no_questionnaire,
                    DateUtil.formatDate(dose.getAdministeredDate(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR));
            confirmButtonText = getResources().getString(R.string.wp_infection_control_recon_confirm_remove_popup_button_no_questionnaire);
        } else {
            title = getResources().getString(R.string.wp_infection_control_recon_confirm_remove_popup_title);
            desc = getResources().getString(R.string.wp_infection_control_recon_confirm_remove_popup_message,
                    DateUtil.formatDate(dose.getAdministeredDate(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR));
            confirmButtonText = getResources().getString(R.string.wp_infection_control_recon_confirm_remove_popup_button);
        }

        String cancelButtonText = getResources().getString(R.string.wp_infection_control_recon_confirm_back_popup_button);
        DialogUtil.AlertDialogFragment dialogFragment = DialogUtil.newAlertDialogForOrganization(getContext(), patientContext, title, desc, true);
        dialogFragment.setPositiveButton(confirmButtonText, (dialogInterface, i) -> onRemoveConfirmed(dialogInterface, i));
        dialogFragment.setNegativeButton(cancelButtonText, null);
        if (getContext() instanceof NavigationController) {
            ((NavigationController) getContext()).navigateToFragment(dialogFragment, NavigationType.ALERT);
        }
    }

    /**
     * Ignores the dialog arguments and starts the removal.
     */
    private void onRemoveConfirmed(DialogInterface dialogInterface, int i){
        removeVaccination();
    }

    /**
     * Mirrors addVaccination step for step but sends VaccineAction.Remove. The two flows differ
     * only in that action and the handlers they call back.
     */
    private void removeVaccination(){
        disableButtons();
        loadingIndicator.setVisibility(View.VISIBLE);
        bannerTitle.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS.getId(), null);
        bannerIcon.setVisibility(View.GONE);
        CovidVaccineReconciliation request = new CovidVaccineReconciliation(dose.getId(), VaccineAction.Remove);
        BaseWebServiceRequest<ReconcileVaccinationResponse> webServiceRequest = (BaseWebServiceRequest<ReconcileVaccinationResponse>) InfectionControlWebServiceFactory.getInstance().reconcileCovidVaccination(patientContext, organizationInfo.isExternal(), organizationInfo.getOrganizationID(), request, true, reconciliationState.getReconciliationKey());
        webServiceRequest.setCompleteListener(response -> onRemoveResponse(response));
        webServiceRequest.setErrorListener(exception -> onRemoveError(exception));
        webServiceRequest.run();
    }

    /**
     * Restores the icon in place of the spinner and shows the shared error banner. The buttons
     * stay disabled and hidden, so the user cannot retry from this view.
     */
    private void onRemoveError(WebServiceException ex) {
        loadingIndicator.setVisibility(View.GONE);
        bannerIcon.setVisibility(View.VISIBLE);
        showErrorBanner();
    }

    /**
     * Uses the same three-part success check as onAddResponse, with the same outcomes.
     */
    private void onRemoveResponse(ReconcileVaccinationResponse response) {
        loadingIndicator.setVisibility(View.GONE);
        bannerIcon.setVisibility(View.VISIBLE);
        if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
            navigator.onReconciliationComplete(response.getStatus());
        } else {
            showErrorBanner();
        }
    }

    /**
     * Forwards the enter-details tap to the navigator, which is set as the listener only when a
     * questionnaire id exists.
     */
    private void onEnterDetailsClicked(View view){
        navigator.onEnterVaccineDetails();
    }

    /**
     * Draws on the outer bannerHolder with negative colors. It hides the status banner and buttons
     * so only the error message is left.
     */
    private void showErrorBanner() {
        setBannerBackground(bannerHolder, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEGATIVE_BACKGROUND_COLOR));
        banner.setVisibility(View.VISIBLE);
        bannerText.setVisibility(View.VISIBLE);
        statusBanner.setVisibility(View.GONE);
        buttonHolder.setVisibility(View.GONE);
        bannerIcon.setImageResource(R.drawable.exclamationcircle);
        bannerIcon.setContentDescription(getResources().getString(R.string.wp_infection_control_alert_banner_icon_accessibility_text));
        // Refocuses accessibility on the title before the error text is set, so the failure is
        // announced.
        bannerTitle.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS.getId(), null);
        bannerTitle.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEGATIVE_TEXT_COLOR));
        bannerTitle.setText(getResources().getString(R.string.wp_infection_control_recon_vaccination_error_title));
        bannerText.setText(getResources().getString(R.string.wp_infection_control_recon_vaccination_error_message));
    }

    /**
     * resetBannerLayout runs first to clear the holder background and show the status banner; this
     * method then tints that status banner with the warning color.
     */
    private void showReconciliationBanner() {
        resetBannerLayout();
        setBannerBackground(statusBanner, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR));
        statusBannerIcon.setImageResource(R.drawable.warning_banner_icon);
        statusBannerIcon.setContentDescription(getResources().getString(R.string.wp_infection_control_warning_banner_icon_accessibility_text));
        statusBannerTitle.setText(getResources().getString(R.string.wp_infection_control_vaccination_unreconciled_banner_title));
        statusBannerText.setText(getResources().getString(R.string.wp_infection_control_vaccination_banner_description_main));
    }

    /**
     * Uses the outer banner, not the status banner, and shows the button row. bindButtons at the
     * end wires the buttons, or does nothing when organization info is null.
     */
    private void showSendToCareTeamBanner(){
        setBannerBackground(bannerHolder, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR));
        banner.setVisibility(View.VISIBLE);
        statusBanner.setVisibility(View.GONE);
        buttonHolder.setVisibility(View.VISIBLE);
        bannerTitle.setText(getResources().getString(R.string.wp_infection_control_recon_send_careteam_message_title));
        bannerText.setVisibility(View.GONE);
        // A status that is not auto-verified adds a warning that the dose requires review. An
        // auto-verified one hides that warning, in case an earlier binding showed it.
        if(!reconciliationState.isAutoVerified()){
            notShareableWarning.setText(getResources().getString(R.string.wp_infection_control_recon_requires_review_warning));
            notShareableWarning.setVisibility(View.VISIBLE);
        }else{
            notShareableWarning.setVisibility(View.GONE);
        }
        bindButtons();
    }

    /**
     * Clears every banner area. The bannerCard is left as it is, so setupVaccineSubtextBannerUI
     * may still configure it after this call.
     */
    private void hideBanners() {
        setBannerBackground(bannerHolder, getResources().getColor(R.color.wp_Clear));
        banner.setVisibility(View.GONE);
        statusBanner.setVisibility(View.GONE);
        buttonHolder.setVisibility(View.GONE);
    }

    /**
     * Shared base for the status-banner states: clear holder, outer banner and buttons hidden,
     * status banner shown. Its action button is hidden too; only showDeletedBanner turns it back
     * on.
     */
    private void resetBannerLayout() {
        setBannerBackground(bannerHolder, getResources().getColor(R.color.wp_Clear));
        banner.setVisibility(View.GONE);
        statusBanner.setVisibility(View.VISIBLE);
        buttonHolder.setVisibility(View.GONE);
        statusBannerButton.setVisibility(View.GONE);
    }

    /**
     * Positive styling. The wording depends on the auto-verified flag: verified wording when true,
     * request-submitted wording when false.
     */
    private void showVerifiedBanner() {
        resetBannerLayout();
        setBannerBackground(statusBanner, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.POSITIVE_BACKGROUND_COLOR));
        statusBannerIcon.setImageResource(R.drawable.success_banner_icon);
        statusBannerIcon.setContentDescription(getResources().getString(R.string.wp_infection_control_success_banner_icon_accessibility_text));
        statusBannerTitle.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.POSITIVE_TEXT_COLOR));

        if (reconciliationState.isAutoVerified()) {
            statusBannerTitle.setText(getResources().getString(R.string.wp_infection_control_recon_vaccination_verified_title));
            statusBannerText.setText(getResources().getString(R.string.wp_infection_control_recon_vaccination_verified_message));
        } else {
            statusBannerTitle.setText(getResources().getString(R.string.wp_infection_control_vaccine_request_submitted_title));
            statusBannerText.setText(getResources().getString(R.string.wp_infection_control_vaccine_request_submitted_message));
        }
    }


    private void showDeletedBanner() {
        resetBannerLayout();
        // A deleted dose hides its detail rows and date line, leaving only the name and the
        // informational banner.
        doseDetailsContainer.setVisibility(View.GONE);
        doseDateText.setVisibility(View.GONE);
        setBannerBackground(statusBanner, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.INFORMATIONAL_BACKGROUND_COLOR));
        statusBannerIcon.setImageResource(R.drawable.info_button);
        statusBannerIcon.setContentDescription(getResources().getString(R.string.wp_infection_control_information_banner_icon_accessibility_text));
        statusBannerTitle.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        statusBannerTitle.setText(getResources().getString(R.string.wp_infection_control_recon_vaccination_deleted_title));
        // With no questionnaire id the banner shows just its title. With one, it adds the
        // enter-details text and a button that routes through onEnterDetailsClicked.
        if (StringUtils.isEmptyString(reconciliationState.getQuestionnaireId())) {
            statusBannerText.setVisibility(View.GONE);
        } else {
            statusBannerText.setVisibility(View.VISIBLE);
            statusBannerText.setText(getResources().getString(R.string.wp_infection_control_recon_enter_details_add_dose));
            statusBannerButton.setText(getResources().getString(R.string.wp_infection_control_enter_vaccine_details_button_text));
            statusBannerButton.setStyle(ActionButton.ButtonStyle.NEUTRAL_PRIMARY);
            statusBannerButton.setVisibility(View.VISIBLE);
            statusBannerButton.setOnClickListener(view -> onEnterDetailsClicked(view));
        }
    }

    /**
     * Picks one banner state from the dose flags, checked in a fixed order. needsReconciliation
     * comes first, then pending review, verified and deleted, then unsupported or unreconciled.
     * For example, a dose that is not pending, verified or deleted, from an external source and
     * unsupported, clears the banners and then gets the compact unsupported card.
     */
    private void setupVaccineSubtextBannerUI(boolean external){
        if (dose.needsReconciliation()) {
            // The caller's isUnreconciled flag picks the compact card instead of the
            // send-to-care-team banner; that banner in turn also needs a navigator.
            if (isUnreconciled) {
                bannerCard.setBannerSize(BannerCardView.BannerSize.Small);
                BannerUtil.configureBanner(getContext(), bannerCard, getContext().getString(R.string.wp_infection_control_vaccination_unreconciled_banner_title), getContext().getString(R.string.wp_infection_control_vaccination_banner_description_main), theme);
            } else {
                if (navigator != null) {
                    showSendToCareTeamBanner();
                }
            }
        } else {
            if (dose.isPendingReview()) {
                showReconciliationBanner();
            } else if (dose.isVerified()) {
                showVerifiedBanner();
            } else if (dose.isDeleted()) {
                showDeletedBanner();
            } else {
                // Clears the banner areas before possibly configuring the compact card, so no
                // stale status banner stays visible.
                hideBanners();
                // The unsupported check applies only to external doses and wins over the
                // unreconciled check. A supported, reconciled dose ends with no banner at all.
                if (external && !dose.isSupported()) {
                    String bannerText = getContext().getString(R.string.wp_infection_control_vaccination_banner_description_main);
                    String bannerTitle = getContext().getString(R.string.wp_infection_control_vaccination_unsupported_banner_title);
                    bannerCard.setBannerSize(BannerCardView.BannerSize.Small);
                    BannerUtil.configureBanner(this.getContext(), bannerCard, bannerTitle, bannerText, theme);
                } else if (!dose.isReconciled()) {
                    String bannerText = getContext().getString(R.string.wp_infection_control_vaccination_banner_description_main);
                    String bannerTitle = getContext().getString(R.string.wp_infection_control_vaccination_unreconciled_banner_title);
                    bannerCard.setBannerSize(BannerCardView.BannerSize.Small);
                    BannerUtil.configureBanner(getContext(), bannerCard, bannerTitle, bannerText, theme);
                }
            }
        }

    }

    /**
     * Leaves the buttons untouched, with no text, style or listeners, when organization info is
     * missing; the requests need the organization id and external flag.
     */
    private void bindButtons(){
        if(organizationInfo == null){
            return;
        }

        confirmButton.setText(getResources().getString(R.string.wp_infection_control_recon_confirm_vaccination));

        // Matches the delete label to the dialog variant that showRemoveConfirmDialog will choose
        // from the same questionnaire-id test.
        if (StringUtils.isEmptyString(reconciliationState.getQuestionnaireId())) {
            deleteButton.setText(getResources().getString(R.string.wp_infection_control_recon_deny_vaccination_no_questionnaire));
        } else {
            deleteButton.setText(getResources().getString(R.string.wp_infection_control_recon_deny_vaccination));
        }
        confirmButton.setStyle(ActionButton.ButtonStyle.PRIMARY);
        deleteButton.setStyle(ActionButton.ButtonStyle.NEGATIVE_SECONDARY);

        // Taps only open the confirmation dialogs; the web requests start only from a dialog's
        // positive button.
        confirmButton.setOnClickListener((view) -> showAddConfirmDialog(view));
        deleteButton.setOnClickListener((view) -> showRemoveConfirmDialog(view));
    }

    /**
     * Package-private, so code in the same package can supply a different layout. That layout must
     * still define every id that bindViews looks up.
     */
    int getLayoutId() {
        return R.layout.covid_status_vaccine_dose_subtext;
    }

    /**
     * Must be called before any banner or button path, since it stores the dose, the theme and the
     * isUnreconciled flag they read. A null dose hides the whole view and leaves those fields
     * unset.
     */
    public void bindDose(VaccineDose2 dose, boolean isExternal, IPETheme theme, boolean isUnreconciled) {
        if (dose == null) {
            setVisibility(View.GONE);
            return;
        }
        this.dose = dose;
        this.theme = theme;
        this.isUnreconciled = isUnreconciled;

        // A dose number of -1 means the dose number is unknown
        if (this.dose.getDoseNumber() == -1) {
            // The unknown-number format takes only the date. The other format gets the number as a
            // string, so dose number 2 on a given date passes "2" plus the formatted date.
            doseDateText.setText(getResources().getString(R.string.wp_infection_control_covid_vaccine_status_dose_subtext_dose_date_without_dose_number, DateUtil.formatDate(this.dose.getAdministeredDate(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR)));
        } else {
            doseDateText.setText(getResources().getString(R.string.wp_infection_control_covid_vaccine_status_dose_subtext_dose_date, String.valueOf(this.dose.getDoseNumber()), DateUtil.formatDate(this.dose.getAdministeredDate(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR)));
        }

        doseNameText.setText(this.dose.getName());
        // Each optional detail hides its label and value together when empty. No line here sets
        // them back to VISIBLE, so binding a second dose to the same view keeps rows hidden by the
        // first.
        if (!StringUtils.isEmptyString(this.dose.getManufacturer())) {
            manufacturerValueText.setText(this.dose.getManufacturer());
        } else {
            manufacturerLabel.setVisibility(View.GONE);
            manufacturerValueText.setVisibility(View.GONE);
        }


        if (!StringUtils.isEmptyString(this.dose.getLotNumber())) {
            lotValueText.setText(this.dose.getLotNumber());
        } else {
            lotLabel.setVisibility(View.GONE);
            lotValueText.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmptyString(this.dose.getLocation())) {
            locationValueText.setText(this.dose.getLocation());
        } else {
            locationLabel.setVisibility(View.GONE);
            locationValueText.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmptyString(this.dose.getGivenBy())) {
            givenByValueText.setText(this.dose.getGivenBy());
        } else {
            givenByLabel.setVisibility(View.GONE);
            givenByValueText.setVisibility(View.GONE);
        }


        // With the reconciliation feature on, the full state logic runs. With it off, only
        // external doses can get a banner, and a missing organization counts as feature off.
        if (patientContext.getOrganization() != null && patientContext.getOrganization().supportsFeature(SupportedFeature.COVID_VACCINE_RECONCILIATION)) {
            setupVaccineSubtextBannerUI(isExternal);
        } else if (isExternal) {
            String bannerText = getContext().getString(R.string.wp_infection_control_vaccination_banner_description_main);
            // Chooses a title in order: unsupported, else unreconciled, else null. A null title
            // skips the banner, so a supported, reconciled external dose shows none.
            String bannerTitle = !this.dose.isSupported()
                    ? getContext().getString(R.string.wp_infection_control_vaccination_unsupported_banner_title)
                    : !this.dose.isReconciled()
                    ? getContext().getString(R.string.wp_infection_control_vaccination_unreconciled_banner_title)
                    : null;
            if (bannerTitle != null) {
                bannerCard.setBannerSize(BannerCardView.BannerSize.Small);
                BannerUtil.configureBanner(getContext(), bannerCard, bannerTitle, bannerText, theme);
            }
        }
    }
}
