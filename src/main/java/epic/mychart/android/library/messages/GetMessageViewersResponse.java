/*
 * Parses the answer that lists possible message viewers: a list of MessageViewer entries, a
 * confidentiality setting, a display setting for the compose screen and two wpr id strings for the
 * user and the patient. parseXml sends each child element to its field and hands the viewer list
 * to readViewers. The integer settings go through the enums' of mappers. buildViewers is a static
 * helper, separate from the parsed state, that filters a chosen viewer list.
 */
package epic.mychart.android.library.messages;

import epic.mychart.android.library.custominterfaces.MutablePatient;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the message viewers call: who may be added as a viewer of a new message, and how
 * the compose screen offers the choice.
 */
public class GetMessageViewersResponse implements MutablePatient {

    /**
     * Whether viewers who may not see confidential messages are offered.
     */
    public enum ConfidentialitySetting {
        ALL_VIEWERS,
        NON_CONFIDENTIAL_ONLY;

        /**
         * Maps the server integer: only 1 means NON_CONFIDENTIAL_ONLY; 0, 2 or any other value
         * gives ALL_VIEWERS.
         */
        static ConfidentialitySetting of(int value) {
            return value == 1 ? NON_CONFIDENTIAL_ONLY : ALL_VIEWERS;
        }
    }

    /**
     * How the viewers show on the compose screen: hidden, shown, or shown and editable.
     */
    public enum MessageViewerSetting {
        HIDDEN,
        SHOW,
        EDITABLE;

        /**
         * Only 1 and 2 are known; for example 2 gives EDITABLE, while 0, 3 or -1 give HIDDEN,
         * which is also the field's value before parsing.
         */
        static MessageViewerSetting of(int value) {
            switch (value) {
                case 1:
                    return SHOW;
                case 2:
                    return EDITABLE;
                default:
                    return HIDDEN;
            }
        }
    }

    private ArrayList<MessageViewer> viewers = new ArrayList<>();
    private ConfidentialitySetting confidentialitySetting = ConfidentialitySetting.ALL_VIEWERS;
    private MessageViewerSetting viewerSetting = MessageViewerSetting.HIDDEN;
    private String viewersUserWpr = "";
    private String viewersPatientWpr = "";

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (MessageXml.inside(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                switch (MessageXml.tag(parser)) {
                    case "viewers":
                        readViewers(parser);
                        break;
                    case "confidentialitysetting":
                        // Reads the element as an integer with 0 as the fallback passed in, and 0
                        // maps to ALL_VIEWERS.
                        confidentialitySetting = ConfidentialitySetting.of(MessageXml.integer(parser, 0));
                        break;
                    case "viewersetting":
                    case "messageviewersetting":
                        // Both tag spellings set the same field; the fallback of 0 maps to HIDDEN.
                        viewerSetting = MessageViewerSetting.of(MessageXml.integer(parser, 0));
                        break;
                    case "userwpr":
                        viewersUserWpr = MessageXml.text(parser);
                        break;
                    case "patientwpr":
                        viewersPatientWpr = MessageXml.text(parser);
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    /**
     * Turns each start tag below the viewers element into a MessageViewer parsed up to its own end
     * tag, so the loop sees only direct children. Viewers are appended to the existing list, so a
     * second viewers element adds to the first.
     */
    private void readViewers(XmlPullParser parser) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (MessageXml.inside(parser, event, "Viewers")) {
            if (event == XmlPullParser.START_TAG) {
                MessageViewer viewer = new MessageViewer();
                viewer.parseXml(parser, parser.getName());
                viewers.add(viewer);
            }
            event = parser.next();
        }
    }

    /**
     * The viewers of a reply: those of the original message, without the user and the patient
     * (who see the message anyway).
     */
    public static ArrayList<MessageViewer> buildViewers(List<MessageViewer> selectedViewers, String userWpr, String patientWpr) {
        // Example: entries A (wpr u1), B, B again and C (wpr p1) with userWpr u1 and patientWpr p1
        // give [B]. Null entries are skipped, repeats found by contains are dropped, and the first
        // order is kept. A null input list gives an empty list.
        ArrayList<MessageViewer> result = new ArrayList<>();
        if (selectedViewers == null) {
            return result;
        }
        for (MessageViewer viewer : selectedViewers) {
            if (viewer == null || viewer.getWprId().equals(userWpr) || viewer.getWprId().equals(patientWpr)) {
                continue;
            }
            if (!result.contains(viewer)) {
                result.add(viewer);
            }
        }
        return result;
    }

    public ArrayList<MessageViewer> getViewers() {
        return viewers;
    }

    public ConfidentialitySetting getConfidentialitySetting() {
        return confidentialitySetting;
    }

    public MessageViewerSetting getViewerSetting() {
        return viewerSetting;
    }

    public String getViewersUserWpr() {
        return viewersUserWpr;
    }

    public String getViewersPatientWpr() {
        return viewersPatientWpr;
    }
}
