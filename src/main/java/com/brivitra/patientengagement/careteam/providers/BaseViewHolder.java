/*
 * Shared parent for the provider list's row holders, so any row can be filled through one bind
 * call whatever its model type.
 */
package com.brivitra.patientengagement.careteam.providers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Abstract base class for provider-related {@link RecyclerView.ViewHolder}s
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    BaseViewHolder(View view) {
        super(view);
    }

    /**
     * ProviderListItemViewHolder and SectionHeaderViewHolder each cast the model themselves and
     * return early when it has the wrong type.
     */
    public abstract void bind(Object modelItem, PatientContext patientContext);
}
