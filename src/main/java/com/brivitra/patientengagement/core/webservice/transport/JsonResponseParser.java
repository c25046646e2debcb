/*
 * Reads a JSON envelope object field by field. Only the "Response" field is decoded into the
 * configured class, and a non-null "ErrorMessage" becomes a server error. A JsonReader streams
 * through the object, so Gson decodes the Response value in place instead of loading the envelope
 * as a tree. Failures while reading become ResponseParsingError, and the server error is thrown
 * only after the reader has been closed.
 */
package com.brivitra.patientengagement.core.webservice.transport;

import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;

public class JsonResponseParser<T> implements ResponseParser<T> {
    private Class<T> responseType;

    public JsonResponseParser(Class<T> responseType) {
        setResponseType(responseType);
    }

    @Override
    public T parse(InputStream responseBodyStream, Map<String, List<String>> headers) throws WebServiceException {
        JsonReader jsonReader = null;
        String errorMessage = null;
        T result = null;

        try {
            Gson gson = GsonUtil.createGson();
            Reader reader = new BufferedReader(new InputStreamReader(responseBodyStream));
            jsonReader = new JsonReader(reader);
            // The body must start with a JSON object; any other top-level value fails here and
            // becomes ResponseParsingError.
            jsonReader.beginObject();

            // Walks the response envelope; only "Response" and "ErrorMessage" are kept
            while(jsonReader.hasNext()){
                String name = jsonReader.nextName();
                // A field whose value is JSON null is skipped before the switch. So a null
                // ErrorMessage raises no error, and a null Response leaves the result null.
                if(jsonReader.peek().equals(JsonToken.NULL)){
                    jsonReader.skipValue();
                    continue;
                }
                switch (name){
                    case "ErrorMessage":
                        errorMessage = jsonReader.nextString();
                        break;
                    case "Response":
                        if(responseType != null){
                            // Gson reads only this field's value from the shared reader and leaves
                            // it at the next envelope field.
                            result = gson.fromJson(jsonReader, responseType);
                        }else{
                            jsonReader.skipValue();
                        }
                        break;
                    // These three fields are read as strings and thrown away; each value must be a
                    // string for the walk to go on.
                    case "PatientFriendlyMessage":
                        jsonReader.nextString();
                        break;
                    case "PatientFriendlyMessageStringId":
                        jsonReader.nextString();
                        break;
                    case "StackTrace":
                        jsonReader.nextString();
                        break;
                    // Fields with unknown names, of any shape, are skipped, so extra envelope
                    // fields do not stop parsing.
                    default:
                        jsonReader.skipValue();
                        break;

                }
            }
            jsonReader.endObject();

        } catch (IOException | JsonSyntaxException | JsonIOException e) {
            throw new WebServiceException(WebServiceExceptionType.ResponseParsingError, e);
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // An error message wins over a decoded Response. For example,
        // {"Response":{...},"ErrorMessage":"x"} throws WebServerError with "x" and does not return
        // the object.
        if(errorMessage != null){
            throw new WebServiceException(WebServiceExceptionType.WebServerError, errorMessage);
        }

        // Null when the envelope has no Response field, when Response is null, or when no response
        // type was set.
        return result;
    }

    public void setResponseType(Class<T> responseType) {
        this.responseType = responseType;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }
}
