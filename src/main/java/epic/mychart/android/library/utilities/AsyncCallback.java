package epic.mychart.android.library.utilities;

import epic.mychart.android.library.customobjects.ServiceError;

/**
 * Told the outcome of a request run by {@code CustomAsyncTask}, on the main thread.
 *
 * @param <T> the type of the request's result (the response text, a parsed object or a login
 *            result)
 */
public interface AsyncCallback<T> {

    /**
     * The request succeeded.
     *
     * @param result the request's result
     * @throws Throwable anything the handler throws is caught and reported by the task
     */
    void onSuccess(T result) throws Throwable;

    /**
     * The request failed.
     *
     * @param error the outcome of the request (status, body, exception)
     * @throws Throwable anything the handler throws is caught and reported by the task
     */
    void onError(ServiceError error) throws Throwable;
}
