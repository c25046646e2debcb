/*
 * Collects current health issues from an XML response. parseFromXml steps through events until the
 * element named by stopAt closes. On a currenthealthissues start tag, it passes the parser to
 * XmlParserUtil.parseList, which reads CurrentHealthIssue items inside CurrentHealthIssues. The
 * single resulting list is what getHealthIssues returns after parsing.
 */
package epic.mychart.android.library.healthsummary;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.utilities.XmlParserUtil;

/**
 * Class to parse HealthIssue objects from a custom XML String.
 */
public class HealthIssueParser implements MutablePatient
{
    /**
     * Filled only by parseFromXml; it stays empty when the parsed range has no currenthealthissues
     * tag.
     */
    private ArrayList<HealthIssue> healthIssues = new ArrayList<>();

    @Override
    public void parseFromXml(XmlPullParser parser, String stopAt) throws XmlPullParserException, IOException
    {
        int event = parser.next();

        while (XmlParserUtil.isInsideElement(parser, event, stopAt))
        {
            if (event == XmlPullParser.START_TAG)
            {
                String tagName = XmlParserUtil.getTagName(parser);

                // Case is ignored, so the tag's capitalized form matches too.
                if (tagName.equalsIgnoreCase("currenthealthissues"))
                {
                    // Clearing first makes a repeated element replace earlier issues rather than
                    // add to them.
                    healthIssues.clear();
                    ArrayList<HealthIssue> list = XmlParserUtil.parseList(parser, "CurrentHealthIssue", "CurrentHealthIssues", HealthIssue.class).getItems();
                    healthIssues.addAll(list);
                }
            }

            event = parser.next();
        }
    }

    /**
     * Returns a list of current health issues for the given patient.
     *
     * @return List of HealthIssue objects.
     */
    public ArrayList<HealthIssue> getHealthIssues()
    {
        // Returns the held list itself, not a copy.
        return healthIssues;
    }
}
