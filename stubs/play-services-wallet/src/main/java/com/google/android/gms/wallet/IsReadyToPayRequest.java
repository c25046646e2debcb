/*
 * Stand-in for Google Play services wallet (not served by any registry): the Google Pay "is ready
 * to pay" request, kept as its JSON text.
 */
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A readiness request in the Google Pay JSON format.
 */
public final class IsReadyToPayRequest {

    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    /**
     * Wraps the request JSON.
     *
     * @throws IllegalArgumentException when the text is not a JSON object
     */
    public static IsReadyToPayRequest fromJson(String isReadyToPayRequestJson) {
        try {
            new JSONObject(isReadyToPayRequestJson);
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException("IsReadyToPayRequest must be a JSON object", e);
        }
        return new IsReadyToPayRequest(isReadyToPayRequestJson);
    }

    public String toJson() {
        return json;
    }
}
