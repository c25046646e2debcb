/*
 * Inflates the status-row layout into this LinearLayout and keeps its four child views. Callers
 * then fill the row through setStatus (text, subtext, icon, color) and setOrg. setOrg shows an
 * external-data icon only for external organizations. Tapping that icon opens a data-source dialog
 * for that one organization.
 */
package com.brivitra.patientengagement.infectioncontrol.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.ui.H2GDataSourceFragment;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.infectioncontrol.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Overview: super class to represent all covid status rows.
 */
public class CovidStatusRowView extends LinearLayout {

    private ImageView statusIcon;
    private TextView primaryText;
    private TextView subtext;
    private ImageView externalDataIcon;

    public CovidStatusRowView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the parent attaches the layout's children to the row itself, so the
        // lookups below find them inside this view.
        View root = LinearLayout.inflate(context, getLayoutId(), this);

        statusIcon = root.findViewById(R.id.wp_covid_status_hx_status_icon);
        primaryText = root.findViewById(R.id.wp_covid_status_hx_status_primary_text);
        subtext = root.findViewById(R.id.wp_covid_status_hx_status_subtext);
        externalDataIcon = root.findViewById(R.id.wp_external_data_icon);
    }

    private void onExternalIconClick(PEOrganizationInfo info, View view) {
        showOrganizationInfo(getContext(), info);
    }

    /**
     * Wraps the single organization in a one-element list for the dialog. The dialog is shown only
     * when the context is a FragmentActivity; any other context leaves fm null and nothing
     * appears.
     */
    public void showOrganizationInfo(Context c, PEOrganizationInfo info) {
        List<PEOrganizationInfo> listOfOrgs = new ArrayList<>();
        listOfOrgs.add(info);
        DialogFragment fragment = H2GDataSourceFragment.newInstanceWithUpToDate(listOfOrgs,
                getResources().getString(R.string.wp_infection_control_information_from),
                true, false);
        FragmentManager fm = null;
        if (c instanceof FragmentActivity) {
            fm = ((FragmentActivity) c).getSupportFragmentManager();
        }
        if (fm != null) {
            fragment.show(fm, "h2g_pop_up");
        }
    }

    /**
     * Text is always set, and subtext is hidden with GONE when it is blank. A null icon makes the
     * icon INVISIBLE, so it still takes up space. A null alertColor keeps the layout's own colors.
     */
    public void setStatus(String status, String subtext,Integer icon, Integer alertColor) {

        this.primaryText.setText(status);

        this.subtext.setText(subtext);
        if (StringUtils.isBlankText(subtext)) {
            this.subtext.setVisibility(GONE);
        }
        if (icon != null) {
            statusIcon.setImageResource(icon);
        } else {
            statusIcon.setVisibility(INVISIBLE);
        }

        if (alertColor != null) {
            primaryText.setTextColor(alertColor);
            // The same color tints the icon through a color filter, so text and icon match.
            statusIcon.setColorFilter(alertColor);
        }
    }

    /**
     * Called from the constructor through initViews, so an override runs before a subclass's own
     * fields are initialized.
     */
    int getLayoutId() {
        return R.layout.covid_status_hx_status_row;
    }

    public void setOrg(final PEOrganizationInfo info) {
        if (info != null && info.isExternal()) {
            externalDataIcon.setVisibility(View.VISIBLE);
            // The lambda captures info, so a later tap shows the organization passed on this call.
            externalDataIcon.setOnClickListener(v -> onExternalIconClick(info, v));
        } else {
            externalDataIcon.setVisibility(View.GONE);
        }
    }
}
