package ae.belvatro.libraryuaepass.network.response;

/**
 * The outcome of one call, handed to a ResponseCallback. A successful response carries the parsed
 * body in data; a failed one carries the HTTP status (0 when no response arrived) and an error
 * message taken from the response or the exception.
 */
public final class ApiResponse<T> {

    private final boolean success;
    private final int code;
    private final T data;
    private final String errorMessage;

    public ApiResponse(boolean success, int code, T data) {
        this(success, code, data, null);
    }

    public ApiResponse(boolean success, int code, T data, String errorMessage) {
        this.success = success;
        this.code = code;
        this.data = data;
        this.errorMessage = errorMessage;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final int getCode() {
        return code;
    }

    public final T getData() {
        return data;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }
}
