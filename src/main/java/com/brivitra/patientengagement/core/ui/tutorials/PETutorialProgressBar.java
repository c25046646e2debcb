/*
 * A horizontal row of dots that marks which tutorial step is current and gives that position to
 * accessibility services as a content description. setSize rebuilds the dots with one 24dp cell
 * per step. setSelection then marks the dot at the chosen index as selected and refreshes the
 * label. Call setSize first, because setSelection clamps its index to the existing child count.
 */
package com.brivitra.patientengagement.core.ui.tutorials;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

public class PETutorialProgressBar extends LinearLayout {
    /**
     * Index of the selected dot. The starting value of -1 means no dot is selected yet, so a first
     * setSelection(0) is not skipped as unchanged.
     */
    private int selection = -1;

    public PETutorialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PETutorialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setFocusable(true);
    }

    /**
     * Formats the label from a one-based position and the dot count. For example, selection 1 with
     * four dots fills the string with 2 and 4.
     */
    public void updateAccessibilityLabel() {
        Context context = getContext();
        if (context != null) {
            String description =
                context.getString(R.string.wp_core_tutorials_progress_accessibility_label,
                    selection + 1,
                    getChildCount());
            setContentDescription(description);
        }
    }

    public int getSelection() {
        return selection;
    }

    /**
     * Out-of-range values are clamped by calling this method again with the nearest end, so 7 with
     * five dots becomes 4. A value equal to the current selection returns early and leaves the
     * dots and the label untouched.
     */
    public void setSelection(int newSel) {
        if (newSel == selection) {
            return;
        }

        if (newSel < 0) {
            setSelection(0);
        } else if (newSel >= getChildCount()) {
            setSelection(getChildCount() - 1);
        } else {
            selection = newSel;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == newSel);
            }
            updateAccessibilityLabel();
        }
    }

    /**
     * Discards every existing dot and inflates num new ones. A num of zero or less leaves the bar
     * empty. The selection index is left as it was.
     */
    public void setSize(int num) {
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }

        for (int i = 0; i < num; i++) {
            RelativeLayout dotView = new RelativeLayout(getContext());
            dotView.setLayoutParams(new LinearLayout.LayoutParams((int) UiThemeUtils.dipToPx(getContext(), 24.0f), (int) UiThemeUtils.dipToPx(getContext(), 24.0f)));
            dotView.setTag(i);
            dotView.setGravity(Gravity.CENTER);

            // The dot is inflated with attachToRoot set to false and then added by hand, so it
            // takes layout params from its RelativeLayout cell and is centered by the cell's
            // gravity.
            View dot = inflater.inflate(R.layout.wp_tutorial_progress_dot, dotView, false);
            dotView.addView(dot);
            addView(dotView);
        }
    }
}
