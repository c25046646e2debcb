/*
 * Resolves the app's themed colors and branding URLs for one server. Each color lookup in
 * getBrandedColor tries four sources in turn: an app color resource, the server's CSS palette from
 * the parsed branding JSON, colors derived from one brand color by applyBrandColors, and a per-key
 * default from the BrandedColorsMap enum, with black as the last resort. Some defaults call back
 * into getBrandedColor for another key, so one lookup can resolve several keys. Person colors are
 * kept in seven slots and matched to people by their position in the session's person list. The
 * nested BrandingSettings is filled by Gson and supplies relative paths that are joined onto
 * baseUrl.
 */
package epic.mychart.android.library.general;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.color.ColorConverter;
import com.brivitra.patientengagement.core.utilities.color.ColorUtils;
import com.brivitra.patientengagement.core.utilities.color.HslColor;
import com.google.gson.annotations.SerializedName;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;

import java.io.Serializable;

public class MyChartBrandingConfiguration implements Serializable {

    /**
     * Prefix for every URL built here. It is joined with no separator added, so any slash between
     * it and the relative paths must already be in one of the parts. It must not be blank for
     * isValid to pass.
     */
    private String baseUrl;
    /**
     * isValid only checks that this is non-null, so an empty string still counts as valid. It is
     * used only in the image base URL fallback.
     */
    private String assetDirectory;
    /**
     * A null here means no branding was given, which isEnabled accepts. A non-null value with a
     * failed parse makes the server unusable.
     */
    private BrandingSettings brandingSettings;
    /**
     * Set only when BrandingData.parse returns without throwing. It is the sole source of the CSS
     * palette read by getWebCssColor.
     */
    private BrandingData brandingData;

    // Colors derived from a single brand color in applyBrandColors.
    private Integer backgroundColor;
    /**
     * Each of these stays null until applyBrandColors gets a value other than -1. They are read
     * only after both the resource and CSS lookups return nothing.
     */
    private Integer barTintColor;
    private Integer headerTextColor;
    private Integer tintColor;

    /**
     * Leaves every field null, so isValid is false, isEnabled is true and every CSS lookup is
     * skipped.
     */
    public MyChartBrandingConfiguration() { }

