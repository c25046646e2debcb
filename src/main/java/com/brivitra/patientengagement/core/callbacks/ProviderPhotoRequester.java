package com.brivitra.patientengagement.core.callbacks;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

/**
 * Definition for crafting a request for provider photos via Interconnect Web Services.
 *
 */
interface ProviderPhotoRequester {
    /**
     * Builds the request and sets its URL, headers and parameters. The caller attaches the
     * listeners and runs it.
     */
    public ServiceRequest<ProviderPhotoResponse> createProviderPhotoRequest(PatientContext context, String serId, String orgId, boolean isExt, boolean isSerIdEncrypted);
}
