package com.brivitra.patientengagement.todo.changes;

import android.view.View;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.R;

/**
 * View holder for a section header text in the changes list.
 */
public class HeaderViewHolder extends BaseViewHolder<String> {
    private PatientContext patientContext;
    private TextView headerText;

    /**
     * Creates a new instance of HeaderViewHolder.
     * @param itemView The top level view for this item.
     */
    public HeaderViewHolder(View itemView, PatientContext context) {
        super(itemView);
        patientContext = context;
        headerText = itemView.findViewById(R.id.wp_header_text);
    }

    @Override
    public void bind(String item) {
        headerText.setText(item);

        // The header color is branded only when the patient context has an organization with a
        // theme. Otherwise the layout's text color stays, and a null patient context is allowed.
        if (patientContext != null && patientContext.getOrganization() != null && patientContext.getOrganization().getTheme() != null) {
            headerText.setTextColor(patientContext.getOrganization().getTheme()
                    .getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }
    }
}
