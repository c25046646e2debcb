package epic.mychart.android.library.healthsummary;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Contains information of codes used for health issue.
 *
 * @see HealthIssue
 */
public class HealthIssueCode implements IParcelable {

    /* Unique identifier for code. */
    private String id;
    /* ID of the code system */
    private int codeSystem;
    /* Specifies whether or not this is the primary code. */
    private boolean isPrimary;

    /**
     * Creates a new empty code.
     */
    public HealthIssueCode() {}

    /**
     * @see IParcelable#parseFromXml(XmlPullParser, String)
     */
    @Override
    public void parseFromXml(XmlPullParser parser, String namespace) throws XmlPullParserException, IOException {
        int event;
        event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, namespace)) {
            if (event == XmlPullParser.START_TAG) {
                // Element names are lowercased in the US locale, so differences in case reach the
                // same branch.
                switch (StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser).toLowerCase(Locale.US))) {
                    case "id":
                        this.setId(parser.nextText());
                        break;
                    case "codesystem":
                        this.setCodeSystem(parser.nextText());
                        break;
                    case "isprimary":
                        // Boolean.valueOf gives true only for the text "true", in any case. Any
                        // other text gives false. If nextText throws, the code is also marked not
                        // primary and parsing continues.
                        try {
                            this.setPrimary(Boolean.valueOf(parser.nextText()));
                        }
                        catch (Exception ex) {
                            this.setPrimary(false);
                        }
                        break;
                }
            }
            event = parser.next();
        }
    }

    /**
     * Gets the unique ID for this code.
     *
     * @return ID.
     */
    public String getId() { return id; }

    /**
     * Sets the unique ID for this code.
     *
     * @param value Code ID.
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Sets whether or not this is a primary code.
     *
     * @param value Whether or not this is a primary code type.
     */
    public void setPrimary(boolean value) {
        this.isPrimary = value;
    }

    /**
     * Gets the ID of the code system.
     *
     * @return The ID of the code system.
     */
    public int getCodeSystem() { return this.codeSystem; }

    /**
     * Sets the ID of the code system.
     *
     * @param value Code system ID.
     */
    public void setCodeSystem(String value) {
        try {
            // Non-numeric or null text throws NumberFormatException, which is caught below.
            this.codeSystem = Integer.valueOf(value);
        }
        catch (NumberFormatException ex) {
            // -1 is the marker isValid checks to treat the code system as unusable.
            this.codeSystem = -1;
        }
    }

    /**
     * Returns true if this code is valid for inline education.
     *
     * @return Validity.
     */
    public boolean isValid() {
        // A code counts as valid only if it is flagged primary, has a non-blank id and has a code
        // system other than -1. For example, id "J45" with a code system that failed to parse is
        // not valid.
        return isPrimary && !StringUtils.isBlankText(id) && codeSystem != -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a representative byte array interpretation of itself into a parcel.
     *
     * @param out The parcel
     * @param flags 0 or Parcelable.PARCELABLE_WRITE_RETURN_VALUE
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is id, codeSystem, then isPrimary. HealthIssueCode(Parcel) reads in this
        // same order.
        out.writeString(id);
        out.writeInt(codeSystem);
        // The flag is written as a one-element boolean array. The reader must pass an array of the
        // same length.
        out.writeBooleanArray(new boolean[] { isPrimary });
    }

    /**
     * Constructor used to un-marshall a HealthIssueCode object from a parcel.
     *
     * @param in The parcel containing the HealthIssueCode object data.
     */
    public HealthIssueCode(Parcel in) {
        this.id = in.readString();
        codeSystem = in.readInt();
        // The length 1 must match the array written in writeToParcel. A different length makes
        // readBooleanArray fail.
        boolean[] bools = new boolean[1];
        in.readBooleanArray(bools);
        this.isPrimary = bools[0];
    }

    /**
     * The Parcelable.Creator object used to un-marshall a HealthIssueCode.
     */
    public static final Parcelable.Creator<HealthIssueCode> CREATOR = new Parcelable.Creator<HealthIssueCode>() {

        /**
         * Creates a single HealthIssueCode object from a parcel.
         *
         * @param in The parcel containing the HealthIssueCode object data.
         * @return The HealthIssueCode
         */
        public HealthIssueCode createFromParcel(Parcel in) {
            return new HealthIssueCode(in);
        }

        /**
         * Creates a HealthIssueCode array of size 'size'.
         *
         * @param size The size
         * @return The new array
         */
        public HealthIssueCode[] newArray(int size) {
            return new HealthIssueCode[size];
        }
    };
}
