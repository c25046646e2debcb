/*
 * Contract for turning a response body stream and its headers into a typed result, together with
 * the content type the parser reads.
 */
package com.brivitra.patientengagement.core.webservice.transport;

import com.brivitra.patientengagement.core.webservice.WebServiceException;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface ResponseParser<T> {
    T parse(InputStream responseBodyStream, Map<String, List<String>> headers) throws WebServiceException;
    String getContentType();
}
