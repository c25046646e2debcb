/*
 * List helpers driven by the callback interfaces declared at the end; they build results in the
 * input order and return either a new list or a single item.
 */
package com.brivitra.patientengagement.core.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for collections.
 */
public final class CollectionUtils {
    /**
     * A null list counts as having no match; the loop stops at the first item the predicate
     * accepts.
     */
    public static <T> boolean anyMatch(List<T> list, Predicate<T> predicate) {
        if (list == null) {
            return false;
        }
        for (T item : list) {
            if (predicate.test(item)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Always returns a fresh ArrayList, which is empty for a null list, so callers may modify the
     * result.
     */
    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        if (list == null) {
            return new ArrayList<>();
        }
        List<T> newList = new ArrayList<>();
        for (T item : list) {
            if (predicate.test(item)) {
                newList.add(item);
            }
        }
        return newList;
    }
    /**
     * A null result can mean no match, a null list, or a matching item that is itself null.
     */
    public static <T> T findFirst(List<T> list, Predicate<T> predicate) {
        if (list == null) {
            return null;
        }
        for (T item : list) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }
    /**
     * A null list gives an empty list, and any nulls the mapper returns are kept in place.
     */
    public static <T, OutputType> List<OutputType> map(List<T> list, Mapper<T, OutputType> mapper) {
        if (list == null) {
            return new ArrayList<>();
        }
        List<OutputType> newList = new ArrayList<>();
        for (T item : list) {
            newList.add(mapper.apply(item));
        }
        return newList;
    }
    /**
     * Keeps the first of each group of equal items, in their original order, by testing each item
     * against everything kept so far. For example, [a, A, b] with case-insensitive equality gives
     * [a, b]. A null list is not handled here, and the for-each throws NullPointerException.
     */
    public static <T> List<T> distinct(List<T> list, final Equality<T> equality) {
        List<T> newList = new ArrayList<>();
        for (final T item : list) {
            if (!anyMatch(newList, new Predicate<T>() {
                @Override
                public boolean test(T newItem) {
                    return equality.areEqual(item, newItem);
                }
            })) {
                newList.add(item);
            }
        }
        return newList;
    }
    public interface Predicate<T> {
        boolean test(T item);
    }
    public interface Mapper<T, OutputType> {
        OutputType apply(T item);
    }
    public interface Equality<T> {
        boolean areEqual(T left, T right);
    }
}
