/*
 * Collects the reply settings from a service answer in one pass over the XML. Each known child tag
 * sets one field, and the attachment settings element is handed to its own parser. Everything else
 * is offered to the attachment settings before being skipped. Fields keep their defaults when a
 * tag is absent, so reply stays allowed and the texts stay empty.
 */
package epic.mychart.android.library.messages;

import epic.mychart.android.library.custominterfaces.MutablePatient;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The answer of the reply settings call: whether the patient may still reply to a message (and
 * why not), the header to show, and the attachment settings of the reply.
 */
public class ReplySettingsResponse implements MutablePatient {

    /**
     * Created once and filled in place, so the getter returns the same object parsed here.
     */
    private final AttachmentSettings attachmentSettings = new AttachmentSettings();
    private boolean canReply = true;
    private String disableReason = "";
    private String headerText = "";
    private String compositionId = "";

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (MessageXml.inside(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                switch (MessageXml.tag(parser)) {
                    case "canreply":
                        canReply = MessageXml.bool(parser);
                        break;
                    case "disablereason":
                    case "noreplyreason":
                        disableReason = MessageXml.text(parser);
                        break;
                    case "headertext":
                    case "medicaladviceheader":
                        headerText = MessageXml.text(parser);
                        break;
                    case "compositionid":
                        compositionId = MessageXml.text(parser);
                        break;
                    case "attachmentsettings":
                        // The element's own name is passed as the end tag, so the nested parser
                        // stops at this element's closing tag and the loop here goes on after it.
                        attachmentSettings.parseXml(parser, parser.getName());
                        break;
                    default:
                        // A child not taken by the attachment settings is skipped with all its
                        // descendants, so tags nested in it cannot set the fields above.
                        if (!attachmentSettings.read(parser)) {
                            MessageXml.skip(parser);
                        }
                        break;
                }
            }
            event = parser.next();
        }
    }

    public AttachmentSettings getAttachmentSettings() {
        return attachmentSettings;
    }

    public boolean canReply() {
        return canReply;
    }

    public String getDisableReason() {
        return disableReason;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getCompositionId() {
        return compositionId;
    }
}
