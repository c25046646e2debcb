package com.brivitra.patientengagement.core.ui.stickyheader;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of recycler view adapter meant to bind any number of unique sections into a fixed view at the top of a recycler view.
 * Starting point for creating a sticky header recycler view.
 */
public abstract class StickyHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderProvider {

    /**
     * A section contributes to a sticky behavior adapter by providing the data necessary for its display.
     * They also process events related to interactions with its header or list items.
     */
    public static abstract class Section {
        /**
         * @return The count of items in this section, not including the header
         */
        public abstract int getSectionItemCount();

        /**
         * Whether this section display header
         * @return True if a header should be displayed for the section or false otherwise
         */
        public abstract boolean hasHeader();

        /**
         * The view type of the header
         * @return The integer corresponding to the view type of the header. Return a number that corresponds to the view type in the data adapter
         */
        public int getHeaderViewType() {
            // Returns -1 unless overridden, so header rows of such sections get view type -1.
            return -1;
        }

        /**
         * Returns the view type for the data displayed in this section
         * @param position The position of the data in the section data relative to index zero of the first item.
         * @return The integer corresponding to the view type of the data at the relative index in the section. Return a number that corresponds to the
         * view type in the data adapter
         */
        public abstract int getSectionItemViewType(int position);

        /**
         * A method called to determine whether a header should be displayed even if the section has no items.
         * @return default false. If true is returned, an empty section still counts its header row in {@link Section#getRowCount()}
         */
        public boolean showHeaderWhenEmpty() {
            return false;
        }

        /**
         * Bind data to the header for this section.
         * @param headerViewHolder The view holder containing the header view for this section
         */
        public void bindHeader(RecyclerView.ViewHolder headerViewHolder) {}

        /**
         * Called when the sticky header view is bound to this section
         * @param headerView The sticky header view
         */
        public void onHeaderBound(View headerView) {}

        /**
         * Bind data to a view in the section
         * @param holder The view holder containing the view to bind data to
         * @param itemPosition The position of the data in the section data relative to index zero of the first item.
         */
        public abstract void bindItem(RecyclerView.ViewHolder holder, int itemPosition);

        /**
         * Get the actual count of rows in this section, including headers.
         * @return The total count of rows in the section, including the header. Returns 0 for no content.
         */
        public final int getRowCount() {
            // A negative count counts as empty. An empty section has no rows unless
            // showHeaderWhenEmpty is true, and a header adds one row. For example, 3 items with a
            // header give 4 rows. With 0 items, a header and showHeaderWhenEmpty, the section
            // gives 1 row; without a header it gives 0.
            int itemCount = getSectionItemCount();
            if (itemCount < 0) {
                return 0;
            }

            if (itemCount == 0 && !showHeaderWhenEmpty()) {
                return 0;
            }

            if (hasHeader()) {
                return itemCount + 1;
            }

            return itemCount;
        }

        /**
         * Empty. setSections calls it for every section.
         */
        final void attachTo(StickyHeaderAdapter adapter) {
        }
    }

    private List<Section> sections = new ArrayList<>();

    /**
     * An internal index referencing all of the available rows in a sticky recycler view adapter
     * contains an ordered list of information with convenience methods for accessing information about the data
     */
    private class RowIndex {

        /**
         * An internal class containing pertinent information related to a row in the sticky RecyclerView Adapter
         */
        private class Row {
            /**
             * An itemIndex of -1 marks a header row.
             */
            int sectionIndex = -1;
            int itemIndex = -1;
            boolean isHeader = false;
            int viewType = -1;
        }

        private List<Row> rows = new ArrayList<>();

        /**
         * Resets the row information and iterates through the sections and calculates all of the row information
         */
        private void rebuild() {
            // Flattens the sections into rows in order. Section A (header, 2 items) and section B
            // (no header, 1 item) give A-header, A0, A1, B0.
            rows.clear();
            for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {

                Section section = sections.get(sectionIndex);
                boolean addHeader = section.hasHeader();
                // getRowCount is called on every pass, so a section must report a stable count
                // while the rows are rebuilt.
                for (int sectionRowIndex = 0; sectionRowIndex < section.getRowCount(); sectionRowIndex++) {
                    Row newRow = new Row();

                    newRow.sectionIndex = sectionIndex;
                    newRow.isHeader = addHeader && sectionRowIndex == 0;

                    if (newRow.isHeader) {
                        newRow.viewType = section.getHeaderViewType();
                        newRow.itemIndex = -1;
                    } else {
                        // With a header, row 1 of the section is item 0.
                        newRow.itemIndex = addHeader ? sectionRowIndex - 1 : sectionRowIndex;
                        newRow.viewType = section.getSectionItemViewType(newRow.itemIndex);
                    }

                    rows.add(newRow);
                }
            }
        }

        /**
         * Returns the number of rows in the index
         * @return the number of rows in the index
         */
        int getRowCount() {
            return rows.size();
        }


        /**
         * Retrieves information related to a given position in the index
         * @return Information related to the requested row in a sticky header
         */
        Row getRow(int position) {
            // A position past the end triggers one rebuild, for sections that grew since the last
            // build. If it is still out of range, rows.get throws IndexOutOfBoundsException.
            if (position >= rows.size()) {
                rebuild();
            }
            return rows.get(position);
        }
    }

