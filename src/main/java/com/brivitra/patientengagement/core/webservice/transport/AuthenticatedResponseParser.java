/*
 * Turns a JSON response body into an object of a configured class, and also picks up a refreshed
 * authenticator sent in the response headers. parse reads the header first and, if a user is
 * present, queues a token update on the main looper. It then decodes the whole body with the
 * shared Gson setup. The token update runs only when the main thread reaches it, so code on a
 * background thread can still see the old token right after parse returns.
 */
package com.brivitra.patientengagement.core.webservice.transport;

import android.os.Handler;
import android.os.Looper;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;

public class AuthenticatedResponseParser<T> implements ResponseParser<T> {

    /**
     * Optional; without a user context the authenticator header is read but has no effect.
     */
    private UserContext userContext;
    /**
     * The class the whole body is decoded into; the constructor sets it and setResponseType can
     * replace it later.
     */
    private Class<T> responseType;

    public AuthenticatedResponseParser(Class<T> responseType) {
        setResponseType(responseType);
    }

    public AuthenticatedResponseParser(Class<T> responseType, UserContext userContext) {
        this(responseType);
        this.userContext = userContext;
    }

    private String getAuthenticatorHeader(final Map<String, List<String>> headers) {
        // Only the first X-Epic-Authenticator value is used; a missing, null or empty list gives
        // null.
        // Header names compare ignoring case, as HTTP has them; servers may send any spelling.
        if (headers != null) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                if ("X-Epic-Authenticator".equalsIgnoreCase(header.getKey())) {
                    List<String> authenticatorHeaders = header.getValue();
                    if (authenticatorHeaders != null && authenticatorHeaders.size() > 0) {
                        return authenticatorHeaders.get(0);
                    }
                }
            }
        }

        return null;
    }

    @Override
    public T parse(InputStream responseBodyStream, Map<String, List<String>> headers) throws WebServiceException {
        final String authenticator = getAuthenticatorHeader(headers);
        // A refreshed authenticator from the server replaces the stored token on the main thread
        if (!StringUtils.isBlankText(authenticator) && userContext != null && userContext.getUser() != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            // The task checks the user again when it runs, because the context is read at that
            // later time and not when the task was posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (userContext != null && userContext.getUser() != null) {
                        userContext.getUser().setToken(authenticator, TokenType.MyChart);
                    }
                }
            });
        }

        Gson gson = GsonUtil.createGson();
        Reader reader = new BufferedReader(new InputStreamReader(responseBodyStream));

        try {
            // The body must be a single JSON value that fits responseType; syntax or read errors
            // from Gson become ResponseParsingError.
            return gson.fromJson(reader, responseType);
        } catch (JsonSyntaxException | JsonIOException e) {
            throw new WebServiceException(WebServiceExceptionType.ResponseParsingError, e);
        } finally {
            // Closing the reader also closes the response stream. A failure to close is only
            // printed, so it cannot replace the parsed result or the parsing error.
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setResponseType(Class<T> responseType){
        this.responseType = responseType;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }
}
