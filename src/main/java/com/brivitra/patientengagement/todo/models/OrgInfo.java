package com.brivitra.patientengagement.todo.models;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The organization a care provider belongs to, and whether appointments with the provider can
 * be scheduled directly there.
 */
public class OrgInfo implements Serializable {

    @SerializedName("Organization")
    private PEOrganizationInfo organization;
    @SerializedName("IsDirectScheduleEnabled")
    private boolean directScheduleEnabled;

    public OrgInfo() {
    }

    public OrgInfo(PEOrganizationInfo organization) {
        this.organization = organization;
    }

    public PEOrganizationInfo getOrganization() {
        return organization;
    }

    public boolean isDirectScheduleEnabled() {
        return directScheduleEnabled;
    }
}
