package com.brivitra.patientengagement.homepage.header;

import android.view.View;

/**
 * The header for the collapsing homepage.
 */
public interface HeaderView2 extends HeaderListener {
    /**
     * @return The view this header represents.
     */
    View getRootView();

    /**
     * Collapse the header.
     */
    void collapse();

    /**
     * @return True if the header is expanded.
     */
    boolean isExpanded();

    /**
     * Triggers the header view to refresh any data that could have changed.
     */
    void refresh();

    /**
     * Reset any expanded views.
     */
    void reset();
}
