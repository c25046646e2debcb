/*
 * Shows a list of patient-created tasks as RecyclerView rows. Each row's clicks are passed from
 * TaskViewHolder to a TaskAdapterListener by position. setTasks keeps the caller's list reference,
 * and removeTask changes that same list.
 */
package com.brivitra.patientengagement.todo.createtask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskViewHolder> implements TaskViewHolder.TaskViewHolderListener {
    private List<PatientCreatedTask> tasks;
    private final TaskAdapterListener listener;

    TaskAdapter(TaskAdapterListener tal) {
        listener = tal;
    }

    interface TaskAdapterListener {
        void onEditRequested(int index);

        void onDeleteRequested(int index);
    }


    @Override
    public int getItemCount() {
        // With no list set yet, the adapter shows zero rows.
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View taskChildView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_pct_cell, parent, false);

        return new TaskViewHolder(taskChildView, this);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder h, int position) {
        // Positions outside the list are ignored, so a bind is skipped rather than failing.
        if (tasks != null && position >= 0 && position < tasks.size()) {
            h.bind(tasks.get(position));
        }
    }

    public void setTasks(List<PatientCreatedTask> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    /**
     * Tells "not loaded yet" (null) apart from "loaded but empty", which getItemCount alone cannot
     * do.
     */
    public boolean hasTasks() {
        return tasks != null;
    }

    /**
     * Returns null for positions outside the list, for example -1 from a holder that is no longer
     * bound.
     */
    public PatientCreatedTask getTask(int position) {
        return position >= 0 && position < tasks.size() ? tasks.get(position) : null;
    }


    @Override
    public void onEdit(int index) {
        if (listener != null) {
            listener.onEditRequested(index);
        }
    }

    @Override
    public void onDelete(int index) {
        if (listener != null) {
            listener.onDeleteRequested(index);
        }
    }

    /**
     * Later rows shift down by one, so removing index 1 from [a, b, c] leaves [a, c].
     * notifyItemRemoved updates only that row instead of rebinding everything.
     */
    public void removeTask(int index) {
        tasks.remove(index);
        notifyItemRemoved(index);
    }
}
