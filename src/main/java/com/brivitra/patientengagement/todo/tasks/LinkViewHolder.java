/*
 * Renders a to-do list row that links to the overdue or future task list and passes taps on the
 * row to the adapter's listener. The overdue and future counts are fixed when the holder is
 * created. bind hides the row when the count for its link type is zero; otherwise it sets a
 * localized title and a tinted icon.
 */
package com.brivitra.patientengagement.todo.tasks;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.utilities.LocaleUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.ThemeColors;
import com.brivitra.patientengagement.todo.models.ListState;

public class LinkViewHolder extends TaskViewHolder<TaskLinkItem> implements View.OnClickListener
{
    private TaskLinkAdapter.Listener listener;
    private TextView titleView;
    private ImageView iconView;
    private View rootView;
    /**
     * Supplied by the adapter at construction and never updated by bind, so a holder always shows
     * the counts it was built with.
     */
    private int overdueCount;
    private int futureCount;

    LinkViewHolder(View itemView, TaskLinkAdapter.Listener listener, int overdueCount, int futureCount)
    {
        super(itemView);
        this.listener = listener;
        this.futureCount = futureCount;
        this.overdueCount = overdueCount;
        this.rootView = itemView;

        this.rootView.setOnClickListener(this);

        titleView = (TextView)itemView.findViewById(R.id.linkTitle);
        iconView = (ImageView)itemView.findViewById(R.id.linkImage);
    }

    @Override
    public void bind(TaskLinkItem task, ListState state)
    {
        // With futureCount 0 the future link row is set to GONE but stays in the adapter, so it
        // takes no space. The overdue link behaves the same way when overdueCount is 0.
        if((task.getType() == TaskLinkItem.LinkType.TODAY_TO_FUTURE && this.futureCount == 0) ||
            (task.getType() == TaskLinkItem.LinkType.TODAY_TO_OVERDUE && this.overdueCount == 0))
        {
            this.rootView.setVisibility(View.GONE);
            return;
        }

        // Holders are recycled, so a holder that an earlier bind set to GONE must be made visible
        // again here.
        this.rootView.setVisibility(View.VISIBLE);
        String title = "";
        Drawable icon = null;
        switch(task.getType())
        {
            case TODAY_TO_FUTURE:
                title = itemView.getContext().getString(R.string.wp_todo_future_task_list_link);
                icon = itemView.getContext().getDrawable(R.drawable.future_task_icon);
                break;
            case TODAY_TO_OVERDUE:
                // With overdueCount 3, the count is passed as the string "3" into the formatted
                // resource.
                title = this.overdueCount == 0 ?
                    itemView.getContext().getString(R.string.wp_todo_overdue_task_list_link) :
                    itemView.getContext().getString(R.string.wp_todo_overdue_task_list_link_with_actionable_tasks,
                            Integer.toString(this.overdueCount));
                // Only the overdue title is upper-cased, using the locale that LocaleUtils
                // supplies; the future title keeps its resource casing.
                title = title.toUpperCase(LocaleUtils.getLocale());
                icon = itemView.getContext().getDrawable(R.drawable.overdue_task_icon);
                break;
        }

        titleView.setText(title);
        titleView.setTextColor(ThemeColors.getForegroundColor(itemView.getContext(), ThemeColors.getDefaultTheme()));

        // icon stays null only for a link type with no case in the switch above, and the image
        // view is then hidden instead of showing an old drawable.
        if (icon != null)
        {
            iconView.setVisibility(View.VISIBLE);

            UiThemeUtils.tintDrawable(icon, ThemeColors.getForegroundColor(itemView.getContext(), ThemeColors.getDefaultTheme()));
            iconView.setImageDrawable(icon);
        }
        else
        {
            iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        int position = super.getAdapterPosition();

        if(position == RecyclerView.NO_POSITION)
        {
            return; // The item is no longer in the adapter.
        }

        // The listener receives the adapter position, not the item, so it must resolve the link
        // from its own data.
        listener.onLinkClicked(position);
    }
}
