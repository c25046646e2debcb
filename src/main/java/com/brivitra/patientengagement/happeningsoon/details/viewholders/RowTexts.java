/*
 * Adds text lines to a details row that is built in code.
 */
package com.brivitra.patientengagement.happeningsoon.details.viewholders;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The text lines of a details row, added to the row's (empty) layout.
 */
final class RowTexts {
    private RowTexts() {
    }

    /**
     * The row must be a ViewGroup, and the LinearLayout params fit a LinearLayout row. Each call
     * sets the same padding again.
     */
    static TextView addLine(View itemView, boolean bold) {
        TextView textView = new TextView(itemView.getContext());
        if (bold) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        ((ViewGroup) itemView).addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16 dp at the sides and 8 dp at top and bottom; at density 2.0 that is 32 and 16 pixels,
        // and the cast drops any fraction.
        int padding = (int) (16 * itemView.getResources().getDisplayMetrics().density);
        itemView.setPadding(padding, padding / 2, padding, padding / 2);
        return textView;
    }
}
