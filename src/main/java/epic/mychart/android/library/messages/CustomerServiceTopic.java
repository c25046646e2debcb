/*
 * Holds one customer service topic as an id and a display name, filled either from XML by parseXml
 * or rebuilt from a Parcel through CREATOR. Both strings start empty, so a field missing from the
 * XML stays empty rather than null, and toString returns the display name.
 */
package epic.mychart.android.library.messages;

import android.os.Parcel;
import android.os.Parcelable;

import epic.mychart.android.library.custominterfaces.IParcelable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A topic a customer service message can be about (ID and Name).
 */
public class CustomerServiceTopic implements IParcelable {

    private String id = "";
    private String displayName = "";

    public CustomerServiceTopic() {
    }

    protected CustomerServiceTopic(Parcel in) {
        // Reads in the same order writeToParcel writes, id then displayName; changing one side
        // without the other would swap the two values.
        id = in.readString();
        displayName = in.readString();
    }

    public static final Parcelable.Creator<CustomerServiceTopic> CREATOR = new Parcelable.Creator<CustomerServiceTopic>() {
        @Override
        public CustomerServiceTopic createFromParcel(Parcel in) {
            return new CustomerServiceTopic(in);
        }

        @Override
        public CustomerServiceTopic[] newArray(int size) {
            return new CustomerServiceTopic[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        // Loops over the events after the opening tag until MessageXml.inside reports the end tag.
        // Unknown tags are ignored, and alias tags write the same field, so if both id and value
        // appear, the one read last wins.
        while (MessageXml.inside(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                switch (MessageXml.tag(parser)) {
                    case "id":
                    case "value":
                        id = MessageXml.text(parser);
                        break;
                    case "name":
                    case "displayname":
                    case "title":
                        displayName = MessageXml.text(parser);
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

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The topic choice shows the topic's name.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
