/*
 * Wraps a handler so it receives the observer as a strong reference only during dispatch, while
 * the holder itself keeps the observer weakly. Binding classes own one holder for each kind of
 * change they report.
 */
package com.brivitra.patientengagement.core.observable;

import java.lang.ref.WeakReference;

/**
 * Holds a callback that keeps only a weak reference to the observer and stops firing
 * once the observer is released.
 */
final class CallbackHolder<Outputs> {
    <ObserverType> void setHandler(ObserverType target, final CallbackHandler<ObserverType, Outputs> handler) {
        // setHandler must run before dispatch, because dispatch calls the callback field directly.
        // Calling setHandler again replaces the previous callback.
        final WeakReference<ObserverType> weakTarget = new WeakReference<ObserverType>(target);
        callback = new Callback<Outputs>() {
            @Override public void invoke(Outputs outputs) {
                ObserverType strongTarget = weakTarget.get();
                if (strongTarget != null) {
                    handler.handle(strongTarget, outputs);
                }
            }
        };
    }

    interface CallbackHandler<ObserverType, Outputs> {
        void handle(ObserverType object, Outputs outputs);
    }

    private interface Callback<Outputs> {
        public void invoke(Outputs outputs);
    }

    private Callback<Outputs> callback;

    void dispatch(Outputs outputs) {
        callback.invoke(outputs);
    }
}
