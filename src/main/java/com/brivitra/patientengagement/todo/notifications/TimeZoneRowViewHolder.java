package com.brivitra.patientengagement.todo.notifications;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.DueDateTime;
import com.brivitra.patientengagement.todo.models.NotificationSettings2;

public class TimeZoneRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

    /**
     * Receives the row's taps and holds the settings from which the time zone tap reads its
     * current id.
     */
    private ReminderSettingsAdapter.ReminderPresenter presenter;
    private LinearLayout timeZoneRow;
    private LinearLayout alertRow;
    private TextView timeZoneText;
    private ProgressBar timeZoneLoading;
    private ProgressBar alertLoading;
    private Switch alertSwitch;
    private ImageView alertIcon;
    private TextView alertLabel;
    private TextView alertFooter;
    private PatientContext patientContext;

    public TimeZoneRowViewHolder(View itemView, ReminderSettingsAdapter.ReminderPresenter presenter, PatientContext patientContext) {
        super(itemView);

        this.presenter = presenter;
        this.patientContext = patientContext;

        // set initial time zone view information
        timeZoneRow = (LinearLayout) itemView.findViewById(R.id.wp_notification_time_zone_row);
        timeZoneText = (TextView) itemView.findViewById(R.id.wp_notification_time_zone_textview);
        timeZoneLoading = (ProgressBar) itemView.findViewById(R.id.wp_notification_time_zone_loading_icon);

        // set initial alert switch/row information
        alertRow = (LinearLayout) itemView.findViewById(R.id.wp_alert_when_time_zone_differs_row);
        alertSwitch = (Switch) itemView.findViewById(R.id.wp_alert_when_time_zone_differs_switch);
        alertLabel = (TextView)itemView.findViewById(R.id.wp_alert_when_time_zone_differs_label);
        alertFooter = (TextView)itemView.findViewById(R.id.wp_todo_toggle_alertwhentimezonediffers_footer);
        alertLoading = (ProgressBar)itemView.findViewById(R.id.wp_alert_when_time_zone_differs_switch_loading_icon);
        alertIcon = (ImageView)itemView.findViewById(R.id.wp_alert_when_time_zone_differs_switch_icon);
    }

    private Context getContext(){
        return itemView.getContext();
    }

    public void bind(NotificationSettings2 notificationSettings, boolean isLoading){
        // Theme stays null when the session has no organization context or organization, and both
        // rows are then treated as not editable below.
        IPETheme theme = null;
        if(SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null) {
            theme = SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme();
        }

        DueDateTime timeZone = new DueDateTime(notificationSettings.getTimeZoneId());

        // Displayed as the city name followed by the offset in parentheses, the same format
        // showTimeZone uses.
        String timeZoneString = timeZone.getCityName() + " ("+ timeZone.getOffsetName() + ")";
        timeZoneText.setText(timeZoneString);

        alertSwitch.setChecked(notificationSettings.isAlertWhenTimeZoneDiffers());

        // Only under proxy access are the label and footer replaced with versions formatted with
        // the proxy's nickname.
        if(patientContext.isProxyAccess()){
            alertFooter.setText(String.format(getContext().getString(R.string.wp_todo_toggle_alertwhentimezonediffers_footer_subject), patientContext.getProxy().getNickname()));
            alertLabel.setText(String.format(getContext().getString(R.string.wp_todo_toggle_alertwhentimezonediffers_subject), patientContext.getProxy().getNickname()));
        }

        // The time zone row is clickable only when the patient context may personalize task time
        // and a theme exists; otherwise its text is greyed and disabled.
        if(TodoUtil.canPersonalizeTaskTime(patientContext) && theme != null) {
            timeZoneText.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
            timeZoneRow.setOnClickListener(this);
            timeZoneRow.setEnabled(true);
        } else {
            timeZoneText.setTextColor(getContext().getResources().getColor(R.color.wp_Grey));
            timeZoneRow.setClickable(false);
            timeZoneText.setEnabled(false);
        }

        // The alert row uses the separate patient-only permission check, so it can be editable
        // while the time zone row is not, or the reverse.
        if(TodoUtil.canPersonalizeTaskTimeForPatient(patientContext) && theme != null) {
            alertRow.setEnabled(true);
            alertRow.setOnClickListener(this);
        } else {
            alertLabel.setEnabled(false);
            alertRow.setClickable(false);
        }

        // Any earlier alert spinner is cleared on each bind; isLoading affects only the time zone
        // part.
        alertLoading.setVisibility(View.INVISIBLE);
        alertIcon.setVisibility(View.VISIBLE);

        if(!isLoading) {
            timeZoneLoading.setVisibility(View.INVISIBLE);
            timeZoneText.setVisibility(View.VISIBLE);
        }else {
            timeZoneLoading.setVisibility(View.VISIBLE);
            timeZoneText.setVisibility(View.INVISIBLE);
        }
    }

    public void showTimeZone(String aTimeZoneId) {
        DueDateTime timeZone = new DueDateTime(aTimeZoneId);
        String timeZoneString = timeZone.getCityName() + " ("+ timeZone.getOffsetName() + ")";
        timeZoneText.setText(timeZoneString);

        timeZoneLoading.setVisibility(View.INVISIBLE);
        timeZoneText.setVisibility(View.VISIBLE);
    }

    /**
     * Ends an alert toggle: sets the switch to the result and hides the spinner that onClick
     * showed.
     */
    public void setAlertChecked(boolean isChecked) {
        alertSwitch.setChecked(isChecked);

        alertLoading.setVisibility(View.INVISIBLE);
        alertIcon.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        timeZoneLoading.setVisibility(View.VISIBLE);
        timeZoneText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // While the presenter is mid-update every tap is dropped, so neither row can start a
        // second request.
        if(presenter.isUpdating()) { return; }
        if (v.getId() == R.id.wp_alert_when_time_zone_differs_row){
            // The permission is rechecked at tap time rather than relying only on the click state
            // that bind set.
            if(!TodoUtil.canPersonalizeTaskTimeForPatient(patientContext)) {
                return;
            }

            alertLoading.setVisibility(View.VISIBLE);
            alertIcon.setVisibility(View.INVISIBLE);

            // The switch flips at once and the spinner stays up until setAlertChecked reports the
            // outcome; the presenter receives the new value.
            alertSwitch.setChecked(!alertSwitch.isChecked());

            presenter.onAlertWhenTimeZoneDiffersChanged(alertSwitch.isChecked());
        } else if (v.getId() == R.id.wp_notification_time_zone_row) {
            if(!TodoUtil.canPersonalizeTaskTime(patientContext)) {
                return;
            }

            // The picker opens with the id from the presenter's settings, not with the text shown
            // in the row.
            presenter.showTimeZoneSelection(presenter.getNotificationSettings().getTimeZoneId());
        }
    }
}
