/*
 * Wraps the portal server's Google Fit endpoints. Each server call builds an XML body in the 2019
 * service namespace, sends it for the current local user through a CustomAsyncTask, and maps the
 * parsed reply or error onto a small callback interface. The link calls share send and build,
 * which write a single DeviceID element and read a Result. Token exchange and reading upload build
 * their own bodies. The access-token helper keeps per-link values in preferences.
 */
package epic.mychart.android.library.googlefit;

import android.content.Context;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServiceError;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.trackmyhealth.FlowsheetReading;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.ThisDevice;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The portal server's Google Fit calls: what the patient's organization allows, linking and
 * unlinking this device, exchanging the Google sign-in for tokens, and sending synced readings.
 */
public final class GoogleFitWebService {

    /**
     * Hears the server's link id for the device, or the error.
     */
    public interface GoogleFitWebCallback {
        /**
         * deviceId is the id the reply carried in a LinkedID or DeviceID element, or null when it
         * had neither.
         */
        void onSucceeded(String deviceId);

        void onFailed(WebServiceError error);
    }

    /**
     * onTokenInfoReceived gets the tokens only when the reply had a non-blank refresh token.
     */
    public interface TokenInfoCallback {
        void onTokenInfoReceived(GoogleFitTokenInfo tokenInfo);

        /**
         * Called when the server errs, when the reply cannot be read or lacks a refresh token, or
         * when the request body cannot be written.
         */
        void onFailed();
    }

    public interface GoogleFitInfoListener {
        void onLoaded(GoogleFitInfo googleFitInfo);

        void onError(ServiceError error);
    }

    public interface GoogleFitSyncListener {
        void onSyncFinished(GoogleFitSyncResult result);
    }

    /**
     * Both keys take the link id appended, so each link keeps its own access token and expiry.
     */
    static final String KEY_ACCESS_TOKEN = "epic.mychart.android.library.googlefit.GoogleFitWebService#accesstoken_";
    static final String KEY_TOKEN_EXPIRY = "epic.mychart.android.library.googlefit.GoogleFitWebService#tokenexpiry_";
    /**
     * Reading times are sent to the second, with no zone or offset in the text.
     */
    static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private GoogleFitWebService() {
    }

    /**
     * Whether the patient's server offers Google Fit (patient-entered flowsheets).
     */
    public static boolean isEnabled() {
        return Session.hasFeature2014(AuthenticateResponse.Available2014Features.PatientEnteredFlowsheets);
    }

    /**
     * Whether one sync may send readings of several rows at once.
     */
    public static boolean isMultiRowEnabled() {
        // Returns a constant true, whatever the session or server.
        return true;
    }

    public static String getClientId(Context context) {
        // A null context gives an empty string instead of reading the resource.
        return context == null ? "" : context.getString(R.string.wp_google_fit_client_id);
    }

    public static String getClientSecret(Context context) {
        return context == null ? "" : context.getString(R.string.wp_google_fit_client_secret);
    }

