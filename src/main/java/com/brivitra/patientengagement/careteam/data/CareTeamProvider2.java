/*
 * Holds one care-team member as read from JSON through Gson field names and as passed between
 * Android components through a Parcel. It adds roles, specialties, departments, action flags, a
 * visibility status and three maps from organization to the provider ID used there for messaging,
 * direct scheduling and appointment requests. The has*Orgs, get*Organization and get*ProviderId
 * methods share one rule: a non-empty map wins, a true action flag alone falls back to the
 * member's own organization and ID, and neither gives an empty organization or a null ID.
 * copyForScheduling and copyForMessaging build copies whose ID and organization are replaced by
 * that choice, and getSortOptions builds the comparators ProviderListSorter applies.
 */
package com.brivitra.patientengagement.careteam.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.careteam.status.CareTeamVisibility;
import com.brivitra.patientengagement.core.component.MyChartComponent;
import com.brivitra.patientengagement.core.component.OrganizationComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.core.utilities.LocaleUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Class that represents an individual care team member with possibly organizations that the member
 * is associated with.
 */
public class CareTeamProvider2 extends BaseCareTeamMember
        implements CareTeamListItem, OrganizationComponentAPI.OrganizationSource, MyChartComponent.ProviderInfo {

    /**
     * Rebuilds instances from a Parcel; Android finds it only as a public static field named
     * CREATOR.
     */
    public static final Creator<CareTeamProvider2> CREATOR = new Creator<CareTeamProvider2>() {
        @Override
        public CareTeamProvider2 createFromParcel(Parcel in) {
            return new CareTeamProvider2(in);
        }

        @Override
        public CareTeamProvider2[] newArray(int size) {
            return new CareTeamProvider2[size];
        }
    };

    /**
     * Transient, so Gson skips it. Only getSortOptions sets it, and the comparators created there
     * read it from that same instance, so it is already set by the time they are returned.
     */
    private transient Collator collator;

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass's own
     * fields; changing one side without the other shifts every later value. Each boolean travels
     * as one byte, with non-zero meaning true, and the three maps are filled into the instances
     * created at their declarations.
     */
    private CareTeamProvider2(Parcel in) {
        super(in);
        providerRoles = in.createTypedArray(ProviderRole.CREATOR);
        specialties = in.createTypedArray(Specialty.CREATOR);
        departments = in.createTypedArray(ProviderOrganization.CREATOR);
        canMessage = in.readByte() != 0;
        canRequestAppointment = in.readByte() != 0;
        isNewSchedulingEnabled = in.readByte() != 0;
        canDirectSchedule = in.readByte() != 0;
        canHideProvider = in.readByte() != 0;
        careTeamStatus = CareTeamVisibility.fromValue(in.readByte());
        hasAccessToCommCenter = in.readByte() != 0;
        in.readMap(messageOrgs, CareTeamOrganization.class.getClassLoader());
        in.readMap(directScheduleOrgs, CareTeamOrganization.class.getClassLoader());
        in.readMap(requestAppointmentOrgs, CareTeamOrganization.class.getClassLoader());
    }

    /**
     * Copy (except organization/provider which will be overwritten) constructor
     * @param other the other provider to copy from.
     */
    private CareTeamProvider2(CareTeamProvider2 other) {
        super(other);
        // Arrays and maps are assigned, not cloned, so the copy and the original share them; the
        // copy methods then replace only the provider ID and the organizations.
        this.providerRoles = other.providerRoles;
        this.specialties = other.specialties;
        this.departments = other.departments;
        this.canMessage = other.canMessage;
        this.canRequestAppointment = other.canRequestAppointment;
        this.isNewSchedulingEnabled = other.isNewSchedulingEnabled;
        this.canDirectSchedule = other.canDirectSchedule;
        this.canHideProvider = other.canHideProvider;
        this.careTeamStatus = other.careTeamStatus;
        this.hasAccessToCommCenter = other.hasAccessToCommCenter;
        this.messageOrgs = other.messageOrgs;
        this.directScheduleOrgs = other.directScheduleOrgs;
        this.requestAppointmentOrgs = other.requestAppointmentOrgs;
    }


    /**
     * Takes the first non-blank name from three sources in priority order: the first role's
     * specialty, then the first entry of specialties, then the first department's specialty. Only
     * index 0 of each array is checked, so a blank first entry skips that source even if later
     * entries have names. Example: roles[0].specialty named "" and specialties[0] named
     * "Cardiology" gives "Cardiology"; if no source qualifies the result is "", which the
     * specialty sort places last.
     */
    public String getSpecialtyName() {
        CodedValue specialtyValue;
        if (providerRoles != null && providerRoles.length > 0
                && providerRoles[0].specialty != null
                && !StringUtils.isBlankText(providerRoles[0].specialty.name)) {
            specialtyValue = providerRoles[0].specialty;
        } else if (specialties != null && specialties.length > 0 && !StringUtils.isBlankText(specialties[0].name)) {
            specialtyValue = specialties[0];
        } else if (departments != null && departments.length > 0
                && departments[0].specialty != null
                && !StringUtils.isBlankText(departments[0].specialty.name)) {
            specialtyValue = departments[0].specialty;
        } else {
            return "";
        }

        return specialtyValue.name;
    }

    public boolean hasCommCenterAccess() {
        return hasAccessToCommCenter;
    }

    /**
     * Direct scheduling takes priority over appointment requests; with neither available the copy
     * keeps the original's ID and organizations. The array passed to setOrganizations holds only
     * the one chosen organization.
     */
    public CareTeamProvider2 copyForScheduling() {
        CareTeamProvider2 copy = new CareTeamProvider2(this);
        if (copy.hasDirectScheduleOrgs()) {
            copy.setProviderID(copy.getDirectScheduleProviderId());
            copy.setOrganizations(new CareTeamOrganization[]{copy.getDirectScheduleOrganization()});
        } else if (copy.hasRequestAppointmentOrgs()) {
            copy.setProviderID(copy.getRequestAppointmentProviderId());
            copy.setOrganizations(new CareTeamOrganization[]{copy.getRequestAppointmentOrganization()});
        }
        return copy;
    }

    /**
     * There is no availability check here: when hasMessageOrgs is false the copy gets a null
     * provider ID and a single empty CareTeamOrganization.
     */
    public CareTeamProvider2 copyForMessaging() {
        CareTeamProvider2 copy = new CareTeamProvider2(this);
        copy.setProviderID(copy.getMessageProviderId());
        copy.setOrganizations(new CareTeamOrganization[]{copy.getMessageOrganization()});
        return copy;
    }

    /**
     * Returns true if the organization of this provider is external.
     * @return if this provider belongs to an external organization
     */
    public boolean isOrganizationExternal() {
        return getOrganization().isExternal();
    }

    /**
     * Returns true if the care team view setting of this provider should be hidden
     * @return if the care team view setting is hidden
     */
    public boolean isStatusHidden() {
        // ProviderListSorter drops members for which this is true from its visible list while its
        // hideHidden flag is false.
        return careTeamStatus == CareTeamVisibility.Hidden;
    }

    public boolean isNewSchedulingEnabled() {
        return isNewSchedulingEnabled;
    }

    /**
     * Each call creates a new collator for the API locale and replaces the stored one, then adds
     * four options at indices 0 to 3: relevance, name, role and specialty. Canonical decomposition
     * makes composed and decomposed accented characters compare equal, and secondary strength
     * ignores case but not accents, so "smith" and "Smith" tie while "e" and "é" differ.
     * ProviderListSorter takes index 0 as its default.
     */
    @Override
    public ArrayList<ProviderListSorter.SortOption> getSortOptions(Context context) {
        ArrayList<ProviderListSorter.SortOption> sortOptions = new ArrayList<>();
        collator = Collator.getInstance(LocaleUtils.getLocaleFromApi());
        collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
        collator.setStrength(Collator.SECONDARY);

        sortOptions.add(0, new ProviderListSorter.SortOption(R.id.wp_careteam_providerlist_filter_menu_sortby_relevance_item,
                context.getResources().getString(R.string.wp_care_team_sorting_relevance_option),
                new Comparator<CareTeamListItem>() {
                    @Override
                    public int compare(CareTeamListItem item1, CareTeamListItem item2) {
                        // Every pair ties; because Collections.sort is stable, this keeps the
                        // items in the order they arrived.
                        return 0;
                    }
                }));

        sortOptions.add(1, new ProviderListSorter.SortOption(R.id.wp_careteam_providerlist_filter_menu_sortby_name_item,
                context.getResources().getString(R.string.wp_care_team_sorting_name_option),
                new Comparator<CareTeamListItem>() {
                    @Override
                    public int compare(CareTeamListItem item1, CareTeamListItem item2) {
                        return collator.compare(item1.getName(), item2.getName());
                    }
                }));

        sortOptions.add(2, new ProviderListSorter.SortOption(R.id.wp_careteam_providerlist_filter_menu_sortby_role_item,
                context.getResources().getString(R.string.wp_care_team_sorting_role_option),
                new Comparator<CareTeamListItem>() {
                    @Override
                    public int compare(CareTeamListItem item1, CareTeamListItem item2) {
                        // Non-blank roles sort before blank ones; two blank roles, or two equal
                        // roles, fall back to name order. Example: "PCP" against "" gives -1,
                        // while two "" roles tie in the collator and the names decide.
                        String role1 = item1.getRolesText(context);
                        String role2 = item2.getRolesText(context);

                        if (!StringUtils.isBlankText(role1) && StringUtils.isBlankText(role2)) {
                            return -1;
                        } else if (StringUtils.isBlankText(role1) && !StringUtils.isBlankText(role2)) {
                            return 1;
                        } else {
                            int result = collator.compare(role1, role2);
                            if (result != 0) {
                                return result;
                            } else {
                                return collator.compare(item1.getName(), item2.getName());
                            }
                        }
                    }
                }));

        sortOptions.add(3, new ProviderListSorter.SortOption(R.id.wp_careteam_providerlist_filter_menu_sortby_specialty_item,
                context.getResources().getString(R.string.wp_care_team_sorting_specialty_option),
                new Comparator<CareTeamListItem>() {
                    @Override
                    public int compare(CareTeamListItem item1, CareTeamListItem item2) {
                        // Specialty is compared only when both items are CareTeamProvider2; any
                        // other pair, and any pair whose specialties tie, is ordered by name
                        // alone.
                        if (item1 instanceof CareTeamProvider2 && item2 instanceof CareTeamProvider2) {

                            CareTeamProvider2 careTeamProvider1 = (CareTeamProvider2) item1;
                            CareTeamProvider2 careTeamProvider2 = (CareTeamProvider2) item2;

                            String specialty1 = careTeamProvider1.getSpecialtyName();
                            String specialty2 = careTeamProvider2.getSpecialtyName();

                            if (!StringUtils.isBlankText(specialty1) && StringUtils.isBlankText(specialty2)) {
                                return -1;
                            } else if (StringUtils.isBlankText(specialty1) && !StringUtils.isBlankText(specialty2)) {
                                return 1;
                            } else {
                                int result = collator.compare(specialty1, specialty2);
                                if (result != 0) {
                                    return result;
                                }
                            }
                        }

                        return collator.compare(item1.getName(), item2.getName());
                    }
                }));

        return sortOptions;
    }

    @Override
    public String getRolesText(Context context) {
        // Returns on the first role that yields text: a PCP type value of "1" gives the localized
        // PCP label, otherwise a non-blank relationship name, otherwise a non-blank PCP type name.
        // Roles giving none of these are skipped, and "" means no role had text. Example: roles
        // [{pcpType value "2", name ""}, {relationship "Cardiologist"}] return "Cardiologist".
        if (providerRoles != null) {
            for (ProviderRole providerRole : providerRoles) {
                if (providerRole.pcpType != null && providerRole.pcpType.value != null
                        && providerRole.pcpType.value.equals("1")) {
                    // Instead of showing the actual PCP Type name like "Primary", we want to display "PCP"
                    return context.getResources().getString(R.string.wp_care_team_roles_pcp);
                } else if (providerRole.relationship != null && !StringUtils.isBlankText(providerRole.relationship.name)) {
                    return providerRole.relationship.name;
                } else if (providerRole.pcpType != null && !StringUtils.isBlankText(providerRole.pcpType.name)) {
                    // Non-PCP roles should come with a Relationship name,
                    // but we can revert to this in case they don't.
                    return providerRole.pcpType.name;
                }
            }
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getId() {
        // The copy methods replace the provider ID, so a copy's getId can differ from the
        // original's; the get*ProviderId methods fall back to this value.
        return getProviderID();
    }

    public boolean canDirectSchedule() {
        return canDirectSchedule;
    }

    /**
     * A care team member offers scheduling when the server allows it to be scheduled directly.
     */
    @Override
    public boolean isSelected() {
        return canDirectSchedule;
    }

    /**
     * The organization a provider's scheduling links go to, chosen as for scheduling.
     */
    @Override
    public PEOrganizationInfo getOrganizationInfo() {
        return getPEOrganizationForScheduling();
    }

    @Override
    public Date getOutOfContactEndDate() {
        // No out-of-contact end date is carried by this type, so this is always null.
        return null;
    }

    @Override
    public boolean isProviderIdEncrypted() {
        return false;
    }

    /**
     * Uses the message organization when messaging is available and the member's own organization
     * otherwise. An empty CareTeamOrganization stands in for null so the constructor arguments
     * below can be read, and a new PEOrganizationInfo is built on each call.
     */
    @Override
    public PEOrganizationInfo getPEOrganizationForMessage() {
        CareTeamOrganization org;
        if (hasMessageOrgs()) {
            org = getMessageOrganization();
        } else {
            org = getOrganization();
        }

        if (org == null) {
            org = new CareTeamOrganization();
        }

        return new PEOrganizationInfo (
                org.getOrganizationID(),
                org.getOrganizationName(),
                org.getLogoUrl(),
                org.getLinkStatus(),
                org.isExternal());
    }

    /**
     * Same shape as getPEOrganizationForMessage, but with the priority copyForScheduling uses:
     * direct schedule, then appointment request, then the member's own organization.
     */
    public PEOrganizationInfo getPEOrganizationForScheduling() {
        CareTeamOrganization org;
        if (hasDirectScheduleOrgs()) {
            org = getDirectScheduleOrganization();
        } else if (hasRequestAppointmentOrgs()) {
            org = getRequestAppointmentOrganization();
        } else {
            org = getOrganization();
        }

        if (org == null) {
            org = new CareTeamOrganization();
        }

        return new PEOrganizationInfo (
                org.getOrganizationID(),
                org.getOrganizationName(),
                org.getLogoUrl(),
                org.getLinkStatus(),
                org.isExternal());
    }

    @Override
    public boolean isPcp() {
        // True if any role, not just the first, has a PCP type value of "1", the same test
        // getRolesText uses for its PCP label.
        if (providerRoles == null) {
            return false;
        }

        for (ProviderRole providerRole : providerRoles) {
            if (providerRole.pcpType != null && providerRole.pcpType.value != null && providerRole.pcpType.value.equals("1")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getPcpType() {
        if (providerRoles == null) {
            return "";
        }

        // Returns the first non-null PCP type value whatever it is. Example: role values ["2",
        // "1"] give "2" here while isPcp returns true.
        for (ProviderRole providerRole : providerRoles) {
            if (providerRole.pcpType != null && providerRole.pcpType.value != null) {
                return providerRole.pcpType.value;
            }
        }
        return "";
    }

    @Override
    public String getPhotoUrl() {
        return getImageURL();
    }

    @Override
    public boolean isIdEncrypted() {
        return false;
    }

    /**
     * Value and name pair shared by relationship, PCP type and specialty entries, matched to the
     * JSON keys Value and Name; the parcel constructor must read value before name, as
     * writeToParcel writes them.
     */
    private abstract static class CodedValue implements Parcelable {
        @SerializedName(value = "Value")
        final String value;
        @SerializedName(value = "Name")
        final String name;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            dest.writeString(name);
        }

        private CodedValue(Parcel in) {
            value = in.readString();
            name = in.readString();
        }
    }

    /**
     * writeParcelable records each part's class, or a null, and the constructor reads the three
     * parts back in the same order with readParcelable.
     */
    private static class ProviderRole implements Parcelable {

        public static final Creator<ProviderRole> CREATOR = new Creator<ProviderRole>() {
            @Override
            public ProviderRole createFromParcel(Parcel in) {
                return new ProviderRole(in);
            }

            @Override
            public ProviderRole[] newArray(int size) {
                return new ProviderRole[size];
            }
        };

        @SerializedName(value = "Relationship")
        private final Relationship relationship;

        @SerializedName(value = "PCPType")
        private final PcpType pcpType;

        @SerializedName(value = "Specialty")
        private final Specialty specialty;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(relationship, flags);
            dest.writeParcelable(pcpType, flags);
            dest.writeParcelable(specialty, flags);
        }

        private ProviderRole(Parcel in) {
            relationship = in.readParcelable(Relationship.class.getClassLoader());
            pcpType = in.readParcelable(PcpType.class.getClassLoader());
            specialty = in.readParcelable(Specialty.class.getClassLoader());
        }
    }

    /**
     * Adds no fields; its own CREATOR is what readParcelable needs to rebuild this subclass.
     * PcpType and Specialty follow the same pattern.
     */
    private static class Relationship extends CodedValue {
        public static final Creator<Relationship> CREATOR = new Creator<Relationship>() {
            @Override
            public Relationship createFromParcel(Parcel in) {
                return new Relationship(in);
            }

            @Override
            public Relationship[] newArray(int size) {
                return new Relationship[size];
            }
        };

        private Relationship(Parcel in) {
            super(in);
        }
    }

    private static class PcpType extends CodedValue {
        public static final Creator<PcpType> CREATOR = new Creator<PcpType>() {
            @Override
            public PcpType createFromParcel(Parcel in) {
                return new PcpType(in);
            }

            @Override
            public PcpType[] newArray(int size) {
                return new PcpType[size];
            }
        };

        private PcpType(Parcel in) {
            super(in);
        }
    }

    private static class Specialty extends CodedValue {
        public static final Creator<Specialty> CREATOR = new Creator<Specialty>() {
            @Override
            public Specialty createFromParcel(Parcel in) {
                return new Specialty(in);
            }

            @Override
            public Specialty[] newArray(int size) {
                return new Specialty[size];
            }
        };

        private Specialty(Parcel in) {
            super(in);
        }
    }

    /**
     * One department entry; its specialty is the last fallback in getSpecialtyName.
     */
    private static class ProviderOrganization implements Parcelable {
        public static final Creator<ProviderOrganization> CREATOR = new Creator<ProviderOrganization>() {
            @Override
            public ProviderOrganization createFromParcel(Parcel in) {
                return new ProviderOrganization(in);
            }

            @Override
            public ProviderOrganization[] newArray(int size) {
                return new ProviderOrganization[size];
            }
        };

        @SerializedName(value = "ID")
        private final String organizationId;

        @SerializedName(value = "Name")
        private final String organizationName;

        @SerializedName(value = "Specialty")
        private final Specialty specialty;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the order the parcel constructor reads: ID, name, then specialty.
            dest.writeString(organizationId);
            dest.writeString(organizationName);
            dest.writeParcelable(specialty, flags);
        }

        private ProviderOrganization(Parcel in) {
            organizationId = in.readString();
            organizationName = in.readString();
            specialty = in.readParcelable(ProviderOrganization.class.getClassLoader());
        }
    }

    /* Roles */
    @SerializedName(value = "ProviderRoles")
    private final ProviderRole[] providerRoles;

    /* Specialty Codes */
    @SerializedName(value = "Specialties")
    private final Specialty[] specialties;

    /* Organizations */
    @SerializedName(value = "Departments")
    private final ProviderOrganization[] departments;

    /* Actions */
    /** True if we can message this provider. Corresponds to "CanMessage" value. */
    @SerializedName(value = "CanMessage")
    private final boolean canMessage;
    /** True if we can request an appointment with this provider. Corresponds to "CanRequestAppointment" value. */
    @SerializedName(value = "CanRequestAppointment")
    private final boolean canRequestAppointment;
    /** True if when requesting an appointment, we should use New Scheduling instead of Legacy Scheduling.
     * Corresponds to "IsNewSchedulingEnabled" value */
    @SerializedName(value = "IsNewSchedulingEnabled")
    private final boolean isNewSchedulingEnabled;
    /** True if we can do Direct scheduling to this provider. Corresponds to "CanDirectSchedule" value. */
    @SerializedName(value = "CanDirectSchedule")
    private final boolean canDirectSchedule;
    /** TRUE if the user can hide/show this provider on the care team tab.  Corresponds to "CanHideProvider" */
    @SerializedName(value = "CanHideProvider")
    private final boolean canHideProvider;
    /** Care Team status (for the Hide and Show care team feature) of the
     * current provider. Corresponds to "ProviderCareTeamStatus"
     */
    @SerializedName(value = "ProviderCareTeamStatus")
    private CareTeamVisibility careTeamStatus;

    /** Corresponds to "HasAccessToCommCenter". */
    @SerializedName(value = "HasAccessToCommCenter")
    private boolean hasAccessToCommCenter;

    /**
     * Maps each organization where this member can be messaged to the provider ID used there; the
     * adapter turns the JSON list into this map. getMessageOrganization and getMessageProviderId
     * use only the first entry in the map's iteration order.
     */
    @SerializedName(value = "MessageOrgsWithProvIDs" )
    @JsonAdapter(value = GsonUtil.ListToMapAdapter.class)
    private Map<CareTeamOrganization, String> messageOrgs = new HashMap<>();

    /**
     * Same structure for direct scheduling, read by the direct-schedule getters.
     */
    @SerializedName(value = "DirectScheduleOrgsWithProvIDs" )
    @JsonAdapter(value = GsonUtil.ListToMapAdapter.class)
    private Map<CareTeamOrganization, String> directScheduleOrgs = new HashMap<>();

    /**
     * Same structure for appointment requests, read by the request-appointment getters.
     */
    @SerializedName(value = "RequestAppointmentOrgsWithProvIDs" )
    @JsonAdapter(value = GsonUtil.ListToMapAdapter.class)
    private Map<CareTeamOrganization, String> requestAppointmentOrgs = new HashMap<>();

    /**
     * True with a non-empty map or with the flag alone. Example: an empty map with
     * canDirectSchedule true gives true, so getDirectScheduleOrganization returns
     * getOrganization() and getDirectScheduleProviderId returns getId().
     */
    public boolean hasDirectScheduleOrgs() {
        return ((directScheduleOrgs != null && directScheduleOrgs.size() > 0))
                || (canDirectSchedule);
    }

    public boolean hasMessageOrgs() {
        return ((messageOrgs != null && messageOrgs.size() > 0))
                || (canMessage);
    }

    public boolean hasRequestAppointmentOrgs() {
        return ((requestAppointmentOrgs != null && requestAppointmentOrgs.size() > 0))
                || (canRequestAppointment);
    }

    public boolean canHideProvider() {
        return canHideProvider;
    }

    /**
     * Three outcomes: no direct scheduling gives a new empty organization, a non-empty map gives
     * its first key, and the flag alone gives the member's own organization. With several entries,
     * which key comes first depends on the map's iteration order.
     */
    public CareTeamOrganization getDirectScheduleOrganization() {
        if(!hasDirectScheduleOrgs()) {
            return new CareTeamOrganization();
        } else if (directScheduleOrgs != null && directScheduleOrgs.size() > 0) {
            return directScheduleOrgs.entrySet().iterator().next().getKey();
        } else {
            return getOrganization();
        }
    }

    /**
     * Same three-way choice as getDirectScheduleOrganization, over the message map and canMessage.
     */
    public CareTeamOrganization getMessageOrganization() {
        if (!hasMessageOrgs()) {
            return new CareTeamOrganization();
        } else if (messageOrgs != null && messageOrgs.size() > 0) {
            return messageOrgs.entrySet().iterator().next().getKey();
        } else {
            return getOrganization();
        }
    }

    /**
     * Same three-way choice, over the appointment-request map and canRequestAppointment.
     */
    public CareTeamOrganization getRequestAppointmentOrganization() {
        if(!hasRequestAppointmentOrgs()) {
            return new CareTeamOrganization();
        } else if (requestAppointmentOrgs != null && requestAppointmentOrgs.size() > 0) {
            return requestAppointmentOrgs.entrySet().iterator().next().getKey();
        } else {
            return getOrganization();
        }
    }

    /**
     * Returns null, not "", when direct scheduling is unavailable. The ID taken from the map
     * belongs to the same first entry whose key getDirectScheduleOrganization returns, as long as
     * the map is not changed between the two calls.
     */
    public String getDirectScheduleProviderId() {
        if (!hasDirectScheduleOrgs()) {
            return null;
        } else if (directScheduleOrgs != null && directScheduleOrgs.size() > 0) {
            return directScheduleOrgs.entrySet().iterator().next().getValue();
        } else {
            return getId();
        }
    }

    /**
     * Same choice as getDirectScheduleProviderId; copyForMessaging passes its result to
     * setProviderID without checking for null.
     */
    public String getMessageProviderId() {
        if (!hasMessageOrgs()) {
            return null;
        } else if (messageOrgs != null && messageOrgs.size() > 0) {
            return messageOrgs.entrySet().iterator().next().getValue();
        } else {
            return getId();
        }
    }

    /**
     * Same choice as getDirectScheduleProviderId, over the appointment-request map and flag.
     */
    public String getRequestAppointmentProviderId() {
        if (!hasRequestAppointmentOrgs()) {
            return null;
        } else if (requestAppointmentOrgs != null && requestAppointmentOrgs.size() > 0) {
            return requestAppointmentOrgs.entrySet().iterator().next().getValue();
        } else {
            return getId();
        }
    }

    /**
     * Must stay in step with the parcel constructor, field for field. A null status is written as
     * NoStatus's value, so the reader gets a byte either way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(providerRoles, flags);
        dest.writeTypedArray(specialties, flags);
        dest.writeTypedArray(departments, flags);
        dest.writeByte((byte) (canMessage ? 1 : 0));
        dest.writeByte((byte) (canRequestAppointment ? 1 : 0));
        dest.writeByte((byte) (isNewSchedulingEnabled ? 1 : 0));
        dest.writeByte((byte) (canDirectSchedule ? 1 : 0));
        dest.writeByte((byte) (canHideProvider ? 1 : 0));
        dest.writeByte((byte) (careTeamStatus != null ? careTeamStatus.getValue() : CareTeamVisibility.NoStatus.getValue()));
        dest.writeByte((byte) (hasAccessToCommCenter ? 1 : 0));
        dest.writeMap(messageOrgs);
        dest.writeMap(directScheduleOrgs);
        dest.writeMap(requestAppointmentOrgs);
    }

    public CareTeamVisibility getCareTeamStatus(){
        return this.careTeamStatus;
    }

    /**
     * Changes what isStatusHidden reports, but a ProviderListSorter sees the change only on its
     * next applyFilterAndSort, which setHideHidden, setShowAll and setSortOption each trigger.
     */
    public void setCareTeamStatus(CareTeamVisibility careTeamStatus){
        this.careTeamStatus = careTeamStatus;
    }
}
