/*
 * Creates DialogFragments listing PEOrganizationInfo entries under a title; the second factory
 * adds a selectable flag.
 */
package com.brivitra.patientengagement.core.component;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;

import java.util.List;

public interface OrganizationDialogComponentAPI extends ComponentAPI {
    androidx.fragment.app.DialogFragment createOrganizationDialog(List<PEOrganizationInfo> organizationList, String title);

    androidx.fragment.app.DialogFragment createSelectableOrganizationDialog(List<PEOrganizationInfo> organizationList, String title, boolean selectable);
}
