package com.brivitra.patientengagement.todo.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.model.Category;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.todo.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A care provider record read from JSON. Only part of it is carried through a Parcel.
 */
public class CareProvider implements Parcelable {

    @SerializedName("ObjectID")
    private String objectId;
    @SerializedName("PcpType")
    private String pcpType;
    @SerializedName("Name")
    private String name;
    @SerializedName("PhotoURL")
    private String photoUrl;
    @SerializedName("orgInfo")
    private final List<OrgInfo> orgInfoList = new ArrayList<>();
    @SerializedName("HasPhotoOnBlob")
    private boolean hasPhotoOnBlob;
    private boolean flagged;
    private String rawDisplayName;
    @SerializedName("OOCEndDate")
    private String oocEndDate;

    @SerializedName("ProviderRoles")
    private List<ProviderRole> providerRoles = new ArrayList<>();
    @SerializedName("Specialties")
    private ArrayList<Specialty> specialties = new ArrayList<>(1);
    @SerializedName("Departments")
    private List<Department2> departments = new ArrayList<>();
    @SerializedName("CanDirectSchedule")
    private boolean canDirectSchedule;
    @SerializedName("CanRequestAppointment")
    private boolean canRequestAppointment;
    @SerializedName("CanMessage")
    private boolean canMessage;
    @SerializedName("IsPCP")
    private boolean pcp;

    /**
     * Creates a CareProvider from a Parcel. Only the flags, the name and the
     * role, organization, specialty and department lists are restored.
     *
     * @param in the Parcel to create this CareProvider object
     */
    public CareProvider(Parcel in) {
        // Four flags in a fixed order: direct schedule, request appointment, message, flagged.
        // This must match the array in writeToParcel.
        boolean[] bools = new boolean[4];
        in.readBooleanArray(bools);
        canDirectSchedule = bools[0];
        canRequestAppointment = bools[1];
        canMessage = bools[2];
        flagged = bools[3];
        name = in.readString();

        // readList appends to the lists created by the field initializers. The four lists must be
        // read in the order writeToParcel writes them.
        in.readList(providerRoles, ProviderRole.class.getClassLoader());
        in.readList(orgInfoList, OrgInfo.class.getClassLoader());
        in.readList(specialties, Category.class.getClassLoader());
        in.readList(departments, Department2.class.getClassLoader());
    }

    /**
     * A constructor for CareProvider objects.
     *
     * @param objectId   UID of Care Provider
     * @param orgInfo    A PEOrganizationInfo object for the organization related to this CareProvider
     * @param flagged    the flagged state
     */
    public CareProvider(String objectId, PEOrganizationInfo orgInfo, boolean flagged) {
        // Text fields are set to "" so their getters do not return null. rawDisplayName stays
        // null, and the org list holds only the one given organization.
        this.objectId = objectId;
        this.pcpType = "";
        this.name = "";
        this.photoUrl = "";
        this.oocEndDate = "";
        this.flagged = flagged;
        this.orgInfoList.add(new OrgInfo(orgInfo));
    }

    private List<Department2> getDepartments() {
        return departments;
    }

    @SuppressWarnings("WeakerAccess")
    private List<ProviderRole> getProviderRoles() {
        return providerRoles;
    }

    @SuppressWarnings("WeakerAccess")
    private ArrayList<Specialty> getSpecialties() {
        return specialties;
    }

