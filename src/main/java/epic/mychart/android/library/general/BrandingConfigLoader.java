/*
 * Fetches a server's branding configuration over HTTP and delivers it either directly or through a
 * background task. loadBrandingConfiguration takes one of two routes. With mobile assets, it first
 * posts for a settings document, parses it with Gson and follows the branding URL that document
 * names. Otherwise, it builds the settings from the language code and falls back to en-US when
 * nothing comes back. Both routes pass a single WebRequest to fetchBrandingJson, which points it
 * at the branding URL, and applyTheme adapts the asynchronous result into an IPETheme for a theme
 * listener.
 */
package epic.mychart.android.library.general;

import android.content.Context;
import android.os.AsyncTask;

import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.utilities.WebRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class BrandingConfigLoader {
    /**
     * None of the branches here return null. Every failure still yields a configuration built with
     * the base URL and language but with null settings or null JSON, so callers must check it, as
     * loadBrandingAsync does with isValid. The network calls block, so this must run off the main
     * thread.
     */
    public static MyChartBrandingConfiguration loadBrandingConfiguration(String baseUrl, boolean useMobileAssets, String languageIsoCode) {
        WebRequest request = new WebRequest("POST");
        MyChartBrandingConfiguration brandingConfig;
        if (useMobileAssets) {
            request.setBody(MyChartBrandingConfiguration.BrandingSettings.loadMobileAssetsUrl(baseUrl, languageIsoCode), "", null);
            ServiceError errorResult = request.send();
            String result = errorResult.getResponseBody();
            // A failed request and a successful but blank body are treated the same way: both
            // produce a configuration with no settings and no branding JSON.
            if (!errorResult.isSuccessful() || StringUtils.isBlankText(result)) {
                // No usable response
                brandingConfig = new MyChartBrandingConfiguration(baseUrl, languageIsoCode, null, null);
            } else { // Success
                // Get branding settings
                Gson gson = GsonUtil.createGson();
                MyChartBrandingConfiguration.BrandingSettings brandingSettings;
                try {
                    brandingSettings = gson.fromJson(result, MyChartBrandingConfiguration.BrandingSettings.class);
                    // Get branding config
                    String brandingConfigURLStr = brandingSettings.getBrandingSettingsUrl();
                    String brandingJson = fetchBrandingJson(baseUrl, brandingConfigURLStr, request);
                    brandingConfig = new MyChartBrandingConfiguration(baseUrl, languageIsoCode, brandingSettings, brandingJson);
                } catch (JsonSyntaxException | JsonIOException e) {
                    // Malformed settings JSON is not rethrown. It falls back to the same empty
                    // configuration as a failed request.
                    brandingConfig = new MyChartBrandingConfiguration(baseUrl, languageIsoCode, null, null);
                }
            }
        } else {
            // Get branding settings
            MyChartBrandingConfiguration.BrandingSettings settings = new MyChartBrandingConfiguration.BrandingSettings(languageIsoCode);
            String brandingJson = fetchBrandingJson(baseUrl, settings.getBrandingSettingsUrl(), request);
            // Retries only when the first fetch returned nothing and the requested language is not
            // already en-US. For example, fr-FR with no branding is reloaded as en-US.
            if (StringUtils.isBlankText(brandingJson) && !StringUtils.equalsNullable("en-US", languageIsoCode)) {
                // Try default language branding instead
                settings = new MyChartBrandingConfiguration.BrandingSettings("en-US");
                brandingJson = fetchBrandingJson(baseUrl, settings.getBrandingSettingsUrl(), request);
                // The language is overwritten so the configuration records the language actually
                // requested. This holds even when the en-US fetch is also empty and brandingJson
                // stays null.
                languageIsoCode = "en-US";
            }
            brandingConfig = new MyChartBrandingConfiguration(baseUrl, languageIsoCode, settings, brandingJson);
        }
        return brandingConfig;
    }

    private static String fetchBrandingJson(String baseUrl, String brandingURLStr, WebRequest request) {
        request.send().validate();
        URL brandingUrl = null;
        try {
            // The two strings are joined with no separator, so the base URL and the path must
            // between them supply the slash.
            brandingUrl = new URL(baseUrl + brandingURLStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // When the URL could not be built, the request keeps its previous URL for the send below.
        if (brandingUrl != null) request.setUrl(brandingUrl, true);
        ServiceError error = request.send();
        String brandingJson = error.getResponseBody();
        if (error.isSuccessful() && !StringUtils.isBlankText(brandingJson)) {
            return brandingJson;
        }
        return null;
    }

    /**
     * loadBrandingAsync calls this from the main thread: onLoaded with a configuration that passed
     * isValid, onFailed otherwise.
     */
    public interface BrandingCallback {
        void onLoaded(MyChartBrandingConfiguration theme);
        void onFailed();
    }
     /**
      * Loads branding from the login configuration's website branding URL and forwards the outcome
      * to the listener. Colors come from the configuration, while the font name is null and dark
      * mode is always off.
      */
     public static void applyTheme(IAuthenticationComponentAPI.LoginConfig loginConfig, boolean useMobileAssets, String languageIsoCode, final IAuthenticationComponentHostingApplication.IThemeListener themeListener){
         loadBrandingAsync(loginConfig.getWebsiteBrandingUrl(), useMobileAssets, languageIsoCode, new BrandingCallback() {
             @Override
             public void onLoaded(MyChartBrandingConfiguration theme) {
                 if(theme == null){
                     themeListener.onThemeFailed();
                     return;
                 }

                 themeListener.onThemeLoaded(new IPETheme() {
                     @Override
                     public int getBrandedColor(Context context, BrandedColor brandedColor) {
                         return theme.getBrandedColor(context,brandedColor);
                     }

                     @Override
                     public String getFontName() {
                         // The branding names no font of its own; the app's font is used.
                         return null;
                     }

                     @Override
                     public boolean isDarkMode(Context context) {
                         return false;
                     }

                 });
             }

             @Override
             public void onFailed() {
                 themeListener.onThemeFailed();
             }
         });
     }

    /**
     * The arguments are copied into final locals so the anonymous AsyncTask can capture them. The
     * task starts with no arguments, and doInBackground ignores its params.
     */
    public static void loadBrandingAsync(String baseUrl, boolean useMobileAssets, String languageIsoCode, BrandingCallback callback){
        final boolean useMobileAssetBranding = useMobileAssets;
        final String overrideLanguage = languageIsoCode;
        final BrandingCallback brandingCallback = callback;
        new AsyncTask<String, String, MyChartBrandingConfiguration>() {
            @Override
            protected MyChartBrandingConfiguration doInBackground(String... params) {
                // A null or invalid configuration is reduced to null here, giving onPostExecute a
                // single failure signal.
                MyChartBrandingConfiguration theme = loadBrandingConfiguration(baseUrl, useMobileAssetBranding, overrideLanguage);
                if (theme == null || !theme.isValid()) {
                    return null;
                }
                return theme;
            }
            @Override
            protected void onPostExecute(MyChartBrandingConfiguration aTheme) {
                super.onPostExecute(aTheme);
                if (aTheme == null) {
                    brandingCallback.onFailed();
                    return;
                }
                brandingCallback.onLoaded(aTheme);
            }
        }.execute();

    }
}
