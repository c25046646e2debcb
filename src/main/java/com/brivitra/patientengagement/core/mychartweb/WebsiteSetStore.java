/*
 * Keeps one process-wide set of website names that callers add to, remove from or clear; duplicate
 * names collapse into one entry.
 */
package com.brivitra.patientengagement.core.mychartweb;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton holding a shared set of strings.
 */
public class WebsiteSetStore {
    private static final WebsiteSetStore sInstance = new WebsiteSetStore();
    private final Set<String> mEntries = new HashSet<>();

    public static WebsiteSetStore getInstance() {
        return sInstance;
    }

    private WebsiteSetStore() {
    }

    public void add(String websiteName) {
        mEntries.add(websiteName);
    }

    public void remove(String websiteName) {
        mEntries.remove(websiteName);
    }

    public void clear() {
        mEntries.clear();
    }

    /**
     * The returned set is a copy, so changes to it do not reach the store.
     */
    public Set<String> snapshot() {
        return new HashSet<>(mEntries);
    }
}
