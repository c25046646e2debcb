/*
 * A PatientContext that keeps only the tenant, user and patient ids, passed to the superclass. Its
 * organization, caregiver, account and proxy are not stored; each call fetches them from the
 * AuthenticationSessionManager singleton, so they reflect whatever session state the manager holds
 * at that moment.
 */
package com.brivitra.patientengagement.authentication.session;

import com.brivitra.patientengagement.authentication.utilities.AuthenticationSessionManager;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.User2;

public class AuthenticatedPatientContext extends PatientContext {

    public AuthenticatedPatientContext(String tenantId, String userId, String patientId){
        super(tenantId,userId,patientId);
    }

    @Override
    public IPEOrganization getOrganization() {
        return AuthenticationSessionManager.getInstance().getOrganization();
    }

    @Override
    public User2 getCaregiver() {
        // Returns the same workflow-state object as getAccount, typed as User2.
        return AuthenticationSessionManager.getInstance().getWorkflowState();
    }

    /**
     * The signed-in account of this session (its ticket and user name).
     */
    public AuthenticatedSession getAccount() {
        return AuthenticationSessionManager.getInstance().getWorkflowState();
    }

    @Override
    public Patient getProxy() {
        // The proxy is the signed-in user's info object held by the session manager.
        return AuthenticationSessionManager.getInstance().getUserInfo();
    }
}
