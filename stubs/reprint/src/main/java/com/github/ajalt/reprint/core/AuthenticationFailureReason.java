/*
 * Stand-in for the Reprint fingerprint library (not served by any registry): why a fingerprint
 * authentication failed.
 */
package com.github.ajalt.reprint.core;

/**
 * Failure reasons reported to {@link AuthenticationListener#onFailure}.
 */
public enum AuthenticationFailureReason {
    /** The device has no fingerprint sensor. */
    NO_HARDWARE,
    /** The sensor exists but cannot be used now. */
    HARDWARE_UNAVAILABLE,
    /** No fingerprint is enrolled on the device. */
    NO_FINGERPRINTS_REGISTERED,
    /** The sensor could not read the finger; the user may try again. */
    SENSOR_FAILED,
    /** Too many failed attempts: the sensor is locked for a while. */
    LOCKED_OUT,
    /** The sensor waited too long for a finger. */
    TIMEOUT,
    /** A finger was read but not recognized. */
    AUTHENTICATION_FAILED,
    /** Any other error. */
    UNKNOWN
}
