/*
 * Routes a link string either inside the app or out to another app. openUrl parses the string and
 * branches on its scheme: http and https go to an outside viewer through a view intent, and the
 * custom "epichttp" scheme goes to handleEpicHttpUri. That method lowercases the host and the
 * query parameter names, then picks one of the open* helpers by host. Each helper reads the
 * parameter it needs from that map and returns without doing anything if the parameter is blank.
 * The OrganizationLogin is passed down unchanged for helpers that need organization data, and an
 * unknown scheme or host shows a short "feature failed" toast.
 */
package com.brivitra.patientengagement.authentication.login.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.authentication.HostingApplicationProvider;
import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.activities.PreloginInternalWebViewActivity;
import com.brivitra.patientengagement.authentication.login.activities.SAMLLoginActivity;
import com.brivitra.patientengagement.authentication.login.fragments.LongTextFragment;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.utilities.UriIntentFactory;
import com.brivitra.patientengagement.core.utilities.WebUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles routing user navigation into in-app or outside the app when models specify links to be opened.
 */
public class DeepLinkRouter {
    public static String EPIC_HTTP_SCHEME = "epichttp://";
    /**
     * Host names are matched case-insensitively in handleEpicHttpUri: "longstring" shows its text
     * in a plain alert dialog and "longstringhtml" shows it in a LongTextFragment.
     */
    public static String LONG_STRING_HOST = "longstring";
    public static String LONG_STRING_HTML_HOST = "longstringhtml";
    /**
     * Name of the query parameter that carries the text for both long-string hosts.
     */
    public static String STRING_PARAM_KEY = "string";

