/*
 * Holds one entry of a server category list and fills it from that entry's XML element. parseXml
 * reads the id, name, title and index from child tags, or takes the element's own text as the name
 * when it has no children. readFromXml does the same by calling parseXml. The fields are written
 * to and read from a Parcel in one fixed order so the entry can be passed between screens, and
 * toString gives the name for display.
 */
package epic.mychart.android.library.customobjects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

/**
 * An entry of one of the server's category lists (a specialty, a language, a sex, a visit
 * type, a message topic): its id, its name and its position in the list.
 */
public class Category implements IParcelable {

    private String id = "";
    private String name = "";
    private String title = "";
    /**
     * -1 means no index was sent, or the sent index was not a number.
     */
    private int index = -1;

    public Category() {
    }

    public Category(String id, String name) {
        // Null becomes "" so the @NonNull getters hold, but unlike setId this constructor does not
        // trim the id.
        this.id = id == null ? "" : id;
        this.name = name == null ? "" : name;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them (id, name, title, index), so
     * changing one side means changing the other.
     */
    protected Category(Parcel in) {
        id = in.readString();
        name = in.readString();
        title = in.readString();
        index = in.readInt();
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /**
     * Reads the category from its element (id/value, name/text, title, index), or from the
     * element's text when it has no children.
     */
    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        // Overriding parseXml stops the two MutablePatient defaults from calling each other
        // forever; this first next() moves past the element's own start tag.
        int event = parser.next();
        StringBuilder text = new StringBuilder();
        // Set once any child tag is seen; after that, loose text is no longer collected.
        boolean children = false;
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                children = true;
                // Tags are matched case-insensitively under Locale.US with several names per
                // field, so "DisplayName" fills the name; when two names for one field appear, the
                // later one wins.
                switch (XmlParserUtil.getTagName(parser).toLowerCase(Locale.US)) {
                    case "id":
                    case "value":
                    case "number":
                        setId(parser.nextText());
                        break;
                    case "name":
                    case "text":
                    case "displayname":
                        setName(parser.nextText());
                        break;
                    case "title":
                        title = parser.nextText();
                        break;
                    case "index":
                        try {
                            // The text is trimmed before parsing, so " 3 " gives 3 and "abc" falls
                            // back to -1.
                            index = Integer.parseInt(parser.nextText().trim());
                        } catch (NumberFormatException e) {
                            index = -1;
                        }
                        break;
                    default:
                        break;
                }
            } else if (event == XmlPullParser.TEXT && !children) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        // For example <Sex>Female</Sex> gives the name "Female" and leaves the id "".
        if (!children && name.isEmpty()) {
            setName(text.toString().trim());
        }
    }

    /**
     * The same as {@link #parseXml(XmlPullParser, String)}.
     */
    public void readFromXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        parseXml(parser, endTag);
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(String id) {
        // The id is trimmed but the name is not.
        this.id = id == null ? "" : id.trim();
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeInt(index);
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
