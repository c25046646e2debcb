/*
 * Lays out the rows of a task event's details. Before setTaskDetails is called there is a single
 * header row; afterwards there are up to three rows, for schedule, description and status, each
 * present only when its data is. getItemCount and getItemViewType apply the same three checks in
 * the same order. onCreateViewHolder turns the resulting ViewType ordinal into a holder, which
 * onBindViewHolder fills from the task summary, event, encounter context, listener and theme.
 */
package com.brivitra.patientengagement.happeningsoon.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.happeningsoon.R;
import com.brivitra.patientengagement.happeningsoon.listeners.EventLoader;
import com.brivitra.patientengagement.happeningsoon.listeners.ProviderSelectionListener;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;
import com.brivitra.patientengagement.happeningsoon.model.ScheduleEventSummary;
import com.brivitra.patientengagement.happeningsoon.eventdetails.viewholders.TaskDescriptionViewHolder;
import com.brivitra.patientengagement.happeningsoon.eventdetails.viewholders.TaskFrequencyViewHolder;
import com.brivitra.patientengagement.happeningsoon.eventdetails.viewholders.TaskStatusViewHolder;
import com.brivitra.patientengagement.happeningsoon.views.HeaderViewHolder;

/**
 * Adapter for rendering details of a task event.
 */
class TaskDetailsAdapter extends RecyclerView.Adapter {

    private EncounterContext encounterContext;
    /**
     * Null until setTaskDetails is called, which switches the adapter from header-only to the
     * detail rows.
     */
    private ScheduleEventSummary taskDetails;
    private Context context;
    private HappeningSoonEvent event;
    private ProviderSelectionListener listener;

    TaskDetailsAdapter(EncounterContext encounterContext,
                        Context context,
                        HappeningSoonEvent event,
                        ProviderSelectionListener listener) {
        this.encounterContext = encounterContext;
        this.context = context;
        this.event = event;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (taskDetails == null) {
            // Only the header
            return 1;
        }
        // Once details are set the header is no longer counted, and each row counts only if its
        // data is present, giving 0 to 3 rows. Example: empty frequency plus a description and a
        // status gives 2.
        int count = 0;
        if (!StringUtils.isEmptyString(taskDetails.getFrequency())) {
            // Schedule
            count++;
        }
        if (!StringUtils.isEmptyString(taskDetails.getDescription())) {
            // Description
            count++;
        }

        // Status counts when either the status flag or the status object is present;
        // getItemViewType uses the same either-or test.
        if (taskDetails.hasStatus() || taskDetails.getStatus() != null) {
            // Status
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (taskDetails == null) {
            return ViewType.HEADER.ordinal();
        }
        // index is the position the next present row would take, and it advances past each present
        // row that is not the one requested. Example: with an empty frequency, position 0 is
        // DESCRIPTION and position 1 is STATUS.
        int index = 0;

        if (!StringUtils.isEmptyString(taskDetails.getFrequency())) {
            // Schedule
            if (position == index) {
                return ViewType.SCHEDULE.ordinal();
            } else {
                index++;
            }
        }

        if (!StringUtils.isEmptyString(taskDetails.getDescription())) {
            // Description
            if (index == position) {
                return ViewType.DESCRIPTION.ordinal();
            } else {
                index++;
            }
        }

        if (taskDetails.hasStatus()) {
            // Status
            if (index == position) {
                return ViewType.STATUS.ordinal();
            }
        } else if (taskDetails.getStatus() != null) {
            if (index == position) {
                return ViewType.STATUS.ordinal();
            }
        }

        // No row exists at this position; onCreateViewHolder rejects -1 with
        // IllegalArgumentException.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.wp_White));

        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)holder).bind(event);
        }

        // Any holder implementing EventLoader gets the task summary and encounter context, on top
        // of any type-specific bind below.
        if (holder instanceof EventLoader) {
            ((EventLoader) holder).load(taskDetails, encounterContext);
        }

        if (holder instanceof TaskFrequencyViewHolder) {
            // The theme is null when there is no organization context or organization.
            IPETheme theme = SessionStore.getInstance().getOrganizationContext() != null
                    && SessionStore.getInstance().getOrganizationContext().getOrganization() != null
                    ? SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() : null;
            ((TaskFrequencyViewHolder) holder).bind(event, taskDetails, theme);
        }

        if (holder instanceof TaskStatusViewHolder) {
            ((TaskStatusViewHolder) holder).bind(taskDetails, encounterContext, listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view, which defines the UI of the list item
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // View type codes are ViewType ordinals, so reordering the enum changes the codes, but
        // they stay consistent within this adapter.
        if (viewType == ViewType.HEADER.ordinal()) {
            View header = layoutInflater.inflate(R.layout.event_details_header_view_holder, parent, false);
            return new HeaderViewHolder(header);
        }

        if (viewType == ViewType.DESCRIPTION.ordinal()) {
            View taskDescription = layoutInflater.inflate(R.layout.event_details_task_description, parent, false);
            return new TaskDescriptionViewHolder(taskDescription);
        }

        if (viewType == ViewType.STATUS.ordinal()) {
            View taskStatus = layoutInflater.inflate(R.layout.event_details_task_status, parent, false);
            return new TaskStatusViewHolder(taskStatus);
        }

        if (viewType == ViewType.SCHEDULE.ordinal()) {
            View taskSchedule = layoutInflater.inflate(R.layout.event_details_task_frequency, parent, false);
            return new TaskFrequencyViewHolder(taskSchedule);
        }

        throw new IllegalArgumentException("Invalid Viewtype");
    }

    /**
     * Replaces the summary and redraws all rows, because the set of rows can change completely.
     */
    void setTaskDetails(ScheduleEventSummary details) {
        this.taskDetails = details;
        notifyDataSetChanged();
    }

    private enum ViewType {
        HEADER,
        DESCRIPTION,
        STATUS,
        SCHEDULE;
    }
}
