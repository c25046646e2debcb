package epic.mychart.android.library.prelogin;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.authentication.login.utilities.SamlError;
import com.brivitra.patientengagement.authentication.login.utilities.SamlSessionManager;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.CookieUtil;
import epic.mychart.android.library.utilities.ImageCropUtil;
import epic.mychart.android.library.utilities.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A WebViewClient for the WebViews in the login pager.
 */
class LoginWebViewClient extends WebViewClient {
    private final LoginActivity activity;
    private final LoginViewHandler.LoginItemHolder viewHolder;
    private final WebServer server;
    private final int position;
    /**
     * Filled from the server configuration. When it is empty, link handling falls back to matching
     * the host of currentUri.
     */
    private final ArrayList<String> allowedHosts = new ArrayList<>(1);
    /**
     * Pages visited during a SAML flow, stored as scheme, host and path. Their cookies are cleared
     * when the flow ends.
     */
    private final List<String> pendingCookieUrls = new ArrayList<>(1);

    private boolean samlInProgress; // SAML login is in progress
    private boolean clearHistoryOnFinish;
    /**
     * Always stored lowercased. It is set by the first page start and is replaced afterwards only
     * by a forced update.
     */
    private Uri currentUri;

    LoginWebViewClient(LoginActivity activity, LoginViewHandler.LoginItemHolder viewHolder, WebServer server, int position) {
        this.viewHolder = viewHolder;
        this.activity = activity;
        this.server = server;
        this.position = position;

        Collection<? extends String> allowedHostsCollection = server.getAllowedHosts();
        if (allowedHostsCollection != null && allowedHostsCollection.size() > 0) {
            this.allowedHosts.addAll(allowedHostsCollection);
        }

        this.samlInProgress = false;
    }

    /**
     * Adds the organization id and the branded launch scheme as query parameters. Both values are
     * URI-encoded first.
     */
    private String buildLaunchUrl(String url) {
        String orgId = Uri.encode(server.getOrganizationId());
        String scheme = Uri.encode(activity.getResources().getString(R.string.Branding_Launch_Scheme));
        String urlAndOrgId = WebUtil.appendQueryParam(url, "orgid", orgId);
        return WebUtil.appendQueryParam(urlAndOrgId, "scheme", scheme);
    }

    /**
     * Checks if the provided URL has a SAML error message in it, and if so, grabs that error message and
     * returns a string that can be displayed to the user.
     * @param url Url to check for error messages
     * @param urlLower Url, in lower case, to check for error messages
     * @return The error message included in the given URL, or empty string
     */
    private String getSamlError(String url, String urlLower) {
        // Determine the error parameter name for the URL
        String errorParamName = getErrorParamName(urlLower);

        // Stays empty when the URL has no known error parameter or carries no message.
        String errorMessage = "";
        // Only URLs with a known error parameter can carry an error
        if (!StringUtils.isBlankText(errorParamName)) {

            // Load up some query parameter-parsing classes
            UrlQuerySanitizer query = new UrlQuerySanitizer();
            query.setAllowUnregisteredParamaters(true);
            query.registerParameter(errorParamName, UrlQuerySanitizer.getSpaceLegal());
            query.parseUrl(url);
            // "status" is not registered. It can only be read because unregistered parameters are
            // allowed above.
            String statusStr = query.getValue("status");

            // If there was a status code included, interpret it as an error message and
            // attempt to convert it into a presentable, localized version
            if (!StringUtils.isBlankText(statusStr)) {
                SamlError status;
                try {
                    // The status text must match a SamlError constant name exactly, as valueOf is
                    // case-sensitive. Any other text maps to UNKNOWN_ERROR, which is why the
                    // original-case URL is parsed rather than the lowercased one.
                    status = SamlError.valueOf(statusStr);
                }
                catch (Exception e) {
                    // If there was an error parsing out the code, just use a generic error
                    status = SamlError.UNKNOWN_ERROR;
                }
                Uri inputUri = Uri.parse(url);
                String idpName = inputUri.getQueryParameter("samlLoggedIn");

                errorMessage = status.getErrorMessageWithCode(activity, idpName);
            }
            // If an actual message was included, just grab the parameter's contents
            else {
                errorMessage = query.getValue(errorParamName);
            }
        }

        return errorMessage;
    }

