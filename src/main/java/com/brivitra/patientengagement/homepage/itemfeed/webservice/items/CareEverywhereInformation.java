/*
 * Adapts the organization block attached to a feed item to OrganizationInfo2, exposing the id,
 * name and logo URL that Gson writes into the public fields.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.core.model.OrganizationInfo2;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CareEverywhereInformation implements OrganizationInfo2 {
    @SerializedName("OrganizationId") public String _organizationId;
    @SerializedName("OrganizationName") public String _organizationName;
    @SerializedName("OrganizationLogo") public String _organizationLogoUrl;

    /**
     * Every organization read through this class is reported as external, with link type and link
     * status fixed at 0 and no last refresh date; none of these values come from the payload.
     */
    @Override
    public boolean isExternal() {
        return true;
    }

    @Override
    public int getOrganizationLinkType() {
        return 0;
    }

    @Override
    public String getOrganizationID() {
        return _organizationId;
    }

    @Override
    public String getOrganizationName() {
        return _organizationName;
    }

    @Override
    public String getLogoUrl() {
        return _organizationLogoUrl;
    }

    @Override
    public int getLinkStatus() {
        return 0;
    }

    @Override
    public Date getLastRefreshDate() {
        return null;
    }
}
