/*
 * Holds a flowsheet row group: an optional name and the ordered ids of its rows, filled from XML
 * or by the two-argument constructor, and carried between Android components as a Parcelable. The
 * parcel constructor reads fields in the order writeToParcel writes them, name then ids. A blank
 * or missing name makes the group naked.
 */
package epic.mychart.android.library.trackmyhealth;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A named group of a flowsheet's rows, in the order they are shown. A "naked" group has no name
 * of its own (it holds the rows the flowsheet did not put in a group).
 */
public class FlowsheetRowGroup implements IParcelable {

    private String name;
    /**
     * Final and never null; constructors and parsing add to it, and getRowIds returns this live
     * list rather than a copy.
     */
    private final List<String> rowIds = new ArrayList<>();

    public FlowsheetRowGroup() {
    }

    public FlowsheetRowGroup(String name, List<String> rowIds) {
        this.name = name;
        // A null list leaves the group with no rows; other lists are copied in, so later changes
        // to the caller's list don't reach the group.
        if (rowIds != null) {
            this.rowIds.addAll(rowIds);
        }
    }

    protected FlowsheetRowGroup(Parcel in) {
        name = in.readString();
        // Must stay in step with writeToParcel: the name first, then the string list.
        in.readStringList(rowIds);
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String tag = XmlParserUtil.getTagName(parser);
                // Tag names are compared lower-cased, so Name, NAME and RowIds in any casing all
                // match.
                String lower = StringUtils.toLowerCaseUs(tag);
                if ("name".equals(lower)) {
                    // Trimmed, so a name of only spaces becomes empty and the group reads as
                    // naked.
                    name = parser.nextText().trim();
                } else if ("rowids".equals(lower)) {
                    XmlParserUtil.parseStringList(parser, event, rowIds, tag);
                }
            }
            event = parser.next();
        }
    }

    public String getName() {
        return name;
    }

    public List<String> getRowIds() {
        return rowIds;
    }

    /**
     * Whether the group has no name of its own.
     */
    public boolean isNaked() {
        return StringUtils.isBlankText(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(rowIds);
    }

    public static final Parcelable.Creator<FlowsheetRowGroup> CREATOR = new Parcelable.Creator<FlowsheetRowGroup>() {
        @Override
        public FlowsheetRowGroup createFromParcel(Parcel in) {
            return new FlowsheetRowGroup(in);
        }

        @Override
        public FlowsheetRowGroup[] newArray(int size) {
            return new FlowsheetRowGroup[size];
        }
    };
}
