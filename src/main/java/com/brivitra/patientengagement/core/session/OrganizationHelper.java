package com.brivitra.patientengagement.core.session;

import java.util.ArrayList;

/**
 * Helper methods for organizations
 */

public final class OrganizationHelper {

    /**
     * Get Default Name
     */
    public static String getDefaultName(IPEOrganization organization){
        // Always an empty string; the organization argument is not read.
        return "";
    }

    /**
     * Get a list of organizations
     */
    public static ArrayList getOrganizationList(IPEOrganization organization) {
        // Always null, so callers must handle a null list.
        return null;
    }

}
