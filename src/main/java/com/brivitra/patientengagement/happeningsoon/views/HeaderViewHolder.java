package com.brivitra.patientengagement.happeningsoon.views;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;

/**
 * The first row of an event's details: the event's title, with its date and time below.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final TextView timeView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        ViewGroup root = (ViewGroup) itemView;
        titleView = new TextView(itemView.getContext());
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextSize(18f);
        timeView = new TextView(itemView.getContext());
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(timeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (16 * itemView.getResources().getDisplayMetrics().density);
        itemView.setPadding(padding, padding, padding, padding);
    }

    public void bind(HappeningSoonEvent event) {
        if (event == null) {
            titleView.setText(null);
            timeView.setText(null);
            return;
        }
        titleView.setText(event.getTitle(itemView.getContext()));
        String date = event.getDateText(itemView.getContext());
        String time = event.getTimeText(itemView.getContext());
        timeView.setText(date == null ? time : time == null ? date : date + " " + time);
    }
}
