package com.brivitra.patientengagement.core.observable;

import java.lang.ref.WeakReference;

/**
 * Holds a callback that keeps only a weak reference to the observer and stops firing
 * once the observer is released.
 */
final class VoidCallbackHolder {
    <ObserverType> void setHandler(ObserverType target, final VoidCallbackHandler<ObserverType> handler) {
        // Only the target is held weakly; the handler itself is held strongly.
        final WeakReference<ObserverType> weakTarget = new WeakReference<ObserverType>(target);
        callback = new VoidCallback() {
            @Override public void invoke() {
                ObserverType strongTarget = weakTarget.get();
                if (strongTarget != null) {
                    handler.handle(strongTarget);
                }
            }
        };
    }

    interface VoidCallbackHandler<ObserverType> {
        void handle(ObserverType object);
    }

    private interface VoidCallback {
        void invoke();
    }

    private VoidCallback callback;

    /**
     * setHandler must run first; before that callback is null and this throws
     * NullPointerException.
     */
    void fire() {
        callback.invoke();
    }
}
