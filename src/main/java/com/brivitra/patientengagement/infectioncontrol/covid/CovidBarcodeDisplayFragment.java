/*
 * Displays a patient's COVID vaccination and test-result QR codes with status text, banners,
 * organization info icons and an optional external health link. newInstance works out which cards
 * apply and which organizations back them, then stores everything in the arguments. onViewCreated
 * finds the views, shows the loading view and calls initialize, which reads the arguments and runs
 * the setup steps in a fixed order, ending with a web request. That request's callback either
 * fills the barcode containers and reveals the scroll view, or shows the error view. The
 * argument-derived fields are shared state that every setup step and the two helpers hasVaccine
 * and hasTestResult read.
 */
package com.brivitra.patientengagement.infectioncontrol.covid;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.ui.PersonImageView;
import com.brivitra.patientengagement.core.utilities.LocaleUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.infectioncontrol.webservice.InfectionControlWebServiceFactory;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.CovidBarcodeResponse;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.CovidTestResult;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatusState;
import com.brivitra.patientengagement.infectioncontrol.models.DetectionResult;
import com.brivitra.patientengagement.infectioncontrol.models.HealthCardLink;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;
import com.brivitra.patientengagement.infectioncontrol.views.BannerCardView;
import com.brivitra.patientengagement.infectioncontrol.views.BarcodeView;
import com.brivitra.patientengagement.infectioncontrol.views.TestResultStatusView;
import com.brivitra.patientengagement.infectioncontrol.views.VaccineStatusView;

import java.util.HashSet;

public class CovidBarcodeDisplayFragment extends Fragment {
    /**
     * Keys for the arguments bundle; newInstance writes all five and readArguments reads them
     * back, so both sides must use the same constants.
     */
    private static final String PF_PATIENT_CONTEXT = ".infectioncontrol.CovidBarcodeDisplayFragment.KEY_PATIENT_CONTEXT";
    private static final String PF_AVAILABLE_HEALTH_CARDS = ".infectioncontrol.CovidBarcodeDisplayFragment.KEY_AVAILABLE_HEALTH_CARDS";
    private static final String PF_VACCINE_ORG = ".infectioncontrol.CovidBarcodeDisplayFragment.KEY_VACCINE_ORG";
    private static final String PF_TEST_RESULT_ORG = ".infectioncontrol.CovidBarcodeDisplayFragment.KEY_TEST_RESULT_ORG";
    private static final String PF_COVID_STATUS = ".infectioncontrol.CovidBarcodeDisplayFragment.KEY_COVID_STATUS";

    /**
     * Card types computed by the helper at creation time; hasVaccine and hasTestResult require
     * membership here as well as a non-null organization.
     */
    private HashSet<InfectionControlHelper.CovidItemType> availableHealthCards;
    private TextView errorView;
    private LinearLayout testResultBarcodeContainer;
    private CardView testResultCard;
    private BannerCardView testResultBanner;
    private ImageView externalTestIcon;
    private ImageView testResultsStatusIcon;
    private TextView testResultStatus;
    private ImageView externalVaccIcon;
    private TextView vaccinationStatus;
    private LinearLayout vaccinationBarcodeContainer;
    private CardView vaccinationCard;
    private BannerCardView vaccinationBanner;
    private ImageView vaccinationStatusIcon;
    private ImageView vciLinkIcon;
    private TextView vciLink;
    private LinearLayout vciContainer;
    private TextView introText;
    private TextView patientName;
    private PersonImageView patientPhoto;
    private View photoContainer;
    private PatientContext patientContext;
    /**
     * Used without null checks by updateBanners and bindStatusText, so these steps rely on the
     * status having been passed in.
     */
    private CovidStatus covidStatus;
    /**
     * The vaccine organization comes from getFallbackOrganization and the test-result one from
     * getInfectionControlOrganization; a null value hides the matching card and keeps its
     * organization ID out of the barcode request.
     */
    private PEOrganizationInfo vaccineOrg;
    private PEOrganizationInfo testResultOrg;
    private View loadingView;

