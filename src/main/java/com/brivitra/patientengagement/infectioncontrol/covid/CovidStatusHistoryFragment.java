/*
 * Shows a patient's COVID test results and past screenings from a CovidStatus handed over in the
 * fragment arguments. newInstance packs the patient context and status into the arguments, and
 * onCreate unpacks them. onViewCreated then finds the views, reads the LABS security point,
 * applies the theme, and either fills or hides each of the two sections. Every row it adds gets a
 * click listener that opens a deep link for the patient's proxy through the LinkComponentAPI
 * looked up from ComponentRegistry. hasLabsPermission is shared state, so it must be set before
 * applyTheme and populateTestResults read it.
 */
package com.brivitra.patientengagement.infectioncontrol.covid;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.CovidScreening;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.CovidTestResult;
import com.brivitra.patientengagement.infectioncontrol.models.DetectionResult;
import com.brivitra.patientengagement.infectioncontrol.views.PastScreeningStatusView;
import com.brivitra.patientengagement.infectioncontrol.views.TestResultStatusView;

import java.util.HashMap;
import java.util.List;

public class CovidStatusHistoryFragment extends Fragment {
    // Extras
    private static final String KEY_PATIENT_CONTEXT = ".infectioncontrol.CovidStatusHistoryFragment.KEY_PATIENT_CONTEXT";
    private static final String KEY_COVID_STATUS = ".infectioncontrol.CovidStatusHistoryFragment.KEY_COVID_STATUS";

    // Extras
    private PatientContext patientContext;
    /**
     * Both extras stay null unless the arguments carry the patient context key, and onViewCreated
     * needs both of them set.
     */
    private CovidStatus covidStatus;

    // View
    private LinearLayout resultsContainer;
    private TextView resultsHeader;
    private LinearLayout resultsList;
    /**
     * Holds the results footer. When the user has labs permission it also shows a tinted "view
     * all" text, and only then is it clickable.
     */
    private TextView fullListLink;
    private LinearLayout screeningsContainer;
    private TextView screeningsHeader;
    private LinearLayout screeningsList;

    // Computed variables
    private boolean hasLabsPermission;

