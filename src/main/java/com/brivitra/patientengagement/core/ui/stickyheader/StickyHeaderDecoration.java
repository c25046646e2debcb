package com.brivitra.patientengagement.core.ui.stickyheader;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;

/**
 * A {@link RecyclerView.ItemDecoration} that can display a header view that stays at the top or is pushed up
 * by the next header.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private HeaderProvider adapter;

    /**
     * Build a sticky header decoration using the supplied provider. A typical application is just
     * to extend from {@link StickyHeaderAdapter}.
     *
     * @param headerAdapter
     *            adapter to use to get header view and header position
     */
    StickyHeaderDecoration(HeaderProvider headerAdapter) {
        this.adapter = headerAdapter;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Each exit without drawing calls resetHeader, so header touch handling is cleared
        // whenever no header is shown.
        super.onDrawOver(c, parent, state);

        // With no provider nothing is drawn and nothing is reset.
        if (adapter == null) {
            return;
        }

        // Determine selectable header's position in the header adapter
        View stickyItem = findStickyChild(parent);
        if (stickyItem == null) {
            adapter.resetHeader();
            return;
        }

        int stickyItemPosition = parent.getChildAdapterPosition(stickyItem);
        if (stickyItemPosition == RecyclerView.NO_POSITION) {
            adapter.resetHeader();
            return;
        }

        if(AccessibilityUtil.isAccessibilityEnabled(parent.getContext()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // if accessibility is enabled, don't show the header on API < 26
            adapter.resetHeader();
            return;
        }

        int headerPosition = adapter.getHeaderPosition(stickyItemPosition);
        if (headerPosition == RecyclerView.NO_POSITION) {
            adapter.resetHeader();
            return;
        }

        // Sections without a header get no sticky header.
        if(!adapter.isHeaderPosition(headerPosition)) {
            adapter.resetHeader();
            return;
        }

        // Get and bind the header view for the header position
        View header = createHeader(headerPosition, parent);
        if (header == null) {
            adapter.resetHeader();
            return;
        }

        // Measure and lay out the header view
        layoutHeader(parent, header);

        // Draw selectable header view for the position
        View childAfterHeader = findNextHeader(parent, headerPosition);
        //if there is no next header, draw header and return
        if (childAfterHeader == null) {
            // The header is drawn at the top, unpushed.
            drawHeader(c, header, headerPosition);
            return;
        }
        //If the bottom of the header is below the top of the next header
        if (header.getBottom() > childAfterHeader.getTop()) {
            drawPushedHeader(c, header, childAfterHeader, headerPosition);
        } else {
            drawHeader(c, header, headerPosition);
        }
    }

    /**
     * A utility method to find the sticky child from the given Recycler View. The sticky child is the child whose position is at the top of the recycler view and
     * currently being projected.
     *
     * @param parent
     *Recycler view whose sticky child is to be found.
     * @return the child whose top is at or above 0 and whose bottom is below 0, or null if there is none.
     */
    private View findStickyChild(RecyclerView parent) {
        // The first child in child order that straddles y = 0 wins.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getTop() <= 0 && child.getBottom() > 0) { //Is the top of the child above the top of the content, but the bottom is still inside
                return child;
            }
        }
        return null;
    }

    /**
     * Find the topmost child that belongs to a header after the {@code stickyHeaderPosition}. If it is found, return it, otherwise return null.
     * @param parent Recycler view whose header child is to be found.
     * @param stickyHeaderPosition The position of the current sticky header.
     * @return
     * next header child or null if there isn't a next view to push up the header.
     */
    private View findNextHeader(RecyclerView parent, int stickyHeaderPosition) {
        View childAfterHeader = null;
        if (adapter == null) {
            return null;
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            int adapterPosition = parent.getChildAdapterPosition(child);
            if (adapterPosition != RecyclerView.NO_POSITION) {
                int headerPosition = adapter.getHeaderPosition(adapterPosition);
                // Only children of later sections count. Among them the one with the smallest top
                // wins, whatever their child order.
                if (headerPosition != RecyclerView.NO_POSITION && (headerPosition > stickyHeaderPosition)) {
                    if (childAfterHeader == null || child.getTop() < childAfterHeader.getTop()) {
                        childAfterHeader = child;
                    }
                }
            }
        }

        return childAfterHeader;
    }

    /**
     * Get the header view and bind it for the given header position.
     * @param position The header position to bind.
     * @param parent Recycler view where the header is to be applied
     * @return Returns header view or null if the view is not valid.
     */
    private View createHeader(int position, RecyclerView parent) {
        if (adapter == null) {
            return null;
        }
        // Get the header view.
        View headerView = adapter.getHeaderView(parent.getContext(), position);
        if (headerView == null) {
            return null;
        }
        adapter.bindHeaderView(headerView, position);
        return headerView;
    }

    /**
     * Measure and lay out the header view against the size and padding of the RecyclerView.
     * @param parent RecyclerView who view is to be laid out
     * @param headerView The header view.
     */
    private void layoutHeader(RecyclerView parent, View headerView) {
        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // Width is exact (RecyclerView width minus horizontal padding) and height is unspecified,
        // so the header takes its natural height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children
        if (headerView.getLayoutParams() == null) {
            // Default params are needed because getChildMeasureSpec reads width and height from
            // them.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                headerView.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                headerView.getLayoutParams().height);

        // Layout direction comes from the wp_is_right_to_left resource, not from the view
        // hierarchy.
        headerView.setLayoutDirection(headerView.getContext().getResources().getBoolean(R.bool.wp_is_right_to_left) ?
                View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);

        headerView.measure(childWidthSpec, childHeightSpec);

        // Laid out at the origin. Where it appears on screen is set only by the canvas translation
        // when drawing.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    private void drawHeader(Canvas c, View selectableHeader, int headerAdapterPosition) {
        c.save();
        // A zero translation keeps the header flush with the top of the list.
        c.translate(0, 0);

        selectableHeader.draw(c);

        c.restore();
        if (adapter != null) {
            // When the header is not pushed, the projected height is the full header height.
            adapter.onHeaderDrawn(headerAdapterPosition, selectableHeader.getHeight(), selectableHeader);
        }
    }

    private void drawPushedHeader(Canvas c, View header, View below, int headerAdapterPosition) {
        //offset so that the bottom of the header meets the top of the next header
        int belowY = below.getTop() - header.getHeight();

        //draw complete header
        c.save();
        c.translate(0, belowY);

        header.draw(c);

        c.restore();
        if (adapter != null) {
            // With belowY = -20 and a height of 50, the reported projected height is 30.
            adapter.onHeaderDrawn(headerAdapterPosition, header.getHeight() + belowY, header);
        }
    }
}
