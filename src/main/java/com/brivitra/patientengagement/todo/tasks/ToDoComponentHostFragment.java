/*
 * Runs the To Do screen. A bottom navigation bar switches among a task container, a changes
 * container and, when the organization supports progress, a progress container, and a "more" tab
 * opens an action sheet. onCreate creates or reuses the child fragments, including a data fragment
 * added without a view. That fragment reports through callbacks such as onTaskListReady,
 * onTaskDataLoaded and onDataChanged, and this host forwards the data to the tab fragments and
 * recomputes badges. Task lists pass through setPendingData, which applies them at once or holds
 * them until onResume when state is already saved. Drill-down screens open through the weakly held
 * NavigationController, and their results trigger reloads.
 */
package com.brivitra.patientengagement.todo.tasks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.LinkIntentComponent;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.bottomsheet.ToDoBottomSheet;
import com.brivitra.patientengagement.todo.bottomsheet.ToDoItem;
import com.brivitra.patientengagement.todo.changes.ToDoChangesFragment;
import com.brivitra.patientengagement.todo.component.ToDoServiceProvider;
import com.brivitra.patientengagement.todo.createtask.PatientCreatedTaskFragment;
import com.brivitra.patientengagement.todo.createtask.PatientTaskFragment;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.filter.ToDoFilterFragment;
import com.brivitra.patientengagement.todo.models.DueDateTime;
import com.brivitra.patientengagement.todo.models.EncounterType;
import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.MedsBucket;
import com.brivitra.patientengagement.todo.models.NotificationSettings2;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.brivitra.patientengagement.todo.models.PatientTask;
import com.brivitra.patientengagement.todo.models.ResultCode;
import com.brivitra.patientengagement.todo.models.ResultSource;
import com.brivitra.patientengagement.todo.models.TaskDestination;
import com.brivitra.patientengagement.todo.models.TaskItemList;
import com.brivitra.patientengagement.todo.models.TaskRecurrence;
import com.brivitra.patientengagement.todo.models.ToDoChange;
import com.brivitra.patientengagement.todo.models.ToDoDataHolder;
import com.brivitra.patientengagement.todo.models.responses.ChangesResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;
import com.brivitra.patientengagement.todo.models.responses.ProgressDataResponse;
import com.brivitra.patientengagement.todo.progress.ProgressFragment;
import com.brivitra.patientengagement.todo.progress.ProgressTabFragment;
import com.brivitra.patientengagement.todo.notifications.ManageReminderHostFragment;
import com.brivitra.patientengagement.todo.notifications.ManageScheduleHostFragment;
import com.brivitra.patientengagement.todo.shared.BottomNavigationView;
import com.brivitra.patientengagement.todo.shared.ToDoHostListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// Top level fragment hosting the To Do tabs.
public class ToDoComponentHostFragment extends Fragment implements ToDoHostFragment.HostCallbacks, ToDoHostListener, ToDoHostFragment.TaskDataListener, ToDoChangesFragment.Host, ProgressFragment.ProgressListener, ProgressFragment.ProgressDataHolder, ProgressTabFragment.Listener, TaskResultListener, ToDoBottomSheet.ToDoActions, ToDoHostFragment.TaskListListener, ToDoFilterFragment.Listener {
    public enum ToDoTab {
        UNKNOWN(0),
        TODO_ACTIVITY(1),
        TODO_CHANGES_ACTIVITY(2),
        TODO_PROGRESS_ACTIVITY(3),
        TODO_MORE_MENU(4);

        public static ToDoTab fromInt(int i) {
            for (ToDoTab val : ToDoTab.values()) {
                if (val.getValue() == i) {
                    return val;
                }
            }
            return UNKNOWN;
        }

        private final int value;

        ToDoTab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Argument keys. The patient context is not cached and is read back from the arguments on
     * every getPatientContext call.
     */
    private static final String ToDo_PatientContext = "ToDo_PatientContext";
    private static final String ToDoTabKey = "ToDo.tasks.ToDoComponentHostFragment.ToDoTabKey";
    /**
     * createInstance always writes all three deep-link keys, with empty strings for the ID and
     * instant when there is no deep link.
     */
    private static final String deepLinkTaskID = "ToDo.tasks.ToDoComponentHostFragment.deepLinkTaskID";
    private static final String deepLinkTaskInstant = "ToDo.tasks.ToDoComponentHostFragment.deepLinkTaskInstant";
    private static final String deepLinkOverdue = "ToDo.tasks.ToDoComponentHostFragment.deepLinkOverdue";
    /**
     * Added without a container, so it has no view. It is the source of the task list, changes,
     * time zone info and task items that this host hands out.
     */
    private ToDoHostFragment dataFragment;
    private ToDoFragment taskFragment;
    private ToDoChangesFragment changesFragment;
    /**
     * Data fragment and tab fragment for progress. Both stay null when the organization lacks
     * TO_DO_PROGRESS.
     */
    private ProgressFragment progressDataFragment;
    private ProgressTabFragment progressFragment;
    private BottomNavigationView bottomNavigation;
    private FrameLayout taskContainer;
    private FrameLayout changesContainer;
    /**
     * Looked up in onCreateView only when progress is enabled, and null otherwise.
     */
    private FrameLayout progressContainer;

    /**
     * Built in onCreate by initActionMenu and bound to the view in onCreateView. It is registered
     * in onStart and unregistered in onStop, and onTaskItemsChanged can add items to it later.
     */
    private ToDoBottomSheet actionMenu;

    // Weak reference to the hosting navigation controller
    private WeakReference<NavigationController> componentHost;
    /**
     * Stays UNKNOWN until onCreateView reads the tab argument. onCreateView reads it only while
     * the value is UNKNOWN, so a view recreated on the same instance keeps the last selected tab.
     */
    private ToDoTab currentTab = ToDoTab.UNKNOWN;
    /**
     * Holds only the ED or admission alert from showAlert. onLoadError dismisses it only while the
     * dialog is still reachable and showing.
     */
    private WeakReference<AlertDialog> alertDialog;