    /**
     * Constructor
     *
     * @param baseUrl The server/platform URL
     * @param assetDirectory The asset directory
     * @param brandingSettings The brandingSettings object
     * @param json The branding data to parse
     */
    public MyChartBrandingConfiguration(String baseUrl,
                                        String assetDirectory,
                                        @NonNull BrandingSettings brandingSettings,
                                        String json) {
        // Returning here leaves brandingSettings null even though one was passed, so isEnabled
        // reports true and this server uses the default look.
        if (StringUtils.isBlankText(json)) { return; }

        // The three fields are assigned before parsing, so if parse throws, brandingSettings stays
        // set while brandingData stays null. That makes both isValid and isEnabled false.
        try {
            this.baseUrl = baseUrl;
            this.assetDirectory = assetDirectory;
            this.brandingSettings = brandingSettings;

            if (!StringUtil.isNullOrEmpty(json)) {
                brandingData = BrandingData.parse(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all 7 person colors
     *
     * @param context App context
     *
     * @return Person colors as pulled from styles.xml or branding overrides
     */
    public int[] getPersonColors( @NonNull Context context) {
        // Slot n of the result is at array index n-1. Each slot is resolved on its own through
        // getBrandedColor, so one slot can come from the CSS palette while another comes from a
        // resource default.
        return new int[] {
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_1),
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_2),
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_3),
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_4),
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_5),
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_6),
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_7)
        };
    }

    /**
     * Returns a single person color
     *
     * @param context App context
     * @param index 1-7, inclusive
     *
     * @return Person color value or 0 if index is out of bounds
     */
    public int getPersonColor( @NonNull Context context, int index) {
        // The 1-based index maps to array index index-1: index 3 reads element 2, while 0 or 8
        // return 0 without resolving anything. Every call resolves all seven colors.
        return ((index >= 1) && (index <= 7)) ? getPersonColors(context)[index - 1] : 0;
    }


    /**
     * Returns all 7 person text colors
     *
     * @param context App context
     *
     * @return Person colors as pulled from styles.xml or branding overrides
     */
    public int[] getPersonTextColors( @NonNull Context context) {
        // When no CSS override exists, each text color defaults to the same-numbered person color
        // with its lightness capped by clampColorChroma.
        return new int[] {
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_1),
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_2),
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_3),
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_4),
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_5),
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_6),
            getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_7)
        };
    }

    /**
     * Returns a single person text color
     *
     * @param context App context
     * @param index 1-7, inclusive
     *
     * @return Person color value or 0 if index is out of bounds
     */
    public int getPersonTextColor( @NonNull Context context, int index) {
        // Same bounds rule as getPersonColor: only 1 to 7 resolve, and anything else gives 0.
        return ((index >= 1) && (index <= 7)) ? getPersonTextColors(context)[index - 1] : 0;
    }

    /**
     * Returns the corresponding person color index
     *
     * @param context App context
     * @param colorValue The color value to match to a person color
     *
     * @return The matching person color index or 0 if no match
     */
    public int getPersonColorIndex( @NonNull Context context, int colorValue) {
        // Checks slots from 1 upward and returns the first match. If two slots resolve to the same
        // color, the lower index wins. 0 is never a valid slot, so it signals no match.
        for (int index = 1; index <= 7; index++) {
            if (getPersonColor(context, index) == colorValue) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Returns a person color corresponding to the indexing of the patient list
     */
    public int getPersonColorForItem(Context context, final Person person){
        // indexOf relies on Person.equals and gives -1 for a person not in the list. Math.max
        // turns that into 0, so an unknown person gets slot 1.
        int patientIndex = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser()).getAllPersons().indexOf(person);
        int[] person_colors = getPersonColors(context);
        // Positions wrap around the seven colors: a person at list position 9 gets 9 % 7 = 2, the
        // third color, the same as the person at position 2.
        return person_colors[(Math.max(patientIndex, 0) % person_colors.length)];
    }

    /**
     * Returns a person text color corresponding to the indexing of the patient list.
     */
    public int getPersonTextColorForItem(Context context, final Person person){
        // Uses the same position rule as getPersonColorForItem, so a person's text color and fill
        // color always come from the same slot.
        int patientIndex = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser()).getAllPersons().indexOf(person);
        int[] person_colors = getPersonTextColors(context);
        return person_colors[(Math.max(patientIndex, 0) % person_colors.length)];
    }

    /**
     * Check if the provided branding settings have acordex license
     *
     * @return True if acordex license exists, otherwise false
     */
    public boolean hasAcordexLicense() {
        // Dereferences brandingSettings, so it needs an instance built with non-blank JSON.
        return brandingSettings.hasAcordexLicense();
    }

    /**
     * Returns a branded color
     *
     * @param context The context to use for retrieving app resources
     * @param brandedColorKey The branded color Id
     *
     * @return If branding is valid, the branded color corresponding to the provided id, or the black app color is used instead
     */
    public int getBrandedColor(@NonNull Context context, @NonNull IPETheme.BrandedColor brandedColorKey) {
        // A key with no enum entry skips every source and gets black at the end.
        BrandedColorsMap brandedColorsMap = BrandedColorsMap.getMapping(brandedColorKey);
        if (brandedColorsMap != null) {
            Integer color = null;
            Integer colorRes = brandedColorsMap.getBrandedAppColorRes();
            // Keys whose entry has a resource id try it first. If that resource resolves, it
            // overrides both the server CSS and the derived colors.
            if (colorRes != null) {
                // Retrieve the color from the app's color resources if available.
                try {
                    // A failed resource lookup is swallowed and leaves color null, so resolution
                    // moves on to the CSS palette.
                    color = context.getResources().getColor(colorRes);
                } catch (Exception e){ }
            }
            String cssKey = brandedColorsMap.getWebCSSColorKey();
            // getWebCssColor returns null unless the configuration is valid, so unbranded
            // instances go straight to the derived colors.
            if (color == null && cssKey != null) {
                // Or get the color from the CSS as a fallback.
                color = getWebCssColor(cssKey);
            }
            if (color == null) {
                // If the color wasn't defined in the resources or CSS, fall back to the colors derived in applyBrandColors.
                switch (brandedColorKey) {
                    case BACKGROUND_COLOR: color = backgroundColor; break;
                    case INCONCLUSIVE_BUTTON_COLOR: break;
                    case BAR_TINT_COLOR: color = barTintColor; break;
                    case HEADER_TEXT_COLOR: color = headerTextColor; break;
                    case INFORMATIONAL_BACKGROUND_COLOR: break;
                    case NEGATIVE_BUTTON_COLOR: break;
                    case NEUTRAL_BUTTON_COLOR: break;
                    case POSITIVE_BUTTON_COLOR: break;
                    case TAB_BAR_SELECTED_ITEM_COLOR: color = tintColor; break;
                    case STATUS_BAR_TINT_COLOR: break;
                    case TINT_COLOR: color = tintColor; break;
                    case UNREAD_INDICATOR_DOT_COLOR: break;
                    case UNREAD_INDICATOR_COLOR: break;
                }
            }
            // Default providers can re-enter getBrandedColor for another key, for example status
            // bar tint reads bar tint and person text colors read person colors.
            if (color == null) {
                // Otherwise fall back to the mapping's default color.
                color = brandedColorsMap.getDefaultColor(context, this);
            }
            if (color != null) { return color; }
        }
        // If somehow we get past our colors map, just return a default black color.
        return context.getResources().getColor(R.color.wp_Black);
    }

    /**
     * Returns a branded color with its lightness capped
     */
    public int getAdjustedBrandedColor(@NonNull IPETheme.BrandedColor brandedColor, @NonNull Context context) {
        // Example: a person color with HSL (200, 80, 60) resolves, then its lightness is capped to
        // give (200, 80, 35). A color already at lightness 35 or below is returned with the same
        // HSL values.
        return clampColorChroma(getBrandedColor(context, brandedColor));
    }

    /**
     * Returns the background image URL
     *
     * @return The background image URL or null if the configuration isn't valid
     */
    public String getBackgroundImageUrl() {
        // Joins baseUrl and the settings' background path directly: "base/" +
        // "x/images/background_mobile.png" gives "base/x/images/background_mobile.png".
        return isValid() ? baseUrl + brandingSettings.getBackgroundImageUrl() : null;
    }

    /**
     * Returns the image base URL
     *
     * @return The image base URL or null if the configuration isn't valid
     */
    public String getImageBaseUrl() {
        if (!isValid()) { return null; }
        // A blank base image directory from the settings falls back to assetDirectory. For
        // example, baseUrl "base/" with assetDirectory "assets" gives "base/assets/images/".
        if (!StringUtils.isBlankText(brandingSettings.getBaseImageDirectory())) {
            return baseUrl + brandingSettings.getBaseImageDirectory();
        } else {
            return baseUrl + assetDirectory + "/images/";
        }
    }

    /**
     * @return true when the branding was loaded before (and can be used without loading it again)
     */
    public boolean isPrefetched() {
        return isValid();
    }

    /**
     * Whether the organization can be used with this branding: a server without branding data is
     * used with the default look; a server with branding settings needs them to be valid.
     *
     * @return true when the branding does not stand in the way of using the server
     */
    public boolean isEnabled() {
        // Three outcomes: blank JSON or the no-arg constructor gives true with no settings; a full
        // parse gives true; settings present with parsed data missing gives false.
        return brandingSettings == null || isValid();
    }

    /**
     * Returns true if the branding configuration is valid, false otherwise
     *
     * @return Returns true if the branding configuration is valid, false otherwise
     */
    public boolean isValid() {
        // All four must hold. assetDirectory may be empty but not null, while baseUrl must hold
        // non-whitespace text.
        return !StringUtils.isBlankText(baseUrl) &&
                assetDirectory != null &&
                brandingSettings != null &&
                brandingData != null;
    }

    public void applyBrandColors(int barTintBrandColor) {
        // -1 means no brand color and leaves any earlier derived colors as they were. Any other
        // value replaces all four derived colors together.
        if (barTintBrandColor != -1) {
            // Example brand HSL (210, 66, 42): background (210, 75, 96), bar tint (210, 66, 42),
            // header text (210, 60, 32), tint (210, 75, 32).
            HslColor hslColor = ColorConverter.toHsl(barTintBrandColor);
            backgroundColor = toBackgroundColor(hslColor);
            barTintColor = toBarTintColor(hslColor);
            headerTextColor = toHeaderTextColor(hslColor);
            tintColor = toTintColor(hslColor);
        }
    }

    public static int clampColorChroma(int rgbColor) {
        // Caps the lightness at 35 while keeping hue and saturation.
        HslColor hslColor = ColorConverter.toHsl(rgbColor);
        double hue = hslColor.getHue();
        double saturation = hslColor.getSaturation();
        // Only lowers lightness: 60 becomes 35, while 20 stays 20.
        double luminance = Math.min(hslColor.getLightness(), 35);
        HslColor converted = new HslColor(hue, saturation, luminance);
        return ColorConverter.toRgb(converted);
    }

    /**
     * Ties each theme key to an optional app color resource id, an optional CSS palette key and a
     * default provider. A null resource id or a null CSS key makes getBrandedColor skip that
     * source.
     */
    private enum BrandedColorsMap {

        /**
         * UNKNOWN has neither a resource nor a CSS key, so it always resolves to the app's black
         * resource.
         */
        UNKNOWN(IPETheme.BrandedColor.UNKNOWN, null, null,
                (c, b) -> getBlackColor(c, b)),

        // Person Colors
        PERSON_COLOR_1(IPETheme.BrandedColor.PERSON_COLOR_1, null, "WPColor-ProxyIndicator1",
                (c, b) -> getDefaultPersonColor1(c, b)),
        PERSON_COLOR_2(IPETheme.BrandedColor.PERSON_COLOR_2, null, "WPColor-ProxyIndicator2",
                (c, b) -> getDefaultPersonColor2(c, b)),
        PERSON_COLOR_3(IPETheme.BrandedColor.PERSON_COLOR_3, null, "WPColor-ProxyIndicator3",
                (c, b) -> getDefaultPersonColor3(c, b)),
        PERSON_COLOR_4(IPETheme.BrandedColor.PERSON_COLOR_4, null, "WPColor-ProxyIndicator4",
                (c, b) -> getDefaultPersonColor4(c, b)),
        PERSON_COLOR_5(IPETheme.BrandedColor.PERSON_COLOR_5, null, "WPColor-ProxyIndicator5",
                (c, b) -> getDefaultPersonColor5(c, b)),
        PERSON_COLOR_6(IPETheme.BrandedColor.PERSON_COLOR_6, null, "WPColor-ProxyIndicator6",
                (c, b) -> getDefaultPersonColor6(c, b)),
        PERSON_COLOR_7(IPETheme.BrandedColor.PERSON_COLOR_7, null, "WPColor-ProxyIndicator7",
                (c, b) -> getDefaultPersonColor7(c, b)),

        /**
         * Text color entries have no resource id. Without a CSS value, they fall back to a
         * lightness-capped copy of the matching person color.
         */
        PERSON_TEXT_COLOR_1(IPETheme.BrandedColor.PERSON_TEXT_COLOR_1, null, "WPColor-ProxyTextIndicator1",
                (c, b) -> getPersonTextColor1(c, b)),
        PERSON_TEXT_COLOR_2(IPETheme.BrandedColor.PERSON_TEXT_COLOR_2, null, "WPColor-ProxyTextIndicator2",
                (c, b) -> getPersonTextColor2(c, b)),
        PERSON_TEXT_COLOR_3(IPETheme.BrandedColor.PERSON_TEXT_COLOR_3, null, "WPColor-ProxyTextIndicator3",
                (c, b) -> getPersonTextColor3(c, b)),
        PERSON_TEXT_COLOR_4(IPETheme.BrandedColor.PERSON_TEXT_COLOR_4, null, "WPColor-ProxyTextIndicator4",
                (c, b) -> getPersonTextColor4(c, b)),
        PERSON_TEXT_COLOR_5(IPETheme.BrandedColor.PERSON_TEXT_COLOR_5, null, "WPColor-ProxyTextIndicator5",
                (c, b) -> getPersonTextColor5(c, b)),
        PERSON_TEXT_COLOR_6(IPETheme.BrandedColor.PERSON_TEXT_COLOR_6, null, "WPColor-ProxyTextIndicator6",
                (c, b) -> getPersonTextColor6(c, b)),
        PERSON_TEXT_COLOR_7(IPETheme.BrandedColor.PERSON_TEXT_COLOR_7, null, "WPColor-ProxyTextIndicator7",
                (c, b) -> getPersonTextColor7(c, b)),

        // Inconclusive Button Color
        INCONCLUSIVE_BUTTON_COLOR(IPETheme.BrandedColor.INCONCLUSIVE_BUTTON_COLOR, R.color.Branding_InconclusiveButtonColor, "WPColor-ActionButtonInconclusiveBack",
                (c, b) -> getInconclusiveButtonColor(c, b)),

        // Bar Tint Color
        BAR_TINT_COLOR(IPETheme.BrandedColor.BAR_TINT_COLOR, R.color.Branding_BarTintColor, "WPColor-BrandPrimary",
                (c, b) -> getBarTintColor(c, b)),

        // Bar Text Color
        BAR_TEXT_COLOR(IPETheme.BrandedColor.BAR_TEXT_COLOR, R.color.Branding_BarTextColor, null,
                (c, b) -> getBarTextColor(c, b)),

        // Header Text Color
        HEADER_TEXT_COLOR(IPETheme.BrandedColor.HEADER_TEXT_COLOR, R.color.Branding_HeaderTextColor, "WPColor-ThemedHeader",
                (c, b) -> getHeaderTextColor(c, b)),

        // Background Color
        BACKGROUND_COLOR(IPETheme.BrandedColor.BACKGROUND_COLOR, R.color.Branding_BackgroundColor, "WPColor-ThemedFadedContainerBack",
                (c, b) -> getBackgroundColor(c, b)),

        // Tint Color
        TINT_COLOR(IPETheme.BrandedColor.TINT_COLOR, R.color.Branding_TintColor, "WPColor-BrandPrimary",
                (c, b) -> getTintColor(c, b)),

        // Bar Button Color
        BAR_BUTTON_COLOR(IPETheme.BrandedColor.BAR_BUTTON_COLOR, R.color.Branding_BarButtonColor, null,
                (c, b) -> getBarButtonColor(c, b)),

        // Tab Bar Selected Item Color
        TAB_BAR_SELECTED_ITEM_COLOR(IPETheme.BrandedColor.TAB_BAR_SELECTED_ITEM_COLOR, R.color.Branding_TabBarSelectedItemColor, "WPColor-BrandPrimary",
                (c, b) -> getTabBarSelectedItemColor(c, b)),

        // Link Color
        LINK_COLOR(IPETheme.BrandedColor.LINK_COLOR, R.color.Branding_LinkColor, "WPColor-BrandTertiary",
                (c, b) -> getLinkColor(c, b)),

        // Informational Background Color
        INFORMATIONAL_BACKGROUND_COLOR(IPETheme.BrandedColor.INFORMATIONAL_BACKGROUND_COLOR, null, "WPColor-InformationalWarningBack",
                (c, b) -> getInformationalBackgroundColor(c, b)),

        // Positive Background Color
        POSITIVE_BACKGROUND_COLOR(IPETheme.BrandedColor.POSITIVE_BACKGROUND_COLOR, null, "WPColor-PositiveFaint",
                (c, b) -> getPositiveBackgroundColor(c, b)),

        // Negative Background Color
        NEGATIVE_BACKGROUND_COLOR(IPETheme.BrandedColor.NEGATIVE_BACKGROUND_COLOR, null, "WPColor-NegativeFaint",
                (c, b) -> getNegativeBackgroundColor(c, b)),

        // Warning Background Color
        WARNING_BACKGROUND_COLOR(IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR, null, "WPColor-VerySoftWarningBack",
                (c, b) -> getWarningBackgroundColor(c, b)),

        // Positive Text Color
        POSITIVE_TEXT_COLOR(IPETheme.BrandedColor.POSITIVE_TEXT_COLOR, null, "WPColor-PositiveDim",
                (c, b) -> getPositiveTextColor(c, b)),

        // Negative Text Color
        NEGATIVE_TEXT_COLOR(IPETheme.BrandedColor.NEGATIVE_TEXT_COLOR, null, "WPColor-NegativeBright",
                (c, b) -> getNegativeTextColor(c, b)),

        // Positive Button Color
        POSITIVE_BUTTON_COLOR(IPETheme.BrandedColor.POSITIVE_BUTTON_COLOR, R.color.Branding_PositiveButtonColor, "WPColor-ActionButtonPositiveBack",
                (c, b) -> getPositiveButtonColor(c, b)),

        // Negative Button Color
        NEGATIVE_BUTTON_COLOR(IPETheme.BrandedColor.NEGATIVE_BUTTON_COLOR, R.color.Branding_NegativeButtonColor, "WPColor-ActionButtonNegativeBack",
                (c, b) -> getNegativeButtonColor(c, b)),

        // Neutral Button Color
        NEUTRAL_BUTTON_COLOR(IPETheme.BrandedColor.NEUTRAL_BUTTON_COLOR, R.color.Branding_NeutralButtonColor, "WPColor-ActionButtonDefaultBack",
                (c, b) -> getNeutralButtonColor(c, b)),

        // Unread Indicator Color
        UNREAD_INDICATOR_COLOR(IPETheme.BrandedColor.UNREAD_INDICATOR_COLOR, R.color.Branding_UnreadIndicatorColor, "WPColor-BrandPrimary",
                (c, b) -> getUnreadIndicatorColor(c, b)),

        // Unread Indicator Dot Color
        UNREAD_INDICATOR_DOT_COLOR(IPETheme.BrandedColor.UNREAD_INDICATOR_DOT_COLOR, null, "WPColor-UnviewedIndicatorBack",
                (c, b) -> getUnreadIndicatorDotColor(c, b)),

        // Status Bar Tint Color
        STATUS_BAR_TINT_COLOR(IPETheme.BrandedColor.STATUS_BAR_TINT_COLOR, R.color.Branding_StatusBarTintColor, null,
                (c, b) -> getStatusBarTintColor(c, b)),

        // Neutral Button Text Color
        NEUTRAL_BUTTON_TEXT_COLOR(IPETheme.BrandedColor.NEUTRAL_BUTTON_TEXT_COLOR, R.color.Branding_NeutralButtonTextColor, null,
                (c, b) -> getNeutralButtonTextColor(c, b)),

        // Negative Button Text Color
        NEGATIVE_BUTTON_TEXT_COLOR(IPETheme.BrandedColor.NEGATIVE_BUTTON_TEXT_COLOR, R.color.Branding_NegativeButtonTextColor, null,
                (c, b) -> getNegativeButtonTextColor(c, b)),

        // Positive Button Text Color
        POSITIVE_BUTTON_TEXT_COLOR(IPETheme.BrandedColor.POSITIVE_BUTTON_TEXT_COLOR, R.color.Branding_PositiveButtonTextColor, null,
                (c, b) -> getPositiveButtonTextColor(c, b)),

        // Login Button Text Color
        LOGIN_BUTTON_TEXT_COLOR(IPETheme.BrandedColor.LOGIN_BUTTON_TEXT_COLOR, R.color.Branding_LoginButtonTextColor, null,
                (c, b) -> getLoginButtonTextColor(c, b)),

        // Login Button Color
        LOGIN_BUTTON_COLOR(IPETheme.BrandedColor.LOGIN_BUTTON_COLOR, R.color.Branding_LoginButtonColor, null,
                (c, b) -> getLoginButtonColor(c, b)),

        // Sign Up Button Color
        SIGNUP_BUTTON_COLOR(IPETheme.BrandedColor.SIGNUP_BUTTON_COLOR, R.color.Branding_SignUpButtonColor, null,
                (c, b) -> getSignUpButtonColor(c, b)),

        // Sign Up Button Text Color
        SIGNUP_BUTTON_TEXT_COLOR(IPETheme.BrandedColor.SIGNUP_BUTTON_TEXT_COLOR, R.color.Branding_SignUpButtonTextColor,  null,
                (c, b) -> getSignUpButtonTextColor(c, b)),

        // Header Background Color
        HEADER_BACKGROUND_COLOR(IPETheme.BrandedColor.HEADER_BACKGROUND_COLOR, R.color.Branding_HeaderBackgroundColor, "WPColor-BrandBackground",
                (c, b) -> getHeaderBackgroundColor(c, b));

        /**
         * Computes a fallback color. It receives the configuration so that a default can be
         * derived from another resolved key.
         */
        private interface DefaultColorProvider {
            int provideColor(@NonNull Context context, @NonNull MyChartBrandingConfiguration brandingConfiguration);
        }

        private final IPETheme.BrandedColor _brandedColor;
        private final Integer _brandedAppColorRes;
        private final String _webCSSColorKey;
        private final DefaultColorProvider _defaultColorProvider;

        /**
         * Arguments are, in order: the theme key, a nullable color resource id, a nullable CSS
         * palette key and the default provider.
         */
        BrandedColorsMap(IPETheme.BrandedColor brandedColor, Integer brandedAppColorRes, String webCssColorKey, DefaultColorProvider defaultColorProvider) {
            this._brandedColor = brandedColor;
            this._brandedAppColorRes = brandedAppColorRes;
            this._webCSSColorKey = webCssColorKey;
            this._defaultColorProvider = defaultColorProvider;
        }

        /**
         * Returns null only when there is no provider or no context. getBrandedColor then falls
         * back to black.
         */
        public Integer getDefaultColor(Context context, MyChartBrandingConfiguration brandingConfiguration) {
            if (_defaultColorProvider != null && context != null) {
                return _defaultColorProvider.provideColor(context, brandingConfiguration);
            }
            return null;
        }

        public Integer getBrandedAppColorRes() {
            return _brandedAppColorRes;
        }

        public String getWebCSSColorKey() {
            return _webCSSColorKey;
        }

        // Default colors
        private static int getInconclusiveButtonColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#a67cde"); }
        private static int getBarTintColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#246fb5"); }
        private static int getBarTextColor(Context context, MyChartBrandingConfiguration branding) { return context.getResources().getColor(R.color.wp_White); }
        private static int getHeaderTextColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#246fb5"); }
        private static int getBackgroundColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#edf3f9"); }
        private static int getTintColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#246fb5"); }
        private static int getBarButtonColor(Context context, MyChartBrandingConfiguration branding) { return context.getResources().getColor(R.color.wp_White); }
        private static int getTabBarSelectedItemColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#246fb5"); }
        private static int getLinkColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#00a1db"); }
        private static int getInformationalBackgroundColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#e0f1ff"); }
        private static int getPositiveBackgroundColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#ccffd8"); }
        private static int getNegativeBackgroundColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#ffe8e8"); }
        private static int getWarningBackgroundColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#ffffd0"); }
        private static int getPositiveButtonColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#0eaa71"); }
        private static int getNegativeButtonColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#d75e56"); }
        private static int getNeutralButtonColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#0091ea"); }
        private static int getUnreadIndicatorColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#246fb5"); }
        private static int getUnreadIndicatorDotColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#41a0ff"); }
        private static int getStatusBarTintColor(Context context, MyChartBrandingConfiguration branding) {
            // Follows whatever BAR_TINT_COLOR resolves to, whether a resource, CSS, a derived
            // color or its default, then darkens it through toStatusBarTintColor. This runs only
            // if the status bar resource lookup fails.
            return toStatusBarTintColor(ColorConverter.toHsl(branding.getBrandedColor(context, IPETheme.BrandedColor.BAR_TINT_COLOR)));
        }
        private static int getNeutralButtonTextColor(Context context, MyChartBrandingConfiguration branding) { return context.getResources().getColor(R.color.wp_White); }
        private static int getNegativeButtonTextColor(Context context, MyChartBrandingConfiguration branding) { return context.getResources().getColor(R.color.wp_White); }
        private static int getPositiveButtonTextColor(Context context, MyChartBrandingConfiguration branding) { return context.getResources().getColor(R.color.wp_White); }
        private static int getLoginButtonTextColor(Context context, MyChartBrandingConfiguration branding) { return context.getResources().getColor(R.color.wp_White); }
        private static int getLoginButtonColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#0eaa71"); }
        private static int getSignUpButtonColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#eeeeee"); }
        private static int getSignUpButtonTextColor(Context context, MyChartBrandingConfiguration branding) { return context.getResources().getColor(R.color.wp_Black); }
        private static int getHeaderBackgroundColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#246fb5"); }

        private static int getNegativeTextColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#d80000"); }
        private static int getPositiveTextColor(Context context, MyChartBrandingConfiguration branding) { return Color.parseColor("#0f784a"); }

        // Default colors from the app's resources
        private static int getBlackColor(Context context, MyChartBrandingConfiguration branding) { return context.getResources().getColor(R.color.wp_Black); }
        private static int getDefaultPersonColor1(Context c, MyChartBrandingConfiguration b) { return c.getResources().getColor(R.color.wp_default_person_color_1); }
        private static int getDefaultPersonColor2(Context c, MyChartBrandingConfiguration b) { return c.getResources().getColor(R.color.wp_default_person_color_2); }
        private static int getDefaultPersonColor3(Context c, MyChartBrandingConfiguration b) { return c.getResources().getColor(R.color.wp_default_person_color_3); }
        private static int getDefaultPersonColor4(Context c, MyChartBrandingConfiguration b) { return c.getResources().getColor(R.color.wp_default_person_color_4); }
        private static int getDefaultPersonColor5(Context c, MyChartBrandingConfiguration b) { return c.getResources().getColor(R.color.wp_default_person_color_5); }
        private static int getDefaultPersonColor6(Context c, MyChartBrandingConfiguration b) { return c.getResources().getColor(R.color.wp_default_person_color_6); }
        private static int getDefaultPersonColor7(Context c, MyChartBrandingConfiguration b) { return c.getResources().getColor(R.color.wp_default_person_color_7); }

        // Person Text Colors
        // These are derived from the person colors
        private static int getPersonTextColor1(Context context, MyChartBrandingConfiguration branding) { return branding.getAdjustedBrandedColor(IPETheme.BrandedColor.PERSON_COLOR_1, context); }
        private static int getPersonTextColor2(Context context, MyChartBrandingConfiguration branding) { return branding.getAdjustedBrandedColor(IPETheme.BrandedColor.PERSON_COLOR_2, context); }
        private static int getPersonTextColor3(Context context, MyChartBrandingConfiguration branding) { return branding.getAdjustedBrandedColor(IPETheme.BrandedColor.PERSON_COLOR_3, context); }
        private static int getPersonTextColor4(Context context, MyChartBrandingConfiguration branding) { return branding.getAdjustedBrandedColor(IPETheme.BrandedColor.PERSON_COLOR_4, context); }
        private static int getPersonTextColor5(Context context, MyChartBrandingConfiguration branding) { return branding.getAdjustedBrandedColor(IPETheme.BrandedColor.PERSON_COLOR_5, context); }
        private static int getPersonTextColor6(Context context, MyChartBrandingConfiguration branding) { return branding.getAdjustedBrandedColor(IPETheme.BrandedColor.PERSON_COLOR_6, context); }
        private static int getPersonTextColor7(Context context, MyChartBrandingConfiguration branding) { return branding.getAdjustedBrandedColor(IPETheme.BrandedColor.PERSON_COLOR_7, context); }

        /**
         * Linear scan over all entries that returns the first one with an equal key. A null
         * argument matches nothing and returns null.
         */
        public static BrandedColorsMap getMapping( IPETheme.BrandedColor brandedColor ) {
            for (BrandedColorsMap brandedColorsMap : values()) {
                if (brandedColorsMap._brandedColor.equals(brandedColor)) { return brandedColorsMap; }
            }
            return null;
        }

    }

    /**
     * Caps lightness at 76 and keeps hue and saturation: lightness 90 becomes 76, and 42 stays 42.
     */
    private static int toBarTintColor(HslColor hslColor) {
        double hue = hslColor.getHue();
        double sat = hslColor.getSaturation();
        double lum = Math.min(hslColor.getLightness(), 76);
        return ColorConverter.toRgb(new HslColor(hue, sat, lum));
    }

    /**
     * Saturation is capped at 60. Lightness drops by 10 and is then held between 20 and 45: 42
     * becomes 32, 25 becomes 20 and 70 becomes 45.
     */
    private static int toHeaderTextColor(HslColor hslColor) {
        double hue = hslColor.getHue();
        double sat = Math.min(hslColor.getSaturation(), 60);
        double lum = Math.min(Math.max(hslColor.getLightness() - 10, 20), 45);
        return ColorConverter.toRgb(new HslColor(hue, sat, lum));
    }

    /**
     * Lightness drops by 15 and is capped at 61: 42 becomes 27, and 90 becomes 61.
     */
    private static int toStatusBarTintColor(HslColor hslColor) {
        double hue = hslColor.getHue();
        double sat = hslColor.getSaturation();
        double lum = Math.min(hslColor.getLightness() - 15, 61);
        return ColorConverter.toRgb(new HslColor(hue, sat, lum));
    }

    /**
     * Keeps only the hue: saturation is raised to at least 75 and lightness is fixed at 96,
     * whatever the input lightness.
     */
    private static int toBackgroundColor(HslColor hslColor) {
        double hue = hslColor.getHue();
        double sat = Math.max(hslColor.getSaturation(), 75);
        double lum = 96;
        return ColorConverter.hslToRgb(new HslColor(hue, sat, lum));
    }

    /**
     * Saturation is raised to at least 75. Lightness drops by 10 and is held between 30 and 60: 42
     * becomes 32, 35 becomes 30 and 80 becomes 60.
     */
    private static int toTintColor(HslColor hslColor) {
        double hue = hslColor.getHue();
        double sat = Math.max(hslColor.getSaturation(), 75);
        double lum = Math.min(Math.max(hslColor.getLightness() - 10, 30), 60);
        return ColorConverter.toRgb(new HslColor(hue, sat, lum));
    }

    /**
     * Returns null if the configuration is invalid, if the palette or its color map is missing, or
     * if the key is absent. A value is parsed only when the key is present.
     */
    private Integer getWebCssColor(String key) {
        if (!isValid()) { return null; }
        if (brandingData.getPalette() != null) {
            if (brandingData.getPalette().getColors() != null) {
                if (brandingData.getPalette().getColors().containsKey(key)) {
                    return ColorUtils.parseRgbaColor(brandingData.getPalette().getColors().get(key));
                }
            }
        }
        return null;
    }

    /**
     * Filled by Gson from the branding JSON, or built from a file prefix. Each serialized name
     * accepts both camel-case and Pascal-case keys.
     */
    public static class BrandingSettings implements Serializable {

        /**
         * Relative path with the language parameter left open, completed by loadMobileAssetsUrl.
         */
        private static final String LOAD_MOBILE_ASSETS_BASE_URL = "api/MobileAssets/LoadMobileAssets?lang=";

        @Nullable
        @SerializedName(value = "brandingSettings", alternate = "BrandingSettings")
        private String brandingSettingsUrl;

        @Nullable
        @SerializedName(value = "baseImageDirectory", alternate = "BaseImageDirectory")
        private String baseImageDirectory;

        @Nullable
        @SerializedName(value = "backgroundImage", alternate = "BackgroundImage")
        private String backgroundImageUrl;

        /**
         * Gson leaves this false when neither key appears in the JSON.
         */
        @SerializedName(value = "hasAcordexLicense", alternate = "HasAcordexLicense")
        private boolean hasAcordexLicense;

        /**
         * Builds the three relative paths from one prefix: "p" gives
         * "p/styles/brandingsettings.css", "p/images/background_mobile.png" and "p/images/".
         */
        public BrandingSettings(String filePrefix) {
            this.brandingSettingsUrl = filePrefix + "/styles/brandingsettings.css";
            this.backgroundImageUrl = filePrefix + "/images/background_mobile.png";
            this.baseImageDirectory = filePrefix + "/images/";
        }

        /**
         * Plain concatenation: prefix "base/" with language "en" gives
         * "base/api/MobileAssets/LoadMobileAssets?lang=en".
         */
        public static String loadMobileAssetsUrl(final String filePrefix, final String language) {
            return filePrefix + LOAD_MOBILE_ASSETS_BASE_URL + language;
        }

        @Nullable
        public String getBaseImageDirectory() {
            return baseImageDirectory;
        }

        @Nullable
        public String getBrandingSettingsUrl() {
            return brandingSettingsUrl;
        }

        @Nullable
        public String getBackgroundImageUrl() {
            return backgroundImageUrl;
        }

        public boolean hasAcordexLicense() { return hasAcordexLicense; }

    }

}