    /**
     * Loads what the server says about Google Fit for the patient, with this device's state.
     */
    public static void loadGoogleFitInfo(final int connectionState, final GoogleFitInfoListener listener) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String xml) {
                // A reply that cannot be parsed still reaches onLoaded, as a default GoogleFitInfo
                // with only the device state filled in.
                GoogleFitInfo info = XmlParserUtil.parseObject(xml, "GetGoogleFitInfoResponse", GoogleFitInfo.class);
                if (info == null) {
                    info = new GoogleFitInfo();
                }
                // The device state sets both flags. Disconnected clears both, linked sets both,
                // and any other state is connected but not linked.
                info.getConnectionStatus().setConnected(connectionState != GoogleFitManager.STATE_DISCONNECTED);
                info.getConnectionStatus().setLinked(connectionState == GoogleFitManager.STATE_LINKED);
                listener.onLoaded(info);
            }

            @Override
            public void onError(ServiceError error) {
                listener.onError(error);
            }
        });
        // Every request here uses the 2019 service namespace, set on both the task and the body
        // builder.
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
        // The request names this device, creating its device id first if it has none.
        task.executeRequest("googlefit/getinfo", build("GetGoogleFitInfoRequest", "DeviceID", ThisDevice.getOrCreateDeviceId()), Session.getLocalUserIndex());
    }

    /**
     * Links this device; the callback hears the server's link id.
     */
    public static void linkDevice(GoogleFitWebCallback callback) {
        send("googlefit/linkdevice", build("LinkDeviceRequest", "DeviceID", ThisDevice.getOrCreateDeviceId()), "LinkDeviceResponse", callback);
    }

    /**
     * Unlinks a device of the patient (this one or another).
     */
    public static void unlinkDevice(String deviceId, GoogleFitWebCallback callback) {
        send("googlefit/unlinkdevice", build("UnlinkDeviceRequest", "DeviceID", deviceId), "UnlinkDeviceResponse", callback);
    }

    /**
     * Tells the server this device's Google Fit connection ended (or changed).
     */
    public static void updateDeviceConnection(String deviceId, @Nullable GoogleFitWebCallback callback) {
        // The callback may be null. The call is still made, but nothing is reported.
        send("googlefit/updatedeviceconnection", build("UpdateDeviceConnectionRequest", "DeviceID", deviceId), "UpdateDeviceConnectionResponse", callback);
    }

    /**
     * Exchanges the signed-in Google account (its id) for tokens, through the server.
     */
    public static void requestTokenInfo(String clientId, String clientSecret, String userId, final TokenInfoCallback callback) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String xml) {
                TokenResponse response = XmlParserUtil.parseObject(xml, "GetGoogleFitTokenResponse", TokenResponse.class);
                // A blank refresh token counts as failure even when an access token came back.
                // expiryTime is 0 when the reply had none.
                if (response == null || StringUtils.isBlankText(response.refreshToken)) {
                    callback.onFailed();
                } else {
                    callback.onTokenInfoReceived(new GoogleFitTokenInfo(response.accessToken, response.refreshToken, response.expiryTime));
                }
            }

            @Override
            public void onError(ServiceError error) {
                callback.onFailed();
            }
        });
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
        String body;
        try {
            // Written here rather than with build, because the body carries two child elements and
            // build writes only one.
            XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2019_Service);
            builder.startDocument();
            builder.startElement("GetGoogleFitTokenRequest");
            builder.writeElement("ClientID", clientId);
            builder.writeElement("UserID", userId);
            builder.endElement("GetGoogleFitTokenRequest");
            builder.endDocument();
            body = builder.toString();
        } catch (IOException e) {
            // If the body cannot be written, the exchange fails at once and no request is sent.
            callback.onFailed();
            return;
        }
        task.executeRequest("googlefit/gettoken", body, Session.getLocalUserIndex());
    }

    /**
     * Keeps the access token of a link and when it expires.
     */
    public static void saveAccessToken(Context context, String linkedId, String accessToken, long tokenExpiry) {
        // Both values are written under keys ending in the link id, so saving for one link leaves
        // the other links' tokens untouched.
        PreferenceUtil.putString(KEY_ACCESS_TOKEN + linkedId, accessToken);
        PreferenceUtil.putLong(KEY_TOKEN_EXPIRY + linkedId, tokenExpiry);
    }

    /**
     * Sends synced readings to the server for the link; the listener hears how it ended.
     */
    public static void sendReadings(String serverUrl, String deviceId, String linkedId, boolean multiRow,
                                    HashMap<Integer, Integer> decimals, List<FlowsheetReading> readings, boolean wifiOnly,
                                    String enabledRowNames, boolean userInitiated, final GoogleFitSyncListener listener) {
        String body;
        try {
            XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2019_Service);
            builder.startDocument();
            builder.startElement("SendGoogleFitReadingsRequest");
            builder.writeElement("DeviceID", deviceId);
            builder.writeElement("LinkedID", linkedId);
            builder.writeElement("IsMultiRow", Boolean.toString(multiRow));
            builder.writeElement("IsUserInitiated", Boolean.toString(userInitiated));
            builder.writeElement("EnabledRows", enabledRowNames);
            builder.startElement("Readings");
            for (FlowsheetReading reading : readings) {
                // Decimal places come from the row's entry in decimals, or 2 when there is none.
                // For example, with decimals {5: 1}, a row-5 reading is written with one place and
                // a row-7 reading with two.
                int places = decimals != null && decimals.containsKey(reading.getDataType()) ? decimals.get(reading.getDataType()) : 2;
                builder.startElement("Reading");
                builder.writeElement("DataType", Integer.toString(reading.getDataType()));
                builder.writeElement("Value", reading.formatValue(false, places));
                builder.writeElement("InstantTaken", DateUtil.formatDate(reading.getInstantTaken(), DATE_PATTERN));
                builder.endElement("Reading");
            }
            builder.endElement("Readings");
            builder.endElement("SendGoogleFitReadingsRequest");
            builder.endDocument();
            body = builder.toString();
        } catch (IOException e) {
            // If the body cannot be written, the listener hears SERVER_ERROR and nothing is sent.
            listener.onSyncFinished(GoogleFitSyncResult.SERVER_ERROR);
            return;
        }
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String xml) {
                Result result = XmlParserUtil.parseObject(xml, "SendGoogleFitReadingsResponse", Result.class);
                // Disconnected is checked first, so a reply saying both disconnected and success
                // reports DISCONNECTED. An unreadable reply, or success false, is SERVER_ERROR.
                if (result != null && result.disconnected) {
                    listener.onSyncFinished(GoogleFitSyncResult.DISCONNECTED);
                } else if (result != null && result.success) {
                    listener.onSyncFinished(GoogleFitSyncResult.SUCCESS);
                } else {
                    listener.onSyncFinished(GoogleFitSyncResult.SERVER_ERROR);
                }
            }

            @Override
            public void onError(ServiceError error) {
                // Only a socket timeout as the error's exception becomes TIMEOUT. Every other
                // failure, including a null error, is SERVER_ERROR.
                listener.onSyncFinished(error != null && error.getException() instanceof java.net.SocketTimeoutException
                        ? GoogleFitSyncResult.TIMEOUT : GoogleFitSyncResult.SERVER_ERROR);
            }
        });
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
        // Each branch of the task's callback reports one result to the listener.
        task.executeRequest("googlefit/sendreadings", body, Session.getLocalUserIndex());
    }

    private static void send(String name, String body, final String responseTag, @Nullable final GoogleFitWebCallback callback) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String xml) {
                // The reply is parsed before the null-callback check, so a call with no callback
                // still reads it but reports nothing.
                Result result = XmlParserUtil.parseObject(xml, responseTag, Result.class);
                if (callback == null) {
                    return;
                }
                if (result != null && result.success) {
                    callback.onSucceeded(result.id);
                } else {
                    // A reply that arrives without success true is reported with status 200, which
                    // sets it apart from a transport failure.
                    callback.onFailed(new WebServiceError(200, "The server refused the request."));
                }
            }

            @Override
            public void onError(ServiceError error) {
                if (callback != null) {
                    // A null error becomes status 0 with no message.
                    callback.onFailed(new WebServiceError(error == null ? 0 : error.getStatusCode(), error == null ? null : error.toString()));
                }
            }
        });
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
        task.executeRequest(name, body, Session.getLocalUserIndex());
    }

    /**
     * Writes one element holding one child in the service namespace, for example LinkDeviceRequest
     * wrapping DeviceID.
     */
    private static String build(String element, String name, String value) {
        try {
            XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2019_Service);
            builder.startDocument();
            builder.startElement(element);
            builder.writeElement(name, value);
            builder.endElement(element);
            builder.endDocument();
            return builder.toString();
        } catch (IOException e) {
            // A write failure yields an empty string, which the callers send on as the body.
            return "";
        }
    }

    /**
     * The answer of a link call: whether it worked, the id it gave, and whether the server ended
     * this device's link.
     */
    public static class Result implements epic.mychart.android.library.custominterfaces.MutablePatient {
        boolean success;
        boolean disconnected;
        String id;

        @Override
        public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
            // Tag names are lowercased, so matching ignores case. LinkedID and DeviceID both fill
            // id, the later one winning, and other tags are passed over.
            int event = parser.next();
            while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
                if (event == XmlPullParser.START_TAG) {
                    String name = StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser));
                    if ("success".equals(name)) {
                        // Boolean.parseBoolean gives false for anything but "true" in any case, so
                        // a missing or odd Success leaves success false.
                        success = Boolean.parseBoolean(parser.nextText().trim());
                    } else if ("isdisconnected".equals(name)) {
                        disconnected = Boolean.parseBoolean(parser.nextText().trim());
                    } else if ("linkedid".equals(name) || "deviceid".equals(name)) {
                        id = parser.nextText().trim();
                    }
                }
                event = parser.next();
            }
        }
    }

    /**
     * The tokens the server got from Google.
     */
    public static class TokenResponse implements epic.mychart.android.library.custominterfaces.MutablePatient {
        /**
         * These stay null when their tags are absent. refreshToken alone decides whether
         * requestTokenInfo succeeds.
         */
        String accessToken;
        String refreshToken;
        long expiryTime;

        @Override
        public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
            int event = parser.next();
            while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
                if (event == XmlPullParser.START_TAG) {
                    String name = StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser));
                    if ("accesstoken".equals(name)) {
                        accessToken = parser.nextText().trim();
                    } else if ("refreshtoken".equals(name)) {
                        refreshToken = parser.nextText().trim();
                    } else if ("expirytime".equals(name)) {
                        String text = parser.nextText().trim();
                        // Empty text gives 0. Otherwise the text must be a whole number, since
                        // Long.parseLong throws NumberFormatException on anything else, and that
                        // exception leaves parseXml.
                        expiryTime = text.isEmpty() ? 0 : Long.parseLong(text);
                    }
                }
                event = parser.next();
            }
        }
    }
}
