package com.brivitra.patientengagement.authentication.login.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the state of a SAML (identity provider) login between the login web views: the identity
 * provider of the current session, the domains where a login was tried (so that a later bye.asp page
 * reads as a logout), the cookies of the identity provider kept per organization so that the next
 * login finds its session, and the external logout URL of a federated login.
 */
public final class SamlSessionManager {
    private static final String PREFS_NAME = "SamlSessionManager";
    private static final String COOKIES_KEY_PREFIX = "SamlCookies_";
    private static final String EXTERNAL_LOGOUT_URL_KEY = "SamlExternalLogoutUrl";

    private static final Set<String> domainsTriedLogin = new HashSet<>();
    private static String idpNameForSamlSession;
    private static String externalLogoutUrl;
    @Nullable
    private static Context appContext;

    private SamlSessionManager() {
    }

    private static SharedPreferences getPreferences(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void addDomainTriedLogin(String domain) {
        if (domain != null) {
            domainsTriedLogin.add(domain.toLowerCase());
        }
    }

    public static synchronized void removeDomainTriedLogin(String domain) {
        if (domain != null) {
            domainsTriedLogin.remove(domain.toLowerCase());
        }
    }

    public static synchronized boolean domainDidTryLogin(String domain) {
        return domain != null && domainsTriedLogin.contains(domain.toLowerCase());
    }

    @Nullable
    public static String getIdpNameForSAMLSession() {
        return idpNameForSamlSession;
    }

    public static void setIdpNameForSAMLSession(@Nullable String idpName) {
        idpNameForSamlSession = idpName;
    }

    /**
     * Stores the cookies the web view holds for the visited URLs, the login domain and the base URL
     * under the organization's identifier, replacing those stored before.
     */
    public static void cacheSamlCookies(Context context, Collection<String> visitedUrls, String domain, String baseUrl, @Nullable IPEOrganization organization) {
        if (context == null || organization == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        Set<String> urls = new HashSet<>();
        if (visitedUrls != null) {
            urls.addAll(visitedUrls);
        }
        if (!StringUtils.isBlankText(domain)) {
            urls.add(domain);
        }
        if (!StringUtils.isBlankText(baseUrl)) {
            urls.add(baseUrl);
        }
        Set<String> cookies = new HashSet<>();
        for (String url : urls) {
            String cookieString = cookieManager.getCookie(url);
            if (StringUtils.isBlankText(cookieString)) {
                continue;
            }
            for (String cookie : cookieString.split(";")) {
                String trimmed = cookie.trim();
                if (!trimmed.isEmpty()) {
                    cookies.add(trimmed);
                }
            }
        }
        getPreferences(context).edit().putStringSet(COOKIES_KEY_PREFIX + organization.getIdentifier(), cookies).apply();
    }

    /**
     * The cookies stored for the organization by cacheSamlCookies; empty when there are none.
     */
    public static Set<String> getStoredCookiesForSAML(Context context, String organizationId) {
        if (context == null) {
            return new HashSet<>();
        }
        Set<String> stored = getPreferences(context).getStringSet(COOKIES_KEY_PREFIX + organizationId, null);
        return stored == null ? new HashSet<>() : new HashSet<>(stored);
    }

    public static void clearStoredCookiesForSAML(Context context, String organizationId) {
        if (context != null) {
            getPreferences(context).edit().remove(COOKIES_KEY_PREFIX + organizationId).apply();
        }
    }

    /**
     * Remembers the logout URL of a login that went through an external browser, so that logging out
     * of the app can end the identity provider's session too.
     */
    public static void cacheExternalLogoutUrl(String url) {
        externalLogoutUrl = url;
        if (appContext != null) {
            getPreferences(appContext).edit().putString(EXTERNAL_LOGOUT_URL_KEY, url).apply();
        }
    }

    public static void clearExternalLogoutUrl() {
        externalLogoutUrl = null;
        if (appContext != null) {
            getPreferences(appContext).edit().remove(EXTERNAL_LOGOUT_URL_KEY).apply();
        }
    }

    @Nullable
    public static String getExternalLogoutUrl(Context context) {
        if (externalLogoutUrl == null && context != null) {
            externalLogoutUrl = getPreferences(context).getString(EXTERNAL_LOGOUT_URL_KEY, null);
        }
        return externalLogoutUrl;
    }

    /**
     * Ends the SAML session: forgets the identity provider, the tried domains and, for the given
     * organization, its stored cookies. With openExternalLogout, a cached external logout URL is
     * opened in the browser (and forgotten).
     */
    public static void logoutOfSamlSession(Context context, @Nullable IPEOrganization organization, boolean openExternalLogout) {
        setIdpNameForSAMLSession(null);
        synchronized (SamlSessionManager.class) {
            domainsTriedLogin.clear();
        }
        if (context == null) {
            return;
        }
        if (organization != null) {
            clearStoredCookiesForSAML(context, organization.getIdentifier());
        }
        String logoutUrl = getExternalLogoutUrl(context);
        if (openExternalLogout && context instanceof Activity && !StringUtils.isBlankText(logoutUrl) && Uri.parse(logoutUrl).getScheme() != null) {
            WebUtil.openInExternalBrowser((Activity) context, logoutUrl);
            clearExternalLogoutUrl();
        }
    }
}
