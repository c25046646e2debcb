package com.brivitra.patientengagement.todo.changes;

import android.view.View;
import android.widget.LinearLayout;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.MessageSentChange;
import com.brivitra.patientengagement.todo.models.TaskSectionList;
import com.brivitra.patientengagement.todo.models.ToDoChange;

import java.util.List;

/**
 * View holder for a single change in the changes list, with an unread indicator.
 */
public class ChangeViewHolder extends BaseViewHolder<ToDoChange> {
    private LinearLayout container;
    private View unreadIndicator;

    /**
     * Creates a new instance of ChangeViewHolder.
     *
     * @param itemView The top level view for this item.
     * @param context the patient context in which this viewholder is being created.
     */
    public ChangeViewHolder(View itemView, PatientContext context) {
        super(itemView);
        container = itemView.findViewById(R.id.wp_todo_change_container);
        unreadIndicator = itemView.findViewById(R.id.wp_unread_view);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    @Override
    public void bind(ToDoChange target) {
        // Holders are recycled, so old item views are removed first; without this, views from an
        // earlier change would pile up in the row.
        container.removeAllViews();

        List<TaskSectionList> taskSections = target.getItemsOfType(TaskSectionList.class);
        List<MessageSentChange> messageSenders = target.getItemsOfType(MessageSentChange.class);

        // All task sections share a single TasksAddedChangeView, while each message sent gets its
        // own view below it.
        if (taskSections.size() > 0) {
            ChangeItemView changeItemView = new TasksAddedChangeView(container.getContext());
            changeItemView.bind(taskSections);
            container.addView(changeItemView.getView());
        }

        for (MessageSentChange messageSent : messageSenders) {
            ChangeItemView changeItemView = new MessageSentChangeView(container.getContext());
            changeItemView.bind(messageSent);
            container.addView(changeItemView.getView());
        }

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            unreadIndicator.setBackgroundColor(theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.UNREAD_INDICATOR_COLOR));
        }

        // INVISIBLE, not GONE, keeps the indicator's space, so read and unread rows stay aligned.
        unreadIndicator.setVisibility(target.isViewedByUser() ? View.INVISIBLE : View.VISIBLE);
    }
}