    /**
     * Registered in onCreateView for the local "WPAPIAlerts.Patient_Alert_Invalidated" broadcast
     * and unregistered in onDestroy. Each broadcast recomputes the tab badges.
     */
    private BroadcastReceiver invalidationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBadges();
        }
    };

    /**
     * Read from the organization in onCreate. It gates checkTimeZoneDifference.
     */
    private boolean timezoneCustomizationEnabled = false;
    /**
     * These three once-only flags are written to saved state and restored in onCreateView, so the
     * time zone prompt, the admission alert and the deep link each fire at most once, even across
     * recreation.
     */
    private boolean hasCheckedTimeZone = false;
    private boolean hasDisplayedAdmissionBanner = false;
    private boolean progressEnabled = false;
    private boolean hasTriggeredDeepLink = false;
    /**
     * Deferred delivery from setPendingData: the latest list and time zone info, plus a flag
     * telling onResume to apply them.
     */
    private boolean pendingRefresh = false;
    private ListState pendingData = null;
    private NotificationSettings2 pendingState = null;

    /**
     * The More tab never changes currentTab, so when the action sheet reports back, this puts the
     * bar's selection back on the tab still shown.
     */
    private void updateTabSelection() {
        bottomNavigation.setSelectedTab(currentTab.getValue());
    }

    private void initActionMenu() {
        if (getContext() != null) {
            List<ToDoItem.ToDoItemId> items = new ArrayList<>();
            items.add(ToDoItem.ToDoItemId.SHOW_FINISHED_TASKS);

            ToDoComponentHostFragment that = this;
            if (TodoUtil.canCreatePatientTask(getPatientContext())) {
                items.add(ToDoItem.ToDoItemId.CREATE_TASK);
                items.add(ToDoItem.ToDoItemId.MANAGE_CREATED_TASKS);
            }
            if (shouldShowManageReminders()) {
                items.add(ToDoItem.ToDoItemId.MANAGE_REMINDERS);
            }
            actionMenu = new ToDoBottomSheet(items, getContext(), getFragmentManager(), that);
            actionMenu.setListener(()->that.updateTabSelection());
        }
    }

    /**
     * Badge counts come from the task and changes fragments and fall back to 0 when a fragment is
     * missing. The progress and more tabs get no badge here.
     */
    private void updateBadges() {
        int activityAlerts = (null != taskFragment) ? taskFragment.getTaskCount() : 0;
        int changesAlerts = (null != changesFragment) ? changesFragment.getIncompleteCount() : 0;

        if (null != bottomNavigation) {
            bottomNavigation.setBadgeCount(ToDoTab.TODO_ACTIVITY.getValue(), activityAlerts);
            bottomNavigation.setBadgeCount(ToDoTab.TODO_CHANGES_ACTIVITY.getValue(), changesAlerts);
        }
    }

    /**
     * At most one alert per instance, because the flag is also saved across recreation. The OK
     * button has no listener, so it only closes the dialog. The dialog is kept weakly so
     * onLoadError can dismiss it.
     */
    private void showAlert(String message) {
        if (hasDisplayedAdmissionBanner) {
            return;
        }

        Context context = getContext();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(true);
        alertBuilder.setPositiveButton(R.string.wp_generic_ok, null);
        AlertDialog dialog = alertBuilder.show();
        this.alertDialog = new WeakReference(dialog);
        hasDisplayedAdmissionBanner = true;
    }

    /**
     * Opens on the task tab with no deep link and the overdue flag true. applyPendingData later
     * passes that flag once to taskFragment.onRefreshRequested.
     */
    public static Fragment newInstance(PatientContext patientContext) {
        return createInstance(patientContext, ToDoTab.TODO_ACTIVITY, "", "", true);
    }

    /**
     * Same as newInstance but with the caller's tab and the overdue flag false.
     */
    public static Fragment newInstanceForTab(PatientContext patientContext, ToDoTab defaultTab) {
        return createInstance(patientContext, defaultTab, "", "", false);
    }

    /**
     * Opens on the task tab with the given task instance as a deep link and the overdue flag set
     * to false.
     */
    public static Fragment newInstanceForDeepLink(PatientContext patientContext, String taskID, String taskInstant) {
        return createInstance(patientContext, ToDoTab.TODO_ACTIVITY, taskID, taskInstant, false);
    }

    /**
     * Opens on the changes tab when showChanges is set, else on the task tab; no deep link and
     * the overdue flag set to false.
     */
    public static Fragment newInstanceForChanges(PatientContext patientContext, boolean showChanges) {
        return createInstance(patientContext, showChanges ? ToDoTab.TODO_CHANGES_ACTIVITY : ToDoTab.TODO_ACTIVITY, "", "", false);
    }

    /**
     * Every argument key is written, so applyPendingData always finds deepLinkOverdue. The flag is
     * a boxed Boolean unboxed by putBoolean, so passing null throws a NullPointerException.
     */
    public static Fragment createInstance(PatientContext patientContext, ToDoTab defaultTab, String deepLinkTaskID,
                                          String deepLinkTaskInstant, Boolean deepLinkOverdue) {
        Fragment frag = new ToDoComponentHostFragment();
        Bundle args = new Bundle();
        args.putParcelable(ToDo_PatientContext, patientContext);
        args.putInt(ToDoTabKey, defaultTab.getValue());
        args.putString(ToDoComponentHostFragment.deepLinkTaskID, deepLinkTaskID);
        args.putString(ToDoComponentHostFragment.deepLinkTaskInstant, deepLinkTaskInstant);
        args.putBoolean(ToDoComponentHostFragment.deepLinkOverdue, deepLinkOverdue);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Picks the listed zone that best matches the device's current zone in three passes: equal
     * zone first, then same display name, then same offset. Within each pass the first match in
     * list order wins. For example, if no entry is equal, the second entry shares the display name
     * and the first shares only the offset, the second is returned. A null or empty list, or no
     * match at all, gives null.
     */
    private DueDateTime resolveTimeZone(List<String> timeZoneIDs) {
        if (null == timeZoneIDs) {
            return null;
        }

        List<DueDateTime> timezones = new ArrayList<>();
        for (String timeZoneID : timeZoneIDs) {
            timezones.add(new DueDateTime(timeZoneID));
        }

        DueDateTime currentTZInfo = TodoUtil.createDefaultTimeZoneInfo();

        // Look for a time zone equal to the current one.
        for (DueDateTime timeZone : timezones) {
            if (timeZone.equals(currentTZInfo)) {
                return timeZone;
            }
        }

        // Look for a time zone that has the same name.
        for (DueDateTime timeZone : timezones) {
            if (timeZone.getDisplayName().equals(currentTZInfo.getDisplayName())) {
                return timeZone;
            }
        }

        // Look for a time zone that has the same offset
        for (DueDateTime timeZone : timezones) {
            if (timeZone.getOffset() == currentTZInfo.getOffset()) {
                return timeZone;
            }
        }

        return null;
    }

    /**
     * Visibility is applied only when the animation ends, so a fading-out view stays drawn during
     * the fade. clearAnimation first drops any animation still running on the view before the new
     * one starts.
     */
    private void fadeView(int id, final View toFade, final int visible) {
        Animation anim = AnimationUtils.loadAnimation(this.getContext(), id);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toFade.setVisibility(visible);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        toFade.clearAnimation();
        toFade.startAnimation(anim);
    }

    /**
     * An ED visit takes precedence over an admission, and neither shows anything when the proxy is
     * missing. The container is only checked for null. showAlert suppresses the alert if one was
     * already shown.
     */
    private void showEdBanner(View container) {
        if (null == container) {
            return;
        }

        Context context;
        int resourceId;

        if (null != getPatientContext() && null != getPatientContext().getProxy() && getPatientContext().getProxy().isInED()) {
            context = getContext();
            resourceId = R.string.wp_todo_ed_banner;
            showAlert(context.getString(resourceId));
        } else if (null != getPatientContext() && null != getPatientContext().getProxy() && getPatientContext().getProxy().isAdmitted()) {
            context = getContext();
            resourceId = R.string.wp_todo_admission_banner;
            showAlert(context.getString(resourceId));
        }
    }

    /**
     * taskFragment is told the update started before the early return, which skips the request
     * when there is no patient context or proxy. Each of the three outcomes (success, failure
     * response, error) pushes dataFragment's current list back into taskFragment. Only success
     * first updates the summary with the new zone and retries it.
     */
    private void updateTimeZone(DueDateTime timeZone) {
        this.taskFragment.onTimeZoneUpdateStarted();
        if (null == getPatientContext() || null == getPatientContext().getProxy()) {
            return;
        }

        ServiceRequest<NotificationActionResponse> request =
                ToDoServiceProvider.getInstance().updateTaskTimeZone(getPatientContext(), timeZone.getIdentifier());

        request.setCompleteListener(new WebServiceCallback<NotificationActionResponse>() {
            @Override
            public void onWebServiceComplete(@NonNull NotificationActionResponse response) {
                Toast toast;
                if (response.isSuccess()) {
                    dataFragment.updateSummary(timeZone);
                    dataFragment.retrySummary();
                    taskFragment.setListState(dataFragment.getTaskList());
                    String message = getContext().getString(R.string.wp_todo_service_puttimezone_notification_succeed);
                    // The success string takes the new zone's display name as its single format
                    // argument.
                    message = String.format(message, timeZone.getDisplayName());
                    toast = ToastUtils.makeToastText(getContext(), message, Toast.LENGTH_LONG);
                } else {
                    taskFragment.setListState(dataFragment.getTaskList());
                    toast = ToastUtils.makeToast(getContext(),
                            R.string.wp_todo_service_puttimezone_failed, Toast.LENGTH_LONG);
                }

                toast.show();
            }
        });

        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(@NonNull WebServiceException ex) {
                taskFragment.setListState(dataFragment.getTaskList());
                ToastUtils.makeToast(getContext(),
                        R.string.wp_todo_service_puttimezone_failed, Toast.LENGTH_LONG).show();
            }
        });

        request.run();
    }

    /**
     * Compares the device's zone, resolved against the server's list of IDs, with the stored zone.
     * If the device zone cannot be resolved, it returns before setting hasCheckedTimeZone, so a
     * later list can try again. Otherwise the flag is set whether or not anything was shown.
     */
    private void checkTimeZoneDifference(NotificationSettings2 tzInfo) {
        if (!timezoneCustomizationEnabled || hasCheckedTimeZone) {
            return;
        }

        DueDateTime deviceZone = resolveTimeZone(tzInfo.getTimeZoneIds());
        DueDateTime dbZone = tzInfo.getCurrentZone();

        if (null == deviceZone) {
            return;
        }

        // A prompt appears only when the stored zone is marked changed and the offsets really
        // differ. Zones with equal offsets but different names produce nothing, and the flag is
        // still set.
        if (tzInfo.isZoneChanged() && deviceZone.getOffset() != dbZone.getOffset()) {
            String message;
            // With permission to personalize task time and a known task count, the user gets a
            // dialog offering the update. Otherwise a toast names both zones. Proxy access
            // switches to the strings that also take the proxy's nickname.
            if (canCheckTimeZone() && TodoUtil.canPersonalizeTaskTime(getPatientContext())) {
                if (!getPatientContext().isProxyAccess()) {
                    message = String.format(getContext().getString(R.string.wp_todo_alert_timezone_diff), deviceZone.getDisplayName());
                    showTimeZoneDialog(message, deviceZone, dbZone, false);
                } else {
                    message = String.format(getContext().getString(R.string.wp_todo_alert_timezone_diff_subject),
                            deviceZone.getDisplayName(), getPatientContext().getProxy().getNickname());
                    showTimeZoneDialog(message, deviceZone, dbZone, true);
                }
            } else {
                if (!getPatientContext().isProxyAccess()) {
                    message = String.format(getContext().getString(R.string.wp_todo_alert_timezone_diff_toast), deviceZone.getDisplayName(), dbZone.getDisplayName());
                } else {
                    message = String.format(getContext().getString(R.string.wp_todo_alert_timezone_diff_toast_subject),
                            deviceZone.getDisplayName(),
                            getPatientContext().getProxy().getNickname(), dbZone.getDisplayName());
                }

                ToastUtils.makeToastText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        }

        hasCheckedTimeZone = true;
    }

    /**
     * Buttons are fetched only after show(), because AlertDialog creates them then.
     * setAllCaps(false) keeps the zone names as written. With personalization, the positive button
     * calls updateTimeZone with the device zone and the negative keeps the stored one. Otherwise
     * only a plain dismiss button exists.
     */
    private void showTimeZoneDialog(String message, final DueDateTime deviceTimezone, DueDateTime dbTimeZone, boolean isProxy) {
        Context context = getContext();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

        alertBuilder.setTitle(R.string.wp_todo_alert_timezone_diff_header);
        alertBuilder.setMessage(message);
        String updateTimezoneBtnLabel = String.format(getContext().getString(R.string.wp_todo_alert_timezone_diff_update), deviceTimezone.getDisplayName());
        String dismissUpdateBtnLabel = String.format(getContext().getString(R.string.wp_todo_alert_timezone_diff_dismiss), dbTimeZone.getDisplayName());
        AlertDialog dialog;
        Button btn;

        if (TodoUtil.canPersonalizeTaskTime(getPatientContext())) {
            alertBuilder.setNegativeButton(dismissUpdateBtnLabel, null);
            alertBuilder.setPositiveButton(updateTimezoneBtnLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    updateTimeZone(deviceTimezone);
                }
            });
            dialog = alertBuilder.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
            // The initial focus goes to the update button for the patient and to the keep button
            // under proxy access.
            btn = (!isProxy) ? dialog.getButton(DialogInterface.BUTTON_POSITIVE) : dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        } else {
            alertBuilder.setNegativeButton(R.string.wp_todo_alert_timezone_diff_dismiss, null);
            dialog = alertBuilder.show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
            btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        }

        btn.requestFocus();
        // Outside touches no longer close the dialog, so an answer needs a button or back.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Newer data replaces older pending data, so only the latest list is applied. After the state
     * has been saved, applying is left to onResume, which checks pendingRefresh; otherwise it
     * happens at once.
     */
    private void setPendingData(ListState data, NotificationSettings2 tzInfo) {
        pendingData = data;
        pendingState = tzInfo;

        if (isStateSaved()) {
            pendingRefresh = true;
        } else {
            pendingRefresh = false;
            applyPendingData();
        }
    }

    /**
     * Looks up each child by tag before creating it. A recreated host then reuses the fragments
     * the manager restored instead of adding duplicates. The tags passed to findFragmentByTag must
     * match the tags used when adding.
     */
    private void setupChildFragments() {
        // In the manager holding this host, leftover fragments tagged as future or overdue task
        // lists are removed. Only when at least one was found is the removal committed and one
        // back stack entry popped.
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();

            Fragment future = manager.findFragmentByTag("ToDo.tasks.ToDoFutureTaskFragment");
            if (future != null) {
                transaction.remove(future);
            }

            Fragment overdue = manager.findFragmentByTag("ToDo.tasks.ToDoOverdueTaskFragment");
            if (overdue != null) {
                transaction.remove(overdue);
            }

            if (!transaction.isEmpty()) {
                transaction.commit();
                manager.popBackStack();
            }
        }

        // The data fragment and the progress data fragment are added without a container. The
        // task, changes and progress tab fragments go into their layout containers.
        manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        dataFragment = (ToDoHostFragment) manager.findFragmentByTag("ToDo.tasks.ToDoDataFragment");
        if (null == dataFragment) {
            dataFragment = ToDoHostFragment.newInstance(getPatientContext());
        }

        if (!dataFragment.isAdded()) {
            transaction.add(dataFragment, "ToDo.tasks.ToDoDataFragment");
        }

        taskFragment = (ToDoFragment) manager.findFragmentByTag("ToDo.tasks.ToDoTaskFragment");
        if (null == taskFragment) {
            taskFragment = ToDoFragment.newInstance(getPatientContext());
        }

        if (!taskFragment.isAdded()) {
            transaction.add(R.id.wp_todo_fragment, taskFragment, "ToDo.tasks.ToDoTaskFragment");
        }

        changesFragment = (ToDoChangesFragment) manager.findFragmentByTag("ToDo.tasks.ToDoChangeFragment");
        if (null == changesFragment) {
            changesFragment = ToDoChangesFragment.newInstance(getPatientContext());
        }

        if (!changesFragment.isAdded()) {
            transaction.add(R.id.wp_todo_changes_fragment, changesFragment, "ToDo.tasks.ToDoChangeFragment");
        }

        // Same feature check as onCreate. It decides whether the progress fragments are created at
        // all.
        if (null != getPatientContext() && null != getPatientContext().getOrganization()) {
            progressEnabled = getPatientContext().getOrganization().supportsFeature(SupportedFeature.TO_DO_PROGRESS);
        }

        if (progressEnabled) {
            progressDataFragment = (ProgressFragment) manager.findFragmentByTag("ToDo.progress.ToDoProgressDataFragment");
            if (null == progressDataFragment) {
                progressDataFragment = ProgressFragment.newInstance(getPatientContext());
            }

            if (!progressDataFragment.isAdded()) {
                transaction.add(progressDataFragment, "ToDo.progress.ToDoProgressDataFragment");
            }

            progressFragment = (ProgressTabFragment) manager.findFragmentByTag("ToDo.tasks.ToDoProgressFragment");
            if (null == progressFragment) {
                progressFragment = ProgressTabFragment.newInstance(getPatientContext());
            }

            if (!progressFragment.isAdded()) {
                transaction.add(R.id.wp_todo_progress_fragment, progressFragment, "ToDo.tasks.ToDoProgressFragment");
            }
        }

        if (!transaction.isEmpty()) {
            // commitNow attaches the children synchronously. initActionMenu and onCreateView can
            // then use them, and applyPendingData's isAdded check passes on first display.
            transaction.commitNow();
        }
    }

    /**
     * A null list hides the bottom bar until data arrives. The time zone check runs only when the
     * list has results. The deep link runs once: a non-blank task ID and instant go to
     * setDeepLinkTask. Otherwise the overdue flag, which createInstance always stores, goes to
     * onRefreshRequested. The pending fields are cleared in every case, so a list that arrives
     * while taskFragment is not added is not retried here.
     */
    private void applyPendingData() {
        pendingRefresh = false;
        if (null != pendingData) {
            if (null != bottomNavigation) {
                bottomNavigation.setVisibility(View.VISIBLE);
            }

            if (pendingData.hasResults()) {
                checkTimeZoneDifference(pendingState);
            }

            if (null != taskFragment && taskFragment.isAdded()) {
                taskFragment.setListState(pendingData);
                if (null != getArguments() && getArguments().containsKey(deepLinkTaskID) && !StringUtils.isBlankText(getArguments().getString(deepLinkTaskID))
                        && getArguments().containsKey(deepLinkTaskInstant) && !StringUtils.isBlankText(getArguments().getString(deepLinkTaskInstant))) {
                    if (!hasTriggeredDeepLink) {
                        taskFragment.setDeepLinkTask(getArguments().getString(deepLinkTaskID), getArguments().getString(deepLinkTaskInstant));
                        hasTriggeredDeepLink = true;
                    }
                } else if (null != getArguments() && getArguments().containsKey(deepLinkOverdue)) {
                    if (!hasTriggeredDeepLink) {
                        taskFragment.onRefreshRequested(getArguments().getBoolean(deepLinkOverdue));
                        hasTriggeredDeepLink = true;
                    }
                }

            }
        } else {
            if (null != bottomNavigation) {
                bottomNavigation.setVisibility(View.GONE);
            }
        }

        pendingData = null;
        pendingState = null;
    }

    /**
     * Returns null when there are no arguments or no patient context key.
     */
    private PatientContext getPatientContext() {
        if (null != getArguments() && getArguments().containsKey(ToDo_PatientContext)) {
            return getArguments().getParcelable(ToDo_PatientContext);
        }

        return null;
    }

    /**
     * The progress callbacks here and below delegate to progressDataFragment or progressFragment,
     * which exist only when progress is enabled.
     */
    @Override
    public int getCategoryCount(EncounterType.MedicationType category) {
        return progressDataFragment.getCategoryCount(category);
    }

    /**
     * The instant is always empty. The description looked up by the encounter's id, defaulting to
     * "", becomes launchQuestionnaire's third argument.
     */
    @Override
    public void onEncounterClicked(EncounterType encounter) {
        String id = encounter.getId();
        String instant = "";
        String questionnaireName = encounter.getWatermark().getDescriptions().getDescription(id, "");
        launchQuestionnaire(id, instant, questionnaireName);
    }

    public void reloadData() {
        if (null != dataFragment && null != taskFragment) {
            dataFragment.onCompanionChanged();
            taskFragment.showLoadingState();
        }
        TodoUtil.openMyChartReference(getContext());
    }

    public void refreshQuestionnaireState(){
        if(null != dataFragment) {
            dataFragment.onCompanionChanged();
        }
    }

    @Override
    public void onProgressLoaded(boolean fromError, ProgressTabFragment.ProgressCategory category) {
        progressFragment.onProgressLoaded(fromError, category);
    }

    public void refreshTasks() {
        dataFragment.refreshTasks();
    }

    /**
     * Tasks are clickable only when there are items, the changes fragment exists and it has no
     * upcoming changes. For example, three tasks with one upcoming change gives false.
     */
    public void updateProgressAccessibility() {
        if (null != taskFragment) {
            boolean canClick = taskFragment.hasItems() && null != changesFragment && !changesFragment.hasUpcomingChanges();
            taskFragment.setTaskAccessible(canClick);
        }
    }

    /**
     * The title and accessibility are restored before the null check, because drill-down screens
     * were opened with the content hidden from accessibility. A meds bucket result is merged into
     * the existing list and pushed again without a network reload. Sources not listed change
     * nothing further.
     */
    @Override
    public void onTaskResult(ResultSource source, ResultCode resultCode, Intent data) {
        getActivity().setTitle(TodoUtil.getTodoTitle(getContext()));
        setContentAccessible(true);

        if (null == taskFragment) {
            return;
        }

        switch (source) {
            case MEDS_BUCKET_TASK_HOST:
                if (ResultCode.OK == resultCode) {
                    MedsBucket bucketData = MedsBucketTaskHostFragment.getBucketDataFromIntent(data);
                    if (null != bucketData && null != dataFragment && null != dataFragment.getTaskList()) {
                        dataFragment.getTaskList().setBucket(bucketData);
                        taskFragment.setListState(dataFragment.getTaskList());
                    }
                }
                break;
            case PATIENT_CREATED_TASK:
            case MANAGE_REMINDER_HOST:
            case MANAGE_REMINDER_SCHEDULE_HOST:
                // Created tasks and reminder changes force a full reload, and progress, where the
                // organization has it, is marked not fully loaded so it is fetched again.
                if (ResultCode.OK == resultCode) {
                    reloadData();
                    if (null != progressDataFragment) {
                        progressDataFragment.setAllLoaded(false);
                    }
                }
                break;
        }
    }

    /**
     * Passes the flag to the action sheet's show-finished item.
     */
    public void setActionsVisible(boolean visible) {
        actionMenu.updateShowFinished(visible);
    }

    @Override
    public String consumeError(ProgressTabFragment.ProgressCategory category) {
        return progressDataFragment.consumeError(category);
    }

    /**
     * Every list the data fragment delivers goes through setPendingData, so delivery respects
     * saved state.
     */
    @Override
    public void onTaskListReady(ListState data, NotificationSettings2 tzInfo) {
        setPendingData(data, tzInfo);
    }

    /**
     * NO_HIDE_DESCENDANTS hides each container and the bar, with all their children, from
     * accessibility services while another screen covers the host. AUTO restores the default.
     */
    public void setContentAccessible(boolean canAccess) {
        if (canAccess) {
            if (null != taskContainer) {
                taskContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }
            if (null != changesContainer) {
                changesContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }
            if (null != progressContainer) {
                progressContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }

            if (null != bottomNavigation) {
                bottomNavigation.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }
        } else {
            if (null != taskContainer) {
                taskContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
            if (null != changesContainer) {
                changesContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
            if (null != progressContainer) {
                progressContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }

            if (null != bottomNavigation) {
                bottomNavigation.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
    }

    @Override
    public boolean isAllLoaded() {
        return progressDataFragment.isAllLoaded();
    }

    @Override
    public ProgressDataResponse getProgressFor(ProgressTabFragment.ProgressCategory category) {
        return progressDataFragment.getProgressFor(category);
    }

    public ChangesResponse getTaskData() {
        return dataFragment.getTaskData();
    }

    @Override
    public Hashtable<EncounterType.MedicationType, Integer> getTaskCounts() {
        return dataFragment.getTaskCounts();
    }

    @Override
    public TaskItemList getTaskItems() {
        return dataFragment.getTaskItems();
    }

    /**
     * More opens the sheet and returns without touching currentTab. Any other tab collapses an
     * expanded sheet first. Picking the current tab does nothing. The old container fades to
     * INVISIBLE, which keeps its layout. The new one is made VISIBLE before its fade-in so the
     * animation is drawn.
     */
    @Override
    public void onTabSelected(int i) {
        ToDoTab selected = ToDoTab.fromInt(i);

        if (selected == ToDoTab.TODO_MORE_MENU) {
            actionMenu.show();
            actionMenu.focusFirstItem();
            return;
        } else if (actionMenu.isExpanded()) {
            actionMenu.collapse();
        }

        if (currentTab != selected) {
            switch (currentTab) {
                case TODO_ACTIVITY:
                    fadeView(R.anim.wp_2do_fade_out, taskContainer, View.INVISIBLE);
                    break;
                case TODO_CHANGES_ACTIVITY:
                    fadeView(R.anim.wp_2do_fade_out, changesContainer, View.INVISIBLE);
                    break;
                case TODO_PROGRESS_ACTIVITY:
                    fadeView(R.anim.wp_2do_fade_out, progressContainer, View.INVISIBLE);
                    progressFragment.setTabActive(false);
                    break;
            }

            switch (selected) {
                case TODO_ACTIVITY:
                    taskContainer.setVisibility(View.VISIBLE);
                    fadeView(R.anim.wp_2do_fade_in, taskContainer, View.VISIBLE);
                    break;
                case TODO_CHANGES_ACTIVITY:
                    changesContainer.setVisibility(View.VISIBLE);
                    fadeView(R.anim.wp_2do_fade_in, changesContainer, View.VISIBLE);
                    break;
                case TODO_PROGRESS_ACTIVITY:
                    progressContainer.setVisibility(View.VISIBLE);
                    // The progress tab is marked active and its onResume is called directly,
                    // because switching tabs does not run the fragment lifecycle.
                    progressFragment.setTabActive(true);
                    progressFragment.onResume();
                    fadeView(R.anim.wp_2do_fade_in, progressContainer, View.VISIBLE);
                    break;
            }

            // Assigned last, so the first switch above still reads the tab being left.
            currentTab = selected;
        }
    }

    /**
     * It needs a live navigation controller and a patient context, and otherwise does nothing.
     * Hiding the content from accessibility first matches the restore in onTaskResult. The target
     * fragment links the opened screen back to this host.
     */
    @Override
    public void openPatientTasks() {
        PatientContext patientContext = getPatientContext();
        if (null != componentHost && null != componentHost.get() && null != patientContext) {
            setContentAccessible(false);
            Fragment frag = PatientTaskFragment.newInstance(patientContext);
            frag.setTargetFragment(this, 0);
            componentHost.get().navigateToFragment(frag, NavigationType.DRILLDOWN);
        }
    }

    @Override
    public void onDataChanged() {
        updateBadges();
    }

    /**
     * Items are only ever added, never removed, when a destination disappears.
     */
    @Override
    public void onTaskItemsChanged(TaskItemList items) {
        if (items.contains(TaskDestination.Destination.GENERAL)) {
            actionMenu.addItem(ToDoItem.ToDoItemId.ANSWER_QUESTIONNAIRE);
        }
        if (items.contains(TaskDestination.Destination.SYMPTOM_CHECK_IN)) {
            actionMenu.addItem(ToDoItem.ToDoItemId.RECORD_SYMPTOM);
        }
    }

    /**
     * It acts only when the requested value differs from dataFragment's, updating the task
     * fragment first and then the data fragment.
     */
    @Override
    public void setShowFinishedTasks(boolean show) {
        if (null != dataFragment && dataFragment.isTaskListVisible() != show) {
            taskFragment.setShowFinished(show);
            dataFragment.setTaskListVisible(show);
        }
    }

    /**
     * A single item opens its encounter directly, two or more open the filtered list, and zero
     * does nothing.
     */
    @Override
    public void openFeature(TaskDestination.Destination feature) {
        int count;
        count = dataFragment.getTaskItems().countOf(feature);
        if (count == 1) {
            onEncounterClicked(dataFragment.getTaskItems().get(feature).get(0));
        } else if (count > 1) {
            openCategory(feature);
        }
    }

    @Override
    public boolean isShowFinishedTasks() {
        return null != dataFragment && dataFragment.isTaskListVisible();
    }

    @Override
    public void onTaskDataError(WebServiceException ex) {
        changesFragment.onTaskDataError(ex);
    }

    public void markChangeComplete(String changeId, String instanceId) {
        dataFragment.markChangeComplete(changeId, instanceId);
    }

    /**
     * The task list is refreshed first. When the patient may not view assigned tasks, a
     * still-showing alert is dismissed before the activity finishes.
     */
    @Override
    public void onLoadError() {
        taskFragment.refreshTaskList();
        // Dismiss the alert as we are exiting the 2Do feature.
        if (!TodoUtil.canViewAssignedTasksBasic(getPatientContext())) {
            if (null != alertDialog && null != alertDialog.get() && alertDialog.get().isShowing()) {
                alertDialog.get().dismiss();
            }

            getActivity().finish();
        }
    }

    @Override
    public void onTaskDataLoaded(ChangesResponse taskData) {
        changesFragment.onTaskDataLoaded(taskData);
        updateProgressAccessibility();
    }

    @Override
    public void refreshProgress() {
        if (null != progressDataFragment) {
            progressDataFragment.refresh();
        }
    }

    @Override
    public void onManageReminders() {
        PatientContext patientContext = getPatientContext();
        if (null != componentHost && null != componentHost.get() && null != patientContext) {
            IPEOrganization currentOrg = patientContext.getOrganization();
            Person currentPerson = patientContext.getProxy();
            if (null != currentOrg && null != currentPerson) {
                String personId = currentPerson.getIdentifier();
                ToDoDataHolder.put("ToDo.ToDoDataHolder#KEY_TO_DO_TASKS", dataFragment.getTaskList(), personId);
                ToDoDataHolder.put("ToDo.ToDoDataHolder#KEY_TO_DO_TIMEZONE", dataFragment.getTimeZoneInfo().getCurrentZone(), personId);

                setContentAccessible(false);
                Fragment fragment = null;
                if (currentOrg.supportsFeature(SupportedFeature.MYC3_NOTIFICATION_SETTINGS)) {
                    fragment = ManageReminderHostFragment.newInstance(patientContext);
                } else {
                    fragment = ManageScheduleHostFragment.newInstance(patientContext);
                }

                fragment.setTargetFragment(this, 0);
                componentHost.get().navigateToFragment(fragment, NavigationType.DRILLDOWN);
            }
        }
    }

    public void markChangeViewed(ToDoChange change) {
        if (null == getPatientContext() || null == getPatientContext().getProxy()) {
            return;
        }

        ServiceRequest<NotificationActionResponse> request =
                ToDoServiceProvider.getInstance().markChangeViewed(getPatientContext(), change.getChangeId(), change.getChangeDat(), false);

        request.setCompleteListener(new WebServiceCallback<NotificationActionResponse>() {
            @Override
            public void onWebServiceComplete(@NonNull NotificationActionResponse response) {
                if (response.isSuccess()) {
                    TodoUtil.openMyChartReference(getContext());
                }
            }
        });

        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(@NonNull WebServiceException ex) {
                // Errors are ignored.
            }
        });

        request.run();
    }

    /**
     * Treated as true before the data fragment exists. After that it is whether the task count is
     * known.
     */
    public boolean canCheckTimeZone() {
        if (null == dataFragment) {
            return true;
        }

        return dataFragment.isTaskCountKnown();
    }

    /**
     * When no summary load is running, the current list is also pushed through onTaskListReady, so
     * this getter can re-apply data and run the once-only checks. It returns the data fragment's
     * list, or null without one.
     */
    public ListState getTaskList() {
        if (null != dataFragment && !dataFragment.isSummaryRunning()) {
            onTaskListReady(dataFragment.getTaskList(), dataFragment.getTimeZoneInfo());
        }

        if (null != dataFragment) {
            return dataFragment.getTaskList();
        }

        return null;
    }

    @Override
    public void onProgressError(boolean fromError, ProgressTabFragment.ProgressCategory category) {
        progressFragment.onProgressError(fromError, category);
    }

    /**
     * Does nothing if the bridging component is not registered or returns no intent. The result
     * comes back to onActivityResult under request code 1003.
     */
    public void launchQuestionnaire(String taskId, String taskInstant, String questionnaireId) {
        LinkIntentComponent questBridgingComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.QuestionnairesBridging, LinkIntentComponent.class);
        if (questBridgingComponent != null) {
            Intent intent = questBridgingComponent.createLinkIntent(getPatientContext(), getContext(), questionnaireId, taskId, taskInstant);
            if (intent != null) {
                startActivityForResult(intent, 1003);
            }
        }
    }

    /**
     * All of these are needed: a patient context, an organization with the personalization
     * feature, permission to personalize task time, and canCheckTimeZone. It is evaluated once,
     * when initActionMenu builds the sheet.
     */
    public boolean shouldShowManageReminders() {
        PatientContext patientContext = getPatientContext();
        if (null == patientContext) {
            return false;
        }

        IPEOrganization currentOrg = patientContext.getOrganization();
        if (null == currentOrg ||
                !currentOrg.supportsFeature(SupportedFeature.MYC3_PERSONALIZATION) ||
                !TodoUtil.canPersonalizeTaskTime(patientContext)) {
            return false;
        }

        return canCheckTimeZone();
    }

    /**
     * The title is reset for every result before anything else. Code 1 reloads only on RESULT_OK.
     * Codes 2, 3, 1001 and 1002 reload on anything but RESULT_CANCELED. Code 1004 refreshes
     * whatever the result, and code 1005 refreshes the companion state without refreshTasks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity().setTitle(TodoUtil.getTodoTitle(getContext()));

        if (null == taskFragment) {
            return;
        }

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && null != dataFragment) {
                    reloadData();
                }
                break;
            case 2:
            case 3:
            case 1001:
            case 1002:
                if (resultCode != Activity.RESULT_CANCELED && null != dataFragment) {
                    reloadData();
                }
                break;
            // 1003 is the code launchQuestionnaire uses. The refresh is delayed 2000 ms and is
            // posted from the Timer's thread to the main thread. The loading state is shown
            // immediately.
            case 1003:
                if (resultCode != Activity.RESULT_CANCELED && dataFragment != null) {
                    // Cancelling inside run ends the Timer's thread after this single run. The
                    // activity check and the isAdded check on the main thread cover a fragment
                    // detached during the delay.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            Activity activity = getActivity();
                            if (null == activity) {
                                return;
                            }
                            activity.runOnUiThread(() -> {
                                if (!isAdded()) {
                                    return;
                                }
                                dataFragment.onCompanionChanged();
                                dataFragment.refreshTasks();
                                TodoUtil.openMyChartReference(getContext());
                            });
                        }
                    }, 2000);
                    taskFragment.showLoadingState();
                    // The submitted toast appears at once, only when the result carries the
                    // persistent questionnaire extra set to true.
                    if (data != null && data.getBooleanExtra("RESULT_EXTRA_IS_PERSISTENT_QUESTIONNAIRE", false)) {
                        ToastUtils.makeToast(getContext(), R.string.wp_todo_questionnaire_submitted, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1004:
                if (null != dataFragment) {
                    dataFragment.onCompanionChanged();
                    dataFragment.refreshTasks();
                    taskFragment.showLoadingState();
                    TodoUtil.openMyChartReference(getContext());
                }
                break;
            case 1005:
                if (resultCode != Activity.RESULT_CANCELED && null != dataFragment) {
                    dataFragment.onCompanionChanged();
                    taskFragment.showLoadingState();
                }
                break;
        }
    }

    /**
     * The hosting context must be a NavigationController, or attaching throws. It is held weakly,
     * so this fragment does not keep it alive.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NavigationController) {
            componentHost = new WeakReference<>((NavigationController) context);
        } else {
            throw new RuntimeException(context.toString() + " must implement IComponentHost");
        }
    }

    /**
     * The feature flags are read before setupChildFragments, and initActionMenu comes after it so
     * the menu can consult the data fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != getPatientContext() && null != getPatientContext().getOrganization()) {
            progressEnabled = getPatientContext().getOrganization().supportsFeature(SupportedFeature.TO_DO_PROGRESS);
            timezoneCustomizationEnabled = getPatientContext().getOrganization().supportsFeature(SupportedFeature.MYC3_TIMEZONE_CUSTOMIZATION);
        }

        setupChildFragments();
        initActionMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_todo_fragment, container, false);

        // The tab argument is read only on the first view. Later views keep the tab the user last
        // selected.
        if (currentTab == ToDoTab.UNKNOWN) {
            Bundle args = getArguments();
            if (null != args && args.containsKey(ToDoTabKey)) {
                currentTab = ToDoTab.fromInt(args.getInt(ToDoTabKey, ToDoTab.TODO_ACTIVITY.getValue()));
            }
        }

        // The three flags are read back under the same keys, spelling included, that
        // onSaveInstanceState writes.
        if (null != savedInstanceState && savedInstanceState.containsKey("ToDo.tasks.ToDoComponentHostFragment.HasCheckedTimeZoneFlag")) {
            hasCheckedTimeZone = savedInstanceState.getBoolean("ToDo.tasks.ToDoComponentHostFragment.HasCheckedTimeZoneFlag", false);
        }

        if (null != savedInstanceState && savedInstanceState.containsKey("ToDo.tasks.ToDoComponentHostFragment.HasDisplayedAdmisisonBAnner")) {
            hasDisplayedAdmissionBanner = savedInstanceState.getBoolean("ToDo.tasks.ToDoComponentHostFragment.HasDisplayedAdmisisonBAnner", false);
        }

        if (null != savedInstanceState && savedInstanceState.containsKey("ToDo.tasks.ToDoComponentHostFragment.HasDeepLinkTriggered")) {
            hasTriggeredDeepLink = savedInstanceState.getBoolean("ToDo.tasks.ToDoComponentHostFragment.HasDeepLinkTriggered", false);
        }

        bottomNavigation = (BottomNavigationView) view.findViewById(R.id.wp_bottom_navigation);

        IPETheme theme = SessionStore.getTheme();
        if (null != theme) {
            bottomNavigation.setTintColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));

            View mainLayout = view.findViewById(R.id.wp_main);
            mainLayout.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        taskContainer = (FrameLayout) view.findViewById(R.id.wp_todo_fragment);
        changesContainer = (FrameLayout) view.findViewById(R.id.wp_todo_changes_fragment);

        if (progressEnabled) {
            progressContainer = (FrameLayout) view.findViewById(R.id.wp_todo_progress_fragment);
        }

        switch (currentTab) {
            case TODO_CHANGES_ACTIVITY:
                if (progressEnabled) {
                    progressContainer.setVisibility(View.INVISIBLE);
                }

                taskContainer.setVisibility(View.INVISIBLE);
                changesContainer.setVisibility(View.VISIBLE);
                break;
            case TODO_PROGRESS_ACTIVITY:
                if (progressEnabled) {
                    changesContainer.setVisibility(View.INVISIBLE);
                    taskContainer.setVisibility(View.INVISIBLE);
                    progressContainer.setVisibility(View.VISIBLE);
                    break;
                }
            default:
                currentTab = ToDoTab.TODO_ACTIVITY;
            case TODO_ACTIVITY:
                taskContainer.setVisibility(View.VISIBLE);
                if (progressEnabled) {
                    progressContainer.setVisibility(View.INVISIBLE);
                }

                changesContainer.setVisibility(View.INVISIBLE);
        }

        // Bar order is tasks, progress if enabled, changes, then more. Each item id is the enum
        // value, so onTabSelected can map it back with fromInt.
        List<BottomNavigationView.Item> items = new ArrayList<>();

        items.add(new BottomNavigationView.Item(ToDoTab.TODO_ACTIVITY.getValue(), getContext().getDrawable(R.drawable.wp_icon_general_task), getString(R.string.wp_todo_tasks_title), 0));

        if (progressEnabled) {
            items.add(new BottomNavigationView.Item(ToDoTab.TODO_PROGRESS_ACTIVITY.getValue(), getContext().getDrawable(R.drawable.wp_icon_progress_tab_bar), getString(R.string.wp_todo_progress_title), 0));
        }

        items.add(new BottomNavigationView.Item(ToDoTab.TODO_CHANGES_ACTIVITY.getValue(), getContext().getDrawable(R.drawable.wp_icon_changes_tab_bar), getString(R.string.wp_todo_changes_title), 0));
        items.add(new BottomNavigationView.Item(ToDoTab.TODO_MORE_MENU.getValue(), getContext().getDrawable(R.drawable.wp_icon_more_horizontal), getString(R.string.wp_todo_more_tab_title), 0));

        bottomNavigation.setItems(items, currentTab.getValue());
        // Registered here, after the bar exists, so badge updates from broadcasts have a view to
        // write to.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(invalidationReceiver, new IntentFilter("WPAPIAlerts.Patient_Alert_Invalidated"));
        updateBadges();
        bottomNavigation.setListener(this);

        showEdBanner(view.findViewById(R.id.wp_todo_container));
        // Whatever list the data fragment already holds is applied. When that is null, the bar
        // stays hidden until onTaskListReady delivers data.
        setPendingData(dataFragment.getTaskList(), dataFragment.getTimeZoneInfo());
        actionMenu.bindView(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(invalidationReceiver);
    }

    /**
     * Applies data deferred by setPendingData while the state was saved. It refreshes badges
     * unless a summary load is still running.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (pendingRefresh) {
            applyPendingData();
        }

        if (!dataFragment.isSummaryRunning()) {
            onDataChanged();
        }
    }

    /**
     * Keys must match the ones read in onCreateView exactly.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("ToDo.tasks.ToDoComponentHostFragment.HasCheckedTimeZoneFlag", hasCheckedTimeZone);
        outState.putBoolean("ToDo.tasks.ToDoComponentHostFragment.HasDisplayedAdmisisonBAnner", hasDisplayedAdmissionBanner);
        outState.putBoolean("ToDo.tasks.ToDoComponentHostFragment.HasDeepLinkTriggered", hasTriggeredDeepLink);
    }

    /**
     * The sheet's register and unregister calls are paired with start and stop.
     */
    @Override
    public void onStart() {
        super.onStart();
        actionMenu.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        actionMenu.unregister();
    }

    /**
     * The new task starts from a fresh TaskRecurrence with recurrence type 1. Like the other
     * drill-downs, it needs a live controller and a patient context.
     */
    @Override
    public void onCreateTask() {
        PatientContext patientContext = getPatientContext();
        if (null != componentHost && null != componentHost.get() && null != patientContext) {
            PatientCreatedTask newTask = new PatientCreatedTask(new TaskRecurrence());
            newTask.setRecurrenceType(1);
            Fragment frag = PatientCreatedTaskFragment.newInstance(patientContext, newTask);
            frag.setTargetFragment(this, 0);
            componentHost.get().navigateToFragment(frag, NavigationType.DRILLDOWN);
        }
    }

    /**
     * Needs only a live navigation controller. The filter screen gets this host as its target so
     * it can report back.
     */
    public void openCategory(TaskDestination.Destination destination) {
        if (null != componentHost && null != componentHost.get()) {
            Fragment frag = ToDoFilterFragment.newInstance(getPatientContext(), destination);
            frag.setTargetFragment(this, 0);
            componentHost.get().navigateToFragment(frag, NavigationType.DRILLDOWN);
        }
    }

    public void setTasks(List<PatientTask> items) {
        dataFragment.setTasks(items);
    }

    // region callers' hooks

    /**
     * The care-plan changes loaded (for the changes tab).
     */
    @Override
    public ChangesResponse getChangesResponse() {
        // Returns null until the data fragment exists.
        return null != dataFragment ? dataFragment.getTaskData() : null;
    }

    /**
     * A change was opened: it is viewed from now on, and the tab badges follow.
     */
    @Override
    public void markChangeSelected(String changeDat, String changeId) {
        // Every loaded change whose id matches is flagged viewed, and changes with a null id are
        // skipped. The data fragment is then told the change is complete, with changeDat as the
        // second argument, and the badges are recomputed from the updated counts.
        ChangesResponse changes = getChangesResponse();
        if (null != changes) {
            for (ToDoChange change : changes.getChanges()) {
                if (change.getChangeId() != null && change.getChangeId().equals(changeId)) {
                    change.setViewed(true);
                }
            }
        }
        if (null != dataFragment) {
            dataFragment.markChangeComplete(changeId, changeDat);
        }
        updateBadges();
    }

    /**
     * Pushes the loaded task list into the task tab again.
     */
    public void loadTaskList() {
        // The returned list is discarded. The call is made only for getTaskList's side effect of
        // pushing the current list through setPendingData.
        getTaskList();
    }

    /**
     * A task's status changed: the badges follow and progress is loaded again when next shown.
     */
    public void notifyTaskChanged() {
        // Marking progress not fully loaded makes the progress data fetch again the next time it
        // is needed.
        updateBadges();
        if (null != progressDataFragment) {
            progressDataFragment.setAllLoaded(false);
        }
    }

    /**
     * A detail screen covers the host (false) or is gone (true).
     */
    public void setActive(boolean active) {
        setContentAccessible(active);
    }

    /**
     * The change detail screen closed: the host's content is reachable again and the badges
     * follow the change now viewed.
     */
    public void setChangeDetailClosed(boolean closed) {
        // Passing false does nothing.
        if (closed) {
            setContentAccessible(true);
            updateBadges();
        }
    }

    /**
     * Shows or hides the task tab's feature animations.
     */
    public void setFeatureAnimationsVisible(boolean visible) {
        if (null != taskFragment) {
            taskFragment.setFeatureAnimationsVisible(visible);
        }
    }

    /**
     * The future task list was closed: the task tab's animations come back.
     */
    public void setFutureListDismissed(boolean dismissed) {
        // Passing false does nothing. True turns the task tab's feature animations back on.
        if (dismissed) {
            setFeatureAnimationsVisible(true);
        }
    }

    // endregion
}
