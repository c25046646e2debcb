/*
 * Holds everything the app knows about the logged-in user and their session. It is filled in one
 * of two ways. The XML answer path is parse, then readElement per child, with helpers that skip
 * unknown elements and convert text. The JSON login path is the model constructor. Either way, the
 * getters and the IWPUser and User2 methods serve the result to the rest of the app. The feature
 * masks are one long per year in an array indexed by year minus 2011. The user's own record is a
 * PatientAccess created on first request and cached. writeToParcel and the Parcel constructor must
 * read and write the same fields in the same order.
 */
package epic.mychart.android.library.general;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import epic.mychart.android.library.api.user.IWPUser;
import com.brivitra.patientengagement.core.session.ColorHelper;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.ThisDevice;
import android.content.Context;
import android.graphics.Bitmap;
import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.prelogin.AuthenticationService;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.CommunityUtil;

/**
 * The answer of the legacy XML {@code authenticate} call (and the same data taken over from the
 * patient-engagement login's JSON answer): the login result and ticket, the logged-in user, and the
 * feature bits the organization's server offers, one 64-bit mask per release year. Kept in the
 * session as the logged-in user ({@code Session.getUser()}).
 */
public class AuthenticateResponse implements IWPUser, User2, IParcelable {

    /**
     * How the ticket is encrypted; the number is sent in the authorization header.
     */
    public enum TicketEncryptionMethod {
        /**
         * 0 and 1 are the values sent in the authorization token built by getToken.
         */
        NO_ENCRYPTION(0),
        AES128_ENCRYPTION(1);

        private final int value;

        TicketEncryptionMethod(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * @return the method with the given number, NO_ENCRYPTION for an unknown one
         */
        public static TicketEncryptionMethod fromValue(int value) {
            // A linear scan by number, so for example 1 gives AES128_ENCRYPTION and 7 gives
            // NO_ENCRYPTION.
            for (TicketEncryptionMethod m : values()) {
                if (m.value == value) {
                    return m;
                }
            }
            return NO_ENCRYPTION;
        }
    }

    /**
     * Whether the login still has to pass a two-factor step.
     */
    public enum TwoFactorAuthenticationStatus {
        Unknown,
        Disabled,
        NotRequired,
        Required,
        EnrollmentRequired;

        /**
         * Null becomes an empty string and the text is trimmed and compared without case, so "
         * required " gives Required, while an empty or unmatched text gives Unknown.
         */
        static TwoFactorAuthenticationStatus parse(String text) {
            for (TwoFactorAuthenticationStatus s : values()) {
                if (s.name().equalsIgnoreCase(text == null ? "" : text.trim())) {
                    return s;
                }
            }
            return Unknown;
        }
    }

    /**
     * A feature bit of a release year.
     */
    interface FeatureBit {
        /**
         * Each constant stands for one bit inside its year's 64-bit mask.
         */
        long getValue();
    }

    /**
     * The years 2011 to 2013 declare no constants, so these enums have no instances and their
     * getValue can never be reached.
     */
    public enum Available2011Features implements FeatureBit {
        ;
        public long getValue() { return 0L; }
    }

    public enum Available2012Features implements FeatureBit {
        ;
        public long getValue() { return 0L; }
    }

    public enum Available2013Features implements FeatureBit {
        ;
        public long getValue() { return 0L; }
    }

    public enum Available2014Features implements FeatureBit {
        /**
         * Each constant is a distinct power of two; for example, 1L << 2 is 4, the third bit of
         * the 2014 mask.
         */
        AutoWaitList(1L), Insurance(1L << 1), PatientEnteredFlowsheets(1L << 2);
        private final long value;
        Available2014Features(long value) { this.value = value; }
        public long getValue() { return value; }
    }

    public enum Available2015Features implements FeatureBit {
        CheckMessageReply(1L), MobileOptimizedWeb(1L << 1), NonPatientBilling(1L << 2);
        private final long value;
        Available2015Features(long value) { this.value = value; }
        public long getValue() { return value; }
    }

    public enum Available2016Features implements FeatureBit {
        CLINICAL_INFO(1L), PATIENT_FRIENDLY_NAME(1L << 1), PROVIDER_PHOTOS(1L << 2), TEST_RESULTS_LIST(1L << 3);
        private final long value;
        Available2016Features(long value) { this.value = value; }
        public long getValue() { return value; }
    }

