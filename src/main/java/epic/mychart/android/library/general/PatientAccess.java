package epic.mychart.android.library.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.brivitra.patientengagement.core.alerts.IPEAlert;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.todo.component.IPEToDoPatient;

import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.api.patient.IWPPatient;
import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds info about an authenticated account and the patient associated with it
 */

public class PatientAccess implements IWPPatient, IPEToDoPatient, MutablePatient, PatientIndexed, Parcelable {
    /**
     * Primary identity of the patient: equals, hashCode, getWPRID and the stored-photo preference
     * key are all derived from it.
     */
    private String accountId;
    private Set<String> disabledFeatures; //Set of disabled features for this patient
    private Set<String> enabledFeatures; //Set of enabled features for this patient
    private String homeUrl; // URL of the home deployment associated with this account
    private boolean admitted; // Whether the patient is currently admitted
    private boolean inED; // Whether the patient is currently in the ED
    private String name; //The Patient's name
    private String legalName;
    private boolean needsDataFromHomeDeployment;
    private AccessStatus status; // Access status of the account
    private String tillDateText; // may not always be present
    private Date tillDate; // may not always be present

    /**
     * -1 until the patient is placed in the Session; the web service URL is looked up by this
     * index.
     */
    private int patientIndex = -1; //The index of this patient in the Session
    /**
     * Selects the branded person colors when the organization supports the home page; 0 until
     * parsed or set.
     */
    private int colorIndex;

    private String nickname;
    private List<String> allowedServiceAreas = new ArrayList<>();
    private Bitmap photo; //The patient's Bitmap photo
    /**
     * Not written to the Parcel, so a restored instance can only reload its photo from photoUri.
     */
    private String photoBase64 = ""; // The patient's photo in-memory as a Base64 encoded string.
    private Uri photoUri = null; // URI of the patient's saved photo
    /**
     * The nowContextId for a patient
     */
    private String nowContextId;

    private String serverNote;
    private boolean careCompanionEnrolled;
    private boolean selfProxy;

    public PatientAccess() {
        accountId = "";
        disabledFeatures = null;
        enabledFeatures = null;
        homeUrl = "";
        admitted = false;
        inED = false;
        name = "";
        legalName = "";
        needsDataFromHomeDeployment = false;
        status = AccessStatus.ACTIVE;
        tillDateText = null;
        tillDate = null;
        selfProxy = false;
        nowContextId = null;
        serverNote = "";
        careCompanionEnrolled = false;
    }

