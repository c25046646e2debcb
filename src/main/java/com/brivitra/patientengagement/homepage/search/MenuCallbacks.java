package com.brivitra.patientengagement.homepage.search;

import com.brivitra.patientengagement.homepage.HomePageActionListener;

/**
 * Menu host callbacks: homepage actions plus cancel from the search menu.
 */
public interface MenuCallbacks extends HomePageActionListener {
    /**
     * Called when the user closes the search menu via the cancel button
     */
    void onCancel();
}
