/*
 * Holds one history questionnaire as an id, a name and a completed flag, filled from XML by
 * parseXml or rebuilt from a Parcel through CREATOR. The strings start empty and completed starts
 * false, so elements missing from the XML leave those defaults.
 */
package epic.mychart.android.library.messages;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A history questionnaire the patient is asked to fill in (from a message task or before a
 * visit): its id, name and whether it is done.
 */
public class HistoryQuestionnaire implements IParcelable {

    private String id = "";
    private String name = "";
    private boolean completed;

    public HistoryQuestionnaire() {
    }

    protected HistoryQuestionnaire(Parcel in) {
        id = in.readString();
        name = in.readString();
        // The flag travels as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true. The read order must match the write order: id, name,
        // flag.
        completed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<HistoryQuestionnaire> CREATOR = new Parcelable.Creator<HistoryQuestionnaire>() {
        @Override
        public HistoryQuestionnaire createFromParcel(Parcel in) {
            return new HistoryQuestionnaire(in);
        }

        @Override
        public HistoryQuestionnaire[] newArray(int size) {
            return new HistoryQuestionnaire[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (completed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        // Reads child elements until the end tag. Both iscompleted and completed set the flag
        // through MessageXml.bool, and the last one read wins; other tags are ignored.
        while (MessageXml.inside(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                switch (MessageXml.tag(parser)) {
                    case "id":
                        id = MessageXml.text(parser);
                        break;
                    case "name":
                        name = MessageXml.text(parser);
                        break;
                    case "iscompleted":
                    case "completed":
                        completed = MessageXml.bool(parser);
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCompleted() {
        return completed;
    }
}
