/*
 * Holds the server's answer about the patient's visit guide: the generation state and, when it is
 * done, the decoded PDF bytes. parse reads Status and any of three PDF tag names up to the close
 * of parentTag. After the loop it downgrades a SUCCESS with no PDF to FAILED.
 */
package epic.mychart.android.library.appointments.Services;

import android.util.Base64;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

/**
 * The answer to a request for the patient's visit guide (PVG): the state of its generation and,
 * once done, the PDF.
 */
public class GetVisitGuideResponse {

    /**
     * The state of the visit guide on the server.
     */
    public enum Status {
        INVALID(0),
        INPROGRESS(1),
        SUCCESS(2),
        FAILED(3);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        /**
         * Accepts the constant name in any case, its number, or a spaced spelling: " 2 " gives
         * SUCCESS, "In Progress" gives INPROGRESS, and null or "done" gives INVALID.
         */
        public static Status fromText(String text) {
            if (text == null) {
                return INVALID;
            }
            String t = text.trim();
            for (Status status : values()) {
                if (status.name().equalsIgnoreCase(t) || String.valueOf(status.value).equals(t)) {
                    return status;
                }
            }
            if ("In Progress".equalsIgnoreCase(t) || "InProgress".equalsIgnoreCase(t)) {
                return INPROGRESS;
            }
            return INVALID;
        }
    }

    private Status status = Status.INVALID;
    private byte[] pdfData;

    public GetVisitGuideResponse() {
    }

    public GetVisitGuideResponse(Status status, byte[] pdfData) {
        this.status = status;
        this.pdfData = pdfData;
    }

    /**
     * Reads Status and the Base64 PDF (PDF or PdfData) up to the end of parentTag.
     */
    public void parse(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (xpp.getName().toLowerCase(Locale.US)) {
                    case "status":
                        status = Status.fromText(xpp.nextText());
                        break;
                    case "pdf":
                    case "pdfdata":
                    case "pdfbytes":
                        String text = xpp.nextText();
                        // Blank text leaves no PDF rather than an empty array.
                        // android.util.Base64.decode throws IllegalArgumentException on malformed
                        // input, and that exception leaves parse.
                        pdfData = text == null || text.trim().isEmpty() ? null : Base64.decode(text.trim(), Base64.DEFAULT);
                        break;
                    default:
                        break;
                }
            }
            eventType = xpp.next();
        }
        // After parse, SUCCESS always comes with non-null pdfData; the two-argument constructor
        // does not enforce this.
        if (status == Status.SUCCESS && pdfData == null) {
            status = Status.FAILED;
        }
    }

    public Status getStatus() {
        return status;
    }

    public byte[] getPdfData() {
        return pdfData;
    }

    /**
     * Returns the same array as getPdfData, not a copy, so a change through either getter is seen
     * by both.
     */
    public byte[] getPdfBytes() {
        return pdfData;
    }
}
