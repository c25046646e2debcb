/*
 * Declares the server requests behind MyChart Web pages. Each post call returns a ServiceRequest
 * for a page URL, and each workflow call returns one for a login response. The patient variants
 * take a PatientContext and the user variants a UserContext; otherwise each pair has the same
 * parameters.
 */
package com.brivitra.patientengagement.core.mychartweb;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

import java.util.List;

interface MyChartWebService {
    ServiceRequest<MyChartUrlResponse> postPatientRequest(PatientContext patientContext, String applicationName, String patientSession, String urlPath, List<Parameter> parameters);
    /**
     * Unlike the post calls, workflowId and parameters come before applicationName and
     * patientSession here, so arguments of the same type are easy to swap by mistake.
     */
    ServiceRequest<MyChartLoginResponse> startPatientWorkflow(PatientContext patientContext, String workflowId, List<Parameter> parameters, String applicationName, String patientSession, boolean skipNotify, String requestDigest);
    ServiceRequest<MyChartUrlResponse> postUserRequest(UserContext userContext, String applicationName, String patientSession, String urlPath, List<Parameter> parameters);
    ServiceRequest<MyChartLoginResponse> startWorkflow(UserContext userContext, String workflowId, List<Parameter> parameters, String applicationName, String patientSession, boolean skipNotify, String requestDigest);
}
