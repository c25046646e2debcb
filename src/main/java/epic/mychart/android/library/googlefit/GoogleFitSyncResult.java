package epic.mychart.android.library.googlefit;

/**
 * How sending Google Fit readings to the server ended.
 */
public enum GoogleFitSyncResult {
    SUCCESS,
    TIMEOUT,
    DISCONNECTED,
    SERVER_ERROR
}
