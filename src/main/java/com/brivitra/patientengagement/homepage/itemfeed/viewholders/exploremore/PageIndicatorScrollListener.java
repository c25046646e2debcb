/*
 * Tracks which carousel page sits at the RecyclerView's horizontal center. It divides the center
 * point, in scroll coordinates, by the page width plus margin. It reports that page on every
 * scroll. When scrolling stops, it sets the layout manager's offset and smooth-scrolls to that
 * page so it snaps to the center. Indexes are mirrored in right-to-left layouts.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders.exploremore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.homepage.R;

/**
 * An Onscroll listener that will respond to page changes in the recycler view.
 * */public class PageIndicatorScrollListener extends RecyclerView.OnScrollListener {

    private RecyclerView recyclerView;
    private PageChangeListener pageListener;
    private int pageWidth;
    private int pageMargin;
    /**
     * -1 until the first event reads the view's width. The value is then reused, so a later resize
     * is handled by the cell installing a new listener.
     */
    private int lastWidth = -1;

    public PageIndicatorScrollListener(RecyclerView recyclerView, PageChangeListener pageListener, int pageWidth) {
        this.recyclerView = recyclerView;
        this.pageListener = pageListener;
        this.pageWidth = pageWidth;
        this.pageMargin = recyclerView.getResources().getDimensionPixelSize(R.dimen.wp_general_margin);
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // if we're idle, layout the page to the center of the screen
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
            if(lastWidth < 0) {
                lastWidth = this.recyclerView.getWidth();
            }
            // Example: width 800, pages 700 wide, margin 16, scrolled 0. The center is 400, and
            // (400 + 8) / 716 gives page 0. Scrolled 400, the center is 800 and the result is page
            // 1.
            int centerScreenX = (lastWidth / 2) + this.recyclerView.computeHorizontalScrollOffset();
            int position = (centerScreenX + (pageMargin / 2)) / (pageWidth + pageMargin);
            if (recyclerView.getContext().getResources().getBoolean(R.bool.wp_is_right_to_left)) {
                //Reverse order if right to left
                if (recyclerView.getAdapter() != null) {
                    // Mirrors the index; with 4 items, page 0 becomes 3.
                    position = (recyclerView.getAdapter().getItemCount() - 1) - position;
                }
            }
            if (manager instanceof LinearLayoutManagerWithSmoothScroller) {
                ((LinearLayoutManagerWithSmoothScroller) manager).setScrollOffset((lastWidth - pageWidth - pageMargin) / 2);
            }
            // Snaps to the page and updates the indicator.
            recyclerView.smoothScrollToPosition(position);
            pageListener.onPageSelected(position);
        }
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // update which item is selected
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            //bail if there is no layout manager
            return;
        }
        if(lastWidth < 0) {
            lastWidth = this.recyclerView.getWidth();
        }
        int centerScreenX = (lastWidth / 2) + this.recyclerView.computeHorizontalScrollOffset();
        // Same calculation as the idle case. Nearby scroll events often give the same page, and
        // the cell ignores repeats.
        int position = (centerScreenX + (pageMargin / 2)) / (pageWidth + pageMargin);
        if (recyclerView.getContext().getResources().getBoolean(R.bool.wp_is_right_to_left)) {
            //Reverse order if right to left
            if (recyclerView.getAdapter() != null) {
                position = (recyclerView.getAdapter().getItemCount() - 1) - position;
            }
        }
        pageListener.onPageSelected(position);
    }
}
