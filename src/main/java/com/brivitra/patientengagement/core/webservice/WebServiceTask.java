/*
 * Performs one request off the main thread with HttpURLConnection. doInBackground picks timeouts
 * by URL. executeRequestUrl then builds the address from the payload's path and query string, adds
 * fixed and payload headers, writes any body, connects, and maps the status code to either a
 * parsed result or a WebServiceException. Plain-HTTP redirects are followed by calling
 * executeRequestUrl again with the Location target. Each outcome is wrapped in a TaskResult, which
 * onPostExecute on the main thread hands to the payload's notifyComplete or setErrorHandler.
 */
package com.brivitra.patientengagement.core.webservice;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

class WebServiceTask<T> extends AsyncTask<StreamPayload<T>, Void, WebServiceTask.TaskResult<T>> {


    /**
     * A parser that returns null is reported as ResponseParsingError, because onPostExecute treats
     * a null result as a failure.
     */
    private  TaskResult<T> parseResponse(HttpURLConnection rowResponse, StreamPayload<T> request) throws IOException, WebServiceException {

        InputStream is = rowResponse.getInputStream();

        T response = request.readResponse(is, rowResponse.getHeaderFields());
        if(response == null){
            return new TaskResult<>(request,new WebServiceException(WebServiceExceptionType.ResponseParsingError));
        }
        return new TaskResult<>(request, response);
    }

    private  TaskResult<T> executeRequest(StreamPayload<T> request,int connectTimeout,int readTimeout) {

        return executeRequestUrl(request, null,connectTimeout,readTimeout);
    }

