/*
 * Holds a single value and notifies bound observers every time setValue runs, even when the new
 * value equals the old one. bindAndFire also sends the current value at once, with null as the old
 * value, so an observer can initialise from it.
 */
package com.brivitra.patientengagement.core.observable;

final public class ValueProperty<Value> extends BindingSource<ValueBinding<Value>> {
    private Value value;

    public ValueProperty(Value v) {
        value = v;
    }

    public <ObserverType> void bind(ObserverType target, ValueChangeHandler<ObserverType, Value> handler) {
        ValueBinding<Value> binding = new ValueBinding<Value>(target, handler);
        addBinding(binding);
    }

    /**
     * Same as {@link #bind(Object, ValueChangeHandler)}.
     */
    public <ObserverType> void observe(ObserverType target, ValueChangeHandler<ObserverType, Value> handler) {
        bind(target, handler);
    }

    public <ObserverType> void bindAndFire(ObserverType target, ValueChangeHandler<ObserverType, Value> handler) {
        ValueBinding<Value> binding = new ValueBinding<Value>(target, handler);
        addBinding(binding);
        binding.changeHandlers.dispatch(new ValueBinding.ValueChange<Value>(null, value));
    }

    public Value getValue() {
        return value;
    }

    public void setValue(Value newValue) {
        final Value oldValue = value;
        value = newValue;
        BindingAction<ValueBinding<Value>> handle = new BindingAction<ValueBinding<Value>>() {
            @Override
            public void accept(ValueBinding<Value> binding) {
                // value is read when the action runs, right after the assignment above, so every
                // binding sees the same new value.
                binding.changeHandlers.dispatch(new ValueBinding.ValueChange<Value>(oldValue, value));
            }
        };

        notifyBindings(handle);
    }
}
