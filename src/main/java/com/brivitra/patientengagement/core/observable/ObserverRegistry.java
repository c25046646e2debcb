/*
 * Global index from each observer to the binding sources it is bound to, so one call can detach an
 * observer from everything. Observers and sources are both held through WeakReference, so the map
 * keeps neither alive. BindingSource keeps the index current through addBinding and removeBinding.
 * unregisterAll walks an observer's sources, calls unbind on each, drops the observer's entry and
 * discards the singleton once no live entries remain. Keys are found by scanning for referent
 * identity, because two WeakReference objects to the same observer are not equal as map keys.
 */
package com.brivitra.patientengagement.core.observable;

import com.brivitra.patientengagement.core.utilities.CollectionUtils;
import com.brivitra.patientengagement.core.utilities.MapFilterUtils;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class ObserverRegistry {
    /**
     * Created lazily by getInstance and set back to null by unregisterAll when nothing live
     * remains, so the next call starts with a fresh registry.
     */
    private static ObserverRegistry instance;
    /**
     * Starts null; addBinding creates the map on first use.
     */
    private HashMap<WeakReference<Object>, List<WeakReference<BindingSource>>> bindingsByObserver;

    private ObserverRegistry() {
    }

    private static ObserverRegistry getInstance() {
        if (instance == null) {
            instance = new ObserverRegistry();
        }

        return instance;
    }

    /**
     * Finds the source list of the entry whose key still refers to holder, matched by identity. A
     * null holder returns null without scanning.
     */
    private List<WeakReference<BindingSource>> getBindings(final Object holder) {
        if (holder == null) {
            return null;
        }

        MapFilterUtils.MapPredicate<WeakReference<Object>, List<WeakReference<BindingSource>>> matchesHolder = new MapFilterUtils.MapPredicate<WeakReference<Object>, List<WeakReference<BindingSource>>>() {
            public boolean test(WeakReference<Object> key, List<WeakReference<BindingSource>> value) {
                return key != null && key.get() != null && key.get() == holder;
            }
        };

        return MapFilterUtils.findMatchingValue(bindingsByObserver, matchesHolder);
    }

    private boolean isEmptyEntry(Map.Entry<WeakReference<Object>, List<WeakReference<BindingSource>>> entry) {
        return isEmptyBindings(entry.getKey(), entry.getValue());
    }

    /**
     * An entry counts as empty when its observer has been collected or none of its sources is
     * still reachable. An observer with one collected source and one live source is not empty.
     */
    private boolean isEmptyBindings(WeakReference<Object> observer, List<WeakReference<BindingSource>> bindings) {
        if (observer == null || observer.get() == null) {
            return true;
        }

        for (WeakReference<BindingSource> binding : bindings) {
            if (binding != null && binding.get() != null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true as soon as one entry still has a reachable observer with at least one reachable
     * source.
     */
    private boolean hasLiveEntries() {
        for (Map.Entry<WeakReference<Object>, List<WeakReference<BindingSource>>> entry : bindingsByObserver.entrySet()) {
            if (!isEmptyEntry(entry)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the holder's entry is rebuilt, keeping every source reference except those pointing at
     * binding; entries for other observers pass through unchanged. The holder's entry is kept even
     * when its list ends up empty.
     */
    static void removeBinding(final Object holder, final BindingSource binding) {
        ObserverRegistry registry = getInstance();
        MapFilterUtils.MapEntryTransform<WeakReference<Object>, List<WeakReference<BindingSource>>> removeEntry = new MapFilterUtils.MapEntryTransform<WeakReference<Object>, List<WeakReference<BindingSource>>>() {
            public AbstractMap.SimpleEntry<WeakReference<Object>, List<WeakReference<BindingSource>>> transform(WeakReference<Object> key, List<WeakReference<BindingSource>> value) {
                if (key == null || key.get() == null || key.get() != holder) {
                    return new AbstractMap.SimpleEntry<WeakReference<Object>, List<WeakReference<BindingSource>>>(key, value);
                }

                List<WeakReference<BindingSource>> newBindings = CollectionUtils.filter(value, new CollectionUtils.Predicate<WeakReference<BindingSource>>() {
                    public boolean test(WeakReference<BindingSource> weakBinding) {
                        if (weakBinding == null || weakBinding.get() == null || weakBinding.get() != binding) {
                            return true;
                        }

                        return false;
                    }
                });

                return new AbstractMap.SimpleEntry<WeakReference<Object>, List<WeakReference<BindingSource>>>(key, newBindings);
            }
        };

        registry.bindingsByObserver = MapFilterUtils.transformEntries(registry.bindingsByObserver, removeEntry);
    }

    static void addBinding(final Object holder, final BindingSource binding) {
        ObserverRegistry registry = getInstance();
        // Runs first, so the lookup below works on entries with dead source references stripped.
        registry.purgeDeadEntries();

        if (registry.bindingsByObserver == null) {
            registry.bindingsByObserver = new HashMap<WeakReference<Object>, List<WeakReference<BindingSource>>>();
        }

        // A holder seen for the first time gets a fresh list.
        List<WeakReference<BindingSource>> bindings = registry.getBindings(holder);
        if (bindings == null) {
            bindings = new ArrayList<WeakReference<BindingSource>>();
        }

        // The source is added only if it is not already listed by identity, so binding one
        // observer to the same source twice leaves a single reference.
        if (!CollectionUtils.anyMatch(bindings, new CollectionUtils.Predicate<WeakReference<BindingSource>>() {
            public boolean test(WeakReference<BindingSource> weakItem) {
                BindingSource item = weakItem == null ? null : weakItem.get();
                if (item != null && item == binding) {
                    return true;
                }
                return false;
            }
        })) {
            bindings.add(new WeakReference<BindingSource>(binding));
        }

        boolean hasHolder = MapFilterUtils.containsMatch(registry.bindingsByObserver, new MapFilterUtils.MapPredicate<WeakReference<Object>, List<WeakReference<BindingSource>>>() {
            public boolean test(WeakReference<Object> key, List<WeakReference<BindingSource>> val) {
                Object item = key == null ? null : key.get();
                if (item != null && item == holder) {
                    return true;
                }
                return false;
            }
        });

        if (hasHolder) {  // If the map contains the holder, replace the matching entries.
            MapFilterUtils.MapPredicate<WeakReference<Object>, List<WeakReference<BindingSource>>> matchesHolder = new MapFilterUtils.MapPredicate<WeakReference<Object>, List<WeakReference<BindingSource>>>() {
                public boolean test(WeakReference<Object> key, List<WeakReference<BindingSource>> value) {
                    Object item = key == null ? null : key.get();
                    if (item != null && item == holder) {
                        return true;
                    }
                    return false;
                }
            };
            // The entry is rewritten under a fresh WeakReference key with the updated list, since
            // a new WeakReference could not find the old key through equals or hashCode.
            WeakReference<Object> newKey = new WeakReference<Object>(holder);
            registry.bindingsByObserver = MapFilterUtils.replaceMatching(registry.bindingsByObserver, newKey, bindings, matchesHolder);

        } else {  // Otherwise, add a new entry for the holder
            // Later lookups never call get with this key object; they only use the identity scans
            // above.
            registry.bindingsByObserver.put(new WeakReference<Object>(holder), bindings);
        }
    }

    /**
     * Maps entries whose observer or whose every source is gone to null. Surviving entries keep
     * only their live source references.
     */
    private void purgeDeadEntries() {
        MapFilterUtils.MapEntryTransform<WeakReference<Object>, List<WeakReference<BindingSource>>> removeDeadReferences = new MapFilterUtils.MapEntryTransform<WeakReference<Object>, List<WeakReference<BindingSource>>>() {
            public AbstractMap.SimpleEntry<WeakReference<Object>, List<WeakReference<BindingSource>>> transform(WeakReference<Object> key, List<WeakReference<BindingSource>> value) {
                if (isEmptyBindings(key, value)) {
                    return null;
                }

                List<WeakReference<BindingSource>> newBindings = CollectionUtils.filter(value, new CollectionUtils.Predicate<WeakReference<BindingSource>>() {
                    @Override
                    public boolean test(WeakReference<BindingSource> weakItem) {
                        if (weakItem == null || weakItem.get() == null) {
                            return false;
                        }

                        return true;
                    }
                });

                return new AbstractMap.SimpleEntry<WeakReference<Object>, List<WeakReference<BindingSource>>>(key, newBindings);
            }
        };

        bindingsByObserver = MapFilterUtils.transformEntries(bindingsByObserver, removeDeadReferences);
    }

    /**
     * Does nothing for a null or unknown holder. Each source's unbind removes its bindings for
     * holder and calls back into removeBinding here.
     */
    public static void unregisterAll(final Object holder) {
        ObserverRegistry registry = getInstance();
        List<WeakReference<BindingSource>> bindings = registry.getBindings(holder);
        if (bindings == null) {
            return;
        }

        for (WeakReference<BindingSource> weakBinding : bindings) {
            BindingSource binding = weakBinding == null ? null : weakBinding.get();
            if (binding != null) {
                binding.unbind(holder);
            }
        }

        // Keeps every entry except the holder's, matched by referent identity.
        MapFilterUtils.MapPredicate<WeakReference<Object>, List<WeakReference<BindingSource>>> matchesExactly = new MapFilterUtils.MapPredicate<WeakReference<Object>, List<WeakReference<BindingSource>>>() {
            public boolean test(WeakReference<Object> key, List<WeakReference<BindingSource>> value) {
                Object item = key == null ? null : key.get();
                if (item == null || item != holder) {
                    return true;
                }
                return false;
            }
        };
        registry.bindingsByObserver = MapFilterUtils.filterMap(registry.bindingsByObserver, matchesExactly);

        // When only dead entries remain, the singleton is dropped along with its whole map, and
        // the next getInstance starts from scratch.
        if (!registry.hasLiveEntries()) {
            instance = null;
        }
    }
}