    /**
     * Clears all cookies and restores the session cookies persisted for this organization.
     */
    private void restoreSessionCookies() {
        // All cookies are wiped before the restore, so the SAML login starts with only this
        // organization's persisted cookies.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        Set<String> persistedCookies = PreferenceUtil.getStringSet(
                server.getOrganizationId() + "PERSISTEDCOOKIESKEY");
        if (persistedCookies != null && persistedCookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String cookieUrl = server.getSamlCookieDomain();
            for (String cookie : persistedCookies) {
                cookieManager.setCookie(cookieUrl, cookie);
            }
            cookieManager.flush();
        }
    }

    /**
     * Sets the current URI.
     * @param uri the new target URI
     * @param force if true, set the current URI regardless of current state
     */
    private void setCurrentUri(Uri uri, boolean force) {
        // Without force, only the first URI ever set is kept.
        if (force || currentUri == null) {
            currentUri = uri;
        }
    }

    /**
     * Finalizes the state of a SAML login.
     * @param view the web view
     * @param inputName the IdP name
     */
    private void finishSamlLogin(WebView view, String inputName) {
        //clear cookies from memory
        for (String url : pendingCookieUrls) {
            CookieUtil.clearCookies(url, true);
        }
        pendingCookieUrls.clear();
        samlInProgress = false;

        // Go back to the first entry in the history.
        view.goBackOrForward(-view.copyBackForwardList().getCurrentIndex());

        // If an IdP name was given, load the login page with that name added to the query
        if (!StringUtils.isBlankText(inputName)) {
            String urlWithQueryParamAdded = WebUtil.appendQueryParam(server.getLoginUrl(activity), "samlloggedin", inputName);

            view.loadUrl(urlWithQueryParamAdded);
            SamlSessionManager.setIdpNameForSAMLSession(inputName);
        }

        activity.onSamlPageVisible(view, false);
    }

    /**
     * Updates the current URI for this client.
     * @param url the new target URL
     * @param force if true, set the current URL regardless of current state
     */
    private void updateCurrentUri(String url, boolean force) {
        if (force || currentUri == null) {
            // Lowercased with Locale.US, so comparisons with other Locale.US-lowercased URLs do
            // not depend on the device locale.
            Uri uri = Uri.parse(url.toLowerCase(Locale.US));
            setCurrentUri(uri, true);
        }
    }

    /**
     * Handles a history navigation event to a given URL.
     * @param url the URL to process
     * @param view the WebView, or null
     * @return true if the current page should be cleared, false otherwise
     */
    private boolean handleHistoryUrl(String url, WebView view) {
        // Callers pass lowercased URLs, matching the lowercased currentUri. When the view can go
        // back, or is null, currentUri is kept unless unset, and the result is true only when this
        // URL equals it. With no back history, this URL becomes currentUri and the result is true.
        Uri uri = Uri.parse(url);

        if (view == null || view.canGoBack()) {
            setCurrentUri(uri, false);
            return currentUri.equals(uri);
        } else {
            setCurrentUri(uri, true);
            return true;
        }
    }

    /**
     * Get the error parameter name, given a lowercase URL.
     * @param urlLower URL (in lowercase) to parse the error parameter out of
     * @return The error parameter name, or null if no match was found
     */
    private String getErrorParamName(String urlLower) {
        // The first match wins, so default.asp is tested before the SAML error page.
        if (urlLower.contains("/default.asp")) {
            return "msg";
        } else if (urlLower.contains("/authentication/saml/showmobileerrorpage?")) {
            return "message";
        } else {
            return null;
        }
    }

    private void showLoadFailedDialog(final WebView view, String requestedUrl) {
        final LoginViewHandler.LoginItemHolder holder = viewHolder;
        // Only the page being shown gets a dialog. For any other page, the web view is hidden and
        // its login form shown instead.
        if (activity.getCurrentPagePosition() != position) {
            view.setVisibility(View.INVISIBLE);
            holder.loginContainer.setVisibility(View.VISIBLE);
            return;
        }
        // The tag is the same for every page, so at most one load-failed dialog is added at a
        // time.
        DialogFragment fragment = (DialogFragment) this.activity.getSupportFragmentManager().findFragmentByTag("loadFailedErrorAlertFragmentTag");
        if (fragment != null) {
            return;
        }

        final DialogUtil.AlertDialogFragment dialog = DialogUtil.newAlertDialog(
                activity, server.getTheme(), "", activity.getString(R.string.wp_extensibility_login_page_loadfailed, server.getDisplayName()), false);
        dialog.setNeutralButton(activity.getString(R.string.wp_extensibility_login_page_loadfailed_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
                holder.loginWebView.loadUrl(server.getLoginUrl(activity));
            }
        });

        Uri requestedUri = Uri.parse(requestedUrl);
        // SSO applies only when usesSSO is exactly "1". In that case the go-to-login button is
        // left out.
        boolean usesSSO = "1".equals(requestedUri.getQueryParameter("usesSSO"));

        if (!usesSSO) {
            dialog.setPositiveButton(activity.getString(R.string.wp_extensibility_login_page_loadfailed_gotoLogin), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                    view.setVisibility(View.INVISIBLE);
                    holder.loginContainer.setVisibility(View.VISIBLE);
                }
            });
        }

        // The switch-organization button is offered only in unbranded apps, or in submitted apps
        // running in phonebook mode.
        if (!MyChartManager.isBrandedApp() || (MyChartManager.isEpicSubmittedApp() && WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK)) {
            dialog.setNegativeButton(activity.getString(R.string.wp_switch_organizations_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                    activity.openPreferredProviders();
                }
            });
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "loadFailedErrorAlertFragmentTag");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Checks whether the given URL represents a logout page.
     * @param url String representation of the URL to check
     * @return boolean indicating whether or not the given URL points to a logout page
     */
    private static boolean isLogoutUrl(String url) {
        // Uses the default locale. Callers in this class already pass Locale.US-lowercased URLs.
        String urlLower = url.toLowerCase();
        return urlLower.contains("/authentication/saml/logout")
            || urlLower.contains("/home/logout")
            || urlLower.contains("/logout.ashx");
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // A reset means the page is back at its starting URL. The history is cleared and the page
        // is reported as not being a SAML page.
        boolean reset = handleHistoryUrl(url.toLowerCase(Locale.US), view);

        if (reset) {
            view.clearHistory();
        }

        activity.onSamlPageVisible(view, !reset);
    }

    public void setClearHistoryOnFinish(boolean clearHistoryOnFinish) {
        this.clearHistoryOnFinish = clearHistoryOnFinish;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // clear the webview spinner after the page is finished loading.
        viewHolder.urlLoadingBar.setVisibility(View.GONE);
        boolean reset = handleHistoryUrl(url.toLowerCase(Locale.US), view);
        activity.onSamlPageVisible(view, !reset);

        // The clear-history flag is one-shot. History is also cleared whenever the login URL
        // finishes loading, compared case-sensitively.
        if (clearHistoryOnFinish || url.equals(server.getLoginUrl(activity))) {
            clearHistoryOnFinish = false;
            view.clearHistory();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Show the spinner before page starts loading
        super.onPageStarted(view, url, favicon);
        // Only the first started page sets currentUri. Later starts leave it unchanged.
        updateCurrentUri(url, false);
        viewHolder.urlLoadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (!request.isForMainFrame()) return;
        String url = request.getUrl().toString();
        showLoadFailedDialog(view, url);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP errors show the dialog only when the request URL equals the server URL. Errors for
        // other requests are ignored.
        if (request.getUrl().equals(server.getServerUrl())) {
            String url = request.getUrl().toString();
            showLoadFailedDialog(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Matching is done on the lowercased URL. The original url is kept wherever query values
        // must keep their case: token, username, error text and the external launch.
        String inputUrlLower = url.toLowerCase(Locale.US);
        Uri inputUri = Uri.parse(inputUrlLower);

        if (inputUri == null) {
            return false;
        }

        String scheme = inputUri.getScheme();
        if (scheme == null) {
            return false;
        }

        // Get the 'authority' component of the URI. Typically when other apps specify a link, the host name and other
        // authority components are not included. If that is the case, then the request is likely mailto, tel, sms, etc.
        String authority = inputUri.getAuthority();
        boolean isWebRequest = scheme.equals("http") || scheme.equals("https");
        // Without an authority, only mailto, tel and sms are handed to another app. Every other
        // such URL loads in the WebView.
        if (authority == null) {
            //mailto, tel or sms are used to open apps. If not one of these,
            //proceed with webview
            if (scheme.equals("mailto") || scheme.equals("tel") || scheme.equals("sms")) {
                Intent intent = ImageCropUtil.createViewIntent(inputUri, null);
                AppModeUtil.launchIntent(activity, intent, "UNKNOWN", false, 0, CustomFeature.WPFeatureType.UNKNOWN);
                return true;
            } else {
                return false;
            }
        } else {
            boolean remembered = false;

            // An epicmychart URL with any other authority falls through to the non-web branch
            // below, which launches it as an intent.
            if (scheme.equals("epicmychart")) {
                // Animate the web view out and the login view in.
                if (authority.equals("openlogin")) {
                    Animation animation = AnimationUtils.loadAnimation(viewHolder.loginWebView.getContext(), R.anim.wp_pseudo_opening_activity);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            viewHolder.loginWebView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    viewHolder.loginWebView.startAnimation(animation);
                    Animation animation2 = AnimationUtils.loadAnimation(viewHolder.loginWebView.getContext(), R.anim.wp_pseudo_opened_activity);
                    animation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            viewHolder.loginContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            viewHolder.loginWebView.setTag(LoginViewHandler.WebViewAnimationState.DONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // The login container animation starts halfway through the web view animation.
                    // For example, a 400 ms exit gives a 200 ms start offset.
                    animation2.setStartOffset(animation.getDuration() / 2);
                    // The tag tracks the swap. It is set to DONE only when the login container
                    // animation ends.
                    viewHolder.loginWebView.setTag(LoginViewHandler.WebViewAnimationState.BECOMING_INVISIBLE);
                    viewHolder.loginContainer.setAnimation(animation2);
                    activity.onSamlPageVisible(view, true);
                    return true;
                } else if (authority.equals("biologin")) {
                    viewHolder.getHandler().promptBiometricLogin(viewHolder, server);
                    return true;
                } else if (authority.equals("googleplay")) {
                    List<String> path = inputUri.getPathSegments();
                    int len = path.size();
                    String packageVal = len > 0 ? path.get(len - 1) : "";
                    String requestCallback = len > 1 ? path.get(len - 2) : "";

                    Intent intent = AppModeUtil.createPlayStoreIntent(activity, packageVal, "");

                    AppModeUtil.launchIntent(activity, intent, requestCallback, false, -1, CustomFeature.WPFeatureType.APP);
                    return true;
                }
            } else if (inputUrlLower.contains("launchsamlexternal=true")) {
                url = buildLaunchUrl(url);
                WebUtil.openInExternalBrowser(activity, url);
                SamlSessionManager.cacheExternalLogoutUrl(inputUrlLower);
                return true;
            } else if (inputUrlLower.contains("/authentication/saml/login")) {
                // Cookies are restored before returning false, so the WebView loads the SAML login
                // with them in place.
                restoreSessionCookies();
                samlInProgress = true;
                SamlSessionManager.addDomainTriedLogin(inputUri.getScheme() + "://" + inputUri.getHost());
                return false;
            } else if (isLogoutUrl(inputUrlLower)) {
                samlInProgress = false;
                SamlSessionManager.logoutOfSamlSession(activity, null, false);
                return false;
            } else if (SamlSessionManager.domainDidTryLogin(inputUri.getScheme() + "://" + inputUri.getHost()) && inputUrlLower.contains("/bye.asp")) {
                SamlSessionManager.removeDomainTriedLogin(inputUri.getScheme() + "://" + inputUri.getHost());
                activity.showAlert(activity.getString(R.string.wp_generic_logout_popup_message), "", false);
                view.loadUrl(server.getLoginUrl(activity));
                return true;
            }
            // Check for a signal to complete the login process
            else if (inputUrlLower.contains("/authentication/saml/showmobileloginpage")) {
                // Parse important query parameters out of the URL
                UrlQuerySanitizer query = new UrlQuerySanitizer();
                // The username is registered with a permissive sanitizer to keep its characters.
                // The token is read as an unregistered parameter.
                query.registerParameter("username", UrlQuerySanitizer.getAllButNulLegal());
                query.setAllowUnregisteredParamaters(true);
                query.parseUrl(url);

                // Grab the relevant values to log the user in with, or in case of failure, have the user try again
                String token = query.getValue("token");
                String username = query.getValue("username");

                // Both values are required. Otherwise this returns false and the WebView loads the
                // page itself, but the pending cookies are cleared either way.
                if (!StringUtils.isBlankText(username) && !StringUtils.isBlankText(token)) {
                    activity.loginWithCredentials(server, username, token, false);
                    SamlSessionManager.cacheSamlCookies(activity, pendingCookieUrls,
                            inputUri.getScheme() + "://" + inputUri.getHost(),
                            inputUrlLower.substring(0, inputUrlLower.indexOf("/authentication/saml/showmobileloginpage")),
                            server);
                    finishSamlLogin(view, "");
                    remembered = true;
                }
                // Clear the cookies collected during the SAML flow
                for (String cookieUrl : pendingCookieUrls) {
                    CookieUtil.clearCookies(cookieUrl, true);
                }
                pendingCookieUrls.clear();
                return remembered;
            } else if (samlInProgress) {
                // Check for an SAML error message
                String errorMessage = getSamlError(url, inputUrlLower);
                if (!StringUtils.isBlankText(errorMessage)) {
                    // Parse the identity provider name in the parameters that the mobile SAML login flow passes along
                    String inputName = Uri.parse(url).getQueryParameter("samlLoggedIn");

                    // Cookies are cached only when the error URL names an identity provider.
                    if (!StringUtils.isBlankText(inputName)) {
                        int errorPageIndex = inputUrlLower.indexOf("/authentication/saml/showmobileerrorpage");
                        if (errorPageIndex < 0) {
                            errorPageIndex = inputUrlLower.indexOf("/default.asp");
                        }
                        SamlSessionManager.cacheSamlCookies(activity, pendingCookieUrls, inputUri.getScheme() + "://" + inputUri.getHost(), inputUrlLower.substring(0, errorPageIndex), server);
                    }
                    activity.showAlert(errorMessage, "", false);
                    finishSamlLogin(view, inputName);
                    return true;
                } else if (!isWebRequest) {
                    Intent intent = ImageCropUtil.createViewIntent(inputUri, null);
                    AppModeUtil.launchIntent(activity, intent, "UNKNOWN", false, 0, CustomFeature.WPFeatureType.UNKNOWN);
                    return true;
                } else {
                    // Web pages within the SAML flow are remembered without their query, so their
                    // cookies can be cleared when the flow ends.
                    pendingCookieUrls.add(inputUri.getScheme() + "://" + inputUri.getHost() + inputUri.getPath());
                    return false;
                }
            }

            if (!isWebRequest) {
                Intent intent = ImageCropUtil.createViewIntent(inputUri, null);
                AppModeUtil.launchIntent(activity, intent, "UNKNOWN", false, 0, CustomFeature.WPFeatureType.UNKNOWN);
                return true;
            } else {
                // Match the requested host against the allowed hosts, or the current host if none are configured.
                boolean isAllowedHost = !allowedHosts.isEmpty() && WebUtil.isHostAllowed(inputUrlLower, this.allowedHosts);
                boolean isHostMatch = allowedHosts.isEmpty() && currentUri != null && WebUtil.isHostMatch(inputUrlLower, currentUri.getHost());
                if (!isAllowedHost && !isHostMatch) {
                    activity.onSamlPageVisible(view, !handleHistoryUrl(inputUrlLower, null));
                    return false;
                } else {
                    int titleString = R.string.wp_web_gotobrowser;
                    int yesButton = R.string.wp_web_yes;
                    int noButton = R.string.wp_web_no;
                    String appName = activity.getResources().getString(R.string.app_name);
                    activity.setPendingExternalUrl(url);
                    activity.showConfirmationDialog(titleString, 0, yesButton, noButton, url, appName);
                    return true;
                }
            }
        }
    }
}
