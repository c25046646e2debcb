/*
 * Stand-in for thoughtbot expandablerecyclerview (not served by any registry): a group of child
 * items under a title.
 */
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

/**
 * A titled group whose items show as child rows while the group is expanded.
 *
 * @param <T> the child item type
 */
public class ExpandableGroup<T> {

    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String toString() {
        return "ExpandableGroup{title='" + title + "', items=" + items + "}";
    }
}
