package epic.mychart.android.library.healthsummary;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.inlineeducation.InlineEducationContextProvider;
import com.brivitra.patientengagement.core.inlineeducation.InlineEducationUser;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An allergy for a patient.
 */
public class Allergy implements IParcelable {

    /* Unique identifier for this allergy */
    private String id;
    /* The name of the allergy */
    private String name;
    /* Date the allergy was entered */
    private Date date;
    /* Org the allergy was recorded */
    private List<OrganizationInfo> orgInfo;
    /* The type of allergy */
    private AllergyType type = AllergyType.UNKNOWN;
    /* Patient's reactions to the allergen */
    private List<String> reactions = new ArrayList<>();
    /* Any update comments relating to this allergen */
    private String updateComments;
    /* The status relating to the allergen */
    private int updateStatus;

    /**
     * Creates a new empty allergy object.
     */
    public Allergy() {
        // The list starts empty rather than null because isPrimary calls size() on it without a
        // null check. For the same reason, setOrgInfo must not be given null.
        orgInfo = new ArrayList<>();
    }

    /**
     * @see IParcelable#parseFromXml(XmlPullParser, String)
     */
    @Override
    public void parseFromXml(XmlPullParser parser, String namespace) throws XmlPullParserException, IOException {
        int event;
        String text;
        // This first step moves past the start tag of the element being parsed. The loop then runs
        // while XmlParserUtil reports that events are still inside that element.
        event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, namespace)) {
            if (event == XmlPullParser.START_TAG) {
                // Tag names are lowercased in the US locale before matching, so differences in
                // case still reach the same branch. Tags not listed here are skipped.
                switch (StringUtils.toLowerCaseUs(XmlParserUtil.getTagName(parser))) {
                    case "id":
                        this.id = parser.nextText();
                        break;
                    case "date":
                        setDate(DateUtil.parseDate(parser.nextText()));
                        break;
                    case "name":
                        setName(parser.nextText());
                        break;
                    case "reactions":
                        List<String> reactions = new ArrayList<>();
                        // The current START_TAG event is passed so the helper can read the child
                        // strings of this element. The parsed list replaces any earlier reactions
                        // instead of being added to them.
                        XmlParserUtil.parseStringList(parser, event, reactions, "Reactions");
                        setReactions(reactions);
                        break;
                    case "orginfo":
                        setOrgInfo(XmlParserUtil.parseList(parser, "OrganizationInfo", "orgInfo", OrganizationInfo.class)
                                .getItems());
                        break;
                    case "type":
                        text = parser.nextText();
                        // A blank type leaves the field at its AllergyType.UNKNOWN default.
                        // Non-numeric text makes Integer.valueOf throw NumberFormatException,
                        // which is not caught here.
                        if (!StringUtils.isBlankText(text)) {
                            this.type = AllergyType.getType(Integer.valueOf(text));
                        }
                        break;
                    case "updatecomments":
                        this.updateComments = parser.nextText();
                        break;
                    case "updatestatus":
                        text = parser.nextText();
                        // A blank status leaves updateStatus at its int default of 0.
                        if (!StringUtils.isBlankText(text)) {
                            this.updateStatus = Integer.valueOf(text);
                        }
                        break;
                }
            }
            event = parser.next();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a representative byte array interpretation of itself into a parcel.
     *
     * @param out The parcel
     * @param flags 0 or Parcelable.PARCELABLE_WRITE_RETURN_VALUE
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is date, name, reactions, id, type, comments, status. Allergy(Parcel)
        // reads the fields back in exactly this order. A null date is written as -1L.
        out.writeLong(date == null? -1L : date.getTime());
        out.writeString(name);
        out.writeStringList(reactions);
        out.writeString(id);
        // The type is stored as its int value and rebuilt through AllergyType.getType when read
        // back.
        out.writeInt(type.getValue());
        out.writeString(updateComments);
        out.writeInt(updateStatus);
    }

    /**
     * Constructor used to un-marshall an Allergy object from a parcel.
     *
     * @param in The parcel containing the Allergy object data.
     */
    public Allergy(Parcel in) {
        // The date must be read first, to match writeToParcel. A value of -1 means no date was
        // written, so date stays null.
        long longDate = in.readLong();
        if (longDate != -1) {
            date = new Date(longDate);
        }
        name = in.readString();
        // This fills the list created by the reactions field initializer. It does not replace that
        // list.
        in.readStringList(reactions);
        id = in.readString();
        type = AllergyType.getType(in.readInt());
        updateComments = in.readString();
        updateStatus = in.readInt();
        orgInfo = new ArrayList<>();
    }

    /**
     * The Parcelable.Creator object used to un-marshall an Allergy.
     */
    public static final Parcelable.Creator<Allergy> CREATOR = new Parcelable.Creator<Allergy>() {

        /**
         * Creates a single Allergy object from a parcel.
         *
         * @param in The parcel containing the Allergy object data.
         * @return The Allergy
         */
        public Allergy createFromParcel(Parcel in) {
            return new Allergy(in);
        }

        /**
         * Creates an Allergy array of size 'size'.
         *
         * @param size The size
         * @return The new array
         */
        public Allergy[] newArray(int size) {
            return new Allergy[size];
        }
    };

    /**
     * Each call builds a new adapter. The adapter reads this allergy's fields when it is queried,
     * so later changes to the allergy are seen.
     */
    public InlineEducationUser getInlineEducation() {
        return new InlineEducationUser() {
            @Override
            public boolean getDeviceId() {
                // An allergy from a primary organization is only usable if it has a name.
                if (Allergy.this.isPrimary() && StringUtils.isBlankText(Allergy.this.getName())) {
                    return false;
                }
                // An allergy from a non-primary organization needs either an id or a name.
                if (!Allergy.this.isPrimary() && StringUtils.isBlankText(Allergy.this.id) && StringUtils.isBlankText(Allergy.this.getName())) {
                    return false;
                }
                // Once the data checks pass, the result depends on whether the provider enables
                // allergy education.
                return InlineEducationContextProvider.getInstance().isEnabled(getEducationType());
            }

            @Override
            public String getToken() {
                // This returns the raw id, which may be null or blank.
                return Allergy.this.id;
            }

            @Override
            public InlineEducationContextProvider.InlineEducationType getEducationType() {
                return InlineEducationContextProvider.InlineEducationType.ALLERGIES;
            }

            @Override
            public String getLocale() {
                // The name is returned only when it is not blank and either the allergy is from a
                // primary organization or it has no id. In every other case this returns an empty
                // string, never null.
                if (StringUtils.isBlankText(Allergy.this.getName())) {
                    return "";
                }
                if (Allergy.this.isPrimary() || StringUtils.isBlankText(Allergy.this.id)) {
                    return Allergy.this.getName();
                }
                return "";
            }
        };
    }

    /**
     * Sets the name of the allergy.
     *
     * @param name Allergy name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the date the allergy was entered.
     *
     * @param date Date.
     * @see Date
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Sets the organization information.
     *
     * @param info Organization information.
     */
    public void setOrgInfo(List<OrganizationInfo> info) {
        orgInfo = info;
    }

    /**
     * Gets the type of Allergy.
     *
     * @return Type of allergy.
     */
    public AllergyType getType() {
        return type;
    }

    /**
     * Sets the reactions.
     *
     * @param react List of reactions to the allergy.
     */
    public void setReactions(List<String> react) { reactions = react; }

    /**
     * Gets the name of the allergy.
     *
     * @return Name of the allergy.
     */
    public String getName() { return this.name; }

    /**
     * Gets the organization information for this allergy.
     * @return The organization information for this allergy.
     */
    public List<OrganizationInfo> getOrgInfo() {
        return orgInfo;
    }

    /**
     * Gets list of reactions.
     *
     * @return List of reactions.
     */
    public List<String> getReactions() { return this.reactions; }

    /**
     * Gets the primary flag of this allergy's first organization info.
     * @return False when there is no organization info.
     */
    public boolean isPrimary(){
        // Only the first organization entry is checked. With no entries, the result is false.
        if(getOrgInfo().size()>0){
            return getOrgInfo().get(0).isPrimaryOrganization();
        }
        return false;
    }
}
