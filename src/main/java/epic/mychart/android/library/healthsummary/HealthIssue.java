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
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Represents a health issue entered for a patient.
 */
public class HealthIssue implements IParcelable {

    /* Date this health issue was noted/noticed */
    private Date dateNoted;
    /* Name of health issue */
    private String name;
    /* Unique ID for this health issue */
    private String id;
    /* List of codes applicable to this health issue */
    private List<HealthIssueCode> codes;
    /* Information on where this health issue was registered */
    private List<OrganizationInfo> orgInfo;
    /* The code chosen to be used */
    private HealthIssueCode primaryCode;

    /**
     * Creates a new empty health issue.
     */
    public HealthIssue() {
        // The no-arg constructor sets dateNoted to the epoch (0 ms), not null. orgInfo starts as
        // an empty list because isPrimary calls size() without a null check.
        dateNoted = new Date(0);
        orgInfo = new ArrayList<>();
    }

    /**
     * @see IParcelable#parseFromXml(XmlPullParser, String)
     */
    @Override
    public void parseFromXml(XmlPullParser parser, String namespace) throws XmlPullParserException, IOException {
        int event;
        event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, namespace)) {
            if (event == XmlPullParser.START_TAG) {
                // Lowercasing with Locale.US keeps tag matching the same whatever the device
                // locale is.
                switch (XmlParserUtil.getTagName(parser).toLowerCase(Locale.US)) {
                    case "id":
                        setId(parser.nextText());
                        break;
                    case "date":
                    // Both tag names set the same field. If both are present, the one parsed later
                    // wins.
                    case "datenoted":
                        setDateNoted(DateUtil.parseDate(parser.nextText()));
                        break;
                    case "name":
                        setName(parser.nextText());
                        break;
                    case "codelist":
                        // Parsing does not set primaryCode. It stays null until selectPrimaryCode
                        // is called after the codes and orgInfo have been parsed.
                        setCodes(XmlParserUtil.parseList(parser, "Code", "CodeList", HealthIssueCode.class).getItems());
                        break;
                    case "orginfo":
                        setOrgInfo(XmlParserUtil.parseList(parser, "OrganizationInfo", "orgInfo", OrganizationInfo.class).getItems());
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
     * Selects the primary coding information from the list of codes.
     */
    public void selectPrimaryCode() {
        // A null or empty code list leaves primaryCode unchanged.
        if (codes == null || codes.size() == 0) { return; }
        // A primary code is only chosen for issues whose first organization is primary.
        if (!isPrimary()) { return; }
        // The first valid code in list order wins. If no code is valid, primaryCode keeps its
        // earlier value.
        for (HealthIssueCode code : codes) {
            if (code.isValid()) {
                primaryCode = code;
                return;
            }
        }
    }

    /**
     * Sets this health issue with a unique Id.
     *
     * @param id Id.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets the date this was first noted.
     *
     * @param date The date this was first entered or noticed.
     * @see Date
     */
    public void setDateNoted(Date date) {
        this.dateNoted = date;
    }

    /**
     * Set the list of codes that are associated with this health issue.
     *
     * @param codeList A list of codes.
     */
    public void setCodes(List<HealthIssueCode> codeList) {
        codes = codeList;
    }

    /**
     * Gets the date this was first noticed or noted.
     *
     * @return Date noted.
     * @see Date
     */
    public Date getDateNoted() { return dateNoted; }

    /**
     * Sets the name of this health issue.
     *
     * @param name Name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the organization information for this health issue.
     * @param info Organization information.
     */
    public void setOrgInfo(List<OrganizationInfo> info) {
        orgInfo = info;
    }

    public InlineEducationUser getInlineEducation() {
        return new InlineEducationUser() {
            @Override
            public boolean getDeviceId() {
                // For a primary issue, either a primary code or a name is enough to continue.
                if (HealthIssue.this.isPrimary() && primaryCode == null && StringUtils.isBlankText(HealthIssue.this.getName())) {
                    return false;
                }
                // For a non-primary issue, either an id or a name is required.
                if (!HealthIssue.this.isPrimary() && StringUtils.isBlankText(HealthIssue.this.getId()) && StringUtils.isBlankText(HealthIssue.this.getName())) {
                    return false;
                }
                return InlineEducationContextProvider.getInstance().isEnabled(getEducationType());
            }

            @Override
            public String getToken() {
                return HealthIssue.this.getId();
            }

            @Override
            public InlineEducationContextProvider.InlineEducationType getEducationType() {
                // Primary issues with a primary code use DIAGNOSES. Primary issues without one,
                // and non-primary issues with a blank id, use KEYWORD_DIAGNOSES. Non-primary
                // issues that have an id use DIAGNOSES.
                if (HealthIssue.this.isPrimary() || StringUtils.isBlankText(HealthIssue.this.getId())) {
                    if (HealthIssue.this.isPrimary() && primaryCode != null) {
                        return InlineEducationContextProvider.InlineEducationType.DIAGNOSES;
                    }

                    return InlineEducationContextProvider.InlineEducationType.KEYWORD_DIAGNOSES;
                }
                return InlineEducationContextProvider.InlineEducationType.DIAGNOSES;
            }

            @Override
            public String getLocale() {
                // A blank name always gives an empty string, even when a primary code exists.
                if (StringUtils.isBlankText(HealthIssue.this.getName())) {
                    return "";
                }

                if (primaryCode != null) {
                    // The fields are joined with '^'. For example, name "Asthma", code id "J45"
                    // and code system 3 give "Asthma^J45^3".
                    return HealthIssue.this.getName() + "^" + primaryCode.getId() + "^" + primaryCode.getCodeSystem();
                } else if (!HealthIssue.this.isPrimary() && !StringUtils.isBlankText(HealthIssue.this.getId())) {
                    return "";
                }
                return HealthIssue.this.getName();
            }
        };
    }

    /**
     * Gets the health issue unique ID.
     *
     * @return ID.
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the name of this health issue.
     *
     * @return Name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the organization information where this health issue was registered.
     *
     * @return Organization information.
     */
    public List<OrganizationInfo> getOrgInfo() {
        return orgInfo;
    }

    /**
     * Gets the primary flag of this health issue's first organization info.
     * @return False when there is no organization info.
     */
    public boolean isPrimary(){
        // Only the first organization entry is checked. With no entries, the result is false.
        if(getOrgInfo().size()>0){
            return getOrgInfo().get(0).isPrimaryOrganization();
        }
        return false;
    }

    /**
     * Writes a representative byte array interpretation of itself into a parcel.
     *
     * @param out The parcel
     * @param flags 0 or Parcelable.PARCELABLE_WRITE_RETURN_VALUE
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the name and then the date are written. HealthIssue(Parcel) must read them in this
        // same order. A null date is written as -1.
        out.writeString(name);
        out.writeLong(dateNoted == null ? -1 : dateNoted.getTime());
    }

    /**
     * Constructor used to un-marshall a HealthIssue object from a parcel.
     *
     * @param in The parcel containing the HealthIssue object data.
     */
    public HealthIssue(Parcel in) {
        name = in.readString();
        orgInfo = new ArrayList<>();

        long tmpDate = in.readLong();
        // A value of -1 leaves dateNoted null. This constructor does not apply the epoch default
        // that the no-arg constructor sets.
        if (tmpDate != -1) {
            dateNoted = new Date(tmpDate);
        }
    }

    /**
     * The Parcelable.Creator object used to un-marshall a HealthIssue.
     */
    public static final Parcelable.Creator<HealthIssue> CREATOR = new Parcelable.Creator<HealthIssue>() {

        /**
         * Creates a single HealthIssue object from a parcel.
         *
         * @param in The parcel containing the HealthIssue object data.
         * @return The HealthIssue
         */
        public HealthIssue createFromParcel(Parcel in) {
            return new HealthIssue(in);
        }

        /**
         * Creates a HealthIssue array of size 'size'.
         *
         * @param size The size
         * @return The new array.
         */
        public HealthIssue[] newArray(int size) {
            return new HealthIssue[size];
        }
    };
}
