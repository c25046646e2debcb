/*
 * Weakly holds the observer a binding belongs to, so bindings never keep observers alive. Once the
 * observer is collected, getTarget returns null and isAlive and isBoundTo return false. isBoundTo
 * compares by identity, not equals.
 */
package com.brivitra.patientengagement.core.observable;

import java.lang.ref.WeakReference;

abstract class ObserverReference {
    private WeakReference<Object> referent;

    <ObserverType> ObserverReference(ObserverType target) {
        referent = new WeakReference<Object>(target);
    }

    final boolean isBoundTo(Object holder) {
        if (holder == null || referent == null || referent.get() != holder) {
            return false;
        }
        return true;
    }

    final Object getTarget() {
        if (referent == null) {
            return null;
        }
        return referent.get();
    }

    final boolean isAlive() {
        if (referent == null) {
            return false;
        }
        return referent.get() != null;
    }
}
