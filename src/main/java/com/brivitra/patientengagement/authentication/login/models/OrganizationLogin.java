/*
 * Holds the branding and login options of one organization on the login page: colors, texts,
 * images, a banner, features and login methods, filled from JSON by Gson or through the setters.
 * create is the entry point. It starts from a cached copy for the organization's device id when
 * one is found, attaches the LoginConfig, resets the transient state and calls loadConfig, which
 * asks OrganizationLoginHelper to apply the organization details at most once per object. The
 * getters turn stored values into display forms: string resources for blank labels, a deep link
 * for the long banner, and a bundled logo after an expired session.
 */
package com.brivitra.patientengagement.authentication.login.models;

import android.content.Context;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.models.methods.LoginFeature;
import com.brivitra.patientengagement.authentication.login.models.methods.LoginMethod;
import com.brivitra.patientengagement.authentication.login.utilities.DeepLinkRouter;
import com.brivitra.patientengagement.authentication.login.utilities.OrganizationLoginHelper;
import com.brivitra.patientengagement.core.callbacks.DrawableImage;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.callbacks.UrlImage;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents an organization on the login page
 */

public class OrganizationLogin {

    /**
     * Records how the user last tried to log in; both the field default and create set it to
     * Other.
     */
    public enum LoginAttemptType {
        UsernamePassword,
        Biometric,
        Passcode,
        Token,
        Other
    }

    // Organization
    @SerializedName(value = "BackgroundColor")
    private int backgroundColor;

    @SerializedName(value = "PrimaryColor")
    private int primaryColor;

    @SerializedName(value = "StatusBarColor")
    private int statusBarColor;

    @SerializedName(value = "PositiveButtonColor")
    private int positiveButtonColor;

    @SerializedName(value = "PositiveButtonTextColor")
    private int positiveButtonTextColor;

    @SerializedName(value = "NeutralButtonColor")
    private int neutralButtonColor;

    @SerializedName(value = "NeutralButtonTextColor")
    private int neutralButtonTextColor;

    /**
     * Unlike the other keys, this JSON key contains a space, so the incoming data must use exactly
     * that name for the color to be read.
     */
    @SerializedName(value = "Link Color")
    private int linkColor;

    @SerializedName(value = "BannerWarningColor")
    private int bannerWarningColor;

    @SerializedName(value = "BannerInformationColor")
    private int bannerInformationColor;

    @SerializedName(value = "BackgroundImageUrl")
    private String backgroundImageUrl;

    @SerializedName(value = "UsernameText")
    private String usernameText;

    @SerializedName(value = "PasswordText")
    private String passwordText;

    @SerializedName(value = "OrgLogoUrl")
    private String orgLogoUrl;

    @SerializedName(value = "ShortText")
    private String shortText;

    @SerializedName(value = "LongText")
    private String longText;

    @SerializedName(value = "LongTextHtml")
    private boolean longTextHtml;

    /**
     * When its URL is not blank, getBannerUrl prefers it over longText, and its presence alone
     * makes hasLongBanner true.
     */
    @SerializedName(value = "BannerFeature")
    private LoginFeature bannerFeature;

    @SerializedName(value = "BannerType")
    private Banner.BannerType bannerType;

    /**
     * Starts as an empty list, so addFeature and clearFeatures work on an object made by the
     * constructor.
     */
    @SerializedName(value = "Features")
    private List<LoginFeature> features = new ArrayList<>();

    @SerializedName(value = "Methods")
    private List<LoginMethod> methods = new ArrayList<>();

    @SerializedName(value = "HasConfigData")
    private boolean hasConfigData = false;

    @SerializedName(value = "HasBrandingData")
    private boolean hasBrandingData = false;

    // Transient
    private transient IAuthenticationComponentAPI.LoginConfig organization;
    /**
     * Keeps loadConfig from requesting the details twice; create clears it so each created object
     * can make one request.
     */
    private transient boolean configRequested = false;
    private transient LoginAttemptType loginAttemptType = LoginAttemptType.Other;

    /**
     * Private, so code outside this class gets instances through create.
     */
    private OrganizationLogin() {

    }

