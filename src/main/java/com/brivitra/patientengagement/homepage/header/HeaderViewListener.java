package com.brivitra.patientengagement.homepage.header;

import android.view.View;

/**
 * What the home page header asks of the screen that holds it: whether the header is expanded (the
 * proxy list only opens then), the view to blur behind the proxy list, and the changes of the
 * proxy list (shown, being hidden, hidden).
 */
public interface HeaderViewListener extends HeaderListener {
    boolean isExpanded();

    /**
     * The content under the header, captured and blurred behind the proxy list.
     */
    View getRootView();

    /**
     * The proxy list was shown.
     */
    default void reset() {
    }

    /**
     * The proxy list starts to hide: the home page takes the (possibly new) selected person.
     */
    void refreshSelection();

    /**
     * The proxy list is hidden.
     */
    default void collapse() {
    }
}