    private NestedScrollView scrollView;
    /**
     * Set in onCreateView; populateBarcodes checks it to avoid drawing into a fragment whose view
     * is gone.
     */
    private View rootView;

    /**
     * Card types and organizations are derived once here, not on each view creation, and then
     * travel in the bundle so they survive recreation alongside the context and status they were
     * computed from.
     */
    public static CovidBarcodeDisplayFragment newInstance(PatientContext patientContext, CovidStatus covidStatus) {
        CovidBarcodeDisplayFragment fragment = new CovidBarcodeDisplayFragment();
        HashSet<InfectionControlHelper.CovidItemType> cards = InfectionControlHelper.getCovidItemTypes(covidStatus, patientContext);
        PEOrganizationInfo vaccOrg = InfectionControlHelper.getFallbackOrganization(covidStatus);
        PEOrganizationInfo testOrg = InfectionControlHelper.getInfectionControlOrganization(covidStatus);

        Bundle args = new Bundle();
        args.putParcelable(PF_PATIENT_CONTEXT, patientContext);
        args.putSerializable(PF_AVAILABLE_HEALTH_CARDS, cards);
        args.putParcelable(PF_VACCINE_ORG, vaccOrg);
        args.putParcelable(PF_TEST_RESULT_ORG, testOrg);
        args.putSerializable(PF_COVID_STATUS, covidStatus);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A click listener for the vaccine info icon. It responds by presenting an info popup for that particular org.
     */
    @UiThread
    private void onVaccineInfoClicked(View view) {
        InfectionControlHelper.showInfectionControlInfoPopup(getContext(), vaccineOrg);
    }

    /**
     * Shows the external link to the org's health site if available
     */
    @UiThread
    private void showExternalLink(HealthCardLink link) {
        // The link is shown only when it exists and both its text and URL are non-blank, since the
        // text becomes the visible label and the URL is what gets opened.
        if (link == null ||
                StringUtils.isBlankText(link.getText()) ||
                StringUtils.isBlankText(link.getUrl())) {
            vciContainer.setVisibility(View.GONE);
        } else {
            vciContainer.setVisibility(View.VISIBLE);
            String linkText = link.getText();
            vciLink.setText(linkText);
            // The visible link text is formatted into a longer accessibility description, so
            // screen readers hear more than the bare label.
            String accessibilityText = getString(R.string.wp_infection_control_external_onboarding_link_accessibility_note, linkText);
            vciLink.setContentDescription(accessibilityText);

            // Each call installs a fresh listener that captures the link passed in, so a later
            // response with a different URL replaces the earlier target.
            vciLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebUtil.openInExternalBrowser(getActivity(), link.getUrl());
                }
            });
        }
    }

    /**
     * Shows a banner if the patient has a vaccine. If the patient has a partial vaccine availability or partial reconciliation status,
     * a banner explaining the status of the vaccine will be shown.
     *
     * If there is no vaccine status, the vaccine card will be hidden from the view.
     *
     * If there is no test result status, the test result card will be hidden from the view
     */
    @UiThread
    private void updateBanners() {

        // Hide stuff from view by default
        vciContainer.setVisibility(View.GONE);

        // if there is no vaccination status, hide the vaccination card from the view
        if (!hasVaccine()) {
            vaccinationCard.setVisibility(View.GONE);
        }

        // update the banner based on the vaccine fetch status and availability
        switch (covidStatus.getVaccinationBannerType()) {
            case AllUnreconciledBanner:
                String allUnreconciledBannerTitle = getString(R.string.wp_infection_control_vaccination_all_unreconciled_banner_title);
                String vaccUnreconciledDescription = getString(R.string.wp_infection_control_vaccination_banner_description_barcodes_not_available);
                showWarningBanner(vaccinationBanner, allUnreconciledBannerTitle, vaccUnreconciledDescription);
                break;
            case SomeUnreconciledBanner:
                String someUnreconciledBannerTitle = getString(R.string.wp_infection_control_vaccination_partial_unreconciled_banner_title);
                String vaccSomeDescription = getString(R.string.wp_infection_control_vaccination_banner_description_barcodes_not_included);
                showWarningBanner(vaccinationBanner, someUnreconciledBannerTitle, vaccSomeDescription);
                break;
            case OrgUnsupportedBanner:
                // The organization name is formatted into the message, so without an organization
                // or a name no info banner is shown for this case.
                if (vaccineOrg != null && vaccineOrg.getOrganizationName() != null) {
                    String vaccInfoBannerTitle = getString(R.string.wp_infection_control_vaccination_qr_unavailable_banner_text, vaccineOrg.getOrganizationName());
                    showInfoBanner(vaccinationBanner, vaccInfoBannerTitle);
                }
                break;
            case AllUnavailableBanner:
                String allBannerTitle = getString(R.string.wp_infection_control_vaccination_all_unsupported_banner_title);
                String allDescription = getString(R.string.wp_infection_control_vaccination_banner_description_barcodes_not_available);
                showWarningBanner(vaccinationBanner, allBannerTitle, allDescription);
                break;
            case SomeUnavailableBanner:
                String someBannerTitle = getString(R.string.wp_infection_control_vaccination_partial_unsupported_banner_title);
                String someDescription = getString(R.string.wp_infection_control_vaccination_banner_description_barcodes_not_included);
                showWarningBanner(vaccinationBanner, someBannerTitle, someDescription);
                break;
        }

        if (!hasTestResult()) {
            testResultCard.setVisibility(View.GONE);
        }

        // update the banner based on the test result fetch status and availability
        switch (covidStatus.getTestResultBannerType()) {
            case OrgUnsupportedBanner:
                if (testResultOrg != null && testResultOrg.getOrganizationName() != null) {
                    String qrUnavailableText = getString(R.string.wp_infection_control_test_result_qr_unavailable_banner_text, testResultOrg.getOrganizationName());
                    showInfoBanner(testResultBanner, qrUnavailableText);
                }
                break;
        }
    }

    /**
     * A general purpose API that shows an info banner with the appropriate icon and message.
     *
     * @param banner     the banner to update
     * @param bannerText the banner text
     */
    @UiThread
    private void showInfoBanner(BannerCardView banner, String bannerText) {
        // The info icon drawable is loaded without a theme and passed to the banner together with
        // the message text.
        Drawable infoIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.info_button, null);
        banner.setMessage(bannerText, infoIcon);
        banner.applyInfoStyle();
        String accessibilityText = getString(R.string.wp_infection_control_information_banner_icon_accessibility_text);
        banner.setupIconAx(accessibilityText);
        IPETheme theme = getTheme();

        // Branded informational background and header text colours override the banner's info
        // style only when the organization supplies a theme.
        if (theme != null) {
            banner.setColors(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.INFORMATIONAL_BACKGROUND_COLOR),
                    theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }

        banner.setVisibility(View.VISIBLE);
    }

    @UiThread
    private void showWarningBanner(BannerCardView banner, String title, String description) {
        // Without a context the fragment is detached, so the banner is left unchanged rather than
        // resolving resources.
        if (getContext() != null) {
            OrganizationContext orgContext = patientContext;
            IPETheme theme = (orgContext != null && orgContext.getOrganization() != null) ? orgContext.getOrganization().getTheme() : null;

            InfectionControlHelper.setupWarningBanner(getContext(), banner, title, description, theme);
        }
    }

    /**
     * A click listener for the test result info icon. It responds by presenting an info popup for that particular org.
     */
    @UiThread
    private void onTestResultInfoClicked(View view) {
        InfectionControlHelper.showInfectionControlInfoPopup(getContext(), testResultOrg);
    }

    /**
     * Shows an error prompt when the QR codes cannot be fetched
     */
    @UiThread
    private void onError(WebServiceException e) {
        // The scroll view was hidden in onViewCreated and is never revealed on this path, so the
        // error view replaces the loading view as the only visible content.
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Given the byte data, display the images in the barcode image views
     */
    @UiThread
    private void onQrDataLoaded(final CovidBarcodeResponse response) {
        // The response can arrive after the fragment has been detached; returning here avoids
        // resolving strings and building views with no context.
        if (getContext() == null) {
            return;
        }
        populateBarcodes(response);
        // The external link comes from the barcode response, not the arguments, which is why it
        // can only be shown after loading.
        showExternalLink(response.getExternalLink());
    }

    /**
     * Get the current org's theme
     */
    private IPETheme getTheme() {
        OrganizationContext orgContext = patientContext;
        if (orgContext != null && orgContext.getOrganization() != null) {
            return orgContext.getOrganization().getTheme();
        }
        return null;
    }

    /**
     * @return true iff the patient has test result info tethered
     */
    private boolean hasTestResult() {
        // Requires both the test-result card type and a test-result organization; callers use this
        // to guard dereferencing testResultOrg.
        return availableHealthCards.contains(InfectionControlHelper.CovidItemType.TEST_RESULT) && testResultOrg != null;
    }

    /**
     * Sets up the background for the patient photo so that it presents nicely
     */
    @UiThread
    private void setupPhotoBackground() {
        // Everything here, including the patient name, runs only when the context has a proxy
        // person, whose colour drives the backdrop.
        if (patientContext != null && patientContext.getProxy() != null) {
            Person person = patientContext.getProxy();
            patientPhoto.setPerson(person, 76);

            // Create radial background
            GradientDrawable gDrawable = new GradientDrawable();
            gDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            int colorInt = person.getColor(getContext());
            // GradientDrawable spaces the seven stops evenly from centre to edge, at 0, 1/6 and so
            // on up to 1. The colour is therefore fully opaque out to half the radius, drops to
            // alpha 0x80 at 4/6, to 0x28 at 5/6, and is transparent at the edge.
            gDrawable.setColors(new int[]{
                    colorInt,
                    colorInt,
                    colorInt,
                    colorInt,
                    ColorUtils.setAlphaComponent(colorInt, 0x80),
                    ColorUtils.setAlphaComponent(colorInt, 0x28),
                    ColorUtils.setAlphaComponent(colorInt, 0x00)
            });

            // Since we need to set the radius of the radial background in pixels, but only have dp, convert the API call
            float radiusDimenDP = 54.0F;
            // setGradientRadius takes pixels, so the 54 dp radius is converted for the current
            // display before being applied.
            gDrawable.setGradientRadius(UiThemeUtils.dipToPx(getContext(), radiusDimenDP));
            gDrawable.setDither(true);
            photoContainer.setBackground(gDrawable);

            // The photo backdrop is already set by this point; only the name text and its colour
            // depend on the status being present.
            if (covidStatus == null) {
                return;
            }
            patientName.setText(covidStatus.getPatientName());
            patientName.setTextColor(person.getTextColor(getContext()));
        }
    }

    /**
     * @return true iff the patient has vaccination info tethered
     */
    private boolean hasVaccine() {
        // Requires both the vaccine card type and a vaccine organization; callers use this to
        // guard dereferencing vaccineOrg.
        return availableHealthCards.contains(InfectionControlHelper.CovidItemType.VACCINE) && vaccineOrg != null;
    }

    /**
     * Applies the theme to various components on the page
     */
    @UiThread
    protected void applyTheme() {
        IPETheme theme = getTheme();
        if (theme == null) {
            return;
        }
        // The same branded link colour goes to the link text and, as a colour filter, to its icon,
        // so both match.
        int color = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.LINK_COLOR);
        // The link is just a text, so we can apply the color accordingly
        vciLink.setTextColor(color);
        // The icon is a drawable. We need to use color filter
        vciLinkIcon.setColorFilter(color);

        // flip vciLinkIcon if we are using RTL
        if (LocaleUtils.isRightToLeft(getContext())) {
            // A negative horizontal scale mirrors the icon so it points the right way in
            // right-to-left layouts.
            vciLinkIcon.setScaleX(-1);
        }

        // The root background takes the organization's branded background colour, the same one the
        // enclosing bottom sheet uses.
        rootView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
    }

    /**
     * Reads the arguments passed in from the parent activity
     */
    public void readArguments() {
        // All five fields are read together, gated on the patient-context key; newInstance writes
        // every key, so a fragment made through it gets all of them.
        if (getArguments() != null && getArguments().containsKey(PF_PATIENT_CONTEXT)) {
            patientContext = getArguments().getParcelable(PF_PATIENT_CONTEXT);
            // The set is read back through a raw HashSet cast, so its element type is not checked
            // at runtime.
            availableHealthCards = (HashSet) getArguments().getSerializable(PF_AVAILABLE_HEALTH_CARDS);
            vaccineOrg = (PEOrganizationInfo) getArguments().getParcelable(PF_VACCINE_ORG);
            testResultOrg = (PEOrganizationInfo) getArguments().getParcelable(PF_TEST_RESULT_ORG);
            covidStatus = (CovidStatus) getArguments().getSerializable(PF_COVID_STATUS);
        }
    }

    /**
     * Updates the external icons next to the patient's vaccine status and test status
     */
    @UiThread
    public void updateExternalIcons() {
        // hasVaccine is evaluated first, so isExternal is only called once the vaccine
        // organization is known to be non-null.
        if (!hasVaccine() || vaccineOrg.isExternal()) {
            externalVaccIcon.setVisibility(View.VISIBLE);
            externalVaccIcon.setOnClickListener(this::onVaccineInfoClicked);
        } else {
            // hide the external icon if the vaccination org is not external
            externalVaccIcon.setVisibility(View.GONE);
        }

        // hasTestResult is evaluated first, so isExternal is only called once the test-result
        // organization is known to be non-null.
        if (!hasTestResult() || testResultOrg.isExternal()) {
            externalTestIcon.setVisibility(View.VISIBLE);
            externalTestIcon.setOnClickListener(this::onTestResultInfoClicked);
        } else {
            // hide the external icon if the test-result org is not external
            externalTestIcon.setVisibility(View.GONE);
        }
    }

    @UiThread
    protected void populateBarcodes(CovidBarcodeResponse response) {
        // Returning here leaves the loading view showing and the content hidden, because the
        // reveal steps come at the end of this method.
        IPETheme theme = getTheme();
        if (theme == null) {
            return;
        }
        // Prevent case where the fragment has been attached/detached and the view is therefore blank
        if (rootView == null) {
            return;
        }

        // fetch barcode infor from the response
        int numVaccinationSets = response.getVaccinationBarcodes().size();
        int numTestResultSets = response.getTestResultBarcodes().size();

        // clear previous barcode views
        vaccinationBarcodeContainer.removeAllViews();
        testResultBarcodeContainer.removeAllViews();

        // for each set of barcodes, display them under the vaccine / test result card
        int setCount = 1;
        // setCount numbers barcodes within one list, while label counts barcodes across both lists
        // for the plural intro text.
        int label = 0;
        for (byte[] barcodeByteArr : response.getVaccinationBarcodes()) {
            Bitmap vaccinationBarcode = CovidBarcodeResponse.decodeBarcode(barcodeByteArr);
            BarcodeView vaccBarcodeView = new BarcodeView(getContext());
            String setLabel = null;
            // For example, with three vaccination sets the labels are formatted from "1" and "3",
            // then "2" and "3", then "3" and "3".
            if (numVaccinationSets > 1) {
                setLabel = getString(R.string.wp_infection_control_qr_display_vaccination_set_number, String.valueOf(setCount), String.valueOf(numVaccinationSets));
            }
            vaccBarcodeView.setBarcode(vaccinationBarcode, setLabel);
            vaccBarcodeView.applyTheme(theme);
            String accessibilityLabel = getString(R.string.wp_infection_control_qr_display_vaccination_barcode_accessibility_label);
            vaccBarcodeView.setAccessibilityLabel(accessibilityLabel);
            vaccinationBarcodeContainer.addView(vaccBarcodeView);
            setCount++;
            label++;
        }

        // Numbering restarts at 1 for the test-result list, but label keeps counting from the
        // vaccination total.
        setCount = 1;
        for (byte[] barcodeByteArr : response.getTestResultBarcodes()) {
            Bitmap resultBarcode = CovidBarcodeResponse.decodeBarcode(barcodeByteArr);
            BarcodeView resultBarcodeView = new BarcodeView(getContext());
            String setLabel = null;
            if (numTestResultSets > 1) {
                setLabel = getString(R.string.wp_infection_control_qr_display_test_result_set_number, String.valueOf(setCount), String.valueOf(numTestResultSets));
            }
            resultBarcodeView.setBarcode(resultBarcode, setLabel);
            resultBarcodeView.applyTheme(theme);
            String accessibilityLabel = getString(R.string.wp_infection_control_qr_display_test_result_barcode_accessibility_label);
            resultBarcodeView.setAccessibilityLabel(accessibilityLabel);
            testResultBarcodeContainer.addView(resultBarcodeView);
            setCount++;
            label++;
        }

        int labelCount = label;
        // The combined count picks the plural form; for example, two vaccination barcodes and one
        // test-result barcode give a quantity of 3.
        introText.setText(getResources().getQuantityString(R.plurals.wp_infection_control_qr_display_intro_text_scan_code, labelCount));

        vaccinationBarcodeContainer.invalidate();
        testResultBarcodeContainer.invalidate();

        // The loading view is swapped for the scroll view only after every barcode view has been
        // added.
        loadingView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the barcode images and populates the view
     */
    @MainThread
    public void fetchBarcodes() {
        // construct request
        boolean vaccOrgExternal = hasVaccine() && vaccineOrg.isExternal();
        String vaccOrgID = hasVaccine() ? vaccineOrg.getOrganizationID() : null;
        boolean testResultOrgExternal = hasTestResult() && testResultOrg.isExternal();
        String testResultOrgID = hasTestResult() ? testResultOrg.getOrganizationID() : null;
        BaseWebServiceRequest request = (BaseWebServiceRequest) InfectionControlWebServiceFactory.getInstance().getCovidBarcode(patientContext, true, vaccOrgExternal, vaccOrgID, testResultOrgExternal, testResultOrgID);

        // A successful response goes to onQrDataLoaded and a failure goes to onError; each path
        // hides the loading view only if it gets as far as its view updates.
        request.setCompleteListener((WebServiceCallback<CovidBarcodeResponse>) response -> onQrDataLoaded(response));
        request.setErrorListener(e -> onError(e));

        // fire the request
        request.run();
    }

    @UiThread
    public void initialize() {
        // readArguments must run first because every later step reads the fields it sets.
        // fetchBarcodes runs last so the response handler finds the banners, icons and theme
        // already in place.
        readArguments();
        updateExternalIcons();
        setupPhotoBackground();
        bindStatusText();
        applyTheme();
        updateBanners();
        fetchBarcodes();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        View frag = inflater.inflate(R.layout.covid_barcode_display_fragment, container, false);
        rootView = frag;
        return frag;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be looked up before initialize runs, because each of its setup steps
        // writes to these fields.
        scrollView = rootView.findViewById(R.id.covid_qr_display_scrollview);
        photoContainer = rootView.findViewById(R.id.covid_qr_display_patient_photo_container);
        patientPhoto = rootView.findViewById(R.id.wp_covid_qr_display_patient_photo);
        patientName = rootView.findViewById(R.id.wp_covid_qr_display_patient_name);
        introText = rootView.findViewById(R.id.covid_qr_display_intro_text);
        vciContainer = rootView.findViewById(R.id.covid_qr_display_vci_container);
        vciLink = rootView.findViewById(R.id.covid_qr_display_vci_link);
        vciLinkIcon = rootView.findViewById(R.id.covid_qr_display_vci_link_icon);
        vaccinationStatusIcon = rootView.findViewById(R.id.covid_qr_display_vaccination_status_icon);
        vaccinationBanner = rootView.findViewById(R.id.covid_qr_display_vaccination_banner_card);
        vaccinationCard = rootView.findViewById(R.id.covid_qr_display_vaccination_card);
        vaccinationBarcodeContainer = rootView.findViewById(R.id.covid_qr_display_vaccination_barcode_container);
        vaccinationStatus = rootView.findViewById(R.id.covid_qr_display_vaccination_status);
        externalVaccIcon = rootView.findViewById(R.id.covid_qr_display_external_vacc_icon);
        testResultsStatusIcon = rootView.findViewById(R.id.covid_qr_display_test_results_status_icon);
        testResultBanner = rootView.findViewById(R.id.covid_qr_display_test_result_banner_card);
        testResultCard = rootView.findViewById(R.id.covid_qr_display_test_result_card);
        testResultBarcodeContainer = rootView.findViewById(R.id.covid_qr_display_test_result_barcode_container);
        testResultStatus = rootView.findViewById(R.id.covid_qr_display_test_result_status);
        externalTestIcon = rootView.findViewById(R.id.covid_qr_display_external_test_icon);
        errorView = rootView.findViewById(R.id.covid_qr_display_error);

        loadingView = rootView.findViewById(R.id.covid_qr_loadingview);
        // The loading view shows and the scroll view stays hidden until populateBarcodes reveals
        // the content or onError shows the error view.
        loadingView.setVisibility(View.VISIBLE);

        scrollView.setVisibility(View.GONE);

        initialize();

    }

    protected void bindStatusText() {
        // For banner types with partial generation, the skew count is used both to pick the plural
        // form and as the format argument; for example, a count of 2 gives the plural text filled
        // with 2.
        if (covidStatus.getVaccinationBannerType().isPartialGeneration()) {
            String statusText;
            int expectedUnamendedExpired = covidStatus.getVaccinationSkewCount();
            statusText = getResources().getQuantityString(R.plurals.wp_infection_control_qr_display_vaccination_skew_status, expectedUnamendedExpired, expectedUnamendedExpired);
            vaccinationStatus.setText(statusText);
        } else {
            // The default colour and icon are kept unless the vaccination state is Completed and
            // isUpToDate is true; only then does the status turn to the success colour with a
            // check icon.
            String statusText = VaccineStatusView.getStatusText(getContext(), covidStatus.getVaccinationState(),
                    covidStatus.getPrimaryVaccinationInfo(), covidStatus.getSecondaryVaccinationInfo(), true, covidStatus.isUpToDate());
            vaccinationStatus.setText(statusText);
            if (covidStatus.getVaccinationState() == CovidStatusState.Completed && covidStatus.isUpToDate()) {
                vaccinationStatus.setTextColor(InfectionControlHelper.SUCCESS_COLOR);
                vaccinationStatusIcon.setImageResource(R.drawable.circle_check_icon);
            }
        }
        // Bold is applied on both branches and keeps the current typeface family.
        vaccinationStatus.setTypeface(vaccinationStatus.getTypeface(), Typeface.BOLD);

        // Only the first test result is passed to the status text, and null is passed when the
        // list is empty.
        CovidTestResult result = covidStatus.getTestResults().isEmpty() ? null : covidStatus.getTestResults().get(0);
        String testResultStr = TestResultStatusView.getStatusText(getContext(), covidStatus.getTestResultDetection(), result);
        testResultStatus.setText(testResultStr);
        // A Detected result turns both the text and the icon to the alert colour; any other
        // detection value keeps the inflated colours.
        if (covidStatus.getTestResultDetection() == DetectionResult.Detected) {
            testResultStatus.setTextColor(InfectionControlHelper.ALERT_COLOR);
            testResultsStatusIcon.setColorFilter(InfectionControlHelper.ALERT_COLOR);
        }
        testResultStatus.setTypeface(testResultStatus.getTypeface(), Typeface.BOLD);
    }
}
