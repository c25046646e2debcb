package com.brivitra.patientengagement.happeningsoon.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;

/**
 * The header of an event the patient added to their schedule: its title and time.
 */
public class UserEventHeaderView extends LinearLayout {
    private final TextView titleView;
    private final TextView timeView;

    public UserEventHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextSize(18f);
        timeView = new TextView(context);
        addView(titleView);
        addView(timeView);
    }

    public void setEvent(HappeningSoonEvent event) {
        if (event == null) {
            return;
        }
        titleView.setText(event.getTitle(getContext()));
        String date = event.getDateText(getContext());
        String time = event.getTimeText(getContext());
        timeView.setText(date == null ? time : time == null ? date : date + " " + time);
    }
}