    /**
     * Reads the elements of the given tag from the parser and fills this PatientAccess with them.
     * @param parser The parser positioned at the start of the tag
     * @param tagName The name of the tag whose end stops the parsing
     * @throws XmlPullParserException If the XML can't be parsed
     * @throws IOException If reading fails
     */
    @Override
    public void parseXml(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException {
        int eventType = parser.next();
        while (XmlParserUtil.isInsideElement(parser, eventType, tagName)) {
            if (eventType == XmlPullParser.START_TAG) {
                // Tag names are lowercased before matching, so element names are case-insensitive;
                // unrecognized elements are skipped.
                switch (StringUtil.toLowerCase(XmlParserUtil.getTagName(parser))) {
                    case "allowedserviceareas":
                        XmlParserUtil.parseStringList(parser, eventType, allowedServiceAreas, "allowedserviceareas");
                        break;
                    case "accountid":
                        accountId = parser.nextText();
                        break;
                    case "homeurl":
                        homeUrl = parser.nextText();
                        break;
                    case "isadmitted":
                        // Boolean.valueOf yields true only for "true" in any case; anything else,
                        // including empty text, is false.
                        admitted = Boolean.valueOf(parser.nextText());
                        break;
                    case "isined":
                        inED = Boolean.valueOf(parser.nextText());
                        break;
                    case "needsdatafromhomedeployment":
                        needsDataFromHomeDeployment = Boolean.valueOf(parser.nextText());
                        break;
                    case "name":
                        name = parser.nextText();
                        break;
                    case "legalname":
                        legalName = parser.nextText();
                        break;
                    case "status":
                        String statusStr = parser.nextText();
                        // Empty text and any value fromValue rejects both leave the account
                        // ACTIVE.
                        if (StringUtil.isNullOrEmpty(statusStr)) {
                            status = AccessStatus.ACTIVE;
                        } else {
                            // Unknown values fall back to ACTIVE
                            try {
                                status = AccessStatus.fromValue(statusStr);
                            } catch (Exception e) {
                                status = AccessStatus.ACTIVE;
                            }
                        }
                        break;
                    case "tilldate":
                        tillDateText = parser.nextText();
                        break;
                    case "tilldateiso":
                        tillDate = DateUtil.parseDate(parser.nextText(), DateUtil.DateFormatType.SERVER_DATE);
                        break;
                    case "disabledfeatures":
                        // A fresh set per element, so a repeated element replaces the earlier one;
                        // if the element never appears the field stays null.
                        disabledFeatures = new HashSet<>();
                        readStringSet(parser, eventType, disabledFeatures, "DisabledFeatures");
                        break;
                    case "enabledfeatures":
                        enabledFeatures = new HashSet<>();
                        readStringSet(parser, eventType, enabledFeatures, "EnabledFeatures");
                        break;
                    case "displayname":
                        // Display names are trimmed here but not in updateNickname or setNickname.
                        nickname = StringUtil.trim(parser.nextText());
                        break;
                    case "photo":
                        photoBase64 = parser.nextText();
                        // A non-blank photo from the server drops the stored account image. The
                        // preference key uses accountId as parsed so far, so it relies on
                        // AccountId coming before Photo.
                        if (!StringUtils.isBlankText(photoBase64)) {
                            clearAccountImage();
                        }
                        break;
                    case "nowcontextid":
                        nowContextId = parser.nextText();
                        break;
                    case "iscarecompanionenrolled":
                        careCompanionEnrolled = Boolean.parseBoolean(parser.nextText());
                        break;
                    case "isselfproxy":
                        selfProxy = Boolean.parseBoolean(parser.nextText());
                        break;
                    case "colorindex":
                        // Non-numeric text throws NumberFormatException, which is not caught and
                        // ends parsing.
                        colorIndex = Integer.valueOf(parser.nextText());
                        break;
                }
            }
            eventType = parser.next();
        }
    }

    private int readStringSet(XmlPullParser parser, int eventType, Set<String> set, String endTag) throws XmlPullParserException, IOException  {
        XmlParserUtil.parseStringList(parser, eventType, set, endTag);
        return eventType;
    }

    private void clearAccountImage() {
        PreferenceUtil.remove(AppModeUtil.getAccountPrefKey(accountId));
    }

    /**
     * Gets the patient's image and caches the Bitmap.  Uses cached Bitmap if available
     * @param context The app context
     * @return The patient's Bitmap image
     */
    private Bitmap loadPhoto(Context context) {
        // If bitmap is cached, use cached bitmap
        if (photo != null) {
            return photo;
        } else if (photoUri != null) { // Else if photo uri is available, use it
            photo = AppModeUtil.loadBitmap(context, photoUri);
        } else if (!StringUtil.isNullOrEmpty(photoBase64)) { // Else if a base64 image was being used, use it
            // Flag 0 is Base64.DEFAULT.
            byte[] decodedByte = Base64.decode(photoBase64, 0);
            photo = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        }
        return photo;
    }

    /**
     * Updates the account id of the patient
     * @param id The new account id
     */
    public void setAccountId(String id) { accountId = id; }

    /**
     * Clears the photo cache, dropping the small Bitmap image
     */
    public void clearPhotoCache() {
        // The next loadPhoto call rebuilds the Bitmap from photoUri or photoBase64.
        photo = null;
    }

    /**
     * Returns the current status of the patient account
     */
    public AccessStatus getStatus() { return status; }

    public boolean hasAllowedServiceAreas() {
        return allowedServiceAreas.size() > 0;
    }

    public List<String> getAllowedServiceAreas() {
        return allowedServiceAreas;
    }
    public boolean isSelfProxy() {
        return selfProxy;
    }

    /**
     * Returns the tillDate in verbose format
     *
     * @param context context
     * @return verbose tillDate, or "" if not supplied
     */
    public String getTillDateText(Context context) {
        return formatTillDate(context, DateUtil.DateFormatType.FULL);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PatientAccess)) {
            return false;
        }

        PatientAccess otherPatient = (PatientAccess) obj;

