/*
 * Carries one organization of a care team member, read by Gson from the OrganizationID,
 * IsExternal, OrganizationName and LogoUrl keys and passed through Parcels. It implements
 * OrganizationInfo2 with string getters that turn null into empty strings. The refresh date, link
 * status and link type methods return fixed values. The no-argument constructor produces the
 * all-empty organization that BaseCareTeamMember.getOrganization returns when a member has none.
 */
package com.brivitra.patientengagement.careteam.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.model.OrganizationInfo2;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Represents the care team organization
 */
@SuppressWarnings("WeakerAccess")
public class CareTeamOrganization implements OrganizationInfo2, Parcelable {
    @SerializedName("OrganizationID")
    private final String organizationId;
    @SerializedName("IsExternal")
    private final boolean external;
    @SerializedName("OrganizationName")
    private final String organizationName;
    @SerializedName("LogoUrl")
    private final String logoUrl;

    /**
     * Every string starts empty instead of null, and external is false.
     */
    public CareTeamOrganization() {
        this.organizationId = "";
        this.external = false;
        this.organizationName = "";
        this.logoUrl = "";
    }

    /**
     * Reads in the order writeToParcel writes: id, external flag as a byte, name, then logo URL.
     */
    private CareTeamOrganization(Parcel in) {
        this.organizationId = in.readString();
        this.external = in.readByte() != 0;
        this.organizationName = in.readString();
        this.logoUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Date getLastRefreshDate() {
        return null;
    }

    @Override
    public int getLinkStatus() {
        return 0;
    }

    @Override
    public String getLogoUrl() {
        if (logoUrl != null) {
            return logoUrl;
        }
        return "";
    }

    @Override
    public String getOrganizationID() {
        if (organizationId != null) {
            return organizationId;
        }
        return "";
    }

    @Override
    public int getOrganizationLinkType() {
        return 0;
    }

    @Override
    public String getOrganizationName() {
        if (organizationName != null) {
            return organizationName;
        }
        return "";
    }

    @Override
    public boolean isExternal() {
        return external;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(organizationId);
        dest.writeByte((byte) (external ? 1 : 0));
        dest.writeString(organizationName);
        dest.writeString(logoUrl);
    }

    public static final Creator<CareTeamOrganization> CREATOR = new Creator<CareTeamOrganization>() {
        @Override
        public CareTeamOrganization createFromParcel(Parcel in) {
            return new CareTeamOrganization(in);
        }

        @Override
        public CareTeamOrganization[] newArray(int size) {
            return new CareTeamOrganization[size];
        }
    };
}
