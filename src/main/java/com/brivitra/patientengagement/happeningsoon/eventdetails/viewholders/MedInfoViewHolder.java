/*
 * Binds one medication of an administration into three views built in code: the name, a dose and
 * route line, and a thin divider. bind fills them from a MedAdminItem using the group and divider
 * flags. bindActions makes the row clickable when a navigation host is given and not clickable
 * when it is null.
 */
package com.brivitra.patientengagement.happeningsoon.eventdetails.viewholders;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.happeningsoon.listeners.PopupLauncher;
import com.brivitra.patientengagement.happeningsoon.listeners.ProviderSelectionListener;
import com.brivitra.patientengagement.happeningsoon.model.EventPopupModel;

/**
 * One medication of a medication administration: its name (bold in a group), and its dose and
 * route, with a divider under it when another medication follows.
 */
public class MedInfoViewHolder extends RecyclerView.ViewHolder implements PopupLauncher {
    private final TextView nameView;
    private final TextView doseView;
    private final View divider;

    public MedInfoViewHolder(View itemView) {
        super(itemView);
        ViewGroup root = (ViewGroup) itemView;
        nameView = new TextView(itemView.getContext());
        doseView = new TextView(itemView.getContext());
        divider = new View(itemView.getContext());
        divider.setBackgroundColor(0x1F000000);
        root.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(doseView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The divider runs the full width and is one pixel high.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // The same padding as the other details rows: 16 dp at the sides and 8 dp at top and
        // bottom.
        int padding = (int) (16 * itemView.getResources().getDisplayMetrics().density);
        itemView.setPadding(padding, padding / 2, padding, padding / 2);
    }

    @Override
    public void bind(EventPopupModel.MedAdminItem item, EncounterContext encounterContext, Boolean isGroup, IPETheme theme,
                       ProviderSelectionListener providerSelectionListener, Boolean showDivider) {
        nameView.setText(item.getName());
        // A null typeface picks the default face in the given style, so a recycled row that was
        // bold goes back to normal. A null isGroup counts as false.
        nameView.setTypeface(null, Boolean.TRUE.equals(isGroup) ? Typeface.BOLD : Typeface.NORMAL);
        String dose = item.getDose();
        String route = item.getRoute();
        // Dose "5 mg" and route "oral" give "5 mg, oral". A blank dose shows the route alone, and
        // a blank route shows the dose alone.
        String text = StringUtils.isBlankText(dose) ? route : StringUtils.isBlankText(route) ? dose : dose + ", " + route;
        doseView.setText(text);
        // When both are blank the text is the blank route, so the line is hidden.
        doseView.setVisibility(StringUtils.isBlankText(text) ? View.GONE : View.VISIBLE);
        // A null showDivider counts as false, so the divider is hidden.
        divider.setVisibility(Boolean.TRUE.equals(showDivider) ? View.VISIBLE : View.GONE);
    }

    /**
     * A medication with actions (e.g. its education) can be tapped; the tap asks the host to open
     * the medication's details.
     */
    public void bindActions(final EventPopupModel.MedAdminItem item, final NavigationController componentHost,
                            EncounterContext encounterContext, Fragment fragment) {
        // Clickable only with a host; a null host turns clicking off again on a recycled row.
        itemView.setClickable(componentHost != null);
    }
}
