package com.brivitra.patientengagement.authentication.login.models;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the authenticate calls (token/authenticate, auth/device/authenticate), read by Gson.
 * It carries the login result, the session ticket and how it is encrypted, the account the login
 * opened, its feature bits per release year, and what the login flow must still do (two-factor,
 * terms, password change).
 */
public class AuthenticateResponse {

    /**
     * Result of a login attempt, sent under its name.
     */
    public enum LoginStatus {
        Success,
        Failed,
        PasswordExpired,
        LoginInactive,
        LoginDeleted,
        LoginExpired,
        ProxyOnly,
        MaxAttemptsExceeded,
        NonHomeAccess,
        RedirectToHome,
        ReHomeOrMergeInProgress,
        PointerMisMatch,
        RemotelyAuthorized,
        RemoteAuthorizationFailed,
        RemoteProxyLogin,
        RemoteProxySelfLogin,
        LoginServerError,
        AppVersionTooLow,
        UnauthorizedWebsite,
        SecondaryLoginInvalidAuthToken,
        SecondaryLoginPasswordChanged,
        SecondaryLoginDeviceNotFound,
        SecondaryLoginDeviceInActive,
        SecondaryLoginUnknownError,
        NoPatientAccess
    }

    /**
     * How the ticket is kept on the device. The number is the third part of the MyChart
     * authorization header.
     */
    public enum TicketEncryptionMethod {
        @SerializedName("0")
        NO_ENCRYPTION(0),
        @SerializedName("1")
        AES128_ENCRYPTION(1);

        private final int value;

