/*
 * Shows a patient's COVID status held in an activity-scoped CovidStatusViewModel and lets the user
 * open QR codes, history, links, wallet export, PDF download and prelogin status setup. onCreate
 * reads the patient context and title from the arguments, onViewCreated binds the views and
 * subscribes to the view model, and each status delivered to onChanged is drawn by showDetails,
 * which rebuilds the status view and both bottom buttons. Links started with request code 767
 * return through onActivityResult, which clears the status and asks the view model to refresh it.
 * PDF downloads poll the web service while the document is still generating, and onboarding
 * results arrive through onComplete, onSuccess and onError.
 */
package com.brivitra.patientengagement.infectioncontrol.covid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.onboarding.OnboardingCompletionListener;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.interfaces.StatusNavigator;
import com.brivitra.patientengagement.infectioncontrol.models.CovidPdfResponse;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatusViewModel;
import com.brivitra.patientengagement.infectioncontrol.models.DownloadResult;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;
import com.brivitra.patientengagement.infectioncontrol.views.CovidStatusView;
import com.brivitra.patientengagement.infectioncontrol.webservice.InfectionControlWebServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment showing the patient's COVID status, with options to view QR codes,
 * the status history, and to download or export the record.
 */
public class CovidStatusFragment extends Fragment implements Observer<CovidStatus>, StatusNavigator, OnboardingCompletionListener,
        IAuthenticationComponentAPI.TokenCallback {
    /**
     * Argument keys written by newInstance and read back in onCreate; the title is only read when
     * the patient context key is present.
     */
    private static final String KEY_PATIENT_CONTEXT = ".infectioncontrol.CovidStatusFragment.KEY_PATIENT_CONTEXT";
    private static final String KEY_TITLE = ".infectioncontrol.CovidStatusFragment.KEY_TITLE";
    private FrameLayout loadingFrame;
    private BottomButton scanQrButton;
    private BottomButton exportButton;
    private PatientContext patientContext;
    private CovidStatus status;
    private View loadingView;
    private ViewGroup detailsHolder;
    private CovidStatusViewModel viewModel;
    private IPETheme theme;
    private View errorView;
    private NavigationController navigator;
    private String title;
    /**
     * Number of delayed retries made for the current PDF request; downloadPdf resets it to zero,
     * retryDownload increments it, and handleDownloadResult stops retrying once it reaches 10.
     */
    private int retryCount;
    private CovidStatusView statusView;
    /**
     * True until onChanged has handled its first emission, so the status that arrives first can
     * never trigger the onboarding prompt.
     */
    private boolean firstLoad = true;
    /**
     * Prelogin-enabled flag of the last non-null status, compared with each new status to detect a
     * change from disabled to enabled.
     */
    private boolean wasEnabled = false;
    /**
     * Recomputed on every onChanged and passed to the status view when showDetails binds it.
     */
    private boolean showOnboardingPrompt = false;
    /**
     * Set in showDetails from the status and patient context; it controls the scan button, the
     * export button and the wallet entry of the share dialog.
     */
    private boolean showWalletExport;
    /**
     * Whether an incomplete onboarding flow shows the dismissed toast in onComplete: false when
     * onboarding was started from openLinkToTest or a replace confirmation, true when opened from
     * the prompt.
     */
    private boolean dismissToastOnResult = true;
    /**
     * Kept so listenForButtonLayout can remove the earlier registration before adding it again, as
     * showDetails runs on every status change.
     */
    private ViewTreeObserver.OnGlobalLayoutListener buttonLayoutListener;

    /**
     * Factory method for creating the fragment.
     * @param patientContext The patient context for the status
     * @param title The title to show
     * @return The fragment
     */
    public static CovidStatusFragment newInstance(PatientContext patientContext, String title) {
        // The values travel as fragment arguments, so a fragment recreated by the system gets the
        // same patient context and title in onCreate.
        CovidStatusFragment fragment = new CovidStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        bundle.putString(KEY_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreate has already set title by this point; a blank title leaves the activity's
        // current title in place.
        if (getActivity() != null && !StringUtils.isBlankText(title)) {
            getActivity().setTitle(title);
        }
        loadingView = view.findViewById(R.id.wp_covid_status_loadingview);
        loadingFrame = (FrameLayout) view.findViewById(R.id.wp_covid_status_loading_frame);
        errorView = view.findViewById(R.id.wp_covid_status_errortext);
        detailsHolder = view.findViewById(R.id.wp_covid_status_details_holder);
        scanQrButton = view.findViewById(R.id.wp_covid_status_scan_qr_codes);
        exportButton = view.findViewById(R.id.wp_covid_status_export);
        // The screen starts in its loading state, with the details hidden until showDetails runs
        // for a status.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (detailsHolder != null) {
            detailsHolder.setVisibility(View.GONE);
        }

        // The theme is also passed to the status view and error dialogs later, so it is kept in a
        // field.
        theme = SessionStore.getTheme();
        if (theme != null) {
            detailsHolder.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        // The view model is scoped to the activity, so every fragment of that activity asking for
        // CovidStatusViewModel gets this same instance, and it outlives this fragment's view.
        viewModel = ViewModelProviders.of(getActivity()).get(CovidStatusViewModel.class);
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed
        // and added again on the next onViewCreated.
        viewModel.getStatus(patientContext).observe(getViewLifecycleOwner(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.covid_status_fragment, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // navigator stays null when the host does not implement NavigationController; the
        // drilldown methods dereference it without a check.
        if (context instanceof NavigationController) {
            navigator = (NavigationController) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Only a bundle carrying the patient context resets the state; otherwise patientContext
        // and title stay null.
        if (arguments != null && arguments.containsKey(KEY_PATIENT_CONTEXT)) {
            patientContext = (PatientContext) arguments.getParcelable(KEY_PATIENT_CONTEXT);
            title = arguments.getString(KEY_TITLE);
            retryCount = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the fragment starts again while holding an earlier status, the screen is redrawn
        // from it without waiting for a new emission.
        if (status != null) {
            showDetails();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        // Shows the support action bar again each time the fragment resumes inside an
        // AppCompatActivity that has one.
        if (context instanceof AppCompatActivity && context != null) {
            AppCompatActivity activity = (AppCompatActivity) context;
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().show();
            }
        }
    }

//region StatusNavigator

    @Override
    public void openAppointmentsUrl() {
        // Request code 767 makes onActivityResult reload the status when the user returns from the
        // link.
        LinkComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);
        if (api != null && !StringUtils.isBlankText(status.getAppointmentsUrl())) {
            startActivityForResult(api.getLinkIntent(status.getAppointmentsUrl(), getContext()), 767);
        }
    }

    @Override
    public void openResultsUrl() {
        LinkComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);
        if (api != null && !StringUtils.isBlankText(status.getResultsUrl())) {
            startActivityForResult(api.getLinkIntent(status.getResultsUrl(), getContext()), 767);
        }
    }

    @Override
    public void showAllHistoryItems() {
        // The history screen receives the status currently held by this fragment.
        CovidStatusHistoryFragment fragment = CovidStatusHistoryFragment.newInstance(patientContext, status);
        navigator.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }

    @Override
    public void openLinkToTest() {
        IAuthenticationComponentAPI authentication =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        IMyChartRefComponentAPI myChartRef = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        IPEOrganization organization = patientContext.getOrganization();
        User2 user = patientContext.getUser();
        // All four of authentication, organization, reference component and user must be present;
        // otherwise the call does nothing.
        if (authentication != null && organization != null && myChartRef != null && user != null) {
            // Without a valid token or an existing reference, go straight to onboarding.
            // Otherwise the user has to confirm first.
            String organizationId = organization.getIdentifier();
            IAuthenticationComponentAPI.RestrictedAccessToken token =
                    authentication.getRestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus);
            // A token counts only when it exists and reports itself valid; for example no token
            // and no loaded reference leads straight to startOnboarding.
            boolean hasToken = (token != null && token.isValid());
            boolean hasMyChartReference = myChartRef.isReferenceLoaded();
            if (hasToken || hasMyChartReference) {
                // Offer to turn it off when the existing token belongs to this organization and user,
                // otherwise warn about replacing the existing setup.
                boolean shouldWarnLogout =
                        (hasToken && StringUtils.equalsNullable(token.getTokenType(), organizationId) &&
                                StringUtils.equalsNullable(token.getToken(), user.getLoginName()));

                String alertTitle;
                String alertMessage;
                String buttonText;
                String cancelButtonText;
                DialogInterface.OnClickListener listener;
                // shouldWarnLogout is true only when the token type equals the organization
                // identifier and the token value equals the user's login name; then the dialog
                // offers to turn the feature off, otherwise it offers to replace the existing
                // setup.
                if (shouldWarnLogout) {
                    alertTitle = getString(R.string.wp_infection_control_prelogincovid_toggle_off_alert_title);
                    alertMessage = getString(R.string.wp_infection_control_prelogincovid_toggle_off_alert_message);
                    buttonText = getString(R.string.wp_core_generic_yes);
                    cancelButtonText = getString(R.string.wp_core_generic_no);
                    listener = (dialog, which) -> onTurnOffConfirmed(organization, dialog, which);
                } else {
                    alertTitle = getString(R.string.wp_infection_control_prelogincovid_overwrite_alert_title);
                    // With a loaded reference the message names biometrics when that secondary
                    // login method is listed, or the passcode otherwise, together with the
                    // organization's tenant id; without a reference a generic overwrite message is
                    // used.
                    if (hasMyChartReference) {
                        List<IMyChartRefComponentAPI.SecondaryLoginMethod> secondaryLogins = myChartRef.getSecondaryLoginMethods(getContext());
                        String organizationName = organization.getTenantId();
                        if (secondaryLogins.contains(IMyChartRefComponentAPI.SecondaryLoginMethod.BIOMETRIC)) {
                            String typeOfSecondaryLogin = getString(R.string.wp_core_biometrics_label);
                            alertMessage = getString(R.string.wp_infection_control_prelogincovid_inuse_message_and_secondarylogin, typeOfSecondaryLogin, organizationName);
                        } else {
                            alertMessage = getString(R.string.wp_infection_control_prelogincovid_inuse_message_and_passcode, organizationName);
                        }
                    } else {
                        alertMessage = getString(R.string.wp_infection_control_prelogincovid_overwrite_alert_message);
                    }
                    buttonText = getString(R.string.wp_infection_control_prelogincovid_overwrite_alert_replace_button);
                    cancelButtonText = getString(R.string.wp_generic_cancel);
                    listener = (dialog, which) -> onReplaceConfirmed(organization, dialog, which);
                }

                // navigator is the host activity cast to Context, and the dialog is styled with
                // the organization's theme.
                DialogUtil.AlertDialogFragment alert = DialogUtil.newAlertDialog((Context) navigator, organization.getTheme(), alertTitle, alertMessage, Boolean.TRUE);
                alert.setPositiveButton(buttonText, listener);
                // A null listener on the negative button just dismisses the dialog without
                // changing anything.
                alert.setNegativeButton(cancelButtonText, null);
                alert.show(getParentFragmentManager(), null);
            } else {
                startOnboarding();
            }
        }
    }

    @Override
    public void showEnterVaccineDetails() {
        // A missing status passes null as the link to openStatusLink.
        openStatusLink(status == null ? null : status.getEnterDetailsUrl());
    }

    @Override
    public void onEnterVaccineDetails() {
        showEnterVaccineDetails();
    }

    @Override
    public void onReconciliationComplete(CovidStatus covidStatus) {
        // Both update callbacks go through onStatusLoaded, which pushes the status into the view
        // model so the screen redraws through onChanged.
        onStatusLoaded(covidStatus);
    }

    @Override
    public void onVaccineStatusUpdated(CovidStatus covidStatus) {
        onStatusLoaded(covidStatus);
    }

    @Override
    public void dismissPreloginBanner() {
        InfectionControlHelper.markPreloginCovidActedUpon(patientContext);
    }

    @Override
    public void openPreloginLearnMore() {
        openOnboardingFromPrompt();
    }

    @Override
    public void openScreening() {
        // Only the first screening's URL is opened, and only when there is at least one screening.
        if (status != null && !status.getScreenings().isEmpty()) {
            openStatusLink(status.getScreenings().get(0).getScreeningUrl());
        }
    }

    @Override
    public void openHistory() {
        showAllHistoryItems();
    }

    @Override
    public void togglePreloginStatusPreview() {
        openLinkToTest();
    }

    /**
     * Opens a link of the status through the deep link component; a blank link does nothing.
     */
    private void openStatusLink(String url) {
        LinkComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);
        if (api != null && !StringUtils.isBlankText(url)) {
            startActivityForResult(api.getLinkIntent(url, getContext()), 767);
        }
    }

//endregion

//region Observers

    @Override
    public void onChanged(CovidStatus covidStatus) {
        status = covidStatus;
        showOnboardingPrompt = false;
        if (covidStatus != null) {
            // Example: the first emission with prelogin enabled shows no prompt because firstLoad
            // is true and sets wasEnabled to true; a later disabled status sets it to false, and
            // the next enabled status then sets showOnboardingPrompt.
            if (!firstLoad && !wasEnabled && covidStatus.isPreloginEnabled()) {
                // They are enabled & weren't enabled before, so we should offer onboarding
                showOnboardingPrompt = true;
            } else {
                showOnboardingPrompt = false;
            }

            // Only non-null statuses update the flag, so a null emission keeps the previous value
            // for the next comparison.
            wasEnabled = status.isPreloginEnabled();
        }
        // showDetails also runs for a null status, which shows the error view instead of details.
        showDetails();
        IHomePageComponentAPI homepage = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
        Context context = getContext();
        if (context != null && homepage != null) {
            homepage.showHomepage(context);
        }

        // Cleared after the first emission whether it carried a status or null.
        firstLoad = false;
    }

    @Override
    public void onStatusLoaded(CovidStatus covidStatus) {
        if (covidStatus != null) {
            // setStatus hands the status to the view model, which delivers it back through
            // onChanged.
            viewModel.setStatus(covidStatus);
        } else {
            // No status, so load it again
            resetToLoading();
        }
    }
//endregion

//region Private Methods
    public void resetToLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (detailsHolder != null) {
            detailsHolder.setVisibility(View.GONE);
        }
        status = null;
        viewModel.refreshStatus(patientContext);
    }

    /**
     * The QR code screen receives the current status and opens as a drilldown through navigator.
     */
    private void openQrCodes() {
        CovidBarcodeDisplayFragment fragment = CovidBarcodeDisplayFragment.newInstance(patientContext, status);
        navigator.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }

    /**
     * Draws either the error state or the full status view and bottom buttons from the status
     * field.
     */
    private void showDetails() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (status == null) {
            // Something didn't load right
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }

            if (detailsHolder != null) {
                detailsHolder.setVisibility(View.GONE);
            }
            return;
        }

        if (detailsHolder == null) {
            // The views aren't available, just get out.
            return;
        }
        // The status view is rebuilt on every call, and removing the old one keeps only one
        // attached.
        detailsHolder.removeAllViews();
        statusView = new CovidStatusView(getContext());
        // Show the onboarding prompt if we need to
        statusView.bind(status, patientContext, theme, false, this, showOnboardingPrompt, this);
        detailsHolder.addView(statusView);
        detailsHolder.setVisibility(View.VISIBLE);
        // Computed before the two button setups because both read it.
        showWalletExport = InfectionControlHelper.hasCovidItems(status, patientContext);
        setupScanButton();
        setupExportButton();
        // On API 22 and later, accessibility focus moves from the scan button to the export button
        // and then to the content root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            scanQrButton.setAccessibilityTraversalBefore(R.id.wp_covid_status_export);
            exportButton.setAccessibilityTraversalBefore(R.id.wp_covid_status_content_root);
        }
        // Registered after the buttons' visibility is set so their next layout updates the bottom
        // padding.
        listenForButtonLayout();
    }

    /**
     * A blank message shows nothing, and the dialog also needs a navigator and a context.
     */
    private void showErrorDialog(String message) {
        if (StringUtils.isBlankText(message)) {
            return;
        }

        Context context = getContext();
        if (navigator != null && context != null) {
            DialogUtil.AlertDialogFragment alert = DialogUtil.newAlertDialog(context, theme, "", message, Boolean.TRUE);
            alert.setOkButton(context, null);
            navigator.navigateToFragment(alert, NavigationType.ALERT);
        }
    }

    /**
     * Hides the loading overlay before any dialog, so failures never leave the spinner showing.
     */
    private void showError(String message) {
        hideLoading();
        showErrorDialog(message);
    }

    private void setupScanButton() {
        scanQrButton.setVisibility(showWalletExport ? View.VISIBLE : View.GONE);
        // The buttons get the status view's scroll view as a NestedScrollView, so a fresh one is
        // set each time the view is rebuilt.
        scanQrButton.setScrollView((NestedScrollView) statusView.getScrollView());
        scanQrButton.setOnClickListener(view -> onScanClick(view));
    }

    private void onScanClick(View button) {
        openQrCodes();
    }

    /**
     * Requires a non-null status: the PDF must be available and the patient's organization must
     * support the COVID_PDF feature.
     */
    private boolean canDownloadPdf() {
        if (!status.isPdfAvailable()) {
            return false;
        }
        IPEOrganization organization = patientContext.getOrganization();
        return organization != null && organization.supportsFeature(SupportedFeature.COVID_PDF);
    }

    private void setupExportButton() {
        // The export button shows when at least one option exists; for example no PDF but wallet
        // items still shows it, with only the wallet entry in the dialog.
        boolean hasButton = canDownloadPdf() || showWalletExport;
        exportButton.setVisibility(hasButton ? View.VISIBLE : View.GONE);
        exportButton.setScrollView((NestedScrollView) statusView.getScrollView());
        exportButton.setOnClickListener(v -> onExportClick(v));
    }

    private void onExportClick(View v) {
        showShareDialog();
    }

    private void listenForButtonLayout() {
        // Removing before adding prevents the same listener from being registered twice on this
        // observer.
        ViewTreeObserver observer = exportButton.getViewTreeObserver();
        if (buttonLayoutListener != null) {
            observer.removeOnGlobalLayoutListener(buttonLayoutListener);
        } else {
            buttonLayoutListener = () -> updateBottomInset();
        }
        observer.addOnGlobalLayoutListener(buttonLayoutListener);
    }

    /**
     * Runs on every global layout; for example both buttons visible with heights 120 and 96 give a
     * bottom padding of 216 pixels, and hidden buttons add nothing.
     */
    private void updateBottomInset() {
        int bottom = 0;
        if (scanQrButton.getVisibility() == View.VISIBLE) {
            bottom += scanQrButton.getHeight();
        }
        if (exportButton.getVisibility() == View.VISIBLE) {
            bottom += exportButton.getHeight();
        }
        statusView.setBottomPadding(true, bottom);
    }

    private void showShareDialog() {
        // Two parallel lists: the item index chosen in the dialog selects the option at the same
        // index, with the PDF entry before the wallet entry when both exist.
        List<String> options = new ArrayList<>();
        List<CovidStatusFragment.ExportOption> selectableOptions = new ArrayList<>();
        // Download PDF (if supported)
        if (canDownloadPdf()) {
            String option = getString(R.string.wp_infection_control_download_record_button_text);
            options.add(option);
            selectableOptions.add(CovidStatusFragment.ExportOption.DOWNLOAD_PDF);
        }

        // Export to health wallet (if available)
        if (showWalletExport) {
            String option = getString(R.string.wp_infection_control_wallet_export_button);
            options.add(option);
            selectableOptions.add(CovidStatusFragment.ExportOption.HEALTH_WALLET_EXPORT);
        }

        String[] optionsArray = options.toArray(new String[0]);
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.wp_infection_control_status_share_title))
                .setNegativeButton(getString(R.string.wp_infection_control_status_share_cancel), null)
                .setItems(optionsArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onShareOptionSelected(which, selectableOptions);
                    }
                })
                .create()
                .show();
    }

    private void onShareOptionSelected(int which, List<CovidStatusFragment.ExportOption> options) {
        // which is the dialog item index; for example with only the wallet entry shown, index 0
        // maps to HEALTH_WALLET_EXPORT.
        switch (options.get(which)) {
            case DOWNLOAD_PDF:
                downloadPdf();
                break;
            case HEALTH_WALLET_EXPORT:
                openHealthWallet();
                break;
        }
    }

    private void startOnboarding() {
        // A cancelled onboarding started this way shows no dismissed toast in onComplete.
        dismissToastOnResult = false;
        PreloginOnboardingFlowFragment fragment = PreloginOnboardingFlowFragment.newInstance(patientContext);
        // Registers this fragment as the onboarding fragment's target, using the fragment id as
        // the request code.
        fragment.setTargetFragment(this, getId());
        navigator.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }

