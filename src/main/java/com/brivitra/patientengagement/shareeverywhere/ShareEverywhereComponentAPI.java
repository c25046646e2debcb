package com.brivitra.patientengagement.shareeverywhere;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.PatientComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;

public class ShareEverywhereComponentAPI implements PatientComponentAPI {

    /**
     * Checks if the PatientContext has access to use Share Everywhere
     * @param patientContext The patient context.
     * @return Whether the PatientContext has access
     */
    @Override
    public ComponentAccessResult checkPatientAccess(PatientContext patientContext) {
        // A missing context, proxy or organization counts as not signed in, so the checks below
        // can dereference the proxy and organization freely.
        if (patientContext == null || patientContext.getProxy() == null || patientContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        
        // Only proxy access is checked against the deny point, so a patient viewing their own
        // record always passes this step.
        boolean hasSecurityPoint = !(patientContext.isProxyAccess() && patientContext.getProxy().hasSecurityPoint("DENYSHAREEVERYWHERE"));
        if (!hasSecurityPoint) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        // Security is checked before server support, so a denied proxy gets MISSING_SECURITY even
        // when the server also lacks the feature.
        boolean organizationSupportsFeature = patientContext.getOrganization().supportsFeature(SupportedFeature.SHARE_EVERYWHERE);
        if (!organizationSupportsFeature) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Gets a Share Everywhere fragment that the current PatientContext has access to.
     * @param patientContext The patient context.
     * @return The fragment to display which allows the patient to request a share token
     */
    @Override
    public Fragment getPatientFragment(PatientContext patientContext) {
        if (patientContext == null || patientContext.getProxy() == null) {
            return null;
        }

        return ShareEverywhereFragment.getInstance(patientContext);
    }
}
