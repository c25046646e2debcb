package epic.mychart.android.library.appointments.Models;

import com.brivitra.patientengagement.todo.models.EVisit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads the E-Visit element of an appointment. The appointment only needs to know that it is an
 * E-Visit, so the element is passed over and no details are kept.
 */
final class EVisitParser {

    private EVisitParser() {
    }

    /**
     * Moves the parser past the end of parentTag.
     *
     * @return the E-Visit's details; none are read, so null
     */
    static EVisit parse(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int depth = 1;
        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                depth++;
            } else if (eventType == XmlPullParser.END_TAG) {
                depth--;
                if (depth == 0 && parentTag.equalsIgnoreCase(xpp.getName())) {
                    break;
                }
            }
            eventType = xpp.next();
        }
        return null;
    }
}
