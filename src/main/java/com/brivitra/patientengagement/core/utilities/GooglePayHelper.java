/*
 * Decides whether Google Pay is usable and reports the answer once through a
 * BooleanResultListener. It builds an isReadyToPay JSON request for card payments. When that JSON
 * cannot be built, custom tabs are unsupported, or the "Don't keep activities" setting is on, it
 * answers false without contacting the payments service. Otherwise it asks a production
 * PaymentsClient and forwards the outcome when the task completes.
 */
package com.brivitra.patientengagement.core.utilities;

import android.app.Activity;

import com.brivitra.patientengagement.core.mychartweb.BooleanResultListener;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for checking if GooglePay is available
 */
public class GooglePayHelper {

    /**
     * Checks if GooglePay can be used in the provided activity
     *
     * @param activity Activity to use
     * @param listener Listener where result will be sent once determined
     */
    public static void checkGooglePayAvailability(Activity activity, BooleanResultListener listener) {
        // Without a listener there is nowhere to report, so no checks run at all.
        if (listener == null) {
            return;
        }
        JSONObject isReadyToPayJson = buildIsReadyToPayRequestJson();
        // Each early exit here calls the listener synchronously, before any request reaches the
        // payments service.
        if (isReadyToPayJson == null || StringUtils.isBlankText(isReadyToPayJson.toString()) || !DeviceUtils.supportsCustomTabs(activity) || DeviceUtils.isAlwaysFinishActivitiesEnabled(activity)) {
            listener.onResult(false);
            return;
        }
        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());
        if (request != null) {
            PaymentsClient paymentsClient = createPaymentsClient(activity);
            // Registering with the activity ties the callback to its lifecycle. The value reported
            // is whether the task completed successfully, not the Boolean result the task carries.
            paymentsClient.isReadyToPay(request).addOnCompleteListener(activity, completedTask -> listener.onResult(completedTask.isSuccessful()));
        } else {
            // A null request from fromJson is also reported as unavailable.
            listener.onResult(false);
        }
    }

    /**
     * Creates Google PaymentsClient
     *
     * @param activity Activity to use
     * @return PaymentsClient
     */
    private static PaymentsClient createPaymentsClient(Activity activity) {
        // Environment 1 is the production environment
        Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder()
                .setEnvironment(1)
                .build();
        return Wallet.getPaymentsClient(activity, walletOptions);
    }

    /**
     * Placed into the card method's parameters as allowedAuthMethods.
     */
    private static JSONArray getAllowedAuthMethods() {
        return new JSONArray()
                .put("")
                .put("CRYPTOGRAM_3DS");
    }

    /**
     * Placed into the card method's parameters as allowedCardNetworks.
     */
    private static JSONArray getAllowedCardNetworks() {
        return new JSONArray()
                .put("AMEX")
                .put("DISCOVER")
                .put("INTERAC")
                .put("")
                .put("MASTERCARD")
                .put("VISA");
    }

    /**
     * Produces an object with type CARD and a parameters object that holds the two arrays above.
     */
    private static JSONObject buildCardPaymentMethod() throws JSONException {
        JSONObject cardPaymentMethod = new JSONObject();
        cardPaymentMethod.put("type", "CARD");
        JSONObject parameters = new JSONObject();
        parameters.put("allowedAuthMethods", getAllowedAuthMethods());
        parameters.put("allowedCardNetworks", getAllowedCardNetworks());
        cardPaymentMethod.put("parameters", parameters);
        return cardPaymentMethod;
    }

    /**
     * Every request built here names API version 2.0 through these two fields.
     */
    private static JSONObject buildBaseRequest() throws JSONException {
        JSONObject baseRequest = new JSONObject();
        baseRequest.put("apiVersion", 2);
        baseRequest.put("apiVersionMinor", 0);
        return baseRequest;
    }

    /**
     * Adds a one-element allowedPaymentMethods array holding the card method to the base version
     * fields. Any JSONException yields null, which checkGooglePayAvailability treats as
     * unavailable.
     */
    private static JSONObject buildIsReadyToPayRequestJson() {
        JSONObject isReadyToPayRequest;
        try {
            isReadyToPayRequest = buildBaseRequest();
            JSONArray allowedPaymentMethods = new JSONArray();
            allowedPaymentMethods.put(buildCardPaymentMethod());
            isReadyToPayRequest.put("allowedPaymentMethods", allowedPaymentMethods);
        } catch (JSONException e) {
            return null;
        }
        return isReadyToPayRequest;
    }
}
