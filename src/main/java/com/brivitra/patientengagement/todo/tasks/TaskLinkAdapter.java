/*
 * Binds one row of the to-do list and sends its taps to a Listener. The constructor looks up the
 * row's optional views and attaches click handlers, and the cell type decides whether the whole
 * row is tappable. bind() checks the item's runtime type to choose the title, subtitle and icon,
 * then sets the row's accessibility text. setText() hides any text view that has nothing to show.
 */
package com.brivitra.patientengagement.todo.tasks;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.ActivityItem;
import com.brivitra.patientengagement.todo.models.DayGroup;
import com.brivitra.patientengagement.todo.models.EncounterType;
import com.brivitra.patientengagement.todo.models.FutureItem;
import com.brivitra.patientengagement.todo.models.HealthAdvisory;
import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.MedsBucket;
import com.brivitra.patientengagement.todo.models.PatientTask;

/**
 * The row holder of the to-do list's items (tasks, visits, health reminders, medication buckets,
 * day groups, future summaries, date headers and the footer), told its cell type. The row shows
 * the item's title and time or status; a tap on the row, the primary action (done) or the
 * secondary action (skip / undo) goes to the {@link Listener} with the row's position.
 */
public class TaskLinkAdapter extends TaskViewHolder<Object> {

    /**
     * What the rows' taps do; implemented by the list's adapter.
     */
    public interface Listener {
        /**
         * Every callback gets the row's adapter position as read at tap time; the constructor's
         * guards make sure it is never RecyclerView.NO_POSITION.
         */
        void onItemClicked(int position);

        void onPrimaryActionClicked(int position);

        void onSecondaryActionClicked(int position);

        /**
         * A tap on a link row (to the overdue or future list); handled as a row tap.
         */
        default void onLinkClicked(int position) {
            onItemClicked(position);
        }
    }

    /**
     * Fixed when the holder is created; it decides whether a tap on the row itself reaches the
     * listener.
     */
    private final ToDoAdapter.CellType cellType;
    private final Listener listener;
    private final PatientContext patientContext;
    /**
     * Each view field is null when the row's layout lacks that id, so every later use checks for
     * null first (setText, the icon branch, the action listeners).
     */
    private final TextView headerView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final ImageView iconView;
    private final View primaryAction;
    private final View secondaryAction;

