/*
 * Shows vaccine instructions in a WebView and moves the user on to the next step. Arguments are
 * read in onActivityCreated, then the toolbar is styled and the page is loaded, with a progress
 * indicator that is hidden when the page finishes or fails. The dose-3 flag picks both the page
 * URL and how the next-step fragment is configured. The presenter is created in the constructor
 * and asked to load in onCreate. The proceed button opens either ID verification or the first
 * drive-test step, depending on isEidFlow.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import com.brivitra.patientengagement.questionnaires.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.presenters.PSCovidVaccineInstructionsPresenter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class PSCovidVaccineInstructionsFragment extends ToolBarFragment {
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.submit_button)
    Button submitButton;

    @BindView(R.id.titleText)
    TextView titleText;

    /**
     * When true, onActivityCreated changes the title and proceedClicked opens ID verification.
     */
    private boolean isEidFlow;

    /**
     * Filled from the IS_DOSE3_ELIGIBLE argument in onActivityCreated, which runs before
     * setupWebView reads it and before proceed can be tapped.
     */
    private Boolean isDose3Eligible;

    PSCovidVaccineInstructionsPresenter presenter;

    public PSCovidVaccineInstructionsFragment() {
        new ArrayList<>();
        // Built with the fragment itself, so onCreate can call load before any view exists.
        presenter = new PSCovidVaccineInstructionsPresenter(this);
    }

    private void configureView() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }


    private void setupWebView() {

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebChromeClient(new WebChromeClient());


        // JavaScript, DOM storage, the database and the app cache are all enabled, so the page can
        // run scripts and keep data in the WebView.
        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(true);
        settings.setLoadWithOverviewMode(true);
        // The current language fills the URL's format specifier, so the page is requested in the
        // app's language.
        String lang = FlagshipApplication.currentLanguage;
        // Offline, the settings are applied but no page is loaded and no web client is installed,
        // so the view stays empty.
        if (!getMainActivity().isNetworkAvailable()) return;
        getMainActivity().showProgress();
        String url = ServiceEndpoints.instructionUrl;
        // Dose-3 eligible users get the dose-3 page and everyone else the standard one; both URLs
        // must hold a format specifier for the language.
        if (isDose3Eligible) {
            url = ServiceEndpoints.dose3InstructionUrl;
        }
        webView.loadUrl(String.format(url, lang));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d("onPageFinished");
                // Together with onReceivedError, hides the progress indicator shown before
                // loadUrl.
                getMainActivity().hideProgress();
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.d("onPageStarted");
                // Halts the load if the network has dropped by the time the page starts.
                if (!getMainActivity().isNetworkAvailable())
                    webView.stopLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.d("onReceivedError");
                getMainActivity().hideProgress();
                if (!getMainActivity().isNetworkAvailable())
                    webView.stopLoading();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("shouldOverrideUrlLoading");

                // Returning false lets the WebView itself load links followed inside the page.
                return false;
            }
        });
    }


    /**
     * Builds the fragment through arguments, so the health card value and the dose-3 flag survive
     * re-creation.
     */
    public static PSCovidVaccineInstructionsFragment newInstance(String param1, Boolean isDose3Eligible) {
        PSCovidVaccineInstructionsFragment fragment = new PSCovidVaccineInstructionsFragment();
        Bundle args = new Bundle();
        args.putString("HEALTHCARD_PARAM", param1);
        args.putBoolean("IS_DOSE3_ELIGIBLE", isDose3Eligible);

        fragment.setArguments(args);
        return fragment;
    }


    @OnClick
    void proceedClicked() {
        if (isEidFlow) {
            DashboardNavigator.getInstance(getActivity()).showFragment(PSCovidVaccineEIDVerificationFragment.newInstance("", ""));
        } else {
            // Opens drive-test step one at step 1 with its boolean flag true; the dose-3 flag then
            // chooses setUseVisitTypeId over setUseVisitTypesId.
            PSCovidDriveTestStepOneFragment fragment = PSCovidDriveTestStepOneFragment.newInstance(1, true);
            if(isDose3Eligible){
                fragment.setUseVisitTypeId(true);
            }else {
                fragment.setUseVisitTypesId(true);
            }
            DashboardNavigator.getInstance(getActivity()).showFragment(fragment);

        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            getArguments().getString("HEALTHCARD_PARAM");
            isDose3Eligible= getArguments().getBoolean("IS_DOSE3_ELIGIBLE");

        }
        // The toolbar is styled and the page loaded only after the arguments above have set
        // isDose3Eligible.
        configureView();
        setupWebView();

        // The title changes only in the ID flow; otherwise the layout's own title text stays.
        if (isEidFlow) {
            titleText.setText(R.string.ps_covid_vaccine_details);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // load runs here, before the view is bound and the arguments are read in
        // onActivityCreated.
        presenter.load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vaccine_instructions, container, false);
        return view;
    }
}