    /**
     * The transient fields are reset here whether the object came from the cache or is new. org
     * must not be null, because its device id is read first.
     */
    public static OrganizationLogin create(Context context, IAuthenticationComponentAPI.LoginConfig org, String language, OrganizationLoginHelper.OrganizationLoginListener loginListener) {
        OrganizationLogin organizationLogin = OrganizationLoginHelper.loadCachedOrganization(context, org.getDeviceId(), language);

        // if there is no organization cached with this id, create a new one instead of using the cache
        if (organizationLogin == null) {
            organizationLogin = new OrganizationLogin();
        }
        // Must be set before loadConfig, which passes it to applyOrganizationDetails.
        organizationLogin.organization = org;
        organizationLogin.configRequested = false;
        organizationLogin.loginAttemptType = LoginAttemptType.Other;
        organizationLogin.loadConfig(context, language, loginListener);

        return organizationLogin;
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public void setPasswordText(String passwordText) {
        this.passwordText = passwordText;
    }

    /**
     * A blank URL gives null, so callers get no image rather than one with an empty address.
     */
    public UrlImage getBackgroundImage() {
        if (StringUtils.isBlankText(backgroundImageUrl)) {
            return null;
        }

        return new UrlImage() {
            @Override
            public String getImageURL() {
                return backgroundImageUrl;
            }
        };

    }

    public String getUsernameText(Context context) {
        // A blank configured label falls back to the app's default username string resource.
        return (StringUtils.isBlankText(usernameText) ? context.getResources().getString(R.string.wp_login_username) : usernameText);
    }

    public void setNeutralButtonColor(int neutralButtonColor) {
        this.neutralButtonColor = neutralButtonColor;
    }

    public void setUsernameText(String usernameText) {
        this.usernameText = usernameText;
    }

    public int getBannerInformationColor() {
        return bannerInformationColor;
    }

    public void setNeutralButtonTextColor(int neutralButtonTextColor) {
        this.neutralButtonTextColor = neutralButtonTextColor;
    }

    public int getBannerWarningColor() {
        return bannerWarningColor;
    }

    public void setPositiveButtonColor(int positiveButtonColor) {
        this.positiveButtonColor = positiveButtonColor;
    }

    public LoginAttemptType getLoginAttemptType() {
        return loginAttemptType;
    }

    public void setPositiveButtonTextColor(int positiveButtonTextColor) {
        this.positiveButtonTextColor = positiveButtonTextColor;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public List<LoginFeature> getFeatures() {
        return features;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public List<LoginMethod> getMethods() {
        return methods;
    }

    /**
     * Prefers the banner feature's URL when it is not blank. Otherwise it URL-encodes longText as
     * UTF-8 into the query of a DeepLinkRouter link, using the HTML host when longTextHtml is set.
     * For longText "a b" the link ends in "?" + STRING_PARAM_KEY + "=a+b". An empty result means
     * there is nothing to open.
     */
    public String getBannerUrl() {

        if (bannerFeature != null && !StringUtils.isBlankText(bannerFeature.getUrl())) {
            return bannerFeature.getUrl();
        }

        if (!StringUtils.isBlankText(longText)) {

            try {
                String encodedText = URLEncoder.encode(longText, "UTF-8");
                String urlHost = DeepLinkRouter.LONG_STRING_HOST;
                if (longTextHtml) {
                    urlHost = DeepLinkRouter.LONG_STRING_HTML_HOST;
                }

                return DeepLinkRouter.EPIC_HTTP_SCHEME + urlHost + "?" + DeepLinkRouter.STRING_PARAM_KEY + "=" + encodedText;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public int getNeutralButtonColor() {
        return neutralButtonColor;
    }

    public int getNeutralButtonTextColor() {
        return neutralButtonTextColor;
    }

    public String getOrganizationId() {
        // Throws NullPointerException if organization is unset; create always sets it.
        return organization.getDeviceId();
    }

    public IAuthenticationComponentAPI.LoginConfig getOrganization() {
        return organization;
    }

    public int getPositiveButtonColor() {
        return positiveButtonColor;
    }

    public int getPositiveButtonTextColor() {
        return positiveButtonTextColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isHasBrandingData() {
        return hasBrandingData;
    }

    public boolean hasBannerText() {
        return StringUtils.isBlankText(shortText) == false;
    }

    /**
     * Clears the three values that hasBannerText and hasLongBanner test, so both return false
     * afterwards; bannerType is left as it was.
     */
    public void clearBanner() {
        shortText = null;
        longText = null;
        bannerFeature = null;
    }

    /**
     * A bannerFeature counts even when its URL is blank; in that case getBannerUrl falls back to
     * longText or returns the empty string.
     */
    public boolean hasLongBanner() {
        return StringUtils.isBlankText(longText) == false || bannerFeature != null;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * A null bannerType counts as not a warning.
     */
    public boolean isBannerWarning() {
        return bannerType == Banner.BannerType.WARNING;
    }

    /**
     * A null context skips the request without setting configRequested, so a later call that has a
     * context can still make it.
     */
    public void loadConfig(Context context, String language, OrganizationLoginHelper.OrganizationLoginListener loginListener) {

        // only request the config once, and only for organizations that have a saved index
        if (context != null && OrganizationLoginHelper.getOrganizationIndexFromPrefs(context, this) != -1 && !configRequested) {
            // Set before the helper call, so a call back into loadConfig from the helper or the
            // listener does not request again.
            configRequested = true;
            OrganizationLoginHelper.applyOrganizationDetails(context, this, organization, language, loginListener);
        }
    }

    public void setBannerType(Banner.BannerType type) {
        bannerType = type;
    }

    public void setLoginAttemptType(LoginAttemptType attemptType) {
        this.loginAttemptType = attemptType;
    }

    public void addFeature(LoginFeature feature) {
        features.add(feature);
    }

    public void addMethod(LoginMethod method) {
        methods.add(method);
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setLongText(String longText, boolean isHtml) {
        this.longText = longText;
        this.longTextHtml = isHtml;
    }

    public void setHasBrandingData(boolean hasBrandingData) {
        this.hasBrandingData = hasBrandingData;
    }

    /**
     * Returns true when the LoginConfig asks for a login prompt or reports a logged-out state,
     * even if there are no methods. Otherwise it requires at least one login method.
     */
    public boolean hasLoginOptions(Context context) {
        if (getOrganization().shouldPromptLogin(context)) {
            return true;
        }

        if (getOrganization().isLoggedOut()) {
            return true;
        }

        return getMethods().size() > 0;
    }

    public String getBannerText(Context context) {
        // A banner longer than 100 characters is cut to its first 100 and passed into the
        // ellipsize format resource; with 150 characters, characters 0 to 99 are used. A null
        // shortText is returned as null.
        if (shortText != null && shortText.length() > 100) {
            return context.getResources().getString(R.string.wp_ellipsize_long_banner, shortText.substring(0, 100));
        }
        return shortText;

    }

    public void clearFeatures() {
        features.clear();
    }

    public void setBannerInformationColor(int bannerInformationColor) {
        this.bannerInformationColor = bannerInformationColor;
    }

    public void setBannerFeature(LoginFeature bannerFeature) {
        this.bannerFeature = bannerFeature;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    public void setHasConfigData(boolean hasConfigData) {
        this.hasConfigData = hasConfigData;
    }

    public ImageSource getOrgLogo(Context context) {

        // A missing session component skips the expiry check.
        SessionComponentAPI session = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);

        // if the session has expired for our organization and there is no logo url, show the bundled banner image
        if (session != null && session.hasSessionExpired() && getOrganizationId().equals(session.getSessionMessage(context))) {
            if (StringUtils.isBlankText(orgLogoUrl)) {
                return new DrawableImage(context, R.drawable.branding_login_banner);
            }
        }

        // Reached in every other case, even with a blank orgLogoUrl, so callers may get a UrlImage
        // whose URL is empty or null.
        return new UrlImage() {
            @Override
            public String getImageURL() {
                return orgLogoUrl;
            }
        };
    }

    public void clearMethods() {
        methods.clear();
    }

    public void setBannerWarningColor(int bannerWarningColor) {
        this.bannerWarningColor = bannerWarningColor;
    }

    public void setOrgLogoUrl(String orgLogoUrl) {
        this.orgLogoUrl = orgLogoUrl;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getPasswordText(Context context) {
        // A blank configured label falls back to the app's default password string resource.
        return StringUtils.isBlankText(passwordText) ? context.getResources().getString(R.string.wp_login_password) : passwordText;
    }
}
