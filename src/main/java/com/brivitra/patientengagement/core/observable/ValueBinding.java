/*
 * Binds one observer to a ValueProperty and turns each ValueChange into an onValueChanged call
 * with the old and new values. The handler is reached only while the observer is still alive.
 */
package com.brivitra.patientengagement.core.observable;

final class ValueBinding<Value> extends ObserverReference {
    CallbackHolder<ValueChange<Value>> changeHandlers;

    static class ValueChange<OutputValue> {
        OutputValue oldValue;
        OutputValue newValue;

        ValueChange(OutputValue o, OutputValue n) {
            oldValue = o;
            newValue = n;
        }
    }

    <ObserverType> ValueBinding(ObserverType target, final ValueChangeHandler<ObserverType, Value> handler) {
        super(target);
        changeHandlers = new CallbackHolder<ValueChange<Value>>();
        changeHandlers.setHandler(target, new CallbackHolder.CallbackHandler<ObserverType, ValueChange<Value>>() {
            @Override public void handle(ObserverType obj, ValueChange<Value> outputs) {
                // A null change object is delivered as null old and new values instead of failing.
                if (outputs == null) {
                    handler.onValueChanged(obj, null, null);
                } else {
                    handler.onValueChanged(obj, outputs.oldValue, outputs.newValue);
                }
            }
        });
    }
}
