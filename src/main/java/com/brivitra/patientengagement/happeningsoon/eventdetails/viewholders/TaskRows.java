/*
 * Builds the single text line that each task details row shows.
 */
package com.brivitra.patientengagement.happeningsoon.eventdetails.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The text line of a task details row, added to the row's (empty) layout.
 */
final class TaskRows {
    private TaskRows() {
    }

    /**
     * itemView must be a ViewGroup. Each call appends another line and resets the row's padding,
     * not the line's.
     */
    static TextView addLine(View itemView) {
        TextView textView = new TextView(itemView.getContext());
        ((ViewGroup) itemView).addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16 dp turned into pixels by screen density, e.g. 32 px at density 2.0, with 16 px above
        // and below.
        int padding = (int) (16 * itemView.getResources().getDisplayMetrics().density);
        itemView.setPadding(padding, padding / 2, padding, padding / 2);
        return textView;
    }
}
