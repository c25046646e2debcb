/*
 * Callbacks an observer implements to hear about ObservableList changes. Each receives the
 * observer plus the list before and after the change, and the range arguments vary with the change
 * kind.
 */
package com.brivitra.patientengagement.core.observable;

import com.brivitra.patientengagement.core.model.IndexRange;

import java.util.List;

public interface CollectionChangeHandler<ObserverType, Element> {
    void onSet(ObserverType target, List<Element> oldItems, List<Element> newItems);
    void onInsert(ObserverType target, List<Element> oldItems, List<Element> newItems, IndexRange oldRange, IndexRange newRange);
    void onClear(ObserverType target, List<Element> oldItems, List<Element> newItems, IndexRange range);
    void onAdd(ObserverType target, List<Element> oldItems, List<Element> newItems, IndexRange range);
}
