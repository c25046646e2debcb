/*
 * Watches the feed cell's layout and, when its width differs from the width the carousel was built
 * for, schedules LayoutWidthRunnable 10 ms later to rebuild the carousel at that width.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders.exploremore;

import android.view.View;

import com.brivitra.patientengagement.homepage.itemfeed.model.exploremore.ExploreMoreGroup;

/**
 * Triggers a rebinding of the carousel when the container's width changes
 */
class LayoutWidthChangeListener implements View.OnLayoutChangeListener {
    final ExploreMoreGroupFeedCell cell;
    final ExploreMoreGroup exploreMoreGroup;

    LayoutWidthChangeListener(ExploreMoreGroupFeedCell cell, ExploreMoreGroup exploreMoreGroup) {
        this.cell = cell;
        this.exploreMoreGroup = exploreMoreGroup;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = v.getWidth();
        if (width != cell.cachedWidth) {
            // Updated before posting, so repeated layout passes at the same width don't queue
            // duplicate rebuilds.
            cell.cachedWidth = width;
            cell.postDelayed(new LayoutWidthRunnable(this, width), 10);
        }
    }
}
