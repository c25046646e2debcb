/*
 * Stand-in for DragSortAdapter (not served by any registry): a RecyclerView adapter whose rows
 * can be dragged to a new place. The app uses only its view holder, in a plain adapter.
 */
package com.makeramen.dragsortadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of rows that the user can reorder by dragging.
 *
 * @param <VH> the row holder
 */
public abstract class DragSortAdapter<VH extends DragSortAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Holder of a row of a drag-sort adapter, or of no such adapter (null) when the row sits in a
     * plain RecyclerView adapter.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        private final DragSortAdapter<?> adapter;

        public ViewHolder(DragSortAdapter<?> adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }

        /**
         * The drag-sort adapter this row belongs to, or null.
         */
        public DragSortAdapter<?> getAdapter() {
            return adapter;
        }
    }
}
