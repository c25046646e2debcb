package epic.mychart.android.library.customobjects;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLException;

/**
 * The outcome of one request to the organization's web server: the HTTP status and body, the
 * exception that ended it, and the result the caller made of it (a parsed object or a login
 * result).
 */
public class ServiceError {

    private String serverUrl;
    private String url;
    private int responseCode = -1;
    private String response;
    private boolean success;
    private Throwable exception;
    private Object result;
    private boolean abortOnError;
    private boolean aborted;

    public ServiceError() {
    }

    /**
     * A failed outcome caused by an exception.
     */
    public ServiceError(Exception exception) {
        setException(exception);
    }

    /**
     * Forgets the outcome of the last request (the server and request URLs and the abort setting stay).
     */
    public void reset() {
        responseCode = -1;
        response = null;
        success = false;
        exception = null;
        result = null;
        aborted = false;
    }

    /**
     * Reads the status and body of a connection's response. A 2xx status is a success; the body of
     * any status is kept (the error stream for 4xx and 5xx). A failure to read is recorded as the
     * exception of the request.
     *
     * @param connection the connection, after its request was sent
     * @param readBody   whether to read the body
     */
    public void readResponse(HttpURLConnection connection, boolean readBody) {
        try {
            responseCode = connection.getResponseCode();
            success = responseCode >= 200 && responseCode < 300;
            if (readBody) {
                InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
                response = in == null ? null : readAll(in);
            }
        } catch (IOException e) {
            setException(e);
            return;
        }
        if (!success && abortOnError) {
            aborted = true;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Sets the response as if the server had sent it.
     *
     * @param response the response text
     * @param success  whether it counts as a success
     */
    public void setResponse(String response, boolean success) {
        this.response = response;
        this.success = success;
    }

    /**
     * @return the body of the last response, or null
     */
    public String getResponse() {
        return response;
    }

    /**
     * @return the body of the last response, or null
     */
    public String getResponseBody() {
        return response;
    }

    /**
     * @return the HTTP status of the last response, -1 when there was none
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * @return the HTTP status of the last response, -1 when there was none
     */
    public int getStatusCode() {
        return responseCode;
    }

    /**
     * Records the exception that ended the request; the request is then a failure.
     */
    public void setException(Throwable exception) {
        this.exception = exception;
        success = false;
        if (abortOnError) {
            aborted = true;
        }
    }

    @Nullable
    public Throwable getException() {
        return exception;
    }

    public boolean hasException() {
        return exception != null;
    }

    /**
     * @return whether the request got a 2xx answer and no exception
     */
    public boolean isSuccess() {
        return success && exception == null;
    }

    /**
     * @see #isSuccess()
     */
    public boolean isSuccessful() {
        return isSuccess();
    }

    /**
     * @return whether the request failed on the connection's security (TLS or certificates)
     */
    public boolean isSecurityException() {
        for (Throwable t = exception; t != null; t = t.getCause()) {
            if (t instanceof SSLException || t instanceof GeneralSecurityException) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }

    /**
     * @see #isSecurityException()
     */
    public boolean isSecurityError() {
        return isSecurityException();
    }

    /**
     * Sets what the caller made of the response (a parsed object, a login result...).
     */
    public void setResult(Object result) {
        this.result = result;
    }

    @Nullable
    public Object getResult() {
        return result;
    }

    /**
     * Whether a failed request stops the rest of the work (see {@link #isAborted()}).
     */
    public void setAbortOnError(boolean abortOnError) {
        this.abortOnError = abortOnError;
    }

    /**
     * @return whether a failure happened while abort-on-error was set
     */
    public boolean isAborted() {
        return aborted;
    }

    /**
     * Sets the server address the requests are built on.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Sets the address of the last request.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ServiceError{url=" + (url != null ? url : serverUrl) + ", status=" + responseCode
                + (exception != null ? ", exception=" + exception : "") + "}";
    }

    private String reportContent;

    /**
     * Whether the request succeeded; the same as {@link #isSuccess()} (for a chained call after
     * a send).
     */
    public boolean validate() {
        return isSuccess();
    }

    /**
     * Prepares the error report the user may send to the organization: what was asked, the
     * outcome and the device.
     *
     * @param context the screen that shows the report dialog
     */
    public void prepareReport(android.content.Context context) {
        StringBuilder report = new StringBuilder();
        report.append("URL: ").append(url != null ? url : serverUrl).append('\n');
        report.append("Status: ").append(responseCode).append('\n');
        if (exception != null) {
            report.append("Exception: ").append(exception).append('\n');
        }
        if (response != null) {
            String body = response.length() > 2000 ? response.substring(0, 2000) : response;
            report.append("Response: ").append(body).append('\n');
        }
        report.append("Device: ").append(android.os.Build.MANUFACTURER).append(' ').append(android.os.Build.MODEL)
                .append(" Android ").append(android.os.Build.VERSION.RELEASE).append('\n');
        if (context != null) {
            report.append("App: ").append(context.getPackageName()).append('\n');
        }
        reportContent = report.toString();
    }

    /**
     * The report made by {@link #prepareReport} ("" before).
     */
    public String getReportContent() {
        return reportContent == null ? "" : reportContent;
    }
}
