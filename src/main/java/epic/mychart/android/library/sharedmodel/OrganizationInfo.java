package epic.mychart.android.library.sharedmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.model.OrganizationInfo2;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.utilities.XmlParserUtil;

/**
 * The organization a piece of data comes from: the patient's own organization (not external) or
 * a linked one (Happy Together / Care Everywhere, external). Read from the {@code OrganizationInfo}
 * elements of the web server's answers and passed between screens.
 */
public class OrganizationInfo implements IParcelable, OrganizationInfo2 {

    private String organizationId = "";
    private String organizationName = "";
    private boolean external;
    private boolean available = true;
    private String logoUrl = "";
    private int linkStatus;
    private int organizationLinkType;
    private Date lastRefreshDate;
    private String organizationUrl = "";
    private boolean h2gEnabled;
    private boolean telemedicine;

    /**
     * The patient's own organization.
     */
    public OrganizationInfo() {
    }

    /**
     * @param external whether the organization is a linked (external) one
     */
    public OrganizationInfo(boolean external) {
        this.external = external;
    }

    public OrganizationInfo(String organizationId, String organizationName, boolean external) {
        this.organizationId = organizationId == null ? "" : organizationId;
        this.organizationName = organizationName == null ? "" : organizationName;
        this.external = external;
    }

    /**
     * A copy of the portal core's description of an organization.
     */
    public OrganizationInfo(@Nullable OrganizationInfo2 info) {
        if (info != null) {
            organizationId = info.getOrganizationID() == null ? "" : info.getOrganizationID();
            organizationName = info.getOrganizationName() == null ? "" : info.getOrganizationName();
            external = info.isExternal();
            logoUrl = info.getLogoUrl() == null ? "" : info.getLogoUrl();
            linkStatus = info.getLinkStatus();
            organizationLinkType = info.getOrganizationLinkType();
            lastRefreshDate = info.getLastRefreshDate();
        }
    }

