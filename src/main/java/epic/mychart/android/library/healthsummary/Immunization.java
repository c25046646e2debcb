/*
 * Holds one immunization, read from the server's XML or rebuilt from a Parcel: its id, vaccine
 * name and the dates given. The same object is written to a Parcel to pass between screens and
 * supplies the values the inline education lookup needs.
 */
package epic.mychart.android.library.healthsummary;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.inlineeducation.InlineEducationContextProvider;
import com.brivitra.patientengagement.core.inlineeducation.InlineEducationUser;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An immunization of the patient: the vaccine's name and the dates it was given.
 */
public class Immunization implements IParcelable, HealthSummaryItem {

    private String id;
    private String name;
    private final List<Date> dates = new ArrayList<>();

    public Immunization() {
    }

    /**
     * Fields are read in the exact order writeToParcel writes them: id, name, then the dates as
     * epoch milliseconds. Changing one side alone would shift every later value.
     */
    protected Immunization(Parcel in) {
        id = in.readString();
        name = in.readString();
        long[] times = in.createLongArray();
        // A parcel that holds no array leaves the dates empty.
        if (times != null) {
            for (long time : times) {
                dates.add(new Date(time));
            }
        }
    }

    @Override
    public void parseFromXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        // Events are consumed until the closing endTag, so the parser is left at the end of this
        // immunization's element.
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String tag = XmlParserUtil.getTagName(parser);
                // Tags match whatever their case, and unknown tags are skipped.
                switch (StringUtils.toLowerCaseUs(tag)) {
                    case "id":
                        id = parser.nextText().trim();
                        break;
                    case "name":
                        name = parser.nextText().trim();
                        break;
                    case "dates":
                        List<String> texts = new ArrayList<>();
                        // Each date text is parsed on its own; any that DateUtil cannot parse is
                        // dropped, and the rest are appended to any dates already held.
                        XmlParserUtil.parseStringList(parser, event, texts, tag);
                        for (String text : texts) {
                            Date date = DateUtil.parseDate(text);
                            if (date != null) {
                                dates.add(date);
                            }
                        }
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

    /**
     * The dates it was given, in the order the server listed them.
     */
    public List<Date> getDates() {
        return dates;
    }

    /**
     * What the inline education of the row needs: the vaccine's name to look up.
     */
    public InlineEducationUser getInlineEducationUser() {
        return new InlineEducationUser() {
            @Override
            public boolean getDeviceId() {
                // Education is looked up by the vaccine's id, or by its name when it has none.
                if (StringUtils.isBlankText(id) && StringUtils.isBlankText(name)) {
                    return false;
                }
                return InlineEducationContextProvider.getInstance().isEnabled(getEducationType());
            }

            @Override
            public String getToken() {
                return id;
            }

            @Override
            public InlineEducationContextProvider.InlineEducationType getEducationType() {
                return InlineEducationContextProvider.InlineEducationType.IMMUNIZATIONS;
            }

            @Override
            public String getLocale() {
                // The name is returned only when the id is blank and the name is not; with an id,
                // or with neither, this is "".
                return StringUtils.isBlankText(id) && !StringUtils.isBlankText(name) ? name : "";
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Dates go in as epoch milliseconds, one long per date, in list order; an empty list
        // writes an empty array.
        long[] times = new long[dates.size()];
        for (int i = 0; i < times.length; i++) {
            times[i] = dates.get(i).getTime();
        }
        dest.writeLongArray(times);
    }

    /**
     * Android uses this creator to rebuild immunizations from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Immunization> CREATOR = new Parcelable.Creator<Immunization>() {
        @Override
        public Immunization createFromParcel(Parcel in) {
            return new Immunization(in);
        }

        @Override
        public Immunization[] newArray(int size) {
            return new Immunization[size];
        }
    };
}
