/*
 * Holds one video-visit error, parsed from the reply's error element and carried in a parcel
 * inside InitVideoResponse. The id maps the server's number to VideoErrorID and may be null when
 * the reply gave none. In the parcel that null is encoded as -1.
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
 * An error the server reports for a video visit: which error (its id) and its text.
 */
public class VideoError implements IParcelable {

    /**
     * The errors the server reports by number.
     */
    public enum VideoErrorID {
        Unknown(0),
        PatientAlreadyConnected(1),
        ConferenceNotFound(2),
        VisitCanceled(3);

        private final int value;

        VideoErrorID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Numbers with no match give Unknown rather than null. For example, 2 gives
         * ConferenceNotFound, and 7 gives Unknown, which is later written to a parcel as 0.
         */
        public static VideoErrorID getEnum(int value) {
            for (VideoErrorID id : values()) {
                if (id.value == value) {
                    return id;
                }
            }
            return Unknown;
        }
    }

    /**
     * Null when no id tag was read or its text was empty; this is a different state from Unknown.
     */
    private VideoErrorID errorId;
    private String message;

    public VideoError() {
    }

    public VideoError(VideoErrorID errorId, String message) {
        this.errorId = errorId;
        this.message = message;
    }

    protected VideoError(Parcel in) {
        int id = in.readInt();
        // Every constant's number is 0 or more, so a negative number can only be the -1 written
        // for null.
        errorId = id < 0 ? null : VideoErrorID.getEnum(id);
        message = in.readString();
    }

    public VideoErrorID getErrorId() {
        return errorId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void parseFromXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String name = StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser));
                // Tag names are compared lower-cased, and each field is accepted under two names.
                // Non-numeric id text makes Integer.parseInt throw NumberFormatException.
                if ("errorid".equals(name) || "id".equals(name)) {
                    String text = parser.nextText().trim();
                    errorId = text.isEmpty() ? null : VideoErrorID.getEnum(Integer.parseInt(text));
                } else if ("message".equals(name) || "errormessage".equals(name)) {
                    message = parser.nextText().trim();
                }
            }
            event = parser.next();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the order the Parcel constructor reads: the id's number or -1, then the
        // message.
        dest.writeInt(errorId == null ? -1 : errorId.getValue());
        dest.writeString(message);
    }

    public static final Parcelable.Creator<VideoError> CREATOR = new Parcelable.Creator<VideoError>() {
        @Override
        public VideoError createFromParcel(Parcel in) {
            return new VideoError(in);
        }

        @Override
        public VideoError[] newArray(int size) {
            return new VideoError[size];
        }
    };
}
