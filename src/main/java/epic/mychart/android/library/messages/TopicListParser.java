/*
 * Collects customer service topics from XML by scanning the parent element for a topiclist element
 * and parsing its TopicOption entries into CustomerServiceTopic objects.
 */
package epic.mychart.android.library.messages;

import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("unused")
public class TopicListParser implements MutablePatient {
    private final ArrayList<CustomerServiceTopic> topics;

    @SuppressWarnings("CanBeFinal")
    public TopicListParser() {
        topics = new ArrayList<>();
    }

    @Override
    public void parseXml(XmlPullParser parser, String parentTagName) throws XmlPullParserException, IOException {
        int token = parser.next();
        while (XmlParserUtil.isInsideElement(parser, token, parentTagName)) {
            if ((token == XmlPullParser.START_TAG) && XmlParserUtil.getTagName(parser).toLowerCase(Locale.US).equals("topiclist")) {
                // Clearing first means a later topiclist element replaces an earlier one instead
                // of adding to it.
                topics.clear();
                topics.addAll(XmlParserUtil.parseList(parser, "TopicOption", "topiclist", CustomerServiceTopic.class).getItems());
            }
            token = parser.next();
        }
    }

    /**
     * Returns the parser's own list, so changes a caller makes to it also change the parser's
     * topics.
     */
    public ArrayList<CustomerServiceTopic> getTopics() {
        return topics;
    }
}
