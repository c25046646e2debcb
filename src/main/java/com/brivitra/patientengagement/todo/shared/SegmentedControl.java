/*
 * Holds one TextView per title, plus the selected index. setSegments rebuilds the row and selects
 * the first segment. A tap selects its segment and then passes the index to the listener; calling
 * setSelectedIndex from code does not notify the listener. Selection is shown only through each
 * segment's selected state and its alpha.
 */
package com.brivitra.patientengagement.todo.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of segments of which one is selected (the progress tab's week / month / three months).
 * Tapping a segment selects it and tells the {@link SegmentListener}.
 */
public class SegmentedControl extends LinearLayout {

    /**
     * Told the index of the segment the user selected.
     */
    public interface SegmentListener {
        void onSegmentSelected(int index);
    }

    private final List<TextView> segments = new ArrayList<>();
    private SegmentListener listener;
    /**
     * Starts at 0 and is not range-checked when it is set.
     */
    private int selectedIndex = 0;

    public SegmentedControl(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSegmentListener(SegmentListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the segments with the titles given; the first is selected.
     */
    public void setSegments(List<String> titles) {
        removeAllViews();
        segments.clear();
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                final int index = i;
                TextView segment = new TextView(getContext());
                segment.setText(titles.get(i));
                segment.setGravity(Gravity.CENTER);
                // setPadding takes pixels, so this spacing does not scale with screen density.
                segment.setPadding(8, 16, 8, 16);
                segment.setOnClickListener(v -> {
                    // The index is captured per segment, and the listener field is read at tap
                    // time, so a listener set later still applies.
                    setSelectedIndex(index);
                    if (listener != null) {
                        listener.onSegmentSelected(index);
                    }
                });
                // A width of 0 with weight 1 gives each segment an equal share of the row.
                addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                segments.add(segment);
            }
        }
        // Every rebuild resets the selection to 0, even with no titles, so a caller wanting
        // another segment must call setSelectedIndex afterwards.
        setSelectedIndex(0);
    }

    public int getSegmentCount() {
        return segments.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // An index with no segment is still stored: with 3 segments, index 5 highlights none of
        // them, yet getSelectedIndex returns 5.
        selectedIndex = index;
        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).setSelected(i == index);
            // Unselected segments are dimmed to 60% opacity.
            segments.get(i).setAlpha(i == index ? 1f : 0.6f);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // View.setEnabled does not pass down to child views, and the click listeners are on the
        // segments, so each one is switched as well.
        for (TextView segment : segments) {
            segment.setEnabled(enabled);
        }
    }
}
