/*
 * Shows one reminder group row: its name, icon, time and a count of distinct task titles that
 * expands to the titles when tapped. The time is shifted from the notification time zone into the
 * device time zone. A row tap, when personalization is allowed and no save is running, asks the
 * OptionListener to open a time picker at the shown hour and minute with this holder as callback.
 * onTimeSet turns the pick into seconds of the day in the notification zone, hands it to
 * dataProvider.setNotificationTime, and shows a spinner until the next bind. bind must run before
 * clicks or picks, since both use the stored schedule.
 */
package com.brivitra.patientengagement.todo.notifications;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.DueDateTime;
import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.NotificationGroup;
import com.brivitra.patientengagement.todo.shared.ReminderSharedModel;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

/**
 * List item to represent a reminder schedule
 */

public class ScheduleBucketViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, ReminderSharedModel.OnTimeSetListener  {

    private ManageRemindersFragment.OptionListener itemListener;
    private NotificationGroupsFragment.NotificationGroupsHost dataProvider;
    private PatientContext patientContext;
    /**
     * taskCount and taskNames are recomputed on each bind, and namesExpanded is reset there, so
     * the expanded state does not carry over to a recycled row.
     */
    private int taskCount;
    private String taskNames;
    private boolean namesExpanded;
    private NotificationGroup schedule;
    private final TextView nameView;
    private final TextView timeView;
    private final TextView descriptionView;
    private ProgressBar loadingIcon;
    private ImageView iconView;

    public ScheduleBucketViewHolder(View itemView,
                                    NotificationGroupsFragment.NotificationGroupsHost dataProvider,
                                    ManageRemindersFragment.OptionListener itemListener,
                                    PatientContext patientContext) {
        super(itemView);

        nameView = itemView.findViewById(R.id.wp_reminder_schedule_bucket_name);
        timeView = itemView.findViewById(R.id.wp_reminder_schedule_bucket_time);
        descriptionView = itemView.findViewById(R.id.wp_reminder_schedule_bucket_description);
        loadingIcon = itemView.findViewById(R.id.wp_reminder_schedule_bucket_loading_icon);
        iconView = itemView.findViewById(R.id.wp_reminder_schedule_bucket_icon);

        itemView.setOnClickListener(this);
        descriptionView.setOnClickListener(this);

        this.dataProvider = dataProvider;
        this.itemListener = itemListener;
        taskCount = 0;
        taskNames = "";
        namesExpanded = false;
        this.patientContext = patientContext;
    }

    // /////////////////////////////////////////////
    // Helper Methods
    // /////////////////////////////////////////////

    /**
     * Used only to fetch context from the itemView
     * @return context
     */
    private Context getContext() {
        return itemView.getContext();
    }

    /**
     * Moves the scheduled time from the notification time zone into the device time zone
     * @param schedule the reminder group
     * @return the shifted time
     */
    private Date computeLocalTime(NotificationGroup schedule) {
        // The scheduled time moves by the device offset minus the notification zone offset, both
        // in milliseconds. With a notification zone at +1 h and a device at -5 h, the shift is -6
        // h, so 08:00 shows as 02:00.
        Date originalTime = getScheduledDate(schedule);
        DueDateTime sourceTimeZone = new DueDateTime(dataProvider.getSettings().getNotificationTimeZoneId());
        DueDateTime displayTimeZone = new DueDateTime(TimeZone.getDefault().getID());

        long offset = sourceTimeZone.getOffset();
        long offsetToDisplayTZ = displayTimeZone.getOffset();
        offsetToDisplayTZ -= offset;

        return new Date(originalTime.getTime() + offsetToDisplayTZ);

    }

    private String getTaskSummary() {
        String summary ="";
        if (namesExpanded) {
            summary = taskNames;
        } else {
            summary = String.format(getContext().getResources().getQuantityString(R.plurals.wp_todo_personalize_schedule_bucket_description
                    , taskCount), String.valueOf(taskCount));
        }
        return summary;
    }

    private Date getScheduledDate(NotificationGroup schedule) {
        // A custom time takes precedence, and the default is used only when there is none.
        Date date = schedule.getCustomTime();
        if (date == null) {
            date = schedule.getDefaultTime();
        }
        return date;
    }

    private void updateIcon() {

        // For a group id matching none of these types, the image is left as it was.
        if (schedule.getGroupId() == NotificationGroup.ReminderGroupType.MORNING.getId()) {
            iconView.setImageResource(R.drawable.wp_icon_time_morning);
        }
        else if (schedule.getGroupId() == NotificationGroup.ReminderGroupType.MIDDAY.getId()) {
            iconView.setImageResource(R.drawable.wp_icon_time_midday);
        }
        else if (schedule.getGroupId() == NotificationGroup.ReminderGroupType.EVENING.getId()) {
            iconView.setImageResource(R.drawable.wp_icon_time_evening);
        }
        else if (schedule.getGroupId() == NotificationGroup.ReminderGroupType.BEDTIME.getId()) {
            iconView.setImageResource(R.drawable.wp_icon_time_bedtime);
        }
        else if (schedule.getGroupId() == NotificationGroup.ReminderGroupType.ANYTIME.getId()) {
            iconView.setImageResource(R.drawable.wp_icon_time_byendofday);
        }
    }

