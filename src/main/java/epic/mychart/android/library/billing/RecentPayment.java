/*
 * Holds one payment on a billing account, filled either from an XML element by parseXml or from a
 * Parcel through CREATOR, and written back to a Parcel by writeToParcel. Both Parcel paths use the
 * same field order: date, method, description, amount. Any field added must go into both at the
 * same position. Text fields start as empty strings and the date starts null. parseXml only
 * overwrites a field when its element appears, so missing elements keep those defaults.
 */
package epic.mychart.android.library.billing;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A payment made on a billing account: when, how, what for and how much.
 */
public class RecentPayment implements IParcelable {

    private Date paymentDate;
    private String paymentMethod = "";
    private String description = "";
    private double amount;

    public RecentPayment() {
    }

    protected RecentPayment(Parcel in) {
        // A null date travels as Long.MIN_VALUE, the value writeToParcel writes in its place.
        long time = in.readLong();
        paymentDate = time == Long.MIN_VALUE ? null : new Date(time);
        paymentMethod = in.readString();
        description = in.readString();
        amount = in.readDouble();
    }

    public static final Parcelable.Creator<RecentPayment> CREATOR = new Parcelable.Creator<RecentPayment>() {
        @Override
        public RecentPayment createFromParcel(Parcel in) {
            return new RecentPayment(in);
        }

        @Override
        public RecentPayment[] newArray(int size) {
            return new RecentPayment[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(paymentDate == null ? Long.MIN_VALUE : paymentDate.getTime());
        dest.writeString(paymentMethod);
        dest.writeString(description);
        dest.writeDouble(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Starts from the event after the parser's current position. It stops at the end of the
        // document or at the closing tag whose name matches endTag, ignoring case. Element names
        // are compared in lower case, so "PaymentDate" and "date" both set the date. Elements are
        // not skipped as a whole, so the children of unrecognised elements are still visited.
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase(endTag))) {
            if (event == XmlPullParser.START_TAG) {
                switch (parser.getName().toLowerCase(Locale.US)) {
                    case "date":
                    case "paymentdate":
                        try {
                            // Takes the yyyy-MM-dd text as a date at midnight in the device's
                            // default time zone. Text that does not parse, such as an empty value,
                            // leaves the date null.
                            paymentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(parser.nextText().trim());
                        } catch (ParseException e) {
                            paymentDate = null;
                        }
                        break;
                    case "method":
                    case "paymentmethod":
                        paymentMethod = parser.nextText().trim();
                        break;
                    case "description":
                        description = parser.nextText().trim();
                        break;
                    case "amount":
                        try {
                            // For example "12.50" gives 12.5, while an empty or non-numeric value
                            // such as "N/A" gives 0.
                            amount = Double.parseDouble(parser.nextText().trim());
                        } catch (NumberFormatException e) {
                            amount = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
            // After nextText the parser sits on the element's end tag, so this step moves past it
            // to the next event.
            event = parser.next();
        }
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getDescription() {
        return description;
    }

    public double getAmount() {
        return amount;
    }
}
