/*
 * Stand-in for Google Play services wallet (not served by any registry): the Google Pay client.
 * Google Pay is a payment host this machine lacks: the readiness check answers "not ready"
 * unless a test has called Wallet.setReadyToPay(true).
 */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Pay client.
 */
public class PaymentsClient {

    PaymentsClient() {
    }

    /**
     * Checks the request, then answers whether the device can pay with one of its methods. A
     * request without apiVersion 2 and at least one payment method with a type fails with
     * DEVELOPER_ERROR; when Google Pay is not available the task fails with API_NOT_CONNECTED;
     * otherwise it succeeds with true.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        String problem = validate(request.toJson());
        if (problem != null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, problem)));
        }
        if (!Wallet.isReadyToPay()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                    "Google Pay is not available on this device")));
        }
        return Tasks.forResult(Boolean.TRUE);
    }

    private static String validate(String json) {
        try {
            JSONObject request = new JSONObject(json);
            if (request.optInt("apiVersion") != 2) {
                return "apiVersion must be 2";
            }
            JSONArray methods = request.optJSONArray("allowedPaymentMethods");
            if (methods == null || methods.length() == 0) {
                return "allowedPaymentMethods must list at least one payment method";
            }
            for (int i = 0; i < methods.length(); i++) {
                if (methods.getJSONObject(i).optString("type").isEmpty()) {
                    return "allowedPaymentMethods[" + i + "] has no type";
                }
            }
            return null;
        } catch (JSONException e) {
            return e.getMessage();
        }
    }
}