    public enum Available2017Features implements FeatureBit {
        APPOINTMENT_FDI_LINKS(1L), CARETEAM_SCHEDULING(1L << 1), EVISIT(1L << 2), GEOLOCATION_SIGNIN(1L << 3),
        H2G_ENABLED(1L << 4), MARK_HMTOPIC_COMPLETE(1L << 5), MESSAGE_VIEWERS(1L << 6), MYC3_PERSONALIZATION(1L << 7),
        PASSWORD_SERVICES(1L << 8), PATIENT_ESTIMATES(1L << 9), SHARE_EVERYWHERE(1L << 10), TICKET_SCHEDULING(1L << 11),
        /**
         * Thirteen constants take bits 0 through 12, the last being 1L << 12, which is 4096.
         */
        TODO(1L << 12);
        private final long value;
        Available2017Features(long value) { this.value = value; }
        public long getValue() { return value; }
    }

    public enum Available2018Features implements FeatureBit {
        EDUCATION(1L), ENCOUNTERSPECIFIC_MEDICATIONS(1L << 1), ENCOUNTER_PROBLEM_LIST(1L << 2), HAPPENING_SOON(1L << 3),
        MO_DIRECT_URL(1L << 4), MO_HAPPYTOGETHER(1L << 5), MO_LETTERS(1L << 6), MO_PREMIUM_BILLING(1L << 7),
        MO_SYMPTOMCHECKER(1L << 8), MYC3_NOTIFICATION_SETTINGS(1L << 9), MYCVC_TIMEZONE_CUSTOMIZATION(1L << 10),
        NPP_MOBILE_OPTIMIZED_JUMP(1L << 11), ON_MY_WAY(1L << 12), RECENT_ENCOUNTER_ALERT(1L << 13),
        SENT_MESSAGES(1L << 14), TREATMENT_TEAM(1L << 15), NEW_EMAIL_VALIDATE_API(1L << 16);
        private final long value;
        Available2018Features(long value) { this.value = value; }
        public long getValue() { return value; }
    }

    public enum Available2019Features implements FeatureBit {
        CUSTOMER_SERVICE_MESSAGES(1L), GENERIC_MO_JUMP(1L << 1), H2GActions(1L << 2), H2GAffiliateBranding(1L << 3),
        HMScheduling(1L << 4), HomePage(1L << 5), MO_MEDICATIONS(1L << 6), MYC3_TASK_TYPE_NOTIFICATIONS(1L << 7),
        PANEL_APPOINTMENTS(1L << 8), Patient_Created_Task(1L << 9), PushNotificationDeepLink(1L << 10),
        SCREENINGS(1L << 11), TODO_PROGRESS(1L << 12), TREATMENT_TEAM(1L << 13), TwoFactorOptIn(1L << 14),
        UseHomePage(1L << 15);
        private final long value;
        Available2019Features(long value) { this.value = value; }
        public long getValue() { return value; }
    }

    public enum Available2020Features implements FeatureBit {
        BRANDING_PATHS_LOOKUP(1L), COVID_STATUS(1L << 1), EXPLORE_MORE_AUDITING(1L << 2),
        MO_CONTACT_VERIFICATION(1L << 3), MO_MESSAGES(1L << 4), MO_SHORTCUT_PERSONALIZATION(1L << 5),
        MO_TO_DO_CHANGE_DETAILS(1L << 6), TO_DO_PERSISTENT_QUESTIONNAIRES(1L << 7);
        private final long value;
        Available2020Features(long value) { this.value = value; }
        public long getValue() { return value; }
    }

    public enum Available2021Features implements FeatureBit {
        COVID_CREDENTIALS_HOW_TO_VIDEO(1L), COVID_PDF(1L << 1), COVID_REGISTRY_QUERY(1L << 2),
        COVID_STATUS_ALWAYS_ON(1L << 3), COVID_TEST_RESULTS(1L << 4), COVID_VACCINE_RECONCILIATION(1L << 5),
        EMMI_EDUCATION(1L << 6), HOW_TO_VIDEOS(1L << 7), HP_REMOVE_FUN_ICONS(1L << 8), MO_IMMUNIZATIONS(1L << 9),
        MO_PERSONAL_INFORMATION(1L << 10), MO_TO_DO(1L << 11), PRELOGIN_COVID(1L << 12),
        TO_DO_PATIENT_CREATED_TASK_SECURITY_POINTS(1L << 13), UPCOMING_ORDERS(1L << 14);
        private final long value;
        Available2021Features(long value) { this.value = value; }
        public long getValue() { return value; }
    }

