package epic.mychart.android.library.testresults.sections;

import androidx.annotation.Nullable;

import epic.mychart.android.library.testresults.listener.TestResultDetailListener;

import java.util.List;

/**
 * A section whose pinned header also shows a label (e.g. the result's name over its components).
 */
public class TestResultStickySection extends TestResultSection {

    private final String stickyLabel;

    public TestResultStickySection(String title, String stickyLabel, List<CharSequence> rows, @Nullable TestResultDetailListener listener) {
        super(title, rows, true, listener);
        this.stickyLabel = stickyLabel;
    }

    public String getStickyLabel() {
        return stickyLabel;
    }
}
