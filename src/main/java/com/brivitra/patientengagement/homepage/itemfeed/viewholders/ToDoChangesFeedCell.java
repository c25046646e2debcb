/*
 * Renders a to-do changes update: a semi-bold title, an added-tasks row, a care team contacted row
 * and a watermark. Each row is shown only when it has text to display. The contacted row prefers
 * the item's own contacted text, then falls back to a built-in clinic or pcp string chosen from
 * the two notified flags. It is hidden when none of these applies.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ToDoChangesFeedItem;

// View handling a ToDo changes update.
public class ToDoChangesFeedCell extends FeedCell {
    private LinearLayout addedTasksContainer;
    private LinearLayout contactedContainer;
    private TextView addedTasksText;
    private TextView careTeamContactedText;
    private ImageView watermark;

    public ToDoChangesFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToDoChangesFeedCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        if (item instanceof ToDoChangesFeedItem) {
            ToDoChangesFeedItem model = (ToDoChangesFeedItem) item;

            displayTextControl.setSemiBoldText(model.getTitleDisplayText());
            // Blank or null added-tasks text hides the whole container rather than showing an
            // empty line.
            if (!StringUtils.isBlankText(model.getAddedTasksText())) {
                addedTasksContainer.setVisibility(VISIBLE);
                addedTasksText.setText(model.getAddedTasksText());
            } else {
                addedTasksContainer.setVisibility(GONE);
            }
            if (!StringUtils.isBlankText(model.getContactedText())) {
                contactedContainer.setVisibility(VISIBLE);
                careTeamContactedText.setText(model.getContactedText());
            } else if (model.isClinicNotified() || model.isPcpNotified()) {
                contactedContainer.setVisibility(VISIBLE);
                if (model.isClinicNotified()) {
                    careTeamContactedText.setText(getContext().getResources().getString(R.string.wp_homepage_todo_changes_clinic_contacted));
                } else {
                    careTeamContactedText.setText(getContext().getResources().getString(R.string.wp_homepage_todo_changes_pcp_contacted));
                }
            } else {
                contactedContainer.setVisibility(GONE);
            }
            // The watermark is set both ways on every bind because the cell is reused for other
            // items.
            if (!model.shouldShowWatermark()) {
                watermark.setVisibility(GONE);
            } else {
                watermark.setVisibility(VISIBLE);
            }

        }
    }

    @Override
    public void initViews() {
        // Chains to FeedCell's setup before looking up the rows.
        super.initViews();
        addedTasksContainer = findViewById(R.id.wp_todo_added_tasks_container);
        contactedContainer = findViewById(R.id.wp_todo_clinician_contacted_container);
        addedTasksText = findViewById(R.id.wp_todo_added_tasks_text);
        careTeamContactedText = findViewById(R.id.wp_todo_care_team_contacted_text);
        // Both rows start hidden, so nothing shows before the first bind decides their visibility.
        addedTasksContainer.setVisibility(GONE);
        contactedContainer.setVisibility(GONE);
        watermark = findViewById(R.id.wp_watermark);
    }

}