    /**
     * Stays LoginServerError until a parsed answer or the JSON constructor sets another result.
     */
    private AuthenticationService.LoginResult loginResult = AuthenticationService.LoginResult.LoginServerError;
    private String ticket;
    private TicketEncryptionMethod ticketEncryptionMethod;
    private String authUsername;
    private String patientUsername;
    private String accountId;
    private String name;
    private String legalName;
    private String nickname;
    /**
     * Starts true. isProxy and getRoleName depend on it, and when it is false getPatient returns
     * null.
     */
    private boolean patient = true;
    private boolean proxyLogin;
    private String homeUrl;
    private String redirectToHomeUrl;
    /**
     * Defaults to Accepted, so an answer without a terms element does not send the login to the
     * terms step.
     */
    private String termsConditions = "Accepted";
    private boolean allowRxRefill;
    private boolean readOnlyServer;
    private boolean maxAttemptsExceeded;
    private boolean passwordResetUnavailable;
    private String communityConsentStatus;
    private TwoFactorAuthenticationStatus twoFactorStatus;
    private String allowed;
    private boolean trusted;
    /**
     * One mask per year, at index year minus 2011; for example, 2017 is index 6 and 2021 is index
     * 10.
     */
    private final long[] features = new long[11]; // 2011 .. 2021
    /**
     * Filled from the XML lists or the JSON feature information; getEnabledFeatures returns a
     * union of this set and enabledFeatures.
     */
    private Set<String> securityPoints = new HashSet<>();
    private Set<String> enabledFeatures = new HashSet<>();
    private Set<String> disabledFeatures = new HashSet<>();
    private OrganizationInfo organizationInfo;
    private boolean showNonProductionWarning;
    private boolean finlandEnv;
    private boolean usingBluetoothBeacons;
    private String encounterId;
    /**
     * Empty instead of null by default, and the JSON path keeps it non-null.
     */
    private String photoBase64 = "";
    /**
     * Replaced wholesale by the parsers rather than added to.
     */
    private List<String> allowedServiceAreas = new ArrayList<>();
    private String nowContextId;
    private String serverNote;
    private boolean careCompanionEnrolled;
    private boolean admitted;
    private boolean inED;
    private int colorIndex;
    private String logoPath;
    private String brandingLocation;
    private final Map<String, String> analyticsSettings = new HashMap<>();
    private final Map<String, String> trackingSettings = new HashMap<>();

    // State of the session, not sent by the server.
    private boolean expired;
    private boolean autoLogin;
    private boolean loginCompleted;
    /**
     * Transient and not written to the parcel; getPatient builds it again after the object is
     * restored.
     */
    private transient PatientAccess ownRecord;

    public AuthenticateResponse() {
    }

    /**
     * Takes over the answer of the patient-engagement login (the JSON token calls).
     *
     * @param response the JSON login answer
     */
    public AuthenticateResponse(@Nullable com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse response) {
        // A null answer leaves every field at its default, including the LoginServerError result.
        if (response == null) {
            return;
        }
        if (response.getStatus() != null) {
            loginResult = AuthenticationService.LoginResult.fromNewAuth(response.getStatus());
        }
        ticket = response.getTicket();
        if (response.getMethod() != null) {
            ticketEncryptionMethod = TicketEncryptionMethod.fromValue(response.getMethod().getValue());
        }
        authUsername = response.getAuthUsername();
        patientUsername = response.getPatientUsername();
        accountId = response.getAccountID();
        name = response.getName();
        legalName = response.getLegalName();
        nickname = response.getDisplayName();
        patient = response.isPatient();
        homeUrl = response.getHomeUrl();
        redirectToHomeUrl = response.getRedirectToHomeUrl();
        // Only the Show state maps to NotAccepted; every other value, null included, gives
        // Accepted.
        termsConditions = response.getShowTerms() == com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.TermsStatus.Show
                ? "NotAccepted" : "Accepted";
        readOnlyServer = response.isReadOnlyServer();
        if (response.getTwoFactorStatus() != null) {
            // The JSON enum is mapped through its constant name, so a name this enum lacks becomes
            // Unknown.
            twoFactorStatus = TwoFactorAuthenticationStatus.parse(response.getTwoFactorStatus().name());
        }
        allowed = response.getTwoFactorAllowedDestinations();
        trusted = response.isAllowTrustedDevices();
        maxAttemptsExceeded = response.isMaxAttemptsExceeded();
        colorIndex = response.getColorIndex();
        photoBase64 = response.getPhotoBase64() == null ? "" : response.getPhotoBase64();
        if (response.getAllowedServiceAreas() != null) {
            // Copies the array into a resizable list.
            allowedServiceAreas = new ArrayList<>(Arrays.asList(response.getAllowedServiceAreas()));
        }
        careCompanionEnrolled = response.isCareCompanionEnrolled();
        nowContextId = response.getNowContextID();
        admitted = response.isAdmitted();
        inED = response.isInED();
        // The JSON answer carries only some years; the others are taken as all on when the
        // server sent any feature bits at all.
        long any = response.getAvailable2017Features() | response.getAvailable2020Features() | response.getAvailable2021Features();
        // For example, with 2017 = 5, 2020 = 0 and 2021 = 0, any is 5, so every year is first set
        // to -1 (all bits on) and then those three indices are overwritten with 5, 0 and 0. If all
        // three are 0, every year stays 0.
        Arrays.fill(features, any == 0 ? 0L : -1L);
        features[2017 - 2011] = response.getAvailable2017Features();
        features[2020 - 2011] = response.getAvailable2020Features();
        features[2021 - 2011] = response.getAvailable2021Features();
        // On this path the disabled features set stays empty.
        securityPoints.addAll(response.getFeatureInformation().getSecurityPoints());
        enabledFeatures.addAll(response.getFeatureInformation().getEnabledFeatures());
    }

