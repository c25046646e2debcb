/*
 * Fills a billing summary from the statements reply by walking XML events up to the caller's end
 * tag. Each Statement element is handed to a new Statement that parses its own subtree, and
 * AmountDue is read as a number; other elements are stepped over.
 */
package epic.mychart.android.library.billing;

import epic.mychart.android.library.custominterfaces.MutablePatient;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The patient's billing summary: the statements of the billing accounts and the amount due
 * (the answer of the billing statements call).
 */
public class BillSummary implements MutablePatient {

    /**
     * The kind of a billing account; its ordinal is what the statement request sends.
     */
    public enum BillingAccountType {
        GUARANTOR,
        HOSPITAL,
        PROFESSIONAL,
        SINGLE_BILLING_OFFICE
    }

    private final ArrayList<Statement> statements = new ArrayList<>();
    private double amountDue;

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        // Tag names compare without case, and the loop also ends at the end of the document if the
        // end tag never comes.
        while (event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase(endTag))) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName().toLowerCase(Locale.US);
                if (tag.equals("statement")) {
                    Statement statement = new Statement();
                    // The Statement is given its own opening tag name, so it reads up to the
                    // matching closing tag and this loop resumes after that element.
                    statement.parseXml(parser, parser.getName());
                    statements.add(statement);
                } else if (tag.equals("amountdue")) {
                    try {
                        // A value that is not a number, such as "n/a", sets the amount to 0. When
                        // AmountDue appears twice, the later value wins.
                        amountDue = Double.parseDouble(parser.nextText().trim());
                    } catch (NumberFormatException e) {
                        amountDue = 0;
                    }
                }
            }
            event = parser.next();
        }
    }

    public ArrayList<Statement> getStatements() {
        // Returns the list itself, so a caller that changes it changes this summary.
        return statements;
    }

    public double getAmountDue() {
        return amountDue;
    }
}
