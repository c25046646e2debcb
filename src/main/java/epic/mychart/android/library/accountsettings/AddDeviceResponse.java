/*
 * Holds the outcome and login token of a device registration. parseXml fills it while walking the
 * reply's XML. The object is then passed through a Parcel, with writeToParcel and the Parcel
 * constructor keeping the same field order.
 */
package epic.mychart.android.library.accountsettings;

import android.os.Parcel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

/**
 * The answer of the {@code addDevice} call that registers this phone for passcode or biometric
 * login: whether it worked and the token the phone logs in with from then on.
 */
public class AddDeviceResponse implements IParcelable {

    /**
     * The outcome of the registration.
     */
    public enum Status {
        ADD_DEVICE_SUCCEEDED,
        ADD_DEVICE_FAILED,
        INVALID_PASSWORD;

        /**
         * Matching ignores case and underscores, so "AddDeviceSucceeded" and
         * "add_device_succeeded" both match ADD_DEVICE_SUCCEEDED. Failing that, "Success",
         * "Succeeded" or "1" count as success. Anything else, including null or an empty string,
         * counts as failure.
         */
        static Status parse(String text) {
            String t = text == null ? "" : text.trim();
            for (Status s : values()) {
                if (s.name().replace("_", "").equalsIgnoreCase(t.replace("_", ""))) {
                    return s;
                }
            }
            if (t.equalsIgnoreCase("Success") || t.equalsIgnoreCase("Succeeded") || t.equals("1")) {
                return ADD_DEVICE_SUCCEEDED;
            }
            return ADD_DEVICE_FAILED;
        }
    }

    /**
     * Starts as failed, so a reply with no status element reads as a failed registration.
     */
    private Status status = Status.ADD_DEVICE_FAILED;
    private String token;

    public AddDeviceResponse() {
    }

    public Status getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Reads events from the one after the opening tag until isInsideElement reports that the
        // element ending in endTag is over. Tag names are lowercased with Locale.US, so their case
        // does not matter.
        int eventType = parser.next();
        while (XmlParserUtil.isInsideElement(parser, eventType, endTag)) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (XmlParserUtil.getTagName(parser).toLowerCase(Locale.US)) {
                    case "status":
                        status = Status.parse(parser.nextText());
                        break;
                    // Either tag fills the token; when both appear, the later one wins.
                    case "token":
                    case "authtoken":
                        token = parser.nextText();
                        break;
                    default:
                        break;
                }
            }
            eventType = parser.next();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status is written by name and read back with valueOf. Writes and reads must keep the
        // same order: status, then token.
        dest.writeString(status.name());
        dest.writeString(token);
    }

    protected AddDeviceResponse(Parcel in) {
        status = Status.valueOf(in.readString());
        token = in.readString();
    }

    public static final Creator<AddDeviceResponse> CREATOR = new Creator<AddDeviceResponse>() {
        @Override
        public AddDeviceResponse createFromParcel(Parcel in) {
            return new AddDeviceResponse(in);
        }

        @Override
        public AddDeviceResponse[] newArray(int size) {
            return new AddDeviceResponse[size];
        }
    };
}
