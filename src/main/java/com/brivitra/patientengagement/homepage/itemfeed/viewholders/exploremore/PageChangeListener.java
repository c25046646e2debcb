/*
 * Receives the index of the carousel page nearest the center.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders.exploremore;

public interface PageChangeListener {
    void onPageSelected(int position);
}
