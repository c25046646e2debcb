/*
 * Holds a visit type's id and name, filled from an XML element by parseXml or from a Parcel; both
 * Parcel paths handle id before name. Both fields start as empty strings and keep them when their
 * element is missing.
 */
package epic.mychart.android.library.clinical;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

/**
 * A kind of visit a patient can schedule with a provider (its id and name).
 */
public class VisitType implements IParcelable {

    private String id = "";
    private String name = "";

    public VisitType() {
    }

    protected VisitType(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Parcelable.Creator<VisitType> CREATOR = new Parcelable.Creator<VisitType>() {
        @Override
        public VisitType createFromParcel(Parcel in) {
            return new VisitType(in);
        }

        @Override
        public VisitType[] newArray(int size) {
            return new VisitType[size];
        }
    };

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Loops while XmlParserUtil.isInsideElement reports the parser is still within endTag. The
        // lower-cased tag "id" fills the id, trimmed, and "name" or "displayname" fills the name,
        // kept untrimmed.
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                switch (XmlParserUtil.getTagName(parser).toLowerCase(Locale.US)) {
                    case "id":
                        id = parser.nextText().trim();
                        break;
                    case "name":
                    case "displayname":
                        name = parser.nextText();
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
