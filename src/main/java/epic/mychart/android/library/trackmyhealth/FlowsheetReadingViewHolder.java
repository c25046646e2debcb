/*
 * Shows one flowsheet reading in a list row: its value with the row's units, a slash and second
 * value when it is a two-value reading whose last reading is set, and its time as a date alone or
 * with hours and minutes depending on the flowsheet. A tap hands the bound flowsheet, row and
 * reading to the listener.
 */
package epic.mychart.android.library.trackmyhealth;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.DateUtil;

/**
 * One reading of a flowsheet row: its value (and the second value of a two-value reading) and
 * when it was taken. Tapping it opens the readings of that time.
 */
class FlowsheetReadingViewHolder extends RecyclerView.ViewHolder {

    interface OnReadingClickListener {
        void onReadingClicked(Flowsheet flowsheet, FlowsheetRowWithReadings row, FlowsheetReading tappedReading);
    }

    private final TextView readingView;
    private final TextView slashView;
    private final TextView reading2View;
    private final TextView metadataView;

    FlowsheetReadingViewHolder(@NonNull View itemView) {
        super(itemView);
        readingView = itemView.findViewById(R.id.wp_flowsheet_row_detail_reading);
        slashView = itemView.findViewById(R.id.wp_flowsheet_row_detail_slash);
        reading2View = itemView.findViewById(R.id.wp_flowsheet_row_detail_reading2);
        metadataView = itemView.findViewById(R.id.wp_flowsheet_row_detail_metadata);
    }

    void bind(final Flowsheet flowsheet, final FlowsheetRowWithReadings row, final FlowsheetReading reading, final OnReadingClickListener listener) {
        // A null row means no decimals and no units, so the value shows bare.
        int decimals = row == null ? 0 : row.getDecimals();
        String units = row == null ? "" : row.getUnits();
        readingView.setText(withUnits(reading.formatValue(true, decimals), units));
        if (reading instanceof FlowsheetTwoReadings && ((FlowsheetTwoReadings) reading).getLastReading() != null) {
            FlowsheetReading second = ((FlowsheetTwoReadings) reading).getLastReading();
            slashView.setVisibility(View.VISIBLE);
            reading2View.setVisibility(View.VISIBLE);
            slashView.setText("/");
            // The second value gets the row's decimals but no units; the units appear once, after
            // the first value.
            reading2View.setText(second.formatValue(true, decimals));
        } else {
            // Hidden again on every bind because holders are reused; a holder that last showed a
            // two-value reading would otherwise keep its slash and second value.
            slashView.setVisibility(View.GONE);
            reading2View.setVisibility(View.GONE);
        }
        boolean dateOnly = flowsheet != null && flowsheet.isDateOnly();
        // A reading without a time shows empty text; otherwise a date-only flowsheet shows
        // yyyy-MM-dd and the others add HH:mm.
        metadataView.setText(reading.getInstantTaken() == null ? ""
                : DateUtil.formatDate(reading.getInstantTaken(), dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm"));
        // Set on every bind, so the holder reports the item it now shows; with a null listener a
        // tap does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReadingClicked(flowsheet, row, reading);
                }
            }
        });
    }

    /**
     * A null value gives empty text; units follow after one space only when non-empty, e.g. 120
     * and mg/dL give "120 mg/dL".
     */
    private static String withUnits(String value, String units) {
        if (value == null) {
            return "";
        }
        return units == null || units.isEmpty() ? value : value + " " + units;
    }
}
