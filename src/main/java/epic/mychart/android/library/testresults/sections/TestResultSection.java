package epic.mychart.android.library.testresults.sections;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import epic.mychart.android.library.testresults.listener.TestResultDetailListener;
import epic.mychart.android.library.testresults.views.TestResultDetailSectionHeader;

/**
 * One section of a test result's detail: an optional header and rows of text. A sticky-enabled
 * section keeps its header pinned at the top while its rows scroll under it.
 */
public class TestResultSection {

    private final String title;
    private final java.util.List<CharSequence> rows;
    private final boolean stickyEnabled;
    @Nullable
    private final TestResultDetailListener listener;
    private LinearLayout anchorView;
    private LinearLayout contentLayout;
    private TestResultDetailSectionHeader headerView;

    public TestResultSection(@Nullable String title, java.util.List<CharSequence> rows, boolean stickyEnabled, @Nullable TestResultDetailListener listener) {
        this.title = title;
        this.rows = rows;
        this.stickyEnabled = stickyEnabled;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public java.util.List<CharSequence> getRows() {
        return rows;
    }

    /**
     * Makes the section's view (its header and rows); the view is the section's anchor.
     */
    @Nullable
    public View createView(Context context) {
        anchorView = new LinearLayout(context);
        anchorView.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            headerView = (TestResultDetailSectionHeader) createHeaderView(context);
            headerView.setListener(listener);
            anchorView.addView(headerView);
        }
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (CharSequence row : rows) {
            android.widget.TextView text = new android.widget.TextView(context);
            text.setPadding(padding, padding / 2, padding, padding / 2);
            text.setText(row);
            contentLayout.addView(text);
        }
        anchorView.addView(contentLayout);
        return anchorView;
    }

    /**
     * Makes a header view for the section (for the list, or for the pinned header).
     */
    public View createHeaderView(Context context) {
        TestResultDetailSectionHeader header = new TestResultDetailSectionHeader(context);
        header.setTitle(title);
        return header;
    }

    public boolean isStickyEnabled() {
        return stickyEnabled && title != null;
    }

    /**
     * How far the pinned header sits below the top.
     */
    public int getStickyOffset() {
        return 0;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Whether a tapped header is this section's.
     */
    public boolean matchesHeader(TestResultDetailSectionHeader header) {
        return header != null && header == headerView;
    }
}
