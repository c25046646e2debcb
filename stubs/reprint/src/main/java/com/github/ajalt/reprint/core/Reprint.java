/*
 * Stand-in for the Reprint fingerprint library (not served by any registry): fingerprint checks
 * and authentication through Android's FingerprintManager.
 */
package com.github.ajalt.reprint.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

/**
 * Static entry point. Call {@link #initialize(Context)} once before the other methods.
 */
@SuppressWarnings("deprecation")
public final class Reprint {

    /** Tag of the only module: Android's own fingerprint API. */
    private static final int MODULE_TAG = 1;

    private static FingerprintManager fingerprintManager;
    private static CancellationSignal cancellationSignal;

    private Reprint() {
    }

    /**
     * Looks up the device's fingerprint service.
     */
    public static synchronized void initialize(Context context) {
        try {
            // Only Android's FingerprintManager is looked up here, so this stub has a single
            // module. The Reprint library also lets further modules be registered and consults
            // each of them.
            fingerprintManager = (FingerprintManager) context.getApplicationContext()
                    .getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (RuntimeException e) {
            fingerprintManager = null;
        }
    }

    /**
     * Whether the device has a usable fingerprint sensor; false before initialize.
     */
    public static synchronized boolean isHardwarePresent() {
        try {
            return fingerprintManager != null && fingerprintManager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Whether at least one fingerprint is enrolled; false before initialize.
     */
    public static synchronized boolean hasFingerprintRegistered() {
        try {
            return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Starts listening for a finger, cancelling any earlier request. Without a sensor or an
     * enrolled fingerprint the listener hears a fatal failure at once.
     */
    public static synchronized void authenticate(final AuthenticationListener listener) {
        cancelAuthentication();
        if (!isHardwarePresent()) {
            fail(listener, AuthenticationFailureReason.NO_HARDWARE, true, "Fingerprint hardware not available",
                    FingerprintManager.FINGERPRINT_ERROR_HW_NOT_PRESENT);
            return;
        }
        if (!hasFingerprintRegistered()) {
            fail(listener, AuthenticationFailureReason.NO_FINGERPRINTS_REGISTERED, true, "No fingerprints registered",
                    FingerprintManager.FINGERPRINT_ERROR_NO_FINGERPRINTS);
            return;
        }
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        // The request runs once: after a fatal error the listener is told and nothing restarts.
        // The Reprint library's authenticate can restart after some failures according to a
        // restart predicate.
        fingerprintManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                finished(signal);
                listener.onSuccess(MODULE_TAG);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onFailure(AuthenticationFailureReason.AUTHENTICATION_FAILED, false,
                        "Fingerprint not recognized. Try again.", MODULE_TAG, -1);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                listener.onFailure(AuthenticationFailureReason.SENSOR_FAILED, false, helpString, MODULE_TAG, helpCode);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                finished(signal);
                // A cancel asked for through cancelAuthentication is not reported.
                if (signal.isCanceled() && errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    return;
                }
                listener.onFailure(reasonFor(errorCode), true, errString, MODULE_TAG, errorCode);
            }
        }, new Handler(Looper.getMainLooper()));
    }

    /**
     * Stops the current authentication, if any; its listener hears nothing more.
     */
    public static synchronized void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private static synchronized void finished(CancellationSignal signal) {
        if (cancellationSignal == signal) {
            cancellationSignal = null;
        }
    }

    private static AuthenticationFailureReason reasonFor(int errorCode) {
        switch (errorCode) {
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                return AuthenticationFailureReason.HARDWARE_UNAVAILABLE;
            case FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS:
            case FingerprintManager.FINGERPRINT_ERROR_NO_SPACE:
                return AuthenticationFailureReason.SENSOR_FAILED;
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                return AuthenticationFailureReason.TIMEOUT;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT:
                return AuthenticationFailureReason.LOCKED_OUT;
            case FingerprintManager.FINGERPRINT_ERROR_NO_FINGERPRINTS:
                return AuthenticationFailureReason.NO_FINGERPRINTS_REGISTERED;
            case FingerprintManager.FINGERPRINT_ERROR_HW_NOT_PRESENT:
                return AuthenticationFailureReason.NO_HARDWARE;
            default:
                return AuthenticationFailureReason.UNKNOWN;
        }
    }

    private static void fail(final AuthenticationListener listener, final AuthenticationFailureReason reason,
                             final boolean fatal, final CharSequence message, final int errorCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(reason, fatal, message, MODULE_TAG, errorCode);
            }
        });
    }
}
