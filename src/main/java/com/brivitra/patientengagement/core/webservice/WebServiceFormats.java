package com.brivitra.patientengagement.core.webservice;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.transport.AuthenticatedResponseParser;
import com.brivitra.patientengagement.core.webservice.transport.JsonRequestBody;
import com.brivitra.patientengagement.core.webservice.transport.JsonResponseParser;
import com.brivitra.patientengagement.core.webservice.transport.PostBody;
import com.brivitra.patientengagement.core.webservice.transport.QueryStringBody;
import com.brivitra.patientengagement.core.webservice.transport.ResponseParser;

/**
 * Factories for the supported web service request and response formats.
 */
public final class WebServiceFormats {
    /**
     * Creates a message body of the appropriate type, these container formats determines how data
     * lives in the message body. Currently supported formats are:<BR>
     *      1. JSON<BR>
     *      2. Query String (Get)<BR>
     * @param format A supported message body type.
     * @return A PostBody to intialize a ServiceRequest with, or null for an unsupported format.
     */
	public static PostBody createRequestFormatter(RequestFormat format) {
        PostBody postBody = null;
        // A null format makes the switch throw NullPointerException. Any other unlisted format
        // returns null, which is passed on to setRequestFormatter.
        switch(format) {
            case JSON:
                postBody = new JsonRequestBody();
                break;
            case Get:
                postBody = new QueryStringBody();
                break;
            default:
                break;
        }
        return postBody;
    }

    /**
     * Builds a response parser for the specified response.
     * @param format The representation of the ResponseFormat for your parser. The current supported formats are: .JSON and .JSONWrappedBedside
     * @param clazz The expected class type that your JsonParser will return
     * @param <T> The parsed response type.
     * @return A parser, or null for an unsupported format.
     */
	public static <T> ResponseParser<T> createResponseParser(ResponseFormat format, Class<T> clazz) {
        // Passes no user context, so a JSON parser is built with null.
        return createContextResponseParser(format, clazz, null);
    }

    /**
     * Builds a user context response parser for the specified response. This method allows for the
     * inclusion of user context information.
     * @param format The representation of the ResponseFormat for your parser
     * @param clazz The expected class type that your JsonParser will return
     * @param userContext The context for the current user
     * @param <T> The parsed response type.
     * @return A parser, or null for an unsupported format.
     */
    public static <T> ResponseParser<T> createContextResponseParser(ResponseFormat format, Class<T> clazz, UserContext userContext) {
        ResponseParser<T> parser = null;
        // Only JSON receives the user context. JSONWrappedBedside does not use it.
        switch(format) {
            case JSON:
                parser = new AuthenticatedResponseParser<>(clazz, userContext);
                break;
            case JSONWrappedBedside:
                parser = new JsonResponseParser<>(clazz);
                break;
            default:
                break;
        }

        return parser;
    }
}
