/*
 * Holds a location's name, address, phone and time zone id. They come either from the child
 * elements of one XML element or from a Parcel written by writeToParcel. The getters only read
 * these fields and never supply defaults, so any tag that never appeared stays null.
 */
package epic.mychart.android.library.appointments.Models;

import android.os.Parcel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;

/**
 * Where an admission takes place: the name and address of the location and its time zone.
 */
public class AppointmentLocation implements IParcelable {

    private String name;
    private String address;
    private String phone;
    private String timeZoneId;

    public AppointmentLocation() {
    }

    /**
     * The fields are read in the same order writeToParcel writes them; changing one order without
     * the other would swap the values.
     */
    protected AppointmentLocation(Parcel in) {
        name = in.readString();
        address = in.readString();
        phone = in.readString();
        timeZoneId = in.readString();
    }

    public void readFromXml(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        // The first next() moves past the parent's start tag. The loop ends at an end tag with the
        // parent's name, compared ignoring case, or at the end of the document.
        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                // Tag names are lowercased with Locale.US so matching does not depend on the
                // device's locale; for example "PhoneNumber" and "phonenumber" both match.
                switch (xpp.getName().toLowerCase(Locale.US)) {
                    case "name":
                        name = xpp.nextText();
                        break;
                    case "address":
                        address = xpp.nextText();
                        break;
                    case "phone":
                    // Both spellings fill the same field; if both appear, the later one wins.
                    case "phonenumber":
                        phone = xpp.nextText();
                        break;
                    case "timezoneid":
                    case "timezone":
                        timeZoneId = xpp.nextText();
                        break;
                    // An unknown tag is only skipped, and the loop still walks its children, so a
                    // "name" nested inside it would still be read.
                    default:
                        break;
                }
            }
            eventType = xpp.next();
        }
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        readFromXml(parser, endTag);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(timeZoneId);
    }

    public static final Creator<AppointmentLocation> CREATOR = new Creator<AppointmentLocation>() {
        @Override
        public AppointmentLocation createFromParcel(Parcel in) {
            return new AppointmentLocation(in);
        }

        @Override
        public AppointmentLocation[] newArray(int size) {
            return new AppointmentLocation[size];
        }
    };
}
