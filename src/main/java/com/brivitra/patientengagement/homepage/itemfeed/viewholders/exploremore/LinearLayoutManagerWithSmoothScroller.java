package com.brivitra.patientengagement.homepage.itemfeed.viewholders.exploremore;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Class to assist with sliding the first item in the ExploreMore Carousel
 */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {
    private OffsetSmoothScroller currentScroller;
    private int scrollOffset = 0;

    LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Each call makes a fresh scroller carrying the offset set at that moment.
        currentScroller = new OffsetSmoothScroller(recyclerView.getContext());
        currentScroller.offset = scrollOffset;
        currentScroller.setTargetPosition(position);
        startSmoothScroll(currentScroller);
    }

    /**
     * Sets the offset used to center the current item in the carousel
     * @param scrollOffset the offset applied to the start of the target item
     */
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        // Also updates a scroll already running, so it lands at the new offset.
        if(currentScroller != null) {
            currentScroller.offset = scrollOffset;
        }
    }
    
    /**
     * A class derived from SmoothScroller that provides a method to shift the position to be placed
     */
    private class OffsetSmoothScroller extends LinearSmoothScroller {
        private int offset = 0;

        private OffsetSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Moving viewStart back by offset makes a start-aligned target stop offset pixels in
            // from the box start. For example, an offset of 34 leaves a 34 px gap before the card.
            return super.calculateDtToFit(viewStart - offset, viewEnd, boxStart, boxEnd, snapPreference);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return -1;
        }
    }
}
