/*
 * Ties one observer to an ObservableList through four weak callback holders, one per change kind:
 * replace for a whole-list set, add for an append, clear, and insert for a range replacement. The
 * constructor registers a handler on each holder that unpacks the matching change object and
 * forwards its fields to the CollectionChangeHandler. ObservableList therefore only has to build a
 * change object and dispatch it to the right holder.
 */
package com.brivitra.patientengagement.core.observable;

import com.brivitra.patientengagement.core.model.IndexRange;

import java.util.List;

final class CollectionBinding<Element> extends ObserverReference {
    /**
     * Each holder weakly captures the same target as the superclass reference, so a collected
     * observer silences all four.
     */
    final CallbackHolder<ReplaceChange<Element>> replaceHandlers = new CallbackHolder<ReplaceChange<Element>>();
    final CallbackHolder<AddChange<Element>> addHandlers = new CallbackHolder<AddChange<Element>>();
    final CallbackHolder<ClearChange<Element>> clearHandlers = new CallbackHolder<ClearChange<Element>>();
    final CallbackHolder<InsertChange<Element>> insertHandlers = new CallbackHolder<InsertChange<Element>>();

    /**
     * oldItems is null for the initial replace that ObservableList.bind sends.
     */
    static class ReplaceChange<Element> {
        List<Element> oldItems;
        List<Element> newItems;

        ReplaceChange(List<Element> o, List<Element> n) {
            oldItems = o;
            newItems = n;
        }
    }

    /**
     * range marks the appended positions: appending 2 items to a list of 3 gives a range that
     * starts at 3 and is built with 2.
     */
    static class AddChange<Element> {
        List<Element> oldItems;
        List<Element> newItems;
        IndexRange range;

        AddChange(List<Element> o, List<Element> n, IndexRange r) {
            oldItems = o;
            newItems = n;
            range = r;
        }
    }

    /**
     * range starts at 0 and is built with the list's size before clearing.
     */
    static class ClearChange<Element> {
        List<Element> oldItems;
        List<Element> newItems;
        IndexRange range;

        ClearChange(List<Element> o, List<Element> n, IndexRange r) {
            oldItems = o;
            newItems = n;
            range = r;
        }
    }

    /**
     * fromRange is the replaced span in the old list and toRange is the span of the new items.
     * Replacing one element at index 4 with three items gives start 4 in both, built with 1 and 3.
     */
    static class InsertChange<Element> {
        List<Element> oldItems;
        List<Element> newItems;
        IndexRange fromRange;
        IndexRange toRange;

        InsertChange(List<Element> o, List<Element> n, IndexRange f, IndexRange t) {
            oldItems = o;
            newItems = n;
            toRange = t;
            fromRange = f;
        }
    }

    <ObserverType> CollectionBinding(ObserverType target, final CollectionChangeHandler<ObserverType, Element> handler) {
        super(target);
        replaceHandlers.setHandler(target, new CallbackHolder.CallbackHandler<ObserverType, ReplaceChange<Element>>() {
            @Override public void handle(ObserverType obj, ReplaceChange<Element> changes) {
                handler.onSet(obj, changes.oldItems, changes.newItems);
            }
        });
        addHandlers.setHandler(target, new CallbackHolder.CallbackHandler<ObserverType, AddChange<Element>>() {
            @Override public void handle(ObserverType obj, AddChange<Element> changes) {
                handler.onAdd(obj, changes.oldItems, changes.newItems, changes.range);
            }
        });
        clearHandlers.setHandler(target, new CallbackHolder.CallbackHandler<ObserverType, ClearChange<Element>>() {
            @Override public void handle(ObserverType obj, ClearChange<Element> changes) {
                handler.onClear(obj, changes.oldItems, changes.newItems, changes.range);
            }
        });
        insertHandlers.setHandler(target, new CallbackHolder.CallbackHandler<ObserverType, InsertChange<Element>>() {
            @Override public void handle(ObserverType obj, InsertChange<Element> changes) {
                handler.onInsert(obj, changes.oldItems, changes.newItems, changes.fromRange, changes.toRange);
            }
        });
    }
}
