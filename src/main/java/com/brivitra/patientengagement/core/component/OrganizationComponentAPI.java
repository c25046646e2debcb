/*
 * Builds intents for providers, referrals, appointments and a chosen OrganizationSource, plus an
 * access check that takes no context.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.PatientContext;

public interface OrganizationComponentAPI extends ComponentAPI {

    /**
     * Describes one selectable organization entry: an id, a selected flag and its
     * PEOrganizationInfo.
     */
    public interface OrganizationSource {
        String getId();

        boolean isSelected();

        PEOrganizationInfo getOrganizationInfo();
    }

    Intent getProviderIntent(PatientContext patientContext, Context ctx, String title);

    Intent getReferralIntent(PatientContext patientContext, Context ctx, String title);

    /**
     * Only the appointment intent takes a subtitle besides the title; the two are adjacent
     * Strings, so swapping them still compiles.
     */
    Intent getAppointmentIntent(PatientContext patientContext, Context ctx, String title, String subtitle);

    Intent getOrganizationIntent(Context ctx, OrganizationSource organizationSource);

    ComponentAccessResult checkOrganizationAccess();
}