    /**
     * Get provider's display name.
     * This could be, in order of preference:
     * - name specified in a provider role
     * - PCP (if this provider is a PCP)
     * - provider type from a provider role
     * - "" if none of the above are available
     *
     * @param context Android context
     * @return Display name as a CharSequence
     */
    public CharSequence getProviderDisplayName(Context context) {
        List<ProviderRole> providerRoles = getProviderRoles();
        if (providerRoles != null && providerRoles.size() > 0) {
            // The first role that yields any value wins. A role with provider type code "1"
            // returns the PCP text even when a later role has a name. A role with a blank name and
            // no provider type is skipped.
            for (ProviderRole role : providerRoles) {
                if (role.getDisplayInfo() != null && !StringUtils.isBlankText(role.getDisplayInfo().getName())) {
                    return role.getDisplayInfo().getName();
                } else if (role.getProviderType() != null) {
                    if ("1".equals(role.getProviderType().getCode())) {
                        return context.getString(R.string.wp_todo_change_provider_pcp);
                    } else {
                        if (!StringUtils.isBlankText(role.getProviderType().getName())) {
                            return role.getProviderType().getName();
                        }
                    }
                }
            }
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Whether this provider can be messaged
     *
     * @return whether this provider can be messaged
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean canMessage() {
        return canMessage;
    }

    /**
     * Object ID for this provider
     *
     * @return the provider's object ID
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Returns the raw display name for this care provider.  May be null.
     *
     * @return raw display name
     */
    public String getRawDisplayName() {
        return rawDisplayName;
    }

    /**
     * Full name of this provider
     *
     * @return the provider's name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the OOC end date.
     *
     * @return OOCEndDate
     */
    public String getOocEndDate() {
        return oocEndDate;
    }

    /**
     * Get the complete list of orgInfo objects providing information for this provider
     *
     * @return List of Orginfo objects tied to a provider
     */
    public List<OrgInfo> getOrgInfoList() {
        return orgInfoList;
    }

    /**
     * Get primary orginfo object for this provider, which is the first item in the orginfo list
     * or null if the list size is zero
     *
     * @return the first item in the orginfo list or null
     */
    public OrgInfo getPrimaryOrgInfo() {
        return getOrgInfoList().size() > 0 ? getOrgInfoList().get(0) : null;
    }

    /**
     * Returns the PCP type code.
     *
     * @return pcp type
     */
    public String getPcpType() {
        return pcpType;
    }

    /**
     * Photo URL for this provider
     *
     * @return the provider's Photo URL
     */
    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * The provider's specialty. This could be, in order of preference:
     * - first non-blank specialty from the provider roles
     * - first non-blank specialty in the provider's specialty list
     * - first non-blank specialty from the departments
     * - "" (if no specialty is available)
     *
     * @return The display name of the specialty as a CharSequence, or "" if there is none.
     */
    public CharSequence getSpecialtyDisplayName() {
        List<ProviderRole> providerRoles = getProviderRoles();
        if (providerRoles != null && providerRoles.size() > 0) {
            for (ProviderRole role : providerRoles) {
                Specialty specialty = role.getSpecialty();
                // Within each list, null specialties and blank display names are skipped. A later
                // list is read only when every earlier one gives nothing.
                if (specialty != null && !StringUtils.isBlankText(specialty.getDisplayName())) {
                    return specialty.getDisplayName();
                }
            }
        }

        List<Specialty> specialties = getSpecialties();
        if (specialties != null && specialties.size() > 0) {
            for (Specialty specialty : specialties) {
                if (specialty != null && !StringUtils.isBlankText(specialty.getDisplayName())) {
                    return specialty.getDisplayName();
                }
            }
        }

        List<Department2> departments = getDepartments();
        if (departments != null && departments.size() > 0) {
            for (Department2 department : departments) {
                Specialty specialty = department.getSpecialty();
                if (specialty != null && !StringUtils.isBlankText(specialty.getDisplayName())) {
                    return specialty.getDisplayName();
                }
            }
        }

        return "";
    }

    /**
     * Whether this provider's photo is on blob
     *
     * @return whether the provider's photo is on blob
     */
    public boolean hasPhotoOnBlob() {
        return hasPhotoOnBlob;
    }

    /**
     * Get the status of whether this provider can be directly scheduled
     *
     * @return whether this provider can be directly scheduled
     */
    public boolean isDirectScheduleEnabled() {
        // The answer comes from the primary org info, not from the canDirectSchedule field. With
        // no org info it is false.
        if (getPrimaryOrgInfo() != null) {
            return getPrimaryOrgInfo().isDirectScheduleEnabled();
        } else {
            return false;
        }
    }

    /**
     * Gets whether or not this provider is a pcp
     *
     * @return whether this provider is a pcp
     */
    public boolean isPcp() {
        return pcp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor.
        boolean[] bools = {canDirectSchedule, canRequestAppointment, canMessage, flagged};
        dest.writeBooleanArray(bools);
        dest.writeString(name);

        dest.writeList(providerRoles);
        dest.writeList(orgInfoList);
        dest.writeList(specialties);
        dest.writeList(departments);
    }

    public static final Parcelable.Creator<CareProvider> CREATOR = new Parcelable
            .Creator<CareProvider>() {
        public CareProvider createFromParcel(Parcel in) {
            return new CareProvider(in);
        }

        public CareProvider[] newArray(int size) {
            return new CareProvider[size];
        }
    };
}
