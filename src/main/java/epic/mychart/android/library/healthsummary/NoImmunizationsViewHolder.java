/*
 * Holds the row that tells the patient there are no immunizations on record.
 */
package epic.mychart.android.library.healthsummary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import epic.mychart.android.library.R;

/**
 * Shows the notice that the patient has no immunizations on record.
 */
class NoImmunizationsViewHolder extends HealthSummaryViewHolder {

    NoImmunizationsViewHolder(View itemView) {
        super(itemView);
        // The notice is added only to an empty ViewGroup, so a layout that already has children
        // keeps them unchanged.
        if (itemView instanceof ViewGroup && ((ViewGroup) itemView).getChildCount() == 0) {
            TextView notice = new TextView(itemView.getContext());
            notice.setText(R.string.wp_immunizations_empty);
            ((ViewGroup) itemView).addView(notice);
        }
    }
}