    /**
     * Creates an instance of {@link CovidStatusHistoryFragment}
     * @param patientContext The patient context of the current user.
     * @param covidStatus The status to display.
     */
    public static CovidStatusHistoryFragment newInstance(PatientContext patientContext, CovidStatus covidStatus) {
        CovidStatusHistoryFragment fragment = new CovidStatusHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        // CovidStatus goes in as a Serializable and the patient context as a Parcelable, and
        // onCreate reads each back with the matching getter.
        args.putSerializable(KEY_COVID_STATUS, covidStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the patient context key is checked, so the status is trusted to be present whenever
        // that key is.
        if (getArguments() != null && getArguments().containsKey(KEY_PATIENT_CONTEXT)) {
            patientContext = getArguments().getParcelable(KEY_PATIENT_CONTEXT);
            covidStatus = ((CovidStatus)getArguments().getSerializable(KEY_COVID_STATUS));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.covid_status_history_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups must come first, because applyTheme and both populate methods write to
        // these fields.
        resultsContainer = view.findViewById(R.id.wp_covid_status_hx_results);
        resultsHeader = view.findViewById(R.id.wp_covid_status_hx_results_header);
        resultsList = view.findViewById(R.id.wp_covid_status_hx_results_list);
        fullListLink = view.findViewById(R.id.wp_covid_status_hx_results_full_list_link);
        screeningsContainer = view.findViewById(R.id.wp_covid_status_hx_screenings);
        screeningsHeader = view.findViewById(R.id.wp_covid_status_hx_screenings_header);
        screeningsList = view.findViewById(R.id.wp_covid_status_hx_screenings_list);
        TextView screeningsNotice = view.findViewById(R.id.wp_covid_status_hx_screenings_notice);

        // The LABS security point gates two things: the tinted "view all" text in applyTheme and
        // the footer click listener in populateTestResults.
        hasLabsPermission = patientContext.getProxy().hasSecurityPoint("LABS");

        applyTheme();

        // Test results
        if (covidStatus.hasTestResults()) {
            // A status can report results and still add no rows here, if none of them is Detected
            // or NotDetected. In that case the section stays visible with only its header and
            // footer.
            populateTestResults(covidStatus.getTestResults());
        } else {
            // No test results, hide the view.
            resultsContainer.setVisibility(View.GONE);
        }

        // Screening history
        if (covidStatus.getScreenings() != null && !covidStatus.getScreenings().isEmpty()) {
            // A null or empty screening list hides the whole screenings section.
            populateScreenings(covidStatus.getScreenings());
        } else {
            // No screenings, hide the view.
            screeningsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The footer text is set only inside the theme branch. With no theme from SessionStore, the
     * headers keep their layout colors and the footer keeps its layout text.
     */
    private void applyTheme() {
        IPETheme theme = SessionStore.getTheme();

        if (theme != null) {
            // Background
            if (getView() != null) {
                getView().setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            }

            // One tint color is used for both headers and for the "view all" span.
            int tintColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);

            // Test results
            resultsHeader.setTextColor(tintColor);
            // Builds the footer as the notice, then a space, then the view-all string. For
            // example, with permission the footer reads notice + " " + view-all, and only the
            // view-all part takes the tint.
            SpannableStringBuilder resultsFooterWithLinks = new SpannableStringBuilder();
            resultsFooterWithLinks.append(getString(R.string.wp_infection_control_covid_hx_results_notice));
            if (hasLabsPermission) {
                resultsFooterWithLinks.append(" ");
                SpannableString str = new SpannableString(getString(R.string.wp_infection_control_covid_hx_results_view_all));
                str.setSpan(new ForegroundColorSpan(tintColor), 0, str.length(), 0);
                resultsFooterWithLinks.append(str);
            }
            fullListLink.setText(resultsFooterWithLinks);

            // Screenings
            screeningsHeader.setTextColor(tintColor);
        }
    }

    /**
     * Returns before the registry lookup when the list is empty. The linkAPI found here may be
     * null, and it is captured by every row listener, so taps then do nothing.
     */
    private void populateTestResults(List<CovidTestResult> testResults) {
        if (testResults.isEmpty()) {
            return;
        }

        LinkComponentAPI linkAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);

        for (CovidTestResult testResult : testResults) {
            // Only detected and not detected results are shown
            if (testResult.getDetectionResult() != DetectionResult.Detected && testResult.getDetectionResult() != DetectionResult.NotDetected) {
                continue;
            }

            TestResultStatusView resultView = new TestResultStatusView(getContext());
            resultView.setTestResult(testResult);
            // A result without its own organization falls back to the organization of the overall
            // status.
            PEOrganizationInfo org = testResult.getOrganization() != null ? testResult.getOrganization() : covidStatus.getOrganization();
            resultView.setOrg(org);
            // Each listener captures this iteration's result and org, so a tap opens the matching
            // order.
            resultView.setOnClickListener((view) -> openTestResult(linkAPI, testResult, org, view));

            resultsList.addView(resultView);
        }

        if (hasLabsPermission) {
            // This listener is set even when the loop added no rows.
            fullListLink.setOnClickListener((view) -> openTestResults(linkAPI, view));
        }
    }

    /**
     * Builds a "testresults/detail" link with the order id and isOrderIdEncrypted set to "0". The
     * org id is passed only for an external organization and is null otherwise, so org must not be
     * null here.
     */
    private void openTestResult(LinkComponentAPI linkAPI, CovidTestResult testResult, PEOrganizationInfo org, View view) {
        if (linkAPI != null) {
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put("orderid", testResult.getOrderId());
            extraParams.put("isOrderIdEncrypted", "0");
            String url = linkAPI.buildLinkUrl("testresults/detail", extraParams);
            String orgId = org.isExternal() ? org.getOrganizationID() : null;
            linkAPI.openLink(getContext(), patientContext.getProxy(), url, orgId);
        }
    }

    /**
     * Opens the full results list with no extra parameters and no organization id.
     */
    private void openTestResults(LinkComponentAPI linkAPI, View view) {
        if (linkAPI != null) {
            String url = linkAPI.buildLinkUrl("clinical/testresults", null);
            linkAPI.openLink(getContext(), patientContext.getProxy(), url, null);
        }
    }

    private void populateScreenings(List<CovidScreening> screenings) {
        if (screenings.isEmpty()) {
            return;
        }

        LinkComponentAPI linkAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);

        for (CovidScreening screening : screenings) {
            // getScreeningStatus must not return null, since switching on a null enum throws a
            // NullPointerException. Only the five screened statuses get a row, and every other
            // status is skipped.
            switch (screening.getScreeningStatus()) {
                case ScreenedLowRisk:
                case ScreenedMediumRisk:
                case ScreenedHighRisk:
                case ScreenedPositiveTest:
                case ScreenedNoScore:
                    PastScreeningStatusView screeningView = new PastScreeningStatusView(getContext());
                    screeningView.setPastScreening(screening);
                    screeningView.setOnClickListener((view) -> openScreening(linkAPI, screening, view));
                    screeningsList.addView(screeningView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the screening's own URL unchanged, with no organization id. A blank URL makes a tap do
     * nothing.
     */
    private void openScreening(LinkComponentAPI linkAPI, CovidScreening screening, View view) {
        if (linkAPI != null && !StringUtils.isBlankText(screening.getScreeningUrl())) {
            linkAPI.openLink(getContext(), patientContext.getProxy(), screening.getScreeningUrl(), null);
        }
    }
}
