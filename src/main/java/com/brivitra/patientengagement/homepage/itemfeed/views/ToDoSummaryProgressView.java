/*
 * Stacks a full-width horizontal progress bar over a text line. setProgress updates both at once
 * from a done count, a total and text the caller has already made.
 */
package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The progress of today's to-do tasks: a bar of the tasks done out of all, and its text.
 */
public class ToDoSummaryProgressView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public ToDoSummaryProgressView(Context context) {
        this(context, null);
    }

    public ToDoSummaryProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        textView = new TextView(context);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setProgress(int done, int total, String text) {
        // The max is at least 1, so a total of zero or below still gives the bar a valid range.
        progressBar.setMax(Math.max(total, 1));
        // Progress is clamped into 0..max. With total 5, done 7 shows 5 and done -2 shows 0. With
        // total 0 and done 3, max is 1 and progress is 1, so the bar is full.
        progressBar.setProgress(Math.max(0, Math.min(done, Math.max(total, 1))));
        textView.setText(text);
    }
}
