/*
 * Callback that receives the single boolean outcome of an asynchronous check.
 */
package com.brivitra.patientengagement.core.mychartweb;

public interface BooleanResultListener {
    void onResult(boolean result);
}
