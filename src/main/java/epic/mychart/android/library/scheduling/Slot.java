/*
 * Holds one chosen appointment slot as six values that travel three ways: parseXml reads them from
 * the server's slot element, the Parcel constructor and writeToParcel carry them between screens,
 * and appendRequestXml writes them back as a Slot element of a request. The five text fields start
 * as empty strings and the length as 0, so a value the XML lacks is written out empty rather than
 * as null.
 */
package epic.mychart.android.library.scheduling;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

/**
 * An open appointment time the patient picked (date, time, provider, department and visit
 * type), as the slot review and scheduling requests send it back.
 */
public class Slot implements IParcelable {

    private String date = "";
    private String time = "";
    private String providerId = "";
    private String departmentId = "";
    private String visitTypeId = "";
    /**
     * Taken from the Length element; stays 0 when that element is absent or its text isn't a whole
     * number.
     */
    private int length;

    public Slot() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    protected Slot(Parcel in) {
        date = in.readString();
        time = in.readString();
        providerId = in.readString();
        departmentId = in.readString();
        visitTypeId = in.readString();
        length = in.readInt();
    }

    public static final Parcelable.Creator<Slot> CREATOR = new Parcelable.Creator<Slot>() {
        @Override
        public Slot createFromParcel(Parcel in) {
            return new Slot(in);
        }

        @Override
        public Slot[] newArray(int size) {
            return new Slot[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(providerId);
        dest.writeString(departmentId);
        dest.writeString(visitTypeId);
        dest.writeInt(length);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Starts with the event after the current one, so the parser must stand on the slot's
        // start tag; the loop ends at an end tag matching endTag in any case, or at the end of the
        // document.
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase(endTag))) {
            if (event == XmlPullParser.START_TAG) {
                // Tag names are lowered with a fixed locale, so Date, DATE and date all set the
                // date; elements with other names are passed over.
                switch (parser.getName().toLowerCase(Locale.US)) {
                    case "date":
                        date = parser.nextText().trim();
                        break;
                    case "time":
                        time = parser.nextText().trim();
                        break;
                    case "providerid":
                        providerId = parser.nextText().trim();
                        break;
                    case "departmentid":
                        departmentId = parser.nextText().trim();
                        break;
                    case "visittypeid":
                        visitTypeId = parser.nextText().trim();
                        break;
                    case "length":
                        try {
                            // Trimmed before parsing, so " 30 " gives 30; text like "30min" throws
                            // and the catch sets 0.
                            length = Integer.parseInt(parser.nextText().trim());
                        } catch (NumberFormatException e) {
                            length = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    /**
     * Writes the slot's part of a slot review or scheduling request.
     */
    public void appendRequestXml(StringBuilder builder) {
        builder.append(XmlParserUtil.openTag("Slot"));
        // Each text value is escaped before it goes between the tags; the length is a number and
        // is written as is.
        builder.append(XmlParserUtil.createElement("Date", XmlParserUtil.escape(date)));
        builder.append(XmlParserUtil.createElement("Time", XmlParserUtil.escape(time)));
        builder.append(XmlParserUtil.createElement("ProviderID", XmlParserUtil.escape(providerId)));
        builder.append(XmlParserUtil.createElement("DepartmentID", XmlParserUtil.escape(departmentId)));
        builder.append(XmlParserUtil.createElement("VisitTypeID", XmlParserUtil.escape(visitTypeId)));
        builder.append(XmlParserUtil.createElement("Length", Integer.toString(length)));
        builder.append(XmlParserUtil.closeTag("Slot"));
    }
}
