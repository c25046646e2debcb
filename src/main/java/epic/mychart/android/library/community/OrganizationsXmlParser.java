/*
 * Collects the organizations from an XML section by reading pull-parser events up to the given end
 * tag. Each start tag named "organizations", ignoring case and surrounding space, replaces the
 * whole list with the OrganizationInfo items parsed from it. Any other tags are skipped, and
 * getOrganizations returns the live list.
 */
package epic.mychart.android.library.community;

import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OrganizationsXmlParser implements MutablePatient {
    private List<OrganizationInfo> organizations = new ArrayList<>();

    @Override
    public void parseXml(XmlPullParser xpp, String endTag) throws XmlPullParserException, IOException {
        // Moves past the current event before looping, so the element that opened this section is
        // not examined.
        int eventType = xpp.next();

        while (XmlParserUtil.isInsideElement(xpp, eventType, endTag)) {
            if (eventType == XmlPullParser.START_TAG) {
                if (StringUtil.trimToEmpty(XmlParserUtil.getTagName(xpp)).equalsIgnoreCase("organizations")) {
                    // Clearing first means that when the section holds several organizations
                    // elements, only the last one's items remain.
                    organizations.clear();

                    organizations.addAll(XmlParserUtil.parseList(xpp, "OrganizationInfo", "CommunityLinks",
                            OrganizationInfo.class).getItems());
                }
            }

            eventType = xpp.next();
        }
    }

    public List<OrganizationInfo> getOrganizations() {
        return organizations;
    }
}
