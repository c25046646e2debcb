/*
 * Holds one questionnaire's id, name and completed and required flags, filled either from an XML
 * element by parseXml or from a Parcel written by writeToParcel. Both parcel paths use the same
 * order: id, name, then the two flags as single bytes. The fields start as empty strings and
 * false, and keep those values when the XML leaves out a tag.
 */
package epic.mychart.android.library.sharedmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

/**
 * A questionnaire the patient is asked to fill in (for example before an appointment).
 */
public class Questionnaire implements IParcelable {

    private String id = "";
    private String name = "";
    private boolean completed;
    private boolean required;

    public Questionnaire() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a byte of 0 becomes false and any other
     * byte true, so both methods must change together.
     */
    protected Questionnaire(Parcel in) {
        id = in.readString();
        name = in.readString();
        completed = in.readByte() != 0;
        required = in.readByte() != 0;
    }

    /**
     * Android uses this creator to rebuild a Questionnaire, through the Parcel constructor, on the
     * receiving side.
     */
    public static final Parcelable.Creator<Questionnaire> CREATOR = new Parcelable.Creator<Questionnaire>() {
        @Override
        public Questionnaire createFromParcel(Parcel in) {
            return new Questionnaire(in);
        }

        @Override
        public Questionnaire[] newArray(int size) {
            return new Questionnaire[size];
        }
    };

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Steps past the start tag first, so the caller must leave the parser on it; only
        // START_TAG events in the loop are examined.
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                // Tags are lowered with Locale.US so matching ignores case and the device locale;
                // IsCompleted and ISCOMPLETED hit the same case, and unknown tags are ignored.
                switch (XmlParserUtil.getTagName(parser).toLowerCase(Locale.US)) {
                    case "id":
                        // The id is trimmed, but the name below is kept exactly as sent, including
                        // surrounding spaces.
                        id = parser.nextText().trim();
                        break;
                    case "name":
                    case "displayname":
                        name = parser.nextText();
                        break;
                    case "iscompleted":
                    case "completed":
                        // parseBoolean gives true only for "true" in any case; empty or other text
                        // gives false.
                        completed = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "isrequired":
                    case "required":
                        required = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    default:
                        break;
                }
            }
            // nextText leaves the parser on that child's end tag, so this step moves past it.
            event = parser.next();
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the order the Parcel constructor reads.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeByte((byte) (required ? 1 : 0));
    }
}