    protected OrganizationInfo(Parcel in) {
        organizationId = in.readString();
        organizationName = in.readString();
        external = in.readByte() != 0;
        available = in.readByte() != 0;
        logoUrl = in.readString();
        linkStatus = in.readInt();
        organizationLinkType = in.readInt();
        long refresh = in.readLong();
        lastRefreshDate = refresh == Long.MIN_VALUE ? null : new Date(refresh);
        organizationUrl = in.readString();
        h2gEnabled = in.readByte() != 0;
        telemedicine = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OrganizationInfo> CREATOR = new Parcelable.Creator<OrganizationInfo>() {
        @Override
        public OrganizationInfo createFromParcel(Parcel in) {
            return new OrganizationInfo(in);
        }

        @Override
        public OrganizationInfo[] newArray(int size) {
            return new OrganizationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(organizationId);
        dest.writeString(organizationName);
        dest.writeByte((byte) (external ? 1 : 0));
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeString(logoUrl);
        dest.writeInt(linkStatus);
        dest.writeInt(organizationLinkType);
        dest.writeLong(lastRefreshDate == null ? Long.MIN_VALUE : lastRefreshDate.getTime());
        dest.writeString(organizationUrl);
        dest.writeByte((byte) (h2gEnabled ? 1 : 0));
        dest.writeByte((byte) (telemedicine ? 1 : 0));
    }

    // region XML

    /**
     * Reads the organization from its element (the parser stands on its start tag) up to the end
     * tag named endTag.
     */
    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (XmlParserUtil.isInsideElement(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                String name = XmlParserUtil.getTagName(parser).toLowerCase(Locale.US);
                switch (name) {
                    case "organizationid":
                    case "orgid":
                    case "id":
                        setOrganizationId(parser.nextText());
                        break;
                    case "organizationname":
                    case "name":
                        setOrganizationName(parser.nextText());
                        break;
                    case "isexternal":
                    case "external":
                        setIsExternal(parser.nextText());
                        break;
                    case "isavailable":
                    case "available":
                    case "isenabled":
                        available = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "logourl":
                    case "imageurl":
                        logoUrl = parser.nextText();
                        break;
                    case "organizationurl":
                    case "url":
                        organizationUrl = parser.nextText().trim();
                        break;
                    case "ish2genabled":
                    case "h2genabled":
                        h2gEnabled = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "istelemedicine":
                        telemedicine = Boolean.parseBoolean(parser.nextText().trim());
                        break;
                    case "linkstatus":
                        linkStatus = parseInt(parser.nextText());
                        break;
                    case "organizationlinktype":
                    case "linktype":
                        organizationLinkType = parseInt(parser.nextText());
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    /**
     * The same as {@link #parseXml(XmlPullParser, String)}.
     */
    public void readFromXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        parseXml(parser, endTag);
    }

    /**
     * The same as {@link #parseXml(XmlPullParser, String)}.
     */
    public void parse(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        parseXml(parser, endTag);
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    // endregion

    // region values

    @NonNull
    public String getOrganizationId() {
        return organizationId;
    }

    @Override
    public String getOrganizationID() {
        return organizationId;
    }

    @NonNull
    public String getOrgId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId == null ? "" : organizationId.trim();
    }

    public void setId(String organizationId) {
        setOrganizationId(organizationId);
    }

    @NonNull
    @Override
    public String getOrganizationName() {
        return organizationName;
    }

    @NonNull
    public String getName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName == null ? "" : organizationName;
    }

    @Override
    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    /**
     * Sets whether the organization is external from the server's text ("true", any case).
     */
    public void setIsExternal(String external) {
        this.external = external != null && Boolean.parseBoolean(external.trim());
    }

    /**
     * Whether the organization's data can be shown (it is not switched off or unlinked).
     */
    public boolean isAvailable() {
        return available;
    }

    public boolean isEnabled() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Whether the organization should be named next to its data: only linked (external)
     * organizations with a name are.
     */
    public boolean shouldShowOrganization() {
        return external && !organizationName.isEmpty();
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public int getLinkStatus() {
        return linkStatus;
    }

    @Override
    public int getOrganizationLinkType() {
        return organizationLinkType;
    }

    /**
     * The kind of link to the organization (MyChart, FHIR, document exchange).
     */
    public PEOrganizationInfo.OrganizationLinkType getLinkType() {
        return PEOrganizationInfo.OrganizationLinkType.getEnum(organizationLinkType);
    }

    @Override
    public Date getLastRefreshDate() {
        return lastRefreshDate;
    }

    /**
     * The portal core's form of this organization.
     */
    @NonNull
    public PEOrganizationInfo toPEOrganizationInfo() {
        return new PEOrganizationInfo(organizationId, organizationName, logoUrl, linkStatus, external, organizationLinkType, lastRefreshDate);
    }

    /**
     * The address of the organization's portal ("" when unknown).
     */
    public String getOrganizationUrl() {
        return organizationUrl;
    }

    /**
     * The same as {@link #getLinkType()}.
     */
    public PEOrganizationInfo.OrganizationLinkType getOrganizationType() {
        return getLinkType();
    }

    /**
     * Whether the data is the patient's own organization's (not a linked one).
     */
    public boolean isPrimaryOrganization() {
        return !external;
    }

    /**
     * Whether actions on the organization's data go through Happy Together (a linked
     * organization that allows them).
     */
    public boolean isH2gEnabled() {
        return external && h2gEnabled;
    }

    /**
     * Whether the organization holds the visit as a video visit.
     */
    public boolean isTelemedicine() {
        return telemedicine;
    }

    // endregion

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrganizationInfo)) {
            return false;
        }
        OrganizationInfo other = (OrganizationInfo) o;
        return external == other.external && organizationId.equalsIgnoreCase(other.organizationId);
    }

    @Override
    public int hashCode() {
        return organizationId.toLowerCase(Locale.US).hashCode() * 31 + (external ? 1 : 0);
    }
}
