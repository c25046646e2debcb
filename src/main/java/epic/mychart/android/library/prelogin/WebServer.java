/*
 * Models one organization's portal server for login and the session after it. It holds the
 * organization's identity, names, hints, URLs and a key/value option map, and answers
 * organization, theme and login-config questions from those values, app resources, saved
 * preferences and the current Session. Instances come from parseFromXml for phonebook entries,
 * from createBrandedServer using branding resources, or from createCustomServer for a saved custom
 * server address; they can also cross a Parcel through writeToParcel and the Parcel constructor,
 * which must read and write in the same order. Many option-based getters cache their first answer
 * in a field, so the option map must be complete before any of them is first called. Static
 * helpers read the saved custom-server preference and a shared override URL to pick the server
 * type and base URL, and resolveUrl uses that type to make "./" paths absolute.
 */
package epic.mychart.android.library.prelogin;

import androidx.annotation.Nullable;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.authentication.login.utilities.BiometricUtils;
import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;
import com.brivitra.patientengagement.core.callbacks.ImageLoader;
import com.brivitra.patientengagement.core.callbacks.UrlImage;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI.LoginConfig;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.AccountSettingsHelper;
import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.general.DefaultTheme;
import epic.mychart.android.library.general.MyChartBrandingConfiguration;
import epic.mychart.android.library.general.ServerColors;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.CompatUtil;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.ThisDevice;
import epic.mychart.android.library.utilities.UrlUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Object to handle multiple web servers for MyChart
 */
public class WebServer implements IParcelable, IPEOrganization, IPETheme, LoginConfig
{
    //region private fields
    private String organizationId;
    /**
     * Listed name from the phonebook "name" tag or the branding resource; getDisplayName uses
     * brandName instead when this is blank.
     */
    private String organizationName;
    /**
     * Filled from the "WebsiteName" tag or the branding resource; both getWebsiteName and
     * getOrganizationName return it.
     */
    private String websiteName;
    /**
     * Returned by getBrandName and getTenantId, and searched second by getSearchRank.
     */
    private String brandName;
    /**
     * Stored after resolveUrl; getServerUrl formats it, or gives "" while it is null.
     */
    private String customServerUrl;
    /**
     * Passed through resolveUrl when set; getLogoutUrl returns it, and getLoginImageUrl falls back
     * to it when no LOGINIMAGEURL option exists.
     */
    private String imageHandle; //String we use to look up an image from the login server
    private String usernameHint;
    private String passwordHint;
    /**
     * Kept in step with locationArray by setLocations; "" when the source text is blank.
     */
    private String locations; //String describing which location names this server supports
    /**
     * Null when locations is blank; otherwise the comma-separated pieces, each trimmed.
     */
    private String[] locationArray; //The array of location names
    /**
     * Null means the MNEMONICS option has not been split yet; see getMnemonics.
     */
    private String[] mnemonics = null;
    /**
     * getCountry gives "US" while this is null or blank.
     */
    private String country;
    /**
     * Filled from the "loginConfigUrl" tag or the branding resource; getRedirectUrl returns it.
     */
    private String loginConfigUrl;
    private String websiteBrandingUrl;
    /**
     * Null until getLoginUrl first reads ANDROIDCUSTOMLOGIN; holds the bare URL, without the
     * passcode parameters added for SAML logins.
     */
    private String customLoginUrl;
    /**
     * This and the URL fields below stay null until their getter first reads the matching option;
     * after that the cached value is returned even if the option map changes.
     */
    private String loginImageUrl = null;
    private String signupUrl;
    private String passwordRecoveryUrl;
    private String usernameRecoveryUrl;
    /**
     * Raw option text cached by the two login-disable checks; null means not read yet.
     */
    private String disableSecondaryLogin;
    private String disableUsernamePasswordLogin;
    private String samlCookieDomain;
    /**
     * createBrandedServer and createCustomServer put the same bitmap here and in bannerBitmap.
     */
    private Bitmap loginBanner;
    private Bitmap bannerBitmap;
    /**
     * Cached by getActionBarLogo on its first call.
     */
    private Bitmap actionBarLogo;
    /**
     * Cached by getBrandLogoUrl, which may overwrite it on later calls from the session user's
     * logo path.
     */
    private String brandLogoUrl;
    private Bitmap headerBackground;
    /**
     * 0 means not computed yet, so a color that parses to 0 is parsed again on every call to
     * getLoginBackgroundColor.
     */
    private int loginBackgroundColor = 0;
    /**
     * Same 0 sentinel as loginBackgroundColor, used by getThemeColor.
     */
    private int themeColor = 0;
    /**
     * Null means DEFAULTCOLOR has not been read yet.
     */
    private Integer defaultColor;
    //endregion

    //Key value pairs of the server options
    private HashMap<String, String> options = new HashMap<>();
    //Whether or not to use the new homepage
    private boolean useNewHomepage = false;
    /**
     * Set from the TURNOFFARCARD option, the branding resource or a Parcel;
     * isTurnOffMobileAppReviewCard returns it.
     */
    private boolean turnOffMobileAppReviewCard = false;

    //Menus that belong on the homepage
    private ArrayList<String> menuList = new ArrayList<>();
    //Whether or not to load the homepage menus.
    private boolean loadHomepageMenus = true;

    /**
     * Replaced through setBrandingConfiguration and carried across a Parcel as a Serializable.
     */
    private MyChartBrandingConfiguration brandingConfiguration = new MyChartBrandingConfiguration();

    /**
     * Null until getAllowedHosts builds it from ANDROIDALLOWEDHOSTS; createBrandedServer fills it
     * directly from resources instead.
     */
    private ArrayList<String> allowedHostList;
    /**
     * Filled lazily by getSupportedLanguages from the SAMLLOGINCOOKIESTOPERSIST option.
     */
    private ArrayList<String> samlCookiesToPersist = new ArrayList<>();
    /**
     * Transient, and writeToParcel skips it too, so after unparcelling it is null until set again.
     */
    private transient OrganizationInfo organizationInfo;

    /**
     * Android needs this static creator to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<WebServer> CREATOR = new Parcelable.Creator<WebServer>() {
        public WebServer createFromParcel(Parcel in) {
            return new WebServer(in);
        }

        // Gives an array of the requested size with every slot null.
        public WebServer[] newArray(int size) {
            return new WebServer[size];
        }
    };

    /**
     * Native Object Constructor
     */
    public WebServer()
    {
    }

    //for IParcelable
    public WebServer(Parcel in)
    {
        // Reads must follow writeToParcel's order field for field; changing one side without the
        // other shifts every later value into the wrong field.
        organizationId = in.readString();
        organizationName = in.readString();
        websiteName = in.readString();
        brandName = in.readString();
        customServerUrl = in.readString();
        imageHandle = in.readString();
        usernameHint = in.readString();
        passwordHint = in.readString();
        // Only the text is parcelled; setLocations rebuilds locationArray from it.
        setLocations(in.readString());
        //noinspection unchecked
        options = (HashMap<String, String>)in.readSerializable();

        // readStringList adds into the existing list, which starts empty from the field
        // initializer.
        in.readStringList(menuList);
        // Two slots, matching the array writeToParcel builds: homepage flag first, card flag
        // second.
        boolean[] bools = new boolean[2];
        in.readBooleanArray(bools);
        useNewHomepage = bools[0];
        turnOffMobileAppReviewCard = bools[1];
        loginConfigUrl = in.readString();
        websiteBrandingUrl = in.readString();
        // themeColor is not restored, so getThemeColor parses THEMECOLOR again when first asked.
        brandingConfiguration = (MyChartBrandingConfiguration)in.readSerializable();
    }

