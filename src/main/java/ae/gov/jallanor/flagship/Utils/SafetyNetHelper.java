/*
 * Runs a SafetyNet attestation for an activity and hands the parsed statement or an error message
 * to a callback the caller supplies. attest stores the activity and callback in fields, builds a
 * nonce from 24 random bytes followed by a text holding the current time and the device's
 * ANDROID_ID, and registers the two listener fields on the returned task, scoped to the activity.
 * On failure the error listener calls attest again through a delayed Handler post, using those
 * stored fields. retryCount, shared by both listeners, decides when to give up, and a success or a
 * final failure sets it back to zero.
 */
package ae.gov.jallanor.flagship.Utils;

import ae.gov.jallanor.flagship.MVP.model.AttestationStatement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.google.android.gms.safetynet.SafetyNet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

public class SafetyNetHelper {

    private static final SafetyNetHelper instance = null;
    /**
     * Fills the random prefix of each nonce, so two attestations made in the same millisecond
     * still send different nonces.
     */
    private final Random secureRandom = new SecureRandom();
    /**
     * Holds the last JWS string received; set to null once the retries run out.
     */
    private String attestationToken;
    private AttestationCallback callback;
    private Activity activity = null;

    /**
     * Counts the failed attempts in the current attest cycle; both listeners read it and reset it.
     */
    private int retryCount = 0;

    private final com.google.android.gms.tasks.OnSuccessListener<com.google.android.gms.safetynet.SafetyNetApi.AttestationResponse> successListener = new com.google.android.gms.tasks.OnSuccessListener<com.google.android.gms.safetynet.SafetyNetApi.AttestationResponse>() {
        @Override
        public void onSuccess(com.google.android.gms.safetynet.SafetyNetApi.AttestationResponse response) {
            // The JWS result is kept in a field and then parsed; retryCount goes back to zero so
            // the next attest call starts with a full retry budget.
            attestationToken = response.getJwsResult();
            AttestationStatement result = new AttestationParser().parseStatement(attestationToken);
            retryCount = 0;
            callback.onSuccess(result);
        }
    };

    // Retries twice with a growing delay before reporting the failure
    private final com.google.android.gms.tasks.OnFailureListener errorListener = new com.google.android.gms.tasks.OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            // With retryCount at 0 or 1 another attempt is scheduled, so one request can be sent
            // three times in all: the second attempt after 1500 ms and the third after 3000 ms.
            if (retryCount < 2) {
                retryCount++;
                scheduleRetry(retryCount);
            } else {
                retryCount = 0;
                attestationToken = null;
                // An ApiException carries a status code, which is turned into its
                // CommonStatusCodes name and put before the exception message, separated by ": ".
                if (e instanceof com.google.android.gms.common.api.ApiException) {
                    com.google.android.gms.common.api.ApiException exception = (com.google.android.gms.common.api.ApiException) e;
                    callback.onFailure(com.google.android.gms.common.api.CommonStatusCodes.getStatusCodeString(exception.getStatusCode()) + ": " + exception.getMessage());
                } else {
                    callback.onFailure(e.getMessage());
                }
            }
        }
    };

    private SafetyNetHelper() {
    }

    public static boolean isPlayServicesAvailable(Context context) {
        com.google.android.gms.common.GoogleApiAvailability googleAPI = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // 0 is ConnectionResult.SUCCESS; any other result, such as an update being required,
        // counts as unavailable.
        return result == 0;
    }

    /**
     * Returns the 24 random bytes followed by the payload, encoded with the platform default
     * charset; returns null only if a write to the stream throws.
     */
    private byte[] buildNonce(String payload) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] nonce = new byte[24];

        // Used secure random for this
        secureRandom.nextBytes(nonce);

        try {
            bos.write(nonce);
            bos.write(payload.getBytes());
        } catch (IOException e) {
            return null;
        }
        return bos.toByteArray();
    }

    public static SafetyNetHelper getInstance() {
        if (instance == null)
            return new SafetyNetHelper();
        else
            return instance;
    }


    private void scheduleRetry(int numberOfRetry) {

        // The retry reuses the activity and callback stored by the last attest call; the delay is
        // 1500 ms times the attempt number.
        new Handler().postDelayed(() -> {
            attest(activity, callback);
        }, 1500 * numberOfRetry);
    }


    public void attest(Activity context, AttestationCallback callback) {

        this.callback = callback;
        this.activity = context;

        long timeStamp = System.currentTimeMillis();

        // The nonce text combines the current time in milliseconds with the device's ANDROID_ID,
        // and buildNonce then puts random bytes in front of it.
        final String nonceData = "Safety Net Nonce: " + timeStamp + ",DeviceId: " + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        final com.google.android.gms.tasks.Task<com.google.android.gms.safetynet.SafetyNetApi.AttestationResponse> result =
                SafetyNet.getClient(context).attest(buildNonce(nonceData), "YOUR_SAFETYNET_API_KEY");

        // Passing the activity scopes both listeners to it, so they are removed when the activity
        // stops; a retry posted before that still calls attest.
        result.addOnSuccessListener(context, successListener);
        result.addOnFailureListener(context, errorListener);
    }


}
