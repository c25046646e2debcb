package epic.mychart.android.library.sharedmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.component.OrganizationComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.general.IWPProvider;
import epic.mychart.android.library.clinical.RoleInfo;
import epic.mychart.android.library.clinical.VisitType;
import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.custominterfaces.IProvider;
import epic.mychart.android.library.customobjects.Category;
import epic.mychart.android.library.images.ImageKeyUtil;
import epic.mychart.android.library.images.ImageSource;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class for a provider object.
 */
public class Provider implements IParcelable, IProvider, Comparable<Provider>, IWPProvider, ImageSource, OrganizationComponentAPI.OrganizationSource {

    @SerializedName("ObjectID")
    private String objectId = "";
    private ArrayList< String > departmentIds = new ArrayList<>();
    private boolean nameEncoded = false;
    private boolean pcp;
    @SerializedName("CanDirectSchedule")
    private boolean canDirectSchedule = false;
    @SerializedName("CanRequestAppointment")
    private boolean canRequestAppointment = false;
    @SerializedName("CanMessage")
    private boolean canMessage = false;
    private boolean canRequestCustomAppointment = false;
    private boolean hasNoProviderRecord = false;
    @SerializedName("IsNewSchedulingEnabled")
    private boolean newSchedulingEnabled = false;
    private ArrayList< Category > languages = new ArrayList<>(1);
    @SerializedName("Name")
    private String name = "";
    @SerializedName("PhotoURL")
    private String photoUrl = "";
    private final Category sex;
    private String departmentName = "";
    private String phone = "";
    @SerializedName("Specialties")
    private final ArrayList< Category > specialties = new ArrayList<>(1);
    private String pcpType = "";
    private String outOfContactEndDate = "";
    private String address = "";
    private final Department department;
    private String blobPhotoUrl;
    @SerializedName("ProviderRoles")
    private List< RoleInfo > providerRoles = new ArrayList<>();
    private List< VisitType > schedulableVisitTypes = new ArrayList<>();
    @SerializedName("Departments")
    private List< Department > departments = new ArrayList<>();
    private String infoBlurbUrl = "";
    private String webPageUrl = "";
    @SerializedName("HasPhotoOnBlob")
    private boolean hasPhotoOnBlob;
    @SerializedName("HasAccessToCommCenter")
    private boolean hasAccessToCommCenter;
    private boolean idEncrypted = false;
    @SerializedName("orgInfo")
    private final List< OrganizationInfo > organizations = new ArrayList<>();

    @JsonAdapter(GsonUtil.ListToMapAdapter.class)
    @SerializedName("MessageOrgsWithProvIDs")
    private Map< OrganizationInfo, String > messageOrgsWithProvIds = new HashMap<>();

    @JsonAdapter(GsonUtil.ListToMapAdapter.class)
    @SerializedName("DirectScheduleOrgsWithProvIDs")
    private Map< OrganizationInfo, String > directScheduleOrgsWithProvIds = new HashMap<>();

    @JsonAdapter(GsonUtil.ListToMapAdapter.class)
    @SerializedName("RequestAppointmentOrgsWithProvIDs")
    private Map< OrganizationInfo, String > requestAppointmentOrgsWithProvIds = new HashMap<>();

    @SerializedName("ProviderCareTeamStatus")
    private ProviderCareTeamStatus careTeamStatus;

    public enum ProviderCareTeamStatus  {
        /**
         * Gson maps the JSON values "0" and "1" to these constants. getValue gives the number
         * written to the parcel.
         */
        @SerializedName("0")
        NoStatus(0),

        @SerializedName("1")
        Hidden(1);


        private int _value;

        ProviderCareTeamStatus(int Value) {
            this._value = Value;
        }

        public int getValue() {
            return _value;
        }

