/*
 * Holds one page of flowsheet readings with a more-readings flag and the end time for the next
 * page, read from XML by parseXml or built directly from an already filtered list. Parsing walks
 * the children of the end tag, matches names lower-cased and skips unknown elements. Readings are
 * appended, so parsing twice, or after the list constructor, adds to those already held.
 */
package epic.mychart.android.library.trackmyhealth;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One page of a flowsheet's readings, newest last; when there are older ones, the end time to
 * ask the next page with.
 */
public class GetReadingsResponse implements MutablePatient {

    private final List<FlowsheetReading> readings = new ArrayList<>();
    /**
     * False unless the server sends a true flag, so the list constructor yields a page with
     * nothing after it.
     */
    private boolean moreReadings;
    private Date nextEndTime;

    public GetReadingsResponse() {
    }

    /**
     * A last page holding the given readings.
     */
    GetReadingsResponse(List<FlowsheetReading> readings) {
        this.readings.addAll(readings);
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String tag = XmlParserUtil.getTagName(parser);
                switch (StringUtils.toLowerCaseUs(tag)) {
                    case "readings":
                        // Each Readings element's FlowsheetReading children are appended in order;
                        // several Readings elements add up.
                        readings.addAll(XmlParserUtil.parseList(parser, "FlowsheetReading", tag, FlowsheetReading.class).getItems());
                        break;
                    case "hasmorereadings":
                    // Either tag name sets the flag; text other than "true" in any case gives
                    // false.
                    case "hasmore":
                        moreReadings = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "nextendtime":
                        String text = parser.nextText().trim();
                        // Empty text sets nextEndTime to null rather than being parsed; other text
                        // goes to DateUtil.parseDate.
                        nextEndTime = text.isEmpty() ? null : DateUtil.parseDate(text);
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    public List<FlowsheetReading> getReadings() {
        return readings;
    }

    public boolean hasMoreReadings() {
        return moreReadings;
    }

    @Nullable
    public Date getNextEndTime() {
        return nextEndTime;
    }
}
