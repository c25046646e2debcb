/*
 * Models a wait-list offer read from XML and passed between Android components as a Parcel.
 * readFromXml fills the id, the status and the two dates, and hands a nested appointment element
 * to AutoWaitListAppointment's own reader. The status travels as its enum name and is turned back
 * by OfferStatus.fromText, which also accepts the server's numbers, so both paths share one
 * conversion. Missing dates are written as Long.MIN_VALUE and read back as null.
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
 * An earlier appointment time offered to a patient on the wait list, with its state.
 */
public class Offer implements IParcelable {

    /**
     * The state of an offer, as the server's OfferStatus number or name.
     */
    public enum OfferStatus {
        /**
         * The numbers in parentheses are the server's codes that fromText matches.
         */
        Unknown(0),
        Active(1),
        Accepted(2),
        Declined(3),
        Expired(4),
        Unavailable(5);

        private final int value;

        OfferStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Trims the text, then matches either the constant's name in any case or its number:
         * "accepted" and " 2 " both give Accepted. Null, blank or unmatched text such as "9" gives
         * Unknown, so the result is never null.
         */
        public static OfferStatus fromText(String text) {
            if (text == null) {
                return Unknown;
            }
            String t = text.trim();
            for (OfferStatus status : values()) {
                if (status.name().equalsIgnoreCase(t) || String.valueOf(status.value).equals(t)) {
                    return status;
                }
            }
            return Unknown;
        }
    }

    private String id;
    /**
     * Starts as Unknown so an offer without a status element still has a value.
     */
    private OfferStatus status = OfferStatus.Unknown;
    private Date offerDate;
    private Date expirationDate;
    private AutoWaitListAppointment autoWaitListAppointment;

    public Offer() {
    }

    /**
     * Reads in writeToParcel's order; a Long.MIN_VALUE date means none was set.
     */
    protected Offer(Parcel in) {
        id = in.readString();
        status = OfferStatus.fromText(in.readString());
        long offered = in.readLong();
        offerDate = offered == Long.MIN_VALUE ? null : new Date(offered);
        long expires = in.readLong();
        expirationDate = expires == Long.MIN_VALUE ? null : new Date(expires);
        autoWaitListAppointment = in.readParcelable(AutoWaitListAppointment.class.getClassLoader());
    }

    /**
     * The parser must be on the parent's start tag; reading stops at its matching end tag or the
     * end of the document.
     */
    public void readFromXml(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                String tag = xpp.getName();
                switch (tag.toLowerCase(Locale.US)) {
                    case "id":
                    case "offerid":
                        id = xpp.nextText();
                        break;
                    case "status":
                    case "offerstatus":
                        status = OfferStatus.fromText(xpp.nextText());
                        break;
                    case "offerdate":
                    case "offereddate":
                        offerDate = WaitListEntry.parseDate(xpp.nextText());
                        break;
                    case "expirationdate":
                        expirationDate = WaitListEntry.parseDate(xpp.nextText());
                        break;
                    case "appointment":
                    case "offeredappointment":
                        // The nested reader gets this element's own tag, so it stops where the
                        // element closes. Its child elements, even ones named id or status, are
                        // consumed there and never reach this switch.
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

    public OfferStatus getStatus() {
        return status;
    }

    public void setStatus(OfferStatus status) {
        this.status = status;
    }

    public Date getOfferDate() {
        return offerDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * The appointment time that is offered.
     */
    public AutoWaitListAppointment getAutoWaitListAppointment() {
        return autoWaitListAppointment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Written by name and restored with fromText, so reordering the enum constants does not
        // change how a parcel is read back.
        dest.writeString(status.name());
        // Long.MIN_VALUE marks a null date, and the constructor turns it back into null.
        dest.writeLong(offerDate == null ? Long.MIN_VALUE : offerDate.getTime());
        dest.writeLong(expirationDate == null ? Long.MIN_VALUE : expirationDate.getTime());
        dest.writeParcelable(autoWaitListAppointment, flags);
    }

    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };
}