    /**
     * Function to declare what the web server supports
     */
    @Override
    public boolean supportsFeature(SupportedFeature theFeature) {
        // Apart from HOME_PAGE, each case asks only the current Session for a flag of the named
        // release year, so the answer reflects the logged-in session rather than this object; any
        // feature not listed gives false.
        switch (theFeature) {
            case HOME_PAGE:
                // HOME_PAGE needs the session's HomePage flag plus either the server's UseHomePage
                // flag or this server's useNewHomepage; for example HomePage true, UseHomePage
                // false and useNewHomepage true gives true.
                boolean available = Session.hasFeature2019(AuthenticateResponse.Available2019Features.HomePage);
                boolean serverSupports = Session.hasFeature2019(AuthenticateResponse.Available2019Features.UseHomePage) || isUseNewHomepage();
                return available && serverSupports;
            case LAUNCH_PREVENTIVE_CARE_FOR_HEALTH_MAINT:
                return Session.hasFeature2019(AuthenticateResponse.Available2019Features.HomePage);
            case TEST_RESULTS:
                return Session.hasFeature2016(AuthenticateResponse.Available2016Features.TEST_RESULTS_LIST);
            case CLINICAL_INFO:
                return Session.hasFeature2016(AuthenticateResponse.Available2016Features.CLINICAL_INFO);
            case TREATMENT_TEAM:
                return Session.hasFeature2018(AuthenticateResponse.Available2018Features.TREATMENT_TEAM);
            case CARETEAM_SCHEDULING:
                return Session.hasFeature2017(AuthenticateResponse.Available2017Features.CARETEAM_SCHEDULING);
            case MO_DIRECT_URL:
                return Session.hasFeature2018(AuthenticateResponse.Available2018Features.MO_DIRECT_URL);
            case NPP_MOBILE_OPTIMIZED_WEB:
                return Session.hasFeature2018(AuthenticateResponse.Available2018Features.NPP_MOBILE_OPTIMIZED_JUMP);
            case TWO_FACTOR_OPT_IN:
                return Session.hasFeature2019(AuthenticateResponse.Available2019Features.TwoFactorOptIn);
            case HM_SCHEDULING:
                return Session.hasFeature2019(AuthenticateResponse.Available2019Features.HMScheduling);
            case PATIENT_CREATED_TASK:
                return Session.hasFeature2019(AuthenticateResponse.Available2019Features.Patient_Created_Task);
            case TO_DO_PROGRESS:
                return Session.hasFeature2019(AuthenticateResponse.Available2019Features.TODO_PROGRESS);
            case H2G_ACTIONS:
                return Session.hasH2GActions();
            case MYC3_PERSONALIZATION:
                return Session.hasFeature2017(AuthenticateResponse.Available2017Features.MYC3_PERSONALIZATION);
            case MYC3_NOTIFICATION_SETTINGS:
                return Session.hasFeature2018(AuthenticateResponse.Available2018Features.MYC3_NOTIFICATION_SETTINGS);
            case MYC3_TIMEZONE_CUSTOMIZATION:
                return Session.hasFeature2018(AuthenticateResponse.Available2018Features.MYCVC_TIMEZONE_CUSTOMIZATION);
            case MYC3_TASK_TYPE_NOTIFICATIONS:
                return Session.hasFeature2019(AuthenticateResponse.Available2019Features.MYC3_TASK_TYPE_NOTIFICATIONS);
            case MARK_HMTOPIC_COMPLETE:
                return Session.hasFeature2017(AuthenticateResponse.Available2017Features.MARK_HMTOPIC_COMPLETE);
            case HAPPENING_SOON:
                return Session.hasFeature2018(AuthenticateResponse.Available2018Features.HAPPENING_SOON);
            case PATIENT_FRIENDLY_NAME:
                return Session.hasFeature2016(AuthenticateResponse.Available2016Features.PATIENT_FRIENDLY_NAME);
            case PROBLEM_LIST:
                return Session.hasFeature2018(AuthenticateResponse.Available2018Features.ENCOUNTER_PROBLEM_LIST);
            case EDUCATION:
                return Session.hasFeature2018(AuthenticateResponse.Available2018Features.EDUCATION);
            case HAPPY_TOGETHER:
                return Session.hasFeature2017(AuthenticateResponse.Available2017Features.H2G_ENABLED);
            case PROVIDER_PHOTOS:
                return Session.hasFeature2016(AuthenticateResponse.Available2016Features.PROVIDER_PHOTOS);
            case SHARE_EVERYWHERE:
                return Session.hasFeature2017(AuthenticateResponse.Available2017Features.SHARE_EVERYWHERE);
            case ENCOUNTERSPECIFIC_MEDICATIONS:
                return Session.hasFeature2018(AuthenticateResponse.Available2018Features.ENCOUNTERSPECIFIC_MEDICATIONS);
            case MOBILE_OPTIMIZED_WEB:
                return Session.hasFeature2015(AuthenticateResponse.Available2015Features.MobileOptimizedWeb);
            case PATIENT_ENTERED_FLOWSHEETS:
                return Session.hasFeature2014(AuthenticateResponse.Available2014Features.PatientEnteredFlowsheets);
            case TREATMENT_TEAM_2019:
                return Session.hasFeature2019(AuthenticateResponse.Available2019Features.TREATMENT_TEAM);
            case PANEL_APPOINTMENTS:
                return Session.hasFeature2019(AuthenticateResponse.Available2019Features.PANEL_APPOINTMENTS);
            case MO_MESSAGES:
                return Session.hasFeature2020(AuthenticateResponse.Available2020Features.MO_MESSAGES);
            case MO_SHORTCUT_PERSONALIZATION:
                return Session.hasFeature2020(AuthenticateResponse.Available2020Features.MO_SHORTCUT_PERSONALIZATION);
            case EXPLORE_MORE_AUDITING:
                return Session.hasFeature2020(AuthenticateResponse.Available2020Features.EXPLORE_MORE_AUDITING);
            case COVID_STATUS:
                return Session.hasFeature2020(AuthenticateResponse.Available2020Features.COVID_STATUS);
            case MO_TO_DO_CHANGE_DETAILS:
                return Session.hasFeature2020(AuthenticateResponse.Available2020Features.MO_TO_DO_CHANGE_DETAILS);
            case BRANDING_PATHS_LOOKUP:
                return Session.hasFeature2020(AuthenticateResponse.Available2020Features.BRANDING_PATHS_LOOKUP);
            case TO_DO:
                return Session.hasFeature2017(AuthenticateResponse.Available2017Features.TODO);
            case TO_DO_PERSISTENT_QUESTIONNAIRES:
                return Session.hasFeature2020(AuthenticateResponse.Available2020Features.TO_DO_PERSISTENT_QUESTIONNAIRES);
            case TO_DO_PATIENT_CREATED_TASK_SECURITY_POINTS:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.TO_DO_PATIENT_CREATED_TASK_SECURITY_POINTS);
            case UPCOMING_ORDERS:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.UPCOMING_ORDERS);
            case HP_REMOVE_FUN_ICONS:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.HP_REMOVE_FUN_ICONS);
            case HOW_TO_VIDEOS:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.HOW_TO_VIDEOS);
            case MO_PERSONAL_INFORMATION:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.MO_PERSONAL_INFORMATION);
            case MO_TO_DO:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.MO_TO_DO);
            case EMMI_EDUCATION:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.EMMI_EDUCATION);
            case COVID_PDF:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.COVID_PDF);
            case MO_IMMUNIZATIONS:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.MO_IMMUNIZATIONS);
            case PRELOGIN_COVID_STATUS:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.PRELOGIN_COVID);
            case COVID_REGISTRY_QUERY:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.COVID_REGISTRY_QUERY);
            case COVID_VACCINE_RECONCILIATION:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.COVID_VACCINE_RECONCILIATION);
            case COVID_STATUS_ALWAYS_ON:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.COVID_STATUS_ALWAYS_ON);
            case COVID_TEST_RESULTS:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.COVID_TEST_RESULTS);
            case COVID_CREDENTIALS_HOW_TO_VIDEO:
                return Session.hasFeature2021(AuthenticateResponse.Available2021Features.COVID_CREDENTIALS_HOW_TO_VIDEO);
            default:
                return false;
        }
    }

    //region Turn Off Mobile Review Card
    public void setTurnOffCardFromString(String turnOffCardFromString) {
        // Blank or null text keeps the current value.
        if (StringUtils.isBlankText(turnOffCardFromString)) {
            return;
        }

        // Boolean.parseBoolean gives true only for "true" in any case, so "1" or "yes" turn the
        // card back on.
        setTurnOffMobileAppReviewCard(Boolean.parseBoolean(turnOffCardFromString));
    }

    public void setTurnOffMobileAppReviewCard(boolean theShouldTurnOff) {
        turnOffMobileAppReviewCard = theShouldTurnOff;
    }

    public boolean isTurnOffMobileAppReviewCard() {
        return turnOffMobileAppReviewCard;
    }
    //endregion

    /**
     * Whether a self-submitted app should show the new homepage
     */
    public boolean isNewHomepageEnabled() {
        // Apps that are not self-submitted never get the new homepage.
        if (!MyChartManager.isSelfSubmittedApp()) {
            return false;
        }
        // HOME_PAGE already accepts useNewHomepage as the server side, so this comes down to the
        // session's HomePage flag and useNewHomepage; the server's UseHomePage flag alone is not
        // enough.
        return supportsFeature(SupportedFeature.HOME_PAGE) && useNewHomepage;
    }

    /**
     * The raw listed name with no fallback; it may be blank or null.
     */
    public String getListedOrganizationName() {
        return organizationName;
    }

    @Override
    public String getIdentifier() {
        return organizationId;
    }

    private void setOrganizationName(String theOrganizationName) {
        organizationName = theOrganizationName;
    }

    public String getOrgId() {
        // Gives the branding configuration's background image URL; the header overload of
        // loadImage and getAuthOrgId use it.
        return getBrandingConfiguration().getBackgroundImageUrl();
    }

    /**
     * @return the name of the organization's website on the portal server (sent with the calls)
     */
    public String getWebsiteName() {
        return websiteName;
    }

    /**
     * @return the name the organization gives its portal
     */
    public String getBrandName() {
        return brandName;
    }

    @Override
    public String getDisplayName() {
        // A blank or null organizationName falls back to brandName, which may itself be null.
        return StringUtils.isBlankText(organizationName) ? brandName : organizationName;
    }

    /**
     * @return true when the homepage menus are loaded after a login
     */
    public boolean isHomePageMenusEnabled() {
        return isLoadHomepageMenus();
    }

    /**
     * @return the label of the user name field
     */
    public String getLoginIdLabel(Context context) {
        return getUsernameLabel(context);
    }

    /**
     * @return the label of the password field
     */
    public String getLoginPasswordLabel(Context context) {
        return getPasswordLabel(context);
    }

    /**
     * Remembers the user name last used to log in to this organization.
     */
    public void setUsername(String username) {
        // Writes under "Preference_UserName" plus the organization id whatever the save flag says;
        // setReferrer writes the same key only when the flag is set.
        PreferenceUtil.putString(getUserNameKey(), username);
    }

    /**
     * @return the organization's details as the server last sent them, or null
     */
    @Nullable
    public OrganizationInfo getOrganizationInfo() {
        return organizationInfo;
    }

    public void setOrganizationInfo(@Nullable OrganizationInfo info) {
        organizationInfo = info;
    }

    /**
     * Takes over the organization's details from a login answer; null keeps the known ones.
     */
    public void updateOrganizationInfo(@Nullable OrganizationInfo info) {
        // A null answer keeps the details already held, unlike setOrganizationInfo, which stores
        // null.
        if (info != null) {
            organizationInfo = info;
        }
    }

    /**
     * @return the organization the app is branded for, or null when the app is not branded
     */
    @Nullable
    public static WebServer getBranded(Context context) {
        // Builds a new instance on every call; null outside a branded app.
        return createBrandedServer(context);
    }

    /**
     * @return true when the organization's login page is a web page (a custom login address)
     */
    public boolean isWebLoginEnabled(Context context) {
        // True when getLoginUrl gives non-blank text; hasCustomLogin asks the same with a
        // null-or-empty test instead of a blank test.
        return !StringUtils.isBlankText(getLoginUrl(context));
    }

    /**
     * A closed login is one the organization handles on its own web login page (SAML): the app
     * offers no password or passcode keyboard for it.
     *
     * @param organizationId the organization's id
     * @return true when the organization logs in through its web page
     */
    public static boolean isClosedLogin(String organizationId) {
        // Reads the preference flag setSamlLogin stores; a blank id gives false without a
        // preference lookup.
        return !StringUtils.isBlankText(organizationId) && isSamlLogin(organizationId);
    }

    /**
     * @return the organization the login page starts with: the branded organization, else the
     * custom server the app is set up for (titled with the app's name)
     */
    @Nullable
    public static WebServer getDefaultServer(Context context) {
        WebServer branded = createBrandedServer(context);
        // In a branded app the branded server wins; otherwise the custom server gets the default
        // title and empty hints, so the label getters fall back to string resources.
        if (branded != null) {
            return branded;
        }
        return createCustomServer(context, context.getString(R.string.wp_login_default_server_title_login), "", "");
    }

    /**
     * @return true when the homepage menus the features are found through are loaded (or this
     * organization loads none)
     */
    public boolean areMenusLoaded() {
        // True when menu loading is off; otherwise only when menuList is non-null and non-empty,
        // so loading on with an empty list gives false.
        return !isLoadHomepageMenus() || (menuList != null && !menuList.isEmpty());
    }

    /**
     * Same as {@link #supportsFeature(SupportedFeature)}.
     */
    public boolean isFeatureAvailable(SupportedFeature feature) {
        // Like supportsFeature, this reads the current session for every feature other than
        // HOME_PAGE.
        return supportsFeature(feature);
    }

    /**
     * @return the id stored values of this server are keyed by (the organization's id)
     */
    public String getId() {
        return organizationId;
    }

    /**
     * Same as {@link #getPasswordRecoveryUrl()}.
     */
    public String getPasswordResetUrl() {
        return getPasswordRecoveryUrl();
    }

    /**
     * @return true when the server offers the new homepage to self-submitted apps
     */
    public boolean supportsSelfSubmittedHomePage() {
        // The same test as isNewHomepageEnabled without the self-submitted check.
        return supportsFeature(SupportedFeature.HOME_PAGE) && useNewHomepage;
    }

    /**
     * @return true when the organization turned off the card asking for an app review
     */
    public boolean isAppReviewDisabled() {
        return isTurnOffMobileAppReviewCard();
    }

    /**
     * The options of the server that turn viewers on (read from the server's option list).
     */
    public static class Features {
        /**
         * Fixed at construction; getFeatures builds a new instance on each call.
         */
        private final boolean tiffPreview;

        Features(boolean tiffPreview) {
            this.tiffPreview = tiffPreview;
        }

        /**
         * @return true when TIFF documents open in the built-in preview (option TIFFPREVIEW = 1)
         */
        public boolean isTiffPreviewEnabled() {
            return tiffPreview;
        }
    }

    /**
     * @return the viewer options of the server
     */
    public Features getFeatures() {
        // A missing key gives null, which both tests reject, so the preview stays off; "1" or
        // "TRUE" turn it on.
        String tiff = getOptions().get("TIFFPREVIEW");
        return new Features("1".equals(tiff) || "true".equalsIgnoreCase(tiff));
    }

    /**
     * @return the organization's id on the portal
     */
    public String getOrganizationId() {
        return organizationId;
    }

    private void setOrganizationId(String theOrgId) {
        organizationId = theOrgId;
    }

    @Override
    public String getOrganizationName() {
        // Gives websiteName, the same value getWebsiteName returns, not organizationName.
        return websiteName;
    }

    private void setWebsiteName(String theWebsiteName) {
        websiteName = theWebsiteName;
    }

    @Override
    public String getTenantId() {
        // Gives brandName.
        return brandName;
    }

    private void setBrandName(String theBrandName) {
        brandName = theBrandName;
    }

    public String getCountry() {
        // Null or blank country falls back to "US".
        if (StringUtils.isBlankText(country)) {
            return "US";
        }
        return country;
    }

    private void setCountry(String theCountry) {
        country = theCountry;
    }

    @Override
    public String getDeviceId() {
        // The organization id; it builds the preference keys below and decides equals.
        return organizationId;
    }

    @Override
    public String getClientId() {
        // Gives the raw usernameHint without the resource fallback getUsernameLabel applies.
        return usernameHint;
    }

    @Override
    public String getPasswordHint() {
        return passwordHint;
    }

    @Override
    public String getLogoutUrl() {
        // Gives the stored image handle.
        return getImageHandle();
    }

    @Override
    public String getWebsiteBrandingUrl() {
        return websiteBrandingUrl;
    }

    private void setLoginConfigUrl(String theRedirectUrl) {
        loginConfigUrl = theRedirectUrl;
    }

    @Override
    public String getRedirectUrl() {
        return loginConfigUrl;
    }

    /**
     * @return the main URL of this server (its web services are below it), "" when none is set
     */
    @Override
    public String getServerUrl() {
        // A null URL gives ""; otherwise the value goes through UrlUtil.formatUrl on every call.
        if (customServerUrl != null) {
            return UrlUtil.formatUrl(customServerUrl);
        } else {
            return "";
        }
    }

    /**
     * @return the user name last used to log in to this organization, "" when none is saved
     */
    @Override
    public String getSavedUsername() {
        // "" when nothing is saved under this organization's user name key.
        return PreferenceUtil.getString(getUserNameKey(), "");
    }

    // (no interface declares this)
    public String getSamlCookieDomain() {
        // Read once from SAMLLOGINDOMAINTOUSEFORCOOKIESTOPERSIST, "" when absent; later option
        // changes are not seen.
        if (samlCookieDomain == null) {
            samlCookieDomain = options
            .containsKey("SAMLLOGINDOMAINTOUSEFORCOOKIESTOPERSIST") ? options.get("SAMLLOGINDOMAINTOUSEFORCOOKIESTOPERSIST") : "";
        }
        return samlCookieDomain;
    }

    // (no interface declares this)
    public String getAuthOrgId() {
        return getOrgId();
    }

    private void setImageHandle(String theHandle) {
        // resolveUrl depends on the saved custom server type at the moment of the call, so the
        // stored handle reflects that moment.
        imageHandle = resolveUrl(theHandle);
    }

    public String getImageHandle() {
        return imageHandle;
    }

    private void setUsernameHint(String theUsernameHint) {
        usernameHint = theUsernameHint;
    }

    private void setPasswordHint(String thePasswordHint) {
        passwordHint = thePasswordHint;
    }

    public static boolean isSamlLogin(String theOrgID) {
        // The key is the organization id followed by "isSamlLogin"; nothing saved reads as false.
        return PreferenceUtil.getBoolean(theOrgID + "isSamlLogin", false);
    }

    public static void setSamlLogin(String theOrgID) {
        // Stores only true; this class offers no call that stores false.
        PreferenceUtil.putBoolean(theOrgID + "isSamlLogin", true);
    }

    /**
     * Set the locations text
     * @param theLocations The locations text
     */
    private void setLocations(String theLocations) {
        // Blank input clears both the text and the array.
        if (StringUtils.isBlankText(theLocations)) {
            locations = "";
            locationArray = null;
            return;
        }

        locations = theLocations;

        //Break the location string into an array
        locationArray = theLocations.split(",");
        int numLocs = locationArray.length;
        // Each piece is trimmed in place; "North , South" becomes ["North", "South"], while "A,,B"
        // keeps an empty middle entry.
        for (int i = 0; i < numLocs; ++i) {
            locationArray[i] = locationArray[i].trim();
        }
    }

    private String getLocationsText() {
        return locations;
    }

    public String[] getLocationArray() {
        // Returns the field itself, possibly null; writes into it change this server's stored
        // locations.
        return locationArray;
    }

    /**
     * Loads the organization logo from the brand logo URL, or falls back to the bundled action bar logo.
     *
     * @param c Context
     */
    @Override
    public void loadImage(final Context c, final ImageLoadListener logoLoadListener, boolean hasDarkBackground) {
        // With no logo URL the bundled bitmap is handed to the listener at once, on the calling
        // thread, with null as the second argument; otherwise ImageLoader fetches the URL.
        if (StringUtils.isBlankText(getBrandLogoUrl())) {
            logoLoadListener.onImageLoaded(new BitmapDrawable(c.getResources(),
                    getActionBarLogo(c, hasDarkBackground)), null);
        } else {
            // Captured once because getBrandLogoUrl can change with the session user between
            // calls.
            final String imageUrl = getBrandLogoUrl();

            ImageLoader.load(c, new UrlImage() {
                @Override
                public String getImageURL() {
                    return imageUrl;
                }
            }, logoLoadListener);
        }
    }

    @Override
    public void loadImage(final Context c, final ImageLoadListener headerBackgroundLoadListener) {
        // Same pattern for the header: no background image URL means the bundled header bitmap is
        // used right away.
        if (StringUtils.isBlankText(getOrgId())) {
            headerBackgroundLoadListener.onImageLoaded(new BitmapDrawable(c.getResources(), getHeaderBackground(c)), null);
        } else {
            final String imageUrl = getOrgId();
            ImageLoader.load(c, new UrlImage() {
                @Override
                public String getImageURL() {
                    return imageUrl;
                }
            }, headerBackgroundLoadListener);
        }
    }

    /**
     * Get the String name for the username hint
     *
     * @param c Context for string resources
     * @return The username hint
     */
    public String getUsernameLabel(Context c) {
        // A blank hint falls back to the username string resource.
        if (StringUtils.isBlankText(usernameHint)) {
            return c.getString(R.string.wp_login_username);
        }

        return usernameHint;
    }

    /**
     * Get the String name for the password hint
     *
     * @param c Context for string resources
     * @return The password hint
     */
    public String getPasswordLabel(Context c) {
        // A blank hint falls back to the password string resource.
        if (StringUtils.isBlankText(passwordHint)) {
            return c.getString(R.string.wp_login_password);
        }

        return passwordHint;
    }

    private void setWebsiteBrandingUrl(String theWebsiteBrandingUrl) {
        websiteBrandingUrl = theWebsiteBrandingUrl;
    }

    public String getBrandLogoUrl() {
        // The first call caches BRANDLOGOURL, or "" when absent.
        if (brandLogoUrl == null) {
            brandLogoUrl = getOptions().containsKey("BRANDLOGOURL") ? getOptions().get("BRANDLOGOURL") : "";
        }
        // Then, on every call where both the branding image base URL and the session user's logo
        // path are non-blank, their plain concatenation replaces the cache; a base ending in
        // "/img/" and path "logo.png" gives the base followed by "logo.png".
        if (!StringUtils.isBlankText(getBrandingConfiguration().getImageBaseUrl()) && !StringUtils.isBlankText(Session.getUser().getLogoPath())) {
            brandLogoUrl = getBrandingConfiguration().getImageBaseUrl() + Session.getUser().getLogoPath();
        }
        return brandLogoUrl;
    }

    private String getSaveUsernameKey() {
        // Both keys end with the organization id, so servers with different ids never share saved
        // values.
        return "Preference_SaveUsername" + getDeviceId();
    }

    private String getUserNameKey() {
        return "Preference_UserName" + getDeviceId();
    }

    @Override
    public IPETheme getTheme() {
        // The server serves as its own theme.
        return this;
    }

    @Override
    public boolean isAutoLogin() {
        // The save-user-name flag, false when never set.
        return PreferenceUtil.getBoolean(getSaveUsernameKey(), false);
    }

    @Override
    public boolean shouldPromptLogin(Context c) {
        // All three must hold: secondary login not disabled, biometrics available on the device,
        // and a fingerprint registered for this organization id.
        return !isSecondaryLoginDisabled() && BiometricUtils.isBiometricAvailable(c) &&
                ThisDevice.hasFingerprint(getDeviceId());
    }

    @Override
    public boolean isLoggedOut() {
        // True only when secondary login is not disabled here and the device has it switched on
        // for this organization id.
        return !isSecondaryLoginDisabled() && ThisDevice.isSecondaryLoginEnabled(getDeviceId());
    }

    @Override
    public void setReferrer(String theContext) {
        // Writes the user name key only while the save flag is set.
        if (isAutoLogin()) {
            PreferenceUtil.putString(getUserNameKey(), theContext);
        }
    }

    @Override
    public void clearCredentials() {
        // Removes the saved user name but leaves the save flag.
        PreferenceUtil.remove(getUserNameKey());
    }

    public void clearSavedUsername() {
        // Removes the save flag, so isAutoLogin reads false afterwards.
        PreferenceUtil.remove(getSaveUsernameKey());
    }

    @Override
    public void setLoginRequired(boolean theShouldSave) {
        // Stores the save flag that isAutoLogin and setReferrer read.
        PreferenceUtil.putBoolean(getSaveUsernameKey(), theShouldSave);
    }

    /**
     * @return Whether the branding configuration of this server is enabled
     */
    @Override
    public boolean isEnabled()
    {
        return getBrandingConfiguration().isEnabled();
    }

    /**
     * @return True unless username/password login is disabled for this server
     */
    @Override
    public boolean isSecure() {
        // True unless isUsernamePasswordLoginDisabled reports the option set.
        return !isUsernamePasswordLoginDisabled();
    }

    @Override
    public boolean isAccessible(Context c)
    {
        // False in any app that is not self-submitted; otherwise the branding resource decides.
        if (!MyChartManager.isSelfSubmittedApp())
        {
            return false;
        }

        return c.getResources().getBoolean(R.bool.Branding_Suppress_Homepage_Onboarding);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order must match the Parcel constructor. Country, customLoginUrl, colors, bitmaps,
        // allowedHostList, loadHomepageMenus and organizationInfo are not written, so they come
        // back at their defaults.
        out.writeString(organizationId);
        out.writeString(organizationName);
        out.writeString(websiteName);
        out.writeString(brandName);
        out.writeString(customServerUrl);
        out.writeString(imageHandle);
        out.writeString(usernameHint);
        out.writeString(passwordHint);
        // Only the text is written; the reader rebuilds the array from it.
        out.writeString(locations);
        out.writeSerializable(options);

        out.writeStringList(menuList);
        // The two flags travel together in one array of length two that the reader allocates the
        // same way.
        boolean[] bools = new boolean[2];
        bools[0] = useNewHomepage;
        bools[1] = turnOffMobileAppReviewCard;
        out.writeBooleanArray(bools);

        out.writeString(loginConfigUrl);
        out.writeString(websiteBrandingUrl);
        out.writeSerializable(brandingConfiguration);
    }

    @Override
    public void parseFromXml(XmlPullParser parser, String endTag)
    throws XmlPullParserException, IOException
    {
        // Reads events until XmlParserUtil reports that the element closed by endTag has ended.
        int eventType = parser.next();
        while (XmlParserUtil.isInsideElement(parser, eventType, endTag)) {
            // Only start tags are handled; nextText consumes the element's text and its end tag.
            if (eventType == XmlPullParser.START_TAG) {
                String name = XmlParserUtil.getTagName(parser);
                // OrgID is checked on its own before the else-if chain that starts at country.
                if (name.equalsIgnoreCase("OrgID")) {
                    setOrganizationId(parser.nextText());
                }
                if (name.equalsIgnoreCase("country")) {
                    setCountry(parser.nextText());
                }
                else if (name.equalsIgnoreCase("name")) {
                    setOrganizationName(parser.nextText());
                }
                else if (name.equalsIgnoreCase("MyChartBrandName")) {
                    setBrandName(parser.nextText());
                }
                else if (name.equalsIgnoreCase("locations")) {
                    setLocations(parser.nextText());
                }
                else if (name.equalsIgnoreCase("url")) {
                    setCustomServerUrl(parser.nextText());
                }
                else if (name.equalsIgnoreCase("imageHandle")) {
                    setImageHandle(parser.nextText());
                }
                else if (name.equalsIgnoreCase("loginIDlabel")) {
                    setUsernameHint(parser.nextText());
                }
                else if (name.equalsIgnoreCase("loginPWlabel")) {
                    setPasswordHint(parser.nextText());
                }
                else if (name.equalsIgnoreCase("ArrayOfOptions"))
                {
                    // Hands the existing options map to XmlParserUtil to fill; the two flags are
                    // applied right away because they live in fields rather than being read from
                    // options later.
                    XmlParserUtil.readKeyValueArray("ArrayOfOptions", "key", "value", parser, options);
                    if (options.containsKey("USENEWHOMEPAGE")) applyUseNewHomepage(options.get("USENEWHOMEPAGE"));
                    if (options.containsKey("TURNOFFARCARD")) setTurnOffCardFromString(options.get("TURNOFFARCARD"));
                }
                else if (name.equalsIgnoreCase("WebsiteName"))
                {
                    setWebsiteName(parser.nextText());
                }
                else if (name.equalsIgnoreCase("loginConfigUrl"))
                {
                    setLoginConfigUrl(parser.nextText());
                }
                else if (name.equalsIgnoreCase("websiteBrandingUrl"))
                {
                    setWebsiteBrandingUrl(parser.nextText());
                }
            }

            // Tags not listed are stepped into rather than skipped, so a nested tag with a listed
            // name inside them is also read.
            eventType = parser.next();
        }
    }

    @Override
    public int describeContents()
    {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String formatCustomString(Context theContext, OrganizationCustomString theStringType, Map<String, String> theValueKeys) {
        // Maps the organization string type to the app-wide CustomStrings type; no server field
        // takes part.
        return CustomStrings.formatString(theContext, CustomStrings.StringType.getStringType(theStringType), theValueKeys);
    }

    @Override
    public String getCustomText(Context theContext, OrganizationCustomString theStringType) {
        return CustomStrings.getString(theContext, CustomStrings.StringType.getStringType(theStringType));
    }

    boolean hasCustomLogin(Context context)
    {
        // Same source as isWebLoginEnabled, but only null or empty counts as absent here.
        return !StringUtil.isNullOrEmpty(getLoginUrl(context));
    }

    public String getLoginUrl(Context context)
    {
        // The option is read and resolved once; later calls reuse the bare URL.
        if (customLoginUrl == null)
        {
            customLoginUrl = getOptions().containsKey("ANDROIDCUSTOMLOGIN") ?
                    getOptions().get("ANDROIDCUSTOMLOGIN") : "";
            customLoginUrl = resolveUrl(customLoginUrl);
        }

        // Organizations not flagged as SAML get the bare URL.
        if (!isSamlLogin(organizationId))
        {
            return customLoginUrl;
        }

        // SAML organizations get passcode and touch flags added fresh on each call from the
        // current account settings; the cached field stays bare.
        return appendPasscodeParams(context, customLoginUrl);
    }

    private void setCustomServerUrl(String theCustomServerUrl) {
        customServerUrl = resolveUrl(theCustomServerUrl);
    }

    @Override
    public String getLoginMessage()
    {
        // Gives the cached bare login URL, which stays null until getLoginUrl has run unless
        // createBrandedServer set it.
        return customLoginUrl;
    }

    public int getLoginBackgroundColor()
    {
        // Parsed once by AccountColors from LOGINBGCOLOR, or white when the option is absent.
        if (loginBackgroundColor == 0)
        {
            if (getOptions().containsKey("LOGINBGCOLOR"))
            {
                loginBackgroundColor = AccountColors.parseColor(getOptions().get("LOGINBGCOLOR"));
            }
            else
            {
                loginBackgroundColor = Color.WHITE;
            }
        }

        return loginBackgroundColor;
    }

    @Override
    public int getStatusCode(Context context)
    {
        // Gives the default theme's neutral button color, not a server value.
        return DefaultTheme.getInstance().getBrandedColor(context, IPETheme.BrandedColor.NEUTRAL_BUTTON_COLOR);
    }

    public boolean isUsernamePasswordLoginDisabled()
    {
        // The option text is cached, with "false" when absent.
        if (disableUsernamePasswordLogin == null)
            disableUsernamePasswordLogin = getOptions().containsKey("DISABLEUSERNAMEPASSWORDLOGIN") ?
                    getOptions().get("DISABLEUSERNAMEPASSWORDLOGIN") : "false";
        // "1" exactly, or "true", "android" or "both" in any case, disable it; any other text,
        // such as "ios", leaves it enabled.
        return (disableUsernamePasswordLogin != null && disableUsernamePasswordLogin.equals("1"))
                || disableUsernamePasswordLogin.equalsIgnoreCase("true")
                || disableUsernamePasswordLogin.equalsIgnoreCase("android")
                || disableUsernamePasswordLogin.equalsIgnoreCase("both");
    }


    public boolean isSecondaryLoginDisabled()
    {
        // Cached the same way, with "false" when the option is absent.
        if (disableSecondaryLogin == null)
            disableSecondaryLogin = getOptions().containsKey("DISABLESECONDARYLOGIN") ?
                    getOptions().get("DISABLESECONDARYLOGIN") : "false";
        // Only "1" or "true" in any case disable it.
        return (disableSecondaryLogin.equals("1")) || disableSecondaryLogin.equalsIgnoreCase("true");
    }

    public Bitmap getLoginBanner() {
        return loginBanner;
    }

    public void setLoginBanner(Bitmap bitmap) {
        loginBanner = bitmap;
    }

    @Override
    public int getMaxAttempts(Context context)
    {
        // Builds new ServerColors for this server on each call and gives its bar tint color.
        return new ServerColors(context, this).getBarTintColor();
    }

    Bitmap getBannerBitmap() {
        return bannerBitmap;
    }

    public Bitmap getHeaderBackground(Context c) {
        // Loaded once from the bundled drawable and cached.
        if (headerBackground == null) {
            headerBackground = ((BitmapDrawable) CompatUtil.getDrawable(c, R.drawable.branding_header_background)).getBitmap();
        }

        return headerBackground;
    }

    public Bitmap getActionBarLogo(Context c, boolean hasDarkBackground) {
        // The first call decides the bitmap; later calls return it whatever hasDarkBackground they
        // pass. Branded apps always use the branding logo.
        if (actionBarLogo == null) {
            if (MyChartManager.isBrandedApp()) {
                actionBarLogo = ((BitmapDrawable)c.getDrawable(R.drawable.branding_actionbar_logo)).getBitmap();
            } else if (hasDarkBackground) {
                actionBarLogo = ((BitmapDrawable)c.getDrawable(R.drawable.wp_actionbar_logo_dark)).getBitmap();
            } else {
                actionBarLogo = ((BitmapDrawable)c.getDrawable(R.drawable.wp_actionbar_logo_light)).getBitmap();
            }
        }

        return actionBarLogo;
    }

    public HashMap<String, String> getOptions() {
        // Returns the live map, not a copy; edits only reach lazily read values that are not
        // cached yet.
        return options;
    }

    private void setOptions(HashMap<String, String> theOptions) {
        // Values already cached from the old map stay.
        options = theOptions;
    }

    public boolean isUseNewHomepage() {
        return useNewHomepage;
    }

    private void setUseNewHomepage(boolean theUseNewHomepage) {
        useNewHomepage = theUseNewHomepage;
    }

    public void setMenuList(ArrayList<String> theMenuList)
    {
        // Keeps the reference as given; null or empty makes areMenusLoaded false while menu
        // loading is on.
        menuList = theMenuList;
    }

    @Override
    public int getRetryCount(Context context)
    {
        // Builds new ServerColors and gives its login background color.
        return new ServerColors(context, this).getLoginBackgroundColor();
    }

    @Override
    public int getLoginTimeout(Context context)
    {
        // Gives the default theme's neutral button text color.
        return DefaultTheme.getInstance().getBrandedColor(context, IPETheme.BrandedColor.NEUTRAL_BUTTON_TEXT_COLOR);
    }

    public boolean isLoadHomepageMenus() {
        return loadHomepageMenus;
    }

    private void setLoadHomepageMenus(boolean theShouldLoad)
    {
        loadHomepageMenus = theShouldLoad;
    }

    public Integer getDefaultColor() {
        // Integer.valueOf parses the option as a decimal number, so hex text such as "ff0000"
        // throws NumberFormatException; an absent option gives 0.
        if (defaultColor == null) {
            defaultColor = getOptions().containsKey("DEFAULTCOLOR") ? Integer.valueOf(getOptions().get("DEFAULTCOLOR")) : Integer.valueOf(0);
        }

        return defaultColor;
    }

    private void applyUseNewHomepage(String theUseNewHomepageText) {
        // Blank text keeps the current flag; otherwise only "true" in any case turns it on.
        if (StringUtils.isBlankText(theUseNewHomepageText)) {
            return;
        }

        setUseNewHomepage(Boolean.parseBoolean(theUseNewHomepageText));
    }

    void setBannerBitmap(Bitmap bitmap) {
        bannerBitmap = bitmap;
    }

    public static void setOverrideUrl(String theUrl)
    {
        // Ignored when the app mode disables override URLs; the value is static, so it affects
        // every instance and the static URL helpers.
        if (AppModeUtil.isOverrideUrlDisabled())
            return;

        overrideUrl = theUrl;
    }
    /**
     * When non-blank it outranks every other source in getBrandingUrl.
     */
    private static String overrideUrl;

    public static String getServerUrl(Context theContext) {
        // The static form gives the branding URL and differs from the instance getServerUrl, which
        // formats this server's own URL.
        return getBrandingUrl(theContext);
    }

    /**
     * Resolves the given url by replacing relative paths on phonebook custom servers with the scheme and authority from the
     * custom server url. For example, if url is <code>./path/to/resource.ext</code>, the resulting URL is the custom
     * server's scheme and authority followed by <code>/path/to/resource.ext</code>.
     * @param theUrl The url. May be null.
     * @return The resolved url if the given url begins with <code>./</code>; otherwise the given url.
     */
    private String resolveUrl(String theUrl) {
        // Only a non-null value starting with "./" is changed, and only while the saved custom
        // server is a phonebook; everything else is returned as given.
        boolean isResolvable = null != theUrl && theUrl.startsWith("./") && getCustomServerType() == CustomServerType.CUSTOM_SERVER_PHONEBOOK;
        if (!isResolvable) return theUrl;

        // The base is the saved custom server address.
        String baseUrl = PreferenceUtil.getString(MyChartManager.sPrefKeyCustomServer);
        Uri baseUri = Uri.parse(baseUrl);
        Uri uri = Uri.parse(theUrl);

        // The relative URL keeps its path and query, while scheme and authority come from the
        // base.
        Uri.Builder uriWithSchemeAndHostBuilder = uri.buildUpon();
        uriWithSchemeAndHostBuilder.scheme(baseUri.getScheme());
        uriWithSchemeAndHostBuilder.authority(baseUri.getAuthority());

        Uri uriWithSchemeAndHost = uriWithSchemeAndHostBuilder.build();
        uri = uriWithSchemeAndHost;
        return uri.toString();
    }

    /**
     * Get the branding url - either the override url, the custom server url, or the Branding_URL.
     * @param theContext Context for string resources
     * @return The branding url
     */
    public static String getBrandingUrl(Context theContext)
    {
        // Priority runs from the override URL, to a saved custom server of webserver type, to the
        // trimmed Branding_URL resource; a phonebook custom server therefore falls through to the
        // resource.
        if (!StringUtils.isBlankText(overrideUrl))
        {
            return overrideUrl;
        }
        if (getCustomServerType() == CustomServerType.CUSTOM_SERVER_WEBSERVER)
        {
            return PreferenceUtil.getString(MyChartManager.sPrefKeyCustomServer);
        }
        else
        {
            return theContext.getString(R.string.Branding_URL).trim();
        }
    }

    /**
     * Types of custom servers
     */
    public enum CustomServerType
    {
        /**
         * Not using a custom server
         */
        CUSTOM_SERVER_NONE,

        /**
         * Using a webserver for the custom server
         */
        CUSTOM_SERVER_WEBSERVER,

        /**
         * Using a phone book for the custom server
         */
        CUSTOM_SERVER_PHONEBOOK
    }

    /**
     * Gets the type of the current custom server
     *
     * @return CustomServerType of the custom server used (if any)
     */
    public static CustomServerType getCustomServerType()
    {
        // A blank saved address means no custom server.
        String customServer = PreferenceUtil.getString(MyChartManager.sPrefKeyCustomServer);
        if (!StringUtils.isBlankText(customServer)) //Check if using custom server
        {
            Uri serverUri = Uri.parse(customServer);

            //If the server ends with XML, then it is phonebook
            String last = serverUri.getLastPathSegment();
            // A last path segment ending in ".xml" in any case, such as "Servers.XML", means a
            // phonebook; any other address, including one with no path, is a webserver.
            if (!StringUtils.isBlankText(last) && last.toLowerCase(Locale.US).endsWith(".xml"))
            {
                return CustomServerType.CUSTOM_SERVER_PHONEBOOK;
            }
            return CustomServerType.CUSTOM_SERVER_WEBSERVER;
        }

        return CustomServerType.CUSTOM_SERVER_NONE;
    }

    public static WebServer createBrandedServer(Context theContext)
    {
        Resources resources = theContext.getResources();
        // Null in apps that are not branded.
        if (!MyChartManager.isBrandedApp())
        {
            return null;
        }

        WebServer server = new WebServer();
        String orgId = theContext.getString(R.string.Branding_OrganizationID).trim();
        // The trimmed id, or "self-submitted" when the resource is empty.
        server.setOrganizationId(orgId.isEmpty() ? "self-submitted" : orgId);
        server.setOrganizationName(theContext.getString(R.string.Branding_OrganizationName).trim());
        server.setBrandName(theContext.getString(R.string.Branding_MyChartBrandName).trim());
        // One bitmap serves as both the login banner and the banner.
        Bitmap bmp = ((BitmapDrawable) CompatUtil.getDrawable(theContext, R.drawable.branding_login_banner)).getBitmap();
        server.setLoginBanner(bmp);
        server.setBannerBitmap(bmp);
        server.setImageHandle("");
        server.setUsernameHint(theContext.getString(R.string.Branding_Login_UsernameHint).trim());
        server.setPasswordHint(theContext.getString(R.string.Branding_Login_PasswordHint).trim());
        // Uses the same priority as getBrandingUrl, so a set override URL becomes this server's
        // URL.
        server.setCustomServerUrl(getBrandingUrl(theContext));

        String websiteName = theContext.getString(R.string.Branding_WebsiteName).trim();
        // Set only when non-empty; otherwise websiteName stays null.
        if (!StringUtil.isNullOrEmpty(websiteName))
        {
            server.setWebsiteName(websiteName);
        }

        //Setup server options
        HashMap<String, String> options = new HashMap<>();
        // Set straight on the field, so getLoginUrl's lazy read and resolveUrl are skipped for it;
        // the option copy keeps the map consistent.
        server.customLoginUrl = theContext.getString(R.string.Branding_Login_URL).trim();
        options.put("ANDROIDCUSTOMLOGIN", server.customLoginUrl);

        //Allowed hosts for Android
        String[] allowedHosts = resources.getStringArray(R.array.Branding_Login_AllowedHosts);
        // Filled directly so getAllowedHosts returns it without reading the option; a "." entry is
        // not expanded on this path.
        server.allowedHostList = new ArrayList<>(allowedHosts.length);
        Collections.addAll(server.allowedHostList, allowedHosts);

        if (server.allowedHostList.size() > 0)
        {
            // Joins the hosts with commas, so ["a", "b", "c"] gives "a,b,c"; an empty array puts
            // no ANDROIDALLOWEDHOSTS key.
            StringBuilder builder = new StringBuilder(server.allowedHostList.get(0));
            for (int i = 1; i < server.allowedHostList.size(); i++)
            {
                builder.append(",");
                builder.append(server.allowedHostList.get(i));
            }
            options.put("ANDROIDALLOWEDHOSTS", builder.toString());
        }

        // An empty resource falls back to "en".
        String languages = theContext.getString(R.string.Branding_AllowedLanguages).trim();
        if (languages.length() > 0)
        {
            options.put("ALLOWEDLANGUAGES", languages);
        }
        else
        {
            options.put("ALLOWEDLANGUAGES", "en");
        }

        String defaultLanguage = theContext.getString(R.string.Branding_DefaultLanguage).trim();
        if (defaultLanguage.length() > 0)
        {
            options.put("DEFAULTLANGUAGE", defaultLanguage);
        }

        String formatterLocale = theContext.getString(R.string.Branding_FormatterLocale).trim();
        if (formatterLocale.length() > 0)
        {
            options.put("FORMATTERLOCALE", formatterLocale);
        }

        // Only a true flag writes the key; when it is absent the disable checks read "false".
        if (theContext.getResources().getBoolean(R.bool.Branding_Disable_Secondary_Login))
        {
            options.put("DISABLESECONDARYLOGIN", "true");
        }

        if (theContext.getResources().getBoolean(R.bool.Branding_Disable_Username_Password_Login))
        {
            options.put("DISABLEUSERNAMEPASSWORDLOGIN", "true");
        }

        String signupUrl = theContext.getString(R.string.Branding_Signup_URL).trim();
        if (signupUrl.length() > 0)
        {
            options.put("SIGNUPURL", signupUrl);
        }

        String pwRecoverUrl = theContext.getString(R.string.Branding_Recover_Password_URL).trim();
        if (pwRecoverUrl.length() > 0)
        {
            options.put("PASSWORDRECOVERYURL", pwRecoverUrl);
        }

        String userrecoverUrl = theContext.getString(R.string.Branding_Recover_Username_URL).trim();
        if (userrecoverUrl.length() > 0)
        {
            options.put("USERNAMERECOVERYURL", userrecoverUrl);
        }

        try
        {
            // ORing in 0xff000000 forces full opacity, so 0x00336699 becomes 0xff336699 and is
            // stored as "ff336699"; a missing resource gives white, "ffffffff".
            server.loginBackgroundColor = resources.getColor(R.color.Branding_LoginBackground);
            server.loginBackgroundColor |= 0xff000000; //Force full opacity
        }
        catch (Resources.NotFoundException e)
        {
            server.loginBackgroundColor = Color.WHITE;
        }
        options.put("LOGINBGCOLOR", Integer.toHexString(server.loginBackgroundColor));

        try
        {
            // Same opacity rule and white fallback for the theme color.
            server.themeColor = resources.getColor(R.color.Branding_ThemeColor);
            server.themeColor |= 0xff000000; //Force full opacity
        }
        catch (Resources.NotFoundException e)
        {
            server.themeColor = Color.WHITE;
        }
        options.put("THEMECOLOR", Integer.toHexString(server.themeColor));

        // The map is installed only after every entry is put, and no lazy getter has run yet, so
        // no cached value misses an entry.
        server.setOptions(options);

        // Called after setOptions, so the server passed in already holds the option map built
        // above.
        LocaleUtil.loadFromServer(server, resources);

        server.setUseNewHomepage(theContext.getResources().getBoolean(R.bool.Branding_Use_New_Homepage));
        // Only this factory sets loadHomepageMenus from a resource; parsed and unparcelled servers
        // keep the default true.
        server.setLoadHomepageMenus(theContext.getResources().getBoolean(R.bool.Branding_Load_Homepage_Menus));
        server.setTurnOffMobileAppReviewCard(theContext.getResources().getBoolean(R.bool.Branding_Turn_Off_Mobile_App_Review_Card));

        String loginConfigFileUrl = theContext.getResources().getString(R.string.Branding_Login_Config_File_Url);
        // A blank resource leaves the field null.
        if (!StringUtils.isBlankText(loginConfigFileUrl))
        {
            server.setLoginConfigUrl(loginConfigFileUrl);
        }

        String brandingUrl = theContext.getResources().getString(R.string.Branding_Login_Website_Branding_Url);
        if (!StringUtils.isBlankText(brandingUrl))
        {
            server.setWebsiteBrandingUrl(brandingUrl);
        }

        return server;
    }

    public static WebServer createCustomServer(Context theContext,
                                               String theCustomServerTitle,
                                               String theCustomServerUsernameHint,
                                               String theCustomServerPasswordHint)
    {
        theContext.getResources();
        // Null in branded apps, the reverse of createBrandedServer.
        if (MyChartManager.isBrandedApp())
        {
            return null;
        }

        WebServer server = new WebServer();
        // Every custom server gets this same id, so they share preference keys and compare equal.
        server.setOrganizationId("CUSTOMSERVERORGID");
        Bitmap bmp = ((BitmapDrawable) CompatUtil.getDrawable(theContext, R.drawable.branding_login_banner)).getBitmap();
        server.setLoginBanner(bmp);
        server.setBannerBitmap(bmp);
        server.setImageHandle("");
        server.setOrganizationName(theCustomServerTitle);
        server.setBrandName(theCustomServerTitle);
        server.setUsernameHint(theCustomServerUsernameHint);
        server.setPasswordHint(theCustomServerPasswordHint);
        server.setCustomServerUrl(PreferenceUtil.getString(MyChartManager.sPrefKeyCustomServer));
        server.setCountry("US");
        // Locations are set to the server URL, so search text that matches the address finds this
        // server.
        server.setLocations(server.getServerUrl());

        //Setup server options
        HashMap<String,String> options = new HashMap<>();
        // The option map has no THEMECOLOR entry, so getThemeColor gives white.
        server.loginBackgroundColor = Color.parseColor("#F5EDEF");
        options.put("LOGINBGCOLOR", Integer.toHexString(server.loginBackgroundColor));
        server.setOptions(options);
        return server;
    }

    /**
     * @return the user agent this organization wants the login calls to send; null for the
     * library's own
     */
    @Override
    public String getUserAgent()
    {
        // Null leaves the library's own user agent in place.
        return null;
    }

    private static CustomerSearchRank matchRank(String theSearchText, String theFieldText)
    {
        // A null or empty search text or field text never matches.
        if (StringUtil.isNullOrEmpty(theSearchText) || StringUtil.isNullOrEmpty(theFieldText))
        {
            return CustomerSearchRank.NO_MATCH;
        }

        // First check if the whole string parses, then check individual words
        String[] searchWords = theSearchText.split(" ");
        // A search of two or more words that the field contains whole, in any case, is an exact
        // match; a single word can never be one.
        if (searchWords.length != 1 && theFieldText.toUpperCase(Locale.US).contains(theSearchText.toUpperCase(Locale.US)))
        {
            return CustomerSearchRank.EXACT_MATCH;
        }
        // Words are tried in order, and the first word with any hit decides: "no clinic" against
        // "North Clinic" returns a partial match on "NO" inside "NORTH" before "clinic" is tried.
        for (String searchText : theSearchText.toUpperCase(Locale.US).split(" "))
        {
            if (searchText.isEmpty())
            {
                continue;
            }
            // Word boundaries around the quoted word, with (?i) for case, check the original field
            // text; "clinic" in "North Clinic" is a full-word match, while "clin" falls to the
            // partial test.
            if (Pattern.compile("(?i)\\b" + Pattern.quote(searchText) + "\\b").matcher(theFieldText).find()) {
                return CustomerSearchRank.FULL_WORD_MATCH;
            } else if (theFieldText.toUpperCase(Locale.US).contains(searchText)) {
                return  CustomerSearchRank.PARTIAL_WORD_MATCH;
            }
        }
        return CustomerSearchRank.NO_MATCH;
    }

    /**
     * Get the Search Rank, checking in order the organization name, the brand name, the locations and the mnemonics.
     *
     * @return The first rank other than NO_MATCH, or NO_MATCH
     */
    CustomerSearchRank getSearchRank(String theSearchText)
    {
        // The first field with any match decides, so a partial match on the organization name
        // beats an exact match on the brand name.
        CustomerSearchRank rank;
        //If organization name matches, this is the highest priority
        if ((rank = matchRank(theSearchText, getListedOrganizationName())) != CustomerSearchRank.NO_MATCH)
        {
            return rank;
        }
        //Next check the brand name
        if ((rank = matchRank(theSearchText, getTenantId())) != CustomerSearchRank.NO_MATCH)
        {
            return rank;
        }
        //Next check location names
        if ((rank = matchRank(theSearchText, getLocationsText())) != CustomerSearchRank.NO_MATCH)
        {
            return rank;
        }
        //Individual search words against mnemonics
        String[] mnemonics = getMnemonics();
        // The default mnemonics array holds one "", which matchRank treats as no match.
        for (String m : mnemonics)
        {
            if ((rank = matchRank(theSearchText, m)) != CustomerSearchRank.NO_MATCH)
            {
                return rank;
            }
        }

        return CustomerSearchRank.NO_MATCH;
    }

    @Override
    public int hashCode() {
        // Only the organization id feeds the hash, in line with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((organizationId == null) ? 0 : organizationId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject)
            return true;
        if (otherObject == null)
            return false;
        // Requires the exact class, so a subclass instance never equals a WebServer.
        if (WebServer.class != otherObject.getClass())
            return false;
        WebServer other = (WebServer) otherObject;
        // Compares organization ids; servers built from different sources with the same id are
        // equal.
        if (getDeviceId() == null) {
            if (other.getDeviceId() != null)
                return false;
        } else if (!getDeviceId().equals(other.getDeviceId()))
            return false;
        return true;
    }

    private String[] getMnemonics() {
        if (mnemonics == null) {
            if (getOptions().containsKey("MNEMONICS")) {
                // The pipe is escaped because split takes a regex; "AB|CD" gives ["AB", "CD"].
                mnemonics = getOptions().get("MNEMONICS")
                        .split("\\|");
            } else {
                mnemonics = new String[]{""};
            }
        }
        return mnemonics;
    }

    enum CustomerSearchRank {
        NO_MATCH,
        EXACT_MATCH,
        FULL_WORD_MATCH,
        PARTIAL_WORD_MATCH
    }

    public MyChartBrandingConfiguration getBrandingConfiguration()
    {
        return brandingConfiguration;
    }

    public void setBrandingConfiguration(MyChartBrandingConfiguration theBrandingConfiguration)
    {
        // Applies this server's theme color to the new configuration, parsing THEMECOLOR or
        // falling back to white if it is not cached yet.
        brandingConfiguration = theBrandingConfiguration;
        theBrandingConfiguration.applyBrandColors(getThemeColor());
    }

    @Override
    public int getBrandedColor(Context context, IPETheme.BrandedColor brandedColor)
    {
        // Delegates to the current branding configuration.
        return getBrandingConfiguration().getBrandedColor(context, brandedColor);
    }

    @Nullable
    @Override
    public String getFontName() {
        // The organization's branding names no font of its own; the app's font is used.
        return null;
    }

    @Override
    public boolean isDarkMode(Context c) {
        // Apps that are not branded never report dark mode.
        if (!MyChartManager.isBrandedApp()) {
            return false;
        }
        // The resource is looked up by name at run time; getIdentifier gives 0 when it does not
        // exist, which reads as false.
        int todoThemeId = c.getResources().getIdentifier("Branding_Turn_Off_Todo_Theme", "bool", c.getPackageName());
        if (todoThemeId == 0) {
            return false;
        }
        return c.getResources().getBoolean(todoThemeId);
    }

    public int getThemeColor()
    {
        // Parsed once from THEMECOLOR, or white when absent; a parsed 0 is parsed again on each
        // call.
        if (themeColor == 0)
        {
            if (getOptions().containsKey("THEMECOLOR"))
            {
                themeColor = AccountColors.parseColor(getOptions().get("THEMECOLOR"));
            }
            else
            {
                themeColor = Color.WHITE;
            }
        }

        return themeColor;
    }

    @Override
    public ArrayList<String> getSupportedLanguages()
    {
        // Built from SAMLLOGINCOOKIESTOPERSIST only while the list is empty; "a, b" becomes ["a",
        // "b"]. With no option the list stays empty and the option is checked again on the next
        // call.
        if (samlCookiesToPersist == null || samlCookiesToPersist.isEmpty())
        {
            String allowedLanguages = options.containsKey("SAMLLOGINCOOKIESTOPERSIST") ? options.get("SAMLLOGINCOOKIESTOPERSIST") : "";
            if (!StringUtils.isBlankText(allowedLanguages))
            {
                ArrayList<String> langs = new ArrayList<>(Arrays.asList(allowedLanguages.split(",")));
                for (String lang : langs)
                {
                    samlCookiesToPersist.add(lang.trim());
                }
            }
        }
        // Returns the live list, so callers' edits change what later calls see.
        return samlCookiesToPersist;
    }

    @Override
    public Collection<? extends String> getAllowedHosts()
    {
        // Built once; later calls return the same list even if the option changes.
        if (allowedHostList == null)
        {
            String allowedHosts = "";
            allowedHostList = new ArrayList<>(0);

            allowedHosts = getOptions().containsKey("ANDROIDALLOWEDHOSTS") ?
                    getOptions().get("ANDROIDALLOWEDHOSTS") : "";
            if (!StringUtils.isBlankText(allowedHosts))
            {
                String[] hosts = allowedHosts.split(",");
                allowedHostList.ensureCapacity(hosts.length);
                for (String host : hosts)
                {
                    if (!StringUtils.isBlankText(host))
                    {
                        String baseHost = host.trim();
                        // A "." entry on a phonebook custom server becomes the host of the saved
                        // custom server address; blank pieces are dropped.
                        if (baseHost.equals(".") && getCustomServerType() == CustomServerType.CUSTOM_SERVER_PHONEBOOK)
                        {
                             baseHost = Uri.parse(PreferenceUtil.getString(MyChartManager.sPrefKeyCustomServer)).getHost().trim();
                        }

                        allowedHostList.add(baseHost);
                    }
                }
            }
        }

        return allowedHostList;
    }

    private String appendPasscodeParams(Context context, String theLoginUrl)
    {
        // Current account settings for this server, encoded as 1 or 0.
        int shouldRequirePasscode = AccountSettingsHelper.isPasscodeEnabled(this) ? 1 : 0;
        int shouldUseTouchId = AccountSettingsHelper.isTouchIdEnabled(context, this) ? 1 : 0;


        // Existing single-digit values are replaced in any case; "PASSCODE=0" with the passcode on
        // becomes "passcode=1".
        theLoginUrl = theLoginUrl.replaceAll("(?i)passcode=\\d", "passcode=" + shouldRequirePasscode);
        theLoginUrl = theLoginUrl.replaceAll("(?i)touchid=\\d", "touchid=" + shouldUseTouchId);

        // Missing parameters are appended with "?" or "&"; a URL with no query, the passcode on
        // and touch off ends in "?passcode=1&touchid=0".
        if (!theLoginUrl.contains("passcode="))
        {
            theLoginUrl += theLoginUrl.contains("?") ? "&" : "?";
            theLoginUrl += "passcode=" + shouldRequirePasscode;
        }
        if (!theLoginUrl.contains("touchid="))
        {
            theLoginUrl += theLoginUrl.contains("?") ? "&" : "?";
            theLoginUrl += "touchid=" + shouldUseTouchId;
        }

        return theLoginUrl;
    }

    public String getLoginImageUrl()
    {
        if (loginImageUrl == null)
        {
            // Falls back to the image handle, then resolves and caches the result.
            loginImageUrl = getOptions().containsKey("LOGINIMAGEURL") ?
                    getOptions().get("LOGINIMAGEURL") : getImageHandle();
            loginImageUrl = resolveUrl(loginImageUrl);
        }
        return loginImageUrl;
    }

    public String getUsernameRecoveryUrl()
    {
        if (usernameRecoveryUrl == null)
        {
            // Read once from USERNAMERECOVERYURL, "" when absent, then resolved.
            usernameRecoveryUrl = options.containsKey("USERNAMERECOVERYURL") ?
                    options.get("USERNAMERECOVERYURL") : "";
            usernameRecoveryUrl = resolveUrl(usernameRecoveryUrl);
        }
        return usernameRecoveryUrl;
    }

    public String getPasswordRecoveryUrl()
    {
        if (passwordRecoveryUrl == null)
        {
            // Read once from PASSWORDRECOVERYURL, "" when absent, then resolved.
            passwordRecoveryUrl = options.containsKey("PASSWORDRECOVERYURL") ?
                    options.get("PASSWORDRECOVERYURL") : "";
            passwordRecoveryUrl = resolveUrl(passwordRecoveryUrl);
        }
        return passwordRecoveryUrl;
    }

    public String getSignupUrl()
    {
        if (signupUrl == null)
        {
            // Read once from SIGNUPURL, "" when absent, then resolved.
            signupUrl = options.containsKey("SIGNUPURL") ?
                    options.get("SIGNUPURL") : "";
            signupUrl = resolveUrl(signupUrl);
        }
        return signupUrl;
    }

    @Override
    public String getSupportEmail()
    {
        // Gives the branding configuration's image base URL.
        return getBrandingConfiguration().getImageBaseUrl();
    }

    public ArrayList<String> getBlueprintMenuList() {
        // Returns the live menu list set by setMenuList or the Parcel, not a copy.
        return menuList;
    }
}
