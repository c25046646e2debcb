/*
 * Shows the terms and conditions from an HTML asset in a WebView and records acceptance.
 * Submitting sets IS_ACCEPT_TERMS_CONDITION_KEY, which SplashActivity checks to skip this screen
 * on later launches, then opens MainActivity and finishes this screen.
 */
package ae.gov.jallanor.flagship.MVP.view.activities;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class TermsAndConditionsActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @OnClick(R.id.btnSubmit)
    void nextSubmit() {
        CacheManager.getInstance(this).setValue(CacheManager.IS_ACCEPT_TERMS_CONDITION_KEY, true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions_main);
        ButterKnife.bind(this);
        // The asset file name comes from a string resource, so each language can point to its own
        // file.
        final String fileName = getString(R.string.terms_and_conditions_filename);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.loadUrl("file:///android_asset/" + fileName);
    }
}