    /**
     * A non-null url replaces the payload's own URL, while the payload's query string is applied
     * in both cases. The finally block disconnects this connection even after a nested redirect
     * call has returned.
     */
    private TaskResult<T> executeRequestUrl(StreamPayload<T> request, String url,int connectTimeout,int readTimeout) {

        HttpURLConnection connection = null;

        try {
            URL baseURL = null;
            if (url != null) {
                baseURL = new URL(buildUrl(url, request));
            } else {
                baseURL = new URL(buildUrl(request.getUrl(), request));
            }

            connection = (HttpURLConnection) baseURL.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            addRequestHeaders(connection, request);

            // Headers are added first because HttpURLConnection rejects header changes once output
            // has started, and getOutputStream opens the connection.
            writeRequestBody(connection, request);

            connection.connect();
            // For example, 204 falls to the default branch and, being outside 402–599, becomes
            // WebUnknownError; 404 becomes WebClientConnectionError and 503 becomes
            // WebServerError.
            int responseCode = connection.getResponseCode();
            switch (responseCode) {
                case HttpsURLConnection.HTTP_OK:
                case HttpsURLConnection.HTTP_ACCEPTED:
                case HttpURLConnection.HTTP_CREATED:
                    return parseResponse(connection, request);
                case HttpsURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307:
                case 308:
                    if (connection instanceof HttpsURLConnection) {	//we don't handle redirects for https requests
                        return new TaskResult<>(request, new WebServiceException(WebServiceExceptionType.WebClientConnectionError, "Bad redirect"));
                    } else {
                        String location = connection.getHeaderField("Location");
                        URL newURL = new URL(baseURL, location);
                        return executeRequestUrl(request, newURL.toExternalForm(),connectTimeout,readTimeout);
                    }
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    return new TaskResult<>(request,new WebServiceException(WebServiceExceptionType.WebClientBadRequestError));
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    return new TaskResult<>(request,new WebServiceException(WebServiceExceptionType.WebClientUnauthorizedError));
                default:
                    if (responseCode >= 402 && responseCode < 500) {
                        return new TaskResult<>(request,new WebServiceException(WebServiceExceptionType.WebClientConnectionError));
                    } else if(responseCode >= 500 && responseCode < 600) {
                        return new TaskResult<>(request,new WebServiceException(WebServiceExceptionType.WebServerError));
                    } else {
                        return new TaskResult<>(request,new WebServiceException(WebServiceExceptionType.WebUnknownError));
                    }
            }
        } catch (WebServiceException wse) {
            return new TaskResult<>(request,wse);
        } catch (VirtualMachineError | RuntimeException | MalformedURLException ex) {

            // Runtime exceptions, malformed URLs and even VirtualMachineErrors such as
            // OutOfMemoryError become WebClientError results instead of escaping the background
            // thread.
            return new TaskResult<>(request,new WebServiceException(WebServiceExceptionType.WebClientError, ex));
        } catch (SSLException ex) {

            // SSLException is an IOException, so this clause must stay ahead of the IOException
            // one for TLS failures to map to WebSecurityError.
            return new TaskResult<>(request,new WebServiceException(WebServiceExceptionType.WebSecurityError, ex));
        } catch (IOException ex) {

            return new TaskResult<>(request,new WebServiceException(WebServiceExceptionType.WebClientConnectionError, ex));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The whole URL string is set as an encoded path and the payload's query string as the encoded
     * query, so Uri.Builder does not re-escape either one.
     */
    private String buildUrl(String url, StreamPayload<T> request) {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(url);
        builder.encodedQuery(request.getQueryString());
        return builder.build().toString();
    }

    /**
     * Runs only when the payload requires a body; fixed-length streaming uses getContentLength, so
     * writeBody must write exactly that many bytes.
     */
    private void writeRequestBody(HttpURLConnection connection, StreamPayload<T> request)
            throws IOException, WebServiceException {

        if (request.isBodyRequired()) {
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(request.getContentLength());

            OutputStream os = connection.getOutputStream();
            request.writeBody(os);
        }
    }

    /**
     * Uses addRequestProperty, so a payload header whose name matches one of the two fixed headers
     * is added alongside it rather than replacing it.
     */
    private void addRequestHeaders(HttpURLConnection connection, StreamPayload<T> request) {
        connection.addRequestProperty("X-Requested-With", "Android");
        connection.addRequestProperty("X-Epic-Copyright", "The contents of this message are copyrighted and confidential. Any use or reproduction of this message other than with Northwind's CarePortal is strictly prohibited");

        HashMap<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (String key : headers.keySet()) {
                connection.addRequestProperty(key, headers.get(key));
            }
        }
    }

    /**
     * Runs a single payload, with longer time outs for document and home page requests.
     */
    @SafeVarargs
    @Override
    protected final TaskResult<T> doInBackground(StreamPayload<T>... payloads) {
        // Anything other than exactly one payload returns null without making a call.
        if(payloads.length!=1){
            return null;
        }
        StreamPayload<T> payload = payloads[0];
        // The checks run in order: a URL ending in Document/getDocument gets 600000 ms (ten
        // minutes) for both connect and read, the two homepage paths get 300000 ms (five minutes),
        // and everything else gets 15000 ms.
        if (payload.getUrl().endsWith("Document/getDocument")) {
            return executeRequest(payload, 600000, 600000);
        } else if (payload.getUrl().contains("homepage/getmixeditemfeed")) {
            return executeRequest(payload, 300000, 300000);
        } else if (payload.getUrl().contains("homepage/getmenus")) {
            return executeRequest(payload, 300000, 300000);
        }
        return executeRequest(payload, 15000, 15000);
    }

    @Override
    protected void onPostExecute(TaskResult<T> result) {
        // A non-null result means success; otherwise the stored error, which every failure path in
        // executeRequestUrl sets, goes to the error handler.
        StreamPayload<T> payload = result.getRequest();
        T payloadResult = result.getResult();
        if (payloadResult != null) {
            payload.notifyComplete(payloadResult);
        } else {
            payload.setErrorHandler(result.getError());
        }
    }

    /**
     * Holds either a result or an error, depending on which constructor was used, together with
     * the payload so that onPostExecute can call back into it.
     */
    static class TaskResult<T>  {
        private StreamPayload<T> request;
        private T result;
        private WebServiceException error;

        TaskResult(StreamPayload<T> request, WebServiceException error) {
            this.request = request;
            this.error = error;
        }

        TaskResult(StreamPayload<T> request, T result) {
            this.request = request;
            this.result = result;
        }

        T getResult() {
            return result;
        }

        StreamPayload<T> getRequest() {
            return request;
        }

        public WebServiceException getError() {
            return error;
        }
    }
}
