package com.brivitra.patientengagement.core.webservice;

/**
 * Why a web service request failed; the name is the message of a WebServiceException.
 */
public enum WebServiceExceptionType {
    /**
     * The request parameters could not be written.
     */
    RequestParsingError,
    /**
     * The response body could not be read as the expected type.
     */
    ResponseParsingError,
    /**
     * The server answered 400.
     */
    WebClientBadRequestError,
    /**
     * The server answered 401.
     */
    WebClientUnauthorizedError,
    /**
     * The connection failed, a 4xx other than 400 and 401, or a redirect that is not followed.
     */
    WebClientConnectionError,
    /**
     * The request could not be made on this side (bad URL, runtime failure).
     */
    WebClientError,
    /**
     * The secure connection failed.
     */
    WebSecurityError,
    /**
     * The server answered 5xx.
     */
    WebServerError,
    /**
     * Any other response.
     */
    WebUnknownError
}
