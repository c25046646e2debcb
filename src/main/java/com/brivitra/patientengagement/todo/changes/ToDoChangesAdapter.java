/*
 * Turns a changes response into the flat row list of a RecyclerView: an information header first,
 * then each change under a label for its day. updateChanges rebuilds that list and signals a full
 * refresh. getItemViewType classifies each row by its position and runtime class,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder binds the item
 * and passes clicks on change rows to the registered ChangeClickListener. The patient context
 * given at construction goes to every day-header and change holder.
 */
package com.brivitra.patientengagement.todo.changes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.tasks.TaskDateHeader;
import com.brivitra.patientengagement.todo.models.ToDoChange;
import com.brivitra.patientengagement.todo.models.responses.ChangesResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToDoChangesAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * These ints are the values RecyclerView hands back to onCreateViewHolder; fromInt maps any
     * unmatched int, including 0, to UNKNOWN.
     */
    public enum ViewType {
        UNKNOWN(0),
        INFORMATION_HEADER(1),
        HEADER(2),
        TO_DO_CHANGE_ITEM(3);

        private final int value;

        ViewType(int value) {
            this.value = value;
        }

        public static ViewType fromInt(int value) {
            for(ViewType e : ViewType.values()) {
                if(e.getValue() == value) {
                    return e;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }

    private List<Object> items;
    private PatientContext patientContext;
    private ChangeClickListener changeClickListener;

    interface ChangeClickListener {
        void onChangeClicked(ToDoChange changeItem);
    }

    public ToDoChangesAdapter(Context context, PatientContext patientContext) {
        this.patientContext = patientContext;
        items = new ArrayList<>();
        // Seeds the header so the first row exists before any data loads; getItemCount stays 1
        // until updateChanges runs.
        items.add(context.getResources().getString(R.string.wp_todo_changes_header));
    }

    @Override
    public int getItemCount() {
        return items == null ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ViewType retVal;
        // Position 0 is checked first because the information header is also a String and would
        // otherwise be typed as a day header.
        if (position == 0) {
            retVal = ViewType.INFORMATION_HEADER;
        } else if (items.get(position) instanceof String) {
            retVal = ViewType.HEADER;
        } else if (items.get(position) instanceof ToDoChange) {
            retVal = ViewType.TO_DO_CHANGE_ITEM;
        } else {
            // The base implementation returns 0, which fromInt maps to UNKNOWN.
            return super.getItemViewType(position);
        }
        return retVal.getValue();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewType type = ViewType.fromInt(viewType);

        BaseViewHolder viewHolder = null;
        View v;

        switch (type) {
            case INFORMATION_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_todo_changes_info_header, parent, false);
                viewHolder = new InfoHeaderViewHolder(v);
                break;
            case HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_todo_day_header, parent, false);
                viewHolder = new HeaderViewHolder(v, patientContext);
                break;
            case TO_DO_CHANGE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_todo_change_item, parent, false);
                viewHolder = new ChangeViewHolder(v, patientContext);
                break;
        }

        return viewHolder;
    }

    public void updateChanges(Context context, ChangesResponse response) {
        if (context == null) {
            return;
        }
        items = new ArrayList<>();
        items.add(context.getResources().getString(R.string.wp_todo_changes_header));
        if (response != null && response.getChanges() != null) {
            Date previousChangesDate = null;
            for (int i = 0; i < response.getChanges().size(); i++) {
                // A new day label is added only when a change falls on a different day from the
                // last label, so only consecutive same-day changes share one; changes at Mon
                // 09:00, Mon 15:00 and Tue 08:00 give header, Mon label, two changes, Tue label,
                // one change, six items.
                if (previousChangesDate == null || !DateUtil.isSameDay(previousChangesDate, response.getChanges().get(i).getDate())) {
                    // Stored as start of day, so the next comparison is against the label's day
                    // rather than the previous change's time.
                    previousChangesDate = DateUtil.getStartOfDay(response.getChanges().get(i).getDate());
                    String day = TaskDateHeader.getDateLabel(context, previousChangesDate);
                    items.add(day);
                }
                items.add(response.getChanges().get(i));
            }
        }
        // The whole list was replaced, so a full refresh is signalled instead of item-level
        // notifications.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        holder.bind(items.get(position));
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((items.get(position) instanceof ToDoChange) && changeClickListener != null) {
                    ToDoChange toDoChange = (ToDoChange) items.get(position);
                    changeClickListener.onChangeClicked(toDoChange);
                    notifyItemChanged(position);
                }
            }
        });
    }

    public void setChangeClickListener(ChangeClickListener changeClickListener) {
        this.changeClickListener = changeClickListener;
    }
}