        TicketEncryptionMethod(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Whether the login still has to pass a two-factor step.
     */
    public enum TwoFactorAuthenticationStatus {
        NotRequired,
        Required,
        EnrollmentRequired,
        Disabled,
        Unknown
    }

    /**
     * Whether the terms and conditions must be shown before the login completes; the server sends
     * Accepted or NotAccepted.
     */
    public enum TermsStatus {
        @SerializedName(value = "DoNotShow", alternate = {"Accepted"})
        DoNotShow,
        @SerializedName(value = "Show", alternate = {"NotAccepted"})
        Show
    }

    @SerializedName("LoginResult")
    private LoginStatus status;

    @SerializedName("Ticket")
    private String ticket;

    @SerializedName("TicketEncryptionMethod")
    private TicketEncryptionMethod ticketEncryptionMethod;

    /**
     * Lifetime of the ticket in milliseconds.
     */
    @SerializedName("TicketTimeout")
    private long ticketTimeout;

    @SerializedName("AuthUsername")
    private String authUsername;

    @SerializedName("PatientUsername")
    private String patientUsername;

    @SerializedName("AccountId")
    private String accountId;

    @SerializedName("Name")
    private String name;

    @SerializedName("LegalName")
    private String legalName;

    @SerializedName("Nickname")
    private String displayName;

    @SerializedName("IsPatient")
    private boolean isPatient;

    @SerializedName("HomeUrl")
    private String homeUrl;

    @SerializedName("RedirectToHomeUrl")
    private String redirectToHomeUrl;

    @SerializedName("TermsConditions")
    private TermsStatus showTerms;

    @SerializedName("IsReadOnlyServer")
    private boolean isReadOnlyServer;

    @SerializedName("Status")
    private TwoFactorAuthenticationStatus twoFactorStatus;

    /**
     * Comma-separated two-factor delivery methods the user may choose from.
     */
    @SerializedName("Allowed")
    private String twoFactorAllowedDestinations;

    @SerializedName("Trusted")
    private boolean allowTrustedDevices;

    @SerializedName("MaxAttemptsExceeded")
    private boolean maxAttemptsExceeded;

    @SerializedName("PasswordResetUnavailable")
    private boolean passwordResetUnavailable;

    @SerializedName("MaxPasswordResetTriesReached")
    private boolean maxPasswordResetTriesReached;

    @SerializedName("ColorIndex")
    private int colorIndex;

    @SerializedName("PhotoBase64")
    private String photoBase64;

    @SerializedName("AllowedServiceAreas")
    private String[] allowedServiceAreas;

    @SerializedName("IsCareCompanionEnrolled")
    private boolean isCareCompanionEnrolled;

    @SerializedName("NowContextId")
    private String nowContextID;

    @SerializedName("IsAdmitted")
    private boolean isAdmitted;

    @SerializedName("IsInED")
    private boolean isInED;

    @SerializedName("Features2017")
    private long available2017Features;

    @SerializedName("Features2020")
    private long available2020Features;

    @SerializedName("Features2021")
    private long available2021Features;

    @SerializedName("FeatureInformation")
    private FeatureInformation featureInformation;

    // Steps of the login flow done after the first answer.
    private transient boolean twoFactorSuccessful;
    private transient boolean termsAndConditionsSuccessful;
    private transient boolean passwordExpiredSuccessful;
    private transient boolean myChartRefAsyncLoginDone;
    // The patients the user may open, filled in after the login answer (own record and proxies).
    private transient List<PatientAccess> patientAccesses;

    public LoginStatus getStatus() {
        return status;
    }

    public String getTicket() {
        return ticket;
    }

    /**
     * A missing method means the ticket is kept as sent.
     */
    public TicketEncryptionMethod getMethod() {
        return ticketEncryptionMethod == null ? TicketEncryptionMethod.NO_ENCRYPTION : ticketEncryptionMethod;
    }

    public long getTicketTimeout() {
        return ticketTimeout;
    }

    public String getAuthUsername() {
        return authUsername;
    }

    public String getPatientUsername() {
        return patientUsername;
    }

    public String getAccountID() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getLegalName() {
        return legalName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isPatient() {
        return isPatient;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getRedirectToHomeUrl() {
        return redirectToHomeUrl;
    }

    /**
     * No terms status means there is nothing to show.
     */
    public TermsStatus getShowTerms() {
        return showTerms == null ? TermsStatus.DoNotShow : showTerms;
    }

    public boolean isReadOnlyServer() {
        return isReadOnlyServer;
    }

    public TwoFactorAuthenticationStatus getTwoFactorStatus() {
        return twoFactorStatus == null ? TwoFactorAuthenticationStatus.NotRequired : twoFactorStatus;
    }

    public String getTwoFactorAllowedDestinations() {
        return twoFactorAllowedDestinations;
    }

    public boolean isAllowTrustedDevices() {
        return allowTrustedDevices;
    }

    /**
     * A failed login may send the user to the password reset when the attempts ran out and the
     * server allows the reset.
     */
    public boolean canRedirectToPasswordReset() {
        return maxAttemptsExceeded && !passwordResetUnavailable;
    }

    public boolean isMaxAttemptsExceeded() {
        return maxAttemptsExceeded;
    }

    public boolean isMaxPasswordResetTriesReached() {
        return maxPasswordResetTriesReached;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public String getPhotoBase64() {
        return photoBase64;
    }

    /**
     * The account's photo, decoded from PhotoBase64; null when there is none.
     */
    public byte[] getPhoto() {
        if (photoBase64 == null || photoBase64.trim().isEmpty()) {
            return null;
        }
        return Base64.decode(photoBase64, Base64.DEFAULT);
    }

    public String[] getAllowedServiceAreas() {
        return allowedServiceAreas;
    }

    public boolean isCareCompanionEnrolled() {
        return isCareCompanionEnrolled;
    }

    public String getNowContextID() {
        return nowContextID;
    }

    public boolean isAdmitted() {
        return isAdmitted;
    }

    public boolean isInED() {
        return isInED;
    }

    public long getAvailable2017Features() {
        return available2017Features;
    }

    public long getAvailable2020Features() {
        return available2020Features;
    }

    public long getAvailable2021Features() {
        return available2021Features;
    }

    /**
     * An answer without feature lists reads as empty lists.
     */
    public FeatureInformation getFeatureInformation() {
        if (featureInformation == null) {
            featureInformation = new FeatureInformation();
        }
        return featureInformation;
    }

    /**
     * True when every bit of mask is set in features.
     */
    public boolean hasAvailableFeaturesHelper(long features, long mask) {
        return (features & mask) == mask;
    }

    public boolean isTwoFactorSuccessful() {
        return twoFactorSuccessful;
    }

    public void setTwoFactorSuccessful(boolean twoFactorSuccessful) {
        this.twoFactorSuccessful = twoFactorSuccessful;
    }

    public boolean isTermsAndConditionsSuccessful() {
        return termsAndConditionsSuccessful;
    }

    public void setTermsAndConditionsSuccessful(boolean termsAndConditionsSuccessful) {
        this.termsAndConditionsSuccessful = termsAndConditionsSuccessful;
    }

    public boolean isPasswordExpiredSuccessful() {
        return passwordExpiredSuccessful;
    }

    public void setPasswordExpiredSuccessful(boolean passwordExpiredSuccessful) {
        this.passwordExpiredSuccessful = passwordExpiredSuccessful;
    }

    public boolean isMyChartRefAsyncLoginDone() {
        return myChartRefAsyncLoginDone;
    }

    public void setMyChartRefAsyncLoginDone(boolean myChartRefAsyncLoginDone) {
        this.myChartRefAsyncLoginDone = myChartRefAsyncLoginDone;
    }

    public List<PatientAccess> getPatientAccesses() {
        return patientAccesses;
    }

    public void setPatientAccesses(List<PatientAccess> patientAccesses) {
        this.patientAccesses = patientAccesses;
    }
}
