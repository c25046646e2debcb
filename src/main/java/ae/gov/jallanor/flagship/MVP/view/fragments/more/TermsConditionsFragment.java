/*
 * Shows terms in a web view, with an optional agree button that runs a completion step the caller
 * supplies. The factories store the bottom-layout flag, title, content and remote flag in the
 * arguments. onActivityCreated uses the flag to show or hide the agree button and sets the title
 * and toolbar. It then loads the content from the app's assets or, when remote, as a
 * JavaScript-enabled page with a progress dialog and network checks. A tap on agree calls the
 * listener passed to onEvent, so onEvent must be called before the button can be pressed.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.more;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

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

public class TermsConditionsFragment extends ToolBarFragment {

    private static final String TITLE_PARAM = "TITLE_PARAM";
    private static final String CONTENT_HTML_PARAM = "CONTENT_HTML_PARAM";
    private static final String SHOW_BOTTOM_LAYOUT_PARAM = "SHOW_BOTTOM_LAYOUT_PARAM";
    private static final String IS_REMOTE_URL_PARAM = "IS_REMOTE_URL_PARAM";

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.titleText)
    TextView titleText;

    @BindView(R.id.btnSubmit)
    Button agreeButton;

    private String title;
    private String contentHtml;
    private boolean isRemoteUrl;
    /**
     * Set by onEvent and called by agree.
     */
    private DashboardNavigator.CompletionListener completionListener;

    private void setupToolbar() {

        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

    }

    /**
     * The local-asset variant: same as newInstanceWithRemoteFlag with isRemoteUrl false, so
     * contentHtml is treated as a name inside the assets folder.
     */
    public static TermsConditionsFragment newInstance(boolean showBottomLayout, String title, String contentHtml) {

        return newInstanceWithRemoteFlag(showBottomLayout, title, contentHtml, false);
    }

    /**
     * Each key written here must match the key read in onActivityCreated.
     */
    public static TermsConditionsFragment newInstanceWithRemoteFlag(boolean showBottomLayout, String title,
                                                                    String contentHtml, boolean isRemoteUrl) {
        TermsConditionsFragment fragment = new TermsConditionsFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_BOTTOM_LAYOUT_PARAM, showBottomLayout);
        args.putString(TITLE_PARAM, title);
        args.putString(CONTENT_HTML_PARAM, contentHtml);
        args.putBoolean(IS_REMOTE_URL_PARAM, isRemoteUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public TermsConditionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            // The bottom-layout flag decides the agree button: true shows it, false sets it to
            // GONE so it takes no space. Without arguments, the button keeps the visibility the
            // layout gave it.
            agreeButton.setVisibility(getArguments().getBoolean(SHOW_BOTTOM_LAYOUT_PARAM) ? View.VISIBLE : View.GONE);
            title = getArguments().getString(TITLE_PARAM);
            contentHtml = getArguments().getString(CONTENT_HTML_PARAM);
            isRemoteUrl = getArguments().getBoolean(IS_REMOTE_URL_PARAM);
        }

        if (title != null) {
            titleText.setText(title);
        }

        setupToolbar();


        if (!isRemoteUrl) {

            String urlDefault = getString(R.string.terms_default_file);
            // A null or empty contentHtml falls back to the terms_default_file string.
            String url = contentHtml != null && !contentHtml.isEmpty() ? contentHtml : urlDefault;


            webView.loadUrl("file:///android_asset/" + url);
            webView.setBackgroundColor(Color.TRANSPARENT);

        } else {

            webView.setBackgroundColor(Color.TRANSPARENT);

            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            webView.setWebChromeClient(new WebChromeClient());
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            settings.setAppCacheEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setSaveFormData(true);
            settings.setLoadWithOverviewMode(true);
            // With no network, the method returns before the progress dialog, the load and the
            // WebViewClient.
            if (!getMainActivity().checkNetworkOrAlert())
                return;
            getMainActivity().showProgressDialog();
            // In the remote case, contentHtml is loaded as a full URL, with no prefix and no
            // default.
            webView.loadUrl(contentHtml);




            // Installed right after loadUrl on the same thread, so the callbacks of that load
            // reach this client.
            webView.setWebViewClient(new WebViewClient() {


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Logger.d("onPageFinished");
                    getMainActivity().dismissProgressDialog();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Logger.d("onPageStarted");

                    // Rechecks connectivity at every page start, including later navigations, and
                    // stops the load if the check fails.
                    if (!getMainActivity().checkNetworkOrAlert()) {
                        webView.stopLoading();
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Logger.d("onReceivedError");
                    // Closes the progress dialog shown before loadUrl on every reported error, and
                    // then rechecks the network.
                    getMainActivity().dismissProgressDialog();

                    if (!getMainActivity().checkNetworkOrAlert()) {

                        webView.stopLoading();
                    }

                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    Logger.d("shouldOverrideUrlLoading");
                    // Returning false keeps every navigation inside this web view.
                    return false;
                }


            });

        }

    }
    /** The step the agree button of the bottom layout runs. */
    public void onEvent(DashboardNavigator.CompletionListener completionListener) {
        // A later call replaces the earlier listener.
        this.completionListener = completionListener;
    }

    @OnClick(R.id.btnSubmit)
    void agree() {
        // Needs the listener set through onEvent. It runs once for each tap the debounced click
        // handler passes on.
        completionListener.onComplete();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_terms_conditions, container, false);
    }


}
