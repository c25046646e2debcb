package com.brivitra.patientengagement.todo.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.DueDateTime;
import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.Matchable;
import com.brivitra.patientengagement.todo.models.MedsBucket;
import com.brivitra.patientengagement.todo.models.DayGroup;
import com.brivitra.patientengagement.todo.models.NotificationGroup;
import com.brivitra.patientengagement.todo.models.NotificationSettings2;
import com.brivitra.patientengagement.todo.models.PatientTask;
import com.brivitra.patientengagement.todo.models.ResultCode;
import com.brivitra.patientengagement.todo.models.ResultSource;
import com.brivitra.patientengagement.todo.models.ToDoDataHolder;
import com.brivitra.patientengagement.todo.shared.ReminderSharedModel;
import com.brivitra.patientengagement.todo.tasks.TaskResultListener;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Displays the reminder schedule list
 */
public class ManageScheduleHostFragment extends Fragment implements NotificationGroupsFragment.NotificationGroupsHost,
        NotificationGroupsFragment.NotificationGroupsListener,ManageRemindersFragment.OptionListener,
        ReminderSharedModel.OnTimeSetListener, ReminderSettingsFragment {

    /**
     * The activity seen as a NavigationController, set in onAttach. removeGroup uses it to drill
     * down to the time zone selection screen.
     */
    private WeakReference<NavigationController> hostRef;
    /**
     * Both child fields are set by setupChildFragments in onCreate, and most callbacks dereference
     * them without a null check, so those callbacks rely on onCreate having run.
     */
    private NotificationGroupsFragment dataFragment;
    private ManageRemindersFragment displayFragment;
    /**
     * Set when the user changes a notification time, the alert switch or the time zone, and never
     * reset afterwards.
     */
    private boolean settingUpdated;
    /**
     * The row whose tap opened the time picker. Opening another picker replaces it, and dismissing
     * the picker clears it.
     */
    private ReminderSharedModel.OnTimeSetListener timePickerListener;

    /**
     * Instantiates new instance of ManageScheduleHostFragment.
     * @param patientContext This patientContext tells which patient's data is relevant and what actions can be performed
     * @return a new instance of ManageScheduleHostFragment
     */
    public static Fragment newInstance(@NonNull PatientContext patientContext) {
        ManageScheduleHostFragment fragment = new ManageScheduleHostFragment();
        Bundle args = new Bundle();
        // getPatientContext reads the context back from the arguments under this same key.
        args.putParcelable("ToDo_PatientContext", patientContext);
        fragment.setArguments(args);
        return fragment;
    }

    // private key to save settingUpdated state
    private static final String KEY_SETTING_UPDATED = "ManageScheduleHostFragment_Key_Setting_Updated";

    /**
     * Maps a reminder group id, written as a decimal string to match the Long.toString keys the
     * rows ask for, to the list items in that group, in input order. It is filled only in
     * onCreate.
     */
    private Map<String, List<ListState.ListItemWrapper>> tasksByPatient = new HashMap<>();

    /**
     * Items that are neither PatientTask, MedsBucket nor DayGroup, or that have no group, are
     * skipped. Two PatientTasks in bucket 2 plus a MedsBucket in group 2 end up as three items
     * under key "2".
     */
    private void indexTasks(List<ListState.ListItemWrapper> items) {
        for (ListState.ListItemWrapper listItem : items) {
            Matchable data = listItem.getItem();
            String groupId = null;
            if (data instanceof PatientTask) {
                PatientTask task = (PatientTask) data;
                if (task.getBucket() != null) {
                    groupId = String.valueOf(task.getBucket().getGroupId());
                }
            } else if (data instanceof MedsBucket) {
                MedsBucket task = (MedsBucket) data;
                if (task.getReminderGroup() != null) {
                    groupId = String.valueOf(task.getReminderGroup().getGroupId());
                }
            } else if (data instanceof DayGroup) {
                DayGroup task = (DayGroup) data;
                if (task.getReminderGroup() != null) {
                    groupId = String.valueOf(task.getReminderGroup().getGroupId());
                }
            }

            if (!StringUtils.isBlankText(groupId)) {
                List<ListState.ListItemWrapper> list = tasksByPatient.get(groupId);
                if (list == null) {
                    list = new LinkedList<>();
                    tasksByPatient.put(groupId, list);
                }
                list.add(listItem);
            }
        }
        // Show the views when the data is available
        setScreenReaderVisible(true);
    }

    /**
     * Helper method
     *
     * Keeps the screen reader from reading the list below a screen that is shown on top of it.
     * When that screen goes away, the list is made readable again and takes the focus.
     * @param isVisible, set the important for accessibility flag
     */
    private void setScreenReaderVisible(boolean isVisible) {
        // NO_HIDE_DESCENDANTS hides the whole list subtree from the screen reader, and AUTO
        // restores it and moves focus to it. Nothing happens before the display fragment has a
        // view.
        if(isVisible) {
            if (displayFragment != null && displayFragment.getView() != null) {
                displayFragment.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                displayFragment.getView().requestFocus();
            }
        } else {
            if(displayFragment != null && displayFragment.getView() != null)
                displayFragment.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * Helper method
     *
     * Returns the patient context for this framework. If there is no patient context found, null is
     * returned.
     *
     * @return the patient context for the framework.
     */
    private PatientContext getPatientContext() {
        // Reads the arguments on every call, so this returns null if the fragment was not built
        // through newInstance.
        PatientContext result = null;
        if (getArguments() != null) {
            if (getArguments().containsKey("ToDo_PatientContext")) {
                result = getArguments().getParcelable("ToDo_PatientContext");
            }
        }
        return result;
    }

    /**
     * Helper method to add the data and display child fragments
     */
    private void setupChildFragments() {
        // Each child is looked up by tag first, so after recreation the instances the fragment
        // manager restored are reused instead of being added a second time.
        FragmentManager fm = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();

        dataFragment = (NotificationGroupsFragment) fm.findFragmentByTag("ToDo.reminders.ManageScheduleDataFragment");
        if (dataFragment == null) {
            dataFragment = NotificationGroupsFragment.newInstance(getPatientContext());
        }
        if (!dataFragment.isAdded()) {
            transaction.add(R.id.wp_schedule_fragment_container,dataFragment,
                    "ToDo.reminders.ManageScheduleDataFragment");
        }

        displayFragment = (ManageRemindersFragment) fm.findFragmentByTag("ToDo.reminders.ManageScheduleDisplayFragment");
        if (displayFragment == null) {
            displayFragment = ManageRemindersFragment.newInstance(getPatientContext());
        }
        if (!displayFragment.isAdded()) {
            transaction.add(R.id.wp_schedule_fragment_container,displayFragment,
                    "ToDo.reminders.ManageScheduleDisplayFragment");
        }

        // The transaction is empty when both children are already added.
        // executePendingTransactions runs the commit at once, so both children are attached before
        // onCreate returns.
        if(!transaction.isEmpty()) {
            transaction.commit();
            fm.executePendingTransactions();
        }
    }

    // Called when child fragment needs access to the indexed group
    @Override
    public List<ListState.ListItemWrapper> getGroupItems(String bucketId) {
        // Hidden items are filtered into a new list, so callers cannot change the index. An
        // unknown id yields an immutable empty list.
        List<ListState.ListItemWrapper> items = tasksByPatient.get(bucketId);
        if (items != null) {
            List<ListState.ListItemWrapper> temp = new LinkedList<>();
            for (ListState.ListItemWrapper item : items) {
                if (!item.isHidden()) {
                    temp.add(item);
                }
            }
            return temp;
        }
        return Collections.emptyList();
    }

    // Called when the user selects a group item
    @Override
    public void onOptionSelected(int currentHour, int currentMinute, ReminderSharedModel.OnTimeSetListener listener) {
        // The row's listener is kept, and this fragment registers itself on the picker, so every
        // picker result passes through onTimeSet and onTimePickerDismissed here before it reaches
        // the row.
        timePickerListener = listener;

        ReminderSharedModel picker = ReminderSharedModel.newInstance(currentHour, currentMinute, ReminderSharedModel.TimePickerType.All,
                null);
        picker.setPositiveButtonText(getString(R.string.wp_generic_ok));
        picker.setNegativeButtonText(getString(R.string.wp_todo_personalize_timepicker_cancel));
        picker.setOnTimeSetListener(this);
        picker.showPicker(this.getFragmentManager(), ".companion.ManageScheduleHostFragment#timePicker");

    }

    @Override
    public void onTimePickerDismissed(boolean isCanceled) {
        // Dismissal is forwarded once and the listener is then cleared, so a time-set call that
        // arrives after dismissal is not forwarded.
        if(timePickerListener != null) {
            timePickerListener.onTimePickerDismissed(isCanceled);
            timePickerListener = null;
        }
    }

    // Called when the alert-when-time-zone-differs switch changes
    @Override
    public void onAlertWhenTimeZoneDiffersChanged(boolean newValue) {
        // The flag is set before forwarding, so the change counts toward the OK result even if
        // saving later fails.
        settingUpdated = true;
        dataFragment.setAlertWhenTimeZoneDiffers(newValue);
    }

    @Override
    public boolean onTimeSet(ReminderSharedModel picker, int hourOfDay, int minute) {
        if (timePickerListener != null) {
            timePickerListener.onTimeSet(picker, hourOfDay, minute);
        }
        // The result is always true, whatever the row's own onTimeSet returns.
        return true;
    }

    // returns the data loading state
    @Override
    public int getLoadState() {
        return dataFragment.getLoadState();
    }

    @Override
    public NotificationSettings2 getSettings() {
        return dataFragment.getSettings();
    }

    // Refreshes the group whose time could not be saved
    @Override
    public void onNotificationTimeSaveFailed(String bucketId) {
        // Callbacks from the data fragment map to display fragment updates: a failed time save
        // refreshes that one group so it shows its stored time again.
        displayFragment.refreshGroup(bucketId);
    }

    @Override
    public void onGroupsLoading() {
        // A group reload start is passed on as a time zone change notice to the display fragment.
        displayFragment.notifyTimeZoneChanging();
    }

    @Override
    public void onTimeZoneSelectionFinished() {
        // Finishing or stopping time zone selection both undo the screen reader hiding done in
        // removeGroup.
        setScreenReaderVisible(true);
    }

    @Override
    public void onTimeZoneSelectionStopped() {
        setScreenReaderVisible(true);
    }

    @Override
    public void onTimeZoneChanged(DueDateTime newZone) {
        // a new time zone was chosen, so the settings have been changed
        settingUpdated = true;

        dataFragment.removeGroup(newZone.getTimeZoneId());
        ToDoDataHolder.putData("ToDo.ToDoDataHolder#KEY_TO_DO_TIMEZONE", newZone, this.getPatientContext().getProxy().getIdentifier());

        setScreenReaderVisible(true);
    }

    @Override
    public List<NotificationGroup> getGroups() {
        return dataFragment.getGroups();
    }

    @Override
    public void onAlertSettingFailed() {
        displayFragment.notifyCurrentChanged();
    }

    public void setActionBarTitle() {
        getActivity().setTitle(R.string.wp_todo_personalize_reminder_schedule_act_title);
        //When host fragment gets new title, make sure the controls turn on voice over reading.
        setScreenReaderVisible(true);
    }

    @Override
    public void onGroupsLoadFailed() {
        displayFragment.refreshView();
    }

    public void showSaveProgress() {
        displayFragment.setEditable(true);
    }

    @Override
    public void onAlertSettingChanged(boolean newValue) {
        displayFragment.notifyAlertChanged(newValue);
    }

    @Override
    public void onGroupsUpdated(String groupId) {
        // A full refresh comes first, then the change notice for the one group.
        displayFragment.notifyAllItemsChanged();
        displayFragment.notifyTimeChanged(groupId);
    }

    @Override
    public void onRemoveGroupFailed() {
        displayFragment.notifyCurrentChanged();
    }

    // Whether a save is in progress
    @Override
    public boolean isSaving() {
        return dataFragment.isSaving();
    }

    @Override
    public void onGroupsLoaded() {
        displayFragment.notifyAllChanged();
    }

    @Override
    public void setNotificationTime(String groupId, int timeSecs) {
        // timeSecs is the seconds-of-day value computed by the row, and it is forwarded unchanged.
        settingUpdated = true;
        dataFragment.setNotificationTime(groupId, timeSecs);
    }

    @Override
    public void onNotificationTimeSaved(String groupId) {
        displayFragment.notifyGroupChanged(groupId);
    }

    @Override
    public void removeGroup(String groupId) {
        // Navigation happens only while the host activity is still reachable. The group id is used
        // as-is as the current zone id.
        if (hostRef != null && hostRef.get() != null) {
            DueDateTime currentZone = new DueDateTime(groupId);
            // The list is hidden from the screen reader before the drill-down, and
            // onTimeZoneSelectionFinished, onTimeZoneSelectionStopped or onTimeZoneChanged makes
            // it readable again. This fragment is both passed to newInstance and set as target.
            Fragment selectionFragment = TimeZoneSelectionFragment.newInstance(getPatientContext(), this, currentZone);
            //When this fragment is set up, make sure cell rows are not visible to screen reader.
            setScreenReaderVisible(false);
            selectionFragment.setTargetFragment(this, 0);
            hostRef.get().navigateToFragment(selectionFragment, NavigationType.DRILLDOWN);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is also set in onResume, so it is restored when the user returns from the
        // drill-down.
        getActivity().setTitle(R.string.wp_todo_personalize_reminder_schedule_act_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationController, or attaching throws.
        if (!(context instanceof NavigationController)) {
            throw new RuntimeException(context.toString() + " must implement IComponentHost");
        }
        hostRef = new WeakReference<>((NavigationController) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the change flag, so a recreated screen still reports OK in onStop after earlier
        // edits.
        if(savedInstanceState != null && savedInstanceState.containsKey(KEY_SETTING_UPDATED)) {
            settingUpdated = savedInstanceState.getBoolean(KEY_SETTING_UPDATED);
        }

        // Tasks are read only when the patient context has a proxy, keyed by the proxy identifier.
        if(getPatientContext()!= null && getPatientContext().getProxy() != null) {
            ListState status = (ListState) ToDoDataHolder.getData("ToDo.ToDoDataHolder#KEY_TO_DO_TASKS",
                    getPatientContext().getProxy().getIdentifier());
            if (status != null) {
                indexTasks(status.getItems());
            }
        }
        // The children are created after indexing, so getGroupItems already has data when the
        // first rows bind.
        setupChildFragments();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wp_todo_manage_reminder_schedule_fragment, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Removes every item from the menu this fragment is given, so the screen shows no options
        // items.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.wp_todo_personalize_reminder_schedule_act_title);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(KEY_SETTING_UPDATED, settingUpdated);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The result is sent on each stop, not only when leaving, so the target can receive it
        // more than once. It is OK if anything changed since creation and CANCEL otherwise.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null && targetFragment instanceof TaskResultListener) {
            TaskResultListener listener = (TaskResultListener) targetFragment;
            if (settingUpdated) {
                listener.onTaskResult(ResultSource.MANAGE_REMINDER_SCHEDULE_HOST, ResultCode.OK, null);
            } else {
                listener.onTaskResult(ResultSource.MANAGE_REMINDER_SCHEDULE_HOST, ResultCode.CANCEL, null);
            }
        }
    }
}
