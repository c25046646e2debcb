package com.brivitra.patientengagement.homepage.itemfeed.feed;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Information about the client environment sent with the feed request.
 */
public class FeedClientInfo {
    /**
     * Serialized names are the JSON keys the server reads. A field can be renamed safely, but
     * changing a name string changes the request.
     */
    @SerializedName("PasscodeAvailable")
    private boolean passcodeAvailable;
    @SerializedName("FingerprintAvailable")
    private boolean fingerprintAvailable;
    @SerializedName("TouchIdAvailable")
    private boolean touchIdAvailable;
    @SerializedName("FaceIdAvailable")
    private boolean faceIdAvailable;
    @SerializedName("AvailableMyChartNowContexts")
    private String availableMyChartNowContexts;
    @SerializedName("CareCompanionCompatible")
    private boolean careCompanionCompatible;
    @SerializedName("ClientTimeZoneInfo")
    private TimeZoneInfo clientTimeZoneInfo;
    @SerializedName("SupportWebOnlyVideoVisit")
    private boolean supportWebOnlyVideoVisit;
    @SerializedName("SupportMobileOnlyVideoVisit")
    private boolean supportMobileOnlyVideoVisit;
    @SerializedName("WebSiteName")
    private String webSiteName;
    @SerializedName("CanArriveWithoutLocation")
    private boolean canArriveWithoutLocation;
    @SerializedName("CurrentlyMonitoredAppointmentCsn")
    private String currentlyMonitoredAppointmentCsn;
    @SerializedName("ShouldDisplayAppleWatchCard")
    private boolean shouldDisplayAppleWatchCard;
    @SerializedName("ShortenHeaderStringsForMyChartNowContexts")
    private boolean shortenHeaderStringsForMyChartNowContexts;
    @SerializedName("ShouldDisplayAppReviewCard")
    private boolean shouldDisplayAppReviewCard;

    /**
     * Constructs a new FeedClientInfo object.
     *
     * @param context Used to read the device's time zone settings.
     * @param passcodeAvailable Whether a passcode is available.
     * @param biometricsAvailable Whether biometrics are available; sent as FingerprintAvailable.
     * @param availableMyChartNowContexts The available MyChart Now contexts.
     * @param webSiteName The website name.
     * @param currentMonitoredAppointmentCsn The CSN of the currently monitored appointment.
     * @param shouldDisplayAppReviewCard Whether the app review card should be displayed.
     */
    public FeedClientInfo(Context context, boolean passcodeAvailable, boolean biometricsAvailable,
                                  String availableMyChartNowContexts, String webSiteName,
                                  String currentMonitoredAppointmentCsn, boolean shouldDisplayAppReviewCard) {
        // Only six values come from the caller. Every other flag is fixed here, so any client
        // built this way reports the same capabilities.
        this.passcodeAvailable = passcodeAvailable;
        // The single biometrics flag is sent as the fingerprint flag. The other two biometric
        // flags are always false from this constructor.
        fingerprintAvailable = biometricsAvailable;
        touchIdAvailable = false;
        faceIdAvailable = false;
        this.availableMyChartNowContexts = availableMyChartNowContexts;
        careCompanionCompatible = true;
        // The time zone is captured once, at construction. A request built before a zone change
        // still carries the old offset.
        clientTimeZoneInfo = new TimeZoneInfo(context);
        supportWebOnlyVideoVisit = false;
        // Video visits are reported as supported on mobile only, not on the web.
        supportMobileOnlyVideoVisit = true;
        this.webSiteName = webSiteName;
        canArriveWithoutLocation = true;
        this.currentlyMonitoredAppointmentCsn = currentMonitoredAppointmentCsn;
        shouldDisplayAppleWatchCard = false;
        shortenHeaderStringsForMyChartNowContexts = false;
        this.shouldDisplayAppReviewCard = shouldDisplayAppReviewCard;
    }
}
