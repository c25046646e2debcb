package epic.mychart.android.library.utilities;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.prelogin.WebServer;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * <p/>
 * Possible<br>
 * Device Locale: Settings and Default.<br>
 * Formatter Locale: What you provide to our formatters, which usually pass it on to the default JVM formatters.<br>
 * Variant and Script not currently treated.
 */

public final class LocaleUtil {
    /**
     * All locale state is static and process-wide. clearCachedLocales resets only the derived
     * values, not the configured strings, configLocale or localeSet.
     */
    private static Locale configLocale;
    private static Locale systemLocale;
    private static Locale formatterLocaleCache;
    private static Locale overrideLocale;

    private static NumberFormat numberFormat;
    private static Character decimalSeparator;
    // example: "en"; no spaces
    private static String defaultLanguage;
    // example: "en,es"; no spaces
    private static String allowedLanguages;
    // example: "en-US"; no spaces
    private static String formatterLocaleString;
    // Whether locale settings were provided rather than defaulted
    private static Boolean localeSet = false;

    public static NumberFormat getNumberFormat(){
        // Built once for the formatter locale in effect at first use and reused until
        // clearCachedLocales. Ten fraction digits means 0.1234567891234 formats as 0.1234567891.
        if(numberFormat == null){
            numberFormat = NumberFormat.getNumberInstance(getFormatterLocale());
            numberFormat.setMaximumFractionDigits(10);
        }
        return numberFormat;
    }

    /**
     * Gets the current locale for formatting, as a language-Country string.
     */
    public static String getFormatterLocaleString() {
        // The "en-US" fallback is kept in the field. A call before preferences are initialised
        // therefore fixes the value until something assigns the field again; clearCachedLocales
        // does not reset it.
        if(formatterLocaleString == null) {
            if(PreferenceUtil.isInitialized()) {
                formatterLocaleString = PreferenceUtil.getString("Preference_Format_Locale", "en-US");
            } else {
                formatterLocaleString = "en-US";
            }
        }

        return formatterLocaleString;
    }

    private static void clearCachedLocales() {
        overrideLocale = null;
        formatterLocaleCache = null;
        systemLocale = null;
        numberFormat = null;
        decimalSeparator = null;
    }

    /**
     * Checks whether a right-to-left language (e.g. Arabic) is in use
     *
     * @return True if an rtl-language is in use, else false
     */
    public static boolean isRtlLocale() {
        String currentLocaleString;
        //check for override first
        if (overrideLocale != null && !StringUtils.isBlankText(overrideLocale.toLanguageTag())) {
            currentLocaleString = overrideLocale.toLanguageTag();
        } else if (!StringUtils.isBlankText(formatterLocaleString)) {
            currentLocaleString = formatterLocaleString;
        } else {
            return false;
        }
        switch (currentLocaleString) {
            case "ar-SA":
            case "en-SA":
            case "ar-AE":
            case "en-AE":
            case "ar-LB":
            case "en-LB":
            case "zy_Epic":
                return true;
            default:
                return false;
        }
    }

    public static boolean isRtl() {
        // Unlike isRtlLocale, only the Arabic-language tags count. Once overrideLocale is set,
        // formatterLocaleString is ignored even when the override does not match.
        if (overrideLocale != null) {
            return !StringUtils.isBlankText(overrideLocale.toLanguageTag()) &&
                    (overrideLocale.toLanguageTag().equals("ar-SA") ||
                            overrideLocale.toLanguageTag().equals("ar-AE") ||
                            overrideLocale.toLanguageTag().equals("ar-LB"));
        }
        return !StringUtils.isBlankText(formatterLocaleString) &&
                (formatterLocaleString.equals("ar-SA") ||
                        formatterLocaleString.equals("ar-AE") ||
                        formatterLocaleString.equals("ar-LB"));
    }

