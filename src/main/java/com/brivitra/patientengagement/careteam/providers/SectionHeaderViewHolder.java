/*
 * Binds a section header row from a String model, setting its text and content description, and
 * its text color when the patient's organization has a theme.
 */
package com.brivitra.patientengagement.careteam.providers;

import android.view.View;
import android.widget.TextView;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * The header for a "section" containing providers
 */
public class SectionHeaderViewHolder extends BaseViewHolder {
    private final TextView headerText;

    public SectionHeaderViewHolder(View view) {
        super(view);
        headerText = (TextView) view.findViewById(R.id.wp_careteam_sectionheader_textview);
    }

    @Override
    public void bind(Object modelItem, PatientContext patientContext) {
        // Non-String models return early, leaving the previous header text and color in place.
        String headerString = modelItem instanceof String ? (String) modelItem : null;
        if (headerString == null) {
            return;
        }
        headerText.setText(headerString);
        headerText.setContentDescription(headerString);

        IPEOrganization org = patientContext.getOrganization();
        IPETheme theme = org != null ? org.getTheme() : null;
        // Without an organization or theme the text keeps its current color, which on a recycled
        // holder may be the branded color from an earlier bind.
        if (theme != null) {
            int headerTextColor = theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR);
            headerText.setTextColor(headerTextColor);
        }
    }
}
