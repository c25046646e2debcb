/*
 * Holds Google Fit settings parsed from a server XML element, or restored from a Parcel when
 * passed between screens. parseXml walks the element and fills the flags, the sync-day limit and
 * the linked devices, and it fills the allowed rows through readAllowedRows. writeToParcel and the
 * Parcel constructor must keep the same field order. The connection status and both lists are
 * returned by reference, so callers change this instance directly; only the data-type array is
 * copied in and out.
 */
package epic.mychart.android.library.googlefit;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.trackmyhealth.FlowsheetDataType;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * What the server says about Google Fit for the patient: whether the organization offers it, the
 * kinds of rows it may fill, how many days back a sync may go, the patient's linked devices, and
 * whether this device is connected and linked. The rows to sync are set by the flowsheet list.
 */
public class GoogleFitInfo implements IParcelable {

    /**
     * Whether this device is signed in to Google Fit (connected) and known to the server (linked).
     */
    public static class ConnectionStatus {
        private boolean connected;
        private boolean linked;
        /**
         * Only connected and linked come from the XML; syncEnabled is set by its setter or
         * restored from a Parcel.
         */
        private boolean syncEnabled;

        public boolean isConnected() {
            return connected;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        public boolean isLinked() {
            return linked;
        }

        public void setLinked(boolean linked) {
            this.linked = linked;
        }

        /**
         * Whether readings are synced (the patient turned syncing on).
         */
        public boolean isSyncEnabled() {
            return syncEnabled;
        }

        public void setSyncEnabled(boolean syncEnabled) {
            this.syncEnabled = syncEnabled;
        }
    }

    /**
     * Used when the XML has no MaxSyncDays element or an empty one.
     */
    static final int DEFAULT_MAX_SYNC_DAYS = 30;

    private boolean googleFitAvailable;
    private int maxSyncDays = DEFAULT_MAX_SYNC_DAYS;
    private final List<AllowedRowInformation> allowedRows = new ArrayList<>();
    private final List<LinkedDevice> linkedDevices = new ArrayList<>();
    private final ConnectionStatus connectionStatus = new ConnectionStatus();
    /**
     * Starts empty, and the setter turns null into an empty array, so writeToParcel never writes
     * null and createIntArray reads back an array.
     */
    private int[] googleFitDataTypes = new int[0];

    public GoogleFitInfo() {
    }

    protected GoogleFitInfo(Parcel in) {
        googleFitAvailable = in.readByte() != 0;
        maxSyncDays = in.readInt();
        // readTypedList fills the final lists created above. These reads follow writeToParcel's
        // order exactly, and changing one order without the other misreads every later field.
        in.readTypedList(allowedRows, AllowedRowInformation.CREATOR);
        in.readTypedList(linkedDevices, LinkedDevice.CREATOR);
        connectionStatus.setConnected(in.readByte() != 0);
        connectionStatus.setLinked(in.readByte() != 0);
        connectionStatus.setSyncEnabled(in.readByte() != 0);
        googleFitDataTypes = in.createIntArray();
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String tag = XmlParserUtil.getTagName(parser);
                // Tag names are lower-cased with US rules, so matching ignores case.
                // IsGoogleFitAvailable and IsAvailable both set the same flag.
                switch (StringUtils.toLowerCaseUs(tag)) {
                    case "isgooglefitavailable":
                    case "isavailable":
                        googleFitAvailable = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "maxsyncdays":
                        String days = parser.nextText().trim();
                        // An empty value gives 30 days. Any other non-numeric text throws
                        // NumberFormatException out of parseXml.
                        maxSyncDays = days.isEmpty() ? DEFAULT_MAX_SYNC_DAYS : Integer.parseInt(days);
                        break;
                    case "isconnected":
                        connectionStatus.setConnected(Boolean.parseBoolean(parser.nextText().trim()));
                        break;
                    case "islinked":
                        connectionStatus.setLinked(Boolean.parseBoolean(parser.nextText().trim()));
                        break;
                    case "linkeddevices":
                        // Appends rather than replaces, so parsing twice into the same instance
                        // repeats the devices.
                        linkedDevices.addAll(XmlParserUtil.parseList(parser, "LinkedDevice", tag, LinkedDevice.class).getItems());
                        break;
                    case "allowedrows":
                        readAllowedRows(parser, tag);
                        break;
                    // Unknown tags are skipped, but the loop moves on with parser.next() into
                    // their children, so a nested tag with a known name is still read.
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    private void readAllowedRows(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        // A dataType of -1 marks a row whose DataType has not been read yet. Both locals are reset
        // after each row, so values never carry into the next row.
        int dataType = -1;
        String name = null;
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String lower = StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser));
                if ("datatype".equals(lower)) {
                    // Non-numeric DataType text throws NumberFormatException, and a negative
                    // number keeps the row from being added.
                    dataType = Integer.parseInt(parser.nextText().trim());
                } else if ("displayname".equals(lower) || "name".equals(lower)) {
                    name = parser.nextText().trim();
                }
            } else if (event == XmlPullParser.END_TAG && "allowedrow".equalsIgnoreCase(parser.getName()) && dataType >= 0) {
                allowedRows.add(new AllowedRowInformation(FlowsheetDataType.toDataType(dataType), name));
                dataType = -1;
                name = null;
            }
            event = parser.next();
        }
    }

    public boolean isGoogleFitAvailable() {
        return googleFitAvailable;
    }

    public int getMaxSyncDays() {
        return maxSyncDays;
    }

    public List<AllowedRowInformation> getAllowedRows() {
        // Returns the live list, so changes made by the caller are seen here and written to the
        // Parcel.
        return allowedRows;
    }

    public List<LinkedDevice> getLinkedDevices() {
        return linkedDevices;
    }

    /**
     * Replaces the patient's other devices with the list the links screen returned.
     */
    public void setOtherConnections(List<LinkedDevice> devices) {
        // Cleared first so the list holds exactly the given devices; null leaves it empty.
        linkedDevices.clear();
        if (devices != null) {
            linkedDevices.addAll(devices);
        }
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * The data types of the flowsheet rows Google Fit may fill.
     */
    public int[] getGoogleFitDataTypes() {
        // Cloned so a caller cannot change the stored array; getRows returns the same kind of copy
        // through this method.
        return googleFitDataTypes.clone();
    }

    public void setGoogleFitDataTypes(int[] dataTypes) {
        googleFitDataTypes = dataTypes == null ? new int[0] : dataTypes.clone();
    }

    /**
     * The rows to sync: the same data types.
     */
    public int[] getRows() {
        return getGoogleFitDataTypes();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (googleFitAvailable ? 1 : 0));
        dest.writeInt(maxSyncDays);
        dest.writeTypedList(allowedRows);
        dest.writeTypedList(linkedDevices);
        dest.writeByte((byte) (connectionStatus.isConnected() ? 1 : 0));
        dest.writeByte((byte) (connectionStatus.isLinked() ? 1 : 0));
        dest.writeByte((byte) (connectionStatus.isSyncEnabled() ? 1 : 0));
        dest.writeIntArray(googleFitDataTypes);
    }

    public static final Parcelable.Creator<GoogleFitInfo> CREATOR = new Parcelable.Creator<GoogleFitInfo>() {
        @Override
        public GoogleFitInfo createFromParcel(Parcel in) {
            return new GoogleFitInfo(in);
        }

        @Override
        public GoogleFitInfo[] newArray(int size) {
            return new GoogleFitInfo[size];
        }
    };
}