        /**
         * Returns null, not a default constant, when no constant has the value.
         */
        public static ProviderCareTeamStatus fromValue(int value) {
            for (ProviderCareTeamStatus status : ProviderCareTeamStatus.values()) {
                if (status.getValue() == value) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * Gets the end date of the period in which the user is out of contact with this provider.
     * When a provider is out of contact with the patient, they are locked out of messaging, but can still direct-schedule.
     *
     * @return The out-of-contact end date, parsed from the server formatted yyyy-MM-dd string.
     */
    @Override
    public Date getOutOfContactEndDate()
    {
        return DateUtil.parseDate(outOfContactEndDate, DateUtil.DateFormatType.SERVER_DATE);
    }

    /**
    * Set backing variable for the optional small piece of metadata for how long the user is out of contact with a provider.
    * See getOutOfContactEndDate for details.
    */
    private void setOutOfContactEndDate(String outOfContactEndDate) {
        this.outOfContactEndDate = outOfContactEndDate;
    }

    /**
     * Sets the backing member for the organizations.
     */
    public void setOrganizations(List< OrganizationInfo > newOrgs)
    {
        // Clears and then copies, so the final list seen through getOrganizations is updated in
        // place. Passing null throws NullPointerException after the list is already cleared, and
        // passing getOrganizations() itself leaves the list empty.
        organizations.clear();
        organizations.addAll(newOrgs);
    }

    /**
     * Gets the name of the provider.
     *
     * @return The name of the provider.
     */
    @Override
    public String getName() {
        // An encoded name is decoded so that it is ready to be displayed.
        return nameEncoded? StringUtil.decode(name) : name;
    }

    /**
     * Sets the name of the provider.
     *
     * @param name The name of the provider.
     */
    private void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the encoded id of the provider.
     *
     * @return the encoded id of this provider.
     */
    @Override
    public String getEncodedId() { return StringUtil.encode(getId()); }

    /**
     * Gets the title of the provider.
     *
     * @param context Context of the calling activity.
     *
     * @return The title of the provider.
     */
    @SuppressWarnings ("unused")
    public CharSequence getRoleName(Context context) {
        List<RoleInfo> roles = getProviderRoles();
        // Roles are tried in list order. The first role with a non-blank role name wins. Otherwise
        // a relationship with type code "1" gives the wp_provider_pcp string, and then a non-blank
        // relationship display name is used. Roles with none of these are skipped, and "" means
        // nothing matched.
        if (roles != null && roles.size() > 0) {
            for (RoleInfo roleInfo : roles) {
                if (roleInfo.getRole() != null && !StringUtils.isBlankText(roleInfo.getRole().getName())) {
                    return roleInfo.getRole().getName();
                }
                else if (roleInfo.getRelationship() != null)
                {
                    if ("1".equals(roleInfo.getRelationship().getTypeCode()))
                    {
                        return context.getString(R.string.wp_provider_pcp);
                    }
                    else if (!StringUtils.isBlankText(roleInfo.getRelationship().getDisplayName()))
                    {
                        return roleInfo.getRelationship().getDisplayName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Gets the specialty to display for the provider, taken from the provider roles,
     * the specialties or the departments, in that order.
     *
     * @return The specialty name, or an empty string if none was found.
     */
    public CharSequence getSpecialtyDisplayName() {
        // Within each source the first non-blank name wins, and a later source is read only when
        // the earlier ones gave nothing.
        List<RoleInfo> roles = getProviderRoles();
        if (roles != null && roles.size() > 0) {
            for (RoleInfo roleInfo : roles) {
                Category specialty = roleInfo.getSpecialty();
                if (specialty != null && !StringUtils.isBlankText(specialty.getName())) {
                    return specialty.getName();
                }
            }
        }
        List<Category> specialtyList = getSpecialties();
        if (specialtyList != null && specialtyList.size() > 0) {
            for (Category specialty : specialtyList) {
                if (specialty != null && !StringUtils.isBlankText(specialty.getName())) {
                    return specialty.getName();
                }
            }
        }
        List<Department> departmentList = getDepartments();
        if (departmentList != null && departmentList.size() > 0) {
            for (Department dept : departmentList) {
                Category specialty = dept.getSpecialty();
                if (specialty != null && !StringUtils.isBlankText(specialty.getName())) {
                    return specialty.getName();
                }
            }
        }
        return "";
    }

    /**
     * Gets the photo URL of the provider. The blob photo URL is used when it is set.
     *
     * @return The photo URL of the provider.
     */
    @Override
    public String getPhotoUrl() {
        if (!StringUtil.isNullOrEmpty(blobPhotoUrl))
        {
            return blobPhotoUrl;
        }
        else
        {
            return photoUrl;
        }
    }

    /**
     * Sets the photo URL of the provider.
     *
     * @param photoUrl The photo URL of the provider.
     */
    private void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Gets the URL of the image for this provider.
     *
     * @return The photo URL of the provider.
     */
    @Override
    public String getImageUrl() {
        return getPhotoUrl();
    }

    /**
     * Gets whether the photo needs to be pulled from a certain blob source
     * @return whether the photo needs to be pulled from a certain blob source
     */
    @Override
    public boolean isPhotoOnBlob(){
        return hasPhotoOnBlob;
    }

    /**
     * Gets the department name of the provider. The name of the department is used first;
     * the fallback is the parsed department name.
     *
     * @return The department name of the provider.
     */
    public String getDepartmentName() {
        // A blank department name falls back to the value read from the "departmentname" XML tag.
        return department != null && !StringUtils.isBlankText(department.getDepartmentName()) ? department.getDepartmentName() : departmentName;
    }

    /**
     * Sets the department name of the provider.
     *
     * @param departmentName The department name of the provider.
     */
    private void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Gets the list of ids of all departments where the provider can be scheduled for.
     *
     * @return The list of department ids.
     */
    @SuppressWarnings ("unused")
    public ArrayList<String> getDepartmentIds() {
        return departmentIds;
    }

    /**
     * Gets the department display name for the provider.
     *
     * @return The department display name for the provider.
     */
    public String getDepartmentDisplayName() {
        // Tries the department's display address, then the text of its address object, and falls
        // back to the address field.
        if (department != null) {
            if (!StringUtils.isBlankText(department.getDisplayAddress())) {
                return department.getDisplayAddress();
            }

            if (department.getAddress() != null && !StringUtils.isBlankText(department.getAddress().toString())) {
                return department.getAddress().toString();
            }
        }

        return address;
    }

    /**
     * Gets the phone number of the provider.
     *
     * @return The phone number of the provider.
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Sets the phone number of the provider.
     *
     * @param phone The phone number of the provider.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Gets the type of PCP (internal, external) that the provider is.
     *
     * @return The type of PCP.
     */
    @Override
    public String getPcpType() { return pcpType; }

    /**
     * Sets the type of PCP (internal, external) that the provider is.
     *
     * @param pcpType The type of PCP.
     */
    private void setPcpType(String pcpType) { this.pcpType = pcpType; }

    /**
     * Sets the address of the provider.
     *
     * @param address The address.
     */
    public void setAddress(String address) { this.address = address; }

    /**
     * Validates the wait time value. The value is not stored.
     */
    private void setWaitTimeSeconds(String waitTimeSeconds)
    {
        try
        {
            // A NumberFormatException from malformed or null text is swallowed, so bad input never
            // stops XML parsing.
            Integer.parseInt(waitTimeSeconds);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Gets the first organization of the provider.
     *
     * @return The first organization of the provider, or null if there is none.
     */
    @Override
    public OrganizationInfo getPrimaryOrganization() {
        OrganizationInfo pcpOrgInfo = null;
        // The first entry is the primary organization, so the order given to setOrganizations
        // decides which one it is.
        if (getOrganizations().size() > 0) {
            pcpOrgInfo = getOrganizations().get(0);
        }
        return pcpOrgInfo;
    }

    public boolean isPrimaryOrgEnabled()
    {
        Boolean flagEnabled = false;
        // No organizations counts as disabled.
        if (getPrimaryOrganization() != null) {
            flagEnabled = getPrimaryOrganization().isEnabled();
        }
        return flagEnabled;

    }

    /**
     * Gets the image key of the provider.
     *
     * @return The image key of the provider.
     */
    @Override
    public String getImageKey() {
        // The key is built from the encoded id and the primary organization, so changing either
        // one changes the key.
        return ImageKeyUtil.buildImageKey(getEncodedId(), getPrimaryOrganization());
    }

    /**
     * Gets whether the id of the provider has been encrypted.
     *
     * @return Whether the id of the provider has been encrypted.
     */
    @Override
    public boolean isIdEncrypted() {
        return idEncrypted;
    }

    /**
     * Marks whether the id of the provider has been encrypted.
     *
     * @param idEncrypted Whether the id of the provider has been encrypted.
     */
    private void setIdEncrypted( boolean idEncrypted ) {
        this.idEncrypted = idEncrypted;
    }


    /**
     * Instance of PEOrganizationInfo representing the direct-schedule, request-appointment or primary organization.
     *
     * @return Instance of PEOrganizationInfo representing the organization.
     */
    @Override
    public PEOrganizationInfo getOrganizationInfo() {
        // The organization is chosen by flow: direct schedule first, then request appointment,
        // then the primary organization.
        OrganizationInfo orgInfo;
        if (isDirectScheduleEnabled()) {
            orgInfo = getDirectScheduleOrganization();
        } else if (isRequestAppointmentEnabled()){
            orgInfo = getRequestAppointmentOrganization();
        } else {
            orgInfo = getPrimaryOrganization();
        }

        // The flow getters and getPrimaryOrganization can return null when the organizations list
        // is empty. The calls below would throw NullPointerException on null, so an empty
        // OrganizationInfo stands in.
        if (orgInfo == null) {
            orgInfo = new OrganizationInfo();
        }

        return new PEOrganizationInfo(
                orgInfo.getOrganizationId(),
                orgInfo.getOrganizationName(),
                orgInfo.getOrganizationUrl(),
                orgInfo.getOrganizationType().getValue(),
                orgInfo.isEnabled());
    }

    /**
     * Instance of PEOrganizationInfo representing the message organization.
     *
     * @return Instance of PEOrganizationInfo representing the message organization.
     */
    @Override
    public PEOrganizationInfo getPEOrganizationForMessage() {
        OrganizationInfo orgInfo;
        if (isMessageEnabled()) {
            orgInfo = getMessageOrganization();
        } else {
            orgInfo = getPrimaryOrganization();
        }

        // Same null guard as getOrganizationInfo; without it the getters below would throw on a
        // provider with no organizations.
        if (orgInfo == null) {
            orgInfo = new OrganizationInfo();
        }

        return new PEOrganizationInfo(
                orgInfo.getOrganizationId(),
                orgInfo.getOrganizationName(),
                orgInfo.getOrganizationUrl(),
                orgInfo.getOrganizationType().getValue(),
                orgInfo.isEnabled());
    }

    /**
     *  Returns a list of OrganizationInfo objects containing details and settings about each Organization.
     *
     *  @return A list holding {@link OrganizationInfo} objects.
     *
     */
    public List<OrganizationInfo> getOrganizations() {
        return organizations;
    }

    /**
     * True if the provider is a PCP for the user.
     *
     * @return True if the provider is a PCP for the user.
     */
    @Override
    public boolean isPcp() {
        return pcp;
    }

    /**
     * True if the provider is a PCP for the user.
     *
     * @param pcp Flag to set if the provider is a PCP for the user.
     */
    private void setPcp(String pcp) {
        // Only "true", in any case, gives true; null or other text gives false.
        this.pcp = Boolean.parseBoolean(pcp);
    }

    public void setId(String id) {
        this.objectId = id;
    }

    /**
     * Returns whether the provider can be directly scheduled.
     *
     * @return The direct-schedule flag of the provider.
     */
    @Override
    public boolean isSelected() {
        // Reflects only canDirectSchedule. isDirectScheduleEnabled also counts the direct-schedule
        // org map.
        return canDirectSchedule;
    }

    /**
     * Gets the id of the provider.
     *
     * @return The id of the provider.
     */
    @Override
    public String getId() {
        return objectId;
    }

    /**
     * Returns a list of specialties that this provider may be considered to be an expert in.
     * Might be 0, 1, or more values in this list.
     *
     * @return The list of specialties that this provider may be considered to be an expert in.
     */
    private ArrayList< Category > getSpecialties() {
        return specialties;
    }

    /**
     * Gets the department which this provider works in.
     *
     * @return The department which this provider works in.
     */
    public Department getDepartment() {
        return department;
    }

    private List<Department> getDepartments() {
        return departments;
    }

    /**
     * Calculates a quick hash code for this object, based on the internal id. Other objects will match this one if their id's match.
     *
     * @return The object hashcode
     */
    @Override
    public int hashCode() {
        // Both hashCode and equals use the id alone, so providers with the same id act as the same
        // map key or set entry whatever their other fields.
        return getId().hashCode();
    }

    /**
     * Checks equality based on the provider id.
     *
     * @param other An object to check equality to.
     *
     * @return True if the other object is equal to this one.
     */
    @Override
    public boolean equals(Object other){
        if (other == this) {
            return true;
        }
        if (!(other instanceof Provider)){
            return false;
        }
        Provider that = (Provider) other;

        // Custom equality check here.
        return that.getId().equals(getId());
    }

    /**
     * Compares two providers. Provider1 is less than Provider2 if Provider1 is a pcp and Provider2 isn't
     *
     * @param another Provider of interest
     *
     * @return -1 (less than) if the target provider is less than the other provider, 0 (equal to) if targetProvider and otherProvider are equal,
     * or 1 (greater than) if the target provider is greater than the other provider based on a collation of the names or if the targetProvider
     * is a pcp and the otherProvider isn't
     */
    @Override
    public int compareTo(Provider another) {
        // Equal ids compare 0 before the pcp flag or name is looked at. Otherwise PCPs sort before
        // non-PCPs, and names order only providers with the same pcp flag.
        if (this.equals(another)) {
            return 0;
        }
        else if (pcp && !another.isPcp()) {
            return -1;
        }
        else if (another.isPcp() && !pcp) {
            return 1;
        }
        else {
            // A collator is built per call for the current locale. Canonical decomposition makes
            // an accented letter stored precomposed equal to the same letter stored as a base
            // letter plus a combining accent. Secondary strength ignores case but not accents, so
            // "anna" and "Anna" compare 0 while "Anna" and "Änna" do not.
            Collator localeSensitiveSorter = Collator.getInstance(LocaleUtil.getCurrentLocale());
            localeSensitiveSorter.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
            localeSensitiveSorter.setStrength(Collator.SECONDARY);
            return localeSensitiveSorter.compare(getName(), another.getName());
        }
    }

    /**
     * Required by the Parcelable interface.
     *
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Converts the class into a parcel.
     * NOTE: These calls should match what is done in the Provider(Parcel) constructor
     *
     * @param parcel The parcel that is going to be used to recreate the class.
     * @param flags Flags passed on when writing the nested parcelables.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes fields in a fixed order that Provider(Parcel) reads back one for one. Adding,
        // removing or reordering a field here needs the same change there, or every later field is
        // read from the wrong bytes.
        parcel.writeStringList(departmentIds);
        parcel.writeString(objectId);
        // The order of this array is the order the parcel constructor assigns from. Its length,
        // 11, must equal the array size allocated there.
        boolean[] booleanArray = new boolean[]{pcp, canDirectSchedule, canRequestAppointment, canMessage, canRequestCustomAppointment,
                hasNoProviderRecord, nameEncoded, newSchedulingEnabled, hasPhotoOnBlob, hasAccessToCommCenter, idEncrypted
        };
        parcel.writeBooleanArray( booleanArray );
        parcel.writeString(name);
        parcel.writeString(photoUrl);
        parcel.writeParcelable(sex, flags);
        parcel.writeString(departmentName);
        parcel.writeString(phone);
        parcel.writeString(pcpType);
        parcel.writeString(outOfContactEndDate);
        parcel.writeString(address);
        parcel.writeTypedList(languages);
        parcel.writeTypedList(specialties);
        parcel.writeParcelable(department, flags);
        parcel.writeString(blobPhotoUrl);
        parcel.writeList(providerRoles);
        parcel.writeList(schedulableVisitTypes);
        parcel.writeList(departments);
        parcel.writeString(infoBlurbUrl);
        parcel.writeString(webPageUrl);
        parcel.writeList(organizations);
        // A null status is written as NoStatus, so a provider passed through a parcel comes back
        // with NoStatus rather than null.
        ProviderCareTeamStatus status = (careTeamStatus == null) ? ProviderCareTeamStatus.NoStatus : careTeamStatus;
        // The value is written as one byte. The current values 0 and 1 fit; a value above 127
        // would come back negative and match no constant.
        parcel.writeByte((byte) status.getValue());
        parcel.writeMap(messageOrgsWithProvIds);
        parcel.writeMap(directScheduleOrgsWithProvIds);
        parcel.writeMap(requestAppointmentOrgsWithProvIds);
    }

    /**
     * Constructor to facilitate reconstructing this object from a parcel.
     *
     * @param parcel Package of data with similar encoding to this class, where we copy the data out bit by bit.
     */
    public Provider(Parcel parcel) {
        // readStringList fills the existing departmentIds list. It is read first because
        // writeToParcel writes it first.
        parcel.readStringList(departmentIds);
        objectId = parcel.readString();
        // Must hold exactly as many entries as writeToParcel packs, 11 now. The index assignments
        // below follow the same order as that array.
        boolean[] booleanArray = new boolean[11];
        parcel.readBooleanArray( booleanArray );
        int index = 0;
        pcp = booleanArray[index++];
        canDirectSchedule = booleanArray[index++];
        canRequestAppointment = booleanArray[index++];
        canMessage = booleanArray[index++];
        canRequestCustomAppointment = booleanArray[index++];
        hasNoProviderRecord = booleanArray[index++];
        nameEncoded = booleanArray[index++];
        newSchedulingEnabled = booleanArray[index++];
        hasPhotoOnBlob = booleanArray[index++];
        hasAccessToCommCenter = booleanArray[index++];
        idEncrypted = booleanArray[index++];
        name = parcel.readString();
        photoUrl = parcel.readString();
        sex = parcel.readParcelable(Category.class.getClassLoader());
        departmentName = parcel.readString();
        phone = parcel.readString();
        pcpType = parcel.readString();
        outOfContactEndDate = parcel.readString();
        address = parcel.readString();
        // Typed lists are read with Category.CREATOR to match writeTypedList. The other lists and
        // maps use the class loader to match writeList and writeMap.
        parcel.readTypedList(languages, Category.CREATOR);
        parcel.readTypedList(specialties, Category.CREATOR);
        department = parcel.readParcelable(Department.class.getClassLoader());
        blobPhotoUrl = parcel.readString();
        parcel.readList(providerRoles, RoleInfo.class.getClassLoader());
        parcel.readList( schedulableVisitTypes, VisitType.class.getClassLoader() );
        parcel.readList( departments, Department.class.getClassLoader() );
        infoBlurbUrl = parcel.readString();
        webPageUrl = parcel.readString();
        parcel.readList(organizations, OrganizationInfo.class.getClassLoader());
        // fromValue returns null for a byte that matches no constant, and isHidden is then false.
        careTeamStatus = ProviderCareTeamStatus.fromValue(parcel.readByte());
        parcel.readMap(messageOrgsWithProvIds, OrganizationInfo.class.getClassLoader());
        parcel.readMap(directScheduleOrgsWithProvIds, OrganizationInfo.class.getClassLoader());
        parcel.readMap(requestAppointmentOrgsWithProvIds, OrganizationInfo.class.getClassLoader());
    }

    /**
     * Constructor for creating an uninitialized provider object.
     */
    public Provider()
    {
        sex = new Category();
        department = new Department();
    }

    /**
     * Reads the provider from its element (see {@link #readFromXml(XmlPullParser, String)}).
     */
    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        readFromXml(parser, endTag);
    }

    /**
     * Fills this provider with data from an XML stream.
     *
     * @param parser  The XML parser that is pointing at the appropriate starting location.
     * @param elementName  The root element tag value, which starting element we need to hunt down
     */
    @Override
    public void readFromXml(XmlPullParser parser, @SuppressWarnings ("SameParameterValue") String elementName) throws XmlPullParserException, IOException
    {
        // Steps past the current event before the loop, so the loop sees only content inside
        // elementName and ends at its end tag.
        int evt = parser.next();

        while (XmlParserUtil.isInsideElement(parser, evt, elementName))
        {
            if (evt == XmlPullParser.START_TAG)
            {
                // Lower-casing with Locale.US keeps tag matching case-insensitive and independent
                // of the device locale. Under Turkish rules, for example, "IsPcp" would lower-case
                // to a dotless "ıspcp" and match no case.
                switch (XmlParserUtil.getTagName(parser).toLowerCase(Locale.US))
                {
                // Both orgInfo and organizations replace the whole list, so when both tags appear
                // the later one wins.
                case "orginfo":
                    setOrganizations(XmlParserUtil.parseList(parser, "OrganizationInfo", "orgInfo", OrganizationInfo.class).getItems());
                    break;
                case "name":
                    setName(parser.nextText());
                    break;
                case "objectid":
                // Both tags set the id, and the later one in the stream wins.
                case "id":
                    setObjectId(parser.nextText());
                    break;
                case "ispcp":
                    setPcp(parser.nextText());
                    break;
                case "photourl":
                    setPhotoUrl(parser.nextText());
                    break;
                case "type":
                    setProviderType(parser.nextText());
                    break;
                case "specialties":
                    // List tags append to the existing lists, so reading into a provider that
                    // already holds data adds to it rather than replacing it.
                    specialties.addAll(XmlParserUtil.parseList(parser, "Specialty", "Specialties", Category.class).getItems());
                    break;
                case "department":
                    department.readFromXml(parser, "Department");
                    break;
                case "candirectschedule":
                    // Boolean.parseBoolean yields true only for "true" in any case. Empty or other
                    // text gives false.
                    canDirectSchedule = Boolean.parseBoolean(parser.nextText());
                    break;
                case "canmessage":
                    canMessage = Boolean.parseBoolean(parser.nextText());
                    break;
                case "sex":
                    sex.readFromXml(parser, "Sex");
                    break;
                case "phone":
                    setPhone(parser.nextText());
                    break;
                case "pcptype":
                    setPcpType(parser.nextText());
                    break;
                case "providerroles":
                    providerRoles.addAll(XmlParserUtil.parseList(parser, "RoleInfo", "ProviderRoles", RoleInfo.class).getItems());
                    break;
                case "hasnoproviderrecord":
                    hasNoProviderRecord = Boolean.parseBoolean(parser.nextText());
                    break;
                case "schedulablevisittypes":
                    schedulableVisitTypes.addAll(XmlParserUtil.parseList(parser, "VisitType", "SchedulableVisitTypes", VisitType.class).getItems());
                    break;
                case "canrequestappointment":
                    canRequestAppointment = Boolean.parseBoolean(parser.nextText());
                    break;
                case "canrequestcustomappointment":
                    canRequestCustomAppointment = Boolean.parseBoolean(parser.nextText());
                    break;
                case "isnewschedulingenabled":
                    newSchedulingEnabled = Boolean.parseBoolean(parser.nextText());
                    break;
                case "languages":
                    languages.addAll(XmlParserUtil.parseList(parser, "Language", "Languages", Category.class).getItems());
                    break;
                case "departmentname":
                    // The department name is decoded once here. The provider name stays encoded
                    // and is decoded on each getName call when nameEncoded is set.
                    setDepartmentName(StringUtil.decode(parser.nextText()));
                    break;
                case "address":
                    setAddress(parser.nextText());
                    break;
                case "waittimeseconds":
                    setWaitTimeSeconds(parser.nextText());
                    break;
                case "departments":
                    departments.addAll(XmlParserUtil.parseList(parser, "Department", "Departments", Department.class).getItems());
                    break;
                case "departmentids":
                    XmlParserUtil.parseStringList(parser, evt, departmentIds, "DepartmentIDs");
                    break;
                case "oocenddate":
                    setOutOfContactEndDate(parser.nextText());
                    break;
                case "infoblurburl":
                    infoBlurbUrl = parser.nextText();
                    break;
                case "webpageurl":
                    webPageUrl = parser.nextText();
                    break;
                case "hasaccesstocommcenter":
                    hasAccessToCommCenter = Boolean.parseBoolean(parser.nextText());
                    break;
                case "organizations":
                    setOrganizations(XmlParserUtil.parseList(parser, "OrganizationInfo", "Organizations", OrganizationInfo.class).getItems());
                    break;
                case "hasphotoonblob":
                    hasPhotoOnBlob = Boolean.parseBoolean(parser.nextText());
                    break;
                case "providercareteamstatus":
                    // The text must be a constant name such as Hidden. Other text makes valueOf
                    // throw IllegalArgumentException out of readFromXml.
                    careTeamStatus = ProviderCareTeamStatus.valueOf(parser.nextText());
                    break;
                case "messageorgswithprovids":
                    // The existing map is cleared and refilled in place, and the same instance is
                    // returned, so any copy sharing it changes too.
                    messageOrgsWithProvIds = parseOrganizationMap("MessageOrgsWithProvIDs", "key", "value", parser, messageOrgsWithProvIds);
                    break;
                case "directscheduleorgswithprovids":
                    directScheduleOrgsWithProvIds = parseOrganizationMap("DirectScheduleOrgsWithProvIDs", "key", "value", parser, directScheduleOrgsWithProvIds);
                    break;
                case "requestappointmentorgswithprovids":
                    requestAppointmentOrgsWithProvIds = parseOrganizationMap("RequestAppointmentOrgsWithProvIDs", "key", "value", parser, requestAppointmentOrgsWithProvIds);
                    break;
                }
            }

            evt = parser.next();
        }
    }

    /**
     * setObjectId
     * Sets {@link Provider#objectId}.
     *
     * @param objectId The raw objectId as returned from the server for this {@link Provider}
     */
    private void setObjectId( String objectId )
    {
        this.objectId = objectId;
    }

    /**
     * setProviderType
     * Parses the provider type code. The result is not stored.
     *
     * @param _providerType The provider type code as a string.
     */
    private void setProviderType( String _providerType )
    {
        try
        {
            // Unknown numbers map to ERROR in valueOf, and non-numeric text is caught, so neither
            // stops XML parsing.
            ProviderType.valueOf( Integer.parseInt( _providerType ) );
        }
        catch (Exception e)
        {
            ProviderType _provider = ProviderType.ERROR;
        }
    }

    /**
     * getMessageProviderId
     *
     * Returns the providerID to use to perform any messages solicit actions.
     *
     * If multiple solicit-enabled providerIDs exist, returns the first one in list.
     * If messaging is not enabled, this returns null.
     */
    public String getMessageProviderId()
    {
        String result = null;

        // The id returned here and the key returned by getMessageOrganization come from the same
        // first map entry, so they stay paired while the map is unchanged. A provider enabled only
        // by canMessage uses its own id.
        if ( this.isMessageEnabled() && messageOrgsWithProvIds != null && messageOrgsWithProvIds.size() > 0 )
        {
            Set< Map.Entry<OrganizationInfo, String> > messageOrgSet = messageOrgsWithProvIds.entrySet();
            result = messageOrgSet.iterator().next().getValue();
        }
        else if ( this.isMessageEnabled() )
        {
            result = getId();
        }

        return result;
    }

    /**
     * getDirectScheduleProviderId
     *
     * Returns the providerID to use to perform any solicit direct-schedule actions.
     * If multiple solicit-enabled providerIDs exist, returns the first one in list.
     * If direct scheduling is not enabled, this returns null.
     */
    public String getDirectScheduleProviderId()
    {
        String result = null;

        // Same pairing rule as getMessageProviderId, applied to the direct-schedule map and
        // getDirectScheduleOrganization.
        if ( this.isDirectScheduleEnabled() && directScheduleOrgsWithProvIds != null && directScheduleOrgsWithProvIds.size() > 0 )
        {
            Set< Map.Entry<OrganizationInfo, String> > directScheduleOrgSet = directScheduleOrgsWithProvIds.entrySet();
            result = directScheduleOrgSet.iterator().next().getValue();
        }
        else if ( this.isDirectScheduleEnabled() )
        {
            result = getId();
        }

        return result;
    }

    /**
     * Generates a Provider that reflects the correct information necessary to perform a
     * direct-schedule action (ie correct ProviderID and Organization).
     */
    @SuppressWarnings ("unused")
    public Provider forDirectSchedule()
    {
        // The copy has its own organizations list, so setOrganizations below replaces the copy's
        // organizations without touching this provider's. Because the org maps are shared, the
        // copy reports the same enabled flows as this provider.
        Provider result = new Provider(this);

        ArrayList< OrganizationInfo > organizationInfoList = new ArrayList<>();

        if ( result.isDirectScheduleEnabled() ) {
            // The id and the organization both come from the first entry the direct-schedule map
            // yields. When only canDirectSchedule enables the flow, they fall back to this
            // provider's own id and primary organization.
            result.setId(result.getDirectScheduleProviderId());

            // Set the Organization.
            organizationInfoList.add(result.getDirectScheduleOrganization());
            // The organization was read above, before this call replaces the list, so its fallback
            // to getPrimaryOrganization saw the copied organizations.
            result.setOrganizations(organizationInfoList);
        }
        else if ( result.isRequestAppointmentEnabled() ) {
            result.setId(result.getRequestAppointmentProviderId());

            // Set the Organization.
            organizationInfoList.add(result.getRequestAppointmentOrganization());
            result.setOrganizations(organizationInfoList);
        }

        // When neither flow is enabled, the result is the plain copy with the original id and
        // organizations.
        return result;
    }

    /**
     * Generates a Provider that reflects the correct information necessary to perform a
     * solicit message action (ie correct ProviderID and Organization).
     */
    @SuppressWarnings ("unused")
    public Provider forMessage()
    {
        Provider result = new Provider(this);
        // When messaging is not enabled, this sets a null id, and the organization below is an
        // empty OrganizationInfo.
        result.setId(result.getMessageProviderId());

        ArrayList< OrganizationInfo > organizationInfoList = new ArrayList<>();
        organizationInfoList.add(result.getMessageOrganization());
        result.setOrganizations(organizationInfoList);
        return result;
    }

    /**
     * isDirectScheduleEnabled
     *
     * Returns whether a provider is set for direct scheduling.
     */
    @SuppressWarnings ("unused")
    public boolean isDirectScheduleEnabled()
    {
        // A non-empty org map enables direct scheduling even when canDirectSchedule is false. The
        // flag decides only when the map is null or empty.
        if (directScheduleOrgsWithProvIds != null && directScheduleOrgsWithProvIds.size() > 0) {
            return true;
        }
        return canDirectSchedule;
    }

    /**
     * isMessageEnabled
     *
     * Returns whether a provider is set for message solicit.
     */
    @SuppressWarnings ("unused")
    public boolean isMessageEnabled()
    {
        // A non-empty map enables messaging regardless of canMessage.
        if (messageOrgsWithProvIds != null && messageOrgsWithProvIds.size() > 0) {
            return true;
        }
        return canMessage;
    }

    /**
     * isRequestAppointmentEnabled
     *
     * Returns it the provider is set up for the Request Appointment flow
     */
    @SuppressWarnings ("unused")
    public boolean isRequestAppointmentEnabled() {
        // A non-empty map enables request appointment regardless of canRequestAppointment.
        if (requestAppointmentOrgsWithProvIds != null && requestAppointmentOrgsWithProvIds.size() > 0) {
            return true;
        }

        return canRequestAppointment;
    }

    /**
     * getDirectScheduleOrganization
     * If direct scheduling is not enabled, this returns an empty OrganizationInfo.
     *
     * @return Organization associated with the providerID returned by <code>getDirectScheduleProviderId()</code>
     */
    public OrganizationInfo getDirectScheduleOrganization()
    {
        OrganizationInfo result = new OrganizationInfo();

        if ( this.isDirectScheduleEnabled() ) {

            if ( directScheduleOrgsWithProvIds != null && directScheduleOrgsWithProvIds.size() > 0 ) {
                Set<Map.Entry<OrganizationInfo, String>> directScheduleOrgsSet = directScheduleOrgsWithProvIds.entrySet();
                result = directScheduleOrgsSet.iterator().next().getKey();
            } else {
                // This is null when the provider has no organizations, so the result is not always
                // a usable OrganizationInfo.
                result = this.getPrimaryOrganization();
            }

        }

        return result;
    }

    /**
     * getMessageOrganization
     * If Message is not enabled, this returns an empty OrganizationInfo.
     *
     * @return Organization associated with the providerID returned by <code>getMessageProviderId()</code>
     */
    public OrganizationInfo getMessageOrganization()
    {
        OrganizationInfo result = new OrganizationInfo();

        if ( this.isMessageEnabled() )
        {
            if (messageOrgsWithProvIds != null && messageOrgsWithProvIds.size() > 0) {
                Set<Map.Entry<OrganizationInfo, String>> messageOrgsSet = messageOrgsWithProvIds.entrySet();
                result = messageOrgsSet.iterator().next().getKey();
            }
            else {
                // This is null when the organizations list is empty.
                result = this.getPrimaryOrganization();
            }
        }

        return result;
    }

    /**
     * getRequestAppointmentOrganization
     * If RequestAppointment is not enabled, this returns an empty OrganizationInfo.
     *
     * @return Organization associated with the providerID returned by <code>getRequestAppointmentProviderId()</code>
     */
    public OrganizationInfo getRequestAppointmentOrganization()
    {
        OrganizationInfo result = new OrganizationInfo();

        if ( this.isRequestAppointmentEnabled() ) {
            if (requestAppointmentOrgsWithProvIds != null && requestAppointmentOrgsWithProvIds.size() > 0) {
                Set<Map.Entry<OrganizationInfo, String>> requestAppointmentsOrgsSet = requestAppointmentOrgsWithProvIds.entrySet();
                result = requestAppointmentsOrgsSet.iterator().next().getKey();
            } else {
                // This is null when the organizations list is empty.
                result = this.getPrimaryOrganization();
            }
        }

        return result;
    }


    /**
     * getRequestAppointmentProviderId
     *
     * Returns the providerID to use to perform any solicit request appointment actions.
     * If multiple solicit-enabled providerIDs exist, returns the first one in list.
     * If requesting appointments is not enabled, this returns null.
     */
    public String getRequestAppointmentProviderId()
    {
        String result = null;

        // Same pairing rule as getMessageProviderId, applied to the request-appointment map and
        // getRequestAppointmentOrganization.
        if ( this.isRequestAppointmentEnabled() && requestAppointmentOrgsWithProvIds != null && requestAppointmentOrgsWithProvIds.size() > 0 )
        {
            Set< Map.Entry<OrganizationInfo, String> > directScheduleOrgSet = requestAppointmentOrgsWithProvIds.entrySet();
            result = directScheduleOrgSet.iterator().next().getValue();
        }
        else if ( this.isRequestAppointmentEnabled() )
        {
            result = getId();
        }

        return result;
    }


    private List<RoleInfo> getProviderRoles() {
        return providerRoles;
    }

    public boolean hasAccessToCommCenter() {
        return hasAccessToCommCenter;
    }

    public boolean isHidden() {
        return careTeamStatus == ProviderCareTeamStatus.Hidden;
    }

    public boolean isNewSchedulingEnabled() {
        return newSchedulingEnabled;
    }


    /**
     * parse the XML that represents a map of OrganizationInfo and String.
     * @param parentTag the tag that the map is contained in. (Ex: `MessageOrgsWithProvIDs`, `DirectScheduleOrgsWithProvIDs` or `RequestAppointmentOrgsWithProvIDs`)
     * @param keyTag the tag for the Organization info object. (Ex: `key`)
     * @param valueTag the tag for the String value. (Ex: `value`)
     * @param parser the XMLParser
     * @param mapToFill the map to clear and fill, or null to create a new one.
     * @return a map of OrganizationInfo and String.
     */
    private Map<OrganizationInfo, String> parseOrganizationMap(String parentTag, String keyTag, String valueTag, XmlPullParser parser, Map<OrganizationInfo, String> mapToFill) throws XmlPullParserException, IOException {
        if (mapToFill == null) {
            mapToFill = new HashMap<>();
        } else {
            mapToFill.clear();
        }

        int evt = parser.next();
        // Each value is paired with the most recent key. A value before any key goes under an
        // empty OrganizationInfo, and a second value after the same key replaces the first.
        OrganizationInfo orgInfo = new OrganizationInfo();

        // Tag names compare case-insensitively. END_DOCUMENT stops the loop on input that ends
        // before the parent end tag.
        while (!(evt == XmlPullParser.END_TAG && XmlParserUtil.getTagName(parser).equalsIgnoreCase(parentTag))   // end of parent tag
               && evt != XmlPullParser.END_DOCUMENT) {
            if (evt == XmlPullParser.START_TAG && XmlParserUtil.getTagName(parser).equalsIgnoreCase(keyTag)) {       // <key>
                orgInfo = new OrganizationInfo();
                orgInfo.readFromXml(parser, keyTag);
            } else if (evt == XmlPullParser.START_TAG && XmlParserUtil.getTagName(parser).equalsIgnoreCase(valueTag)) // <value>
            {
                mapToFill.put(orgInfo, parser.nextText());
            }
            evt = parser.next();
        }

        return mapToFill;
    }

    /**
     * Initializes and fills a provider object, given a basic set of data.
     */
    @SuppressWarnings ("SameParameterValue")
    public Provider(String objectId, String name, String photoUrl, String blobPhotoUrl, String outOfContactEndDate, boolean canMessage, boolean nameIsEncoded, boolean hasPhotoOnBlob, boolean isPcp, String pcpType, boolean organizationEnabled, String roleName, String categoryName, boolean idEncrypted)
    {
        // this() supplies the non-null sex and department that the final fields need.
        this();
        setObjectId(objectId);
        setName(name);
        setPhotoUrl(photoUrl);
        this.blobPhotoUrl = blobPhotoUrl;
        setOutOfContactEndDate(outOfContactEndDate);
        this.canMessage = canMessage;
        this.nameEncoded = nameIsEncoded;
        this.hasPhotoOnBlob = hasPhotoOnBlob;
        this.pcp = isPcp;
        setPcpType(pcpType);
        // Create an "organizationInfo" from the flag indicating whether the organization is enabled.
        OrganizationInfo organizationInfo = new OrganizationInfo(organizationEnabled);
        // After this constructor, organizations and providerRoles each hold exactly one entry.
        this.organizations.clear();
        this.organizations.add(organizationInfo);

        Category role = new Category();
        role.setName(roleName);
        Category category = new Category();
        category.setName(categoryName);
        RoleInfo roleInfo = new RoleInfo(role, category);

        this.providerRoles.clear();
        this.providerRoles.add(roleInfo);
        setIdEncrypted(idEncrypted);
    }

    /**
     * Reduced constructor that copies the fields available from an IWPProvider.
     */
    public Provider(IWPProvider wp)
    {
        // These are assigned directly because this constructor does not chain to this().
        sex = new Category();
        department = new Department();
        objectId = wp.getId();
        name = wp.getName();
        pcpType = wp.getPcpType();
        pcp = wp.isPcp();
        // The date is formatted as yyyy-MM-dd, the server format getOutOfContactEndDate parses, so
        // it round-trips.
        outOfContactEndDate = DateUtil.formatDate(wp.getOutOfContactEndDate(), "yyyy-MM-dd");
        photoUrl = wp.getPhotoUrl();
        this.organizations.clear();
        // The message organization becomes the only organization and therefore the primary one.
        this.organizations.add(new OrganizationInfo(wp.getPEOrganizationForMessage()));
    }

    /**
     * Special-use constructor to create a copy of another provider object.  Does not copy the id-encoded flag.
     */
    public Provider(Provider copyMe)
    {
        // Copies only the fields listed here. Languages, specialties, roles, departments, visit
        // types, phone, address, the out-of-contact date, the info blurb and web page URLs, and
        // the flags canRequestCustomAppointment, hasNoProviderRecord,
        // newSchedulingEnabled, hasPhotoOnBlob, hasAccessToCommCenter and idEncrypted keep their
        // defaults. departmentIds and organizations get new lists, while sex and department are
        // shared with copyMe.
        departmentIds.addAll(copyMe.departmentIds);
        objectId = copyMe.objectId;
        pcp = copyMe.pcp;
        canDirectSchedule = copyMe.canDirectSchedule;
        canRequestAppointment = copyMe.canRequestAppointment;
        canMessage = copyMe.canMessage;
        name = copyMe.name;
        nameEncoded = copyMe.nameEncoded;
        photoUrl = copyMe.photoUrl;
        sex = copyMe.sex;
        departmentName = copyMe.departmentName;
        pcpType = copyMe.pcpType;
        department = copyMe.department;
        blobPhotoUrl = copyMe.blobPhotoUrl;
        this.organizations.addAll(copyMe.organizations);
        careTeamStatus = copyMe.careTeamStatus;
        // These are the same map instances as in copyMe, so parseOrganizationMap refilling one
        // provider's map is seen by the other.
        messageOrgsWithProvIds = copyMe.messageOrgsWithProvIds;
        directScheduleOrgsWithProvIds  = copyMe.directScheduleOrgsWithProvIds;
        requestAppointmentOrgsWithProvIds = copyMe.requestAppointmentOrgsWithProvIds;
    }

    /**
     * special-use constructor to customize the name-encoded setting.
     */
    public Provider(boolean inputNameEncoded)
    {
        // Set after this() so that it overrides the default false.
        this();
        nameEncoded = inputNameEncoded;
    }

    private enum ProviderType {
        ERROR(-1), // Error value in case of poor input data.
        UNKNOWN(0), // Returned when we don't know what the base type of the provider is.
        PROVIDER(1), // This is a provider.
        RESOURCE(2), // This is a resource.
        CLASS(3); // This is a class.

        private int value;

        ProviderType(int value) {
            this.value = value;
        }

        /**
         * Gets the value associated with this type of provider.
         * @return the value associated with this type of provider
         */
        public int getValue() {
            return value;
        }

        /**
         * Returns the enum associated with the given integer value.
         * @param i The integer value of the type of provider we are looking for.
         * @return A ProviderType associated with the given integer, or ERROR if it doesn't match anything.
         */
        public static ProviderType valueOf(int i) {
            // This overloads the enum's built-in valueOf(String); an int argument selects this
            // one, which returns ERROR instead of throwing.
            for(ProviderType type : values()) {
                if(type.getValue() == i) {
                    return type;
                }
            }
            return ProviderType.ERROR;
        }
    }

    /**
     * Parcelable requires this static CREATOR, and it delegates to the parcel constructor.
     */
    public static final Parcelable.Creator<Provider> CREATOR
            = new Parcelable.Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel in) {
            return new Provider(in);
        }

        @Override
        public Provider[] newArray(int size) {
            return new Provider[size];
        }
    };
}
