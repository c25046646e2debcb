/*
 * Shows where a nursing task stands as the row's one text line, built by TaskRows.addLine; bind
 * formats the status through a string resource.
 */
package com.brivitra.patientengagement.happeningsoon.eventdetails.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.happeningsoon.R;
import com.brivitra.patientengagement.happeningsoon.listeners.ProviderSelectionListener;
import com.brivitra.patientengagement.happeningsoon.model.ScheduleEventSummary;

/**
 * Where a nursing task stands (e.g. done, not done yet).
 */
public class TaskStatusViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public TaskStatusViewHolder(View itemView) {
        super(itemView);
        textView = TaskRows.addLine(itemView);
    }

    public void bind(ScheduleEventSummary taskDetails, EncounterContext encounterContext, ProviderSelectionListener listener) {
        String status = taskDetails == null ? null : taskDetails.getStatus();
        // The status becomes the format argument of wp_happening_soon_task_status. With no details
        // or no status the line gets null text, which clears the previous task's status from a
        // reused row.
        textView.setText(status == null ? null : itemView.getContext().getString(R.string.wp_happening_soon_task_status, status));
    }
}
