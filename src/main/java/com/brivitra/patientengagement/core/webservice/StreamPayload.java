/*
 * Package-private contract a request fulfils for a stream-based transport: URL, query string,
 * headers, optional body and its length, reading the response with its headers, and error and
 * completion callbacks.
 */
package com.brivitra.patientengagement.core.webservice;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

interface StreamPayload<T> {

    boolean isBodyRequired();

    long getContentLength();

    String getQueryString();

    String getUrl();

    void writeBody(OutputStream stream) throws WebServiceException;

    HashMap<String, String> getHeaders();

    void setErrorHandler(WebServiceException error);

    T readResponse(InputStream stream, Map<String, List<String>> headers) throws WebServiceException;

    void notifyComplete(T result);

}
