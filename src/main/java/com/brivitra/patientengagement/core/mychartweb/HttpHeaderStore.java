package com.brivitra.patientengagement.core.mychartweb;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stores HTTP Headers that should be applied to MyChart Web webview requests.
 */
public class HttpHeaderStore {
    /**
     * One shared store is created eagerly. The private constructor keeps every caller on
     * getInstance, so all requests see the same headers.
     */
    private static final HttpHeaderStore instance = new HttpHeaderStore();
    private final Map<String, String> headers = new HashMap<>();

    private HttpHeaderStore() {
    }

    /** Returns the only instance of the HttpHeaderStore */
    public static HttpHeaderStore getInstance() {
        return instance;
    }

    /** Creates a copy of the currently-set headers. */
    public Map<String, String> copyHeaders() {
        // Returns a snapshot. Changes to the returned map don't reach the store, and later store
        // changes don't reach the snapshot.
        return new HashMap<>(headers);
    }

    /**
     * The following headers are treated as reserved headers and will not be set:
     *  <ul>
     *      <li>Headers starting with "epic"</li>
     *      <li>Headers starting with "x-epic"</li>
     *      <li>"user-agent" header</li>
     *  </ul>
     */
    public boolean isHeaderNameAllowed(final String headerName) {
        if (StringUtils.isBlankText(headerName)) {
            return false;
        }
        // Locale.US keeps the lowercasing independent of the device locale, so "X-Epic-Id" and "
        // EPIC" are both rejected.
        String trimmedLowercase = headerName.toLowerCase(Locale.US).trim();
        return !trimmedLowercase.startsWith("x-epic") && !trimmedLowercase.startsWith("epic") &&
            !trimmedLowercase.equals("user-agent");
    }

    /** Removes all stored headers. */
    public void clearHeaders() {
        headers.clear();
    }

    /** Removes a header from the store. */
    public void removeHeader(final String name) {
        if (StringUtils.isBlankText(name)) {
            return;
        }

        // Only the exact stored name is removed. The name is neither trimmed nor case-folded.
        headers.remove(name);
    }

    /**
     * Adds a header to the store. If name or value is blank-text, or the header is not
     * allowed, it will not be added.
     *
     * @return True if the header was added to the list. False otherwise.
     * */
    public boolean addHeader(final String name, final String value) {
        if (StringUtils.isBlankText(name) || StringUtils.isBlankText(value)) {
            return false;
        }

        if (!isHeaderNameAllowed(name)) {
            return false;
        }

        // The name is stored as given. Names that differ only in case are separate entries, and
        // repeating a name replaces its earlier value.
        headers.put(name, value);
        return true;
    }

}
