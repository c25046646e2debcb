/*
 * Shows an ordering provider's name and reports a tap on the row to a ProviderSelectionListener.
 */
package com.brivitra.patientengagement.happeningsoon.details.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.happeningsoon.listeners.ProviderSelectionListener;
import com.brivitra.patientengagement.happeningsoon.model.OrderingProvider;

/**
 * A provider of an appointment or surgery; tapping the row opens the provider's details.
 */
public class ProviderViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;

    public ProviderViewHolder(View itemView) {
        super(itemView);
        nameView = RowTexts.addLine(itemView, false);
    }

    public void bind(final OrderingProvider provider, EncounterContext encounterContext, final ProviderSelectionListener listener) {
        nameView.setText(provider.getName());
        // A null listener clears the click handler, so a recycled row does not still report the
        // provider it showed before.
        if (listener != null) {
            // The provider is captured at each bind, so the tap reports the provider currently
            // shown.
            itemView.setOnClickListener(v -> listener.onProviderSelected(provider));
        } else {
            itemView.setOnClickListener(null);
        }
    }
}
