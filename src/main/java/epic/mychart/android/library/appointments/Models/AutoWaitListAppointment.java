/*
 * Holds the short form of one appointment: its CSN, date, a time-null flag, and visit type,
 * provider and department names. The values are read from the child elements of an XML element,
 * and dates are parsed by WaitListEntry.parseDate. The object round-trips through a Parcel, where
 * a null date is encoded as a marker long.
 */
package epic.mychart.android.library.appointments.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;

/**
 * The short form of an appointment that a wait list entry or an offer refers to: the booked
 * appointment the patient waits to move, or the earlier slot offered.
 */
public class AutoWaitListAppointment implements IParcelable {

    private String csn;
    private Date date;
    /**
     * Read only from the istimenull tag and kept apart from date, which is stored as parsed
     * whatever this flag says.
     */
    private boolean timeNull;
    private String visitTypeName;
    private String providerName;
    private String departmentName;

    public AutoWaitListAppointment() {
    }

    protected AutoWaitListAppointment(Parcel in) {
        csn = in.readString();
        long time = in.readLong();
        // Long.MIN_VALUE is the marker writeToParcel writes for a null date, so it turns back into
        // null here.
        date = time == Long.MIN_VALUE ? null : new Date(time);
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        timeNull = in.readByte() != 0;
        visitTypeName = in.readString();
        providerName = in.readString();
        departmentName = in.readString();
    }

    public void readFromXml(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                // Lowercasing with Locale.US lets tags like "DateTime" or "VisitTypeName" match
                // whatever the device's locale.
                switch (xpp.getName().toLowerCase(Locale.US)) {
                    case "csn":
                        csn = xpp.nextText();
                        break;
                    case "date":
                    case "datetime":
                        // Both the date and datetime tags fill this field through
                        // WaitListEntry.parseDate; if both appear, the later one wins.
                        date = WaitListEntry.parseDate(xpp.nextText());
                        break;
                    case "istimenull":
                        // The text is trimmed first so that " true " still parses.
                        // Boolean.parseBoolean ignores case and gives false for anything but
                        // "true", including an empty element.
                        timeNull = Boolean.parseBoolean(xpp.nextText().trim());
                        break;
                    case "visittype":
                    case "visittypename":
                        visitTypeName = xpp.nextText();
                        break;
                    case "provider":
                    case "providername":
                        providerName = xpp.nextText();
                        break;
                    case "department":
                    case "departmentname":
                        departmentName = xpp.nextText();
                        break;
                    // Unknown tags are passed over, and their children are still visited by the
                    // loop.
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

    public String getCsn() {
        return csn;
    }

    public Date getDate() {
        return date;
    }

    public boolean isTimeNull() {
        return timeNull;
    }

    public String getVisitTypeName() {
        return visitTypeName;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(csn);
        // writeLong cannot carry null, so a missing date is written as Long.MIN_VALUE for the
        // Parcel constructor to map back.
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
        dest.writeByte((byte) (timeNull ? 1 : 0));
        dest.writeString(visitTypeName);
        dest.writeString(providerName);
        dest.writeString(departmentName);
    }

    public static final Creator<AutoWaitListAppointment> CREATOR = new Creator<AutoWaitListAppointment>() {
        @Override
        public AutoWaitListAppointment createFromParcel(Parcel in) {
            return new AutoWaitListAppointment(in);
        }

        @Override
        public AutoWaitListAppointment[] newArray(int size) {
            return new AutoWaitListAppointment[size];
        }
    };
}
