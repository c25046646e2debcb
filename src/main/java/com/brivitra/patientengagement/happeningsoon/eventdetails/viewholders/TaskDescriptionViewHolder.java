/*
 * Shows what a nursing task is as the row's one text line, added by TaskRows.addLine; load writes
 * the task's description into it.
 */
package com.brivitra.patientengagement.happeningsoon.eventdetails.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.happeningsoon.listeners.EventLoader;
import com.brivitra.patientengagement.happeningsoon.model.ScheduleEventSummary;

/**
 * What a nursing task is: its description.
 */
public class TaskDescriptionViewHolder extends RecyclerView.ViewHolder implements EventLoader {
    private final TextView textView;

    public TaskDescriptionViewHolder(View itemView) {
        super(itemView);
        // The item view must be a ViewGroup, because addLine casts it to add the line.
        textView = TaskRows.addLine(itemView);
    }

    @Override
    public void load(ScheduleEventSummary eventSummary, EncounterContext encounterContext) {
        // A null summary sets null text, which clears whatever an earlier bind of this reused
        // holder left.
        textView.setText(eventSummary == null ? null : eventSummary.getDescription());
    }
}
