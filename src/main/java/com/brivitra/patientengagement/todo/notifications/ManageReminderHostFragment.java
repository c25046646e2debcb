/*
 * Hosts the reminder settings screen. It adds a headless ManageReminderDataFragment and a
 * NotificationSettingsFragment into one container, relays the data fragment's load and save
 * results to the display, and answers the display's queries by reading the data fragment. It also
 * passes time picker results between the display and a ReminderSharedModel dialog, and drills into
 * the schedule screen through the activity's NavigationController. When stopped, it reports OK or
 * CANCEL to its target fragment, using a saved flag kept in ManageReminderViewModel so the flag
 * survives configuration changes. The activity must implement NavigationController, and the
 * arguments must carry the PatientContext.
 */
package com.brivitra.patientengagement.todo.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.ResultCode;
import com.brivitra.patientengagement.todo.models.ResultSource;
import com.brivitra.patientengagement.todo.shared.ReminderSharedModel;
import com.brivitra.patientengagement.todo.tasks.TaskResultListener;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Host fragment for managing the reminder notification settings.
 */
public class ManageReminderHostFragment extends Fragment implements
        ManageReminderDataFragment.DataFragmentHost,
        NotificationSettingsFragment.TimePickerRequester,
        NotificationSettingsFragment.NotificationSettingsCallbacks,
        ReminderSharedModel.OnTimeSetListener,
        TaskResultListener {

    /**
     * Held weakly so this fragment does not keep the activity alive; openSchedule skips navigation
     * once the reference is cleared.
     */
    private WeakReference<NavigationController> hostRef;
    private NotificationSettingsFragment displayFragment;
    private ManageReminderDataFragment dataFragment;

    private static String TIME_PICKER_TAG = "ToDo.reminders.ManageReminderHostFragment.TimePicker";
    /**
     * Listener supplied by the display for the picker currently showing; held only until that
     * picker is dismissed.
     */
    private ReminderSharedModel.OnTimeSetListener timePickerListener;

    private ManageReminderViewModel viewModel;

    /**
     * Uses the same argument key as ManageReminderDataFragment, and the same PatientContext is
     * passed on to both children.
     */
    public static Fragment newInstance(PatientContext patientContext) {
        Fragment fragment = new ManageReminderHostFragment();

        Bundle args = new Bundle();
        args.putParcelable("ToDo_PatientContext", patientContext);
        fragment.setArguments(args);

        return fragment;
    }

    public ManageReminderHostFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wp_cpn_manage_reminders_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.wp_todo_personalize_reminder_act_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is checked here, whereas the data fragment checks its parent fragment.
        if (context instanceof NavigationController) {
            hostRef = new WeakReference<>((NavigationController)context);
        } else {
            throw new RuntimeException(context.toString() + " must implement IComponentHost");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so dataFragment and displayFragment are assigned before any display
        // callback reads them.
        setUpChildFragments();
        setHasOptionsMenu(true);

        // Scoped to this fragment, so the saved flag survives configuration changes and lasts as
        // long as this fragment.
        viewModel = ViewModelProviders.of(this).get(ManageReminderViewModel.class);
    }

    private void setUpChildFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Existing children are looked up by tag first, so a recreated host reuses them instead of
        // adding duplicates. This includes the retained data fragment and its loaded settings.
        if ((dataFragment = (ManageReminderDataFragment)fragmentManager.findFragmentByTag(
                "ToDo.reminders.ManageReminderDataFragment")) == null) {
            dataFragment = ManageReminderDataFragment.newInstance(getPatientContext());
        }
        // Only children not yet added go into the transaction.
        if (!dataFragment.isAdded()) {
            fragmentTransaction.add(R.id.wp_cpn_manage_reminders_fragment, dataFragment, "ToDo.reminders.ManageReminderDataFragment");
        }
        if ((displayFragment = (NotificationSettingsFragment)fragmentManager.findFragmentByTag(
                "ToDo.reminders.ManageReminderDisplayFragment")) == null) {
            displayFragment = NotificationSettingsFragment.newInstance(getPatientContext());
        }
        if (!displayFragment.isAdded()) {
            fragmentTransaction.add(R.id.wp_cpn_manage_reminders_fragment, displayFragment,
                    "ToDo.reminders.ManageReminderDisplayFragment");
        }
        // Commits only when something was added, and executes the transaction at once rather than
        // leaving it queued.
        if (!fragmentTransaction.isEmpty()) {
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clears every menu item, so no options show on this screen.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.wp_todo_personalize_reminder_act_title);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Report the result to the target fragment
        Fragment target = getTargetFragment();
        // onStop also runs when the screen is only covered, so the target may be told more than
        // once.
        if (target != null && target instanceof TaskResultListener) {
            // OK when a save was requested here or a child screen reported OK; otherwise CANCEL.
            boolean reminderSet = viewModel.isReminderSaved();
            ResultCode code;
            if (reminderSet) {
                code = ResultCode.OK;
            } else {
                code = ResultCode.CANCEL;
            }
            ResultSource source = ResultSource.MANAGE_REMINDER_HOST;
            ((TaskResultListener) target).onTaskResult(source, code, null);
        }
    }

    //region ToDo_Data_ManageReminderDataFragment_DataFragmentHost

    @Override
    public void onSettingsLoaded() {
        // Settings are loaded, update the views
        displayFragment.updateViews();
    }

    /**
     * The data fragment has already copied the saved values into its cache when this runs.
     */
    @Override
    public void onSettingsSaved() {
        // Settings were saved, refresh UI
        displayFragment.onRefresh();
    }

    /**
     * Hides the display and its descendants from accessibility services while the schedule screen
     * is on top. Automatic handling is restored when that screen reports back.
     */
    private void setDisplayAccessible(boolean isAccessible) {
       if (isAccessible) {
            if (displayFragment != null && displayFragment.getView() != null) {
                displayFragment.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }
        } else {
            if (displayFragment != null && displayFragment.getView() != null) {
                displayFragment.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
    }

    @Override
    public void onSettingsLoadFailed() {
        // Settings failed to load, show the error
        displayFragment.showLoadError();
    }

    /**
     * Also reached when the personalization check refuses the save, with the cached settings
     * unchanged.
     */
    @Override
    public void onSettingsSaveFailed() {
        // Settings failed to save, refresh UI
        displayFragment.refreshViews();
    }

    //endregion

    //region ToDo_View_NotificationSettingsFragment_TimePickerRequester

    @Override
    public void showTimePicker(int hour, int minute, ReminderSharedModel.OnTimeSetListener listener) {
        // The display's listener is kept and this host registers itself on the picker, so results
        // arrive at onTimeSet and onTimePickerDismissed and are forwarded.
        timePickerListener = listener;
        ReminderSharedModel timePicker = ReminderSharedModel.newInstance(hour, minute, ReminderSharedModel.TimePickerType.All, null);
        timePicker.setPositiveButtonText(getString(R.string.wp_generic_ok));
        timePicker.setNegativeButtonText(getString(R.string.wp_todo_personalize_timepicker_cancel));
        timePicker.setListener(this);
        // Shown with the manager from getFragmentManager, not the child fragment manager.
        timePicker.show(getFragmentManager(), TIME_PICKER_TAG);
    }

    //endregion

    //region ToDo_Shared_ReminderSharedModel_OnTimeSetListener

    @Override
    public boolean onTimeSet(ReminderSharedModel fragment, int hour, int minute) {
        // Returns the display's answer, or true when no listener is stored.
        if (timePickerListener != null) {
            return timePickerListener.onTimeSet(fragment, hour, minute);
        }
        return true;
    }

    // Remove reference to parent listener
    @Override
    public void onTimePickerDismissed(boolean isPositive) {
        // Forwarded once, then cleared, so a later picker does not reach a stale listener.
        if (timePickerListener != null) {
            timePickerListener.onTimePickerDismissed(isPositive);
            timePickerListener = null;
        }
    }

    //endregion

    // region ToDo_View_NotificationSettingsCallbacks

    @Override
    public boolean isRemindersOn() {
        // Each NotificationSettingsCallbacks query below reads one getter of the data fragment's
        // cached settings. Until loading completes, they reflect the empty NotificationSettings
        // made in onCreate.
        return dataFragment.isAnyEnabled();
    }

    @Override
    public boolean isDailyReminder() {
        return dataFragment.isMorningEnabled();
    }

    @Override
    public com.brivitra.patientengagement.todo.enums.LoadState getTaskStatus() {
        // Lets the display choose between loading, error and content states from the data
        // fragment's LoadState.
        return dataFragment.getLoadState();
    }

    @Override
    public boolean isWhenDueEnabled() {
        return dataFragment.isPushOn();
    }

    @Override
    public boolean isAppointmentRowEnabled() {
        return dataFragment.isFlagSet();
    }

    @Override
    public boolean isTimeSectionEnabled() {
        return dataFragment.isEmailOn();
    }

    @Override
    public boolean isMedicationRowEnabled() {
        return dataFragment.isAlertEnabled();
    }

    @Override
    public boolean isMedicationTaskOn() {
        return dataFragment.isPhoneSet();
    }

    @Override
    public boolean isAppointmentTaskOn() {
        return dataFragment.isWeeklyEnabled();
    }

    @Override
    public boolean isDailyDigestEnabled() {
        return dataFragment.isQuietHoursEnabled();
    }

    @Override
    public boolean isGeneralTaskOn() {
        return dataFragment.hasAnyChange();
    }

    /**
     * The time section is shown when a reminder time is set.
     */
    @Override
    public boolean isSectionEnabled() {
        return isTimeSet();
    }

    public boolean isTimeSet() {
        return dataFragment.isTimeSet();
    }

    @Override
    public boolean isSettingsLoaded() {
        // Backed by hasPendingChanges, which is true when push enabled or any flag of
        // hasAnyRequiredEnabled is set.
        return dataFragment.hasPendingChanges();
    }

    @Override
    public boolean isQuestionnaireTaskOn() {
        return dataFragment.isReminderOn();
    }

    @Override
    public boolean isFlowsheetTaskOn() {
        return dataFragment.isDigestEnabled();
    }

    @Override
    public boolean isTaskSectionVisible() {
        return dataFragment.isPushEnabled();
    }

    @Override
    public Date getReminderTime() {
        // Noon GMT when no time is stored.
        return dataFragment.getReminderTime();
    }

    @Override
    public void openSchedule() {
        // Accessibility is switched off before navigating and turned back on in onTaskResult.
        setDisplayAccessible(false);
        Fragment fragment = ManageScheduleHostFragment.newInstance(getPatientContext());

        if (hostRef != null && hostRef.get() != null) {
            // Targeting this fragment routes the schedule screen's result to onTaskResult.
            fragment.setTargetFragment(this, 0);
            hostRef.get().navigateToFragment(fragment, NavigationType.DRILLDOWN);
        }
    }

    @Override
    public boolean isOnOffEnabled() {
        // False when any enabled flag lacks its paired flag, as canProceed checks.
        return dataFragment.canProceed();
    }

    @Override
    public void saveReminderSettings(boolean isMorning, Date alarmTime, boolean isOn, boolean pushEnabled,
                                     boolean smsEnabled, boolean emailEnabled, boolean vEnabled,
                                     boolean tEnabled) {
        // Marked saved before the request runs, so onStop reports OK even if the server save
        // fails.
        viewModel.setReminderSaved(true);
        dataFragment.updateSettings(isMorning, alarmTime, isOn, pushEnabled, smsEnabled, emailEnabled, vEnabled, tEnabled);
    }

    @Override
    public boolean isEducationTaskOn() {
        return dataFragment.isEmailEnabled();
    }

    @Override
    public boolean isPatientReminder() {
        return dataFragment.hasAnyRequiredEnabled();
    }

    @Override
    public boolean isEducationTaskEnabled() {
        return dataFragment.isSmsEnabled();
    }

    @Override
    public boolean isMedicationSectionEnabled() {
        return dataFragment.isVoicemailEnabled();
    }

    @Override
    public boolean isAppointmentTaskEnabled() {
        return dataFragment.isDailyEnabled();
    }

    @Override
    public boolean isFlowsheetEnabled() {
        return dataFragment.isTextEnabled();
    }

    @Override
    public boolean isQuestionnaireEnabled() {
        return dataFragment.isSoundEnabled();
    }

    @Override
    public boolean isQuestionnaireTaskEnabled() {
        return dataFragment.isSmsOn();
    }

    @Override
    public boolean isGeneralTaskEnabled() {
        return dataFragment.isCallEnabled();
    }

    @Override
    public boolean isRemindAtTimeEnabled() {
        return dataFragment.isNightEnabled();
    }
    //endregion

    private PatientContext getPatientContext() {
        if (getArguments() != null && getArguments().containsKey("ToDo_PatientContext")) {
            return getArguments().getParcelable("ToDo_PatientContext");
        }
        return null;
    }

    @Override
    public void onTaskResult(ResultSource source, ResultCode resultCode, Intent payload) {
        // Restores the title and the accessibility state that the drill-down changed.
        getActivity().setTitle(getString(R.string.wp_todo_personalize_reminder_act_title));
        setDisplayAccessible(true);
        // A created task or the schedule screen counts as a saved reminder only on OK; other
        // sources and codes leave the flag as it is.
        switch (source) {
            case PATIENT_CREATED_TASK:
                if (resultCode == ResultCode.OK) {
                    viewModel.setReminderSaved(true);
                }
                break;
            case MANAGE_REMINDER_SCHEDULE_HOST:
                if (resultCode == ResultCode.OK) {
                    viewModel.setReminderSaved(true);
                }
                break;
            default:
                break;
        }
    }
}
