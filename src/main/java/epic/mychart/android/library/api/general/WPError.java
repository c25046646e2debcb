package epic.mychart.android.library.api.general;

import androidx.annotation.NonNull;

/**
 * An error reported to a client of the WPAPI facades: a message and the kind of failure.
 */
public class WPError {

    /**
     * The kinds of failure a facade reports.
     */
    public enum WPErrorType {
        GENERIC_FAILURE,
        NOT_AUTHENTICATED,
        MISSING_SERVER_UPDATE
    }

    private final String message;
    private final WPErrorType errorType;

    public WPError(String message, @NonNull WPErrorType errorType) {
        this.message = message;
        this.errorType = errorType;
    }

    /**
     * @return the message describing the failure
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the kind of failure
     */
    @NonNull
    public WPErrorType getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType + ": " + message;
    }
}
