/*
 * Reads the statement reply, decoding the base-64 text of the PdfData element into the bytes of
 * the PDF; other elements are skipped.
 */
package epic.mychart.android.library.billing;

import android.util.Base64;

import epic.mychart.android.library.custominterfaces.MutablePatient;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The answer of the billing statement call: the statement's PDF (base-64 PdfData).
 */
public class BillingStatementResponse implements MutablePatient {

    /**
     * Starts empty, and a decoding error resets it to empty, so getPdfData does not return null.
     */
    private byte[] pdfData = new byte[0];

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase(endTag))) {
            if (event == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("PdfData")) {
                try {
                    // Bad base-64, such as wrong padding, throws IllegalArgumentException. If
                    // PdfData appears twice, the last one is kept.
                    pdfData = Base64.decode(parser.nextText().trim(), Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    pdfData = new byte[0];
                }
            }
            event = parser.next();
        }
    }

    public byte[] getPdfData() {
        return pdfData;
    }
}
