/*
 * Reads the text of one XML element by joining all of its text and CDATA content, nested elements
 * included, and carries it through a Parcel as a single string.
 */
package epic.mychart.android.library.prelogin;

import android.os.Parcel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import epic.mychart.android.library.custominterfaces.IParcelable;

/**
 * The text of the organization's terms and conditions (or of the proxy disclaimer), as the
 * {@code termsConditions} / {@code proxyDisclaimer} calls answer it in a {@code string} element.
 */
public class TermsConditions implements IParcelable {

    private String text;

    public TermsConditions() {
    }

    public String getText() {
        return text;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        StringBuilder builder = new StringBuilder();
        // The parser must be on the element's start tag: that depth marks where to stop, because
        // the element's end tag reports the same depth while nested tags report deeper ones.
        int depth = parser.getDepth();
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT && !(eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (eventType == XmlPullParser.TEXT || eventType == XmlPullParser.CDSECT) {
                builder.append(parser.getText());
            }
            eventType = parser.next();
        }
        // Pieces are joined with no separator and only the ends are trimmed, so " Hi " followed by
        // "there" gives "Hi there".
        text = builder.toString().trim();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    /**
     * Reads the single string that writeToParcel wrote; a null text survives the round trip.
     */
    protected TermsConditions(Parcel in) {
        text = in.readString();
    }

    public static final Creator<TermsConditions> CREATOR = new Creator<TermsConditions>() {
        @Override
        public TermsConditions createFromParcel(Parcel in) {
            return new TermsConditions(in);
        }

        @Override
        public TermsConditions[] newArray(int size) {
            return new TermsConditions[size];
        }
    };
}
