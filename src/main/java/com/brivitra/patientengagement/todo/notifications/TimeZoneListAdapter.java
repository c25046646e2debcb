package com.brivitra.patientengagement.todo.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.DueDateTime;

import java.util.ArrayList;

/**
 * Adapter for the time zone picker. Its items carry current and selected flags set by the
 * fragment.
 */
public class TimeZoneListAdapter extends RecyclerView.Adapter<TimeZoneItemViewHolder> {

    private TimeZoneSelectionFragment owner;
    private ArrayList<DueDateTime> timeZones = new ArrayList<>();

    public TimeZoneListAdapter(TimeZoneSelectionFragment fragment){
        owner = fragment;
    }

    @Override
    public int getItemCount() {
        return timeZones.size();
    }

    @Override
    public TimeZoneItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wp_cpn_time_zone_selection_row, parent, false);
        return new TimeZoneItemViewHolder(itemView, owner);
    }


    public ArrayList<DueDateTime> getTimeZones() {
        return timeZones;
    }

    private boolean hasSelectedItem() {
        boolean selectedItemExists = false;
        for(DueDateTime timeZone : timeZones) {
            if (timeZone.isSelected()) {
                selectedItemExists = true;
                break;
            }
        }

        return selectedItemExists;
    }

    private boolean hasCurrentItem() {
        boolean currentItemExists = false;
        for(DueDateTime timeZone : timeZones) {
            if (timeZone.isCurrent()) {
                currentItemExists = true;
                break;
            }
        }

        return currentItemExists;
    }

    /**
     * The fragment falls back to the device default when no current zone was found, so this
     * compares against that default.
     */
    private boolean isSelectedSameAsCurrent() {
        return owner.getSelectedTimeZone().equals(owner.getCurrentTimeZone());
    }

    @Override
    public void onBindViewHolder(TimeZoneItemViewHolder timeZoneItemViewHolder, int i) {
        DueDateTime timeZoneInfo = timeZones.get(i);

        //show the 'other' label if there is a selected or current zone
        // if the selection is the same as the current then use 1,
        // this check is to keep track of the same zone being in more than
        // one header, then if there is a current zone and a selected zone
        // then the position i = 2 can also be true for displaying the second header
        int headerIndex = 0;
        if(isSelectedSameAsCurrent()) {
            if(hasSelectedItem() && hasCurrentItem()) { //they are both the same zone
                headerIndex++;
            }
        } else {
            if(hasSelectedItem()) { //put a break for the selected zone at the top regardless of position
                headerIndex++;
            }

            if(hasCurrentItem()) { // if there is a selected and a current zone, add a break before they 'everything else' header
                headerIndex++; // bump the current header index to start the "everything else" header
            }
        }

        // headerIndex is the position of the "other" header. It is 0 with neither flagged zone
        // listed and 1 when one zone is both selected and current. It is 2 when distinct selected
        // and current zones are both listed.
        boolean showHeader = (i == headerIndex);

        timeZoneItemViewHolder.bind(timeZoneInfo, showHeader);
    }

    /**
     * Keeps the given list, not a copy. The caller must still notify the change, as
     * setAdapterItems does.
     */
    public void setTimeZones(ArrayList<DueDateTime> timeZones) {
        this.timeZones = timeZones;
    }
}
