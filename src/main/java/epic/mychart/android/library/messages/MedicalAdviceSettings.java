/*
 * Collects what a medical advice compose screen can offer from one XML element: two recipient
 * lists, a list of subject categories and an AttachmentSettings object. parseXml routes known
 * child elements to readRecipients, to XmlParserUtil.parseList or to the attachment settings' own
 * parser. It offers any other element to the attachment settings before skipping it. All lists and
 * the settings object are final and are only appended to or filled in, never replaced.
 */
package epic.mychart.android.library.messages;

import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.customobjects.Category;
import epic.mychart.android.library.utilities.XmlParserUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * What a medical advice message may be: the recipients (and the merged additional recipients) the
 * patient may write to, the subjects to choose from, and the attachment settings.
 */
public class MedicalAdviceSettings implements MutablePatient {

    private final ArrayList<MessageRecipient> recipients = new ArrayList<>();
    private final ArrayList<MessageRecipient> additionalRecipients = new ArrayList<>();
    private final ArrayList<Category> subjects = new ArrayList<>();
    private final AttachmentSettings attachmentSettings = new AttachmentSettings();

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (MessageXml.inside(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                switch (MessageXml.tag(parser)) {
                    case "recipients":
                        // The element's own name is passed as the end tag, so readRecipients stops
                        // at the close of this list.
                        readRecipients(parser, parser.getName(), recipients);
                        break;
                    case "additionalrecipients":
                    case "mergedrecipients":
                        // The additionalrecipients and mergedrecipients spellings fill the same
                        // list, so if both appear, their entries are concatenated.
                        readRecipients(parser, parser.getName(), additionalRecipients);
                        break;
                    case "subjects":
                        // Category items inside the subjects element are appended after any
                        // already in the list.
                        subjects.addAll(XmlParserUtil.parseList(parser, "Category", parser.getName(), Category.class).getItems());
                        break;
                    case "attachmentsettings":
                        attachmentSettings.parseXml(parser, parser.getName());
                        break;
                    default:
                        // An unmatched element is first handed to attachmentSettings.read, and
                        // only when that returns false is it passed to MessageXml.skip.
                        if (!attachmentSettings.read(parser)) {
                            MessageXml.skip(parser);
                        }
                        break;
                }
            }
            event = parser.next();
        }
    }

    private static void readRecipients(XmlPullParser parser, String listTag, ArrayList<MessageRecipient> into)
            throws XmlPullParserException, IOException {
        // Each direct child start tag becomes one MessageRecipient parsed to its own end tag, and
        // each is added to the given list in document order.
        int event = parser.next();
        while (MessageXml.inside(parser, event, listTag)) {
            if (event == XmlPullParser.START_TAG) {
                MessageRecipient recipient = new MessageRecipient();
                recipient.parseXml(parser, parser.getName());
                into.add(recipient);
            }
            event = parser.next();
        }
    }

    public ArrayList<MessageRecipient> getRecipients() {
        return recipients;
    }

    public ArrayList<MessageRecipient> getAdditionalRecipients() {
        return additionalRecipients;
    }

    public ArrayList<Category> getSubjects() {
        return subjects;
    }

    public AttachmentSettings getAttachmentSettings() {
        return attachmentSettings;
    }
}
