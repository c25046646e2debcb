/*
 * Lays out a RecyclerView list with a header row at position 0, one row per notification group
 * from the data provider at positions 1 to n, and one time zone row after the groups when the
 * organization supports time zone customization. The data provider set through setDataProvider
 * supplies the groups and settings on every bind, and getItemViewType and getHourOptions read it
 * without a null check. Partial updates carry ChangePayload objects made by createChange, and only
 * the time zone row applies them. findPositionForId and getHourOptions turn groups into row
 * positions, using the same offset of one for the header.
 */
package com.brivitra.patientengagement.todo.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.NotificationGroup;
import com.brivitra.patientengagement.todo.models.NotificationSettings2;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the reminder schedule list
 */

public class ManageScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kinds of partial update for the time zone row: the alert switch value changed, a time zone
     * load started (the row shows loading), or the time zone changed.
     */
    public enum ChangeType {
        AlertWhenTimeZoneDifferDidChange,
        NotificationTimeZoneIsChanging,
        NotificationTimeZoneDidChange
    }

    /**
     * Pairs a change kind with its value, whose class depends on the kind: the bind code casts it
     * to Boolean for AlertWhenTimeZoneDifferDidChange and to String for
     * NotificationTimeZoneDidChange, and ignores it for NotificationTimeZoneIsChanging.
     */
    public class ChangePayload {
        private ChangeType type;
        private Object value;

        public ChangePayload(ChangeType type, Object value) {
            this.type = type;
            this.value = value;
        }
        public ChangeType getType() {
            return type;
        }
        public Object getValue() {
            return value;
        }
    }

    /**
     * The int values are the RecyclerView view types, returned by getItemViewType and matched in
     * onCreateViewHolder.
     */
    private enum ItemType {
        Header(1),
        ScheduleList(2),
        TimeZoneSection(3);
        private int value;
        ItemType(int value) {
            this.value = value;
        }
    }
    /**
     * Passed to the time zone row on each full bind, so a change takes effect only when that row
     * is rebound.
     */
    public boolean useTimeZoneHint;

    private NotificationGroupsFragment.NotificationGroupsHost dataProvider;
    private ManageRemindersFragment.OptionListener itemListener;
    private PatientContext patientContext;
    private Fragment fragment;
    private boolean  timeZoneCustomizationEnabled;
    /**
     * Whether the rows may be changed (set by the display fragment while no save is running).
     */
    boolean editEnabled = true;

    public ManageScheduleAdapter(PatientContext patientContext, Fragment fragmentView) {
        this.patientContext = patientContext;
        this.fragment = fragmentView;
        // The feature flag is read once here, so it fixes for this adapter's lifetime whether
        // getItemCount adds the time zone row.
        this.timeZoneCustomizationEnabled = patientContext.getOrganization().supportsFeature(SupportedFeature.MYC3_TIMEZONE_CUSTOMIZATION);
    }

    public void setDataProvider(NotificationGroupsFragment.NotificationGroupsHost dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setItemListener(ManageRemindersFragment.OptionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, so the call goes to the two-argument version.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
        else if (position > dataProvider.getGroups().size()) {
            // only the time zone row takes partial updates
            for (Object obj : payloads) {
                // Each payload must be a ChangePayload or the cast throws. Payloads are applied in
                // list order, so a later change replaces the effect of an earlier one.
                ChangePayload change = (ChangePayload) obj;
                if (change.getType() == ChangeType.AlertWhenTimeZoneDifferDidChange) {
                    ((TimeZoneRowViewHolder)holder).setAlertChecked( (Boolean) change.getValue());
                } else if (change.getType() == ChangeType.NotificationTimeZoneDidChange) {
                    ((TimeZoneRowViewHolder)holder).showTimeZone( (String) change.getValue());
                } else if (change.getType() == ChangeType.NotificationTimeZoneIsChanging) {
                    ((TimeZoneRowViewHolder)holder).showLoading();
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Without a data provider, no row is bound.
        if (dataProvider != null) {
            if (position == 0) {
                bindHeader(holder);
            } else if (position > dataProvider.getGroups().size()) {
                NotificationSettings2 settings = dataProvider.getSettings();
                ((TimeZoneRowViewHolder) holder).bind(settings, useTimeZoneHint);
            } else {
                // group rows start after the header row
                NotificationGroup schedule = dataProvider.getGroups().get(position - 1);
                ((ScheduleBucketViewHolder) holder).bind(schedule);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With 3 groups and the feature on, the count is 3 + 1 header + 1 time zone row = 5.
        // Without a data provider, the header is not counted, but the time zone row still is when
        // the feature is on.
        int count = 0;
        if (dataProvider != null) {
            count = dataProvider.getGroups().size() + 1;
        }
        if (timeZoneCustomizationEnabled) {
            count += 1;
        }
        return count;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // An unknown view type falls through to return null.
        if (viewType == ItemType.Header.value) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_cpn_manage_reminders_header_fragment,
                    parent, false);
            return new ScheduleHeaderViewHolder(v);
        }
        if (viewType == ItemType.ScheduleList.value) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_cpn_manage_reminders_group_cell,
                    parent, false);
            // The provider and listener are handed to the holder when it is created, so
            // setDataProvider and setItemListener must run before rows are created, and later
            // calls do not reach holders that already exist.
            return new ScheduleBucketViewHolder(v, dataProvider, itemListener, patientContext);
        }
        if (viewType == ItemType.TimeZoneSection.value) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_cpn_time_zone_settings_fragment,
                    parent, false);
            return new TimeZoneRowViewHolder(v, dataProvider, patientContext);
        }
        return null;
    }
    @Override
    public int getItemViewType(int position) {

        // Uses the same position split as onBindViewHolder, so a view type always matches the
        // holder class that the bind code casts to.
        if (position == 0) {
            return ItemType.Header.value;
        }
        else if (position > dataProvider.getGroups().size()) {
            return ItemType.TimeZoneSection.value;
        }
        else {
            return ItemType.ScheduleList.value;
        }
    }

    /**
     * The index of the final row, which is the time zone row when the feature is on and the last
     * group row otherwise.
     */
    public int getLastPosition() {
        return getItemCount() - 1;
    }

    /**
     * Returns the positions of the group rows, one for each group
     * @return the list of group positions, starting at 1
     */
    public List<Integer> getHourOptions() {
        // With 3 groups, this returns [1, 2, 3].
        List<NotificationGroup> schedules = dataProvider.getGroups();

        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < schedules.size(); i++) {
            items.add(i+1);
        }
        return items;
    }

    private void bindHeader(RecyclerView.ViewHolder holder) {

        String headerText;
        // There are three header texts: proxy access with personalization gets the proxy's
        // nickname formatted in, personalization without proxy access gets the plain help text,
        // and no personalization gets the no-security text.
        if (TodoUtil.canPersonalizeTaskTime(patientContext)) {
            if (patientContext.isProxyAccess()) {
                headerText = String.format(fragment.getContext().getString(R.string.wp_todo_personalize_schedule_helptext_patient),
                        patientContext.getProxy().getNickname());
            } else {
                headerText = fragment.getContext().getString(R.string.wp_todo_personalize_schedule_helptext);
            }
        } else {
            headerText = fragment.getContext().getString(R.string.wp_todo_personalize_onoff_no_security);
        }
        ((ScheduleHeaderViewHolder)holder).setHeaderText(headerText);
    }


    public int findPositionForId(String bucketId) {
        int position = RecyclerView.NO_POSITION;
        if (dataProvider != null) {
            // bucketId must be a decimal number, or Long.valueOf throws. The first group with that
            // id wins, and NO_POSITION is returned when none matches or there is no provider.
            long itemId = Long.valueOf(bucketId);

            List<NotificationGroup> schedules = dataProvider.getGroups();
            for (int i = 0; i < schedules.size(); i++) {
                if (schedules.get(i).getGroupId() == itemId) {
                    // position of row is its array index + 1
                    // (0 is the header row)
                    position = i + 1;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * ChangePayload is a non-static inner class and needs an adapter instance, so outside code
     * gets one through this method.
     */
    public ChangePayload createChange(ChangeType type, Object value) {
       return new ChangePayload(type, value);
    }
}
