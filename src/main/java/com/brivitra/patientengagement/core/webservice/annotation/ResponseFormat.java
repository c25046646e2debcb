package com.brivitra.patientengagement.core.webservice.annotation;

/**
 * How a response body is read; see WebServiceFormats.createResponseParser.
 */
public enum ResponseFormat {
    /**
     * The body is the response object in JSON. The token is refreshed from the response headers.
     */
    JSON,
    /**
     * The body is JSON wrapped in the bedside envelope.
     */
    JSONWrappedBedside
}
