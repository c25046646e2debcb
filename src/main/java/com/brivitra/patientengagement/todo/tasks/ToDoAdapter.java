/*
 * Backs a RecyclerView that shows a patient's to-do list. Rows are read from a ListState model
 * through five show flags, mapped to a CellType view type and holder, and clicks from the holders
 * become navigation or task-status changes. Status changes are optimistic:
 * refreshAfterStatusChange updates the model and sends fine-grained RecyclerView notifications
 * first, then a web request goes out, and a failure restores the earlier statuses and redraws the
 * whole list. Opening an education or link task registers a local broadcast receiver that later
 * feeds status back in, and release unregisters both. Until setListModel supplies a model, counts
 * are zero and lookups return null.
 */
package com.brivitra.patientengagement.todo.tasks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.MutableInt;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.DocumentComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.component.LinkIntentComponent;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.OrganizationComponentAPI;
import com.brivitra.patientengagement.core.component.ResultsComponentAPI;
import com.brivitra.patientengagement.core.component.SettingsComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.component.ToDoServiceProvider;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.ActivityItem;
import com.brivitra.patientengagement.todo.models.DayGroup;
import com.brivitra.patientengagement.todo.models.EncounterType;
import com.brivitra.patientengagement.todo.models.FutureItem;
import com.brivitra.patientengagement.todo.models.HealthAdvisory;
import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.Matchable;
import com.brivitra.patientengagement.todo.models.MedsBucket;
import com.brivitra.patientengagement.todo.models.PatientTask;
import com.brivitra.patientengagement.todo.models.TaskUpdateResult;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;
import com.brivitra.patientengagement.todo.models.responses.TaskInstancesResponse;
import com.brivitra.patientengagement.todo.progress.ProgressFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter for the to-do task list's RecyclerView.
 */

public class ToDoAdapter extends RecyclerView.Adapter<TaskViewHolder> implements TaskLinkAdapter.Listener {


    /**
     * Each integer value is a RecyclerView view type. getItemViewType returns it and
     * onCreateViewHolder decodes it again, so values must stay distinct, because fromIntegerValue
     * takes the first match. The link cells use the 100 range. CELL_UNKNOWN (-1) is only the
     * fallback of fromIntegerValue, and onCreateViewHolder has no case for it.
     */
    public enum CellType {
        CELL_STATUS_COMPLETED(0),
        CELL_ACTION_ONE(1),
        CELL_ACTION_TWO(2),
        CELL_ACTION_NONE(3),
        CELL_FUTURE(4),
        CELL_HEADER(5),
        CELL_DAY_COMPLETE(6),
        CELL_MEDS_BUCKET(7),
        CELL_FOOTER(8),
        CELL_ACTION_PROGRESS(9),
        CELL_ACTION_PROGRESS_COMPLETED(10),
        CELL_LINK_OVERDUE(101),
        CELL_LINK_FUTURE(102),
        CELL_LINK_CURRENT(100),
        CELL_UNKNOWN(-1);

        private final int _value;


        CellType(int value) {
            _value = value;
        }

        /**
         * Scans values() in declaration order and keeps CELL_UNKNOWN when nothing matches. For
         * example, 7 gives CELL_MEDS_BUCKET, 100 gives CELL_LINK_CURRENT and 103 gives
         * CELL_UNKNOWN.
         */
        public static CellType fromIntegerValue(int integerValue) {
            CellType result = CELL_UNKNOWN;
            for (CellType celltype : CellType.values()) {
                if (celltype.getIntegerValue() == integerValue) {
                    result = celltype;
                    break;
                }
            }
            return result;
        }

        public int getIntegerValue() {
            return _value;
        }
    }

    /**
     * Supplied by the host through setActionCallbacks. onItemClicked calls setProgressVisible and
     * the two today-to methods without a null check, so the callbacks must be set before a meds
     * bucket or link row can be clicked. The paddings are read only when link holders are created,
     * and 0 is used if no callbacks are set.
     */
    interface ActionCallbacks {
        void setProgressVisible(boolean visible);
        void onTodayToOverdue();
        void onTodayToFuture();
        int getLinkTopPadding();
        int getLinkBottomPadding();
    }

    /**
     * Called after every optimistic status change in refreshAfterStatusChange and again after
     * revertTaskStatus restores a task.
     */
    interface ChangeListener {
        void onItemsChanged();
    }


    /**
     * The five flags go into every model query, so they decide which sections exist and what each
     * row position means. Any change needs a model rebuild followed by notifyDataSetChanged, which
     * is what the public setters do.
     */
    private boolean showIncomplete;
    private boolean showOverdue;
    private boolean showToday;
    private boolean showFuture;
    private boolean showCompleted;
    /**
     * Captured by updateTaskStatus just before its request so the completion callback can reach
     * the host fragment. It is held weakly, so the callback sees null once that fragment is
     * collected. A later updateTaskStatus call overwrites it before an earlier request has
     * answered.
     */
    private WeakReference<Fragment> hostFragmentRef;

    /**
     * Set only through setListModel. refreshAfterStatusChange, refreshCurrentPosition and the
     * service callbacks use it without a null check, so status changes assume a model is present.
     */
    private ListState model;


