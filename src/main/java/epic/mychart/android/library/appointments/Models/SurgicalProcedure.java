/*
 * Holds one procedure's name and id, read from XML by readFromXml and carried in a Parcel; the
 * Parcel constructor reads the two strings in the order writeToParcel writes them.
 */
package epic.mychart.android.library.appointments.Models;

import android.os.Parcel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;

/**
 * One procedure of a surgical case.
 */
public class SurgicalProcedure implements IParcelable {

    private String name;
    private String id;

    public SurgicalProcedure() {
    }

    /**
     * Reads the name and then the id, the same order writeToParcel uses.
     */
    protected SurgicalProcedure(Parcel in) {
        name = in.readString();
        id = in.readString();
    }

    /**
     * Expects the parser on the parent's start tag and stops at its end tag; SurgicalCase passes
     * the procedure element's own tag. Name and ProcedureName fill the same field, so the later
     * one wins.
     */
    public void readFromXml(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException {
        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(xpp.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                switch (xpp.getName().toLowerCase(Locale.US)) {
                    case "name":
                    case "procedurename":
                        name = xpp.nextText();
                        break;
                    case "id":
                        id = xpp.nextText();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
    }

    /**
     * Used by SurgicalCase to rebuild its typed list of procedures from a Parcel.
     */
    public static final Creator<SurgicalProcedure> CREATOR = new Creator<SurgicalProcedure>() {
        @Override
        public SurgicalProcedure createFromParcel(Parcel in) {
            return new SurgicalProcedure(in);
        }

        @Override
        public SurgicalProcedure[] newArray(int size) {
            return new SurgicalProcedure[size];
        }
    };
}
