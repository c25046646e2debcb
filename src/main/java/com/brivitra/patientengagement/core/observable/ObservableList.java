/*
 * A list that reports each mutation to bound observers. Every mutator snapshots the old contents,
 * changes the backing list, builds a change object and dispatches it through notifyBindings to the
 * matching holder of each live CollectionBinding. bind immediately sends a replace with null old
 * items, so a new observer can render the current contents.
 */
package com.brivitra.patientengagement.core.observable;

import com.brivitra.patientengagement.core.model.IndexRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObservableList<Element> extends BindingSource<CollectionBinding<Element>>  implements Iterable<Element> {
    private List<Element> items;

    public ObservableList(List<Element> initial) {
        // Copies the given list, so later changes to the caller's list are not seen; a null
        // initial list throws.
        items = new ArrayList<Element>(initial);
    }

    public void addAll(final List<Element> newItems) {
        final List<Element> oldItems = new ArrayList<Element>(items);
        // The range is computed before appending, so it starts at the old size: adding 2 items to
        // a list of 5 gives a range starting at 5, built with 2.
        final IndexRange range = new IndexRange(items.size(), newItems.size());
        items.addAll(newItems);
        BindingAction<CollectionBinding<Element>> handle = new BindingAction<CollectionBinding<Element>>() {
            @Override
            public void accept(CollectionBinding<Element> binding) {
                // The newItems passed here is the live backing list, while oldItems is the
                // snapshot.
                binding.addHandlers.dispatch(new CollectionBinding.AddChange<Element>(oldItems, items, range));
            }
        };

        notifyBindings(handle);
    }

    public <ObserverType> void bind(ObserverType target, CollectionChangeHandler<ObserverType, Element> handler) {
        CollectionBinding<Element> binding = new CollectionBinding<Element>(target, handler);
        addBinding(binding);
        binding.replaceHandlers.dispatch(new CollectionBinding.ReplaceChange<Element>(null, items));
    }

    public List<Element> getItems() {
        return items;
    }

    /**
     * An out-of-range index returns null instead of throwing, so a null result can also mean a
     * stored null element.
     */
    public Element get(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }

        return items.get(index);
    }

    public Element last() {
        if (items.size() == 0) {
            return null;
        }

        return items.get(items.size() - 1);
    }

    public void clear() {
        final List<Element> oldItems = new ArrayList<Element>(items);
        // The range is taken before clearing, so it spans the whole old list starting at 0.
        final IndexRange range = new IndexRange(0, items.size());
        items.clear();
        BindingAction<CollectionBinding<Element>> handle = new BindingAction<CollectionBinding<Element>>() {
            @Override
            public void accept(CollectionBinding<Element> binding) {
                binding.clearHandlers.dispatch(new CollectionBinding.ClearChange<Element>(oldItems, items, range));
            }
        };

        notifyBindings(handle);
    }

    @Override
    public Iterator<Element> iterator() {
        return items.iterator();
    }

    public void replaceAt(int index, final Element elem) {
        // Wraps elem in a one-element list and delegates to replaceRange, so an invalid index is
        // silently ignored there.
        ArrayList<Element> list = new ArrayList<Element>() {{
           add(elem);
        }};

        replaceRange(new IndexRange(index, 1), list);
    }

    public void replaceRange(IndexRange index, final List<Element> newItems) {
        final List<Element> oldItems = new ArrayList<Element>(items);
        final IndexRange oldRange = index;
        // A start below 0 or an end past the size leaves the list unchanged and notifies no one.
        if (index.getStart() < 0 || index.getEnd() > items.size()) {
            return;
        }

        final IndexRange newRange = new IndexRange(index.getStart(), newItems.size());
        // Removes from the highest index down, so each removal leaves the lower indexes still to
        // be removed in place. For getStart 2 and getEnd 4, index 3 is removed, then index 2.
        for (int i = index.getEnd() - 1; i >= index.getStart(); i--) {
            items.remove(i);
        }

        // New items go in at the start of the removed span, so a one-for-one replacement keeps
        // every other element at its index.
        items.addAll(index.getStart(), newItems);
        BindingAction<CollectionBinding<Element>> handle = new BindingAction<CollectionBinding<Element>>() {
            @Override
            public void accept(CollectionBinding<Element> binding) {
                binding.insertHandlers.dispatch(new CollectionBinding.InsertChange<Element>(oldItems, items, oldRange, newRange));
            }
        };

        notifyBindings(handle);
    }

    public void setItems(final List<Element> newItems) {
        // The previous list object itself becomes oldItems without a copy, because items is
        // reassigned below rather than mutated.
        final List<Element> oldItems = items;
        items = new ArrayList<Element>(newItems);
        BindingAction<CollectionBinding<Element>> handle = new BindingAction<CollectionBinding<Element>>() {
            @Override
            public void accept(CollectionBinding<Element> binding) {
                binding.replaceHandlers.dispatch(new CollectionBinding.ReplaceChange<Element>(oldItems, items));
            }
        };

        notifyBindings(handle);
    }

    public int size() {
        return items.size();
    }
}
