/*
 * Loads and holds the patient's to-do data for a parent fragment, and keeps it across
 * configuration changes as a retained instance. onCreate starts up to three web requests: a
 * summary, which a background AsyncTask turns into a ListState; recent task changes; and task
 * items. Results reach the parent through HostCallbacks, TaskDataListener and TaskListListener,
 * and onAttach requires the parent to implement all three. A local broadcast for companion
 * notifications rebuilds the summary and reloads the changes. The parent can also mark changes
 * complete and report tasks as viewed; each task is sent to the server at most once per instance.
 */
package com.brivitra.patientengagement.todo.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.todo.component.ToDoDataService;
import com.brivitra.patientengagement.todo.component.ToDoServiceProvider;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.DueDateTime;
import com.brivitra.patientengagement.todo.models.EncounterType;
import com.brivitra.patientengagement.todo.models.HomeCardType;
import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.NotificationSettings2;
import com.brivitra.patientengagement.todo.models.PatientTask;
import com.brivitra.patientengagement.todo.models.TaskActionRequest;
import com.brivitra.patientengagement.todo.models.TaskItemList;
import com.brivitra.patientengagement.todo.models.ToDoChange;
import com.brivitra.patientengagement.todo.models.responses.ChangesResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;
import com.brivitra.patientengagement.todo.models.responses.SummaryResponse;
import com.brivitra.patientengagement.todo.models.responses.TaskItemsResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class ToDoHostFragment extends Fragment {

    /**
     * The parent fragment. It is null outside attach and detach, and every call through it checks
     * for null first.
     */
    private HostCallbacks hostCallbacks;

    /**
     * The last successful summary, null until the first one arrives.
     */
    private SummaryResponse summaryResponse;
    /**
     * The most recent background conversion. onDestroy and onCompanionChanged cancel it, and
     * isSummaryRunning reads its status.
     */
    private AsyncTask<SummaryResponse, Void, ListState> summaryTask;
    private ListState taskList = null;
    /**
     * True until a summary arrives; after that it is copied from each summary.
     */
    private boolean taskCountKnown = true;
    private boolean taskListVisible;
    /**
     * Null while not loaded or while reloading; after a failed load it holds an empty response.
     */
    private ChangesResponse taskData;
    private TaskDataListener taskDataListener;

    /**
     * A single instance kept for the fragment's lifetime; applyTaskItems refills it in place.
     */
    private final TaskItemList taskItems = new TaskItemList();
    private TaskListListener taskListListener;

    /**
     * Membership uses PatientTask's equals and hashCode. Nothing here clears the set, so a task is
     * reported viewed at most once per instance.
     */
    private HashSet<PatientTask> viewedTasks = new HashSet<>();

    /**
     * Registered in onCreate and unregistered in onDestroy. Each companion notification drops the
     * current list and reloads the summary, then reloads the recent changes when allowed.
     */
    private BroadcastReceiver companionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCompanionChanged();
            refreshTasks();
        }
    };

    public static ToDoHostFragment newInstance(PatientContext patientContext) {
        ToDoHostFragment fragment = new ToDoHostFragment();
        Bundle args = new Bundle();
        args.putParcelable("ToDo_PatientContext", patientContext);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns without a request, and without telling the host, when the patient context or its
     * proxy is missing.
     */
    private void loadSummary() {
        if (getPatientContext() == null || getPatientContext().getProxy() == null) {
            return;
        }

        // Card type ids, as strings, for the parts of the summary to request. For example, with
        // overlay access allowed and only the right to view assigned tasks, the list holds just
        // the TASKS id.
        List<String> summaryComponents = new ArrayList<>();
        ToDoDataService serviceProvider = ToDoServiceProvider.getInstance();
        // There are some cases where we should not get this data.
        IHomePageComponentAPI homePageComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
        // Appointment and health-advisory cards are requested only when the home page's overlay
        // access is not allowed.
        boolean conditionA = homePageComponent.checkOverlayAccess(getPatientContext()) != ComponentAccessResult.ACCESS_ALLOWED;
        if (conditionA) {

            if (TodoUtil.canReviewAppointment(getPatientContext())) {
                summaryComponents.add(Integer.toString(HomeCardType.APPOINTMENT.getIntegerValue()));
            }
            if (TodoUtil.canViewHealthReminders(getPatientContext())) {
                summaryComponents.add(Integer.toString(HomeCardType.HEALTHADVISORY.getIntegerValue()));
            }
        }

        if (TodoUtil.canViewUpcomingOrders(getPatientContext())) {
            summaryComponents.add(Integer.toString(HomeCardType.UPCOMINGORDERS.getIntegerValue()));
        }

        if (TodoUtil.canViewAssignedTasksBasic(getPatientContext()) || TodoUtil.canViewPatientCreatedTasks(getPatientContext())) {
            summaryComponents.add(Integer.toString(HomeCardType.TASKS.getIntegerValue()));
        }

        ServiceRequest<SummaryResponse> summaryRequest = serviceProvider.getSummary(getPatientContext(), summaryComponents);
        summaryRequest.setCompleteListener(new WebServiceCallback<SummaryResponse>() {
            @Override
            public void onWebServiceComplete(SummaryResponse result) {
                // Stored before conversion so that retrySummary and getSummaryOptions can reuse
                // it.
                summaryResponse = result;
                startSummaryTask(result);
            }
        });
        summaryRequest.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
                // The server-error message is skipped when the context is a NavigationController
                // that can open a link for this error. The host hears of the failure either way.
                if (!(getContext() instanceof NavigationController) || !((NavigationController) getContext()).canOpenLink(e)) {
                    TodoUtil.showServerError(getActivity());
                }
                if (hostCallbacks != null) {
                    hostCallbacks.onLoadError();
                }
            }
        });
        summaryRequest.run();
    }

    private void setTaskList(ListState list) {
        // A null list is ignored, so the previous list stays in place.
        if (list != null) {
            taskList = list;
            if (hostCallbacks != null) {
                hostCallbacks.onTaskListReady(taskList, getSummaryOptions());
            }
        }
    }

    private void startSummaryTask(SummaryResponse summaryResponse) {
        if (getPatientContext() == null) {
            return;
        }
        SummaryLoadTask.SummaryLoadListener listener = new SummaryLoadTask.SummaryLoadListener() {
            @Override
            public void onSummaryEmpty() {
                if (hostCallbacks != null) {
                    hostCallbacks.onLoadError();
                    notifyHostChanged();
                }
            }

            @Override
            public void onSummaryLoaded(ListState result) {
                setTaskList(result);
                notifyHostChanged();
            }
        };
        // Replaces the stored task reference that isSummaryRunning, onDestroy and
        // onCompanionChanged use.
        summaryTask = new SummaryLoadTask(getPatientContext(), listener);
        // Copied before the task runs, so isTaskCountKnown reflects this summary while the list is
        // still being built.
        taskCountKnown = summaryResponse.isTaskCountKnown();
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        summaryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, summaryResponse);
    }

    private void loadTaskItems() {
        PatientContext patientContext = getPatientContext();
        if (patientContext == null || patientContext.getProxy() == null) {
            return;
        }

        ToDoDataService serviceProvider = ToDoServiceProvider.getInstance();
        ServiceRequest<TaskItemsResponse> request = serviceProvider.getTaskItems(patientContext);
        request.setCompleteListener(result -> applyTaskItems(result));
        request.run();
    }

    private void applyTaskItems(TaskItemsResponse response) {
        List items = response.getItems() != null
            ? response.getItems()
            : new ArrayList<>();
        // The same TaskItemList object is refilled, so listeners always receive that one instance.
        taskItems.setItems(items);
        if (taskListListener != null) {
            taskListListener.onTaskItemsChanged(taskItems);
        }
    }

    /**
     * Static, so the task holds no implicit reference to the fragment and reaches back only
     * through its listener.
     */
    private static class SummaryLoadTask extends AsyncTask<SummaryResponse, Void, ListState> {
        interface SummaryLoadListener {
            void onSummaryEmpty();
            void onSummaryLoaded(ListState result);
        }

        private PatientContext patientContext;
        private SummaryLoadListener callback;

        public SummaryLoadTask(PatientContext patientContext, SummaryLoadListener callback) {
            this.patientContext = patientContext;
            this.callback = callback;
        }

        @Override
        protected ListState doInBackground(SummaryResponse... input) {
            SummaryResponse summary = input[0];

            ListState list = new ListState();
            list.load(patientContext, summary.getTasks(),
                summary.getAppointments(), summary.getHealthAdvisories(),
                summary.getUpcomingOrders(), null, null, summary.getNotificationSettings());

            // Add links from today's list to the overdue and future lists
            if (list.getOverdueCount() > 0 && list.shouldAddLinks()) {
               list.addChange(new Date(), new ListState.LinkChange(TaskLinkItem.LinkType.TODAY_TO_OVERDUE));
            }
            // Example: with an overdue count of 2, a future count of 0 and links allowed, only the
            // TODAY_TO_OVERDUE link is added, stamped with the current time.
            if (list.getFutureCount() > 0 && list.shouldAddLinks()) {
               list.addChange(new Date(), new ListState.LinkChange(TaskLinkItem.LinkType.TODAY_TO_FUTURE));
            }
            return list;
        }

        @Override
        protected void onPostExecute(ListState list) {
            // Runs on the main thread. A cancelled task skips this method, so neither listener
            // callback fires after a cancel.
            if (list == null) {
                callback.onSummaryEmpty();
            } else {
                callback.onSummaryLoaded(list);
            }
        }
    }

    private void loadTaskData() {
        if (getPatientContext() == null || getPatientContext().getProxy() == null) {
            return;
        }

        ToDoDataService serviceProvider = ToDoServiceProvider.getInstance();
        ServiceRequest<ChangesResponse> request = serviceProvider.getRecentChanges(getPatientContext(), 5, 6);
        request.setCompleteListener(new WebServiceCallback<ChangesResponse>() {
            @Override
            public void onWebServiceComplete(ChangesResponse result) {
                // Each change is initialized before it is stored or handed out, so listeners and
                // markChangeComplete only see initialized changes.
                for (ToDoChange item : result.getChanges()) {
                    item.initialize();
                }
                taskData = result;
                if (taskDataListener != null) {
                    taskDataListener.onTaskDataLoaded(result);
                }
                notifyHostChanged();
            }
        });
        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
                // An empty response instead of null marks the load as finished but failed.
                taskData = new ChangesResponse();
                if (taskDataListener != null) {
                    taskDataListener.onTaskDataError(e);
                }
                notifyHostChanged();
            }
        });
        request.run();
    }

    private boolean hasCompanionAccess() {
        return TodoUtil.canShowPersistentQuestionnaires(getPatientContext());
    }

    public void refreshTasks() {
        if (shouldLoadTaskData()) {
            // Cleared first, so getTaskData returns null while the reload is in flight.
            taskData = null;
            loadTaskData();
        }
    }

    public boolean isTaskCountKnown() {
        return taskCountKnown;
    }

    public Hashtable<EncounterType.MedicationType, Integer> getTaskCounts() {
        // Returns an empty table until a list has loaded.
        return (taskList != null) ? taskList.getCountsByType() : new Hashtable<>();
    }

    public void markTasksViewed(List<PatientTask> tasks) {
        // Don't send anything if we're missing data
        if (getPatientContext() == null || getPatientContext().getProxy() == null) {
            return;
        }
        // Tasks join viewedTasks before the request is sent, so each is reported at most once,
        // even if the request fails. Calls with [A, B] and then [B, C] send A and B, then only C.
        List<TaskActionRequest> payload = new ArrayList<>();
        for(PatientTask task: tasks) {
            if (!viewedTasks.contains(task)) {
                viewedTasks.add(task);
                payload.add(new TaskActionRequest(task, TaskActionRequest.ActionType.TASK_INSTANCE_VIEWED));
            }
        }

        // Nothing new to tell the server.
        if (payload.size() < 1) {
            return;
        }

        ToDoDataService serviceProvider = ToDoServiceProvider.getInstance();
        ServiceRequest<NotificationActionResponse> request = serviceProvider.sendTaskActions(getPatientContext(), payload);
        // The response and any error are both ignored.
        request.setCompleteListener(new WebServiceCallback<NotificationActionResponse>() {
            @Override
            public void onWebServiceComplete(NotificationActionResponse result) {
            }
        });
        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
            }
        });
        request.run();
    }

    public void updateSummary(DueDateTime timeZone) {
        // A summary must have loaded first, because summaryResponse is used here without a null
        // check.
        summaryResponse.update(timeZone);
    }

    public void setTaskListVisible(boolean visible) {
        this.taskListVisible = visible;
    }

    /**
     * Marks the loaded change that matches both ids as completed.
     * @param changeId the change id.
     * @param instanceId the instance id.
     */
    public void markChangeComplete(String changeId, String instanceId) {

        if (taskData != null && !StringUtils.isBlankText(changeId) && !StringUtils.isBlankText(instanceId)) {
            // The loop does not stop at the first match, so every change with both ids is marked.
            // The host is notified even when nothing matched or an id was blank.
            for (int c = 0; c < taskData.getChanges().size(); c++) {
                if (taskData.getChanges().get(c).getChangeId().equals(changeId)) {
                    if (taskData.getChanges().get(c).getInstanceId().equals(instanceId)) {
                        taskData.getChanges().get(c).setCompleted(true);
                    }
                }
            }
        }

        notifyHostChanged();
    }

    public boolean isSummaryRunning() {
        // False when no summary task has started; otherwise true until the task reaches FINISHED.
        if (summaryTask == null) {
            return false;
        }
        return summaryTask != null && summaryTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    public ListState getTaskList() {
        return taskList;
    }

    /**
     * The time-zone information of the loaded summary (see {@link #getSummaryOptions()}).
     */
    public NotificationSettings2 getTimeZoneInfo() {
        return getSummaryOptions();
    }

    /**
     * Takes the tasks the patient has now seen on screen; they are reported viewed once.
     */
    public void setTasks(List<PatientTask> tasks) {
        if (tasks != null && !tasks.isEmpty()) {
            markTasksViewed(tasks);
        }
    }

    public NotificationSettings2 getSummaryOptions() {
        // Falls back to a new, default NotificationSettings2 when no summary has loaded.
        return summaryResponse != null ? summaryResponse.getNotificationSettings() : new NotificationSettings2();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // Each check throws IllegalArgumentException naming the missing interface, so the parent
        // must implement all three.
        if (!(parent instanceof HostCallbacks)) {
            throw new IllegalArgumentException(parent.toString() + " must implement " + HostCallbacks.class.getName());
        } else {
            hostCallbacks = (HostCallbacks) parent;
        }
        if (!(parent instanceof TaskDataListener)) {
            throw new IllegalArgumentException(parent.toString() + " must implement " + TaskDataListener.class.getName());
        } else {
            taskDataListener = (TaskDataListener) parent;
        }
        if (!(parent instanceof TaskListListener)) {
            throw new IllegalArgumentException(parent.toString() + " must implement " + TaskListListener.class.getName());
        } else {
            taskListListener = (TaskListListener) parent;
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Retaining the instance keeps the loaded data and running requests across activity
        // recreation, and onCreate and onDestroy are not repeated for it then.
        setRetainInstance(true);
        loadSummary();
        // Change data and task items load only when the patient's permissions allow them.
        if (shouldLoadTaskData()) {
            loadTaskData();
        }
        if (hasCompanionAccess()) {
            loadTaskItems();
        }
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(companionReceiver,
            new IntentFilter("CustomFcmListenerService.RECEIVED_COMPANION_NOTIFICATION"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (summaryTask != null) {
            // Cancelling with interruption keeps the conversion from delivering its result to the
            // listener.
            summaryTask.cancel(true);
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(companionReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach are dropped; every use checks for null.
        hostCallbacks = null;
        taskDataListener = null;
        taskListListener = null;
    }

    protected PatientContext getPatientContext() {
        // Read from the arguments on each call; null when none was stored.
        if (getArguments() != null && getArguments().containsKey("ToDo_PatientContext")) {
            return getArguments().getParcelable("ToDo_PatientContext");
        }
        return null;
    }

    public TaskItemList getTaskItems() {
        return taskItems;
    }

    public ChangesResponse getTaskData() {
        return taskData;
    }

    public boolean isTaskListVisible() {
        return taskListVisible;
    }

    public void notifyHostChanged() {
        if (hostCallbacks != null) {
            hostCallbacks.onDataChanged();
        }
    }

    public void onCompanionChanged() {
        // getTaskList returns null until the new summary has been converted.
        taskList = null;
        if (summaryTask != null) {
            summaryTask.cancel(true);
        }
        loadSummary();
    }

    public void retrySummary() {
        // Runs the conversion again on the stored summary without a new request; a summary must
        // have loaded first.
        startSummaryTask(summaryResponse);
    }

    protected boolean shouldLoadTaskData() {
        // Recent changes load only with a patient context and the right to view assigned tasks.
        return getPatientContext() != null && TodoUtil.canViewAssignedTasksBasic(getPatientContext());
    }

    /**
     * Package-private, unlike the other two listener interfaces.
     */
    interface HostCallbacks {
        void onTaskListReady(ListState list, NotificationSettings2 summaryOptions);
        void onDataChanged();
        void onLoadError();
    }

    public interface TaskDataListener {
        void onTaskDataLoaded(ChangesResponse result);
        void onTaskDataError(WebServiceException e);
    }

    public interface TaskListListener {
        void onTaskItemsChanged(TaskItemList list);
    }
}