    private void toggleTaskNames() {

        //Update state and send announcement for accessibility
        namesExpanded = !namesExpanded;
        descriptionView.setText(getTaskSummary());
        // The text is set before the announcement, so the screen reader speaks the new summary.
        descriptionView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        descriptionView.announceForAccessibility(descriptionView.getText());
    }

    @Override
    public void onTimePickerDismissed (boolean isCancel) {

    }

    /*
     * Converts the picked hour and minute into seconds into the day and saves it for this group.
     */
    @Override
    public boolean onTimeSet(ReminderSharedModel reminderModel, int hourOfDay, int minute) {

        boolean consumed = false;

        // A negative hour or minute is not consumed and changes nothing.
        if (hourOfDay >= 0 && minute >= 0) {
            consumed = true;
            DueDateTime selectedTimezone = new DueDateTime(dataProvider.getSettings().getNotificationTimeZoneId());
            DueDateTime const24TZ = TodoUtil.createDefaultTimeZoneInfo();
            // Picking 9:30 with a default zone offset of 0 and a selected zone at +2 h gives 34200
            // - (0 - 7200) = 41400. The offsets are in milliseconds, hence the division by 1000.
            int timeSecs = (int) (hourOfDay * 3600 + minute * 60 - (const24TZ.getOffset() - selectedTimezone.getOffset()) / 1000);
            // The two checks fold one day of overflow either way into [0, 86400). Picking 00:30
            // with a selected zone at -2 h gives 1800 - 7200 = -5400, which becomes 81000.
            if (timeSecs < 0) {
                timeSecs += 86400;
            }
            if (timeSecs >= 86400) {
                timeSecs -= 86400;
            }

            // The spinner stays in place of the time until the next bind makes the time visible
            // again.
            loadingIcon.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.INVISIBLE);
            if (dataProvider != null) {
                dataProvider.setNotificationTime(Long.toString(schedule.getGroupId()), timeSecs);
            }
        }

        return consumed;
    }

    public void bind(NotificationGroup schedule) {

        IPETheme theme = null;
        if (SessionStore.getInstance().getOrganizationContext() != null &&
                SessionStore.getInstance().getOrganizationContext().getOrganization() != null) {
            theme = SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme();
        }

        nameView.setText(TodoUtil.getReminderGroupName(schedule, getContext()));

        // set time
        Date localTime = computeLocalTime(schedule);
        // The shifted Date already holds the wall-clock time, so it is formatted in GMT to avoid a
        // second shift.
        String formattedTime = DateUtil.formatDate(localTime, DateUtil.DateFormatStyle.SHORT_HOURS_MINUTES, TimeZone.getTimeZone("GMT"));
        timeView.setText(formattedTime);
        if (TodoUtil.canPersonalizeTaskTime(patientContext) && theme != null) {
            timeView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        } else {
            timeView.setTextColor(getContext().getResources().getColor(R.color.wp_Black));
        }
        this.schedule = schedule;


        // Task names and count are worked out on every bind.
        if (dataProvider != null) {
            List<ListState.ListItemWrapper> listItems = dataProvider.getGroupItems(Long.toString(this.schedule.getGroupId()));

            // set number of tasks
            //There can be duplicates in the incoming tasklist, they all represent individual doses of
            //the same med.  Should count distinct task names.
            HashSet<String> taskNameSet = new HashSet<>();
            // A set is used because duplicate titles are separate doses of one task, so three
            // doses of one med plus one other task count as 2. The joined names follow the set's
            // iteration order, not the list order.
            for (ListState.ListItemWrapper item : listItems) {
                taskNameSet.add(TodoUtil.getListItemTitle(item, getContext(), patientContext));
            }
            taskCount = taskNameSet.size();

            // create task names summary
            taskNames = TodoUtil.ListJoiner.joinWithSeparator(taskNameSet,", ");
        }
        // set views
        namesExpanded = false;
        descriptionView.setText(getTaskSummary());
        // With no tasks the description is hidden, which also keeps it from being tapped.
        descriptionView.setVisibility(taskCount == 0 ? View.GONE : View.VISIBLE);

        loadingIcon.setVisibility(View.INVISIBLE);
        timeView.setVisibility(View.VISIBLE);
        updateIcon();
    }

    @Override
    public void onClick(View view) {

        // the description toggles the task names only when there are some tasks
        if (view.getId() ==  descriptionView.getId() && taskCount > 0) {
            toggleTaskNames();
        }
        else if (TodoUtil.canPersonalizeTaskTime(patientContext) && !dataProvider.isSaving()) {

            // create an instance of calendar and set timezone to GMT then set time to schedule time. then extract hour and minute
            Calendar cal = Calendar.getInstance();
            Date localTime = computeLocalTime(schedule);
            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
            cal.setTime(localTime);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            if (itemListener != null) {
                itemListener.onOptionSelected(hour, minute, this);
            }
        }

    }
}
