/*
 * Gates the test results component and builds its fragments. The two check methods return a
 * ComponentAccessResult after testing the patient context. The two getters return a
 * TestResultsFragment for an encounter or a patient, or null when the needed context is missing.
 */
package com.brivitra.patientengagement.testresults;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.SummaryComponentAPI;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.testresults.fragments.TestResultsFragment;

public class TestResultsComponentAPI implements SummaryComponentAPI {

    /**
     * Checks to ensure the security point is allowed for the patient logged in to the Patient Rep
     * and checks to make sure the client version supports Test Results
     */
    @Override
    public ComponentAccessResult checkRecordAccess (PatientContext patientContext) {
        // Checks run in a fixed order, so a missing proxy or organization reports
        // NOT_AUTHENTICATED before any security point or feature is consulted, and the later calls
        // never see a null.
        if (patientContext == null || patientContext.getProxy() == null || patientContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        // Here having the security point denies access, the opposite sense of the LABS check in
        // checkSummaryAccess, where lacking it denies.
        if(patientContext.getProxy().hasSecurityPoint("DENYBEDSIDERESULTS")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }
        if(!patientContext.getOrganization().supportsFeature(SupportedFeature.TEST_RESULTS)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public @Nullable Fragment getRecordFragment (@Nullable EncounterContext encounterContext, @Nullable String logPrependStr) {
        // An encounter without a proxy yields no fragment, while getSummaryFragment checks only
        // the patient context itself.
        if (encounterContext == null || encounterContext.getProxy() == null) {
            return null;
        }

        return TestResultsFragment.newInstanceForEncounter(encounterContext, logPrependStr);
    }

    /**
     * Checks to ensure the security point is allowed for the patient logged in to the Patient Rep
     */
    @Override
    public ComponentAccessResult checkSummaryAccess(PatientContext patientContext) {
        if (patientContext == null || patientContext.getProxy() == null || patientContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        if(!patientContext.getProxy().hasSecurityPoint("LABS")) {
            return ComponentAccessResult.MISSING_SECURITY;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public @Nullable Fragment getSummaryFragment (@Nullable PatientContext patientContext, @Nullable String logPrependStr) {
        if (patientContext == null) {
            return null;
        }

        return TestResultsFragment.newInstanceForPatient(patientContext, logPrependStr);
    }
}
