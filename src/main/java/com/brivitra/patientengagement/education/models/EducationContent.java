/*
 * Holds a private copy of a title list and looks titles up by id, ignoring case.
 */
package com.brivitra.patientengagement.education.models;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The education titles of one patient or encounter.
 */
public class EducationContent {
    private final List<EducationItem> items;

    public EducationContent(@Nullable List<EducationItem> items) {
        // Copied so that later changes to the caller's list do not reach here; a null list becomes
        // an empty one.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public List<EducationItem> getItems() {
        // A read-only view of the copy.
        return Collections.unmodifiableList(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * The title with this id, or null.
     */
    @Nullable
    public EducationItem getItem(String titleId) {
        // Null entries and entries without an id are skipped. A null titleId matches nothing,
        // since equalsIgnoreCase(null) is false.
        for (EducationItem item : items) {
            if (item != null && item.getTitleId() != null && item.getTitleId().equalsIgnoreCase(titleId)) {
                return item;
            }
        }
        return null;
    }
}
