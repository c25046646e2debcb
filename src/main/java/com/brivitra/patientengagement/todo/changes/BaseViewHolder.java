package com.brivitra.patientengagement.todo.changes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common holder for the changes list. setOnClickListener does nothing by default, so only
 * subclasses that override it, such as ChangeViewHolder, respond to clicks.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Creates a new instance of BaseViewHolder.
     * @param itemView The top level view for this item.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Sets the on click listener for the item.
     *
     * @param listener An on click listener for the item.
     */
    public void setOnClickListener(View.OnClickListener listener) { }

    /**
     * Binds the attached view to the target item.
     * @param target The target object to bind to.
     */
    public abstract void bind(T target);
}
