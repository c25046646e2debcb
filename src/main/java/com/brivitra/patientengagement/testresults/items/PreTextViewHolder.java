/*
 * Shows the organization's HTML text above the results list. Links in the text can be tapped in
 * place, and a tap on the row passes a link to the listener.
 */
package com.brivitra.patientengagement.testresults.items;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.testresults.R;
import com.brivitra.patientengagement.testresults.listeners.ResultListener;

/**
 * The organization's text above the results list (HTML; its links go to the listener).
 */
public class PreTextViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public PreTextViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.wp_testresults_pretext);
    }

    public void bind(String text, final ResultListener listener) {
        textView.setText(HtmlCompat.fromHtml(text == null ? "" : text, HtmlCompat.FROM_HTML_MODE_COMPACT));
        // LinkMovementMethod makes the link spans inside the text react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (listener != null) {
            // A row tap sends only the first URL in the text to the listener. Text without links
            // makes the tap do nothing.
            itemView.setOnClickListener(v -> {
                android.text.style.URLSpan[] spans = textView.getUrls();
                if (spans.length > 0) {
                    listener.onLinkSelected(spans[0].getURL());
                }
            });
        }
    }
}
