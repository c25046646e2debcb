/*
 * Shows the create-MRN web page in a WebView, at a URL built by formatting ServiceEndpoints.mrnUrl
 * with the current app language. onActivityCreated binds views, sets a toolbar whose back action
 * leaves the screen, and enables JavaScript and storage in the WebView. It also switches the
 * window to adjust-resize before loading the page. A WebViewClient links the page lifecycle to the
 * main activity's loading indicator and network check, and onDestroy puts the window back to
 * adjust-pan.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PSCreateMrnFragment extends ToolBarFragment {
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.title_text)
    TextView titleText;
    /**
     * The back action navigates away and then detaches the client, so later page callbacks no
     * longer show or hide loading on the main activity.
     */
    private void setupToolbar(){
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(R.string.create_mrn);
        setActionListener(new ToolbarActionListener() {
            @Override
            public void onLeftAction() {
                DashboardNavigator.getInstance(getActivity()).handleBack();
                webView.setWebViewClient(null);
            }

            @Override
            public void onRightAction() {

            }
        });
    }

    public static PSCreateMrnFragment newInstance(String param1, String param2) {
        PSCreateMrnFragment fragment = new PSCreateMrnFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind( this,getView());
        setupToolbar();
        if( getArguments()!=null) {
            getArguments().getString("param1");

        }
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
        // Adjust-resize shrinks the window while the keyboard is open, keeping fields in the page
        // reachable. onDestroy switches back to pan.
        getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The current language is placed into the format slot of mrnUrl.
        String url = String.format(ServiceEndpoints.mrnUrl ,FlagshipApplication.currentLanguage);
        webView.loadUrl(url);
        // loadUrl returns before the page starts, and its callbacks arrive later on this same
        // thread, so a client set right after it still sees the first page.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                com.orhanobut.logger.Logger.d("onPageFinished");
                getMainActivity().hideLoading();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                com.orhanobut.logger.Logger.d("onPageStarted");
                if(!getMainActivity().isNetworkAvailable()) {
                    webView.stopLoading();
                } else {
                    getMainActivity().showLoading();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                com.orhanobut.logger.Logger.d("shouldOverrideUrlLoading");
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload also runs for failed sub-resources, not only the main page; only
                // a main page failure hides loading.
                super.onReceivedError(view, request, error);
                com.orhanobut.logger.Logger.d("onReceivedError");
                if (!request.isForMainFrame()) {
                    return;
                }
                getMainActivity().hideLoading();
                // Offline, the load is just stopped with no message; online, the generic error
                // message is shown.
                if(!getMainActivity().isNetworkAvailable()) {
                    webView.stopLoading();
                } else {
                    getMainActivity().showErrorMessage(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_ps_create_mrn,
                container, false);
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }catch (Exception ignored){

        }
    }
}
