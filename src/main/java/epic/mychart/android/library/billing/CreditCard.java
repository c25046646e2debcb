/*
 * Holds a payment card, read from the service's XML, written as the Card element that the payment
 * request sends, and passed between components in a Parcel. parseXml fills the fields from tags,
 * and toXml sends them back with the brand as its server code. The Parcel constructor must read
 * the fields in the exact order writeToParcel writes them.
 */
package epic.mychart.android.library.billing;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

/**
 * A payment card on file or entered for a payment: its name, brand, last four digits and
 * expiration.
 */
public class CreditCard implements IParcelable {

    /**
     * The brand of a card; the value is the brand's code on the server.
     */
    public enum CardBrand {
        UNKNOWN("0"),
        VISA("1"),
        MASTERCARD("2"),
        AMEX("3"),
        DISCOVER("4");

        private final String value;

        CardBrand(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Matches either the server code or the constant's name without case, so "2" and
         * "mastercard" both give MASTERCARD. Anything else, including null, gives UNKNOWN.
         */
        static CardBrand of(String value) {
            for (CardBrand brand : values()) {
                if (brand.value.equals(value) || brand.name().equalsIgnoreCase(value)) {
                    return brand;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Fields start as empty strings and UNKNOWN, so tags missing from the XML leave those values
     * rather than null.
     */
    private String id = "";
    private String displayName = "";
    private String lastFourDigits = "";
    private String expirationMonth = "";
    private String expirationYear = "";
    private CardBrand cardBrand = CardBrand.UNKNOWN;

    public CreditCard() {
    }

    protected CreditCard(Parcel in) {
        // Reads must follow the order of writeToParcel exactly; a reordered read would put, for
        // example, the last four digits into the display name.
        id = in.readString();
        displayName = in.readString();
        lastFourDigits = in.readString();
        expirationMonth = in.readString();
        expirationYear = in.readString();
        // The brand travels as its ordinal, so writer and reader need the same order of CardBrand
        // constants; 3 becomes AMEX.
        cardBrand = CardBrand.values()[in.readInt()];
    }

    public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(lastFourDigits);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
        // Written last, after the five strings, matching where the constructor reads it.
        dest.writeInt(cardBrand.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        // Walks events up to the caller's end tag, compared without case, and ends early at the
        // end of the document.
        while (event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase(endTag))) {
            if (event == XmlPullParser.START_TAG) {
                // Each field accepts a short and a long tag name. Names are lower-cased with a
                // fixed locale so that a tag such as ID matches whatever the device language is.
                switch (parser.getName().toLowerCase(Locale.US)) {
                    case "id":
                    case "cardid":
                        id = parser.nextText().trim();
                        break;
                    case "name":
                    case "displayname":
                        displayName = parser.nextText().trim();
                        break;
                    case "lastfour":
                    case "lastfourdigits":
                        lastFourDigits = parser.nextText().trim();
                        break;
                    case "expirationmonth":
                        expirationMonth = parser.nextText().trim();
                        break;
                    case "expirationyear":
                        expirationYear = parser.nextText().trim();
                        break;
                    case "brand":
                    case "cardbrand":
                        // The brand text goes through CardBrand.of, so an unrecognized brand
                        // becomes UNKNOWN instead of failing.
                        cardBrand = CardBrand.of(parser.nextText().trim());
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    /**
     * The card as the payment request sends it.
     */
    public String toXml() {
        // Sends the brand as its code, for example "1" for VISA, not its name.
        return XmlParserUtil.openTag("Card")
                + XmlParserUtil.createElement("ID", id)
                + XmlParserUtil.createElement("Name", displayName)
                + XmlParserUtil.createElement("LastFourDigits", lastFourDigits)
                + XmlParserUtil.createElement("ExpirationMonth", expirationMonth)
                + XmlParserUtil.createElement("ExpirationYear", expirationYear)
                + XmlParserUtil.createElement("Brand", cardBrand.getValue())
                + XmlParserUtil.closeTag("Card");
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public CardBrand getCardBrand() {
        return cardBrand;
    }
}
