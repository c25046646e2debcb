/*
 * Runs a SAML sign-in inside a WebView for one organization and watches every navigation for the
 * server's mobile login page, its error pages and its bye.asp page. createIntent stores the
 * organization in a static field, and onCreate then sets up the WebView and loads the SAML URL,
 * first restoring stored cookies unless the requested IdP already has a session. A login page
 * carrying both username and token caches cookies through SamlSessionManager, sends the result as
 * a local broadcast and finishes. Error pages, and bye.asp on a domain where a login was tried,
 * show a dialog whose OK button finishes the activity. Static helpers let callers classify a
 * LoginMethod URL as SAML login or logout and decide whether an IdP redirect is needed.
 */
package com.brivitra.patientengagement.authentication.login.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.models.methods.LoginMethod;
import com.brivitra.patientengagement.authentication.login.utilities.SamlError;
import com.brivitra.patientengagement.authentication.login.utilities.SamlSessionManager;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SAMLLoginActivity extends AppCompatActivity {
    public static String SAML_LOGIN_ACTION = "SAML_LOGIN_REQUEST";
    public static String ORG_ID_EXTRA = "OrgId";
    public static String USERNAME_EXTRA = "Username";
    public static String TOKEN_EXTRA = "Token";
    /**
     * Static and set only by createIntent, so createIntent must run before the activity starts;
     * getIdpName, getOrgId and the cookie calls read it without a null check.
     */
    private static IPEOrganization organization;
    private WebView webView;
    private View loadingView;
    private final List<String> trackedUrls = new ArrayList<>(1);
    private final WebViewClient webViewClient = new WebViewClient(){

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the spinner that loadSamlUrl shows before the first load.
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String urlString){
            // Matching uses the lowercased copy, while query values such as token and username are
            // read from the original string so their case is kept.
            String lowerUrl = urlString.toLowerCase(Locale.US);
            Uri samlUri = Uri.parse(lowerUrl);
            // A URL without a scheme is left to the WebView to handle.
            if(samlUri == null || samlUri.getScheme() == null){
                return false;
            }

            String domain = samlUri.getScheme() + "://" + samlUri.getHost();

            // The bye.asp page only counts as a logout for a domain that loadSamlUrl marked as
            // having tried a login; the mark is removed so the popup shows once for each attempt.
            if (SamlSessionManager.domainDidTryLogin(domain)
                    && lowerUrl.contains("/bye.asp")) {
                    SamlSessionManager.removeDomainTriedLogin(domain);
                    String idpName = SamlSessionManager.getIdpNameForSAMLSession();
                    if(StringUtils.isBlankText(idpName)){
                        // With no IdP name stored for the session, the organization's tenant id is
                        // named in the message instead.
                        idpName = getIdpName();
                    }
                    showErrorDialog(getResources().getString(R.string.wp_saml_logout_popup_message, idpName));
                    // Clearing the session IdP makes later isSessionIdpUrl calls return false
                    // until a new samlLoggedIn value is stored.
                    SamlSessionManager.setIdpNameForSAMLSession(null);
                return true;
            } else if(lowerUrl.contains("/authentication/saml/showmobileloginpage")){
                UrlQuerySanitizer urlQueryParser = new UrlQuerySanitizer();
                urlQueryParser.setAllowUnregisteredParamaters(true);
                urlQueryParser.parseUrl(urlString);

                String token = urlQueryParser.getValue("token");
                String username = urlQueryParser.getValue("username");
                // The login counts as a success only when both values are non-blank; otherwise
                // false is returned and the page loads as usual.
                boolean success = !StringUtils.isBlankText(username) && !StringUtils.isBlankText(token);
                if (success) {
                    // The base URL is everything before the marker path, including any path
                    // prefix, and it is taken from the lowercased string.
                    String baseUrl = lowerUrl.substring(0, lowerUrl.indexOf("/authentication/saml/showmobileloginpage"));
                    SamlSessionManager.cacheSamlCookies(SAMLLoginActivity.this,
                            trackedUrls,
                            samlUri.getScheme() + "://" + samlUri.getHost(), baseUrl, organization);
                    returnLoginResult(username, token);
                }

                // Tracked pages are reported and cleared whether or not the login succeeded.
                for(String url : trackedUrls){
                    ComponentRegistry.getInstance()
                            .getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class)
                            .notifyReference(url, true);
                }

                trackedUrls.clear();
                return success;
            } else {
                // The result is empty unless the URL is a default.asp page or a
                // showmobileerrorpage URL with a query string.
                String errorMessage = getErrorMessage(urlString, lowerUrl);

                if (!StringUtils.isBlankText(errorMessage)) {
                    // Uri.getQueryParameter matches the key exactly, so only a parameter named
                    // samlLoggedIn in this exact case is found.
                    String samlLoggedIn = Uri.parse(urlString).getQueryParameter("samlLoggedIn");
                    if (!StringUtils.isBlankText(samlLoggedIn)) {
                        // A non-empty message means getErrorParamName matched one of the two
                        // markers, so at least one indexOf finds a position and substring gets a
                        // valid end.
                        int errorPageIndex = lowerUrl.indexOf("/authentication/saml/showmobileerrorpage");
                        if (errorPageIndex < 0) {
                            errorPageIndex = lowerUrl.indexOf("/default.asp");
                        }
                        String baseUrl = lowerUrl.substring(0, errorPageIndex);
                        SamlSessionManager.cacheSamlCookies(SAMLLoginActivity.this,
                                trackedUrls,
                                samlUri.getScheme() + "://" + samlUri.getHost(), baseUrl, organization);
                    }
                    // The WebView is rewound and the session IdP updated before the dialog
                    // appears.
                    goBackAfterSamlLogin(webView, samlLoggedIn);
                    showErrorDialog(errorMessage);

                    return true;
                }

                // Every other page loads normally and is remembered so its cookies and reference
                // can be handled when the flow ends.
                trackedUrls.add(samlUri.getScheme() + "://" + samlUri.getHost() + samlUri.getPath());
                return false;
            }
        }
    };

    private String getIdpName() {
        return organization.getTenantId();
    }

    private String getOrgId() {
        return organization.getIdentifier();
    }

    /**
     * The organization is stored in a static field rather than in the intent, so it is shared by
     * every instance, and the last call wins.
     */
    public static Intent createIntent(Context context, String samlUrl, IPEOrganization browsedOrg, int statusBarColor) {
        Intent intent = new Intent(context, SAMLLoginActivity.class);
        intent.putExtra("SAMLURL_KEY", samlUrl);
        intent.putExtra("STATUS_BAR_KEY", statusBarColor);
        organization = browsedOrg;
        return intent;
    }

    /**
     * The key matches in any case; if several keys differ only in case, the value of the last one
     * found is returned.
     */
    private static String getSamlUrlParam(Uri uri) {
        String samlUrl = null;
        for (String key : uri.getQueryParameterNames()) {
            if (key.equalsIgnoreCase("samlurl")) {
                samlUrl = uri.getQueryParameter(key);
            }
        }
        return samlUrl;
    }


    /**
     * Only a URL whose host is exactly saml, in any case, counts as a SAML navigation.
     */
    private static boolean isSamlHost(Uri uri) {
        if (uri == null) {
            return false;
        }

        String host = uri.getHost();
        if (StringUtils.isBlankText(host)) {
            return false;
        }

        host = host.toLowerCase();
        return host.equalsIgnoreCase("saml");
    }

    /**
     * True only when the samlurl value is non-blank and contains the SAML login path.
     */
    private static boolean isSamlLoginUrl(String url) {
        Uri uri = Uri.parse(url);
        if (isSamlHost(uri)) {
            String samlUrl = getSamlUrlParam(uri);
            if (StringUtils.isBlankText(samlUrl)) {
                return false;
            }

            return samlUrl.toLowerCase().contains("/authentication/saml/login");
        }
        return false;
    }

    /**
     * True for a samlurl value that contains any one of the three logout paths.
     */
    private static boolean isSamlLogoutUrl(String url) {
        Uri uri = Uri.parse(url);
        if (isSamlHost(uri)) {
            String samlUrl = getSamlUrlParam(uri);
            if (StringUtils.isBlankText(samlUrl)) {
                return false;
            }

            samlUrl = samlUrl.toLowerCase();
            return samlUrl.contains("/authentication/saml/logout")
                    || samlUrl.contains("/home/logout")
                    || samlUrl.contains("/logout.ashx");
        }
        return false;
    }

    public static boolean isSamlNavigation(LoginMethod loginMethod) {
        return isSamlLoginUrl(loginMethod.getUrl()) || isSamlLogoutUrl(loginMethod.getUrl());
    }

    /**
     * True only when a session IdP is stored and the URL has an idp parameter, with the key in any
     * case, whose value equals it ignoring case.
     */
    private static boolean isSessionIdpUrl(String url) {
        String idpNameForSAMLSession = SamlSessionManager.getIdpNameForSAMLSession();
        if (!StringUtils.isBlankText(idpNameForSAMLSession)) {
            Uri uri = Uri.parse(url);
            for (String key : uri.getQueryParameterNames()) {
                if ("idp".equalsIgnoreCase(key)) {
                    String idpName = uri.getQueryParameter(key);
                    if (idpNameForSAMLSession.equalsIgnoreCase(idpName)) {
                        // we have an active session that matches the requested idp
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A redirect is needed for a login to an IdP that already has a session, or for a logout from
     * an IdP other than the session's. The inner samlurl value is checked here, not the outer URL,
     * and it is non-blank whenever the login or logout check passed.
     */
    public static boolean isIdpRedirectNeeded(LoginMethod loginMethod) {
        if(isSamlLoginUrl(loginMethod.getUrl())){
            if(isSessionIdpUrl(getSamlUrlParam(Uri.parse(loginMethod.getUrl())))){
                return true;
            }
        }
        if(isSamlLogoutUrl(loginMethod.getUrl())){
            if(!isSessionIdpUrl(getSamlUrlParam(Uri.parse(loginMethod.getUrl())))){
                return true;
            }
        }
        return false;
    }

    private void goBackAfterSamlLogin(WebView webView, final String samlLoggedIn) {
        // Reports and clears the tracked pages, as the success branch does.
        for(String url : trackedUrls){
            ComponentRegistry.getInstance()
                    .getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class)
                    .notifyReference(url, true);
        }

        trackedUrls.clear();
        // The offset is minus the current index, so the WebView returns to the first history
        // entry; for example, at index 3 it moves back 3 entries to entry 0.
        webView.goBackOrForward(-webView.copyBackForwardList().getCurrentIndex());

        //Prioritize the samlLoggedIn from return url from server over IdpName in organization object
        if (!StringUtils.isBlankText(samlLoggedIn)) {
            SamlSessionManager.setIdpNameForSAMLSession(samlLoggedIn);
        }
    }

    private void returnLoginResult(String username, String token){
        // The broadcast carries the organization id, username and token; the activity finishes
        // right after sending it.
        Intent intentWithResult = new Intent(SAML_LOGIN_ACTION);
        intentWithResult.putExtra(ORG_ID_EXTRA, getOrgId());
        intentWithResult.putExtra(USERNAME_EXTRA, username);
        intentWithResult.putExtra(TOKEN_EXTRA, token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentWithResult);
        this.finish();
    }

    private void restoreSamlCookies(){
        //clear all cookies, we will then use stored where needed
        CookieManager.getInstance().removeAllCookies(null);
        // Flush persists the cleared state before the stored cookies for this organization are
        // added.
        CookieManager.getInstance().flush();
        Set<String> cookies = SamlSessionManager.getStoredCookiesForSAML(this, getOrgId());
        if (cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // The cookies belong to the server the SAML login page is on.
            Uri samlUri = Uri.parse(getIntent().getStringExtra("SAMLURL_KEY"));
            String baseUrl = samlUri.getScheme() + "://" + samlUri.getHost();
            for(String cookie : cookies){
                cookieManager.setCookie(baseUrl, cookie);
            }
            cookieManager.flush();
        }
    }

    private void loadSamlUrl(){
        String samlUrl = getIntent().getStringExtra("SAMLURL_KEY");
        // When the requested IdP already has a session, the existing WebView cookies are kept and
        // no login attempt is recorded, so a later bye.asp on that domain does not trigger the
        // logout popup.
        if(!isSessionIdpUrl(samlUrl)){
            // no active session for this idp: restore stored cookies and remember the login attempt for this domain
            Uri uri = Uri.parse(samlUrl);
            restoreSamlCookies();
            SamlSessionManager.addDomainTriedLogin(uri.getScheme() + "://" + uri.getHost());
        }
        // Shown here and hidden in onPageFinished.
        loadingView.setVisibility(View.VISIBLE);
        webView.loadUrl(samlUrl);
    }

    private boolean needsSoftwareLayer() {
        // The software layer is used only when device, product and model all match and the device
        // runs API level 21.
        return "flo".equals(Build.DEVICE)
                && "razor".equals(Build.PRODUCT)
                && "Nexus 7".equals(Build.MODEL)
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
    }

    private void configureWebView(){
        if (needsSoftwareLayer()) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // no caching for login
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebChromeClient(new WebChromeClient());

        //prevent web links from opening in new app
        webView.setWebViewClient(webViewClient);
        // Loading happens last, so the WebViewClient is already in place for the first navigation.
        loadSamlUrl();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_saml_login_activity);
        webView = (WebView) findViewById(R.id.wp_webview);
        loadingView = findViewById(R.id.wp_loading_view);

        // Without the extra, the default tint is used; with it, the default only applies if the
        // extra is not an int.
        if(getIntent() != null && getIntent().hasExtra("STATUS_BAR_KEY")){
            int statusBarColor = getIntent().getIntExtra("STATUS_BAR_KEY", getResources().getColor(R.color.wp_DefaultLoginStatusBarTint));
            getWindow().setStatusBarColor(statusBarColor);
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.wp_DefaultLoginStatusBarTint));
        }
        configureWebView();
    }

    private void showErrorDialog(String message){
        // Hiding the WebView leaves only the dialog visible, and its OK button finishes the
        // activity.
        webView.setVisibility(View.GONE);
        DialogUtil.AlertDialogFragment errorDialogFragment = DialogUtil.newAlertDialog(getBaseContext(), null, null, message, Boolean.FALSE);
        errorDialogFragment.setOkButton(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SAMLLoginActivity.this.finish();
            }
        });
        errorDialogFragment.show(getSupportFragmentManager(), null);
    }

    private String getErrorParamName(String lowerUrl) {
        String paramName = null;
        // default.asp is checked first, so a URL containing both markers reads msg.
        if (lowerUrl.contains("/default.asp")) {
            paramName = "msg";
        } else if (lowerUrl.contains("/authentication/saml/showmobileerrorpage?")) {
            paramName = "message";
        }

        return paramName;
    }

    private String getErrorMessage(String urlString, String lowerUrl) {
        String paramName = getErrorParamName(lowerUrl);
        String errorMessage = "";
        if (!StringUtils.isBlankText(paramName)) {
            // The message parameter is registered with the space-legal sanitizer so spaces in the
            // text are kept; other names, such as status, are still accepted because unregistered
            // parameters are allowed.
            UrlQuerySanitizer urlQueryParser = new UrlQuerySanitizer();
            urlQueryParser.setAllowUnregisteredParamaters(true);
            urlQueryParser.registerParameter(paramName, UrlQuerySanitizer.getSpaceLegal());
            urlQueryParser.parseUrl(urlString);
            String statusString = urlQueryParser.getValue("status");
            if (!StringUtils.isBlankText(statusString)) {
                SamlError error;

                try {
                    // valueOf needs the exact constant name, and any status that does not match
                    // falls back to UNKNOWN_ERROR.
                    error = SamlError.valueOf(statusString);
                } catch (Exception throwable) {
                    error = SamlError.UNKNOWN_ERROR;
                }
                String samlLoggedIn = Uri.parse(urlString).getQueryParameter("samlLoggedIn");
                errorMessage = error.getErrorMessageWithCode(this, samlLoggedIn);

            } else {
                // Without a status, the raw message parameter is shown, which can be null if it is
                // absent.
                errorMessage = urlQueryParser.getValue(paramName);
            }
        }

        return errorMessage;
    }

}
