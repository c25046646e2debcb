package com.brivitra.patientengagement.core.webservice;

import com.brivitra.patientengagement.core.webservice.transport.PostBody;
import com.brivitra.patientengagement.core.webservice.transport.ResponseParser;

/**
 * Base service provider for building webservices. ServiceRequest helps you build up web requests to
 * your endpoint that take common query parameters, responses, and body parameters.
 * @param <T> The response type from the webservice.
 */
public interface ServiceRequest<T> {
    /**
     * Set an Authorization header.
     * @param value Token to use in an Authorizion header.
     * @return The current instance of this Service Request.
     */
    ServiceRequest<T> setAuthorization(String value);

    /**
     * Set a transport format for the outgoing data.
     * @param value The formatter to use for the data.
     * @return The current instance of this Service Request.
     */
    ServiceRequest<T> setRequestFormatter(PostBody value);

    /**
     * Set the parser for this Service Request.
     * @param value The parser object to use when on success.
     * @return The current instance of this Service Request.
     */
    ServiceRequest<T> setResponseParser(ResponseParser<T> value);

    /**
     * Sets the endpoint URL for this Service Request.
     * @param value The endpoint URL.
     * @return The current instance of this Service Request.
     */
    ServiceRequest<T> setUrl(String value);

    /**
     * Sets a query parameter to add to the request.
     * @param key The query parameter name.
     * @param value The query parameter value.
     * @return The current instance of this Service Request.
     */
    ServiceRequest<T> addParameter(String key, Object value);

    /**
     * Sets an additional header to add to the request.
     * @param key The header's name.
     * @param value The header's value.
     * @return The current instance of this Service Request.
     */
    ServiceRequest<T> addHeader(String key, String value);

    /**
     * Sets the UserAgent to use when making the Service Request.
     * @param value A UserAgent to represent who is making the Service Request.
     * @return The current instance of this Service Request.
     */
    ServiceRequest<T> setUserAgent(String value);

    /**
     * Sets the ErrorListener to handle any of potential issues that could happen durring this ServiceRequest.
     * @param listener The listener to get called upon failure.
     * @return The current instance of this Service Request.
     */
    ServiceRequest<T> setErrorListener(WebServiceErrorListener listener);

    /**
     * Sets the CompleteListener to handle a logical response from the Service Request.
     * @param listener The listener to parse the Service Request's response.
     * @return The current instance of this Service Request.
     */
    ServiceRequest<T> setCompleteListener(WebServiceCallback<T> listener);

    /**
     * Executes the web request.
     */
    void run();
}
