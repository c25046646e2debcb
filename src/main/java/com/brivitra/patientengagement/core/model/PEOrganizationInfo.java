/*
 * Holds one organization's details, loaded from JSON through Gson names, parsed from a
 * caret-delimited string, copied from any OrganizationInfo2 or rebuilt from a Parcel. The logo URL
 * also serves as the UrlImage image URL. The link type is kept as a raw int, and
 * OrganizationLinkType maps it to an enum with Undefined as the fallback.
 */
package com.brivitra.patientengagement.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.callbacks.UrlImage;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Organization info object that will be used by PE
 */
public class PEOrganizationInfo implements Parcelable, Serializable, OrganizationInfo2, UrlImage {

    public enum OrganizationLinkType {
        Undefined(0),
        MyChart(1),
        Fhir(2),
        Dxr(3);
        private int mValue;

        OrganizationLinkType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Unknown numbers map to Undefined rather than null, so 7 gives Undefined.
         */
        public static OrganizationLinkType getEnum(int e) {
            for (OrganizationLinkType value : OrganizationLinkType.values()) {
                if (value.getValue() == e) {
                    return value;
                }
            }
            return Undefined;
        }
    }

    @SerializedName("OrganizationID")
    private String organizationId;
    @SerializedName("OrganizationName")
    private String organizationName;
    @SerializedName("LogoUrl")
    private String logoUrl;
    @SerializedName("LinkStatus")
    private int linkStatus;
    @SerializedName("IsExternal")
    private boolean external;
    @SerializedName("OrganizationLinkType")
    private int organizationLinkType;
    @SerializedName("RefreshDate")
    private Date refreshDate;

    @Override
    public String getOrganizationID() {
        return organizationId;
    }

    @Override
    public String getOrganizationName() {
        return organizationName;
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
    public boolean isExternal() {
        return external;
    }

    @Override
    public int getOrganizationLinkType() {
        return organizationLinkType;
    }

    @Override
    public String getImageURL() {
        return logoUrl;
    }

    @Override
    public Date getLastRefreshDate() {
        return refreshDate;
    }

    public PEOrganizationInfo() {
        // Empty strings, status 0, not external, link type 0 and a null refresh date.
        this("","","", 0, false);
    }

    /**
     * Expects exactly four caret-separated parts: "A^B^2^C" gives id A, name B, status 2, logo C
     * and external true. A null string or any other part count leaves null strings, 0, false and a
     * null date.
     */
    public PEOrganizationInfo(String infoStr){
        if(infoStr == null) {
            return;
        }
        // The -1 limit keeps trailing empty parts, so "A^B^2^" still splits into four parts, with
        // an empty logo URL.
        String[] infoArr = infoStr.split("\\^", -1);
        if(infoArr.length == 4) {
            organizationId = infoArr[0];
            organizationName = infoArr[1];
            // A non-numeric status makes Integer.parseInt throw NumberFormatException.
            linkStatus = Integer.parseInt(infoArr[2]);
            logoUrl = infoArr[3];
            external = true;
        }
    }

    /**
     * Copies every interface field; info must be non-null.
     */
    public PEOrganizationInfo(OrganizationInfo2 info) {
        this(info.getOrganizationID(), info.getOrganizationName(),
                info.getLogoUrl(), info.getLinkStatus(), info.isExternal(), info.getOrganizationLinkType(), info.getLastRefreshDate());
    }

    public PEOrganizationInfo(String id, String name, String logoUrl, int status, boolean isExternal) {
        // Link type defaults to 0, which getEnum maps to Undefined, and the refresh date defaults
        // to null.
        this(id, name, logoUrl, status, isExternal, 0, null);
    }

    public PEOrganizationInfo(String id, String name, String logoUrl, int status, boolean isExternal, int organizationLinkType, Date lastRefreshDate) {
        this.organizationId = id;
        this.organizationName = name;
        this.logoUrl = logoUrl;
        this.linkStatus = status;
        this.external = isExternal;
        this.organizationLinkType = organizationLinkType;
        this.refreshDate = lastRefreshDate;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the private Parcel constructor exactly: three strings, three ints,
     * then a long.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(organizationId);
        dest.writeString(organizationName);
        dest.writeString(logoUrl);
        dest.writeInt(linkStatus);
        // The boolean travels as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(external ? 1 : 0);
        dest.writeInt(organizationLinkType);
        // A null date is written as -1, which the Parcel constructor turns back into null.
        dest.writeLong(refreshDate == null ? -1 : refreshDate.getTime());
    }

    private PEOrganizationInfo(Parcel source) {
        organizationId = source.readString();
        organizationName = source.readString();
        logoUrl = source.readString();
        linkStatus = source.readInt();
        external = (source.readInt() == 1);
        organizationLinkType = source.readInt();
        long time = source.readLong();
        if (time != -1) {
            refreshDate = new Date(time);
        } else {
            refreshDate = null;
        }
    }

    public static final Creator<PEOrganizationInfo> CREATOR = new Creator<PEOrganizationInfo>() {
        @Override
        public PEOrganizationInfo createFromParcel(Parcel source) {
            return new PEOrganizationInfo(source);
        }

        @Override
        public PEOrganizationInfo[] newArray(int size) {
            return new PEOrganizationInfo[size];
        }
    };
}
