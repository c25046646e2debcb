/*
 * Stand-in for the IBM MobileFirst push SDK (not served by any registry): the callback of the
 * asynchronous push calls.
 */
package com.ibm.mobilefirstplatform.clientsdk.android.push.api;

import org.json.JSONObject;

/**
 * Receives the outcome of a push request. Callbacks arrive on the main thread.
 *
 * @param <T> the result type of the request
 */
public interface MFPPushResponseListener<T> {

    /**
     * The request succeeded with this result.
     */
    void onSuccess(T response);

    /**
     * The request succeeded and the push service answered with this JSON.
     */
    void onSuccess(JSONObject response);

    /**
     * The request failed.
     */
    void onFailure(MFPPushException exception);
}
