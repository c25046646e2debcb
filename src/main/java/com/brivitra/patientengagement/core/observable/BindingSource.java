/*
 * Base class for every observable source: it keeps bindings that each weakly tie one observer
 * target to a handler, and mirrors each add or removal into ObserverRegistry so an observer's
 * sources can be found later. A subclass builds a binding in bind and hands it to addBinding. On a
 * change it passes a BindingAction to notifyBindings, which prunes bindings whose target has been
 * collected before running the action on the rest.
 */
package com.brivitra.patientengagement.core.observable;

import com.brivitra.patientengagement.core.utilities.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BindingSource<BindingType extends ObserverReference> {
    /**
     * Each filter pass below replaces this list wholesale.
     */
    private List<BindingType> bindings = new ArrayList<BindingType>();

    interface BindingAction<BindingType>  {
        void accept(BindingType binding);
    }

    void notifyBindings(BindingAction<BindingType> action) {
        bindings = CollectionUtils.filter(bindings, new CollectionUtils.Predicate<BindingType>() {
            public boolean test(BindingType binding) {
                return binding.isAlive();
            }
        });

        // A null filter result becomes an empty list, so the loop here and later add calls never
        // see null.
        if (bindings == null) {
            bindings = new ArrayList<BindingType>();
        }

        for (BindingType b : bindings) {
            action.accept(b);
        }
    }

    public void unbind(final Object target) {
        bindings = CollectionUtils.filter(bindings, new CollectionUtils.Predicate<BindingType>() {
            public boolean test(BindingType binding) {
                return !binding.isBoundTo(target);
            }
        });

        // Also drops this source from the target's registry entry, so ObserverRegistry no longer
        // lists it for that observer.
        ObserverRegistry.removeBinding(target, this);
    }

    void addBinding(final BindingType binding) {
        final Object target = binding.getTarget();
        // A target that has already been collected gets neither a binding nor a registry entry.
        if (target == null) {
            return;
        }
        bindings = CollectionUtils.filter(bindings, new CollectionUtils.Predicate<BindingType>() {
            @Override
            public boolean test(BindingType item) {
                Object obj = item.getTarget();
                if (obj == null || obj == target) {
                    // Drop dead references and any earlier binding for the same target.
                    return false;
                }
                return true;
            }
        });

        if (bindings == null) {
            bindings = new ArrayList<BindingType>();
        }
        bindings.add(binding);
        ObserverRegistry.addBinding(target, this);
    }
}
