/*
 * Holds one choice of a list-valued row as a stored value and the text shown for it, filled by a
 * constructor, by parseXml from a server element, or from a Parcel. getDisplayText and toString
 * fall back to the value when the text is blank, so a list widget that labels items by toString
 * still shows something for a choice that has no text.
 */
package epic.mychart.android.library.trackmyhealth;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One choice of a flowsheet row whose value is picked from a list: the value stored and the text
 * shown for it.
 */
public class CustomListOption implements IParcelable {

    /**
     * Both fields start empty rather than null, so a choice built with the no-argument constructor
     * and parsed from an element that lacks a tag still returns non-null strings.
     */
    private String value = "";
    private String text = "";

    public CustomListOption() {
    }

    public CustomListOption(String value, String text) {
        // Null arguments become empty strings, keeping the same non-null rule as the field
        // defaults.
        this.value = value == null ? "" : value;
        this.text = text == null ? "" : text;
    }

    protected CustomListOption(Parcel in) {
        // Reads in the order writeToParcel writes: value first, then text.
        value = in.readString();
        text = in.readString();
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                // Lower-casing makes the match ignore case, so <Value> and <value> both fill the
                // value. Of text, displaytext and title, whichever comes last in the element sets
                // the text.
                String name = StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser));
                if ("value".equals(name)) {
                    value = parser.nextText().trim();
                } else if ("text".equals(name) || "displaytext".equals(name) || "title".equals(name)) {
                    text = parser.nextText().trim();
                }
            }
            event = parser.next();
        }
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * The text shown for the choice; its value when it has no text.
     */
    public String getDisplayText() {
        return StringUtils.isBlankText(text) ? value : text;
    }

    /**
     * The list shows each choice by its text.
     */
    @Override
    public String toString() {
        return getDisplayText();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(text);
    }

    public static final Parcelable.Creator<CustomListOption> CREATOR = new Parcelable.Creator<CustomListOption>() {
        @Override
        public CustomListOption createFromParcel(Parcel in) {
            return new CustomListOption(in);
        }

        @Override
        public CustomListOption[] newArray(int size) {
            return new CustomListOption[size];
        }
    };
}
