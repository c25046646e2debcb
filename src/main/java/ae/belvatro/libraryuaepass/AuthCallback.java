package ae.belvatro.libraryuaepass;

/**
 * Receives the result of the authorization step. On success code is the authorization code and
 * error is null; otherwise code is null and error says why (the service's error, a mismatched
 * state, or the user cancelling). state is the state that came back, or the request's own.
 */
public interface AuthCallback {

    void onResult(String code, String state, String error);
}
