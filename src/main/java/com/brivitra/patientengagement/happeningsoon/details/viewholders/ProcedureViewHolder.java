/*
 * Shows a procedure's name in a text line and, when bound with details, an inline education view
 * under it. The holder keeps the one education view it added, so a later bind can take it out
 * before adding another or leaving none.
 */
package com.brivitra.patientengagement.happeningsoon.details.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.ui.InlineEducationView;
import com.brivitra.patientengagement.happeningsoon.model.ProcedureInfo;

/**
 * A procedure of an appointment or surgery: its name, with the inline education button of the
 * procedure when it has education.
 */
public class ProcedureViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;
    /**
     * The education view this row added, or null. It is cleared at the start of every
     * bindProcedureDetails and bindProcedureName.
     */
    private InlineEducationView educationView;

    public ProcedureViewHolder(View itemView) {
        super(itemView);
        nameView = RowTexts.addLine(itemView, false);
    }

    public void bindProcedure(ProcedureInfo procedure) {
        nameView.setText(procedure.getName());
    }

    public void bindProcedureName(String procedureName) {
        nameView.setText(procedureName);
        removeEducationView();
    }

    /**
     * Adds the procedure's inline education button, when the patient may see the education.
     */
    public void bindProcedureDetails(ProcedureInfo procedure, NavigationController componentHost,
                                     EncounterContext encounterContext, Fragment fragment) {
        // Removed first so that a recycled row never shows two education views.
        removeEducationView();
        InlineEducationView view = new InlineEducationView(itemView.getContext(), null);
        // The new view is added only when bindToFragment returns true. Otherwise it is dropped and
        // the row shows the name alone.
        if (view.bindToFragment(procedure, componentHost, encounterContext, encounterContext, fragment)) {
            educationView = view;
            ((ViewGroup) itemView).addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Casts the row to a ViewGroup, as RowTexts does when adding lines.
     */
    private void removeEducationView() {
        if (educationView != null) {
            ((ViewGroup) itemView).removeView(educationView);
            educationView = null;
        }
    }
}
