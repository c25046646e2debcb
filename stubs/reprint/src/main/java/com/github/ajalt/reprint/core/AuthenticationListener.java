/*
 * Stand-in for the Reprint fingerprint library (not served by any registry): the callback of a
 * fingerprint authentication.
 */
package com.github.ajalt.reprint.core;

/**
 * Receives the outcome of {@link Reprint#authenticate}. Calls arrive on the main thread.
 */
public interface AuthenticationListener {

    /**
     * A registered fingerprint was recognized.
     *
     * @param moduleTag the module that read it
     */
    void onSuccess(int moduleTag);

    /**
     * An attempt failed.
     *
     * @param failureReason what went wrong
     * @param fatal         true when authentication has stopped; false when the sensor keeps
     *                      listening
     * @param errorMessage  text to show the user
     * @param moduleTag     the module that failed
     * @param errorCode     the FingerprintManager error or help code, or -1 for a finger that was
     *                      read but not recognized
     */
    void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag,
                   int errorCode);
}