    private RowIndex rows = new RowIndex();
    /**
     * Held weakly so the adapter does not keep a RecyclerView alive.
     */
    private WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);
    private RecyclerView.ItemDecoration headerDecoration;

    private final View headerView;
    private final HeaderTouchListener touchListener = new HeaderTouchListener();

    @Override
    public final int getItemCount() {
        return rows.getRowCount();
    }

    @Override
    public final int getItemViewType(int adapterPosition) {
        return rows.getRow(adapterPosition).viewType;
    }

    @Override
    public final void bindHeaderView(View view, int position) {
        // The position here is a section index, not an adapter position. Indices out of range are
        // ignored.
        if (position < 0 || position >= sections.size()) {
            return;
        }

        sections.get(position).onHeaderBound(view);
    }

    @Override
    public final View getHeaderView(Context context, int position) {
        // One header view, created in the constructor, is shared by all sections and rebound for
        // each.
        return headerView;
    }

    @Override
    public final boolean isHeaderPosition(int position) {
        if (position < 0 || position >= sections.size()) {
            return false;
        }

        return sections.get(position).hasHeader();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);

        //we only want to care about this recycler view
        recyclerView = new WeakReference<>(view);

        //build and add our decoration
        headerDecoration = new StickyHeaderDecoration(this);
        view.addItemDecoration(headerDecoration);

        // The rows are rebuilt on attach so the count reflects the current sections.
        rows.rebuild();
        this.notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView view) {
        super.onDetachedFromRecyclerView(view);
        if (headerDecoration != null) {
            view.removeItemDecoration(headerDecoration);
            headerDecoration = null;
        }
        touchListener.reset();
        view.removeOnItemTouchListener(touchListener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowIndex.Row row = rows.getRow(position);

        if (row.sectionIndex >= sections.size()) { //guard against a row index that is out of date with the sections
            return;
        }

        Section section = sections.get(row.sectionIndex);
        if (row.isHeader) {
            section.bindHeader(holder);
        } else {
            section.bindItem(holder, row.itemIndex);
        }
    }

    @Override
    public final int getHeaderPosition(int adapterPosition) {
        // The header position of any row, header or item, is its section index. isHeaderPosition
        // and bindHeaderView take that same index.
        return rows.getRow(adapterPosition).sectionIndex;
    }

    @Override
    public final void onHeaderDrawn(int projectedPosition, int projectedHeaderHeight, View header) {
        // State is cleared before the new header is set, so a stale position or view never carries
        // over.
        touchListener.reset();
        RecyclerView rv = recyclerView.get();
        if (rv != null) {
            rv.removeOnItemTouchListener(touchListener);
            touchListener.setHeader(projectedPosition, projectedHeaderHeight, header);
            rv.addOnItemTouchListener(touchListener);
        }
    }

    @Override
    public final void resetHeader() {
        touchListener.reset();
        RecyclerView rv = recyclerView.get();
        if (rv != null) {
            rv.removeOnItemTouchListener(touchListener);
        }
    }

    /**
     * Handles touch events and monitors its interactions with the recycler view
     */
    private class HeaderTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * armed records that the last down event landed inside the header area. headerBottom is
         * the y below which touches count as header touches.
         */
        private boolean armed = false;
        private int headerBottom = 0;

        private int headerPosition = RecyclerView.NO_POSITION;
        private View pressedHeader;

        void setHeader(int headerPosition, int projectedHeaderHeight, View header) {
            this.headerBottom = projectedHeaderHeight;
            this.headerPosition = headerPosition;
            this.pressedHeader = header;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent event) {
            //no-op
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
            boolean shouldIntercept = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A click needs both down and up inside the header. An up inside the header is
                    // intercepted even without a matching down, so rows beneath do not receive it.
                    // Every up disarms.
                    if (event.getY() < headerBottom) {
                        armed = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (event.getY() < headerBottom) {
                        shouldIntercept = true;
                        if (armed) {
                            if (pressedHeader != null && headerPosition >= 0) {
                                //callback
                                onHeaderClick(headerPosition, pressedHeader);
                            }
                        }
                    }
                    armed = false;
                    break;
            }

            return shouldIntercept;
    }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            //no-op
        }

        /**
         * Resets all information related to its events
         */
        void reset() {
            headerBottom = 0;
            headerPosition = RecyclerView.NO_POSITION;
            pressedHeader = null;
        }
    }

    protected abstract View createHeaderView(Context context);
    protected abstract void onHeaderClick(int position, View headerView);

    /**
     * Builds a sticky RecyclerView Adapter with a given context.
     * @param context The context for the adapter
     */
    public StickyHeaderAdapter(Context context) {
        // Called from the constructor, before subclass fields are initialised, so implementations
        // must not rely on their own instance fields.
        headerView = createHeaderView(context);
    }

    /**
     * Set the list of sections for the adapter
     * @param sections The new list of sections
     */
    public void setSections(List<Section> sections) {
        // The caller's list is copied, so later changes to it do not affect the rows.
        this.sections = new ArrayList<>(sections);
        for (Section section : sections) {
            section.attachTo(this);
        }

        rows.rebuild();
        this.notifyDataSetChanged();
    }

}
