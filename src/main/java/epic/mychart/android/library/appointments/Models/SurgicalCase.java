/*
 * Models a surgical case read from XML and passed between Android components as a Parcel.
 * readFromXml fills the text fields directly, gives each procedure element to SurgicalProcedure's
 * reader, and appends the result to the procedure list. The Parcel constructor reads back in
 * writeToParcel's order. A null date is written as Long.MIN_VALUE, and the procedures go as a
 * typed list rebuilt through SurgicalProcedure.CREATOR.
 */
package epic.mychart.android.library.appointments.Models;

import android.os.Parcel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;

/**
 * A surgical case of an upcoming admission: its procedures, when it is scheduled, the
 * instructions for the patient and the procedure note.
 */
public class SurgicalCase implements IParcelable {

    private String csn;
    private Date scheduledDateTime;
    private String instructions;
    /**
     * Kept apart from the plain instructions; each is set from its own elements.
     */
    private String htmlInstructions;
    private String procedureNote;
    /**
     * Final and filled in place, whether by parsing or by unparceling; getProcedures returns this
     * same list.
     */
    private final List<SurgicalProcedure> procedures = new ArrayList<>();

    public SurgicalCase() {
    }

    protected SurgicalCase(Parcel in) {
        csn = in.readString();
        long time = in.readLong();
        // Long.MIN_VALUE is the marker writeToParcel uses for a missing date.
        scheduledDateTime = time == Long.MIN_VALUE ? null : new Date(time);
        instructions = in.readString();
        htmlInstructions = in.readString();
        procedureNote = in.readString();
        in.readTypedList(procedures, SurgicalProcedure.CREATOR);
    }

    /**
     * The parser must be on the parent's start tag; reading ends at its matching end tag or the
     * end of the document. Calling this again on the same object overwrites the text fields but
     * adds to the procedures.
     */
    public void readFromXml(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                String tag = xpp.getName();
                switch (tag.toLowerCase(Locale.US)) {
                    case "csn":
                        csn = xpp.nextText();
                        break;
                    case "scheduleddatetime":
                    case "datetime":
                        // ScheduledDateTime and DateTime set the same field, so the later one in
                        // the element wins.
                        scheduledDateTime = WaitListEntry.parseDate(xpp.nextText());
                        break;
                    case "instructions":
                    case "patientinstructions":
                        instructions = xpp.nextText();
                        break;
                    case "htmlinstructions":
                    case "htmlpatientinstructions":
                        htmlInstructions = xpp.nextText();
                        break;
                    case "procedurenote":
                        procedureNote = xpp.nextText();
                        break;
                    case "procedure":
                    case "surgicalprocedure":
                        // The procedure reader gets this element's own tag, so it stops where the
                        // element closes and a procedure's Name or Id never reaches this switch.
                        SurgicalProcedure procedure = new SurgicalProcedure();
                        procedure.readFromXml(xpp, tag);
                        procedures.add(procedure);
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

    public String getCsn() {
        return csn;
    }

    public Date getScheduledDateTime() {
        return scheduledDateTime;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getHtmlInstructions() {
        return htmlInstructions;
    }

    public String getProcedureNote() {
        return procedureNote;
    }

    public List<SurgicalProcedure> getProcedures() {
        return procedures;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(csn);
        // Long.MIN_VALUE means null here, and the Parcel constructor restores it as null.
        dest.writeLong(scheduledDateTime == null ? Long.MIN_VALUE : scheduledDateTime.getTime());
        dest.writeString(instructions);
        dest.writeString(htmlInstructions);
        dest.writeString(procedureNote);
        dest.writeTypedList(procedures);
    }

    public static final Creator<SurgicalCase> CREATOR = new Creator<SurgicalCase>() {
        @Override
        public SurgicalCase createFromParcel(Parcel in) {
            return new SurgicalCase(in);
        }

        @Override
        public SurgicalCase[] newArray(int size) {
            return new SurgicalCase[size];
        }
    };
}
