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
    default void onSuccess(T result) throws Throwable {
        onResponse(result);
    }

    /**
     * The same as {@link #onSuccess(Object)} (the name some screens implement).
     *
     * @param result the request's result
     * @throws Throwable anything the handler throws is caught and reported by the task
     */
    default void onResponse(T result) throws Throwable {
    }

    /**
     * The request failed.
     *
     * @param error the outcome of the request (status, body, exception)
     * @throws Throwable anything the handler throws is caught and reported by the task
     */
    default void onError(ServiceError error) throws Throwable {
        onFailure(error);
    }

    /**
     * The same as {@link #onError(ServiceError)} (the name some screens implement).
     *
     * @param error the outcome of the request (status, body, exception)
     * @throws Throwable anything the handler throws is caught and reported by the task
     */
    default void onFailure(ServiceError error) throws Throwable {
    }
}
