/*
 * Organization attached to a test result. It is mapped from JSON by Gson, passed between
 * components as a Parcel, and exposed through the OrganizationInfo2 getters. toOrganizationInfo
 * copies the fields into a PEOrganizationInfo, with a link status that is always 0 here.
 */
package com.brivitra.patientengagement.testresults.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.model.OrganizationInfo2;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ResultOrganization implements Parcelable, OrganizationInfo2 {
    @SerializedName("OrganizationName")
    private final String organizationName;

    @SerializedName("IsExternal")
    private final boolean external;

    @SerializedName("OrganizationID")
    private final String organizationId;

    @SerializedName("LogoUrl")
    private final String logoUrl;

    @SerializedName("OrganizationLinkType")
    private final int linkType;

    @SerializedName("LastRefreshDate")
    private final Date lastRefreshDate;

    /**
     * Reads fields in the order writeToParcel writes them; the external flag comes back from a
     * "TRUE"/"FALSE" string, and any other value gives false.
     */
    public ResultOrganization(Parcel in) {
        this.organizationName = in.readString();
        this.external = "TRUE".equals(in.readString());
        this.organizationId = in.readString();
        this.logoUrl = in.readString();
        this.linkType = in.readInt();
        // -1 is the marker writeToParcel uses for a null date, so it maps back to null rather than
        // to a Date.
        long millis = in.readLong();
        this.lastRefreshDate = millis == -1 ? null : new Date(millis);
    }

    public PEOrganizationInfo toOrganizationInfo() {
        return new PEOrganizationInfo(organizationId, organizationName, logoUrl, getLinkStatus(), external, linkType, lastRefreshDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Date getLastRefreshDate() {
        return lastRefreshDate;
    }

    @Override
    public int getLinkStatus() {
        // Always 0, and toOrganizationInfo passes this value on.
        return 0;
    }

    @Override
    public String getLogoUrl() {
        return this.logoUrl;
    }

    @Override
    public String getOrganizationID() {
        return organizationId;
    }

    @Override
    public int getOrganizationLinkType() {
        return linkType;
    }

    @Override
    public String getOrganizationName() {
        return organizationName;
    }

    @Override
    public boolean isExternal() {
        return external;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(organizationName);
        dest.writeString(this.external ? "TRUE" : "FALSE");
        dest.writeString(this.organizationId);
        dest.writeString(this.logoUrl);
        dest.writeInt(this.linkType);
        // A null date is written as -1 because writeLong cannot carry null.
        dest.writeLong(this.lastRefreshDate == null ? -1 : this.lastRefreshDate.getTime());
    }

    public static final Parcelable.Creator<ResultOrganization> CREATOR = new Parcelable.Creator<ResultOrganization>() {
        @Override
        public ResultOrganization createFromParcel(Parcel in) {
            return new ResultOrganization(in);
        }

        @Override
        public ResultOrganization[] newArray(int size) {
            return new ResultOrganization[size];
        }
    };
}
