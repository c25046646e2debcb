package epic.mychart.android.library.messages;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Small reading helpers shared by the message models that are filled from the XML answers of the
 * portal's message services.
 */
final class MessageXml {

    private MessageXml() {
    }

    /**
     * Whether the parser is still inside the element named endTag (and the document goes on).
     */
    static boolean inside(XmlPullParser parser, int event, String endTag) throws XmlPullParserException {
        if (event == XmlPullParser.END_DOCUMENT) {
            return false;
        }
        return !(event == XmlPullParser.END_TAG && parser.getName() != null && parser.getName().equalsIgnoreCase(endTag));
    }

    /**
     * The lower-cased local name of the tag the parser stands on.
     */
    static String tag(XmlPullParser parser) {
        String name = parser.getName();
        if (name == null) {
            return "";
        }
        int colon = name.indexOf(':');
        if (colon >= 0) {
            name = name.substring(colon + 1);
        }
        return name.toLowerCase(Locale.US);
    }

    static String text(XmlPullParser parser) throws XmlPullParserException, IOException {
        String value = parser.nextText();
        return value == null ? "" : value.trim();
    }

    static boolean bool(XmlPullParser parser) throws XmlPullParserException, IOException {
        return "true".equalsIgnoreCase(text(parser));
    }

    static int integer(XmlPullParser parser, int fallback) throws XmlPullParserException, IOException {
        try {
            return Integer.parseInt(text(parser));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static long number(XmlPullParser parser, long fallback) throws XmlPullParserException, IOException {
        try {
            return Long.parseLong(text(parser));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Reads the text of every child element of the element named endTag (for example the
     * {@code <string>} items of a string list).
     */
    static List<String> strings(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        List<String> values = new ArrayList<>();
        int event = parser.next();
        while (inside(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                values.add(text(parser));
            }
            event = parser.next();
        }
        return values;
    }

    /**
     * Skips the element the parser stands on, with all its children.
     */
    static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }
}
