/*
 * Contract for a request payload. Callers read its length, content type and query string, ask
 * whether a body must be sent, and write its bytes; setParams supplies the values all of these are
 * built from.
 */
package com.brivitra.patientengagement.core.webservice.transport;

import com.brivitra.patientengagement.core.webservice.WebServiceException;

import java.io.OutputStream;
import java.util.HashMap;

public interface PostBody {
    public long getContentLength();
    public void writeTo(OutputStream out) throws WebServiceException;
    public void setParams(HashMap<String, Object> params);
    public boolean isBodyRequired();
    public String getQueryString();
    public String getContentType();
}
