/*
 * Holds a copay read from XML child elements and carried between Android components as a Parcel.
 * readFromXml fills the five fields and accepts alternate tag names and loosely formatted amounts.
 * The getters derive what is shown: isPaid and canPay combine the server's flags with the two
 * amounts instead of returning the flags alone. The Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package epic.mychart.android.library.appointments.Models;

import android.os.Parcel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;

/**
 * The cost the patient is asked to pay for an appointment (copay): the amount due, what was paid
 * already, and whether it can be paid in the app.
 */
public class Copay implements IParcelable {

    /**
     * Set through parseAmount, so missing or unreadable text leaves 0.
     */
    private double amountDue;
    private double amountPaid;
    /**
     * Null until the server sends it; getFormattedAmountDue then builds the text from amountDue.
     */
    private String formattedAmountDue;
    private boolean canPay;
    private boolean isPaid;

    public Copay() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; each boolean travels as one
     * byte, and any nonzero byte means true.
     */
    protected Copay(Parcel in) {
        amountDue = in.readDouble();
        amountPaid = in.readDouble();
        formattedAmountDue = in.readString();
        canPay = in.readByte() != 0;
        isPaid = in.readByte() != 0;
    }

    /**
     * Expects the parser on the parent's start tag and stops at the matching end tag or the end of
     * the document. Tag names are lowercased with a fixed locale, so matching ignores case the
     * same way on every device. Unknown elements are skipped.
     */
    public void readFromXml(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (xpp.getName().toLowerCase(Locale.US)) {
                    case "amountdue":
                    case "due":
                        amountDue = parseAmount(xpp.nextText());
                        break;
                    case "amountpaid":
                    case "paid":
                        amountPaid = parseAmount(xpp.nextText());
                        break;
                    case "formattedamountdue":
                        formattedAmountDue = xpp.nextText();
                        break;
                    case "canpay":
                        // Only the text "true", in any letter case, gives true; anything else
                        // gives false.
                        canPay = Boolean.parseBoolean(xpp.nextText().trim());
                        break;
                    case "ispaid":
                        isPaid = Boolean.parseBoolean(xpp.nextText().trim());
                        break;
                    default:
                        break;
                }
            }
            eventType = xpp.next();
        }
    }

    /**
     * Strips commas and dollar signs before parsing, so "$1,234.50" becomes 1234.5. Null, or text
     * that still will not parse such as "n/a", gives 0.
     */
    private static double parseAmount(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim().replace(",", "").replace("$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        readFromXml(parser, endTag);
    }

    public double getAmountDue() {
        return amountDue;
    }

    public double getAmountPaid() {
        return amountPaid;
    }

    public String getFormattedAmountDue() {
        // Without server text, formats amountDue to two decimals in the device locale, so 25.0
        // becomes "25.00".
        return formattedAmountDue != null ? formattedAmountDue : String.format(Locale.getDefault(), "%.2f", amountDue);
    }

    public boolean canPay() {
        // Payment is offered only while the copay is not yet paid, even when the server set the
        // flag.
        return canPay && !isPaid();
    }

    /**
     * Paid when the server says so or nothing is left to pay.
     */
    public boolean isPaid() {
        // With 20 due and 15 paid this is false; with both at 0, as when no amounts were sent, it
        // is true.
        return isPaid || amountDue <= amountPaid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amountDue);
        dest.writeDouble(amountPaid);
        dest.writeString(formattedAmountDue);
        // Writes the raw isPaid flag, not isPaid(), so the amount comparison is worked out again
        // after unparceling.
        dest.writeByte((byte) (canPay ? 1 : 0));
        dest.writeByte((byte) (isPaid ? 1 : 0));
    }

    /**
     * Used by Android to rebuild a Copay from a Parcel through the protected constructor.
     */
    public static final Creator<Copay> CREATOR = new Creator<Copay>() {
        @Override
        public Copay createFromParcel(Parcel in) {
            return new Copay(in);
        }

        @Override
        public Copay[] newArray(int size) {
            return new Copay[size];
        }
    };
}