        // Equality is by account id alone. Two distinct instances with null ids are never equal.
        return otherPatient.getAccountId() != null && getAccountId() != null &&
                otherPatient.getAccountId().equals(getAccountId());
    }

    /**
     * Returns the account id of this patient
     * @return The account id of the patient
     */
    @Override
    public String getAccountId() {return accountId;}

    /**
     * Returns a list of alerts for the current user.
     * @return a list of alerts for the current user.
     */
    @Override
    public List<? extends IPEAlert> getAlerts() {
        return AlertManager.getInstance().getAlertsForPatient(this);
    }

    /**
     * Returns the color for the patient bar
     * @param context The app context
     * @return The color in int form for the patient bar
     */
    @Override
    public int getColor(Context context) {
        // Organizations with the home page feature take person colors from server branding; others
        // get a color derived from the account id.
        boolean isHomeDeployElseWhenDeployment = false;
        OrganizationContext organizationContext = SessionStore.getInstance().getOrganizationContext();
        if (organizationContext != null && organizationContext.getOrganization() != null && organizationContext.getOrganization().supportsFeature(SupportedFeature.HOME_PAGE)) {
            isHomeDeployElseWhenDeployment = true;
        }
        if (isHomeDeployElseWhenDeployment) {
            final MyChartBrandingConfiguration serverBranding = Session.getServer().getBrandingConfiguration();
            int brandedPersonColor = serverBranding.getPersonColor(context, colorIndex);
            // 0 means branding defines no color for this index, so the per-item color is used
            // instead.
            if (brandedPersonColor != 0) {
                return brandedPersonColor;
            }
            return serverBranding.getPersonColorForItem(context, this);
        } else {
            return AccountColors.getAccountColor(context, this.getAccountId());
        }
    }

    /**
     * The full name of the patient, or the legal name if no name is set.
     * @return Returns the patient fullname.
     */
    @Override
    public String getFullname() {
        // A blank name, including whitespace-only, falls back to the legal name.
        if (!StringUtils.isBlankText(getName())) {
            return getName();
        } else {
            return getLegalName();
        }
    }

    /**
     * Get a unique identifier for the patient
     * @return identifier for patient
     */
    @Override
    public String getIdentifier() {
        return getWPRID();
    }

    public String getLegalName() { return legalName; }

    /**
     * Returns the name of the patient
     * @return The patient's name
     */
    @Override
    public String getName() { return name; }

    /**
     * Returns the patient's nickname if set, or the full name if not
     * @return The patient's nickname, or the full name if no nickname is set
     */
    @Override
    public String getNickname() {
        // Only null or empty falls back; a whitespace-only nickname set through a setter is
        // returned as is.
        if (!StringUtil.isNullOrEmpty(nickname)) {
            return nickname;
        } else {
            return getFullname();
        }
    }

    /**
     * Gets the nowContextId of a patient
     * @return The patient's now context id
     */
    @Override
    public String getNowContextId() {
        return nowContextId;
    }

    /**
     * Returns the index of the patient
     * @return The index of the patient
     */
    @Override
    public int getPatientIndex() {
        return patientIndex;
    }

    /**
     * Returns the patient's photo
     * @param context The app context
     * @return The patient's Bitmap photo
     */
    @Override
    public Bitmap getPhoto(Context context) {
        return getPhoto(context, true);
    }

    /**
     * Returns the color for the patient bar text.
     * @param context The app context
     * @return The patient bar text color in int form
     */
    @Override
    public int getTextColor(Context context) {
        boolean isHomeDeployElseWhenDeployment = false;
        OrganizationContext organizationContext = SessionStore.getInstance().getOrganizationContext();
        if (organizationContext != null && organizationContext.getOrganization() != null && organizationContext.getOrganization().supportsFeature(SupportedFeature.HOME_PAGE)) {
            isHomeDeployElseWhenDeployment = true;
        }
        if (isHomeDeployElseWhenDeployment) {
            final MyChartBrandingConfiguration serverBranding = Session.getServer().getBrandingConfiguration();
            int brandedPersonTextColor = serverBranding.getPersonTextColor(context, colorIndex);
            if (brandedPersonTextColor != 0) {
                return brandedPersonTextColor;
            }
            return serverBranding.getPersonTextColorForItem(context, this);
        } else {
            // Outside the home page path the text color is the account color with its chroma
            // clamped by the branding.
            int color = AccountColors.getAccountColor(context, this.getAccountId());
            MyChartBrandingConfiguration branding = Session.getServer().getBrandingConfiguration();
            return branding.clampColorChroma(color);
        }
    }

    /**
     * Returns the patient's WPRID
     * @return The WPR ID of the patient
     */
    @Override
    public String getWPRID() {return accountId;}

    @Override
    public String getWebServiceUrl(UrlType type) {
        // Only Interconnect URLs are resolved, from the patient's Session index; every other type
        // gives null.
        if (type == UrlType.Interconnect) {
            return MyChartManager.getUrlForWebServices(getPatientIndex());
        }
        return null;
    }

    /**
     * Checks if the patient has a security point enabled
     * @param securityPoint The security point to check for
     * @return Whether the security point is enabled for the patient
     */
    @Override
    public boolean hasSecurityPoint(String securityPoint) {
        // The key is uppercased with the default locale before lookup, so stored features are
        // matched in upper case.
        return getEnabledFeatures() != null && getEnabledFeatures().contains(securityPoint.toUpperCase());
    }

    @Override
    public int hashCode() {
        // Consistent with equals: 13 * 31 = 403 plus the account id hash, so a null id hashes to
        // 403.
        int hashCode = 13;
        hashCode *= 31;
        hashCode += (getAccountId() == null) ? 0 : getAccountId().hashCode();
        return hashCode;
    }

    /**
     * Boolean indicating whether a patient is currently admitted
     * @return if this patient is currently admitted
     */
    @Override
    public boolean isAdmitted() {
        return admitted;
    }

    @Override
    public boolean isCareCompanionEnrolled() {
        return careCompanionEnrolled;
    }

    /**
     * Boolean indicating whether the patient is currently in the Emergency Department (ED)
     * @return If the patient is in the ED
     */
    @Override
    public boolean isInED() {
        return inED;
    }

    /**
     * Sets the Bitmap photo for this patient
     * @param photo The Bitmap photo to set for the patient
     */
    @Override
    public void updatePhoto(Bitmap photo) {
        // A null Bitmap also clears photoBase64 so loadPhoto does not decode the old image again;
        // a non-null Bitmap leaves photoBase64 untouched.
        this.photo = photo;
        if (photo == null) {
            photoBase64 = "";
        }
    }

    /**
     * Format and returns the tillDate
     *
     * @param context    Context
     * @param dateFormat Format of the date
     * @return TillDate
     */
    public String formatTillDate(Context context, DateUtil.DateFormatType dateFormat) {
        String val = "";
        // The parsed date takes precedence over the server text; with neither present the result
        // is "".
        if (tillDate != null) {
            val = DateUtil.formatDate(context, tillDate, dateFormat);
        } else if (tillDateText != null) {
            val = tillDateText;
        }
        return val;
    }

    /**
     * Updates the user's nickname with a new one
     * @param nickname The newly updated nickname
     */
    @Override
    public void updateNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Set patient index
     *
     * @param index index of patient in session
     */
    public void setPatientIndex(int index) {
        patientIndex = index;
    }

    public void setPhotoUri(Uri uri) {
        // The URI becomes the only photo source: the Base64 image and the cached Bitmap are
        // dropped so the next load reads the URI.
        photoUri = uri;
        photoBase64 = "";
        clearPhotoCache();
    }

    @Override
    public void setNowContextId(String nowContextId) {
        this.nowContextId = nowContextId;
    }

    @Override
    public void updateColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * Returns the string representation of the object
     * @return string representation
     */
    @Override
    public String toString() {
        String controlStr = "<AccountID>" + accountId + "</AccountID>\n" +
                "<HomeURL>" + homeUrl + "</HomeURL>\n" +
                "<Name>" + name + "</Name>\n" +
                "<Status>" + status + "</Status>\n" +
                "<DisabledFeatures>\n";

        for (String feature : disabledFeatures != null ? disabledFeatures : new HashSet<String>()) {
            controlStr += "\t<Feature>" + feature + "</Feature>\n";
        }

        controlStr += "</DisabledFeatures>\n" +
                "<EnabledFeatures>\n";

        for (String feature : enabledFeatures != null ? enabledFeatures : new HashSet<String>()) {
            controlStr += "\t<Feature>" + feature + "</Feature>\n";
        }

        controlStr += "</EnabledFeatures>";
        return controlStr;
    }

    //region Public getters/setters

    /**
     * Gets the set of enabled features available for this patient
     * @return The patient's enabled features
     */
    public Set<String> getEnabledFeatures() {
        return enabledFeatures;
    }

    /**
     * Sets the nickname of the patient
     * @param nickname The string representation of the user's nickname
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the home deployment url address for the patient
     * @return The home URL of the patient
     */
    public String getHomeUrl() {
        return homeUrl;
    }

    /**
     * Gets the patient's photo
     * @param context The application's context
     * @param useNicknameForInitials Whether to render the photo as an avatar with the patient's initials
     * @return the patient's photo
     */
    @Override
    public Bitmap getPhoto(Context context, boolean useNicknameForInitials) {
        if (useNicknameForInitials) {
            // 150 dp converted for the screen density, e.g. 450 px at density 3.0.
            int crossDeploymentIconInitialsCharacters = (int) UiThemeUtils.dipToPx(context, 150);
            return UiThemeUtils.createAvatarBitmap(context, loadPhoto(context), getColor(context), getNickname(), crossDeploymentIconInitialsCharacters);
        } else {
            return loadPhoto(context);
        }
    }

    /**
     * Retrieve the nickname
     * @param context           Context
     * @param obfuscateRefusals Whether to use the refusal display name when available
     * @return Nickname
     */
    @Override
    public String getNickname(Context context, boolean obfuscateRefusals) {
        String nickname = null;
        // The refusal name is "" when the patient has no allowed service areas, which the blank
        // check turns into the ordinary nickname.
        if (obfuscateRefusals) {
            nickname = PatientDisplayNames.getRefusalDisplayName(context, this, true);
        }
        if (StringUtils.isBlankText(nickname)) {
            nickname = getNickname();
        }
        return nickname;
    }
    //endregion

    //region Parcelable Support

    protected PatientAccess(Parcel in) {
        accountId = in.readString();
        homeUrl = in.readString();
        name = in.readString();
        legalName = in.readString();
        tillDateText = in.readString();
        // -1 is the marker for no tillDate, so a date exactly one millisecond before the epoch
        // would come back as null.
        long tillDateTimeMillis = in.readLong();
        if (tillDateTimeMillis != -1) {
            tillDate = new Date(tillDateTimeMillis);
        }
        // Always a valid constant name, since writeToParcel writes null as ACTIVE.
        status = AccessStatus.valueOf(in.readString());
        String[] enabledFeaturesArr = in.createStringArray();
        enabledFeatures = new HashSet<>(Arrays.asList(enabledFeaturesArr));
        String[] disabledFeaturesArr = in.createStringArray();
        disabledFeatures = new HashSet<>(Arrays.asList(disabledFeaturesArr));
        nickname = in.readString();
        patientIndex = in.readInt();
        String photoUriStr = in.readString();
        // An empty string stands for no URI on both sides.
        photoUri = (StringUtil.isNullOrEmpty(photoUriStr)) ? null : Uri.parse(photoUriStr);
        in.readStringList(allowedServiceAreas);
        // Five flags in the fixed order admitted, needsDataFromHomeDeployment, selfProxy, inED,
        // careCompanionEnrolled, matching the array written in writeToParcel.
        boolean[] booleans = new boolean[5];
        in.readBooleanArray(booleans);
        admitted = booleans[0];
        needsDataFromHomeDeployment = booleans[1];
        selfProxy = booleans[2];
        inED = booleans[3];
        careCompanionEnrolled = booleans[4];
        nowContextId = in.readString();
        serverNote = in.readString();
        colorIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(homeUrl);
        dest.writeString(name);
        dest.writeString(legalName);
        dest.writeString(tillDateText);
        // Must stay paired with the -1 check in the Parcel constructor.
        dest.writeLong(tillDate == null ? -1 : tillDate.getTime());
        dest.writeString((status == null ? AccessStatus.ACTIVE : status).name());
        dest.writeStringArray(enabledFeatures == null ? new String[0] : enabledFeatures.toArray(new String[enabledFeatures.size()]));
        dest.writeStringArray(disabledFeatures == null ? new String[0] : disabledFeatures.toArray(new String[disabledFeatures.size()]));
        dest.writeString(nickname);
        dest.writeInt(patientIndex);
        dest.writeString((photoUri == null) ? "" : photoUri.toString());
        dest.writeStringList(allowedServiceAreas);
        // Order must match the index reads in the Parcel constructor.
        dest.writeBooleanArray(new boolean[]{admitted, needsDataFromHomeDeployment, selfProxy, inED, careCompanionEnrolled});
        dest.writeString(nowContextId);
        // Written as "" when null, so a restored serverNote is never null.
        dest.writeString(serverNote != null ? serverNote : "");
        dest.writeInt(colorIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PatientAccess> CREATOR = new Parcelable.Creator<PatientAccess>() {
        @Override
        public PatientAccess createFromParcel(Parcel source) {
            return new PatientAccess(source);
        }

        @Override
        public PatientAccess[] newArray(int size) {
            return new PatientAccess[size];
        }
    };
    //endregion

    /**
     *
     * @param response - a response with an account to initialize the new PatientAccess
     */
    public PatientAccess(AuthenticateResponse response) {
        // A null response skips every assignment, leaving field initializer values: patientIndex
        // -1, colorIndex 0, an empty allowedServiceAreas list, an empty photoBase64 and null for
        // the other references, including status.
        if (response == null) {
            return;
        }

        this.accountId = response.getAccountId();
        this.disabledFeatures = response.getDisabledFeatures();
        this.enabledFeatures = response.getEnabledFeatures();
        this.homeUrl = response.getHomeUrl();
        this.admitted =  response.isAdmitted();
        this.inED = response.isInED();
        this.name = response.getName();
        this.legalName = response.getLegalName();
        this.needsDataFromHomeDeployment = false;
        this.status = AccessStatus.ACTIVE;
        this.tillDateText = null;
        this.tillDate = null;
        // Always 0 here, unlike the other constructor, which takes the index from the caller.
        this.patientIndex = 0; //The index of this patient in the Session
        this.photoBase64 = response.getPhotoBase64();
        this.nickname = response.getNickname();
        this.allowedServiceAreas = response.getAllowedServiceAreas();
        this.nowContextId = response.getNowContextId();
        this.serverNote = response.getServerNote();
        this.careCompanionEnrolled = response.isCareCompanionEnrolled();
        this.colorIndex = response.getColorIndex();
    }

    /**
     * @param to  Access from self/proxy-demographics call
     * @param index index
     */
    public PatientAccess(com.brivitra.patientengagement.authentication.login.models.PatientAccess to, int index) {
        this.accountId = to.getAccountID();
        // The feature sets are copied into new HashSets, so later changes to the source model are
        // not reflected here.
        this.disabledFeatures = new HashSet<>();
        this.disabledFeatures.addAll(to.getFeatureInformation().getDisabledFeatures());
        this.enabledFeatures = new HashSet<>();
        this.enabledFeatures.addAll(to.getFeatureInformation().getEnabledFeatures());
        this.homeUrl = to.getHomeURL();
        this.admitted = to.isAdmitted();
        this.inED = to.isInED();
        this.name = to.getName();
        this.legalName = to.getLegalName();
        this.needsDataFromHomeDeployment = to.isNeedsDataFromHomeDeployment();
        // Lowercased before lookup; no fallback to ACTIVE is applied here, unlike parseXml.
        this.status = AccessStatus.fromValue(to.getStatus().toLowerCase());
        this.tillDateText = to.getTillDate();
        this.tillDate = DateUtil.parseDate(to.getTillDateISO(), DateUtil.DateFormatType.SERVER_DATE);
        this.patientIndex = index;
        this.photoBase64 = to.getPhotoBase64();
        this.nickname = to.getDisplayName();
        // Arrays.asList gives a fixed-size list, so adding to allowedServiceAreas later throws
        // UnsupportedOperationException.
        this.allowedServiceAreas = Arrays.asList(to.getAllowedServiceAreas());
        this.nowContextId =  to.getNowContextID();
        this.careCompanionEnrolled = to.isCareCompanionEnrolled();
        this.colorIndex = to.getColorIndex();
        this.selfProxy = to.isSelfProxy();
    }

}
