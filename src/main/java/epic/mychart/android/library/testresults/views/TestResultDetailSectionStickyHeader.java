/*
 * The header pinned at the top of the detail: a label TextView above a container that shows one
 * header view at a time, taken from elsewhere. setStickyContent and setSectionContent differ only
 * in the label; both go through setContent, which empties the container, detaches the given header
 * from its current parent, adds it here, and records the offset that getStickyOffset returns. A
 * tap reports this pinned view itself to onSectionHeaderTapped.
 */
package epic.mychart.android.library.testresults.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import epic.mychart.android.library.testresults.listener.TestResultDetailListener;

/**
 * The header pinned at the top of a test result's detail while its section scrolls under it:
 * the section's header view, with an optional label. Tapping it scrolls back to the section.
 */
public class TestResultDetailSectionStickyHeader extends LinearLayout {

    private final LinearLayout contentContainer;
    private final TextView labelView;
    private int stickyOffset;

    public TestResultDetailSectionStickyHeader(Context context) {
        this(context, null);
    }

    public TestResultDetailSectionStickyHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        // Hidden from the start, so a plain section's header shows no blank label row.
        labelView.setVisibility(GONE);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(VERTICAL);
        addView(labelView);
        addView(contentContainer);
    }

    public void setListener(final TestResultDetailListener listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument is the pinned view, not the header view it currently shows.
                listener.onSectionHeaderTapped(TestResultDetailSectionStickyHeader.this);
            }
        });
    }

    /**
     * Shows a sticky section's header with its label.
     */
    public void setStickyContent(@Nullable View headerView, @Nullable String label, int offset) {
        labelView.setText(label);
        // Shown only for non-empty text; for null or "", the label is hidden, not left as an empty
        // row.
        labelView.setVisibility(label == null || label.isEmpty() ? GONE : VISIBLE);
        setContent(headerView, offset);
    }

    /**
     * Shows a plain section's header.
     */
    public void setSectionContent(@Nullable View headerView, int offset) {
        labelView.setVisibility(GONE);
        setContent(headerView, offset);
    }

    private void setContent(@Nullable View headerView, int offset) {
        // Cleared first so only one header shows at a time; the header shown before is dropped and
        // not put back in its old parent.
        contentContainer.removeAllViews();
        if (headerView != null) {
            // An Android view may have only one parent, and adding one that is still attached
            // throws IllegalStateException. The header therefore leaves its section's own layout
            // while it is pinned.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            contentContainer.addView(headerView);
        }
        // Stored even when headerView is null, so the offset can change while nothing is shown.
        stickyOffset = offset;
    }

    public int getStickyOffset() {
        return stickyOffset;
    }
}
