/*
 * Shows the organization's text under the results list, rendered from HTML in compact mode.
 */
package com.brivitra.patientengagement.testresults.items;

import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.testresults.R;

/**
 * The organization's text under the results list.
 */
public class PostTextViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public PostTextViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.wp_testresults_posttext);
    }

    public void bind(String text) {
        // A null text is turned into an empty string, so the row shows nothing.
        textView.setText(HtmlCompat.fromHtml(text == null ? "" : text, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }
}
