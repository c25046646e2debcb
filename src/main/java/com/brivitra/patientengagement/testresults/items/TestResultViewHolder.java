/*
 * Binds one TestResult to its row. The name is bold while the result is unread. The date, ordering
 * provider and preview each show only when they have text, and they are hidden otherwise.
 */
package com.brivitra.patientengagement.testresults.items;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.testresults.R;
import com.brivitra.patientengagement.testresults.listeners.ResultListener;
import com.brivitra.patientengagement.testresults.model.TestResult;

/**
 * One row of the results list: the test's name (bold while unread), its date, who ordered it and
 * the provider's comment preview.
 */
public class TestResultViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;
    private final TextView dateView;
    private final TextView orderedByView;
    private final TextView previewView;

    public TestResultViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.wp_testresults_item_name);
        dateView = itemView.findViewById(R.id.wp_testresults_item_date);
        orderedByView = itemView.findViewById(R.id.wp_testresults_item_ordered_by);
        previewView = itemView.findViewById(R.id.wp_testresults_item_preview);
    }

    public void bind(TestResult testResult, PatientContext patientContext, int position, ResultListener listener) {
        nameView.setText(testResult.getName());
        // Only an explicit false counts as unread. A null read flag shows the name in normal
        // weight.
        boolean unread = testResult.getRead() != null && !testResult.getRead();
        // The typeface is set on every bind, so a recycled row does not keep the bold from a
        // previous result.
        nameView.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        // A missing date becomes null, which hides the view. Otherwise the date is formatted in
        // the MEDIUM_MONTH_DATE_YEAR style.
        setTextOrHide(dateView, testResult.getResultDate() == null ? null
                : DateUtil.formatDate(testResult.getResultDate(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR));
        setTextOrHide(orderedByView, testResult.getOrderedBy());
        setTextOrHide(previewView, testResult.getPreviewBody());
    }

    /**
     * Sets the text and then the visibility every time, so a recycled row shows or hides each
     * field for the current result. Text that StringUtils.isBlankText judges blank hides the view.
     */
    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(StringUtils.isBlankText(text) ? View.GONE : View.VISIBLE);
    }
}
