/*
 * Parses a slot review answer into one object: plain values, a visit type, any number of slot
 * provider entries and repeated warning texts. Nested objects are read by handing the parser to
 * their own parseXml with the current tag as end tag. Several elements accept two names, and
 * either one sets the same field. Date and start time are read with fixed patterns and stay null
 * when missing or unreadable; other fields keep their empty defaults.
 */
package epic.mychart.android.library.scheduling;

import epic.mychart.android.library.clinical.VisitType;
import epic.mychart.android.library.custominterfaces.MutablePatient;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The review of a slot before it is scheduled: when, with whom and where, the visit type, the
 * instructions and warnings, whether comments are required, and the error code when the slot
 * cannot be scheduled.
 */
public class SlotReviewInfo implements MutablePatient {

    /**
     * Parsed with yyyy-MM-dd, so it holds midnight of that day in the device's default time zone.
     */
    private Date date;
    /**
     * Parsed with HH:mm alone, so the day part is the formatter's default (the epoch day) and only
     * the time of day carries meaning.
     */
    private Date startTime;
    private String errorCode = "";
    private String instructions = "";
    private boolean commentRequired;
    private VisitType visitType = new VisitType();
    /**
     * parseXml only appends to these lists and never clears them; the getters return the lists
     * themselves.
     */
    private final List<SlotProviderEntry> slotProviders = new ArrayList<>();
    private final List<String> warnings = new ArrayList<>();

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase(endTag))) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName().toLowerCase(Locale.US);
                switch (tag) {
                    case "date":
                        date = parse(parser.nextText().trim(), "yyyy-MM-dd");
                        break;
                    case "time":
                    case "starttime":
                        startTime = parse(parser.nextText().trim(), "HH:mm");
                        break;
                    case "errorcode":
                        errorCode = parser.nextText().trim();
                        break;
                    case "instructions":
                        instructions = parser.nextText().trim();
                        break;
                    case "iscommentrequired":
                    case "commentrequired":
                        // Only the text true, in any case, sets the flag; any other text, such as
                        // yes or 1, leaves it false.
                        commentRequired = "true".equalsIgnoreCase(parser.nextText().trim());
                        break;
                    case "visittype":
                        visitType = new VisitType();
                        visitType.parseXml(parser, parser.getName());
                        break;
                    case "slotprovider":
                    case "slotproviderentry":
                        SlotProviderEntry entry = new SlotProviderEntry();
                        entry.parseXml(parser, parser.getName());
                        slotProviders.add(entry);
                        break;
                    case "warning":
                        warnings.add(parser.nextText().trim());
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    private static Date parse(String text, String pattern) {
        try {
            // A new formatter for each call, fixed to Locale.US so the digits parse the same
            // whatever the device language; text that doesn't match, including an empty string,
            // throws ParseException and yields null.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public Date getDate() {
        return date;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getInstructions() {
        return instructions;
    }

    public boolean isCommentRequired() {
        return commentRequired;
    }

    public VisitType getVisitType() {
        return visitType;
    }

    public List<SlotProviderEntry> getSlotProviders() {
        return slotProviders;
    }

    public List<String> getWarnings() {
        return warnings;
    }
}