    /**
     * True when the default language or either external override locale has language "zy",
     * compared case-insensitively. Many getters check this first and short-circuit.
     */
    private static Boolean isEpicLocaleOverride() {
        Locale brandedLangOverrideLocale = getLanguageLocaleOverride();
        Locale brandFmtLocale = getFormatterLocaleOverride();
        Boolean enableEpicLocale = defaultLanguage != null && defaultLanguage.compareToIgnoreCase("zy") == 0;
        Boolean enableForUserOverride = (brandedLangOverrideLocale != null && brandedLangOverrideLocale.getLanguage().compareToIgnoreCase("zy") == 0) || (brandFmtLocale != null && brandFmtLocale.getLanguage().compareToIgnoreCase("zy") == 0);

        return enableEpicLocale || enableForUserOverride;
    }

    /**
     * Checks whether the locale is month first.
     *
     * @return True if month is first in the locale's date format, else false
     */
    public static boolean isMonthFirst() {

        // RTL locales are treated as day-first whatever their pattern says.
        if (isRtl()) {
            return false;
        }

        // does it start with M for month first?
        DateFormat format = DateUtil.getDateFormat(DateUtil.DateFormatStringType.MONTH_DATE_SHORT);
        if (format instanceof SimpleDateFormat) {
            SimpleDateFormat sFormat = (SimpleDateFormat) format;
            String pattern = sFormat.toPattern();
            if (!StringUtils.isBlankText(pattern)) {
                // Only the first pattern character decides. "M/d/yy" gives true, "d/M/yy" gives
                // false, and any other start such as "y" also gives true.
                String firstChar = pattern.substring(0, 1).toLowerCase();
                switch (firstChar) {
                    case "m":
                        return true;
                    case "d":
                        return false;
                    default:
                        return true;
                }
            }
        }

        return true;
    }

    public static boolean isUsaCountry(){
        // getISO3Country throws MissingResourceException for a country that has no three-letter
        // code.
        return getFormatterLocale().getISO3Country().equalsIgnoreCase("USA");
    }