    /**
     * Takes a url, examines its protocol and handles it
     */
    public static void openUrl(Context context, OrganizationLogin organizationLogin, String urlString) {
        // Exceptions thrown while parsing, routing or starting an activity are caught and printed,
        // so a bad link does not reach the caller.
        try {
            Uri url = Uri.parse(urlString);
            if (url == null) {
                return;
            }
            String scheme = url.getScheme();
            if (scheme.equalsIgnoreCase("epichttp")) {
                handleEpicHttpUri(context, organizationLogin, url);
            } else if (scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("http")) {
                Intent intent = UriIntentFactory.createViewIntent(urlString);
                // NEW_TASK lets the view intent start even when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                ToastUtils.makeToast(context, R.string.wp_login_feature_failed, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleEpicHttpUri(Context context, OrganizationLogin organizationLogin, Uri url) {
        String host = url.getHost();
        if (StringUtils.isBlankText(host)) {
            return;
        }
        // The host is lowercased here, and query keys are lowercased in the loop below, so lookups
        // downstream do not depend on how the link was typed.
        host = host.toLowerCase();
        Map<String, String> queryParams = new HashMap<>();
        // Keys that differ only by case, such as "URL" and "url", collapse into one "url" entry,
        // and only one of their values is kept.
        for (String key: url.getQueryParameterNames()) {
            queryParams.put(key.toLowerCase(), url.getQueryParameter(key));
        }
        if (StringUtils.isBlankText(host)) {
            return;
        }
        if (host.equalsIgnoreCase("saml")) {
            openSamlLogin(context, organizationLogin, queryParams, false);
        } else if (host.equalsIgnoreCase("samlexternal")) {
            openSamlLogin(context, organizationLogin, queryParams, true);
        } else if (host.equalsIgnoreCase("internalwebview")) {
            openInternalWebView(context, organizationLogin, queryParams);
        } else if (host.equalsIgnoreCase("externalwebview")) {
            openExternalWebView(context, queryParams);
        } else if (host.equalsIgnoreCase("nativeapp")) {
            openNativeApp(context, organizationLogin, queryParams);
        } else if (host.equalsIgnoreCase(LONG_STRING_HOST)) {
            openWebViewFragment(context, organizationLogin, queryParams, false);
        } else if (host.equalsIgnoreCase(LONG_STRING_HTML_HOST)) {
            openWebViewFragment(context, organizationLogin, queryParams, true);
        } else {
            ToastUtils.makeToast(context, R.string.wp_login_feature_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs both androidappuri and androidappstoreurl; if either is blank nothing is launched. The
     * store URL is checked up front, even though it is only used when the app launch throws.
     */
    private static void openNativeApp(Context context, OrganizationLogin organizationLogin, Map<String, String> queryParams) {
        String androidAppUri = null;
        String androidStoreUri = null;
        for (String key : queryParams.keySet()) {
            if (key.equalsIgnoreCase("androidappuri")) {
                androidAppUri = queryParams.get(key);
            }
        }
        if (StringUtils.isBlankText(androidAppUri)) {
            return;
        }
        for (String key : queryParams.keySet()) {
            if (key.equalsIgnoreCase("androidappstoreurl")) {
                androidStoreUri = queryParams.get(key);
            }
        }
        if (StringUtils.isBlankText(androidStoreUri)) {
            return;
        }
        // This first intent carries no task flags; only the store fallback below sets NEW_TASK and
        // RESET_TASK_IF_NEEDED.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(androidAppUri));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // App could not be launched, open its store page instead
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(androidStoreUri));
            // Any exception from launching the app URI, for example when no app handles it, sends
            // the user to the store page with a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }


    /**
     * Shows the "string" query parameter in a dialog fragment, as a long text fragment if useHtml is true
     */
    private static void openWebViewFragment(Context context, OrganizationLogin organizationLogin, Map<String, String> queryParams, boolean useHtml) {
        String content = null;
        for (String key : queryParams.keySet()) {
            if (key.equalsIgnoreCase(STRING_PARAM_KEY)) {
                content = queryParams.get(key);
            }
        }
        if (StringUtils.isBlankText(content)) {
            return;
        }
        FragmentManager manager = null;
        // A dialog can only be shown through a FragmentActivity's support fragment manager; with
        // any other context the method returns and nothing is shown.
        if (context instanceof FragmentActivity) {
            FragmentActivity fragActivity = (FragmentActivity) context;
            manager = fragActivity.getSupportFragmentManager();
        }
        if (manager == null) {
            return;
        }
        DialogFragment fragment = null;
        // The HTML variant uses LongTextFragment. The plain variant builds an alert dialog from
        // the content through DialogUtil and adds an OK button.
        if (useHtml) {
            fragment = LongTextFragment.newInstance(content);
        } else {
            DialogUtil.AlertDialogFragment dialogFragment = DialogUtil.newAlertDialog(context, null, null, content, true);
            dialogFragment.setOkButton(context, null);
            fragment = dialogFragment;
        }

        // The dialog is shown without a tag, so repeated links add separate dialogs.
        fragment.show(manager, null);
    }

    private static void openExternalWebView(Context context, Map<String, String> queryParams) {
        String url = null;
        for (String key : queryParams.keySet()) {
            if (key.equalsIgnoreCase("url")) {
                url = queryParams.get(key);
            }
        }
        if (StringUtils.isBlankText(url)) {
            return;
        }
        Intent webIntent = UriIntentFactory.createViewIntent(url);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(webIntent);
    }

    /**
     * Opens the link in PreloginInternalWebViewActivity and passes the organization's allowed
     * hosts along with the url. Unlike the external paths, no NEW_TASK flag is set.
     */
    private static void openInternalWebView(Context context, OrganizationLogin organizationLogin, Map<String, String> queryParams) {
        String url = null;
        for (String key : queryParams.keySet()) {
            if (key.equalsIgnoreCase("url")) {
                url = queryParams.get(key);
            }
        }
        if (StringUtils.isBlankText(url)) {
            return;
        }

        //get the allowed hosts
        Collection<? extends String> collection = organizationLogin.getOrganization().getAllowedHosts();
        // The array is sized from the collection and filled in iteration order. For example, hosts
        // {a, b} become ["a", "b"].
        String[] allowedHosts = new String[collection.size()];
        int i = 0;
        for (String string : collection) {
            allowedHosts[i] = string;
            i++;
        }
        Intent webViewIntent = PreloginInternalWebViewActivity.createIntent(context, url, allowedHosts);
        context.startActivity(webViewIntent);
    }

    /**
     * Opens SAML login in SAMLLoginActivity, or in an external browser if isExternal is true
     */
    private static void openSamlLogin(Context context, OrganizationLogin organizationLogin, Map<String, String> queryParams, boolean isExternal) {
        // The "samlurl" parameter is required; a link without it starts nothing.
        String samlUrl = null;
        for (String key : queryParams.keySet()) {
            if (key.equalsIgnoreCase("samlurl")) {
                samlUrl = queryParams.get(key);
            }
        }
        if (StringUtils.isBlankText(samlUrl)) {
            return;
        }

        IPEOrganization organization = null;
        // If the organization does not implement IPEOrganization, null is handed to
        // SAMLLoginActivity.
        if (organizationLogin.getOrganization() instanceof IPEOrganization) {
            organization = (IPEOrganization) organizationLogin.getOrganization();
        }

        Intent intent;

        if (isExternal) {
            // The URL is cached before branding is added, so the cached value lacks the orgid and
            // scheme parameters.
            SamlSessionManager.cacheExternalLogoutUrl(samlUrl);
            // buildBrandedUrl returns null when no hosting application is registered, and that
            // value then goes into the view intent.
            samlUrl = buildBrandedUrl(context, samlUrl, organizationLogin);
            intent = UriIntentFactory.createViewIntent(samlUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = SAMLLoginActivity.createIntent(context, samlUrl, organization, organizationLogin.getStatusBarColor());
        }

        context.startActivity(intent);
    }

    /**
     * Adds orgid (the organization id) and scheme (the hosting application's branding launch
     * scheme) to the URL through WebUtil, in that order. Both values are Uri-encoded first.
     */
    private static String buildBrandedUrl(Context context, String url,
                                          OrganizationLogin organizationLogin) {
        IAuthenticationComponentHostingApplication authenticationHostingApplication = HostingApplicationProvider.getHostingApplication();
        if (authenticationHostingApplication == null) {
            return null;
        }
        // Encoding keeps characters such as "&" or "=" in the id from splitting the query string.
        String orgId = Uri.encode(organizationLogin.getOrganizationId());
        String urlScheme = Uri.encode(authenticationHostingApplication.getBrandingLaunchScheme(context));
        url = WebUtil.appendQueryParam(url, "orgid", orgId);
        url = WebUtil.appendQueryParam(url, "scheme", urlScheme);
        return url;
    }
}
