/*
 * Collects allergies from an XML response. parseFromXml steps through parser events until the
 * element named by stopAt closes. When it reaches an allergies start tag, it hands the parser to
 * XmlParserUtil.parseList, which reads Allergy items inside the Allergies element, and keeps them
 * in one list that getAllergies returns afterwards.
 */
package epic.mychart.android.library.healthsummary;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.utilities.XmlParserUtil;

/**
 * Class to parse Allergy objects from a custom XML String.
 */
public class AllergyParser implements MutablePatient
{
    /**
     * Filled only by parseFromXml; it stays empty if no allergies tag appears within the parsed
     * range.
     */
    private ArrayList<Allergy> allergies = new ArrayList<>();

    @Override
    public void parseFromXml(XmlPullParser parser, String stopAt) throws XmlPullParserException, IOException
    {
        int event = parser.next();

        while (XmlParserUtil.isInsideElement(parser, event, stopAt))
        {
            if (event == XmlPullParser.START_TAG)
            {
                String tagName = XmlParserUtil.getTagName(parser);

                // The match ignores case, so "Allergies" and "allergies" both start the list
                // parse.
                if (tagName.equalsIgnoreCase("allergies"))
                {
                    // Clearing first means a repeated allergies element replaces the earlier items
                    // instead of adding to them.
                    allergies.clear();
                    ArrayList<Allergy> list = XmlParserUtil.parseList(parser, "Allergy", "Allergies", Allergy.class).getItems();
                    allergies.addAll(list);
                }
            }

            event = parser.next();
        }
    }

    /**
     * Returns a list of allergies for the given patient.
     *
     * @return List of Allergy objects.
     */
    public ArrayList<Allergy> getAllergies()
    {
        // Returns the held list itself, so changes made by a caller are seen by later callers.
        return allergies;
    }
}