    public TaskLinkAdapter(View itemView, ToDoAdapter.CellType cellType, Listener listener, PatientContext patientContext) {
        super(itemView);
        this.cellType = cellType;
        this.listener = listener;
        this.patientContext = patientContext;
        headerView = itemView.findViewById(R.id.wp_header_text);
        titleView = itemView.findViewById(R.id.wp_todo_cell_title);
        subtitleView = itemView.findViewById(R.id.wp_todo_cell_subtitle);
        iconView = itemView.findViewById(R.id.wp_todo_cell_icon);
        primaryAction = itemView.findViewById(R.id.wp_todo_cell_primary_action);
        secondaryAction = itemView.findViewById(R.id.wp_todo_cell_secondary_action);

        // Header and footer rows get no row listener, so taps on them never reach onItemClicked;
        // every other cell type does.
        if (cellType != ToDoAdapter.CellType.CELL_HEADER && cellType != ToDoAdapter.CellType.CELL_FOOTER) {
            itemView.setOnClickListener(v -> {
                // The position is read inside the click rather than captured here, because the
                // holder is reused for other positions; it is NO_POSITION while the row is being
                // removed or not yet laid out, and such taps are dropped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && this.listener != null) {
                    this.listener.onItemClicked(position);
                }
            });
        }
        if (primaryAction != null) {
            primaryAction.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && this.listener != null) {
                    this.listener.onPrimaryActionClicked(position);
                }
            });
        }
        if (secondaryAction != null) {
            secondaryAction.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && this.listener != null) {
                    this.listener.onSecondaryActionClicked(position);
                }
            });
        }
    }

    public ToDoAdapter.CellType getCellType() {
        return cellType;
    }

    @Override
    public void bind(Object data, ListState state) {
        Context context = itemView.getContext();
        if (data instanceof TaskDateHeader) {
            // Layouts without a separate header text view show the date label in the title view
            // instead.
            setText(headerView != null ? headerView : titleView, TaskDateHeader.getDateLabel(context, ((TaskDateHeader) data).getDate()));
            return;
        }
        if (data instanceof DateHeaderItem) {
            setText(titleView, ((DateHeaderItem) data).getTitle());
            return;
        }

        // The title is worked out first for every remaining type; only the FutureItem branch
        // replaces it.
        String title = TodoUtil.getTitleForItem(data, context, patientContext);
        String subtitle = null;
        int icon = 0;
        if (data instanceof PatientTask) {
            PatientTask task = (PatientTask) data;
            // A task without a task instance falls back to the GENERIC medication type and never
            // calls getMedicationType.
            EncounterType.MedicationType type = task.getTaskInstance() == null ? EncounterType.MedicationType.GENERIC : task.getMedicationType();
            icon = PatientTask.getIcon(type, task.getStatus());
            subtitle = statusText(context, task.getStatus(), task.getDueDate());
        } else if (data instanceof DayGroup) {
            DayGroup group = (DayGroup) data;
            subtitle = statusText(context, group.getStatus(), group.getDate());
            icon = R.drawable.wp_icon_med_task;
        } else if (data instanceof MedsBucket) {
            MedsBucket bucket = (MedsBucket) data;
            // getQuantityString uses the count both to pick the plural form and as the format
            // argument, so 3 pending items get the plural text with 3 filled in.
            subtitle = context.getResources().getQuantityString(R.plurals.wp_todo_cell_pending_count,
                    bucket.getPendingCount(), bucket.getPendingCount());
            icon = R.drawable.wp_icon_med_task;
        } else if (data instanceof ActivityItem) {
            subtitle = TodoUtil.AppointmentFormatter.getAppointmentTimeText(context, (ActivityItem) data).toString();
            icon = R.drawable.wp_icon_appointment_task;
        } else if (data instanceof HealthAdvisory) {
            subtitle = TodoUtil.getHealthAdvisoryLastDoneText((HealthAdvisory) data, context);
            icon = R.drawable.wp_icon_general_task;
        } else if (data instanceof FutureItem) {
            FutureItem future = (FutureItem) data;
            // This branch sets no subtitle and no icon, so the subtitle and icon views end up
            // hidden.
            title = context.getResources().getQuantityString(R.plurals.wp_todo_cell_future_count, future.getCount(), future.getCount());
        }

        setText(titleView, title);
        setText(subtitleView, subtitle);
        if (iconView != null) {
            // An icon of 0 means no branch chose one, and the icon view is hidden with GONE, so it
            // takes no space.
            if (icon != 0) {
                iconView.setImageResource(icon);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
        // Screen readers get "title, subtitle", such as "Morning pills, Done", or just the title
        // when the subtitle is null or empty.
        itemView.setContentDescription(subtitle == null || subtitle.isEmpty() ? title : title + ", " + subtitle);
    }

    /**
     * Completed and skipped show a fixed word; any other status shows the due time in short
     * hours-and-minutes form, or null without a due date, which hides the subtitle.
     */
    private static String statusText(Context context, EncounterType.TaskStatus status, java.util.Date due) {
        if (status == EncounterType.TaskStatus.COMPLETED) {
            return context.getString(R.string.wp_todo_cell_status_done);
        } else if (status == EncounterType.TaskStatus.SKIPPED) {
            return context.getString(R.string.wp_todo_cell_status_skipped);
        }
        return due == null ? null : DateUtil.formatDate(due, DateUtil.DateFormatStyle.SHORT_HOURS_MINUTES);
    }

    /**
     * Null or empty text hides the view with GONE; any other text makes it visible again, which
     * matters for reused rows.
     */
    private static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
