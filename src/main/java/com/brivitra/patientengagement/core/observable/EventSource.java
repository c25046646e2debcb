/*
 * Broadcasts event payloads to bound observers. bind, observe and subscribe all create an
 * EventBinding and register it, and fire passes the payload to every binding whose observer is
 * still alive.
 */
package com.brivitra.patientengagement.core.observable;

final public class EventSource<EventInfo> extends BindingSource<EventBinding<EventInfo>> {
    public <ObserverType> void bind(ObserverType target, EventHandler<ObserverType, EventInfo> handler) {
        // Binding the same target twice replaces its earlier handler rather than adding a second
        // one, because addBinding drops any prior binding for that target.
        EventBinding<EventInfo> binding = new EventBinding<EventInfo>(target, handler);
        addBinding(binding);
    }

    /**
     * Same as {@link #bind(Object, EventHandler)}.
     */
    public <ObserverType> void observe(ObserverType target, EventHandler<ObserverType, EventInfo> handler) {
        bind(target, handler);
    }

    /**
     * Same as {@link #bind(Object, EventHandler)}.
     */
    public <ObserverType> void subscribe(ObserverType target, EventHandler<ObserverType, EventInfo> handler) {
        bind(target, handler);
    }

    public void fire(final EventInfo eventInfo) {
        BindingAction<EventBinding<EventInfo>> holderBindingAction = new BindingAction<EventBinding<EventInfo>>() {
            @Override
            public void accept(EventBinding<EventInfo> binding) {
                binding.holder.dispatch(eventInfo);
            }
        };

        notifyBindings(holderBindingAction);
    }
}
