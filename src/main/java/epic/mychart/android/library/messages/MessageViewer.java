/*
 * Holds one message viewer's account id, name and confidential flag. They are filled either field
 * by field from a service's XML through parseXml, or rebuilt from a Parcel when passed between
 * screens. Equality and hashing go by the account id alone, so lists of viewers can be matched
 * across copies, as the selection dialog does with contains.
 */
package epic.mychart.android.library.messages;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A person who can see a message thread (the patient, a proxy of the patient's account, an
 * additional viewer chosen when writing), named by the id (WPR) of the person's account.
 */
public class MessageViewer implements IParcelable {

    private String wprId = "";
    private String name = "";
    private boolean confidential;

    public MessageViewer() {
    }

    public MessageViewer(String wprId, String name) {
        // Null arguments become empty strings, so equals, hashCode and getName meet no null from
        // this constructor.
        this.wprId = wprId == null ? "" : wprId;
        this.name = name == null ? "" : name;
    }

    /**
     * Reads in the same order writeToParcel writes: id, then name, then the flag as one byte where
     * any nonzero value is true. Changing one order without the other mixes up the fields.
     */
    protected MessageViewer(Parcel in) {
        wprId = in.readString();
        name = in.readString();
        confidential = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MessageViewer> CREATOR = new Parcelable.Creator<MessageViewer>() {
        @Override
        public MessageViewer createFromParcel(Parcel in) {
            return new MessageViewer(in);
        }

        @Override
        public MessageViewer[] newArray(int size) {
            return new MessageViewer[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wprId);
        dest.writeString(name);
        dest.writeByte((byte) (confidential ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Steps past the opening tag, then reads until the end tag named endTag. Tag names are
        // compared lower-cased and without a namespace prefix, so <WprId> and <x:wprid> both
        // match.
        int event = parser.next();
        while (MessageXml.inside(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                switch (MessageXml.tag(parser)) {
                    // Both spellings fill the same field, so if both appear, the later one wins.
                    case "wprid":
                    case "id":
                        wprId = MessageXml.text(parser);
                        break;
                    case "name":
                        name = MessageXml.text(parser);
                        break;
                    case "isconfidential":
                        confidential = MessageXml.bool(parser);
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    public String getWprId() {
        return wprId;
    }

    public String getName() {
        return name;
    }

    /**
     * Whether the viewer may only see messages that are not marked confidential.
     */
    public boolean isConfidential() {
        return confidential;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MessageViewer && wprId.equals(((MessageViewer) other).wprId);
    }

    @Override
    public int hashCode() {
        return wprId.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
