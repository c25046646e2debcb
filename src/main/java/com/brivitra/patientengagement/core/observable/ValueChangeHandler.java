/*
 * Callback given the observer along with the previous and current value.
 */
package com.brivitra.patientengagement.core.observable;

public interface ValueChangeHandler<ObserverType, Value> {
    void onValueChanged(ObserverType target, Value oldValue, Value newValue);
}
