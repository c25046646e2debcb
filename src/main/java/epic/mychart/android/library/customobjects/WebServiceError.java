/*
 * Holds the outcome of a failed JSON service call as a value fixed at construction: an HTTP
 * status, an optional message and an optional underlying exception, which are only read
 * afterwards.
 */
package epic.mychart.android.library.customobjects;

import androidx.annotation.Nullable;

/**
 * A failed call to one of the library's JSON web services: the HTTP status and message.
 */
public class WebServiceError {

    private final int statusCode;
    @Nullable
    private final String message;
    @Nullable
    private final Throwable cause;

    /**
     * Leaves the cause null, for failures that carry no exception.
     */
    public WebServiceError(int statusCode, @Nullable String message) {
        this(statusCode, message, null);
    }

    public WebServiceError(int statusCode, @Nullable String message, @Nullable Throwable cause) {
        this.statusCode = statusCode;
        this.message = message;
        this.cause = cause;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public Throwable getCause() {
        return cause;
    }
}
