/*
 * Binds one observer to a VoidSource, wrapping its VoidHandler in a VoidCallbackHolder that calls
 * onNotify only while the observer is still reachable.
 */
package com.brivitra.patientengagement.core.observable;

class VoidBinding extends ObserverReference {
    final VoidCallbackHolder callbackHolder = new VoidCallbackHolder();

    <ObserverType> VoidBinding(ObserverType target, final VoidHandler<ObserverType> handler) {
        super(target);
        VoidCallbackHolder.VoidCallbackHandler<ObserverType> handle = new VoidCallbackHolder.VoidCallbackHandler<ObserverType>() {
            @Override public void handle(ObserverType obj) {
                handler.onNotify(obj);
            }
        };

        callbackHolder.setHandler(target, handle);
    }
}
