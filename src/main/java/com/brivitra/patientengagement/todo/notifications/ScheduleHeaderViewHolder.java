/*
 * Header row for the reminder schedule list. The constructor finds its text view and, when the
 * session carries an organization theme, applies the branded background and header-text colors to
 * it; setHeaderText then fills in the label each time the row is bound.
 */
package com.brivitra.patientengagement.todo.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.todo.R;

public class ScheduleHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView headerText;

    public ScheduleHeaderViewHolder(View itemView) {
        super(itemView);
        headerText = (TextView) itemView.findViewById(R.id.wp_reminder_schedule_info_header);

        // Each link of the session chain is checked before use; if any link is null, the header
        // keeps the colors from its layout.
        if(SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null && SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null) {
            IPEOrganization org = SessionStore.getInstance().getOrganizationContext().getOrganization();
            headerText.setBackgroundColor(org.getTheme().getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            headerText.setTextColor(org.getTheme().getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }
    }

    public void setHeaderText(String text) {
        headerText.setText(text);
    }
}
