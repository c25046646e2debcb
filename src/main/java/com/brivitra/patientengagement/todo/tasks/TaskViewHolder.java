/*
 * Base holder for to-do list rows; each subclass binds one model type to its views, given the
 * current list state.
 */
package com.brivitra.patientengagement.todo.tasks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.todo.models.ListState;

public abstract class TaskViewHolder<T> extends RecyclerView.ViewHolder
{
    public TaskViewHolder(View itemView)
    {
        super(itemView);
    }

    public abstract void bind(T model, ListState state);
}
