/*
 * Lets the patient pick which COVID records, vaccinations, test results or both, to export as a
 * SMART Health Card, then hands the card to another app. onCreateView finds the views and runs
 * setupViews, which loads the arguments and then sets up the status banners, the two selectable
 * cards and the description. The action button calls startExport, which sends a web request naming
 * the organization of each selected card. On success the response is written to a file and offered
 * through a share chooser, and the chooser's return ends the flow with finish(true). A loading
 * frame covers the screen while the request runs.
 */
package com.brivitra.patientengagement.infectioncontrol.covid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.onboarding.OnboardingFragment;
import com.brivitra.patientengagement.core.onboarding.OnboardingNavigationControlView;
import com.brivitra.patientengagement.core.onboarding.OnboardingNavigationListener;
import com.brivitra.patientengagement.core.onboarding.OnboardingNavigator;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.infectioncontrol.webservice.InfectionControlWebServiceFactory;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.CovidWalletExportResponse;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;
import com.brivitra.patientengagement.infectioncontrol.views.BannerCardView;
import com.brivitra.patientengagement.infectioncontrol.views.SelectableOptionCard;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;

/**
 * The second step in the COVID onboarding flow. This step asks the user to choose which result they'd like to export to their wallet.
 */
public class CovidWalletSelectionFragment2 extends Fragment
        implements OnboardingNavigationListener {
    /**
     * Argument keys written by newInstance and read back by loadArguments with matching Bundle
     * types.
     */
    private static final String ARG_PATIENT_CONTEXT = "Onboarding_PatientContext";
    private static final String ARG_CAN_GO_BACK = "Onboarding_CanGoBack";
    private static final String ARG_IS_LAST = "Onboarding_IsLast";
    private static final String KEY_AVAILABLE_HEALTH_CARDS =
            ".infectioncontrol.CovidWalletSelectionFragment.KEY_AVAILABLE_HEALTH_CARDS";
    private static final String KEY_VACCINE_ORG =
            ".infectioncontrol.CovidWalletSelectionFragment.KEY_VACCINE_ORG";
    private static final String KEY_TEST_RESULT_ORG =
            ".infectioncontrol.CovidWalletSelectionFragment.KEY_TEST_RESULT_ORG";
    private static final String KEY_COVID_STATUS =
            ".infectioncontrol.CovidWalletSelectionFragment.KEY_COVID_STATUS";

    /**
     * Keeps every input in the fragment arguments so the screen can be rebuilt after recreation.
     * availableCards and covidStatus are used during setup without null checks, so callers need to
     * pass both. Either organization may be null, which makes its card unavailable.
     */
    public static CovidWalletSelectionFragment2 newInstance(
            PatientContext patientContext,
            boolean canGoBack,
            boolean isLast,
            HashSet<InfectionControlHelper.CovidItemType> availableCards,
            PEOrganizationInfo vaccineOrg,
            PEOrganizationInfo testResultOrg,
            CovidStatus covidStatus) {
        CovidWalletSelectionFragment2 fragment = new CovidWalletSelectionFragment2();

        Bundle args = new Bundle();
        args.putParcelable(ARG_PATIENT_CONTEXT, patientContext);
        args.putBoolean(ARG_CAN_GO_BACK, canGoBack);
        args.putBoolean(ARG_IS_LAST, isLast);
        args.putSerializable(KEY_AVAILABLE_HEALTH_CARDS, availableCards);
        args.putParcelable(KEY_VACCINE_ORG, vaccineOrg);
        args.putParcelable(KEY_TEST_RESULT_ORG, testResultOrg);
        args.putSerializable(KEY_COVID_STATUS, covidStatus);
        fragment.setArguments(args);

        return fragment;
    }

    private PatientContext mPatientContext;
    /**
     * These defaults hold only when there are no arguments; otherwise loadArguments overwrites
     * them, and a missing boolean key reads as false.
     */
    private boolean mCanGoBack = true;
    private boolean mIsLast = false;

    /**
     * Receives back, next and finish calls; when null, navigation presses and the chooser's return
     * are ignored.
     */
    private OnboardingNavigator listener;

    private OnboardingNavigationControlView navigationControl;

    // views
    private View rootView;
    /**
     * Overlay shown while the export request runs; showLoading and hideLoading switch it on and
     * off.
     */
    private FrameLayout loadingFrame;
    private TextView titleText;
    private TextView descriptionText;
    /**
     * Each banner stays as laid out unless setupBanners finds a banner type that fills and shows
     * it.
     */
    private BannerCardView vaccinationBanner;
    private BannerCardView testResultBanner;
    /**
     * Selectable cards for the two kinds of record; their selected state decides which
     * organizations startExport sends.
     */
    private SelectableOptionCard vaccinationCard;
    private SelectableOptionCard testResultCard;

    // data
    private HashSet<InfectionControlHelper.CovidItemType> availableCards;
    /**
     * A null organization makes its kind unavailable, so startExport never reads that
     * organization's flag or ID.
     */
    private PEOrganizationInfo vaccineOrg;
    private PEOrganizationInfo testResultOrg;
    /**
     * Supplies the vaccination and test result banner types read by setupBanners.
     */
    private CovidStatus covidStatus;

    /**
     * Only the background and the title take the session theme here; the cards and banners get
     * their colors in setupCards and the banner helpers.
     */
    protected void applyTheme() {
        IPETheme theme = SessionStore.getTheme();
        if (theme == null) {
            return;
        }
        rootView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        titleText.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
    }

    /**
     * Writes the exported card data to a file and offers it through a share chooser. The rootView
     * and context check covers a request that completes after the view is gone or the fragment is
     * detached.
     */
    private void exportWalletFile(Context context, String walletResponse) {
        if (rootView == null || context == null) {
            // the view has been destroyed or the fragment is detached; give up.
            return;
        }

        // The file sits in the app's external files directory, under the child path for temporary
        // external files, and is overwritten on each export. mkdirs creates the folder on first
        // use and does nothing when it already exists.
        File file = new File(context.getExternalFilesDir(null), FileUtil.FileType.MYCHART_EXTERNAL_TEMPORARY.getChildPath());
        File loggedInZip = new File(file, "HealthWalletExport.smart-health-card");
        file.mkdirs();
        FileWriter fileWriter = null;
        try {
            // Closing the BufferedWriter also flushes and closes the FileWriter under it. If write
            // fails, the BufferedWriter is never closed, so the catch closes the FileWriter
            // directly.
            fileWriter = new FileWriter(loggedInZip.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fileWriter);
            bw.write(walletResponse);
            bw.close();
        } catch (IOException e) {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
            // A write failure ends the export with a short toast, and the share step is skipped so
            // no incomplete file is offered.
            Toast.makeText(context, context.getString(R.string.wp_infection_control_wallet_export_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        // Android does not allow passing file URIs to other apps, so a FileProvider content URI is
        // shared instead; the read-permission flag below lets the chosen app open it.
        Uri contentUri = FileProvider.getUriForFile(context, FileUtil.getFileProviderAuthority(context), loggedInZip);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setDataAndType(contentUri, "application/smart-health-card");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.wp_infection_control_wallet_export_chooser_title));
        // Request code 3205 is matched in onActivityResult to close the flow once the chooser
        // returns.
        startActivityForResult(chooserIntent, 3205);
    }

    /**
     * Triggers when the vaccination card gets clicked.
     */
    private void onVaccinationCardClick(View view) {
        vaccinationCard.toggleSelection();
    }

    /**
     * Hides the overlay before exporting, so it is gone even when exportWalletFile returns early.
     */
    private void handleExportResult(CovidWalletExportResponse response) {
        hideLoading();
        exportWalletFile(getContext(), response.getHealthCardData());
    }

    public void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mPatientContext = args.getParcelable(ARG_PATIENT_CONTEXT);
            mCanGoBack = args.getBoolean(ARG_CAN_GO_BACK);
            mIsLast = args.getBoolean(ARG_IS_LAST);

            // The cast relies on newInstance having stored a HashSet of CovidItemType under this
            // key.
            availableCards = (HashSet<InfectionControlHelper.CovidItemType>) args.getSerializable(KEY_AVAILABLE_HEALTH_CARDS);
            vaccineOrg = args.getParcelable(KEY_VACCINE_ORG);
            testResultOrg = args.getParcelable(KEY_TEST_RESULT_ORG);
            covidStatus = (CovidStatus) args.getSerializable(KEY_COVID_STATUS);
        }
    }

    /**
     * Shows an informational banner with the info icon and an accessible label for that icon. It
     * is colored from the session theme and keeps its default colors when none is set.
     */
    private void showUnavailableBanner(BannerCardView card, String message) {
        card.setContent(message, ResourcesCompat.getDrawable(getResources(), R.drawable.info_button, null));
        card.setupIconAx(getString(R.string.wp_infection_control_information_banner_icon_accessibility_text));
        card.setupLayout();
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            card.setColors(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.INFORMATIONAL_BACKGROUND_COLOR),
                    theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }
        card.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the informational banner, this warning banner takes its theme from the patient's
     * organization, passing null when there is none. Nothing happens while the fragment is
     * detached.
     */
    private void showUnreconciledBanner(BannerCardView card, String title, String description) {
        if (getContext() != null) {
            IPETheme theme = null;
            if (mPatientContext != null && mPatientContext.getOrganization() != null) {
                theme = mPatientContext.getOrganization().getTheme();
            }
            InfectionControlHelper.setupWarningBanner(getContext(), card, title, description, theme);
        }
    }

    /**
     * Both outcomes of the request hide the overlay; this one also shows the same failure toast as
     * a failed file write.
     */
    private void onExportError(WebServiceException exception) {
        Toast.makeText(getContext(),
                getString(R.string.wp_infection_control_wallet_export_failed),
                Toast.LENGTH_SHORT).show();
        hideLoading();
    }

    /**
     * Triggers when the test result card gets clicked.
     */
    private void onTestResultCardClick(View view) {
        testResultCard.toggleSelection();
    }

    private void hideLoading() {
        loadingFrame.setVisibility(View.GONE);
    }

    /**
     * Checks if the user has selected the vaccination card.
     */
    private boolean isVaccineSelected() {
        // Availability is checked first, so a hidden card never counts as selected, even though
        // setupCards toggles it as well.
        return isVaccineAvailable() && vaccinationCard.isSelected();
    }

    /**
     * Requests the health card export for the selected cards and shares the result.
     */
    private void startExport() {
        // Unselected kinds are sent as false and null. Example: with only the vaccination card
        // selected, the request gets the vaccine organization's external flag and ID, followed by
        // false and null for test results.
        showLoading();
        BaseWebServiceRequest request;
        boolean vaccineIsExternal = false;
        String vaccineOrgId = null;
        boolean testResultIsExternal = false;
        String testResultOrgId = null;

        if (isVaccineSelected()) {
            vaccineIsExternal = vaccineOrg.isExternal();
            vaccineOrgId = vaccineOrg.getOrganizationID();
        }

        if (isTestResultSelected()) {
            testResultIsExternal = testResultOrg.isExternal();
            testResultOrgId = testResultOrg.getOrganizationID();
        }

        // The factory result is cast to BaseWebServiceRequest so the completion and error
        // listeners can be attached before run starts the request.
        request = (BaseWebServiceRequest) InfectionControlWebServiceFactory.getInstance().getCovidWalletExport(mPatientContext, vaccineIsExternal, vaccineOrgId, testResultIsExternal, testResultOrgId);

        // Both callbacks end up hiding the loading overlay; on success that happens inside
        // handleExportResult.
        request.setCompleteListener((WebServiceCallback<CovidWalletExportResponse>) (result) -> handleExportResult(result));
        request.setErrorListener((error) -> onExportError(error));
        request.run();
    }

    private boolean isTestResultSelected() {
        return isTestResultAvailable() && testResultCard.isSelected();
    }

    /**
     * Checks if this flow has a single option only, meaning the user needs to export that card,
     * and we just show descriptive text instead of a choice.
     */
    private boolean hasSingleOption() {
        // True when either kind is unavailable, including when both are. Example: availableCards
        // holds VACCINE and TEST_RESULT but testResultOrg is null, so the test result is
        // unavailable and this returns true.
        return !isVaccineAvailable() || !isTestResultAvailable();
    }

    private void showLoading() {
        loadingFrame.setVisibility(View.VISIBLE);
    }

    private boolean isTestResultAvailable() {
        // A kind is available only when it is in availableCards and its organization is known;
        // both conditions must hold.
        return availableCards.contains(InfectionControlHelper.CovidItemType.TEST_RESULT) &&
                testResultOrg != null;
    }

    private boolean isVaccineAvailable() {
        return availableCards.contains(InfectionControlHelper.CovidItemType.VACCINE) &&
                vaccineOrg != null;
    }

    protected String getCloseButtonTitle() {
        return this.getResources().getString(R.string.wp_infection_control_wallet_export_selection_close_button);
    }

    protected String getExportButtonTitle() {
        return getString(R.string.wp_infection_control_wallet_export_selection_export_button);
    }

    /**
     * The next label comes from the core module's resources, named in full because the R imported
     * in this file belongs to the infection control module.
     */
    protected String getNextButtonTitle() {
        return getString(com.brivitra.patientengagement.core.R.string.wp_core_onboarding_next);
    }

    protected OnboardingNavigationControlView.OnboardingNavButtonType getNavButtonType() {
        // ACTION makes the export button the primary control.
        return OnboardingNavigationControlView.OnboardingNavButtonType.ACTION;
    }

    @Override
    public void onActionClicked() {
        // With nothing selected, a toast asks for a selection and no request is sent.
        if (!isVaccineSelected() && !isTestResultSelected()) {
            Toast.makeText(getContext(),
                    getString(R.string.wp_infection_control_wallet_export_selection_no_options_selected),
                    Toast.LENGTH_SHORT).show();
        } else {
            startExport();
        }
    }

    @Override
    public void onBackClicked() {
        if (listener != null) {
            listener.back();
        }
    }

    /**
     * Adds and configures the cards for this screen.
     */
    public void setupCards() {
        // Unavailable cards are only hidden; they are still configured and toggled below, and the
        // selection checks ignore them through the availability test.
        if (!isVaccineAvailable()) {
            vaccinationCard.setVisibility(View.GONE);
        }

        if (!isTestResultAvailable()) {
            testResultCard.setVisibility(View.GONE);
        }

        String vaccinationCardTitle =
                getString(R.string.wp_infection_control_wallet_export_selection_vaccination_card_title);
        String vaccinationCardSubtext =
                getString(R.string.wp_infection_control_wallet_export_selection_vaccination_card_subtext);
        vaccinationCard.setContent(vaccinationCardTitle, vaccinationCardSubtext, ResourcesCompat.getDrawable(getResources(), R.drawable.syringe, null));

        String testResultCardTitle =
                getString(R.string.wp_infection_control_wallet_export_selection_test_result_card_title);
        String testResultCardSubtext =
                getString(R.string.wp_infection_control_wallet_export_selection_test_result_card_subtext);
        testResultCard.setContent(testResultCardTitle, testResultCardSubtext, ResourcesCompat.getDrawable(getResources(), R.drawable.status_test_result, null));

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            vaccinationCard.applyTheme(theme);
            testResultCard.applyTheme(theme);
        }

        if (hasSingleOption()) {
            // there is no choice to make, so disable selection.
            vaccinationCard.disableSelection();
            testResultCard.disableSelection();
        } else {
            // otherwise, set active click listeners.
            vaccinationCard.setOnClickListener((view) -> onVaccinationCardClick(view));
            testResultCard.setOnClickListener((view) -> onTestResultCardClick(view));
        }

        // toggle both cards once so they start out selected.
        vaccinationCard.toggleSelection();
        testResultCard.toggleSelection();
    }

    @Override
    public void onNextClicked() {
        if (listener != null) {
            if (mIsLast) {
                listener.finish(false);
            } else {
                listener.next();
            }
        }
    }

    @Override
    public void onPlayClicked() {
        // no action for this screen.
    }

    /**
     * A return from the export chooser, matched by request code 3205, finishes the flow with
     * finish(true) whatever the result code is. Other request codes are left to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3205 && listener != null) {
            listener.finish(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.covid_onboarding_wallet_selection_fragment, container, false);
        titleText = rootView.findViewById(R.id.covid_onboarding_wallet_selection_title);
        descriptionText = rootView.findViewById(R.id.covid_onboarding_wallet_selection_text);
        vaccinationBanner = rootView.findViewById(R.id.covid_onboarding_wallet_selection_vaccinations_unavailable_banner);
        testResultBanner = rootView.findViewById(R.id.covid_onboarding_wallet_selection_test_results_unavailable_banner);
        vaccinationCard = rootView.findViewById(R.id.covid_onboarding_wallet_selection_vaccinations_card);
        testResultCard = rootView.findViewById(R.id.covid_onboarding_wallet_selection_test_results_card);
        navigationControl = rootView.findViewById(R.id.covid_onboarding_wallet_selection_control);
        loadingFrame = rootView.findViewById(R.id.covid_onboarding_wallet_selection_loading_frame);

        // A navigator set through setListener wins; otherwise a parent OnboardingFragment supplies
        // one, and any other parent leaves the listener null.
        if (listener == null && getParentFragment() instanceof OnboardingFragment) {
            setListener(((OnboardingFragment) getParentFragment()).getNavigator());
        }

        // setupViews loads the arguments, so it must run before bind and the button titles, which
        // read mPatientContext, mIsLast and mCanGoBack.
        setupViews();
        navigationControl.bind(mPatientContext, this);
        navigationControl.setPrimaryButton(getNavButtonType());
        // The last screen labels its next button as close; onNextClicked then ends the flow with
        // finish(false).
        if (mIsLast) {
            navigationControl.setNextTitle(getCloseButtonTitle());
        } else {
            navigationControl.setNextTitle(getNextButtonTitle());
        }
        if (!mCanGoBack) {
            navigationControl.hideBackButton();
        }
        // The action button appears only when the export title has non-blank text.
        if (!StringUtils.isBlankText(getExportButtonTitle())) {
            navigationControl.setActionTitle(getExportButtonTitle());
            navigationControl.showActionButton();
        }

        return rootView;
    }

    public void setListener(OnboardingNavigator listener) {
        this.listener = listener;
    }

    /**
     * Maps each banner type in covidStatus to a banner. OrgUnsupportedBanner gives the
     * informational banner naming the organization, so that organization must be non-null for that
     * type. The four other listed vaccination types give a warning banner with its own title and a
     * shared description. Any other type, and any test result type other than
     * OrgUnsupportedBanner, leaves the banner as laid out.
     */
    public void setupBanners() {
        String vaccinationBannerDescription = getString(R.string.wp_infection_control_vaccination_banner_description_export);

        switch (covidStatus.getVaccinationBannerType()) {
            default:
                break;
            case OrgUnsupportedBanner:
                showUnavailableBanner(vaccinationBanner,
                        getString(R.string.wp_infection_control_wallet_vaccination_export_unavailable_banner_text,
                                vaccineOrg.getOrganizationName()));
                break;
            case AllUnavailableBanner:
                showUnreconciledBanner(vaccinationBanner,
                        getString(R.string.wp_infection_control_vaccination_all_unsupported_banner_title),
                        vaccinationBannerDescription);
                break;
            case SomeUnavailableBanner:
                showUnreconciledBanner(vaccinationBanner,
                        getString(R.string.wp_infection_control_vaccination_partial_unsupported_banner_title),
                        vaccinationBannerDescription);
                break;
            case AllUnreconciledBanner:
                showUnreconciledBanner(vaccinationBanner,
                        getString(R.string.wp_infection_control_vaccination_all_unreconciled_banner_title),
                        vaccinationBannerDescription);
                break;
            case SomeUnreconciledBanner:
                showUnreconciledBanner(vaccinationBanner,
                        getString(R.string.wp_infection_control_vaccination_partial_unreconciled_banner_title),
                        vaccinationBannerDescription);
                break;
        }

        switch (covidStatus.getTestResultBannerType()) {
            default:
                break;
            case OrgUnsupportedBanner:
                showUnavailableBanner(testResultBanner,
                        getString(R.string.wp_infection_control_wallet_test_result_export_unavailable_banner_text,
                                testResultOrg.getOrganizationName()));
                break;
        }
    }

    /**
     * Does the layout setup for this fragment, including styling, text, and banners
     */
    public void setupViews() {
        // Arguments are loaded first, since the banners, cards and description all read the fields
        // that loadArguments fills.
        loadArguments();
        setupBanners();
        setupCards();
        setupDescription();
        applyTheme();
    }

    /**
     * Sets the description for the fragment itself.
     * In the case of a single health card export (ie, where we don't need to ask the user to choose
     * between two), we show straightforward text saying the user's card would be exported.
     * In cases where the user has a health card from both vaccinations and test results, we show
     * text asking them to choose which card they would like to export.
     */
    protected void setupDescription() {
        titleText.setText(getString(R.string.wp_infection_control_wallet_export_selection_title));
        if (hasSingleOption()) {
            descriptionText.setText(getString(R.string.wp_infection_control_wallet_export_selection_description_no_choice));
        } else {
            descriptionText.setText(getString(R.string.wp_infection_control_wallet_export_selection_description_choice));
        }
        // Requests a new layout pass after the title and description text change.
        rootView.requestLayout();
    }
}
