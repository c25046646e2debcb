/*
 * One row of the time zone picker. The holder keeps its owning selection fragment, which it reads
 * for the patient context, the selected zone and string resources, and which it calls back when
 * the row is tapped. Theme colors are applied once in the constructor. bind sets the section
 * header, the name and offset texts and the checkmark for each zone it is given, then stores that
 * zone for onClick.
 */
package com.brivitra.patientengagement.todo.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.DueDateTime;

public class TimeZoneItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private DueDateTime timeZone;
    private TimeZoneSelectionFragment owner;
    private ImageView checkmarkIcon;
    private final TextView cityNameText;
    private final TextView standardNameText;
    private final TextView offsetText;
    private final TextView headerText;
    private final View rowView;


    public TimeZoneItemViewHolder(View itemView, TimeZoneSelectionFragment owner) {
        super(itemView);
        this.owner = owner;
        itemView.setOnClickListener(this);
        rowView = itemView;

        cityNameText = (TextView) itemView.findViewById(R.id.wp_time_zone_city_name_textview);
        standardNameText = (TextView) itemView.findViewById(R.id.wp_time_zone_standard_name_textview);
        offsetText = (TextView) itemView.findViewById(R.id.wp_time_zone_offset_textview);
        checkmarkIcon = (ImageView) itemView.findViewById(R.id.wp_time_zone_checkmark_imageView);
        headerText = (TextView) itemView.findViewById(R.id.wp_time_zone_row_header);

        IPETheme theme = SessionStore.getTheme();
        headerText.setTextColor(theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        headerText.setBackgroundColor(theme.getBrandedColor(itemView.getContext(),IPETheme.BrandedColor.BACKGROUND_COLOR));
        checkmarkIcon.setColorFilter(theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.TINT_COLOR));
    }

    /**
     * showHeader is true only for the row where the adapter places the start of the 'other'
     * section; current and selected rows label themselves whatever its value.
     */
    public void bind(DueDateTime timeZone, boolean showHeader){

        headerText.setVisibility(View.VISIBLE);
        // Both halves reduce to isCurrent, so a current zone always gets the current header, even
        // when it is also selected.
        if ((timeZone.isCurrent() && timeZone.isSelected()) ||
                (timeZone.isCurrent() && !timeZone.isSelected())) {
            headerText.setText(R.string.wp_todo_timezonelist_header_current);
        } else if (!timeZone.isCurrent() && timeZone.isSelected()) {
            // Under proxy access the selected-zone header is formatted with the proxy's nickname
            // instead of the plain selected text.
            if (owner.getPatientContext().isProxyAccess()){
                headerText.setText(String.format(owner.getContext().getString(R.string.wp_todo_timezonelist_header_selected_subject), owner.getPatientContext().getProxy().getNickname()));
            } else {
                headerText.setText(R.string.wp_todo_timezonelist_header_selected);
            }
        } else if (showHeader) {
            headerText.setText(R.string.wp_todo_timezonelist_header_other);
        } else {
            headerText.setVisibility(View.GONE);
        }

        this.timeZone = timeZone;
        cityNameText.setText(this.timeZone.getCityName());
        String standardName = this.timeZone.getStandardName();
        String offset = this.timeZone.getOffsetName();
        offsetText.setText(offset);

        //if standard time and offset are the same, hide the standard time since we already have the offset
        if(standardName.equalsIgnoreCase(offset)){
            standardNameText.setVisibility(View.GONE);
        }
        else{
            standardNameText.setVisibility(View.VISIBLE);
            standardNameText.setText(standardName);
        }
        // Holders are reused across positions, so the checkmark is hidden first and shown only for
        // the zone equal to the owner's selected one.
        checkmarkIcon.setVisibility(View.GONE);

        if(owner.getSelectedTimeZone() != null && timeZone.equals(owner.getSelectedTimeZone())){
            checkmarkIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The row is disabled before the callback so a quick second tap cannot report the
        // selection twice while the fragment is being popped.
        rowView.setEnabled(false);
        owner.onTimeZoneSelected(timeZone);
    }
}
