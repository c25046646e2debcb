/*
 * Read-only organization details, including link status, an int link type and a last refresh date.
 */
package com.brivitra.patientengagement.core.model;

import java.util.Date;

public interface OrganizationInfo2 {

    String getOrganizationID();
    String getOrganizationName();
    String getLogoUrl();
    int getLinkStatus();
    boolean isExternal();
    int getOrganizationLinkType();
    Date getLastRefreshDate();
}
