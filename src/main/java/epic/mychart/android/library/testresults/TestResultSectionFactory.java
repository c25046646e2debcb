/*
 * Turns a TestResultDetail into the display sections of the detail screen. createSections always
 * adds a summary section with no title, then adds a titled components section only when there is
 * at least one component, with the result's name as its sticky label. describe formats one
 * component as a row of text, filling resource strings with the values.
 */
package epic.mychart.android.library.testresults;

import android.content.Context;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.testresults.listener.TestResultDetailListener;
import epic.mychart.android.library.testresults.sections.TestResultSection;
import epic.mychart.android.library.testresults.sections.TestResultStickySection;
import epic.mychart.android.library.utilities.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the sections of a test result's detail: the summary (name, when it resulted, who
 * ordered it, whether it is abnormal) and the components, one row each with value, units,
 * reference range and flag.
 */
final class TestResultSectionFactory {

    /**
     * Only static methods, so no instances are made.
     */
    private TestResultSectionFactory() {
    }

    static List<TestResultSection> createSections(TestResultDetail detail, Context context, @Nullable TestResultDetailListener listener,
                                                  @Nullable NavigationController navigationController, @Nullable String overrideUri,
                                                  @Nullable PatientContext patientContext) {
        List<TestResultSection> sections = new ArrayList<>();

        List<CharSequence> summary = new ArrayList<>();
        // The name goes in first (or "" when it is null), so the summary always has at least one
        // row.
        summary.add(detail.getName() == null ? "" : detail.getName());
        // getResultDate parses the date string on each call, so it is parsed twice here; the
        // "resulted on" row appears only when parsing yields a date.
        if (detail.getResultDate() != null) {
            summary.add(context.getString(R.string.wp_testdetail_resulted_on, DateUtil.formatDate(context, detail.getResultDate())));
        }
        if (!StringUtils.isBlankText(detail.getOrderedBy())) {
            summary.add(context.getString(R.string.wp_testdetail_ordered_by, detail.getOrderedBy()));
        }
        if (detail.isAbnormal()) {
            summary.add(context.getString(R.string.wp_testdetail_abnormal));
        }
        // The title is null, so this section builds no header and isStickyEnabled returns false,
        // whatever the third argument says.
        sections.add(new TestResultSection(null, summary, false, listener));

        List<CharSequence> components = new ArrayList<>();
        for (TestResultDetail.Component component : detail.getComponents()) {
            components.add(describe(context, component));
        }
        if (!components.isEmpty()) {
            // The sticky label may be null when the result has no name; the sticky header hides
            // its label in that case.
            sections.add(new TestResultStickySection(context.getString(R.string.wp_testdetail_components), detail.getName(), components, listener));
        }
        return sections;
    }

    /**
     * One component as a row, e.g. "Hemoglobin: 13.5 g/dL (range 12.0-15.5) H".
     */
    static String describe(Context context, TestResultDetail.Component component) {
        StringBuilder sb = new StringBuilder();
        // The name is appended as is, so a null name prints "null", while a null value becomes "".
        // Example: name "Hemoglobin", value null, no units, range or flag gives "Hemoglobin: ".
        sb.append(component.getName()).append(": ").append(component.getValue() == null ? "" : component.getValue());
        if (!StringUtils.isBlankText(component.getUnits())) {
            sb.append(' ').append(component.getUnits());
        }
        if (!StringUtils.isBlankText(component.getReferenceRange())) {
            // The range goes through a format string and is wrapped in parentheses, e.g. units
            // "g/dL" then " (" + formatted range + ")".
            sb.append(" (").append(context.getString(R.string.wp_testdetail_range, component.getReferenceRange())).append(')');
        }
        if (component.isFlagged()) {
            // The raw flag text goes last, after a space, e.g. "... g/dL (...) H".
            sb.append(' ').append(component.getFlag());
        }
        return sb.toString();
    }
}
