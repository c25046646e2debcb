/*
 * Describes one eCheck-In step, parsed from XML child elements and passed between Android
 * components as a Parcel. readFromXml accepts two tag names for most fields, and the Parcel
 * constructor reads the fields in writeToParcel's order.
 */
package epic.mychart.android.library.appointments.Models;

import android.os.Parcel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;

/**
 * One step of eCheck-In (e.g. confirm insurance, pay the copay) and whether it is done.
 */
public class ECheckInStep implements IParcelable {

    private String name;
    private String id;
    /**
     * Kept as the number the server sends; its meanings are not defined in this class.
     */
    private int status;
    private boolean required;

    public ECheckInStep() {
    }

    /**
     * Must read in the order writeToParcel writes: name, id, status, then the required flag as one
     * byte.
     */
    protected ECheckInStep(Parcel in) {
        name = in.readString();
        id = in.readString();
        status = in.readInt();
        required = in.readByte() != 0;
    }

    /**
     * Starts by advancing past the parent's start tag, so the parser must be on that tag. Reading
     * ends at the matching end tag or the end of the document, and elements with names not listed
     * below are passed over.
     */
    public void readFromXml(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (xpp.getName().toLowerCase(Locale.US)) {
                    case "name":
                    case "stepname":
                        name = xpp.nextText();
                        break;
                    case "id":
                    case "stepid":
                        id = xpp.nextText();
                        break;
                    case "status":
                        // Converted by WaitListEntry.parseInt, which the other appointment models
                        // also use.
                        status = WaitListEntry.parseInt(xpp.nextText());
                        break;
                    case "isrequired":
                    case "required":
                        // Only "true", in any letter case, marks the step as required.
                        required = Boolean.parseBoolean(xpp.nextText().trim());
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

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeInt(status);
        dest.writeByte((byte) (required ? 1 : 0));
    }

    /**
     * Lets Android rebuild steps, and arrays of steps, from a Parcel.
     */
    public static final Creator<ECheckInStep> CREATOR = new Creator<ECheckInStep>() {
        @Override
        public ECheckInStep createFromParcel(Parcel in) {
            return new ECheckInStep(in);
        }

        @Override
        public ECheckInStep[] newArray(int size) {
            return new ECheckInStep[size];
        }
    };
}
