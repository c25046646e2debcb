/*
 * Holds the server's answer to a check-in and carries it between Android components as a
 * Parcelable. parse reads an XmlPullParser from its current event to the close of parentTag and
 * fills the fields from child tags, matched without regard to case. It then works out the arrival
 * status and error text from what it read. The Parcel constructor reads the five fields back in
 * the same order writeToParcel writes them, and CREATOR is the entry point the system uses to
 * rebuild the object.
 */
package epic.mychart.android.library.appointments.Services;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

/**
 * The answer to a check-in request (CheckInAppointmentResponse): whether the patient is checked
 * in, where to go next, and the server's message.
 */
public class CheckInAppointmentResponse implements Parcelable {

    /**
     * Where the patient stands after the check-in request, as the server's ArrivalStatus number.
     */
    public enum ArrivalStatus {
        ERROR(0),
        SIT_DOWN(1),
        FRONT_DESK(2);

        private final int value;

        ArrivalStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An unknown number counts as ERROR.
         */
        public static ArrivalStatus valueOf(int value) {
            // A linear scan over the three constants, so 2 gives FRONT_DESK, while 7 or -1 falls
            // through to ERROR.
            for (ArrivalStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return ERROR;
        }
    }

    private boolean success;
    private ArrivalStatus arrivalStatus = ArrivalStatus.ERROR;
    private String message;
    private String errorMessage;
    private boolean echeckInAvailable;

    public CheckInAppointmentResponse() {
    }

    /**
     * The read order must match writeToParcel exactly: byte, int, string, string, byte. The status
     * travels as its number and is mapped back through valueOf.
     */
    protected CheckInAppointmentResponse(Parcel in) {
        success = in.readByte() != 0;
        arrivalStatus = ArrivalStatus.valueOf(in.readInt());
        message = in.readString();
        errorMessage = in.readString();
        echeckInAvailable = in.readByte() != 0;
    }

    /**
     * Reads the answer from the parser up to the end of parentTag (or of the document).
     */
    public void parse(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        // Only set when an ArrivalStatus tag holds a valid integer; it decides whether the
        // fallback after the loop overrides arrivalStatus.
        boolean statusRead = false;
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                // Lowercasing with Locale.US keeps tag matching stable on every device; under a
                // Turkish default locale, "ArrivalStatus" would lowercase with a dotless i and
                // miss its case.
                switch (xpp.getName().toLowerCase(Locale.US)) {
                    case "success":
                        success = Boolean.parseBoolean(xpp.nextText().trim());
                        break;
                    case "arrivalstatus":
                        try {
                            arrivalStatus = ArrivalStatus.valueOf(Integer.parseInt(xpp.nextText().trim()));
                            statusRead = true;
                        } catch (NumberFormatException e) {
                            // statusRead stays false here, so the fallback after the loop then
                            // sets the status from success: "abc" with Success true ends as
                            // SIT_DOWN.
                            arrivalStatus = ArrivalStatus.ERROR;
                        }
                        break;
                    case "message":
                        message = xpp.nextText();
                        break;
                    case "error":
                    case "errormessage":
                        errorMessage = xpp.nextText();
                        break;
                    case "isecheckinavailable":
                    case "echeckinavailable":
                        echeckInAvailable = Boolean.parseBoolean(xpp.nextText().trim());
                        break;
                    default:
                        break;
                }
            }
            eventType = xpp.next();
        }
        // With no usable status, success alone decides it: true gives SIT_DOWN and false, or no
        // Success tag at all, gives ERROR.
        if (!statusRead) {
            arrivalStatus = success ? ArrivalStatus.SIT_DOWN : ArrivalStatus.ERROR;
        }
        // A failed check-in with only a Message tag reports that text as the error as well, so
        // getErrorMessage is non-null whenever the server sent any text.
        if (arrivalStatus == ArrivalStatus.ERROR && errorMessage == null) {
            errorMessage = message;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public ArrivalStatus getArrivalStatus() {
        return arrivalStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isEcheckInAvailable() {
        return echeckInAvailable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(arrivalStatus.getValue());
        dest.writeString(message);
        dest.writeString(errorMessage);
        dest.writeByte((byte) (echeckInAvailable ? 1 : 0));
    }

    public static final Creator<CheckInAppointmentResponse> CREATOR = new Creator<CheckInAppointmentResponse>() {
        @Override
        public CheckInAppointmentResponse createFromParcel(Parcel in) {
            return new CheckInAppointmentResponse(in);
        }

        @Override
        public CheckInAppointmentResponse[] newArray(int size) {
            return new CheckInAppointmentResponse[size];
        }
    };
}
