/*
 * A details row with a note about hidden medications, shown only when there are any, on the
 * theme's informational background.
 */
package com.brivitra.patientengagement.happeningsoon.eventdetails.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPETheme;

/**
 * The note above a medication administration that some of its medications are not shown.
 */
public class HiddenMedHeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public HiddenMedHeaderViewHolder(View itemView) {
        super(itemView);
        // The text line is built in code and added to the row, which must be a ViewGroup.
        textView = new TextView(itemView.getContext());
        ((ViewGroup) itemView).addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The same padding as the other details rows: 16 dp at the sides and 8 dp at top and
        // bottom.
        int padding = (int) (16 * itemView.getResources().getDisplayMetrics().density);
        itemView.setPadding(padding, padding / 2, padding, padding / 2);
    }

    public void bind(boolean hasHiddenMedications, String hiddenMedicationInfo, IPETheme theme) {
        // With no hidden medications the row is GONE, though its text and background are still
        // set.
        itemView.setVisibility(hasHiddenMedications ? View.VISIBLE : View.GONE);
        textView.setText(hiddenMedicationInfo);
        // Without a theme the background is left unchanged.
        if (theme != null) {
            itemView.setBackgroundColor(theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.INFORMATIONAL_BACKGROUND_COLOR));
        }
    }
}
