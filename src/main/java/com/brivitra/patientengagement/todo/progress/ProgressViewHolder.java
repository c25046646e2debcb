/*
 * Base holder for progress rows; each subclass binds one item of type T, as ProgressCellViewHolder
 * does with TaskProgress.
 */
package com.brivitra.patientengagement.todo.progress;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract  class ProgressViewHolder<T> extends RecyclerView.ViewHolder {

    public ProgressViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}
