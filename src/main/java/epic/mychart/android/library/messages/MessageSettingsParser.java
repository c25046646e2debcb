/*
 * Reads message settings from XML by walking the children of the parent element. A settings
 * element is handed to MedicalAdviceSettings, and the text of a medical advice header element is
 * kept; both are then available through the getters.
 */
package epic.mychart.android.library.messages;

import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageSettingsParser implements MutablePatient {
    private MedicalAdviceSettings settings;
    private String medicalAdviceHeader;

    public MessageSettingsParser() {
        settings = new MedicalAdviceSettings();
        // The header starts empty, so getHeaderText returns empty text when the XML has no header
        // element.
        medicalAdviceHeader = "";
    }

    @Override
    public void parseXml(XmlPullParser parser, String parentTagName) throws XmlPullParserException, IOException {
        int token = parser.next();
        while(XmlParserUtil.isInsideElement(parser, token, parentTagName)){
            if(token == XmlPullParser.START_TAG) {
                // Tag names are normalized before being matched against the lowercase labels, and
                // any other tag is passed over.
                String tagName = StringUtil.normalize(XmlParserUtil.getTagName(parser));
                switch (tagName) {
                    case "settings":
                        settings.parseXml(parser, "Settings");
                        break;
                    case "medicaladviceheader":
                        medicalAdviceHeader = parser.nextText();
                }
            }
            token = parser.next();
        }
    }

    public String getHeaderText() {
        return medicalAdviceHeader;
    }

    public MedicalAdviceSettings getSettings() {
        return settings;
    }
}
