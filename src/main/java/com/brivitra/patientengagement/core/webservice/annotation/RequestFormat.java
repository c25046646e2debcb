package com.brivitra.patientengagement.core.webservice.annotation;

/**
 * How the parameters of a request are carried; see WebServiceFormats.createRequestFormatter.
 */
public enum RequestFormat {
    /**
     * The parameters are posted as one JSON object.
     */
    JSON,
    /**
     * The parameters go in the query string and the request has no body.
     */
    Get
}
