/*
 * Reads the server's provider-status reply into one flag, which the waiting room polls. The flag
 * may come under any of three tag names, compared after lower-casing. It stays false unless a
 * matching tag says true.
 */
package epic.mychart.android.library.telemedicine;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Whether the provider of a video visit has joined it (so the patient may leave the waiting room).
 */
public class GetProviderStatusResponse implements MutablePatient {

    private boolean providerAvailable;

    public GetProviderStatusResponse() {
    }

    public GetProviderStatusResponse(boolean providerAvailable) {
        this.providerAvailable = providerAvailable;
    }

    @Override
    public void parseFromXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String name = StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser));
                if ("isprovideravailable".equals(name) || "provideravailable".equals(name) || "providerconnected".equals(name)) {
                    // Boolean.parseBoolean gives true only for "true" in any letter case, so "1",
                    // "yes" or empty text read as false. If several matching tags appear, the last
                    // one wins.
                    providerAvailable = Boolean.parseBoolean(parser.nextText().trim());
                }
            }
            event = parser.next();
        }
    }

    public boolean isProviderAvailable() {
        return providerAvailable;
    }
}
