/*
 * Callback for payload-free notifications, given only the observer.
 */
package com.brivitra.patientengagement.core.observable;

public interface VoidHandler<ObserverType> {
    void onNotify(ObserverType target);
}
