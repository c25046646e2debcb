package ae.belvatro.libraryuaepass.network.callback;

import ae.belvatro.libraryuaepass.network.response.ApiResponse;

/**
 * Receives the outcome of a service call, success or failure alike.
 */
public interface ResponseCallback<T> {

    void onResponse(ApiResponse<T> response);
}
