/*
 * Sends notifications with no payload. bind and observe register a VoidBinding, and fire first
 * drops bindings whose observer was collected, then calls onNotify for each remaining one.
 */
package com.brivitra.patientengagement.core.observable;

final public class VoidSource extends BindingSource<VoidBinding> {
    /**
     * Binding the same observer again replaces its earlier handler.
     */
    public <ObserverType> void bind(ObserverType target, VoidHandler<ObserverType> handler) {
        VoidBinding binding = new VoidBinding(target, handler);
        addBinding(binding);
    }

    /**
     * Same as {@link #bind(Object, VoidHandler)}.
     */
    public <ObserverType> void observe(ObserverType target, VoidHandler<ObserverType> handler) {
        bind(target, handler);
    }

    public void fire() {
        BindingAction<VoidBinding> fireAction = new BindingAction<VoidBinding>() {
            @Override
            public void accept(VoidBinding binding) {
                binding.callbackHolder.fire();
            }
        };

        notifyBindings(fireAction);
    }
}
