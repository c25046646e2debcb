package epic.mychart.android.library.appointments.Services;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

/**
 * The answer to scheduling an appointment (scheduling/post): success, the new appointment's CSN,
 * or why it failed.
 */
public class PostAppointmentResponse {

    private boolean successful;
    private boolean timedOut;
    private String appointmentCsn;
    private String error;

    /**
     * Reads the answer from the parser up to the end of parentTag (or of the document). The first
     * CSN in the answer is the new appointment's.
     */
    public void parse(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (xpp.getName().toLowerCase(Locale.US)) {
                    case "success":
                    case "successful":
                        successful = Boolean.parseBoolean(xpp.nextText().trim());
                        break;
                    case "timedout":
                    case "istimedout":
                        timedOut = Boolean.parseBoolean(xpp.nextText().trim());
                        break;
                    case "csn":
                    case "appointmentcsn":
                        if (appointmentCsn == null) {
                            appointmentCsn = xpp.nextText();
                        }
                        break;
                    case "error":
                        error = xpp.nextText();
                        break;
                    default:
                        break;
                }
            }
            eventType = xpp.next();
        }
    }

    public boolean isSuccessful() {
        return successful;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public String getAppointmentCsn() {
        return appointmentCsn;
    }

    public String getError() {
        return error;
    }
}
