/*
 * Writes a request's parameter map as a UTF-8 JSON body and caches the bytes. getContentLength
 * serializes only when nothing is cached, and writeTo always serializes again. setParams drops the
 * cache, so the next call rebuilds the bytes from the new map.
 */
package com.brivitra.patientengagement.core.webservice.transport;

import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class JsonRequestBody implements PostBody {

    private byte[] bodyBytes;
    /**
     * Must be set through setParams before getContentLength or writeTo, since serialize iterates
     * over it.
     */
    private Map<String, Object> params;

    private void serialize() {
        Gson gson = GsonUtil.createGson();

        StringBuilder builder = new StringBuilder();
        // Each non-null entry becomes its own one-key object; for example TitleId mapped to "42"
        // gives {"TitleId":"42"}. Null values leave nothing in the output.
        for (String next : params.keySet()) {
            Object param = params.get(next);
            if (param != null) {
                builder.append("{\"").append(next).append("\":").append(gson.toJson(param)).append("}");
            }
        }
        try {
            // Stored as UTF-8 bytes, so the reported length counts bytes and not characters; "é"
            // counts as 2.
            bodyBytes = builder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getContentLength() {
        if (bodyBytes == null) {
            serialize();
        }
        // If encoding failed the bytes stay null, and the reported length is zero.
        if (bodyBytes == null) {
            return 0;
        }
        return bodyBytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws WebServiceException {
        serialize();

        try {
            BufferedOutputStream process = new BufferedOutputStream(out);
            process.write(this.bodyBytes);
            // Closing the buffered wrapper flushes it and closes out as well. The finally block
            // closes out again, so the caller's stream is closed after writeTo on every path.
            process.close();
        } catch (IOException e) {
            throw new WebServiceException(WebServiceExceptionType.RequestParsingError, e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setParams(HashMap<String, Object> params) {
        this.params = params;
        this.bodyBytes = null;
    }

    @Override
    public boolean isBodyRequired() {
        return true;
    }

    @Override
    public String getQueryString() {
        return null;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

}
