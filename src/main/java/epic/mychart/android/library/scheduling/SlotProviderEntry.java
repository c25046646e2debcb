/*
 * Reads a provider element and a department element from inside a slot provider element, each by
 * handing the parser to that object's own parseXml with the current tag name as its end tag. Both
 * fields start as empty objects, so the getters return an object even when the XML lacks an
 * element; a repeated element replaces the earlier one.
 */
package epic.mychart.android.library.scheduling;

import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.sharedmodel.Department;
import epic.mychart.android.library.sharedmodel.Provider;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

/**
 * The provider and department of a reviewed slot.
 */
public class SlotProviderEntry implements MutablePatient {

    private Provider provider = new Provider();
    private Department department = new Department();

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase(endTag))) {
            if (event == XmlPullParser.START_TAG) {
                switch (parser.getName().toLowerCase(Locale.US)) {
                    case "provider":
                        // A new object per element, so a second provider element starts from
                        // defaults instead of mixing with the first one's values.
                        provider = new Provider();
                        provider.parseXml(parser, parser.getName());
                        break;
                    case "department":
                        department = new Department();
                        department.parseXml(parser, parser.getName());
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    public Provider getProvider() {
        return provider;
    }

    public Department getDepartment() {
        return department;
    }
}
