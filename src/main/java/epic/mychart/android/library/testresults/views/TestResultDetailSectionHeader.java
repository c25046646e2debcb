/*
 * A section heading built in code: a vertical LinearLayout holding one bold 16sp title TextView
 * with 8dp padding. setTitle stores the title and shows it. setListener makes a tap call
 * onSectionHeaderTapped with this header itself, so TestResultSection.matchesHeader can find the
 * section by object identity.
 */
package epic.mychart.android.library.testresults.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import epic.mychart.android.library.testresults.listener.TestResultDetailListener;

/**
 * The heading of a section of a test result's detail; tapping it scrolls to the section.
 */
public class TestResultDetailSectionHeader extends LinearLayout {

    private final TextView titleView;
    private String title;

    public TestResultDetailSectionHeader(Context context) {
        this(context, null);
    }

    public TestResultDetailSectionHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 8 dp to pixels and truncates; at density 2.75, for example, 8 × 2.75 = 22 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public String getTitle() {
        return title;
    }

    public void setListener(final TestResultDetailListener listener) {
        // Passing a null listener clears any earlier click handler instead of wrapping null.
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSectionHeaderTapped(TestResultDetailSectionHeader.this);
            }
        });
    }
}
