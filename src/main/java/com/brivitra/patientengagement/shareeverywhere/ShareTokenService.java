package com.brivitra.patientengagement.shareeverywhere;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

/**
 * Builds, but does not run, the token request. The caller attaches completion and error listeners
 * and then calls run.
 */
public interface ShareTokenService {
    /**
     * Creates a service request given a patient context and an accessor ID
     * @param patientContext the patient context.
     * @param accessorID the accessor ID.
     * @return the ShareTokenInfo.
     */
    ServiceRequest<ShareTokenInfo> createTokenRequest(PatientContext patientContext,
                                                      String accessorID);
}
