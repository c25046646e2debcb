/*
 * Holds the views of one task row and fills them from a PatientCreatedTask. Clicks are mapped by
 * view id: the delete icon calls onDelete, while the edit icon or the row itself calls onEdit.
 * Each call passes the holder's current adapter position.
 */
package com.brivitra.patientengagement.todo.createtask;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;

public class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView titleView;
    private final TextView timeView;
    private final TextView repetitionView;
    private final TextView dateView;
    private final TextView descriptionView;
    private final TaskViewHolderListener listener;
    /**
     * The row root's id, used in onClick to tell a click on the whole row apart from the icon
     * clicks.
     */
    private final int itemId;


    interface TaskViewHolderListener {
        void onEdit(int index);

        void onDelete(int index);
    }

    TaskViewHolder(View itemView, TaskViewHolderListener listener) {
        super(itemView);
        this.listener = listener;
        itemId = itemView.getId();
        titleView = itemView.findViewById(R.id.pctTitle);
        timeView = itemView.findViewById(R.id.pctTime);
        repetitionView = itemView.findViewById(R.id.pctRepetition);
        dateView = itemView.findViewById(R.id.pctDate);
        descriptionView = itemView.findViewById(R.id.pctDescription);

        ImageView editView = itemView.findViewById(R.id.pctEdit);
        ImageView deleteView = itemView.findViewById(R.id.pctDelete);

        editView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void bind(PatientCreatedTask task) {
        titleView.setText(task.getTitle());

        // Time and repetition are shown only when there is a due time. One-time tasks get an empty
        // repetition line.
        if (task.getDueTime() != null) {
            // The due time in seconds is converted to a time of day and then formatted as short
            // hours and minutes.
            timeView.setText(DateUtil.formatDate(TodoUtil.secondsToTimeOfDay(task.getDueTime().getDueTimeInSeconds()), DateUtil.DateFormatStyle.SHORT_HOURS_MINUTES));
            repetitionView.setText(task.isOneTime() ? "" : TodoUtil.getRecurrenceDescription(itemView.getContext(), task));
        } else {
            // Every text view is set in both branches, so a recycled row never keeps values from a
            // task it showed before.
            timeView.setText("");
            repetitionView.setText("");
        }

        if (task.getNextDueDate() != null) {
            dateView.setText(itemView.getContext().getString(R.string.wp_todo_patientcreatedtask_nextduedate, DateUtil.formatDate(task.getNextDueDate(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR)));
        } else {
            // A task with no next due date shows the done label in place of a date.
            dateView.setText(R.string.wp_todo_patientcreatedtask_done);
        }

        descriptionView.setText(task.getDescription());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pctDelete) {
            if (listener != null) {
                // The position is read at click time and may be -1 while the row is being removed.
                // The adapter's getTask then returns null and the request is dropped.
                listener.onDelete(getAdapterPosition());
            }
        } else if (id == R.id.pctEdit || id == itemId) {
            if (listener != null) {
                listener.onEdit(getAdapterPosition());
            }
        }
    }
}
