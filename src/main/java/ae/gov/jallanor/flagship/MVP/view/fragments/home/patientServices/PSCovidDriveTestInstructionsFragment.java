/*
 * Shows a toolbar and a web page of instructions, then moves on when the user taps proceed. The
 * boolean passed to newInstance as param2 picks the toolbar title, the page template and the next
 * screen: true leads to PSCovidDriveTestStepOneFragment, and false leads to
 * PSCovidTestTypeFragment. Both page templates are filled with the current app language. The
 * WebViewClient drives the activity's progress indicator and error dialog while the page loads.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.presenters.DriveTestInstructionsPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PSCovidDriveTestInstructionsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PSCovidDriveTestInstructionsFragment extends ToolBarFragment {

    DriveTestInstructionsPresenter presenter;

    @BindView(2131297384)
    LinearLayout itemsLayout;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.titleText)
    TextView titleText;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments in onActivityCreated and unboxed in setupTitle, proceedClicked and
     * loadWebContent, so the fragment must be created through newInstance.
     */
    private Boolean showStepOne;

    public PSCovidDriveTestInstructionsFragment() {
        new ArrayList<>();
        presenter = new DriveTestInstructionsPresenter(this);
    }

    private void setupTitle() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        if (showStepOne) {
            titleText.setText(R.string.DriveTestTitle);
        } else {
            titleText.setText(R.string.Additional_information);
        }
    }

    /**
     * Hides the native scroll view so that only the web page shows, then starts loading it.
     */
    private void showWebView() {
        scrollView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        loadWebContent();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PSCovidDriveTestInstructionsFragment.
     */
    public static PSCovidDriveTestInstructionsFragment newInstance(String param1, Boolean param2) {
        // param2 must be non-null, since putBoolean takes a primitive and unboxing a null Boolean
        // throws.
        PSCovidDriveTestInstructionsFragment fragment = new PSCovidDriveTestInstructionsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            showStepOne = getArguments().getBoolean(ARG_PARAM2);
        }
        // The flag must be set before setupTitle and showWebView, which both branch on it.
        setupTitle();
        showWebView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ps_covid_drive_test_instructions, container, false);
    }

    @OnClick(R.id.submit_button)
    void proceedClicked() {
        // The step-one fragment receives the value 1 and showStepOne, which is always true in this
        // branch; the other path opens the test-type fragment with two empty strings.
        if (showStepOne) {
            DashboardNavigator.getInstance(getBaseActivity()).
                    showFragment(PSCovidDriveTestStepOneFragment.newInstance(1, showStepOne));
        } else {
            DashboardNavigator.getInstance(getBaseActivity()).
                    showFragment(PSCovidTestTypeFragment.newInstance("",""));
        }

    }

    void loadWebContent() {
        // The transparent background lets the layout behind the page show through. JavaScript, DOM
        // storage, database and app cache are turned on for the page's scripts.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setLoadWithOverviewMode(true);

        // Resizing the window when the keyboard opens keeps input fields in the web page visible
        // above the soft keyboard.
        getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Each endpoint is a format template that takes the language as its only argument, so the
        // page is requested in the app's current language.
        String locale = FlagshipApplication.currentLanguage;

        if (showStepOne) {
            webView.loadUrl(String.format(ServiceEndpoints.fluInstructionUrl, locale));
        } else {
            webView.loadUrl(String.format(ServiceEndpoints.screeningInstructionsUrl, locale));
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("shouldOverrideUrlLoading");
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.debug("onReceivedError");
                // Failures of sub-resources such as images are ignored. Only a main-frame failure
                // hides progress and, when the network is up, shows the generic error; when
                // offline, loading is simply stopped.
                if (!request.isForMainFrame()) return;
                getMainActivity().hideProgress();
                if (!getMainActivity().isNetworkAvailable()) {
                    webView.stopLoading();
                } else {
                    getMainActivity().showErrorDialog(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.debug("onPageStarted");
                // When offline, loading is stopped and no progress is shown; otherwise progress
                // shows until onPageFinished hides it.
                if (!getMainActivity().isNetworkAvailable()) {
                    webView.stopLoading();
                } else {
                    getMainActivity().showProgress();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug("onPageFinished");
                getMainActivity().hideProgress();
            }

        });
    }
}
