/*
 * Draws the progress tab's header row: a segment control with one segment per ProgressCategory, a
 * title, and either the overall percentage or a spinner. The constructor builds the segments in
 * enum order, so a segment's index is its category's ordinal. The owner wires taps with
 * setSegmentListener, marks the range with setSelectedRange, and switches between spinner and text
 * with setLoading. bind fills the title and the percentage line from a TaskProgress.
 */
package com.brivitra.patientengagement.todo.progress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.TaskProgress;
import com.brivitra.patientengagement.todo.shared.SegmentedControl;

import java.util.ArrayList;
import java.util.List;

/**
 * The header row of the progress tab: the span chosen (last week, last month, last three months)
 * and the overall share of tasks done in it, or a spinner while it loads.
 */
public class MessageDialogs extends ProgressViewHolder<TaskProgress> {

    private final TextView titleView;
    private final TextView percentView;
    private final ProgressBar loadingView;
    private final SegmentedControl segments;
    private final Context context;

    public MessageDialogs(View itemView, Context context, ViewGroup parent) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.wp_todo_progress_header_title);
        percentView = itemView.findViewById(R.id.wp_todo_progress_header_percent);
        loadingView = itemView.findViewById(R.id.wp_todo_progress_header_loading);
        segments = itemView.findViewById(R.id.wp_todo_progress_header_segments);
        // Titles are added in values() order, so segment i is the category whose ordinal is i;
        // setSelectedRange and ProgressTabFragment.onSegmentSelected both depend on this.
        List<String> titles = new ArrayList<>();
        for (ProgressTabFragment.ProgressCategory category : ProgressTabFragment.ProgressCategory.values()) {
            titles.add(context.getString(category.getTitle()));
        }
        segments.setSegments(titles);
    }

    public void setSegmentListener(SegmentedControl.SegmentListener listener) {
        segments.setSegmentListener(listener);
    }

    public void setSelectedRange(ProgressTabFragment.ProgressCategory range) {
        // A null range leaves the segment selection as it was.
        if (range != null) {
            segments.setSelectedIndex(range.ordinal());
        }
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The percent text is made INVISIBLE rather than GONE, so it keeps its space in the layout
        // while the spinner shows.
        percentView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Shows the overall progress: "n of m tasks done" with the share as a percentage.
     */
    @Override
    public void bind(TaskProgress item) {
        titleView.setText(context.getString(R.string.wp_todo_progress_title_category_overall));
        // A missing item or a total of zero shows the no-tasks text instead of a percentage line.
        if (item == null || item.getTotal() == 0) {
            percentView.setText(context.getString(R.string.wp_todo_progress_subtitle_no_tasks));
        } else {
            // The fraction is scaled and rounded to a whole percent; for example, a progress of
            // 0.666 gives 66.6, which rounds to 67.
            int percent = Math.round(item.getProgress() * 100);
            // The format arguments are the percent, the completed count and the total, in that
            // order.
            percentView.setText(context.getString(R.string.wp_todo_progress_header_percent, String.valueOf(percent),
                    String.valueOf(item.getComplete()), String.valueOf(item.getTotal())));
        }
    }
}
