/*
 * Binds the day-complete entry of the to-do list, which shows one of three displays. A completion
 * arc appears while some of the day's tasks remain, a thumbs-up message once all are done, and a
 * no-tasks text when the day has none. The constructor looks up the views once and colors the arc
 * from the current theme; bind picks the display from the item's counts and recolors the texts and
 * icon on every call.
 */
package com.brivitra.patientengagement.todo.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.ui.ArcProgress;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.ThemeColors;
import com.brivitra.patientengagement.todo.models.ListState;

public class ProgressViewHolder extends TaskViewHolder<DayCompleteItem> {
    private LinearLayout thumbContainer;
    private TextView headerText;
    private TextView detailsText;
    private TextView noTasksText;
    private ImageView thumbsUp;
    private LinearLayout progressContainer;
    private ArcProgress progressArc;

    public ProgressViewHolder(View itemView) {
        super(itemView);
        thumbContainer = itemView.findViewById(R.id.thumbContainer);
        headerText = itemView.findViewById(R.id.wp_header_text);
        detailsText = itemView.findViewById(R.id.wp_details_text);
        noTasksText = itemView.findViewById(R.id.wp_no_tasks_text);
        thumbsUp = itemView.findViewById(R.id.wp_thumbs_up);

        progressContainer = itemView.findViewById(R.id.progressContainer);
        TextView progressText = itemView.findViewById(R.id.progressTitle);
        progressText.setTextColor(ThemeColors.getPrimaryColor(itemView.getContext(), ThemeColors.getCurrentTheme()));
        progressArc = itemView.findViewById(R.id.progressArc);
        progressArc.setTextColor(ThemeColors.getPrimaryColor(itemView.getContext(), ThemeColors.getCurrentTheme()));
        progressArc.setFinishedStrokeColor(ThemeColors.getPrimaryColor(itemView.getContext(), ThemeColors.getCurrentTheme()));
        progressArc.setUnfinishedStrokeColor(ThemeColors.getLightPrimaryColor(itemView.getContext(), ThemeColors.getCurrentTheme()));
        // The arc's caption is fixed here, so bind only changes its progress and its description.
        progressArc.setBottomText(itemView.getContext().getString(R.string.wp_todo_complete));

    }

    @Override
    public void bind(DayCompleteItem item, ListState source) {
        int total = item.getTotalCount();
        int completedCount = item.getCompletedCount();
        // Holds the skipped count, which is used only to choose the wording once every task is
        // done.
        int count = item.getSkippedCount();

        if (total > 0) {
            noTasksText.setVisibility(View.GONE);

            // Example: a total of 4 with 3 completed shows the arc; a total of 4 with 4 completed
            // shows the thumbs-up.
            if (completedCount != total) {
                progressContainer.setVisibility(View.VISIBLE);
                // The percentage comes from the ListState passed in, not from this item's counts.
                // It is rounded to the nearest whole number, so 66.7 becomes 67 for both the arc
                // and its spoken description.
                float progress = Math.round(source.getCompletionPercentage());
                progressArc.setProgress((int) progress);
                thumbContainer.setVisibility(View.GONE);
                String progressContent;
                progressContent = itemView.getContext().getString(R.string.wp_todo_progressArc_accessibilityText, String.valueOf((int) progress));
                progressArc.setContentDescription(progressContent);
            } else {
                progressContainer.setVisibility(View.GONE);
                thumbContainer.setVisibility(View.VISIBLE);
                thumbsUp.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);
                detailsText.setVisibility(View.VISIBLE);
                // No skipped tasks gives the nice-work wording; any skipped task switches to the
                // thanks wording.
                if (count == 0) {
                    headerText.setText(R.string.wp_todo_nice_work);
                    detailsText.setText(R.string.wp_todo_tasks_completed);
                } else {
                    headerText.setText(R.string.wp_todo_thanks);
                    detailsText.setText(R.string.wp_todo_no_more_tasks);
                }
            }

        } else {
            // A total of zero or below hides both the arc and the thumbs-up.
            progressContainer.setVisibility(View.GONE);
            thumbContainer.setVisibility(View.GONE);
            noTasksText.setVisibility(View.VISIBLE);
            noTasksText.setText(R.string.wp_todo_no_tasks_today);
        }

        // Colors are applied again on each bind, so a recycled view follows the current theme.
        headerText.setTextColor(ThemeColors.getPrimaryColor(itemView.getContext(), ThemeColors.getCurrentTheme()));
        detailsText.setTextColor(ThemeColors.getPrimaryColor(itemView.getContext(), ThemeColors.getCurrentTheme()));
        noTasksText.setTextColor(ThemeColors.getPrimaryColor(itemView.getContext(), ThemeColors.getCurrentTheme()));
        UiThemeUtils.tintDrawable(thumbsUp.getDrawable(), ThemeColors.getPrimaryColor(itemView.getContext(), ThemeColors.getCurrentTheme()));
    }
}
