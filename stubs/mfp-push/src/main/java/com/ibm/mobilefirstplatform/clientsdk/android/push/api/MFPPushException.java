/*
 * Stand-in for the IBM MobileFirst push SDK (not served by any registry): the error a push call
 * reports to its listener.
 */
package com.ibm.mobilefirstplatform.clientsdk.android.push.api;

/**
 * Failure of a push request.
 */
public class MFPPushException extends Exception {

    private static final long serialVersionUID = 1L;

    public MFPPushException(String message) {
        super(message);
    }

    public MFPPushException(String message, Throwable cause) {
        super(message, cause);
    }
}
