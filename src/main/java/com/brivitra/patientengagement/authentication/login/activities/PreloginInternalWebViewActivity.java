/*
 * Shows a single web page inside the app before login and decides, link by link, what may load in
 * it. createIntent packs the start URL and an allow-list of hosts into the launch intent. onCreate
 * configures the WebView, attaches the chrome and view clients, and loads that URL. Each
 * navigation then passes through handleUrlOverride. There, http(s) links on allowed hosts stay in
 * the view, and other http(s) links prompt to open the browser. Non-web schemes are handed to
 * another app, except two custom deeplinks, which end the activity with a result.
 */
package com.brivitra.patientengagement.authentication.login.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.utilities.UriIntentFactory;
import com.brivitra.patientengagement.core.utilities.WebUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class PreloginInternalWebViewActivity extends AppCompatActivity {

    private static final String URL_KEY = "URL_KEY";
    private static final String ALLOWED_HOSTS_KEY = "ALLOWED_HOSTS_KEY";
    /**
     * Extras set to true on the result intent when one of the two recognised deeplinks closes this
     * activity, so the caller can tell which one was tapped.
     */
    public static String passcodeKeyExtra = "START_PASSCODE_KEY";
    public static String biometricKeyExtra = "START_BIOMETRIC_KEY";

    private WebView webView;
    private View loadingView;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_login_prelogin_webview_activity);
        webView = findViewById(R.id.wp_webview);
        loadingView = findViewById(R.id.wp_loading_view);

        // The bar colour is set here, and the bar is also kept in a field so that the chrome
        // client can later put the page icon on it.
        actionBar = getSupportActionBar();        
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.wp_DefaultLoginBarTint)));
        getWindow().setStatusBarColor(getResources().getColor(R.color.wp_DefaultLoginStatusBarTint));

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Allows HTTP within HTTPS websites to load within the web view
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each page come from the network rather than from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A client is attached only when the factory returns one, so an override that returns null
        // leaves the WebView's default client in place.
        WebChromeClient chromeClient = createChromeClient();
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        }

        WebViewClient viewClient = createWebViewClient();
        if (viewClient != null) {
            webView.setWebViewClient(viewClient);
        }

        String url = getUrlFromIntent();
        // With no usable URL there is nothing to show, so the activity closes at once. Otherwise
        // the loading view stays visible until onPageFinished hides it.
        if (StringUtils.isBlankText(url)) {
            finish();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }

    }

    /**
     * Returns null when there is no intent or no URL extra; onCreate treats that the same as a
     * blank string.
     */
    private String getUrlFromIntent() {
        if (getIntent() == null) {
            return null;
        }

        if (!getIntent().hasExtra(URL_KEY)) {
            return null;
        }

        return getIntent().getStringExtra(URL_KEY);
    }

    private void showGenericError() {
        // Used when a page title looks like an HTTP error; the toast is shown and the activity
        // closes.
        ToastUtils.makeToast(this, R.string.wp_generic_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and leaves the activity only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public static Intent createIntent(Context context, String url, String[] additionalAllowedHosts) {
        Intent intent = new Intent(context, PreloginInternalWebViewActivity.class);
        intent.putExtra(URL_KEY, url);

        String[] hosts = null;
        if (additionalAllowedHosts == null) {
            hosts = new String[] { url };
        } else {
            hosts = new String[additionalAllowedHosts.length + 1];
            for (int i = 0; i < additionalAllowedHosts.length; i++) {
                hosts[i] = additionalAllowedHosts[i];
            }
            hosts[hosts.length-1] = url;
        }
        intent.putExtra(ALLOWED_HOSTS_KEY, hosts);

        return intent;
    }

    /**
     * Offers to open the store listing for the named package; the negative button has no listener
     * and simply dismisses.
     */
    private void showMissingAppDialog(final String packagename) {
        DialogUtil.AlertDialogFragment dialog = DialogUtil.newAlertDialog(this, null, getResources().getString(R.string.wp_login_generic_missingapplicationtitle_noname), getResources().getString(R.string.wp_login_generic_missingapplication_noname), false);
        dialog.setNegativeButton(getResources().getString(R.string.wp_login_generic_missingapplication_no), null);
        dialog.setPositiveButton(getResources().getString(R.string.wp_login_generic_missingapplication_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packagename));
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(marketIntent);
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Never returns null: a missing intent, missing extra or null array each give an empty array.
     */
    private String[] getAllowedHosts() {
        if (getIntent() == null) {
            return new String[0];
        }

        if (!getIntent().hasExtra(ALLOWED_HOSTS_KEY)) {
            return new String[0];
        }

        String[] allowedHosts =  getIntent().getStringArrayExtra(ALLOWED_HOSTS_KEY);
        if (allowedHosts == null) {
            return new String[0];
        }

        return allowedHosts;
    }

    /**
     * A path ending in ".txt", in any letter case, is rejected before the host check is made. The
     * caller then offers the browser instead.
     */
    protected boolean isAllowedUrl(String url) {
        ArrayList<String> allowedHosts = new ArrayList<>(Arrays.asList(getAllowedHosts()));
        String path = Uri.parse(url).getPath();
        if(path != null && path.toLowerCase().endsWith(".txt")) return false;
        return WebUtil.isHostAllowed(url, allowedHosts);
    }

    protected WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                finish();
            }

            // Pass the page's icon on to the action bar
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                if (actionBar != null) {
                    actionBar.setIcon(new BitmapDrawable(getResources(), icon));
                }
            }

            // Before API 23 the title is checked for an HTTP error. The regex matches a 3-digit
            // number starting with 4 or 5 that has no digit on either side, so "404 Not Found"
            // matches but "Error 5000" does not. A matching title closes the activity instead of
            // becoming the screen title.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // check for a 400 or 500 error code.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.matches("(^|.*\\D)[45]\\d\\d(\\D.*|$)") || title.equalsIgnoreCase("Service Unavailable")) {
                        showGenericError();
                        return;
                    }
                }
                PreloginInternalWebViewActivity.this.setTitle(title);

            }
        };
    }

    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
            }



            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                // Enter hides the soft keyboard and moves focus to the WebView, so the keyboard
                // does not stay open after a form field is submitted.
                if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if(inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    webView.requestFocus(View.FOCUS_DOWN);
                }
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the URL itself; stopLoading also
                // halts whatever load was under way.
                if (PreloginInternalWebViewActivity.this.handleUrlOverride(view, url)) {
                    view.stopLoading();
                    return true;
                }

                return false;
            }


        };
    }

    /**
     * Returns true whenever the URL was handled here and must not load in the view. That covers
     * every non-http(s) scheme, including a null scheme, and every http(s) URL that isAllowedUrl
     * rejects. Allowed http(s) URLs return false and load normally.
     */
    protected boolean handleUrlOverride(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String scheme = uri.getScheme();
            // Only load http(s) URLs inside of the web view
            if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
                // Handling deeplinks
                if (scheme != null && scheme.equals("epicmychart")) {
                    Intent i = new Intent();
                    // Only these two exact URLs, ignoring case, add an extra. Any other URL with
                    // this scheme still returns RESULT_OK, but with no extra set.
                    if (url.equalsIgnoreCase("epicmychart://biologin")) {
                        i.putExtra(biometricKeyExtra, true);
                    } else if (url.equalsIgnoreCase("epicmychart://passcode")) {
                        i.putExtra(passcodeKeyExtra, true);
                    }
                    setResult(RESULT_OK, i);
                    finish();
                    return true;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                try {
                    startActivity(intent);
                } catch(Exception e) {
                    // The missing-app dialog is offered only when the intent names a package;
                    // otherwise a failed launch is silently ignored.
                    String packagename = intent.getPackage();

                    if(!StringUtils.isBlankText(packagename))
                        showMissingAppDialog(packagename);
                }
                return true;
            } else if (!isAllowedUrl(url)) {
                showGoToBrowserDialog(url);
                return true;
            }
        }
        return false;
    }

    private void showGoToBrowserDialog(final String url) {
        // The full URL is put into the message so the user sees where the browser will go. The
        // browser is opened only on the positive button.
        DialogUtil.AlertDialogFragment dialog = DialogUtil.newAlertDialog(this, null, null, getResources().getString(R.string.wp_login_web_gotobrowser, url), false);
        dialog.setNegativeButton(getResources().getString(R.string.wp_login_web_no), null);
        dialog.setPositiveButton(getResources().getString(R.string.wp_login_web_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = UriIntentFactory.createViewIntent(url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PreloginInternalWebViewActivity.this.startActivity(intent);
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }
}
