/*
 * Holds one billing statement, filled from an XML element by parseXml, from a Parcel through
 * CREATOR, or from just a bill number and account id when built from a link. writeToParcel and the
 * Parcel constructor must keep the same field order. The account type is sent as its enum ordinal,
 * the date as epoch milliseconds or Long.MIN_VALUE for none, and the read flag as one byte. Fields
 * keep their defaults when their element is missing: empty strings, a null date, a zero amount,
 * GUARANTOR, and read set to true.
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
 * A billing statement of one of the patient's billing accounts (BillNumber, BillingAccountID,
 * Date, Amount, Description, Status), whose PDF the statement screen shows.
 */
public class Statement implements IParcelable {

    private String billNumber = "";
    private String billingAccountId = "";
    private BillSummary.BillingAccountType billingAccountType = BillSummary.BillingAccountType.GUARANTOR;
    private Date statementDate;
    private double amount;
    private String description = "";
    private String status = "";
    /**
     * Defaults to true, so a statement whose XML has no IsRead element, or one built from a link,
     * counts as read.
     */
    private boolean read = true;

    public Statement() {
    }

    /**
     * A statement known only by its bill number and billing account (from a link).
     */
    Statement(String billNumber, String billingAccountId) {
        // Nulls become empty strings, so getBillNumber and getBillingAccountId return non-null
        // values for a statement built here. Every other field keeps its default.
        this.billNumber = billNumber == null ? "" : billNumber;
        this.billingAccountId = billingAccountId == null ? "" : billingAccountId;
    }

    protected Statement(Parcel in) {
        billNumber = in.readString();
        billingAccountId = in.readString();
        // The int is the ordinal writeToParcel wrote, so reordering or removing
        // BillSummary.BillingAccountType constants changes which type a parcelled statement comes
        // back as.
        billingAccountType = BillSummary.BillingAccountType.values()[in.readInt()];
        long time = in.readLong();
        statementDate = time == Long.MIN_VALUE ? null : new Date(time);
        amount = in.readDouble();
        description = in.readString();
        status = in.readString();
        read = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Statement> CREATOR = new Parcelable.Creator<Statement>() {
        @Override
        public Statement createFromParcel(Parcel in) {
            return new Statement(in);
        }

        @Override
        public Statement[] newArray(int size) {
            return new Statement[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billNumber);
        dest.writeString(billingAccountId);
        dest.writeInt(billingAccountType.ordinal());
        dest.writeLong(statementDate == null ? Long.MIN_VALUE : statementDate.getTime());
        dest.writeDouble(amount);
        dest.writeString(description);
        dest.writeString(status);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Reads until the end of the document or the closing endTag, matched ignoring case. Tag
        // names are compared in lower case, and both "date" and "statementdate" fill the statement
        // date.
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase(endTag))) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName().toLowerCase(Locale.US);
                switch (tag) {
                    case "billnumber":
                        billNumber = parser.nextText().trim();
                        break;
                    case "billingaccountid":
                        billingAccountId = parser.nextText().trim();
                        break;
                    case "billingaccounttype":
                        try {
                            // A number from 0 up to one less than the enum's constant count
                            // selects that constant by ordinal. A number outside that range, such
                            // as -1, leaves the current type, while non-numeric text such as "x"
                            // resets it to GUARANTOR.
                            int type = Integer.parseInt(parser.nextText().trim());
                            if (type >= 0 && type < BillSummary.BillingAccountType.values().length) {
                                billingAccountType = BillSummary.BillingAccountType.values()[type];
                            }
                        } catch (NumberFormatException e) {
                            billingAccountType = BillSummary.BillingAccountType.GUARANTOR;
                        }
                        break;
                    case "date":
                    case "statementdate":
                        statementDate = parseDate(parser.nextText().trim());
                        break;
                    case "amount":
                        try {
                            // Non-numeric or empty text gives 0, while "45.10" gives 45.1.
                            amount = Double.parseDouble(parser.nextText().trim());
                        } catch (NumberFormatException e) {
                            amount = 0;
                        }
                        break;
                    case "description":
                        description = parser.nextText().trim();
                        break;
                    case "status":
                        status = parser.nextText().trim();
                        break;
                    case "isread":
                        // Only the text "true", in any case, sets read: "TRUE" gives true, while
                        // "1", "yes" or empty text give false.
                        read = "true".equalsIgnoreCase(parser.nextText().trim());
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    /**
     * Parses yyyy-MM-dd text with a new US-locale formatter into a date at midnight in the default
     * time zone. It returns null when the text does not parse, for example when it is empty.
     */
    private static Date parseDate(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getBillNumber() {
        return billNumber;
    }

    public String getBillingAccountId() {
        return billingAccountId;
    }

    public BillSummary.BillingAccountType getBillingAccountType() {
        return billingAccountType;
    }

    public Date getStatementDate() {
        return statementDate;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Whether the statement is paid ("Paid" status).
     */
    public boolean isPaid() {
        // Compares the status text ignoring case, so "PAID" or "paid" also count. An empty status,
        // the default, counts as unpaid.
        return "Paid".equalsIgnoreCase(status);
    }

    public boolean isRead() {
        return read;
    }
}
