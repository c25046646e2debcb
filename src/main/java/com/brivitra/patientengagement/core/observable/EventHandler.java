/*
 * Callback given the observer and the fired event's payload.
 */
package com.brivitra.patientengagement.core.observable;

public interface EventHandler<ObserverType, EventInfo> {
    void onEvent(ObserverType target, EventInfo eventInfo);
}
