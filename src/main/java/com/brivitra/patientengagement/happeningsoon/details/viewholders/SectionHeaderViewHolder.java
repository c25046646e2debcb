/*
 * Shows a section title in the row layout's header TextView, coloured by the theme when one is
 * given. The group overload takes the title from a medication group's header.
 */
package com.brivitra.patientengagement.happeningsoon.details.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.happeningsoon.R;
import com.brivitra.patientengagement.happeningsoon.model.EventPopupModel;

/**
 * A section title in an event's details (procedures, providers, instructions, a group of
 * medications), in the theme's header colour.
 */
public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);
        // The row layout must contain this id, or titleView is null and bind fails.
        titleView = itemView.findViewById(R.id.wp_careteam_sectionheader_textview);
    }

    public void bind(String title, IPETheme theme) {
        titleView.setText(title);
        // Without a theme the text colour is left as it is.
        if (theme != null) {
            titleView.setTextColor(theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }
    }

    public void bind(EventPopupModel.MedAdminGroup group, IPETheme theme) {
        // A null group shows a null title.
        bind(group == null ? null : group.getHeader(), theme);
    }
}
