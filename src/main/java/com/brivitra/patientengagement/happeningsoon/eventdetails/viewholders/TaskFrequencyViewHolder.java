/*
 * Shows how often a nursing task is done as the row's one text line, built by TaskRows.addLine;
 * bind formats the frequency through a string resource.
 */
package com.brivitra.patientengagement.happeningsoon.eventdetails.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.happeningsoon.R;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;
import com.brivitra.patientengagement.happeningsoon.model.ScheduleEventSummary;

/**
 * How often a nursing task is done, e.g. "Every 4 hours".
 */
public class TaskFrequencyViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public TaskFrequencyViewHolder(View itemView) {
        super(itemView);
        textView = TaskRows.addLine(itemView);
    }

    public void bind(HappeningSoonEvent event, ScheduleEventSummary taskDetails, IPETheme theme) {
        String frequency = taskDetails == null ? null : taskDetails.getFrequency();
        // The frequency becomes the format argument of wp_happening_soon_task_frequency. With no
        // details or no frequency the line gets null text, so a reused row does not keep the
        // previous task's frequency.
        textView.setText(frequency == null ? null : itemView.getContext().getString(R.string.wp_happening_soon_task_frequency, frequency));
    }
}
