package com.brivitra.patientengagement.core.utilities;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/**
 * These methods never write to the input map and return null or false for a null map. A callback
 * runs only for existing entries, so an empty map never calls it.
 */
@SuppressWarnings("unused")
public final class MapFilterUtils {

    /**
     * Functional interface for filter predicates
     */
    public interface MapPredicate<K,V> {
        /**
         * Whether or not the map entry should be included in the output
         */
        boolean test(K key, V value);
    }

    /**
     * Functional interface for transforming map entries
     */
    public interface MapEntryTransform<K,V> {
        /**
         * Returns the new map entry to be included in the output
         */
        AbstractMap.SimpleEntry<K, V> transform(K key, V value);
    }

    /**
     * Creates a map where the key and/or value of the entry are transformed using the transform function
     * @param input the map to transform
     * @param transform the transform function
     * @param <K> the type of the map keys
     * @param <V> the type of the map values
     * @return a copy of the original map where keys and values are transformed,
     * or null if input is null
     */
    public static <K,V> HashMap<K,V> transformEntries(HashMap<K,V> input, MapEntryTransform<K,V> transform) {
        if(input == null) return null;

        // Keys from the transform may collide. The later entry in the input's iteration order
        // wins, and a HashMap does not define that order. A null result from the transform drops
        // the entry.
        HashMap<K,V> newMap = new HashMap<>();
        for(Map.Entry<K,V> entry : input.entrySet()) {
            AbstractMap.SimpleEntry<K,V> newEntry = transform.transform(entry.getKey(), entry.getValue());
            if(newEntry != null) {
                newMap.put(newEntry.getKey(), newEntry.getValue());
            }
        }
        return newMap;
    }

    /**
     * Creates a copy of a map with any matching entries replaced with the provided entry
     * @param input the map to transform
     * @param replacementKey    the key to use for the new entry
     * @param replacementValue the value to use for the new entry
     * @param filter the filter predicate to use for matching
     * @param <K> the type of the map keys
     * @param <V> the type of the map values
     * @return a copy of the map where any matching entries have been replaced with the given entry, or null if input is null
     */
    public static <K,V> HashMap<K,V> replaceMatching(HashMap<K,V> input, K replacementKey, V replacementValue, MapPredicate<K, V> filter) {
        if(input == null) return null;

        HashMap<K,V> newMap = new HashMap<>();
        // All matching entries collapse into one replacement entry. If the replacement key equals
        // a non-matching key, whichever is visited later wins. For example, {a=1, b=2} with only a
        // matching and replacement key b ends as {b=2} or {b=replacementValue}.
        for(Map.Entry<K,V> entry : input.entrySet()) {
            if(filter.test(entry.getKey(), entry.getValue())) {
                newMap.put(replacementKey, replacementValue);
            }else{
                newMap.put(entry.getKey(), entry.getValue());
            }
        }
        return newMap;
    }

    /**
     * Performs a first match search and returns the matching value
     * @param input the map to search in
     * @param filter the filter predicate to use for matching
     * @param <K> the type of the map keys
     * @param <V> the type of the map values
     * @return the value of the first matching entry, or null if there are none or input is null
     */
    public static <K,V> V findMatchingValue(Map<K,V> input, MapPredicate<K,V> filter) {
        if(input == null) return null;

        // "First" follows the map's iteration order, which a HashMap does not define. A null
        // return looks the same for no match and for a match whose value is null.
        for(Map.Entry<K,V> entry : input.entrySet()) {
            if (filter.test(entry.getKey(), entry.getValue())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Performs a first match search and returns the matching key
     * @param input the map to search in
     * @param filter the filter predicate to use for matching
     * @param <K> the type of the map keys
     * @param <V> the type of the map values
     * @return the key of the first matching entry, or null if there are none or input is null
     */
    public static <K,V> K findMatchingKey(Map<K,V> input, MapPredicate<K,V> filter) {
        if(input == null) return null;

        // A null return looks the same for no match and for a match on a null key.
        for(Map.Entry<K,V> entry : input.entrySet()) {
            if (filter.test(entry.getKey(), entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Creates a new map where only entries matching the given filter are included
     * @param input the map to search in
     * @param filter the filter predicate to use for matching
     * @param <K> the type of the map keys
     * @param <V> the type of the map values
     * @return a new map where only entries pass the filter are included, or null if input is null
     */
    public static <K,V> HashMap<K,V> filterMap(HashMap<K,V> input, MapPredicate<K,V> filter) {
        if(input == null) return null;

        // This is a shallow copy: keys and values are the same references as in the input.
        HashMap<K,V> filtered = new HashMap<>();
        for(Map.Entry<K,V> entry : input.entrySet()) {
            if (filter.test(entry.getKey(), entry.getValue())) {
                filtered.put(entry.getKey(), entry.getValue());
            }
        }
        return filtered;
    }

    /**
     * Checks if a matching entry is in a map
     * @param input the map to check
     * @param filter the filter predicate to use
     * @param <K> the type of the map keys
     * @param <V> the type of the map values
     * @return true if a match with a non-null key is found
     */
    public static <K,V> boolean containsMatch(Map<K,V> input, MapPredicate<K,V> filter) {
        // The test is on the key, so a map whose only matching entry has a null key yields false.
        return (findMatchingKey(input, filter) != null);
    }
}
