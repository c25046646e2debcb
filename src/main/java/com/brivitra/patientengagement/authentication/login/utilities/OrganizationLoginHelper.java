package com.brivitra.patientengagement.authentication.login.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.brivitra.patientengagement.authentication.login.models.Banner;
import com.brivitra.patientengagement.authentication.login.models.LoginConfig;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;
import com.brivitra.patientengagement.authentication.login.models.methods.LoginFeature;
import com.brivitra.patientengagement.authentication.login.models.methods.LoginMethod;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.UrlRegistry;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The organizations of the login page: which of the phonebook's organizations the user keeps on
 * the page and in which order (their index), the organization's login page configuration (features,
 * login methods, banner) fetched from its server, and the copy of it cached per organization and
 * language so the page shows at once on the next start.
 */
public final class OrganizationLoginHelper {
    private static final String PREFS_NAME = "OrganizationLogin_Prefs";
    private static final String SAVED_ORGANIZATIONS_KEY = "SavedOrganizationIds";
    private static final String CACHE_KEY_PREFIX = "OrganizationLogin_";
    private static final char ID_SEPARATOR = '^';

    /**
     * Told when an organization's login configuration has been applied.
     */
    public interface OrganizationLoginListener {
        void onOrganizationReady(OrganizationLogin organization);
    }

    private OrganizationLoginHelper() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The organization's position among the organizations the user keeps on the login page, or -1
     * when the user removed it. Until the user has chosen any, every organization is shown, in the
     * phonebook's order (all at index 0).
     */
    public static int getOrganizationIndexFromPrefs(Context context, OrganizationLogin organizationLogin) {
        if (context == null || organizationLogin == null) {
            return -1;
        }
        String saved = getPreferences(context).getString(SAVED_ORGANIZATIONS_KEY, null);
        if (saved == null) {
            return 0;
        }
        String id = organizationLogin.getOrganizationId();
        int index = 0;
        for (String savedId : StringUtils.splitNonBlank(saved, ID_SEPARATOR)) {
            if (savedId.equals(id)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * The copy of the organization's login page cached for this language, or null.
     */
    public static OrganizationLogin loadCachedOrganization(Context context, String organizationId, String language) {
        if (context == null || organizationId == null) {
            return null;
        }
        String json = getPreferences(context).getString(getCacheKey(organizationId, language), null);
        if (StringUtils.isBlankText(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, OrganizationLogin.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static void cacheOrganization(Context context, OrganizationLogin organizationLogin, String language) {
        getPreferences(context).edit()
                .putString(getCacheKey(organizationLogin.getOrganizationId(), language), new Gson().toJson(organizationLogin))
                .apply();
    }

    private static String getCacheKey(String organizationId, String language) {
        return CACHE_KEY_PREFIX + organizationId + "_" + (language == null ? "" : language);
    }

    /**
     * Fetches the organization's login configuration from its server ({@code _2021/getLoginInformation})
     * and applies it: its features, login methods and banner replace those held, the result is
     * cached, and the listener is told. On an error the organization keeps what it had (the cached
     * copy) and the listener is told as well.
     */
    public static void applyOrganizationDetails(final Context context, final OrganizationLogin organizationLogin,
                                                final IAuthenticationComponentAPI.LoginConfig organization,
                                                final String language, final OrganizationLoginListener listener) {
        String serverUrl = organization == null ? null : organization.getServerUrl();
        if (StringUtils.isBlankText(serverUrl)) {
            serverUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
        }
        if (StringUtils.isBlankText(serverUrl)) {
            if (listener != null) {
                listener.onOrganizationReady(organizationLogin);
            }
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String websiteName = organization == null ? null : organization.getOrganizationName();
        LoginInfoApi.fetchLoginInformation(serverUrl, websiteName, new WebServiceCallback<LoginConfig>() {
            @Override
            public void onWebServiceComplete(LoginConfig config) {
                applyConfig(organizationLogin, config);
                cacheOrganization(appContext, organizationLogin, language);
                if (listener != null) {
                    listener.onOrganizationReady(organizationLogin);
                }
            }
        }, new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException exception) {
                if (listener != null) {
                    listener.onOrganizationReady(organizationLogin);
                }
            }
        });
    }

    static void applyConfig(OrganizationLogin organizationLogin, LoginConfig config) {
        organizationLogin.clearFeatures();
        if (config.getFeatures() != null) {
            for (LoginFeature feature : config.getFeatures()) {
                organizationLogin.addFeature(feature);
            }
        }
        organizationLogin.clearMethods();
        if (config.getMethods() != null) {
            for (LoginMethod method : config.getMethods()) {
                organizationLogin.addMethod(method);
            }
        }
        organizationLogin.clearBanner();
        Banner banner = config.getBanner();
        if (banner != null) {
            organizationLogin.setShortText(banner.getShortText());
            organizationLogin.setLongText(banner.getLongText(), banner.isHtml());
            organizationLogin.setBannerFeature(banner.getFeature());
            organizationLogin.setBannerType(banner.getType());
        }
        organizationLogin.setHasConfigData(true);
    }

    /**
     * The colour with its alpha replaced, e.g. withAlpha(0xFF336699, 30) = 0x1E336699.
     */
    public static int withAlpha(int color, int alpha) {
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }
}