    private static boolean isOverrideLocaleAvailable()
    {
        if (overrideLocale == null)
        {
            return false;
        }
        else
        {
            // Requires an exact match against the JVM's available locales, variant included.
            Locale l[] = Locale.getAvailableLocales();
            for (Locale locale : l)
            {
                if (locale.equals(overrideLocale))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Saves all locale preferences for the app.
     */
    public static void saveLocalePreferences() {
        PreferenceUtil.putString("Preference_Allowed_Langs", allowedLanguages);
        // While the "zy" override is active, "en" is stored as the default language instead of the
        // in-memory value.
        String defLang = isEpicLocaleOverride() ? "en" : defaultLanguage;
        PreferenceUtil.putString("Preference_Default_Lang", defLang);
        PreferenceUtil.putString("Preference_Format_Locale", formatterLocaleString);
        PreferenceUtil.putBoolean("Preference_Locale_Set", localeSet);
    }


    /**
     * Caches the current locale value for use when the system's locale changes.
     */
    public static void cacheSystemLocale() {
        Locale sysLoc = Locale.getDefault();
        systemLocale = sysLoc;
        // configLocale is only seeded the first time; later system changes do not overwrite it
        // here.
        if (configLocale == null) {
            setConfigLocale(systemLocale);
        }
    }

    /**
     * Under the "zy" override, this forces allowed languages "ar" and format "ar-AE" and clears
     * localeSet. It then returns true so callers skip reading server or preference values.
     */
    private static Boolean applyRtlDefaults()
    {
        if (isEpicLocaleOverride())
        {
            allowedLanguages = "ar";
            formatterLocaleString = "ar-AE";
            localeSet = false;
            return true;
        }
        return false;
    }

    /**
     * Determines the icon resource to use for a country.
     *
     * @param countryCode
     *         The code for a country.
     *
     * @return the icon resource to use for the country
     */
    public static int getFlagIconResource(String countryCode) {
        if(countryCode == null) {
            return R.drawable.wp_flag_icon_none;
        }

        // Lowercased with the default locale before lookup; null or unlisted codes get the no-flag
        // icon.
        String s = StringUtil.normalize(countryCode.toLowerCase(Locale.getDefault()));
            switch (s) {
                case "ae":
                    return R.drawable.wp_flag_icon_ae;
                case "au":
                    return R.drawable.wp_flag_icon_au;
                case "be":
                    return R.drawable.wp_flag_icon_be;
                case "ca":
                    return R.drawable.wp_flag_icon_ca;
                case "ch":
                    return R.drawable.wp_flag_icon_ch;
                case "dk":
                    return R.drawable.wp_flag_icon_dk;
                case "fi":
                    return R.drawable.wp_flag_icon_fi;
                case "gb":
                    return R.drawable.wp_flag_icon_gb;
                case "lb":
                    return R.drawable.wp_flag_icon_lb;
                case "nl":
                    return R.drawable.wp_flag_icon_nl;
                case "no":
                    return R.drawable.wp_flag_icon_no;
                case "sa":
                    return R.drawable.wp_flag_icon_sa;
                case "sg":
                    return R.drawable.wp_flag_icon_sg;
                case "us":
                    return R.drawable.wp_flag_icon_us;
                case "za":
                    return R.drawable.wp_flag_icon_za;
                default:
                    return R.drawable.wp_flag_icon_none;
            }
    }

    /**
     * Returns a string of the current or default locale.
     *
     * @return A string representing the current locale
     */
    public static String getCurrentLocaleTag() {
        return getLocaleTag(localeSet);
    }

    /**
     * Converts a Locale object to a language-country string
     */
    public static String localeToString(Locale locale) {
        // For example Locale("en", "US") gives "en-US"; a locale with no country gives "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Get the defined or default locale as a string in the form "{language code}-{country code}"
     * Returns Epic specific string if an Epic locale override is in place
     *
     * @param defined
     *         Whether to return the defined locale string or not. If "false", returns empty string.
     */
    public static String getLocaleTag(boolean defined) {
        // The override tag wins even when defined is false.
        if (isEpicLocaleOverride())
        {
            return "zy-Epic";
        }
        return defined ? localeToString(getCurrentLocale()) : "";
    }

    /**
     * Resets the locale to something usable, like the system locale. Does not affect the currently selected locale.
     */
    public static void resetLocale(Context context) {
        applyLocale(context, false);
    }

    /**
     * Applies the configuration locale and reloads locale parameters, using default settings at minimum.
     */
    public static void applyLocale(Context context, boolean defaultLocale) {
        // Order matters. The config locale is taken from the current resources and applied, which
        // clears defaultLanguage. That makes initLocaleSettings reload the languages.
        Resources r = context.getResources();
        // Reload app configuration
        setConfigLocale(r.getConfiguration().locale);
        applyConfigLocale(r);

        // Reload app locale parameters
        initLocaleSettings(context, defaultLocale);
    }

    /**
     * Applies a new locale to the app configuration. Does not affect application-wide locale parameters.
     */
    public static void applyConfigLocale(Resources r) {
        Configuration c = r.getConfiguration();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Falls back to the JVM default when no config locale was cached.
        c.locale = (configLocale == null ? Locale.getDefault() : configLocale);
        r.updateConfiguration(c, metrics);
        defaultLanguage = null;

        clearCachedLocales();
    }

    /**
     * Load the locale and use it as the application default
     */
    public static void loadFromServer(WebServer currentServer, Resources r) {
        // localeSet becomes true if any of the three server options is present. Missing values
        // default to "en", the default language alone, and "en-US". Under the "zy" override, the
        // allowed-language and formatter options are ignored.
        localeSet = false;
        HashMap<String, String> options = currentServer.getOptions();
        if (!options.containsKey("DEFAULTLANGUAGE")){
            defaultLanguage = "en";
        }
        else{
            localeSet = true;
            defaultLanguage = options.get("DEFAULTLANGUAGE");
        }
        if (!applyRtlDefaults()){
            if (!options.containsKey("ALLOWEDLANGUAGES")){
                allowedLanguages = defaultLanguage;
            }
            else{
                localeSet = true;
                allowedLanguages = options.get("ALLOWEDLANGUAGES");
            }
            if (!options.containsKey("FORMATTERLOCALE")){
                formatterLocaleString = "en-US";
            }
            else{
                localeSet = true;
                formatterLocaleString = options.get("FORMATTERLOCALE");
            }

        }

        // Caches are cleared before updating resources so getCurrentLocale rebuilds from the new
        // strings; the result is then persisted.
        clearCachedLocales();
        updateResourcesLocale(r);
        saveLocalePreferences();
    }

    /**
     * Returns the decimal Separator for the anticipated local formatter
     * and caches the value.
     */
    public static char getDecimalSeparator() {
        if(decimalSeparator == null){
            // Cached until clearCachedLocales; for example a German formatter locale gives ','.
            decimalSeparator = DecimalFormatSymbols.getInstance(getFormatterLocale()).getDecimalSeparator();
        }
        return decimalSeparator;
    }

    /**
     * Get country name in the default language given an ISO 3166 country code
     *
     * @param countryCode
     *         ISO 3166 standard country code
     *
     * @return The name of the country in the default language, or null if the country code is null
     */
    public static String getCountryDisplayName(String countryCode) {
        if (countryCode == null) {
            return null;
        }

        // The name is rendered in the JVM default language, not the app's selected language.
        Locale loc = new Locale(Locale.getDefault().getLanguage(), countryCode);

        return loc.getDisplayCountry();
    }

    /**
     * Returns the string representation of the current locale, or an empty string
     * if the locale is not defined
     * @param defined Whether the locale code is defined
     * @return "{language}-{country}" or ""
     */
    public static String getLocaleStringOrEmpty(boolean defined){
        return defined ? localeToString(getCurrentLocale()) : "";
    }

    /**
     * Initializes parameters associated with the current app locale specified in branding text resource file for Epic
     * branded apps, and initializes the locale with regular user preferences for other white-labeled apps.
     *
     * @see #loadBrandingLanguages
     * @see #loadBrandingFormatter
     * @see #applyLocale
     * @see #resetLocale
     */
    public static void initLocale(Context context) {
        initLocaleSettings(context, false);
    }

    public static void initLocaleSettings(Context context, boolean defaultLocale) {
        Resources r = context.getResources();
        // Languages reload only when either is missing. Submitted apps read branding strings
        // first; others read preferences.
        if (defaultLanguage == null || allowedLanguages == null) {
            if (MyChartManager.isEpicSubmittedApp()) {
                loadBrandingLanguages(context);
            } else {
                defaultLanguage = PreferenceUtil.getString("Preference_Default_Lang", "en");
                allowedLanguages = PreferenceUtil.getString("Preference_Allowed_Langs", defaultLanguage);
            }
        }


        if (!applyRtlDefaults())
        {
            if (formatterLocaleString == null){
                if (MyChartManager.isEpicSubmittedApp()) {
                    loadBrandingFormatter(context, defaultLocale);
                } else {
                    String def = null;
                    // With defaultLocale true there is no "en-US" fallback, so the string may stay
                    // null. getCurrentLocale then uses the system country.
                    if (!defaultLocale) {
                        def = "en-US";
                    }
                    formatterLocaleString = PreferenceUtil.getString("Preference_Format_Locale", def);
                }
            }
            if (!localeSet){
                localeSet = PreferenceUtil.getBoolean("Preference_Locale_Set", false);
            }
        }

        clearCachedLocales();
        updateResourcesLocale(r);
    }

    /**
     * Updates the provided Resources object to use the current locale values.
     *
     * @param r
     *         Resources object
     */
    public static void updateResourcesLocale(Resources r) {
        Configuration c = r.getConfiguration();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Locale and layout direction come from the same locale, so RTL languages mirror the
        // layout.
        c.locale = getCurrentLocale();
        c.setLayoutDirection(getCurrentLocale());
        r.updateConfiguration(c, metrics);
    }



    private static void setConfigLocale(Locale locale) {
        configLocale = locale;
    }

    /**
     * Parse a String into a number using the number format for the current locale
     *
     * @param string
     *         String to parse
     *
     * @return Parsed String value
     *
     * @throws ParseException
     *         if the beginning of the string cannot be parsed
     */
    public static double parseNumber(String string) throws ParseException {
        // NumberFormat.parse reads a leading number and ignores the rest, so "12abc" gives 12. A
        // string with no leading number throws.
        return getNumberFormat().parse(string).doubleValue();
    }


    /**
     * Gets the Locale for formatting of data, date, time, currency, etc.
     */
    public static Locale getFormatterLocale() {
        // Under the "zy" override, formats always use en-GB. This also writes overrideLocale,
        // which isRtl and isRtlLocale read.
        if(isEpicLocaleOverride()) {
            overrideLocale = new Locale("en", "GB");
            return overrideLocale;
        }

        String frmLocStr = getFormatterLocaleString();
        // Only once getCurrentLocale has filled formatterLocaleCache; before that the JVM default
        // is returned. The current language is combined with the configured country: language "es"
        // and "en-US" give es-US, or en-US if es-US is not an available locale.
        if (formatterLocaleCache != null && frmLocStr != null) {
            String lang = formatterLocaleCache.getLanguage();
            String country = frmLocStr.substring(frmLocStr.indexOf('-') + 1);
            overrideLocale = new Locale(lang, country);

            if (!isOverrideLocaleAvailable())
            {
                lang = frmLocStr.substring(0, frmLocStr.indexOf('-'));
                overrideLocale = new Locale(lang, country);
            }

            Locale retLocale = overrideLocale;

            // RTL tags format with en-GB instead.
            if(isRtlLocale()) {
                Locale onlyExistingLocale = new Locale("en", "GB");
                retLocale = onlyExistingLocale;
            }

            // The external formatter override wins last and also becomes overrideLocale.
            Locale override = getFormatterLocaleOverride();
            if (override != null) {
                retLocale = override;
                overrideLocale = override;
            }

            return retLocale;
        }

        return Locale.getDefault();
    }

    private static void loadBrandingLanguages(Context context) {
        defaultLanguage = context.getString(R.string.Branding_DefaultLanguage).trim();
        if (StringUtils.isBlankText(defaultLanguage)) {
            defaultLanguage = PreferenceUtil.getString("Preference_Default_Lang", "en");
        }

        allowedLanguages = context.getString(R.string.Branding_AllowedLanguages).trim();
        if (StringUtils.isBlankText(allowedLanguages)) {
            allowedLanguages = PreferenceUtil.getString("Preference_Allowed_Langs", defaultLanguage);
        }
    }

    private static void loadBrandingFormatter(Context context, boolean defaultLocale) {
        formatterLocaleString = context.getString(R.string.Branding_FormatterLocale).trim();
        if (StringUtils.isBlankText(formatterLocaleString)) {
            // With defaultLocale true, a blank branding value leaves the string null rather than
            // reading preferences.
            formatterLocaleString = defaultLocale ? null : PreferenceUtil.getString("Preference_Format_Locale", "en-US");
        }
    }



    @TargetApi(Build.VERSION_CODES.N)
    public static Context createLocaleContext(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Returns a context whose resources use the current app locale.
        configuration.setLocale(getCurrentLocale());
        return context.createConfigurationContext(configuration);
    }

    private static Locale getFormatterLocaleOverride() {
        // Any exception, including an uninitialised manager, means no override.
        try {
            return MyChartManager.getMyChartManager().getFormatterLocaleOverrideInternal();
        } catch (Exception e) {
            // Getting override not initialized
            return null;
        }
    }

    public static Context applyLocaleToContext(Context context) {
        Resources r = context.getResources();
        updateResourcesLocale(r);

        return context;
    }

    /**
     * Get the current app locale. Caches the application's locale at the first time being called, updates the cached
     * value if ever the system locale changes, and returns a Locale object from a language-country string when
     * possible.
     *
     * @return The current locale
     */
    public static Locale getCurrentLocale() {

        // Under the "zy" override, the locale is ar-AE and is cached as such.
        if(isEpicLocaleOverride()) {
            formatterLocaleCache = new Locale("ar", "AE");
            return formatterLocaleCache;
        }

        // A change in the JVM default locale discards the cached app locale so it is rebuilt.
        if (systemLocale == null || !systemLocale.equals(Locale.getDefault())) {
            cacheSystemLocale();
            // Reset the formatter locale cache when the system locale changes
            formatterLocaleCache = null;
        }

        if (formatterLocaleCache == null) {
            String language, country;
            language = systemLocale.getLanguage();

            if (!StringUtil.isNullOrEmpty(formatterLocaleString)) {
                // The country is the part after the first hyphen: "en-GB" gives "GB". Without a
                // formatter string, the system country is used.
                country = formatterLocaleString.substring(formatterLocaleString.indexOf('-') + 1);
            } else {
                country = systemLocale.getCountry();
            }

            // Fall back to the default language, or English if there is none
            if (allowedLanguages != null && !allowedLanguages.contains(language)) {
                language = StringUtils.isBlankText(defaultLanguage) ? "en" : defaultLanguage;
            }

            formatterLocaleCache = new Locale(language, country);
        }

        Locale override = getLanguageLocaleOverride();
        // The external language override replaces the cache on every call, not only on rebuild.
        if (override != null) {
            formatterLocaleCache = override;
        }

        return formatterLocaleCache;
    }

    private static Locale getLanguageLocaleOverride() {
        try {
            return MyChartManager.getMyChartManager().getLanguageLocaleOverrideInternal();
        } catch (Exception e) {
            // Getting override not initialized
            return null;
        }
    }

    /**
     * Returns either the defined or default locale as a string in the form "{language code}-{country code}"
     *
     * @return The locale string if applicable, or an empty string if there is none
     */
    public static String getCurrentLocaleString() {
        return getLocaleStringOrEmpty(localeSet);
    }

    public static boolean isLocaleSet() {
        return localeSet;
    }

    public static class LocaleSwitchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reapplies the resources' configured locale and reloads parameters, keeping the
            // stored language settings.
            LocaleUtil.resetLocale(context);
        }
    }

    /**
     * The current locale as the server reads it ("en-US"), or "" when the organization defined no
     * locale settings.
     */
    public static String getLocaleCode() {
        String tag = getCurrentLocaleTag();
        return tag == null ? "" : tag;
    }

    /**
     * The current language ("en").
     */
    public static String getLanguageCode() {
        return getCurrentLocale().getLanguage();
    }

    /**
     * Whether the host app chose the language (over the device's).
     */
    public static boolean hasLanguageOverride() {
        return getLanguageLocaleOverride() != null;
    }

    /**
     * Whether requests carry the locale: the organization defined locale settings or the host app
     * chose a language.
     */
    public static boolean shouldSendLocale() {
        return localeSet || hasLanguageOverride();
    }

    /**
     * The locale texts fall back to: the organization's default language, else English.
     */
    public static Locale getFallbackLocale() {
        return new Locale(StringUtils.isBlankText(defaultLanguage) ? "en" : defaultLanguage);
    }

    /**
     * Takes the device's locale as the starting point (when the library starts).
     */
    public static void initialize(Resources resources) {
        setConfigLocale(resources.getConfiguration().locale);
        cacheSystemLocale();
        clearCachedLocales();
    }

    /**
     * Applies the current locale to the application's resources.
     *
     * @param application  the application
     * @param defaultLocale whether to fall back to the default locale settings
     */
    public static void updateLocale(android.app.Application application, boolean defaultLocale) {
        initLocaleSettings(application, defaultLocale);
        updateResourcesLocale(application.getResources());
    }

    /**
     * Takes the organization's locale settings and applies them.
     */
    public static void updateLocale(WebServer server, Resources resources) {
        if (server != null) {
            loadFromServer(server, resources);
        } else {
            updateResourcesLocale(resources);
        }
    }

    /**
     * Reads a number written in the current locale; NaN when it is not one.
     */
    public static double parseDouble(String text) throws ParseException {
        if (text == null || text.trim().isEmpty()) {
            return Double.NaN;
        }
        try {
            return parseNumber(text.trim());
        } catch (ParseException | RuntimeException e) {
            try {
                return Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return Double.NaN;
            }
        }
    }
}