//endregion

//region Onboarding Navigation Handler

    @Override
    public void openOnboardingFromPrompt() {
        // Onboarding opened from the prompt shows the dismissed toast if it is not completed.
        dismissToastOnResult = true;
        PreloginOnboardingFlowFragment fragment = PreloginOnboardingFlowFragment.newInstance(patientContext);
        fragment.setTargetFragment(this, getId());
        navigator.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }

    @Override
    public void onOnboardingPromptDismissed() {
        // The prompt was dismissed, so mark it as acted upon and let the user know
        Context context = getContext();
        // Marks the prompt as acted upon, the same step dismissPreloginBanner takes.
        InfectionControlHelper.markPreloginCovidActedUpon(patientContext);
        ToastUtils.makeToastText(context,
                context.getString(R.string.wp_infection_control_prelogin_onboarding_dismissed_toast,
                        SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.COVID_ACTIVITY_TITLE)),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(String message) {
        ToastUtils.makeToastText(getContext(),
                getString(R.string.wp_infection_control_prelogin_onboarding_dismissed_toast,
                        SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.COVID_ACTIVITY_TITLE)),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess() {
        // We are now fully enabled (well, at least we think we are)
        ToastUtils.makeToastText(getContext(), getString(R.string.wp_infection_control_prelogin_covid_enabled),
                Toast.LENGTH_SHORT).show();
        // Update the view
        statusView.setStatusPreviewChecked(true);
    }

    @Override
    public void onComplete(boolean complete) {
        // A completed flow creates the restricted token for the user's login name with this
        // fragment as the callback; an incomplete one only shows a toast when dismissToastOnResult
        // is true.
        if (complete) {
            // Get the tokens in place. We'll be notified of the result of this via the TokenCallback interface methods
            IAuthenticationComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
            User2 user = patientContext.getUser();
            if (api != null && user != null) {
                api.createRestrictedAccessToken(getContext(),
                        patientContext,
                        IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus,
                        user.getLoginName(),
                        this);
            }
        } else if (dismissToastOnResult) {
            ToastUtils.makeToastText(getContext(), getString(R.string.wp_infection_control_prelogin_onboarding_dismissed_toast,
                    SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.COVID_ACTIVITY_TITLE)),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void onTurnOffConfirmed(IPEOrganization organization, DialogInterface dialog, int which) {
        // cancel is true when turning the feature off and false when replacing it.
        removeRestrictedToken(organization, true);
        statusView.setStatusPreviewChecked(false);
    }

    private void onReplaceConfirmed(IPEOrganization organization, DialogInterface dialog, int which) {
        // The old token is removed first, then the reference settings open, then a new onboarding
        // flow starts.
        removeRestrictedToken(organization, false);
        openMyChartReferenceSettings();
        startOnboarding();
    }

    private void removeRestrictedToken(IPEOrganization organization, boolean cancel) {
        IAuthenticationComponentAPI authAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        User2 user = patientContext.getUser();
        if (authAPI == null) {
            return;
        }
        // The token is removed from the session's user context for this organization and the
        // patient's user.
        authAPI.removeRestrictedAccessToken(SessionStore.getInstance().getUserContext(organization, user),
                IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus, cancel);
    }

    private void openMyChartReferenceSettings() {
        IMyChartRefComponentAPI myChartRef = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);

        if (myChartRef == null) {
            return;
        }
        myChartRef.openReferenceSettings(getContext());
    }

//endregion

//region Document Downloads

    private void downloadPdf() {
        // A cached download result with a non-blank document id is opened directly; otherwise a
        // new request starts with the retry count reset.
        if (status.getDownloadResult() == null ||
                StringUtils.isBlankText(status.getDownloadResult().getDocumentId())) {
            // We don't have a document yet, so request it.
            // Otherwise open it directly
            retryCount = 0;
            requestDownload();
        } else {
            openDocument(status.getDownloadResult().getDocumentId());
        }
    }

    private void requestDownload() {
        PEOrganizationInfo organizationInfo = status.getOrganizationInfo();
        // Without organization info the request cannot be built, so a failure is reported at once.
        if (organizationInfo == null) {
            // We weren't able to get the data
            showError(getString(R.string.wp_infection_control_download_failed));
            return;
        }
        ServiceRequest<CovidPdfResponse> dlRequest = InfectionControlWebServiceFactory.getInstance().getCovidPdf(
                patientContext, organizationInfo.isExternal(), organizationInfo.getOrganizationID());
        // The response and error listeners report back on this fragment, and the loading overlay
        // is shown before the request runs.
        dlRequest.setCompleteListener((WebServiceCallback<CovidPdfResponse>) this::onDownloadResponse);
        dlRequest.setErrorListener(this::onDownloadError);
        showDownloadLoading();
        dlRequest.run();
    }

    private void onDownloadResponse(CovidPdfResponse response) {
        // A null response is handled like a missing result, which reports the download as failed.
        if (response != null) {
            handleDownloadResult(response.getDownloadResult());
        } else {
            handleDownloadResult(null);
        }
    }

    private void handleDownloadResult(DownloadResult result) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (result == null) {
            showError(getString(R.string.wp_infection_control_download_failed));
            return;
        }

        String errorMessage;
        // DocumentGenerated with a non-blank id caches the result, opens it and hides loading; a
        // blank id falls through to the default failure message. GeneratingDocument retries while
        // retryCount is below 10, so at most 10 retries about a second apart before the
        // taking-long message.
        switch (result.getStatus()) {
            case DocumentGenerated:
                String documentId = result.getDocumentId();
                if (!StringUtils.isBlankText(documentId)) {
                    status.setDownloadResult(result);
                    openDocument(documentId);
                    hideLoading();
                    return;
                }
            // Also reached by fall-through from DocumentGenerated when the document id is blank.
            default:
                errorMessage = getString(R.string.wp_infection_control_download_failed);
                break;
            case GeneratingDocument:
                if (retryCount < 10) {
                    // Wait then try downloading again
                    new Handler().postDelayed(this::retryDownload, 1000);
                    return;
                }
                errorMessage = getString(R.string.wp_infection_control_download_taking_long);
                break;
        }
        showError(errorMessage);
    }

    private void retryDownload() {
        // The count increases before the request, so the tenth retry's GeneratingDocument reply
        // ends polling.
        ++retryCount;
        requestDownload();
    }

    private void openDocument(String documentId) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        LinkComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);
        if (api != null) {
            // Attachment link parameters: the document id and the PDF extension, plus the
            // organization id only for an external organization.
            HashMap<String, String> attachmentData = new HashMap<>();
            attachmentData.put("dcsId", documentId);
            attachmentData.put("dcsExt", "PDF");
            if (status.getOrganizationInfo() != null && status.getOrganizationInfo().isExternal()) {
                attachmentData.put("org", status.getOrganizationInfo().getOrganizationID());
            }
            String url = api.buildLinkUrl("attachment", attachmentData);
            // The document opens in the context of the patient's proxy.
            api.openLink(getContext(), patientContext.getProxy(), url, null);
        }
    }

    private void openHealthWallet() {
        // The wallet screen gets the status's item types, fallback organization, infection control
        // organization and the status itself, all derived from the current status.
        CovidWalletSelectionFragment fragment = CovidWalletSelectionFragment.newInstance(
                patientContext,
                InfectionControlHelper.getCovidItemTypes(status, patientContext),
                InfectionControlHelper.getFallbackOrganization(status),
                InfectionControlHelper.getInfectionControlOrganization(status),
                status
        );
        navigator.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }

    /**
     * Any web service error gives the same download-failed message as a missing result.
     */
    private void onDownloadError(WebServiceException error) {
        showError(getString(R.string.wp_infection_control_download_failed));
    }

    private void showDownloadLoading() {
        // Both views must exist for the overlay to show; the accessibility announcement is made
        // either way when a context exists.
        if (loadingView != null && loadingFrame != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingFrame.setVisibility(View.VISIBLE);
        }

        Context context = getContext();
        if (context != null) {
            // Announces through accessibility services that the download is in progress.
            AccessibilityUtil.announce(context, R.string.wp_infection_control_download_record_in_progress);
        }
    }

    private void hideLoading() {
        if (loadingView != null && loadingFrame != null) {
            loadingView.setVisibility(View.GONE);
            loadingFrame.setVisibility(View.GONE);
        }
    }
//endregion

//region Activity Results
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 767 is the code used when opening links, so returning from any of them reloads the
        // status.
        if (requestCode == 767) {
            // Returning from an opened link, so reload the status
            resetToLoading();
        }
        // Other request codes pass to the superclass unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }
//endregion

    public enum ExportOption {
        /**
         * Declaration order does not drive the share dialog; showShareDialog builds its own list
         * order.
         */
        DOWNLOAD_PDF,
        HEALTH_WALLET_EXPORT
    }
}
