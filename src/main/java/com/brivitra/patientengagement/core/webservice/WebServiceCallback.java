package com.brivitra.patientengagement.core.webservice;

/**
 * Listener called when a web service completes.
 *
 * @param <T> A generic response type.
 */
public interface WebServiceCallback<T> {
    /**
     * Called with the response of type T from the matching ServiceRequest<T>.
     */
    void onWebServiceComplete(T response);
}
