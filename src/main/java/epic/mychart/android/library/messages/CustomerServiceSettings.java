/*
 * Reads the customer service settings from XML: an enabled flag and a list of topics, each parsed
 * by CustomerServiceTopic from its own element.
 */
package epic.mychart.android.library.messages;

import epic.mychart.android.library.custominterfaces.MutablePatient;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The customer service settings: whether customer service messages may be sent and the topics
 * they may be about.
 */
public class CustomerServiceSettings implements MutablePatient {

    private final ArrayList<CustomerServiceTopic> topics = new ArrayList<>();
    /**
     * True by default, so a missing IsEnabled element leaves customer service on.
     */
    private boolean enabled = true;

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (MessageXml.inside(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                switch (MessageXml.tag(parser)) {
                    case "isenabled":
                        enabled = MessageXml.bool(parser);
                        break;
                    case "topic":
                    case "topicoption":
                        CustomerServiceTopic topic = new CustomerServiceTopic();
                        // The topic parses up to the end tag named after its own element, so both
                        // Topic and TopicOption close correctly before the outer loop continues.
                        topic.parseXml(parser, parser.getName());
                        // Topics are appended, so a second parseXml call adds to the existing
                        // list.
                        topics.add(topic);
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    public ArrayList<CustomerServiceTopic> getTopics() {
        // Returns the field itself, so a caller's changes alter these settings.
        return topics;
    }
}
