package com.brivitra.patientengagement.core.webservice;

/**
 * Listener called when a web service fails.
 */
public interface WebServiceErrorListener {
    /**
     * Receives the WebServiceException describing why the ServiceRequest failed.
     */
    void onWebServiceError(WebServiceException error);
}
