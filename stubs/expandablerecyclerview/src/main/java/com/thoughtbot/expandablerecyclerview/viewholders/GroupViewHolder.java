/*
 * Stand-in for thoughtbot expandablerecyclerview (not served by any registry): the holder of a
 * group row, which expands or collapses its group when tapped.
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;

/**
 * Holder of one group row. A tap toggles the group through the adapter, then calls
 * {@link #expand()} or {@link #collapse()} so subclasses can show the new state.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = getBindingAdapterPosition();
        if (listener == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        if (listener.onGroupClick(position)) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Called after a tap has expanded the group.
     */
    public void expand() {
    }

    /**
     * Called after a tap has collapsed the group.
     */
    public void collapse() {
    }
}
