/*
 * Describes a provider attached to an event, as Gson reads it, and presents it through the core
 * ProviderImage interface. The provider's organization list is reduced to a single
 * OrganizationInfo2 view: the first entry when there is one, otherwise a fresh OrganizationInfo
 * holding its field defaults.
 */
package com.brivitra.patientengagement.happeningsoon.model;

import com.brivitra.patientengagement.core.callbacks.ProviderImage;
import com.brivitra.patientengagement.core.model.OrganizationInfo2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

/**
 * contains the data gathered from a web service response
 */
public class OrderingProvider implements ProviderImage {
    @SerializedName("PhotoURL")
    private String photoUrl;
    @SerializedName("Name")
    private String name;
    @SerializedName("orgInfo")
    private ArrayList<OrganizationInfo> organizations;
    @SerializedName("ProviderContactID")
    private String providerContactId;
    @SerializedName("ProviderID")
    private String providerId;
    @SerializedName("HasPhotoOnBlob")
    private Boolean hasPhotoOnBlob;

    public String getName() {
        return name;
    }

    @Override
    public OrganizationInfo getOrganization() {
        // Only the first organization is returned. A null or empty list, or a null first entry,
        // gives a new OrganizationInfo whose ID, name and logo URL are empty strings, with the
        // external flag false and the link status 0.
        if(organizations != null && organizations.size() > 0 && organizations.get(0) != null) {
            return organizations.get(0);
        }
        return new OrganizationInfo();
    }

    @Override
    public String getImageURL() {
        return photoUrl;
    }

    @Override
    public String getProviderID() {
        // The ID is trimmed, so IDs that differ only by surrounding spaces count as equal in
        // AppointmentDetails2.getUniqueProviders.
        return providerId.trim();
    }

    @Override
    public boolean hasImageOnBlob() {
        return hasPhotoOnBlob;
    }

    @Override
    public boolean isProviderIdEncrypted() {
        return false;
    }

    private class OrganizationInfo implements OrganizationInfo2 {
        @SerializedName("OrganizationID")
        private String organizationId = "";
        @SerializedName("IsExternal")
        private Boolean isExternal = false;
        @SerializedName("OrganizationName")
        private String organizationName = "";
        @SerializedName("LogoUrl")
        private String logoUrl = "";
        @SerializedName("LinkStatus")
        private int linkStatus = 0;

        /**
         * These organizations carry no refresh date or link type, so the getters return null and
         * 0.
         */
        @Override
        public Date getLastRefreshDate() {
            return null;
        }

        @Override
        public int getLinkStatus() {
            return linkStatus;
        }

        @Override
        public String getLogoUrl() {
            return this.logoUrl;
        }

        @Override
        public String getOrganizationID() {
            return this.organizationId;
        }

        @Override
        public int getOrganizationLinkType() {
            return 0;
        }

        @Override
        public String getOrganizationName() {
            return this.organizationName;
        }

        @Override
        public boolean isExternal() {
            return this.isExternal;
        }
    }

    /** The provider's contact (the care team entry) for this event. */
    public String getProviderContactId() {
        return providerContactId;
    }
}
