/*
 * Binds one observer to an EventSource. The constructor wraps the EventHandler in a
 * CallbackHolder, so a fired event reaches the handler only while the observer is still reachable.
 */
package com.brivitra.patientengagement.core.observable;

class EventBinding<EventInfo> extends ObserverReference {
    final CallbackHolder<EventInfo> holder = new CallbackHolder<EventInfo>();

    <ObserverType> EventBinding(ObserverType target, final EventHandler<ObserverType, EventInfo> handler) {
        super(target);

        CallbackHolder.CallbackHandler<ObserverType, EventInfo> handle = new CallbackHolder.CallbackHandler<ObserverType, EventInfo>() {
            @Override public void handle(ObserverType obj, EventInfo eventInfo) {
                handler.onEvent(obj, eventInfo);
            }
        };

        holder.setHandler(target, handle);
    }
}