    /**
     * Reads the answer from the parser, which stands on the {@code AuthenticateResponse} element,
     * up to that element's end.
     */
    public void parse(@NonNull XmlPullParser parser, @Nullable String endTag) throws XmlPullParserException, IOException {
        // Stand on the element's start tag, then read its children up to its end tag.
        int eventType = parser.getEventType();
        // Moves forward to the first start tag. If the document ends first, the method returns
        // with no field changed.
        while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
            eventType = parser.next();
        }
        if (eventType == XmlPullParser.END_DOCUMENT) {
            return;
        }
        // The depth of the answer element itself. Children sit at depth + 1, and the loop ends at
        // the end tag with this same depth.
        int depth = parser.getDepth();
        eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // Only direct children are dispatched. Deeper content is consumed inside readElement
            // by nextText, readStrings, skip or OrganizationInfo.parse.
            if (eventType == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                readElement(parser);
            }
            eventType = parser.next();
        }
    }

    /**
     * Same as {@link #parse(XmlPullParser, String)}.
     */
    @Override
    public void parseXml(@NonNull XmlPullParser parser, @Nullable String endTag) throws XmlPullParserException, IOException {
        parse(parser, endTag);
    }

    /**
     * Same as {@link #parse(XmlPullParser, String)}.
     */
    public void parseFromXml(@NonNull XmlPullParser parser, @Nullable String endTag) throws XmlPullParserException, IOException {
        parse(parser, endTag);
    }

    private void readElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tag = parser.getName();
        // Lower-casing lets tag names match whatever case the server uses.
        String lower = tag.toLowerCase(Locale.US);
        // The prefix "features" plus four digits makes 12 characters; for example, Features2018
        // gives year 2018 and index 7. A year outside 2011 to 2021, or a suffix that is not a
        // number (parsed as 0), is ignored. A text that is not a number stores 0 for that year.
        if (lower.startsWith("features") && lower.length() == 12) {
            int year = parseInt(lower.substring(8), 0);
            if (year >= 2011 && year <= 2021) {
                features[year - 2011] = parseLong(parser.nextText());
            }
            return;
        }
        switch (lower) {
            case "loginresult":
                loginResult = parseLoginResult(parser.nextText());
                break;
            case "ticket":
                ticket = parser.nextText();
                break;
            case "ticketencryptionmethod":
                ticketEncryptionMethod = TicketEncryptionMethod.fromValue(parseInt(parser.nextText(), 0));
                break;
            case "authusername":
                authUsername = parser.nextText();
                break;
            case "patientusername":
                patientUsername = parser.nextText();
                break;
            case "accountid":
                accountId = parser.nextText();
                break;
            case "name":
                name = parser.nextText();
                break;
            case "legalname":
                legalName = parser.nextText();
                break;
            // Both tag names fill the same field, and the later one in the answer wins.
            case "nickname":
            case "displayname":
                nickname = parser.nextText();
                break;
            case "ispatient":
                patient = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "isproxy":
            case "isproxylogin":
                proxyLogin = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "homeurl":
                homeUrl = parser.nextText();
                break;
            case "redirecttohomeurl":
                redirectToHomeUrl = parser.nextText();
                break;
            case "termsconditions":
                termsConditions = parser.nextText().trim();
                break;
            case "isrxrefillallowed":
            case "allowrxrefill":
                allowRxRefill = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "isreadonlyserver":
                readOnlyServer = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "maxattemptsexceeded":
                maxAttemptsExceeded = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "passwordresetunavailable":
                passwordResetUnavailable = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "communityconsentstatus":
                communityConsentStatus = parser.nextText().trim();
                break;
            // A plain "status" element carries the two-factor status.
            case "status":
                twoFactorStatus = TwoFactorAuthenticationStatus.parse(parser.nextText());
                break;
            case "allowed":
                allowed = parser.nextText();
                break;
            case "trusted":
                trusted = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "securitypoints":
                readStrings(parser, securityPoints);
                break;
            case "enabledfeatures":
                readStrings(parser, enabledFeatures);
                break;
            case "disabledfeatures":
                readStrings(parser, disabledFeatures);
                break;
            case "allowedserviceareas":
                // Read through a set, so duplicate areas are dropped and the server's order is not
                // kept in the list.
                Set<String> areas = new HashSet<>();
                readStrings(parser, areas);
                allowedServiceAreas = new ArrayList<>(areas);
                break;
            case "organizationinfo":
                // A new object each time, so a repeated element replaces the earlier one.
                OrganizationInfo info = new OrganizationInfo();
                info.parse(parser, tag);
                organizationInfo = info;
                break;
            case "shownonproductionwarning":
                showNonProductionWarning = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "isfinlandenvironment":
            case "finlandenv":
                finlandEnv = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "isusingbluetoothbeacons":
                usingBluetoothBeacons = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "encounterid":
                encounterId = parser.nextText();
                break;
            case "photo":
            case "photobase64":
                photoBase64 = parser.nextText();
                break;
            case "nowcontextid":
                nowContextId = parser.nextText();
                break;
            case "servernote":
                serverNote = parser.nextText();
                break;
            case "iscarecompanionenrolled":
                careCompanionEnrolled = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "isadmitted":
                admitted = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "isined":
                inED = Boolean.parseBoolean(parser.nextText().trim());
                break;
            case "colorindex":
                colorIndex = parseInt(parser.nextText(), 0);
                break;
            case "logopath":
                logoPath = parser.nextText();
                break;
            case "brandingpath":
            case "brandinglocation":
                brandingLocation = parser.nextText();
                break;
            default:
                // Unknown elements are consumed with all their children, so nested tags are not
                // taken for fields of this answer.
                skip(parser);
                break;
        }
    }

    /**
     * Reads the text of every child element of the current element into the set.
     */
    private static void readStrings(XmlPullParser parser, Set<String> into) throws XmlPullParserException, IOException {
        // The depth of the list element; reading stops at its matching end tag.
        int depth = parser.getDepth();
        int eventType = parser.next();
        while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) && eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                // nextText expects a text-only child; a child that contains its own elements makes
                // XmlPullParser throw.
                String text = parser.nextText();
                // Text is trimmed, and blank entries are left out of the set.
                if (text != null && !text.trim().isEmpty()) {
                    into.add(text.trim());
                }
            }
            eventType = parser.next();
        }
    }

    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Called while standing on a start tag, so the count starts at 1. For <a><b/></a> the
        // count goes 2 at b's start, 1 at b's end and 0 at a's end, where the loop stops.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    // A truncated document ends the skip instead of looping forever.
                    return;
                default:
                    break;
            }
        }
    }

    private static AuthenticationService.LoginResult parseLoginResult(String text) {
        String t = text == null ? "" : text.trim();
        // A result name is tried first, without regard to case.
        for (AuthenticationService.LoginResult r : AuthenticationService.LoginResult.values()) {
            if (r.name().equalsIgnoreCase(t)) {
                return r;
            }
        }
        // A number is the ordinal the server uses for the result.
        int n = parseInt(t, -1);
        // For example, "2" gives the third constant, while "-1", a number past the end, or text
        // that is not a number falls through to LoginServerError.
        if (n >= 0 && n < AuthenticationService.LoginResult.values().length) {
            return AuthenticationService.LoginResult.values()[n];
        }
        return AuthenticationService.LoginResult.LoginServerError;
    }

    private static int parseInt(String text, int fallback) {
        try {
            // Catching RuntimeException covers a null text (NullPointerException from trim) as
            // well as text that is not a number.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            // A year whose text is not a number gets 0, so none of its features count as offered.
            return 0L;
        }
    }

    // region login result

    public AuthenticationService.LoginResult getLoginResult() {
        return loginResult;
    }

    public String getTicket() {
        return ticket;
    }

    @Nullable
    public TicketEncryptionMethod getTicketEncryptionMethod() {
        return ticketEncryptionMethod;
    }

    public String getAuthUsername() {
        return authUsername;
    }

    public String getPatientUsername() {
        return patientUsername;
    }

    public String getRedirectToHomeUrl() {
        return redirectToHomeUrl;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    /**
     * @return the terms state as the server names it (e.g. Accepted, NewTerms, UpdatedTerms)
     */
    public String getTermsConditions() {
        // Null or empty is reported as Accepted.
        return termsConditions == null || termsConditions.isEmpty() ? "Accepted" : termsConditions;
    }

    /**
     * Resets the terms data of a new login to the state the server gave (Accepted when it gave
     * none); a state that asks for acceptance is kept, so the login goes on to the terms.
     */
    public void resetTermsConditions() {
        // Writes the normalized value back, so a missing state becomes Accepted while any other
        // state is kept as it is.
        termsConditions = getTermsConditions();
    }

    public boolean isAllowRxRefill() {
        return allowRxRefill;
    }

    public boolean isRxRefillAllowed() {
        return allowRxRefill;
    }

    public boolean isReadOnlyServer() {
        return readOnlyServer;
    }

    public boolean isMaxAttemptsExceeded() {
        return maxAttemptsExceeded;
    }

    public boolean isPasswordResetUnavailable() {
        return passwordResetUnavailable;
    }

    /**
     * @return the user's consent to share records between organizations, NoStatus when not sent
     */
    public CommunityUtil.CommunityConsentStatus getCommunityConsentStatus() {
        // Tried first by constant name without regard to case, then as an ordinal; for example,
        // "1" gives the second constant. Anything else gives NoStatus.
        CommunityUtil.CommunityConsentStatus[] all = CommunityUtil.CommunityConsentStatus.values();
        if (communityConsentStatus != null && !communityConsentStatus.isEmpty()) {
            for (CommunityUtil.CommunityConsentStatus s : all) {
                if (s.name().equalsIgnoreCase(communityConsentStatus)) {
                    return s;
                }
            }
            int n = parseInt(communityConsentStatus, -1);
            if (n >= 0 && n < all.length) {
                return all[n];
            }
        }
        return CommunityUtil.CommunityConsentStatus.NoStatus;
    }

    @Nullable
    public TwoFactorAuthenticationStatus getTwoFactorStatus() {
        return twoFactorStatus;
    }

    @Nullable
    public TwoFactorAuthenticationStatus getStatus() {
        return twoFactorStatus;
    }

    public String getAllowed() {
        return allowed;
    }

    public boolean isTrusted() {
        return trusted;
    }

    public boolean getTrusted() {
        return trusted;
    }

    // endregion

    // region features

    private long features(int year) {
        // Valid only for 2011 to 2021; other years fall outside the 11-slot array.
        return features[year - 2011];
    }

    public long getFeatures2011() { return features(2011); }

    public long getFeatures2012() { return features(2012); }

    public long getFeatures2013() { return features(2013); }

    public long getFeatures2014() { return features(2014); }

    public long getFeatures2015() { return features(2015); }

    public long getFeatures2016() { return features(2016); }

    public long getFeatures2017() { return features(2017); }

    public long getFeatures2018() { return features(2018); }

    public long getFeatures2019() { return features(2019); }

    public long getFeatures2020() { return features(2020); }

    public long getFeatures2021() { return features(2021); }

    /**
     * @return the security points (feature names) the user holds for their own record
     */
    public Set<String> getSecurityPoints() {
        // Returns the field's own set, so changes a caller makes show up here and in
        // getEnabledFeatures.
        return securityPoints;
    }

    /**
     * @return the features enabled for the user's own record (security points included)
     */
    public Set<String> getEnabledFeatures() {
        // Builds a new set on each call, so changing the result does not affect either stored set.
        Set<String> all = new HashSet<>(enabledFeatures);
        all.addAll(securityPoints);
        return all;
    }

    public Set<String> getDisabledFeatures() {
        return disabledFeatures;
    }

    public boolean isShowNonProductionWarning() {
        return showNonProductionWarning;
    }

    public boolean shouldShowNonProductionWarning() {
        return showNonProductionWarning;
    }

    public boolean isFinlandEnv() {
        return finlandEnv;
    }

    public boolean isFinlandEnvironment() {
        return finlandEnv;
    }

    public boolean isUsingBluetoothBeacons() {
        return usingBluetoothBeacons;
    }

    /**
     * @return analytics settings sent by the server (none by default)
     */
    public Map<String, String> getAnalyticsInfo() {
        return analyticsSettings;
    }

    public Map<String, String> getAnalyticsSettings() {
        return analyticsSettings;
    }

    public Map<String, String> getTrackingSettings() {
        return trackingSettings;
    }

    // endregion

    // region the user

    @Nullable
    public OrganizationInfo getOrganizationInfo() {
        return organizationInfo;
    }

    @Override
    public String getAccountId() {
        // Never null; a missing id is reported as an empty string.
        return accountId == null ? "" : accountId;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getLegalName() {
        return legalName;
    }

    @Override
    public String getNickname() {
        // A null or blank nickname falls back to the name.
        return nickname == null || nickname.trim().isEmpty() ? name : nickname;
    }

    public boolean isPatient() {
        return patient;
    }

    /**
     * @return true when the user has no record of their own and only reaches others' records
     */
    public boolean isProxy() {
        return !patient;
    }

    public boolean isProxyLogin() {
        // True when the server marked a proxy login or when the user has no record of their own.
        return proxyLogin || !patient;
    }

    /**
     * @return the user's own record (as a patient access), or null when the user is no patient
     */
    @Nullable
    @Override
    public PatientAccess getPatient() {
        if (!patient) {
            return null;
        }
        // Built once and cached, so later updates to the own record reach the same object.
        if (ownRecord == null) {
            ownRecord = new PatientAccess(this);
        }
        return ownRecord;
    }

    // region Person and User2 (the logged-in user for the patient-engagement components)

    @Override
    public String getNickname(Context context, boolean shouldCapitalize) {
        PatientAccess own = getPatient();
        // Falls back to the plain nickname when the user has no record of their own.
        return own != null ? own.getNickname(context, shouldCapitalize) : getNickname();
    }

    @Override
    public int getTextColor(Context context) {
        PatientAccess own = getPatient();
        // Without an own record, the default color from ColorHelper is used.
        return own != null ? own.getTextColor(context) : ColorHelper.getDefaultColor(this, context);
    }

    @Override
    public int getColor(Context context) {
        PatientAccess own = getPatient();
        return own != null ? own.getColor(context) : 0;
    }

    @Override
    public String getWebServiceUrl(UrlType type) {
        // For Interconnect, a non-blank home URL wins; otherwise the URL comes from
        // MyChartManager. Every other URL type gives null.
        if (type == UrlType.Interconnect) {
            if (homeUrl != null && !homeUrl.trim().isEmpty()) {
                return homeUrl;
            }
            return MyChartManager.getUrlForWebServices(0);
        }
        return null;
    }

    @Override
    public void updateNickname(String nickname) {
        // Updates this object and the own record, so getNickname and the record's nickname agree.
        this.nickname = nickname;
        PatientAccess own = getPatient();
        if (own != null) {
            own.updateNickname(nickname);
        }
    }

    @Override
    public void updateColorIndex(int colorIndex) {
        // Kept in step with the own record in the same way as the nickname.
        this.colorIndex = colorIndex;
        PatientAccess own = getPatient();
        if (own != null) {
            own.updateColorIndex(colorIndex);
        }
    }

    @Override
    public void updatePhoto(Bitmap photoImage) {
        // A non-patient has no own record, so the photo is not kept anywhere.
        PatientAccess own = getPatient();
        if (own != null) {
            own.updatePhoto(photoImage);
        }
    }

    @Override
    public Bitmap getPhoto(Context context) {
        PatientAccess own = getPatient();
        return own != null ? own.getPhoto(context) : null;
    }

    @Override
    public Bitmap getPhoto(Context context, boolean withAlternateColorForInitialsPhoto) {
        PatientAccess own = getPatient();
        return own != null ? own.getPhoto(context, withAlternateColorForInitialsPhoto) : null;
    }

    @Override
    public String getIdentifier() {
        return getAccountId();
    }

    @Override
    public String getFullname() {
        // Prefers a non-empty legal name over the name.
        return legalName != null && !legalName.isEmpty() ? legalName : name;
    }

    @Override
    public String getSessionId() {
        // Its callers send it as the locale (the web pages' lang, X-Epic-Locale), not the ticket.
        return getLocale();
    }

    @Override
    public void setToken(String token, TokenType tokenType) {
        // Only the MyChart token is stored, as the ticket; other token types are ignored.
        if (tokenType == TokenType.MyChart) {
            ticket = token;
        }
    }

    /**
     * @return for the MyChart token: user name, ticket and ticket encryption method, separated by
     * colons (the authorization header's value after "MyChart ")
     */
    @Override
    public String getToken(TokenType tokenType) {
        if (tokenType == TokenType.MyChart) {
            // For example, user name "user1", ticket "T" and AES encryption give "user1:T:1". A
            // null method is written as 0, and a null auth user name falls back to the patient
            // user name.
            int method = ticketEncryptionMethod == null ? 0 : ticketEncryptionMethod.getValue();
            return String.format(Locale.US, "%s:%s:%d", authUsername == null ? patientUsername : authUsername, ticket, method);
        }
        return null;
    }

    @Override
    public boolean isAuthenticated() {
        // Depends only on holding a ticket and not being expired. Compare isFullyAuthenticated,
        // which also needs the login steps to be done.
        return ticket != null && !expired;
    }

    @Override
    public String getDepartment() {
        return null;
    }

    @Override
    public String getRoleName() {
        return patient ? "Patient" : "Proxy";
    }

    @Override
    public boolean hasSecurityPoint(String securityPoint) {
        // Compares without regard to case against the union of enabled features and security
        // points.
        if (securityPoint == null) {
            return false;
        }
        for (String point : getEnabledFeatures()) {
            if (point.equalsIgnoreCase(securityPoint)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getLoginName() {
        // Prefers the auth user name, as getToken does.
        return authUsername != null ? authUsername : patientUsername;
    }

    @Override
    public String getLocale() {
        return LocaleUtil.getLocaleCode();
    }

    @Override
    public String getDeviceId() {
        return ThisDevice.getOrCreateDeviceId();
    }

    // endregion

    public String getEncounterId() {
        return encounterId;
    }

    public String getPhotoBase64() {
        return photoBase64;
    }

    public List<String> getAllowedServiceAreas() {
        return allowedServiceAreas;
    }

    public String getNowContextId() {
        return nowContextId;
    }

    public String getServerNote() {
        return serverNote;
    }

    public boolean isCareCompanionEnrolled() {
        return careCompanionEnrolled;
    }

    public boolean isAdmitted() {
        return admitted;
    }

    public boolean isInED() {
        return inED;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getBrandingLocation() {
        return brandingLocation;
    }

    // endregion

    // region session state

    /**
     * @return true once the login steps (two-factor, terms, password change) are done and the
     * session has not expired
     */
    public boolean isFullyAuthenticated() {
        // Unlike isAuthenticated, this is false until setLoginCompleted(true) has been called.
        return loginCompleted && !expired;
    }

    public void setLoginCompleted(boolean loginCompleted) {
        this.loginCompleted = loginCompleted;
    }

    public boolean isLoginCompleted() {
        return loginCompleted;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setIsAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    // endregion

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the reads in the Parcel constructor. Fields not
        // written (such as organization info, color index and photo) come back at their field
        // defaults.
        dest.writeString(loginResult.name());
        dest.writeString(ticket);
        // -1 stands for a null method, and the reader turns it back into null.
        dest.writeInt(ticketEncryptionMethod == null ? -1 : ticketEncryptionMethod.getValue());
        dest.writeString(authUsername);
        dest.writeString(patientUsername);
        dest.writeString(accountId);
        dest.writeString(name);
        dest.writeString(legalName);
        dest.writeString(nickname);
        dest.writeString(homeUrl);
        dest.writeString(redirectToHomeUrl);
        dest.writeString(termsConditions);
        dest.writeString(twoFactorStatus == null ? null : twoFactorStatus.name());
        dest.writeString(allowed);
        // Eight flags in a fixed order; the reader allocates an eight-slot array and maps them
        // back by position.
        dest.writeBooleanArray(new boolean[]{patient, proxyLogin, allowRxRefill, readOnlyServer, trusted,
                loginCompleted, expired, autoLogin});
        // Read back into the existing 11-slot array, so the written length must stay 11.
        dest.writeLongArray(features);
        // Sets travel as lists, so their order after a round trip is not defined.
        dest.writeStringList(new ArrayList<>(securityPoints));
        dest.writeStringList(new ArrayList<>(enabledFeatures));
        dest.writeStringList(new ArrayList<>(disabledFeatures));
    }

    protected AuthenticateResponse(Parcel in) {
        // Written with name(), so valueOf finds the same constant.
        loginResult = AuthenticationService.LoginResult.valueOf(in.readString());
        ticket = in.readString();
        int method = in.readInt();
        ticketEncryptionMethod = method < 0 ? null : TicketEncryptionMethod.fromValue(method);
        authUsername = in.readString();
        patientUsername = in.readString();
        accountId = in.readString();
        name = in.readString();
        legalName = in.readString();
        nickname = in.readString();
        homeUrl = in.readString();
        redirectToHomeUrl = in.readString();
        termsConditions = in.readString();
        String status = in.readString();
        // Null stays null, matching the null written for a missing status.
        twoFactorStatus = status == null ? null : TwoFactorAuthenticationStatus.valueOf(status);
        allowed = in.readString();
        boolean[] flags = new boolean[8];
        in.readBooleanArray(flags);
        patient = flags[0];
        proxyLogin = flags[1];
        allowRxRefill = flags[2];
        readOnlyServer = flags[3];
        trusted = flags[4];
        loginCompleted = flags[5];
        expired = flags[6];
        autoLogin = flags[7];
        in.readLongArray(features);
        List<String> list = new ArrayList<>();
        in.readStringList(list);
        // Each set copies the list, so clearing and reusing the list for the next read leaves the
        // earlier set unchanged.
        securityPoints = new HashSet<>(list);
        list.clear();
        in.readStringList(list);
        enabledFeatures = new HashSet<>(list);
        list.clear();
        in.readStringList(list);
        disabledFeatures = new HashSet<>(list);
    }

    /**
     * The hook Android uses to rebuild instances through the Parcel constructor.
     */
    public static final Creator<AuthenticateResponse> CREATOR = new Creator<AuthenticateResponse>() {
        @Override
        public AuthenticateResponse createFromParcel(Parcel in) {
            return new AuthenticateResponse(in);
        }

        @Override
        public AuthenticateResponse[] newArray(int size) {
            return new AuthenticateResponse[size];
        }
    };

    // endregion
}
