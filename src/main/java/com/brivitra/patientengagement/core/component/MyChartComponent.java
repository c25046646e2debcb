/*
 * Declares a component contract for MyChart web content. Several factory methods build
 * MyChartWebViewFragment instances or argument Bundles from a patient context. Two methods report
 * access as ComponentAccessResult. ProviderInfo carries the provider details that feed
 * createBundleFromInfo.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.os.Bundle;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.Date;

/**
 * Integration point for displaying MyChart web content.
 */
public interface MyChartComponent extends ComponentAPI {

    /**
     * Read-only provider details, consumed by createBundleFromInfo here and by
     * IntentComponent.createProviderIntent.
     */
    interface ProviderInfo {
        String getId();
        boolean isIdEncrypted();
        String getName();
        boolean isPcp();
        String getPcpType();
        String getPhotoUrl();
        Date getOutOfContactEndDate();
        PEOrganizationInfo getPEOrganizationForMessage();
    }

    MyChartWebViewFragment createFragment(PatientContext patientContext, Context context);

    Bundle createBundle(PatientContext patientContext, String encryptedPatientId, String source);

    MyChartWebViewFragment createWebViewFragment(PatientContext patientContext, Context context);

    MyChartWebViewFragment createWebFragment(PatientContext patientContext, Context context);

    Bundle createArgsBundle(PatientContext patientContext, String encryptedPatientId, String source);

    Bundle createBundleFromInfo(PatientContext patientContext, ProviderInfo providerInfo);

    MyChartWebViewFragment createCareTeamFragment(PatientContext patientContext, Context context);

    /**
     * Unlike createBundle and createArgsBundle, this variant also takes an encrypted session
     * variable and an isHpf flag alongside the encrypted patient id.
     */
    Bundle createSessionBundle(PatientContext patientContext, String encryptedPatientId, String encryptedSessionVariable, boolean isHpf, String source);

    ComponentAccessResult checkAccess(PatientContext patientContext);

    ComponentAccessResult checkAccessStatus(PatientContext patientContext);
}
