/*
 * Opens the URL passed in the URL_PARAMS extra inside a JavaScript-enabled web view, with a close
 * control that finishes the activity.
 */
package ae.gov.jallanor.flagship.MVP.view.activities;

import ae.gov.jallanor.flagship.R;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class WebViewActivity extends BaseActivity {


    /**
     * Key of the string extra that holds the page URL to load.
     */
    public static String EXTRA_URL_PARAMS = "URL_PARAMS";
    @BindView(R.id.webView)
    WebView webView;

    @OnClick
    void closeClicked() {

        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        // If the intent has no extras, getExtras() returns null; the resulting exception is caught
        // and printed, and the web view stays empty.
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            String url = this.getIntent().getExtras().getString(EXTRA_URL_PARAMS);
            webView.loadUrl(url);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
