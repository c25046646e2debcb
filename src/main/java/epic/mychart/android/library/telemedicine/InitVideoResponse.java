/*
 * Holds the server's answer to a join request for a video visit; parseFromXml fills it, and it
 * travels between screens as a Parcelable. parseFromXml walks the reply's child tags, accepts
 * aliases for host, room key and pin, and hands an error element to VideoError to read in full.
 * writeToParcel and the Parcel constructor must list the fields in the same order, because a
 * parcel holds no field names. Callers check isSuccess before they use the room fields.
 */
package epic.mychart.android.library.telemedicine;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The server's answer when the patient asks to join a video visit: whether it may be joined, the
 * room to join (host, room key, pin, the patient's display name) with the visit's token, or why
 * it can't be joined.
 */
public class InitVideoResponse implements IParcelable {

    /**
     * Why the patient can't join the visit (the server's numbers).
     */
    public enum TelemedicineCannotJoinReason {
        UNDEFINED(0),
        CONFERENCE_FULL(1),
        ECHECK_IN_INCOMPLETE(2),
        OUTSIDE_WINDOW(3),
        HAS_DENY_JOINING_VISIT_SECURITY_POINT(4),
        RULE_PREVENTING_JOINING_VIDEO_VISIT(5);

        private final int value;

        TelemedicineCannotJoinReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Numbers the server does not define read as UNDEFINED.
         */
        public static TelemedicineCannotJoinReason getEnum(int value) {
            // Linear search over the six constants. For example, 3 gives OUTSIDE_WINDOW, while 9
            // or -1 give UNDEFINED, so the result is never null.
            for (TelemedicineCannotJoinReason reason : values()) {
                if (reason.value == value) {
                    return reason;
                }
            }
            return UNDEFINED;
        }
    }

    private boolean success;
    private String token;
    private String host;
    private String roomKey;
    private String roomPin;
    private String displayName;
    /**
     * Starts as UNDEFINED, so a reply with no such tag still yields a non-null reason.
     */
    private TelemedicineCannotJoinReason cannotJoinReason = TelemedicineCannotJoinReason.UNDEFINED;
    private VideoError error;

    public InitVideoResponse() {
    }

    /**
     * Reads back what writeToParcel wrote, in the same order: a byte of 1 or 0 for success, five
     * strings, the reason's number, then the error. The error comes back as null when null was
     * written.
     */
    protected InitVideoResponse(Parcel in) {
        success = in.readByte() != 0;
        token = in.readString();
        host = in.readString();
        roomKey = in.readString();
        roomPin = in.readString();
        displayName = in.readString();
        cannotJoinReason = TelemedicineCannotJoinReason.getEnum(in.readInt());
        error = in.readParcelable(VideoError.class.getClassLoader());
    }

    @Override
    public void parseFromXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                // Tags are lower-cased first, so matching ignores case, and unknown tags fall to
                // default and are skipped. When a field's tag repeats, or appears under both of
                // its aliases, the later value wins.
                String name = StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser));
                switch (name) {
                    case "success":
                        success = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "token":
                        token = parser.nextText().trim();
                        break;
                    case "host":
                    case "server":
                        host = parser.nextText().trim();
                        break;
                    case "roomkey":
                    case "conferenceid":
                        roomKey = parser.nextText().trim();
                        break;
                    case "roompin":
                    case "pin":
                        roomPin = parser.nextText().trim();
                        break;
                    case "displayname":
                        displayName = parser.nextText().trim();
                        break;
                    case "cannotjoinreason":
                        String text = parser.nextText().trim();
                        // Empty text maps to UNDEFINED. Otherwise Integer.parseInt reads the
                        // number, and non-numeric text throws NumberFormatException out of this
                        // method.
                        cannotJoinReason = text.isEmpty() ? TelemedicineCannotJoinReason.UNDEFINED
                                : TelemedicineCannotJoinReason.getEnum(Integer.parseInt(text));
                        break;
                    case "error":
                        // A fresh VideoError reads up to the closing tag of this element, passed
                        // in its original case. Tags nested inside it, such as an id or a message,
                        // therefore never reach this switch.
                        error = new VideoError();
                        error.parseFromXml(parser, XmlParserUtil.getTagName(parser));
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    /**
     * Whether the visit may be joined now: the server said so and gave the room.
     */
    public boolean isSuccess() {
        // Only the token is checked for blank text, so host, room key and pin may still be null
        // when this returns true.
        return success && !StringUtils.isBlankText(token);
    }

    public String getToken() {
        return token;
    }

    public String getHost() {
        return host;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public String getRoomPin() {
        return roomPin;
    }

    public String getDisplayName() {
        return displayName;
    }

    public TelemedicineCannotJoinReason getCannotJoinReason() {
        return cannotJoinReason;
    }

    public VideoError getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(token);
        dest.writeString(host);
        dest.writeString(roomKey);
        dest.writeString(roomPin);
        dest.writeString(displayName);
        dest.writeInt(cannotJoinReason.getValue());
        dest.writeParcelable(error, flags);
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild the object from a parcel,
     * for example when it is read back from an Intent extra.
     */
    public static final Parcelable.Creator<InitVideoResponse> CREATOR = new Parcelable.Creator<InitVideoResponse>() {
        @Override
        public InitVideoResponse createFromParcel(Parcel in) {
            return new InitVideoResponse(in);
        }

        @Override
        public InitVideoResponse[] newArray(int size) {
            return new InitVideoResponse[size];
        }
    };
}
