/*
 * Shows event instructions in one text line added to the row, either as plain text or as HTML
 * patient instructions with tappable links.
 */
package com.brivitra.patientengagement.happeningsoon.details.viewholders;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.EncounterContext;

/**
 * The instructions of an appointment or surgery: plain text, or the patient instructions as HTML.
 */
public class InstructionsViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public InstructionsViewHolder(View itemView) {
        super(itemView);
        // A plain, not bold, line added to the row's own layout.
        textView = RowTexts.addLine(itemView, false);
    }

    public void bindInstructions(String instructions) {
        textView.setText(instructions);
    }

    public void bindPatientInstructions(String htmlInstructions, EncounterContext encounterContext) {
        // Null HTML shows as empty text; compact mode separates block elements by a single line
        // break.
        textView.setText(HtmlCompat.fromHtml(htmlInstructions == null ? "" : htmlInstructions, HtmlCompat.FROM_HTML_MODE_COMPACT));
        // Needed so that links in the HTML respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
