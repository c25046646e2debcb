/*
 * Holds one entry of the patient's linked devices, filled either from the server's XML by parseXml
 * or from a Parcel when passed between Android components. parseXml accepts two tag names for most
 * fields and ignores case, so replies using either name fill the same field. writeToParcel and the
 * Parcel constructor must write and read the four fields in the same order.
 */
package epic.mychart.android.library.googlefit;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A device of the patient that sends readings to the flowsheets (this phone through Google Fit,
 * or another phone or app): its id, name, kind and when it last synced.
 */
public class LinkedDevice implements IParcelable {

    private String deviceId;
    private String name;
    private boolean android;
    private String lastSyncDate;

    public LinkedDevice() {
    }

    public LinkedDevice(String deviceId, String name, boolean android, String lastSyncDate) {
        this.deviceId = deviceId;
        this.name = name;
        this.android = android;
        this.lastSyncDate = lastSyncDate;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, the Android flag as one byte, then the
     * last sync date. Changing one order without the other shifts every later field.
     */
    protected LinkedDevice(Parcel in) {
        deviceId = in.readString();
        name = in.readString();
        // Any nonzero byte reads as true. writeToParcel writes only 1 or 0.
        android = in.readByte() != 0;
        lastSyncDate = in.readString();
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                // Tag names are lowercased first, so DeviceId and deviceid both match. Unknown
                // tags fall through to default and are skipped.
                switch (StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser))) {
                    case "deviceid":
                    case "id":
                        deviceId = parser.nextText().trim();
                        break;
                    case "name":
                    case "devicename":
                        name = parser.nextText().trim();
                        break;
                    case "isandroid":
                        // Anything but "true", in any case, gives false.
                        android = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "lastsyncdate":
                    case "lastsync":
                        // Kept as the raw trimmed text; no date parsing happens here.
                        lastSyncDate = parser.nextText().trim();
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    /**
     * Whether the device is an Android phone syncing through Google Fit.
     */
    public boolean isAndroid() {
        return android;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(name);
        dest.writeByte((byte) (android ? 1 : 0));
        dest.writeString(lastSyncDate);
    }

    /**
     * Lets Android rebuild a LinkedDevice, or an array of them, from a Parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<LinkedDevice> CREATOR = new Parcelable.Creator<LinkedDevice>() {
        @Override
        public LinkedDevice createFromParcel(Parcel in) {
            return new LinkedDevice(in);
        }

        @Override
        public LinkedDevice[] newArray(int size) {
            return new LinkedDevice[size];
        }
    };
}