    /**
     * Held weakly. The meds bucket branch of onItemClicked checks get() for null; the education
     * and link branches of handleTaskAction call it directly.
     */
    private final WeakReference<NavigationController> navigationRef;
    /**
     * The list fragment. Its parent fragment starts every external activity, so results return to
     * the parent, and its parent's fragment manager is searched for the host fragment by tag.
     */
    private final Fragment fragment;
    private ChangeListener changeListener;
    private ActionCallbacks actionCallbacks;
    /**
     * Registered only while an education task is open. It reads the status, task ID and instant
     * from the broadcast and hands them to onTaskStatusUpdated; other actions are ignored.
     */
    private final BroadcastReceiver educationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action becomes the empty string, so the equals check below simply fails
            // instead of needing its own null test.
            String action = (intent.getAction() == null ? "" : intent.getAction());
            if ("EDUCATION_POINT_STATUS_UPDATE".equals(action)) {
                // A broadcast without a "status" extra passes -1 on to onTaskStatusUpdated.
                int status = intent.getIntExtra("status", -1);
                String taskID = intent.getStringExtra("taskID");
                String taskInstant = intent.getStringExtra("taskInstant");
                onTaskStatusUpdated(status, taskID,taskInstant);
            }
        }
    };

    /**
     * The most recently opened link task. completeItemAt compares it by identity with the row at
     * the broadcast position to tell whether the list shifted after the link was launched.
     */
    private PatientTask openedLinkTask;

    /**
     * Registered when a link task's paged web view is opened. The "position" extra is the row
     * index handed to getLinkTaskWebView at launch, and a missing extra means row 0. If that row no
     * longer holds the opened task, completeItemAt looks the task up again; it acts only on a
     * PatientTask row.
     */
    private final BroadcastReceiver linkTaskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = (intent.getAction() == null ? "" : intent.getAction());
            int pos;
            if ("LINK_TASK_COMPLETED".equals(action)) {
                pos = intent.getIntExtra("position", 0);
                completeItemAt(EncounterType.TaskStatus.COMPLETED, pos);
            } else if ("LINK_TASK_SKIPPED".equals(action)) {
                pos = intent.getIntExtra("position", 0);
                completeItemAt(EncounterType.TaskStatus.SKIPPED, pos);
            }
        }
    };

    private final PatientContext patientContext;


    /**
     * The flags set the starting filter. The navigation controller is held weakly and the fragment
     * strongly. No model is set here, so the list stays empty until setListModel is called.
     */
    public ToDoAdapter(NavigationController navigationController, Fragment fragment,
                PatientContext patientContext,
                boolean incomplete, boolean overdue,
                boolean forToday, boolean future, boolean completed) {
        navigationRef = new WeakReference<>(navigationController);
        this.fragment = fragment;
        this.patientContext = patientContext;

        showIncomplete = incomplete;
        showOverdue = overdue;
        showToday = forToday;
        showFuture = future;
        showCompleted = completed;
    }


    /**
     * Completes, skips or reopens every task in a day group with one batch request. It does
     * nothing without a proxy on the patient context. Each task gets a TaskUpdateResult carrying
     * its ID, instant and the new status. The list is then updated optimistically before the
     * request runs. On completion, only the failed results are reapplied from the server. On
     * error, all snapshotted statuses are restored.
     */
    private void updateGroupStatus(final int position, final DayGroup group, final EncounterType.TaskStatus newStatus, final boolean showError) {
        if (patientContext == null || patientContext.getProxy() == null) { return; }
        final List<TaskUpdateResult> taskUpdates = new ArrayList<>();
        // send one of these for each task in the group
        for (PatientTask task : group.getTasks()) {
            TaskUpdateResult taskUpdate = new TaskUpdateResult();
            taskUpdate.setTaskId(task.getTaskInstance().getTaskId());
            taskUpdate.setTaskInstant(task.getTaskInstant());
            taskUpdate.setStatus(newStatus.getLongValue());
            taskUpdates.add(taskUpdate);
        }

        // Snapshot of each task's status, taken before the optimistic refresh changes the model.
        // Slot i matches group.getTasks().get(i), which the error listener relies on when it
        // restores the statuses by index.
        final EncounterType.TaskStatus[] originalStatuses = new EncounterType.TaskStatus[group.getTasks().size()];
        for (int i=0; i < group.getTasks().size(); i++) {
            originalStatuses[i] = group.getTasks().get(i).getStatus();
        }

        // The rows move now, before the server answers; both callbacks reconcile the list
        // afterwards.
        refreshAfterStatusChange(position, newStatus);

        ServiceRequest<TaskInstancesResponse> request = ToDoServiceProvider.getInstance().updateTaskStatuses(patientContext, taskUpdates);
        WebServiceCallback<TaskInstancesResponse> completeListener = new WebServiceCallback<TaskInstancesResponse>() {
            @Override
            public void onWebServiceComplete(TaskInstancesResponse response) {
                Fragment currentFragment = null;
                Fragment progressFragment = null;

                if((fragment.getParentFragment() != null) && (null != fragment.getParentFragment().getFragmentManager())){
                    currentFragment = fragment.getParentFragment().getFragmentManager()
                            .findFragmentByTag("ToDo.tasks.ToDoHostFragment");
                }
                if((currentFragment != null)&&(currentFragment instanceof ToDoComponentHostFragment)){
                    TodoUtil.openMyChartReference(((ToDoComponentHostFragment) currentFragment).getContext());

                    ((ToDoComponentHostFragment) currentFragment).notifyTaskChanged();

                    progressFragment = currentFragment.getChildFragmentManager().findFragmentByTag("ToDo.progress.ToDoProgressDataFragment");
                }

                // Clears the progress fragment's all-loaded flag after the change.
                if((null != progressFragment) && (progressFragment instanceof ProgressFragment)){
                    ((ProgressFragment)progressFragment).setAllLoaded(false);
                }

                for (PatientTask task : group.getTasks()) {
                    task.setViewed(false);
                }

                // Successful results are skipped. A failed result is matched to a task by both
                // task ID and instant, and the server's status replaces the optimistic one. For
                // example, if three tasks are sent and only the second fails, reporting
                // INCOMPLETE, only that task goes back to INCOMPLETE.
                for (TaskUpdateResult result : response.getResults()) {
                    if (result.isSuccess()) { continue; }

                    // for any failed update, apply the status reported in the result
                    for (PatientTask task : group.getTasks()) {
                        if (task.getTaskInstance().getTaskId().equals(result.getTaskId()) && task.getTaskInstant().equals(result.getTaskInstant())) {
                            task.setStatus(EncounterType.TaskStatus.fromLongValue(result.getStatus()));
                        }
                    }
                }

                // A full redraw happens only if the group is still one of the visible rows under
                // the current flags; -1 means it is not shown.
                int idx = model.indexOf(showIncomplete, showOverdue, showToday, showFuture, showCompleted, group);
                if (idx != -1) {
                    notifyDataSetChanged();
                }
            }
        };
        request.setCompleteListener(completeListener);
        WebServiceErrorListener errorListener = new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException ex) {
                // remove viewed markings from any tasks in this group, then restore their original statuses
                for (int idx = 0; idx < group.getTasks().size(); idx++) {
                    group.getTasks().get(idx).setViewed(false);
                    group.getTasks().get(idx).setStatus(originalStatuses[idx]);
                }

                // Rebuilds before redrawing, since the restored statuses can put rows back into
                // sections they left during the optimistic refresh.
                model.rebuild();
                notifyDataSetChanged();
                if (showError) {
                    ToastUtils.makeToast(fragment.getContext(), R.string.wp_todo_service_puttask_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        request.setErrorListener(errorListener);
        request.run();
    }


    /**
     * Builds an appointment intent from the item's CSN and its department ID through the
     * Appointment component. It is started from the parent fragment with request code 1001.
     * Nothing happens if the component is missing or returns no intent.
     */
    private void openAppointment(ActivityItem item) {
        OrganizationComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Appointment, OrganizationComponentAPI.class);
        if (componentAPI != null) {
            Intent appointmentIntent = componentAPI.getAppointmentIntent(patientContext, fragment.getContext(), item.getCsn(), item.getAppointmentInfo().getDepartmentId());
            if (null != appointmentIntent) {
                fragment.getParentFragment().startActivityForResult(appointmentIntent, 1001);
            }
        }
    }

    /**
     * The != test compares by identity. When the row at the broadcast position is no longer the
     * opened link task, the task is searched for again under the current flags. For example, a
     * task launched from row 4 whose date header above was removed is found at row 3. If
     * openedLinkTask is null, the position is used as given.
     */
    private void completeItemAt(EncounterType.TaskStatus status, int position) {
        if (openedLinkTask != null && model != null && getItem(position) != openedLinkTask) {
            position = model.indexOf(showIncomplete, showOverdue, showToday, showFuture, showCompleted, openedLinkTask);
            // The task is no longer visible, so there is nothing to update.
            if (position == -1) { return; }
        }
        Object data = getItem(position);
        if (data instanceof PatientTask) {
            PatientTask task = (PatientTask)data;
            updateTaskStatus(position, task, status, true);
        }
    }
    /**
     * Opens a task according to its task type. Each branch fetches a component from
     * ComponentRegistry and does nothing if it is missing. Activities are started from the parent
     * fragment with request code 1003 for questionnaires, 1004 for the flowsheet fallback, 1001
     * for appointments and 1005 for video visits. Education and link tasks open a web fragment as
     * a new workflow.
     */
    private void handleTaskAction(final PatientTask task, final int position) {
        // Leaves early, which also skips the progress flag reset at the end.
        if (null == task.getTaskInstance()) { return; }
        if (null == task.getTaskInstance().getTaskType()) { return; }

        MyChartWebViewFragment webFragment = null;
        Intent externalIntent = null;
        DocumentComponentAPI linkApi = null;
        LocalBroadcastManager localBroadcastManager = null;
        IntentFilter intentFilter = null;

        switch (task.getTaskInstance().getTaskType()) {
            case QUESTIONNAIRE:
                // The bridging intent is built from the task's link ID, task ID and instant.
                LinkIntentComponent linkIntentComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.QuestionnairesBridging, LinkIntentComponent.class);
                if (linkIntentComponent != null) {
                    externalIntent = linkIntentComponent.createLinkIntent(patientContext, fragment.getContext(), task.getTaskLinkId(), task.getTaskInstance().getTaskId(), task.getTaskInstant());
                    if(null != externalIntent){
                        fragment.getParentFragment().startActivityForResult(externalIntent, 1003);
                    }
                }
                break;
            case EDUCATION:
                // Needs both the component and a provider name; without either, nothing opens.
                ResultsComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Education, ResultsComponentAPI.class);
                if (null != componentAPI && task.getProviderName() != null) {
                    webFragment = componentAPI.getResultsWebFragment(patientContext, task.getProviderName(), task.getTaskInstance().getTaskId(), task.getTaskInstant(), task.getTaskInstance().getSourceId(), true, MyChartWebViewFragment.ButtonStyle.CLOSE, "");
                    if (webFragment != null) {
                        intentFilter = new IntentFilter();
                        intentFilter.addAction("EDUCATION_POINT_STATUS_UPDATE");
                        localBroadcastManager = LocalBroadcastManager.getInstance(fragment.getContext());
                        // Unregistering first keeps the receiver registered only once, however
                        // often education tasks are opened.
                        localBroadcastManager.unregisterReceiver(educationReceiver);
                        localBroadcastManager.registerReceiver(educationReceiver, intentFilter);
                        navigationRef.get().navigateToFragment(webFragment, NavigationType.NEW_WORKFLOW);
                    } else {
                        // Shown when the component returned no fragment.
                        ToastUtils.makeToast(fragment.getContext(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case FLOWSHEET:
                // A non-empty flowsheet ID opens a link built from that ID through the Application
                // component, passing the patient's proxy. A null or empty ID falls back to the
                // settings intent of the TrackMyHealth component.
                String flowsheetId = task.getTaskInstance().getFlowsheetId();
                if (flowsheetId != null && !flowsheetId.isEmpty()) {
                    LinkComponentAPI applicationApi = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, LinkComponentAPI.class);
                    if (applicationApi != null) {
                        applicationApi.openLink(fragment.getContext(), patientContext.getProxy(), "epichttp://pefltdtl?id=" + flowsheetId, null);
                    }
                } else {
                    SettingsComponentAPI myChartReferenceApi = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.TrackMyHealth, SettingsComponentAPI.class);
                    if (myChartReferenceApi !=null) {
                        externalIntent = myChartReferenceApi.getSettingsIntent(patientContext, fragment.getContext());
                        if(null != externalIntent){
                            fragment.getParentFragment().startActivityForResult(externalIntent, 1004);
                        }
                    }
                }
                break;
            case LINK:
                // Needs the component and a live context. The row position is passed along so it
                // comes back in the completion or skip broadcast.
                linkApi = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
                if (linkApi != null && fragment.getContext() !=null) {
                    webFragment = linkApi.getLinkTaskWebView(patientContext, fragment.getContext(), task.getTaskInstance().getTaskId(), task.getTaskInstant(), position);
                    if (webFragment != null) {
                        intentFilter = new IntentFilter();
                        intentFilter.addAction("LINK_TASK_COMPLETED");
                        intentFilter.addAction("LINK_TASK_SKIPPED");
                        localBroadcastManager = LocalBroadcastManager.getInstance(fragment.getContext());
                        // Both link actions share one receiver. The row position given to
                        // getLinkTaskWebView comes back in the broadcast.
                        localBroadcastManager.unregisterReceiver(linkTaskReceiver);
                        localBroadcastManager.registerReceiver(linkTaskReceiver, intentFilter);
                        // Recorded so completeItemAt can locate this task again if rows shift
                        // before the broadcast arrives.
                        openedLinkTask = task;
                        navigationRef.get().navigateToFragment(webFragment, NavigationType.NEW_WORKFLOW);
                    } else {
                        ToastUtils.makeToast(fragment.getContext(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case APPOINTMENT:
                // A task with neither a CSN nor a video visit that has a non-blank visit ID opens
                // nothing.
                OrganizationComponentAPI organizationComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Appointment, OrganizationComponentAPI.class);
                if (null == organizationComponentAPI) { break; }
                // tasks with a CSN open the appointment itself
                if (!StringUtils.isBlankText(task.getAppointmentCsn())) {
                    // An empty department ID is passed here, unlike openAppointment, which uses
                    // the item's department.
                    externalIntent = organizationComponentAPI.getAppointmentIntent(patientContext, fragment.getContext(), task.getAppointmentCsn(), "");
                    if(null != externalIntent){
                        fragment.getParentFragment().startActivityForResult(externalIntent, 1001);
                    }
                }
                else {
                    // without a CSN, a video visit is opened by its video visit ID
                    if (task.getTaskInstance().getVisitType() == EncounterType.VisitType.VIDEO_VISIT && !StringUtils.isBlankText(task.getTaskInstance().getVideoVisitId())) {
                        externalIntent = organizationComponentAPI.getProviderIntent(patientContext, fragment.getContext(), task.getTaskInstance().getVideoVisitId());
                        if(null != externalIntent){
                            fragment.getParentFragment().startActivityForResult(externalIntent, 1005);
                        }
                    }
                }
                break;
        }
        // Runs after every task type that got past the early returns, including branches that
        // opened nothing. It clears the progress fragment's all-loaded flag in the same way as the
        // status callbacks.
        if((fragment.getParentFragment() != null) && (null != fragment.getParentFragment().getFragmentManager())){
            Fragment currentFragment = fragment.getParentFragment().getFragmentManager()
                    .findFragmentByTag("ToDo.tasks.ToDoHostFragment");
            if((currentFragment != null)&&(currentFragment instanceof ToDoComponentHostFragment)){
                Fragment progressFragment = currentFragment.getChildFragmentManager().findFragmentByTag("ToDo.progress.ToDoProgressDataFragment");
                if((null != progressFragment) && (progressFragment instanceof ProgressFragment)){
                    ((ProgressFragment)progressFragment).setAllLoaded(false);
                }
            }
        }

    }

    /**
     * Undoes an optimistic single-task change. It clears the viewed flag, restores the earlier
     * status, writes the task back into the model and rebuilds. The redraw is a full one, because
     * the optimistic notifications have already moved or removed rows. The change listener is told
     * last.
     */
    private void revertTaskStatus(PatientTask task, EncounterType.TaskStatus previousStatus, boolean showError) {
        task.setViewed(false);
        task.setStatus(previousStatus);

        model.updateTask(task);
        model.rebuild();

        notifyDataSetChanged();

        if (showError) {
            ToastUtils.makeToast(fragment.getContext(), R.string.wp_todo_service_puttask_failed, Toast.LENGTH_SHORT).show();
        }
        if (changeListener != null) {
            changeListener.onItemsChanged();
        }
    }

    /**
     * Shows a dialog only when the advisory cannot use its reference link but can request an
     * appointment; otherwise the click does nothing. The title is the advisory message and the OK
     * button only dismisses.
     */
    private void showContactClinicDialog(HealthAdvisory advisory) {
        if(!advisory.canUseReferenceLink(patientContext) && advisory.canRequestAppointment(patientContext)){
            AlertDialog.Builder _alertDialog = new AlertDialog.Builder(fragment.getContext());
            _alertDialog.setTitle(advisory.getMessage());
            _alertDialog.setMessage(fragment.getContext().getString(R.string.wp_todo_contact_clinic_for_hm_request_appointment));
            _alertDialog.setPositiveButton(R.string.wp_generic_ok, null);
            AlertDialog _alert = _alertDialog.show();
            // getButton is called after show(), because an AlertDialog's buttons exist only once
            // it has been shown.
            _alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(true);
            _alert.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
            _alert.setCanceledOnTouchOutside(false);

        }
    }

    private void sendAdvisoryRequest(HealthAdvisory advisory, int clickedItem) {

        StringBuilder titleOut = new StringBuilder();
        StringBuilder subtitleOut = new StringBuilder();
        StringBuilder lastPerformedOut = new StringBuilder(TodoUtil.getHealthAdvisoryLastDoneText(advisory, fragment.getContext()));
        MutableInt mutableInt = new MutableInt(R.color.wp_HealthAdvisory_Unknown);
        TodoUtil.buildHealthAdvisoryText(advisory,fragment.getContext(), titleOut, subtitleOut, mutableInt, lastPerformedOut);
        Intent componentIntent = null;

        IMyChartRefComponentAPI myChartRefAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if ((null != myChartRefAPI) && (!StringUtils.isBlankText(advisory.getMessage()))){
            if (clickedItem == 1){
                // Primary action: the reference intent, started below with request code 1.
                componentIntent = myChartRefAPI.getReferenceIntent(patientContext,fragment.getContext(), advisory.getReferenceId(), titleOut.toString(), lastPerformedOut.toString(), advisory.getMessage());
            }
            else if (clickedItem == 2){
                // Secondary action: if the reference link is usable, it is started with request
                // code 2 and the method returns. Otherwise it falls back to the same reference
                // intent as the primary action, with request code 1.
                if(advisory.canUseReferenceLink(patientContext)){
                    componentIntent = myChartRefAPI.getReferenceLinkIntent(patientContext,fragment.getContext(), advisory.getLinkId(), advisory.getReferenceId(), false);
                    if(null != componentIntent){
                        fragment.getParentFragment().startActivityForResult(componentIntent, 2);
                    }
                    return;
                }
                else{
                    componentIntent = myChartRefAPI.getReferenceIntent(patientContext, fragment.getContext(), advisory.getReferenceId(), titleOut.toString(), lastPerformedOut.toString(), advisory.getMessage());

                }
            }
            if(null != componentIntent){
                fragment.getParentFragment().startActivityForResult(componentIntent, 1);

            }
        }

    }

    private void notifyLinkTaskStatus(int status, String taskID, String taskInstant){
        DocumentComponentAPI linkApi = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.ToDo, DocumentComponentAPI.class);
        if (linkApi != null) {
           linkApi.updateTaskStatus(patientContext, fragment.getContext(), taskID, taskInstant, 1, status);
        }
    }

    /**
     * Runs only when the item has a non-blank CSN. The intent itself is built from the item's
     * referral ID, and the referral screen is started with request code 3.
     */
    private void openAppointmentDetails(ActivityItem item) {

        OrganizationComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Appointment, OrganizationComponentAPI.class);
        if(null != componentAPI){
            if(!StringUtils.isBlankText(item.getCsn())){
                String referralId = item.getReferralId();
                Intent externalIntent = componentAPI.getReferralIntent(patientContext, fragment.getContext(), referralId);
                if(null != externalIntent){
                    fragment.getParentFragment().startActivityForResult(externalIntent, 3);
                }
            }
        }

    }

    /**
     * After a change to adapter data, notifies the RecyclerView of changes
     * @param oldIdx The position of the item that is modified
     * @param preIdx The index of the DayCompleteItem prior to the update
     * @param postIdx The index of the DayCompleteItem after the update
     * @param needsToMove true if the item needs to be removed and placed somewhere else. False if the
     *                    object just needs to be refreshed in place.
     * @param headerRemovedIdx The index of a TaskDateHeader that became empty and was removed during
     *                         the update. -1 if no header was removed.
     */
    private void notifyItemChangesAfterMove(int oldIdx, int preIdx, int postIdx, boolean needsToMove, int headerRemovedIdx) {

        // Both flags come from the day-complete row's index before and after the change. For
        // example, pre -1 and post 7 means the cell appeared, pre 7 and post -1 means it vanished,
        // and equal states set neither flag.
        boolean showedDayCompleteCell = (preIdx == -1) && (postIdx != -1);
        boolean hidDayCompleteCell = (preIdx != -1) && (postIdx == -1);

        // notify the removal of a header that became empty
        if (headerRemovedIdx != -1) {
            notifyItemRemoved(headerRemovedIdx);
        }

        // A moved item's row is removed, and the method returns. If the day-complete cell appeared
        // in the same step, the block is skipped and the item's row is only refreshed in place at
        // the end.
        if (needsToMove) {
            if (!showedDayCompleteCell) {
                // the item leaves this position, along with a hidden day complete cell
                if (hidDayCompleteCell) {
                    notifyItemRemoved(preIdx);
                    // The removed cell sat above the item, so the item shifts up. For example,
                    // with the cell at 2 and the item at 5, removing row 2 leaves the item at 4.
                    if (preIdx < oldIdx) {
                        oldIdx--;
                    }
                }
                notifyItemRemoved(oldIdx);
                return;
            }
        } else if (showedDayCompleteCell) {
            // the day complete cell was inserted, so the item's index moves up by one
            notifyItemInserted(postIdx);
            oldIdx++;
        } else if (hidDayCompleteCell) {
            // the day complete cell was removed, so the item's index moves down by one
            notifyItemRemoved(preIdx);
            oldIdx--;
        }
        // Reached when the item stays in the list; its row is redrawn at its adjusted index.
        notifyItemChanged(oldIdx);
    }


    /**
     * Order matters here. The day-complete index, the item, its date and that date's header index
     * are all read before shouldMoveItem changes the model. They are then read again afterwards,
     * so the before and after pair can be turned into RecyclerView notifications.
     */
    private void refreshAfterStatusChange(final int position, EncounterType.TaskStatus newStatus) {
        // A fresh DayCompleteItem is the search key for the day-complete row; -1 means it is not
        // currently shown.
        int preIdx = model.indexOf(showIncomplete, showOverdue, showToday, showFuture, showCompleted, new DayCompleteItem());
        Matchable changingItem = model.getItemAt(showIncomplete, showOverdue, showToday, showFuture, showCompleted, position);
        Date date = model.getDateOfItem(showIncomplete, showOverdue, showToday, showFuture, showCompleted, changingItem);
        int idx = model.indexOfDate(showIncomplete, showOverdue, showToday, showFuture, showCompleted, date);
        // Applies the new status to the item and reports whether it takes the item out of its
        // current place, given whether incomplete items are shown.
        boolean needsToMove = model.shouldMoveItem(changingItem, showIncomplete, newStatus);

        // keep track of whether or not we removed an entire header so notifyItemChangesAfterMove()
        // can make the correct calls
        int headerRemovedIdx = -1;
        // If no row for the item's date is left after the change, the header that was at idx is
        // gone.
        if (model.indexOfDate(showIncomplete, showOverdue, showToday, showFuture, showCompleted, date) == -1) {
            headerRemovedIdx = idx;
        }
        int postIdx = model.indexOf(showIncomplete, showOverdue, showToday, showFuture, showCompleted, new DayCompleteItem());
        if (changeListener != null) {
            changeListener.onItemsChanged();
        }
        notifyItemChangesAfterMove(position, preIdx, postIdx, needsToMove, headerRemovedIdx);
    }



    /**
     * Changes one task's status. It captures the previous status, updates the list optimistically
     * and sends a single-task request with the task ID, instant, new status and 0. A response that
     * is not a success, or an error, reverts the change through revertTaskStatus. It does nothing
     * without a proxy on the patient context.
     */
    private void updateTaskStatus(final int position, final PatientTask task, final EncounterType.TaskStatus newStatus, final boolean showError) {
        if (patientContext == null || patientContext.getProxy() == null) { return; }
        final EncounterType.TaskStatus previousStatus = task.getStatus();

        refreshAfterStatusChange(position, newStatus);
        // The host fragment is looked up now, while the parent is attached, and stored for the
        // completion callback.
        if ((fragment.getParentFragment() != null) && (null != fragment.getParentFragment().getFragmentManager())) {
            hostFragmentRef = new WeakReference<>(fragment.getParentFragment().getFragmentManager()
                    .findFragmentByTag("ToDo.tasks.ToDoHostFragment"));
        }
        ServiceRequest<NotificationActionResponse> request = ToDoServiceProvider.getInstance().updateTaskStatus(patientContext,
                task.getTaskInstance().getTaskId(), task.getTaskInstant(), (int) newStatus.getLongValue(), 0);
        WebServiceCallback<NotificationActionResponse> completeListener = new WebServiceCallback<NotificationActionResponse>() {
            @Override
            public void onWebServiceComplete(NotificationActionResponse notificationActionResponse) {
                if (!notificationActionResponse.isSuccess()) {
                    revertTaskStatus(task, previousStatus, showError);
                    return;
                }

                 // On success, the host fragment is told that tasks changed, a second refresh is
                 // scheduled and the progress fragment's all-loaded flag is cleared.
                 if ((hostFragmentRef != null) && (hostFragmentRef.get() != null)) {
                     final Fragment parentFragment = hostFragmentRef.get();
                     if ((parentFragment != null) && (parentFragment instanceof ToDoComponentHostFragment)) {
                         TodoUtil.openMyChartReference(parentFragment.getContext());
                         final ToDoComponentHostFragment todoComponentHostFragment = (ToDoComponentHostFragment) parentFragment;
                         todoComponentHostFragment.notifyTaskChanged();

                         // The task list is refreshed again 2000 ms (2 s) later, posted from the
                         // Timer's thread to the main thread.
                         Timer timer = new Timer();
                         timer.schedule(new TimerTask() {
                             @Override
                             public void run() {
                                 // Cancelling inside run ends this Timer's thread after its single
                                 // run.
                                 timer.cancel();
                                 Activity activity = todoComponentHostFragment.getActivity();
                                 if (null == activity) {
                                     return;
                                 }
                                 activity.runOnUiThread(() -> {
                                     // Checked again on the main thread, because the host may have
                                     // detached during the delay.
                                     if (todoComponentHostFragment.isAdded()) {
                                         todoComponentHostFragment.refreshTasks();
                                     }
                                 });
                             }
                         }, 2000);
                         if (parentFragment.isAdded()) {
                             Fragment progressFragment = parentFragment.getChildFragmentManager().findFragmentByTag("ToDo.progress.ToDoProgressDataFragment");
                             if ((null != progressFragment) && (progressFragment instanceof ProgressFragment)) {
                                 ((ProgressFragment) progressFragment).setAllLoaded(false);
                             }
                         }
                     }

                 }

                // Like the group path, the viewed flag is cleared and the list redrawn only if the
                // task is still visible.
                task.setViewed(false);
                int idx = model.indexOf(showIncomplete, showOverdue, showToday, showFuture, showCompleted, task);
                if (idx != -1) {
                    notifyDataSetChanged();
                }

            }
        };

        WebServiceErrorListener errorListener = new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException exception) {
                revertTaskStatus(task, previousStatus, showError);
            }
        };

        request.setCompleteListener(completeListener);
        request.setErrorListener(errorListener);
        request.run();
    }
    public void onTaskStatusUpdated(int status, String taskID, String taskInstant){
        notifyLinkTaskStatus(status, taskID, taskInstant);
        Fragment currentFragment = null;

        if((fragment.getParentFragment() != null) && (null != fragment.getParentFragment().getFragmentManager())){
            currentFragment = fragment.getParentFragment().getFragmentManager()
                    .findFragmentByTag("ToDo.tasks.ToDoHostFragment");
        }
        if((currentFragment != null)&&(currentFragment instanceof ToDoComponentHostFragment)){
            ToDoComponentHostFragment todoComponentHostFragment = (ToDoComponentHostFragment) currentFragment;
            todoComponentHostFragment.reloadData();
        }
    }

    /**
     * Unregisters the receivers that opening an education or link task registered.
     */
    public void release() {
        // With no context there is nothing to unregister from. Unregistering a receiver that was
        // never registered has no effect, so both are always unregistered.
        if (fragment.getContext() != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(fragment.getContext());
            localBroadcastManager.unregisterReceiver(educationReceiver);
            localBroadcastManager.unregisterReceiver(linkTaskReceiver);
        }
    }

    /**
     * The holder gets the row object together with the model, and binds from both.
     */
    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        Object item = getItem(position);
        holder.bind(item, model);
    }

    public void setActionCallbacks(ActionCallbacks callbacks) { actionCallbacks = callbacks; }

    public void setChangeListener(ChangeListener listener) { changeListener = listener; }

    /**
     * A null argument is ignored and the earlier model stays. No notification is sent, so the
     * caller has to trigger a redraw.
     */
    public void setListModel(ListState listModel) {
        if (listModel != null){
            this.model = listModel;
        }
    }
    /**
     * Searches the visible rows in order. A PatientTask row matches on both task ID and instant.
     * For a MedsBucket row, its own task list is searched first and then each of its day groups.
     * The first match clicks the whole row, so a match inside a bucket opens the bucket. The
     * search stops at the first match.
     */
    public void clickTaskById(String targetTaskId,String targetTaskInstant) // clicks the list item that holds the given task
    {
        int total = getItemCount();
        for (int counter =0;counter < total;counter++) {
            Object data = getItem(counter);
            if (data != null) {
                if (data instanceof PatientTask) {
                    PatientTask task = (PatientTask) data;
                    String taskId = task.getTaskInstance().getTaskId();
                    String taskInstant = task.getTaskInstant();
                    if ((taskId.equals(targetTaskId)) && (taskInstant.equals(targetTaskInstant))) {
                        onItemClicked(counter);
                        break;
                    }
                } else if (data instanceof MedsBucket) {
                    MedsBucket bucket = (MedsBucket)data;
                    List<PatientTask> medListTasks = bucket.getTasks();
                    List<DayGroup> dayGroups = bucket.getGroups();
                    boolean wasFound = false;
                    for (PatientTask task :medListTasks) {
                        String taskId = task.getTaskInstance().getTaskId();
                        String taskInstant = task.getTaskInstant();
                        if((taskId.equals(targetTaskId)) && (taskInstant.equals(targetTaskInstant))){
                            onItemClicked(counter);
                            wasFound = true;
                            break;
                        }
                    }
                    // Ends the outer loop over rows as well, so a bucket's day groups are not
                    // searched after a match in its own tasks.
                    if (wasFound == true) {
                        break;
                    }
                    for (DayGroup grouper :dayGroups) {
                        List<PatientTask> tasks = grouper.getTasks();
                        for (PatientTask currentTask : tasks) {
                            String taskId = currentTask.getTaskInstance().getTaskId();
                            String taskInstant = currentTask.getTaskInstant();
                            if ((taskId.equals(targetTaskId)) && (taskInstant.equals(targetTaskInstant))) {
                                onItemClicked(counter);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the model and redraws everything, since the visible rows change with the filter.
     */
    public void setShowIncomplete(boolean showIncomplete) {
        this.showIncomplete = showIncomplete;
        if (model != null){
            model.rebuild();
        }

        notifyDataSetChanged();
    }

    public int getTaskCount() { return (model == null ? 0 : model.getCount()); }

    public int getCompletedCount() { return (model == null ? 0 : model.getCompletedCount()); }

    /**
     * Returns null with no model or an empty model; otherwise it returns the row at this position
     * under the current flags.
     */
    public Object getItem(int position) {
        if ((null == model) || (model.isEmpty())) {
            return null;
        }
        return model.getItemAt(showIncomplete, showOverdue, showToday, showFuture, showCompleted, position);
    }

    public boolean isListEmpty() { return (model == null || model.isEmpty()); }

    /**
     * Marks every actionable, incomplete MAR task or day group as completed.
     */
    void completeAllMarTasks() {
        // The row count is read once at the start. Completes a PatientTask that is actionable,
        // MAR-typed and INCOMPLETE, and a DayGroup that is completable, whose first task is
        // MAR-typed and whose status is INCOMPLETE. Each match sends its own request with errors
        // shown.
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            Object data = getItem(i);
            if (data == null)
                continue;

            if (data instanceof PatientTask) {
                PatientTask task = (PatientTask)data;
                if (task.isActionable() && (task.getMedicationType() == EncounterType.MedicationType.MAR) && (task.getStatus() == EncounterType.TaskStatus.INCOMPLETE)) {
                    updateTaskStatus(i, task, EncounterType.TaskStatus.COMPLETED, true);
                }
            } else if (data instanceof DayGroup) {
                DayGroup gd = (DayGroup)data;
                if (gd.isCompletable() && (gd.getFirstTask().getMedicationType() == EncounterType.MedicationType.MAR) && (gd.getStatus() == EncounterType.TaskStatus.INCOMPLETE)) {
                    updateGroupStatus(i, gd, EncounterType.TaskStatus.COMPLETED, true);
                }
            }
        }
    }

    /**
     * Refreshes the row at the DayCompleteItem's current position, then rebuilds the list model.
     */
    public void refreshCurrentPosition() {
        int idx = model.indexOf(showIncomplete, showOverdue, showToday, showFuture, showCompleted, new DayCompleteItem());
        if (idx != -1) {
            notifyItemChanged(idx);
        }
        model.rebuild();
    }

    /**
     * Enables every section except completed, so finished items are hidden after this call.
     */
    public void showAll() {
        showToday = true;
        showOverdue = true;
        showIncomplete = true;
        showFuture = true;
        showCompleted = false;
        if (model != null) {
            model.rebuild();
        }

        notifyDataSetChanged();
    }

    @Override
    public void onPrimaryActionClicked(int position) {
        // Completes a task or a whole group and opens an advisory's primary reference; any other
        // row type, or an empty position, does nothing.
        Object data = getItem(position);
        if (data != null) {
            if (data instanceof PatientTask) {
                updateTaskStatus(position, (PatientTask)data, EncounterType.TaskStatus.COMPLETED, true);
            } else if (data instanceof DayGroup) {
                updateGroupStatus(position, (DayGroup)data, EncounterType.TaskStatus.COMPLETED, true);
            } else if (data instanceof HealthAdvisory) {
                sendAdvisoryRequest((HealthAdvisory) data, 1);
            }
        }
    }

    /**
     * Leaves showIncomplete as it was; only the date sections and the completed flag are set.
     */
    public void showCompletedOnly() {
        showToday = false;
        showOverdue = false;
        showFuture = false;
        showCompleted = true;
        if (model != null) {
            model.rebuild();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return (model == null ? 0 : model.getItemCount(showIncomplete, showOverdue, showToday, showFuture, showCompleted)); }

    @Override
    public int getItemViewType(int position) {
        // Order matters: the first matching type wins. A DateHeaderItem maps to CELL_FOOTER, and a
        // TaskDateHeader maps to CELL_HEADER. A row of any type not listed throws.
        CellType retVal;
        Object data = getItem(position);
        if (data instanceof DateHeaderItem) {
            retVal = CellType.CELL_FOOTER;
        } else if (data instanceof DayCompleteItem) {
            retVal = CellType.CELL_DAY_COMPLETE;
        } else if (data instanceof PatientTask) {
            PatientTask task = (PatientTask)data;
            // Education, questionnaire, link and appointment tasks never get action buttons. For
            // example, an unfinished link task gives CELL_ACTION_NONE, which is value 3.
            if (task.getMedicationType() == EncounterType.MedicationType.EDUCATION ||
                    task.getMedicationType() == EncounterType.MedicationType.QUESTIONNAIRE ||
                    task.getMedicationType() == EncounterType.MedicationType.LINK ||
                    task.getMedicationType() == EncounterType.MedicationType.APPOINTMENT) {
                retVal = task.isFinished() ? CellType.CELL_STATUS_COMPLETED : CellType.CELL_ACTION_NONE;
            } else if (task.getTaskInstance().isProgressTracked()) {
                retVal = task.isFinished() ? CellType.CELL_ACTION_PROGRESS_COMPLETED : (task.isActionable() ? CellType.CELL_ACTION_PROGRESS : CellType.CELL_ACTION_NONE);
            } else if (task.isFinished()){
                retVal = CellType.CELL_STATUS_COMPLETED;
            } else if(task.isActionable() && task.isReadyForAction() && task.isActionRequired()){
                retVal = CellType.CELL_ACTION_TWO;
            } else {
                retVal = CellType.CELL_ACTION_NONE;
            }

        } else if (data instanceof HealthAdvisory){
            HealthAdvisory advisory = (HealthAdvisory)data;
            // A pending advisory is drawn like a completed one, without action buttons.
            if ((advisory.getStatus() == HealthAdvisory.HealthAdvisoryStatus.PENDING) || advisory.isComplete() ) {
                retVal = CellType.CELL_STATUS_COMPLETED;
            } else {
                retVal = CellType.CELL_ACTION_TWO;
            }
        } else if (data instanceof FutureItem) {
            retVal = CellType.CELL_FUTURE;
        } else if (data instanceof DayGroup) {
            retVal = ((DayGroup)data).isComplete() ? CellType.CELL_STATUS_COMPLETED : CellType.CELL_ACTION_TWO;
        } else if (data instanceof MedsBucket) {
            retVal = CellType.CELL_MEDS_BUCKET;
        } else if (data instanceof TaskDateHeader) {
            retVal = CellType.CELL_HEADER;
        } else if (data instanceof TaskLinkItem) {
            retVal = CellType.CELL_LINK_CURRENT;
        } else if (data instanceof ActivityItem) {
            ActivityItem appt = (ActivityItem)data;
            if (appt.getStatus() == ActivityItem.AppointmentStatus.COMPLETED) {
                retVal = CellType.CELL_STATUS_COMPLETED;
            } else {
                retVal = ((patientContext != null) && (patientContext.getOrganization() != null) && (patientContext.getOrganization().supportsFeature(SupportedFeature.MOBILE_OPTIMIZED_WEB)) && TodoUtil.canReviewAppointment(patientContext)
                        && ((appt.getStatus() == ActivityItem.AppointmentStatus.IN_PROGRESS) || (appt.getStatus() == ActivityItem.AppointmentStatus.NOT_STARTED)))
                        ? CellType.CELL_ACTION_ONE : CellType.CELL_ACTION_NONE;
            }
        } else {
            throw new AssertionError("Unsupported data type!" + data.getClass().getSimpleName());
        }

        return retVal.getIntegerValue();
    }

    /**
     * Without a model there is nothing unresolved.
     */
    public boolean hasUnresolvedItems() {
        if(model == null) {
            return false;
        } else {
            return model.hasUnresolved();
        }
    }

    @Override
    public void onSecondaryActionClicked(int position) {
        EncounterType.TaskStatus status;
        Object data = getItem(position);
        if (null == data) { return; }

        if (data instanceof ActivityItem) {
            ActivityItem item = (ActivityItem)data;
            openAppointmentDetails(item);
        } else if (data instanceof PatientTask) {
            PatientTask task = (PatientTask)data;
            switch (task.getStatus()) {
                case COMPLETED:
                case SKIPPED:
                    status =  EncounterType.TaskStatus.INCOMPLETE;
                    break;
                case INCOMPLETE:
                    status =  EncounterType.TaskStatus.SKIPPED;
                    break;
                default:
                    return;
            }
            updateTaskStatus(position, task, status, true);
        } else if (data instanceof HealthAdvisory){
            sendAdvisoryRequest((HealthAdvisory) data, 2);
        } else if (data instanceof DayGroup) {
            DayGroup item = (DayGroup)data;
            status =  (item.isComplete()) ? EncounterType.TaskStatus.INCOMPLETE : EncounterType.TaskStatus.SKIPPED;
            updateGroupStatus(position, item, status, true);
        }
    }

    @Override
    public void onItemClicked(int position) {
        Object data = getItem(position);
        if (data != null) {
            if (data instanceof ActivityItem) {
                ActivityItem activity = (ActivityItem)data;
                openAppointment(activity);
            } else if (data instanceof PatientTask) {
                handleTaskAction((PatientTask)data, position);
            } else if (data instanceof FutureItem) {
                FutureItem future = (FutureItem)data;
                // expandFuture returns -1 when nothing changed, otherwise the number of rows that
                // take the future row's place. For example, 3 at position 5 removes row 5 and
                // inserts rows 5 to 7; 0 only removes it.
                int nothingToSee = model.expandFuture(future);
                if (nothingToSee == -1) {
                    return;
                }
                // the future item's row is replaced by the rows it expands into
                notifyItemRemoved(position);
                if (nothingToSee > 0 ){
                    notifyItemRangeInserted(position, nothingToSee);
                }
            } else if (data instanceof MedsBucket) {
                // Progress is hidden first, then the bucket screen opens with the parent fragment
                // as its target so results come back there. The progress fragment's all-loaded
                // flag is cleared after navigating.
                if (navigationRef !=null && navigationRef.get() !=null) {
                    Fragment medsBucketFragment = MedsBucketTaskHostFragment.newInstance(patientContext, (MedsBucket) data, showToday);
                    actionCallbacks.setProgressVisible(false);
                    Fragment targetFragment = fragment.getParentFragment();
                    medsBucketFragment.setTargetFragment(targetFragment,0);
                    navigationRef.get().navigateToFragment(medsBucketFragment, NavigationType.DRILLDOWN);

                    Fragment todoComponentHostFragment = null;

                    if((fragment.getParentFragment() != null) && (null != fragment.getParentFragment().getFragmentManager())){
                        todoComponentHostFragment = fragment.getParentFragment().getFragmentManager()
                                .findFragmentByTag("ToDo.tasks.ToDoHostFragment");
                    }
                    if((todoComponentHostFragment != null)&&(todoComponentHostFragment instanceof ToDoComponentHostFragment)){
                        Fragment progressFragment = todoComponentHostFragment.getChildFragmentManager().findFragmentByTag("ToDo.progress.ToDoProgressDataFragment");
                        if((null != progressFragment) && (progressFragment instanceof ProgressFragment)){
                            ((ProgressFragment)progressFragment).setAllLoaded(false);
                        }
                    }

                }
            } else if(data instanceof TaskLinkItem) {
                TaskLinkItem linkTask = (TaskLinkItem) data;
                // Only the today-to-future and today-to-overdue link types act; any other link
                // type does nothing.
                switch (linkTask.getType()) {
                    case TODAY_TO_FUTURE:
                        actionCallbacks.onTodayToFuture();
                        break;
                    case TODAY_TO_OVERDUE:
                        actionCallbacks.onTodayToOverdue();
                        break;
                }
            } else if (data instanceof HealthAdvisory){
                showContactClinicDialog((HealthAdvisory) data);
            }
        }
    }

    public int getOverdueCount() {
        return(model == null ? 0 : model.getOverdueCount());
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell type except day-complete and the link types uses the TaskLinkAdapter holder
        // with its own layout. Day-complete rows use ProgressViewHolder. The three link types
        // share LinkViewHolder. CELL_UNKNOWN has no case and ends in the AssertionError below.
        CellType celltype = CellType.fromIntegerValue(viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        TaskViewHolder retVal = null;
        switch (celltype) {
            case CELL_STATUS_COMPLETED:
                retVal = new TaskLinkAdapter(inflater.inflate(R.layout.wp_todo_cell_completed, parent, false), celltype, this, patientContext);
                break;
            case CELL_ACTION_ONE:
                retVal = new TaskLinkAdapter(inflater.inflate(R.layout.wp_todo_cell_one_action, parent, false), celltype, this,patientContext);
                break;
            case CELL_ACTION_TWO:
                retVal = new TaskLinkAdapter(inflater.inflate(R.layout.wp_todo_cell_two_actions, parent, false), celltype, this, patientContext);
                break;
            case CELL_ACTION_NONE:
                retVal = new TaskLinkAdapter(inflater.inflate(R.layout.wp_todo_cell_no_action, parent, false), celltype, this,patientContext);
                break;
            case CELL_FUTURE:
                retVal = new TaskLinkAdapter(inflater.inflate(R.layout.wp_todo_cell_future, parent, false), celltype, this,patientContext);
                break;
            case CELL_MEDS_BUCKET:
                retVal = new TaskLinkAdapter(inflater.inflate(R.layout.wp_todo_cell_medsbucket, parent, false), celltype, this, patientContext);
                break;
            case CELL_HEADER:
                retVal = new TaskLinkAdapter(inflater.inflate(R.layout.wp_todo_day_header, parent, false), celltype, this,patientContext);
                break;
            case CELL_DAY_COMPLETE:
                retVal = new ProgressViewHolder(inflater.inflate(R.layout.wp_todo_day_complete, parent , false));
                break;
            case CELL_FOOTER:
                retVal = new TaskLinkAdapter(inflater.inflate(R.layout.wp_todo_day_footer, parent, false), celltype ,this,patientContext);
                break;
            case CELL_ACTION_PROGRESS:
                retVal = new TaskLinkAdapter(inflater.inflate(R.layout.wp_todo_cell_progress, parent, false), celltype,this,patientContext);
                break;
            case CELL_ACTION_PROGRESS_COMPLETED:
                retVal = new TaskLinkAdapter(inflater.inflate(R.layout.wp_todo_cell_progress_completed, parent, false), celltype,this,patientContext);
                break;
            case CELL_LINK_FUTURE:
            case CELL_LINK_OVERDUE:
            case CELL_LINK_CURRENT:
                // The bottom padding is passed before the top padding, and both are 0 when no
                // callbacks are set.
                retVal = new LinkViewHolder(inflater.inflate(R.layout.wp_todo_cell_link, parent, false), this,
                        actionCallbacks != null ? actionCallbacks.getLinkBottomPadding(): 0,
                        actionCallbacks != null ? actionCallbacks.getLinkTopPadding(): 0);
                break;
        }
        if (retVal == null) { throw new AssertionError("Unknown cell type!"); }

        return retVal;
    }



    /**
     * Shows or hides finished items; the model is rebuilt since rows come and go.
     */
    public void setShowCompleted(boolean showCompleted) {
        this.showCompleted = showCompleted;
        if (model != null) {
            model.rebuild();
        }
        notifyDataSetChanged();
    }
}
