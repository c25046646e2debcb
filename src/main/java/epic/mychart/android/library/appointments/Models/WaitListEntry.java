/*
 * Holds one entry of a patient's appointment wait list: it is read from XML with a pull parser,
 * carried between Android components as a Parcelable, and ordered by its offer's date. readFromXml
 * walks the events after the entry's start tag until its matching end tag. Simple children fill
 * the id and the auto-offer flag, and nested offer and appointment elements go to those types' own
 * readers. parseXml only forwards to readFromXml. The parcel constructor must read fields in
 * exactly the order writeToParcel writes them. The static parse helpers give null or 0 for
 * unreadable text instead of throwing.
 */
package epic.mychart.android.library.appointments.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;

/**
 * A patient's place on an appointment wait list: the booked appointment that waits for an earlier
 * time (automatic wait list) and the offer, if one was made. Entries sort by their offer's date,
 * newest first; entries without an offer come last.
 */
public class WaitListEntry implements IParcelable, Comparable<WaitListEntry> {

    /**
     * Forms are tried in order, and parse(String) accepts trailing text, so forms with time come
     * before date-only ones. Otherwise a timed text would match a date-only form on its prefix and
     * lose its time. A text with minutes but no seconds fails the first form and matches the
     * second.
     */
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "M/d/yyyy h:mm:ss a", "M/d/yyyy h:mm a", "M/d/yyyy"};

    private String id;
    private boolean autoOffer;
    private Offer offer;
    private AutoWaitListAppointment autoWaitListAppointment;

    public WaitListEntry() {
    }

    /**
     * The read order must match writeToParcel exactly: string, byte, offer, appointment.
     */
    protected WaitListEntry(Parcel in) {
        id = in.readString();
        autoOffer = in.readByte() != 0;
        offer = in.readParcelable(Offer.class.getClassLoader());
        autoWaitListAppointment = in.readParcelable(AutoWaitListAppointment.class.getClassLoader());
    }

    /**
     * Reads a server date (ISO or US form); text that can't be read gives null.
     */
    static Date parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String t = text.trim();
        for (String format : DATE_FORMATS) {
            try {
                // A new formatter is made per try because SimpleDateFormat keeps state and is not
                // thread-safe. Locale.US keeps AM/PM parsing the same on every device locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them over, so the next form gets a chance.
                dateFormat.setLenient(false);
                return dateFormat.parse(t);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * Reads a whole number; text that can't be read gives 0.
     */
    static int parseInt(String text) {
        try {
            // Surrounding spaces are allowed; values outside the int range throw
            // NumberFormatException and give 0.
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void readFromXml(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int eventType = xpp.next();
        // Stops at the end tag whose name equals parentTag ignoring case, or at the end of the
        // input.
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                String tag = xpp.getName();
                // Lower-casing in Locale.US lets "WaitListID" and "waitlistid" match the same
                // case; unknown tags are skipped, but the loop still visits their children.
                switch (tag.toLowerCase(Locale.US)) {
                    case "id":
                    case "waitlistid":
                        id = xpp.nextText();
                        break;
                    case "isautooffer":
                    case "autooffer":
                        // Any text other than "true" (ignoring case) gives false.
                        autoOffer = Boolean.parseBoolean(xpp.nextText().trim());
                        break;
                    case "offer":
                        Offer parsedOffer = new Offer();
                        parsedOffer.readFromXml(xpp, tag);
                        // If several offer elements appear, the last one read replaces earlier
                        // ones.
                        offer = parsedOffer;
                        break;
                    case "appointment":
                    case "autowaitlistappointment":
                        AutoWaitListAppointment appointment = new AutoWaitListAppointment();
                        appointment.readFromXml(xpp, tag);
                        autoWaitListAppointment = appointment;
                        break;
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

    public String getId() {
        return id;
    }

    public Offer getOffer() {
        return offer;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    /**
     * The booked appointment that this entry would move.
     */
    public AutoWaitListAppointment getAutoWaitListAppointment() {
        return autoWaitListAppointment;
    }

    /**
     * True when the offer came from the automatic wait list of a booked appointment.
     */
    public boolean isAutoOffer() {
        return autoOffer;
    }

    @Override
    public int compareTo(WaitListEntry other) {
        Date mine = offer == null ? null : offer.getOfferDate();
        // A null other counts as having no offer, so this entry sorts before it when this one has
        // a date.
        Date theirs = other == null || other.offer == null ? null : other.offer.getOfferDate();
        if (mine == null && theirs == null) {
            return 0;
        }
        if (mine == null) {
            return 1;
        }
        if (theirs == null) {
            return -1;
        }
        // The reversed comparison puts the later date first: if mine is later,
        // theirs.compareTo(mine) is negative and this entry comes first.
        return theirs.compareTo(mine);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The boolean is stored as 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte((byte) (autoOffer ? 1 : 0));
        dest.writeParcelable(offer, flags);
        dest.writeParcelable(autoWaitListAppointment, flags);
    }

    public static final Creator<WaitListEntry> CREATOR = new Creator<WaitListEntry>() {
        @Override
        public WaitListEntry createFromParcel(Parcel in) {
            return new WaitListEntry(in);
        }

        @Override
        public WaitListEntry[] newArray(int size) {
            return new WaitListEntry[size];
        }
    };
}
