/*
 * Shows the patient's own tasks in a list and lets the user create, edit and delete them, then
 * tells a target fragment whether anything changed. onCreate gets the PatientTaskViewModel, starts
 * a fetch for the patient context stored in the arguments and observes the result; onChanged
 * either fills the TaskAdapter or, on failure, leaves the screen. Row clicks come back through
 * TaskAdapterListener. Edit and create drill down into PatientCreatedTaskFragment with this
 * fragment as its target, and the editor's result arrives in onTaskResult, which reloads. The
 * viewAttached flag keeps late callbacks from touching views after onDestroyView, and taskChanged
 * is reported in onStop.
 */
package com.brivitra.patientengagement.todo.createtask;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.component.ToDoServiceProvider;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.brivitra.patientengagement.todo.models.ResultCode;
import com.brivitra.patientengagement.todo.models.ResultSource;
import com.brivitra.patientengagement.todo.models.TaskRecurrence;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;
import com.brivitra.patientengagement.todo.tasks.TaskResultListener;

import java.lang.ref.WeakReference;

public class PatientTaskFragment extends Fragment implements Observer<PatientTaskViewModel.TaskResult>, View.OnClickListener, TaskAdapter.TaskAdapterListener, TaskResultListener {
    private View loadingView;
    private TextView emptyView;
    /**
     * Host navigator captured in onAttach. It is held weakly, so the fragment keeps no strong
     * reference to the activity, and each use checks that it is still present.
     */
    private WeakReference<NavigationController> hostRef;
    /**
     * Set by a local delete or by a successful editor result, and never cleared. onStop therefore
     * reports OK for every stop after the first change.
     */
    private boolean taskChanged;
    private TaskAdapter taskAdapter;
    private View listContainer;
    private View createButton;
    private PatientTaskViewModel viewModel;
    /**
     * True only between onCreateView and onDestroyView. The list, loading, empty and create views
     * may be used only while it is true.
     */
    private boolean viewAttached;

    /**
     * Creates a fragment for the given patient context.
     *
     * @return A new instance of the fragment.
     */
    public static PatientTaskFragment newInstance(PatientContext patientContext) {
        // The key must match the one read back in getPatientContext.
        PatientTaskFragment fragment = new PatientTaskFragment();
        Bundle args = new Bundle();
        args.putParcelable("ToDo_PatientContext", patientContext);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called after the adapter's contents change. The empty view replaces the list when the
     * adapter has zero rows, for example after the only task is deleted.
     */
    private void updateVisibility() {
        if (!viewAttached) {
            return;
        }

        // display current state
        loadingView.setVisibility(View.GONE);
        createButton.setVisibility(View.VISIBLE);
        if (taskAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list, the empty text and the create button together, so the user cannot start a
     * new task while a load is running.
     */
    private void showLoading() {
        if (!viewAttached) {
            return;
        }
        listContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        createButton.setVisibility(View.GONE);
    }


    /**
     * The row was already removed in deleteTask, so reloading from the server puts the list back
     * to its stored state. The reload returns through onChanged. The activity may be gone when the
     * callback arrives, so the toast is skipped in that case.
     */
    private void onDeleteFailed() {
        if (getActivity() != null) {
            ToastUtils.makeToast(getActivity(), R.string.wp_todo_patientcreatedtask_delete_fail, Toast.LENGTH_LONG).show();
        }
        //reload list
        viewModel.getTasks(getPatientContext());
    }

    /**
     * Removes the row before the server answers, so deleting index 2 of 5 rows shows 4 rows at
     * once. A failure response or an error reloads the full list through onDeleteFailed.
     */
    private void deleteTask(final int index, PatientCreatedTask task) {
        //take task out of the list
        taskAdapter.removeTask(index);
        // Set as soon as the row is removed, before the request completes.
        taskChanged = true;
        updateVisibility();

        //send request to delete
        ServiceRequest<NotificationActionResponse> request = ToDoServiceProvider.getInstance().deletePatientCreatedTask(getPatientContext(), task);

        request.setCompleteListener(new WebServiceCallback<NotificationActionResponse>() {
            @Override
            public void onWebServiceComplete(NotificationActionResponse response) {
                // A response that completes but reports no success is treated the same as a
                // transport error.
                if (!response.isSuccess()) {
                    onDeleteFailed();
                } else if (getActivity() != null) {
                    ToastUtils.makeToast(getActivity(), R.string.wp_todo_patientcreatedtask_delete_success, Toast.LENGTH_SHORT).show();
                }
            }
        });

        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException webServiceException) {
                onDeleteFailed();
            }
        });
        // Both listeners are attached before the request starts.
        request.run();
    }

    /**
     * The editor gets a task it may change freely: a clone for edits, or a new task for create.
     * The editor reports back through onTaskResult because this fragment is its target.
     * Accessibility is hidden here and restored to AUTO in onResume.
     */
    private void openEditor(PatientCreatedTask task) {
        //Hide the view from accessibility services when we drill down
        getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        Fragment taskFragment = PatientCreatedTaskFragment.newInstance(getPatientContext(), task);
        taskFragment.setTargetFragment(this, 0);
        // push the Task editor fragment onto the stack
        if (hostRef != null && hostRef.get() != null) {
            hostRef.get().navigateToFragment(taskFragment, NavigationType.DRILLDOWN);
        }

    }

    /**
     * Returns null when there are no arguments or the key is absent. onCreate and
     * onDeleteRequested check for null before using the result.
     */
    private PatientContext getPatientContext() {
        PatientContext patientContext = null;
        if (getArguments() != null) {
            if (getArguments().containsKey("ToDo_PatientContext")) {
                patientContext = (PatientContext) getArguments().getParcelable("ToDo_PatientContext");
            }
        }
        return patientContext;
    }

    @Override
    public void onTaskResult(ResultSource source, ResultCode code, Intent data) {
        // Only an OK result from the task editor reloads the list; CANCEL or any other source
        // leaves it untouched.
        if (source == ResultSource.PATIENT_CREATED_TASK && code == ResultCode.OK) {
            showLoading();
            viewModel.getTasks(getPatientContext());
            // Marks a change, so this fragment's own target also hears OK when it stops.
            taskChanged = true;
        }
    }

    @Override
    public void onDeleteRequested(final int index) {
        // getTask returns null for a position outside the list, such as -1 from a row that is
        // being removed. That ends the request here without a dialog.
        final PatientCreatedTask task = taskAdapter.getTask(index);

        if (task == null || getPatientContext() == null) {
            return;
        }

        // Asks for confirmation with the task title inserted into the body text. Nothing is
        // removed until the positive button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.wp_todo_patientcreatedtask_delete_title);
        builder.setMessage(getContext().getString(R.string.wp_todo_patientcreatedtask_delete_body, task.getTitle()));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.wp_todo_patientcreatedtask_delete_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == AlertDialog.BUTTON_POSITIVE) {
                    deleteTask(index, task);
                }
            }
        });
        // A null listener means the negative button only dismisses the dialog.
        builder.setNegativeButton(R.string.wp_todo_patientcreatedtask_delete_cancel, null);
        builder.show();
    }

    @Override
    public void onChanged(PatientTaskViewModel.TaskResult tasks) {
        // A null value is ignored.
        if (tasks != null) {

            if (tasks.hasFailed()) {
                if (getActivity() != null) {
                    ToastUtils.makeToast(getActivity(), R.string.wp_generic_servererror, Toast.LENGTH_LONG).show();
                }
                //go back
                getFragmentManager().popBackStack();
            } else {
                // The adapter keeps the very list the view model published, so a later removeTask
                // changes that same list.
                taskAdapter.setTasks(tasks.getTasks());
                updateVisibility();
            }
        }
    }

    @Override
    public void onEditRequested(int index) {
        PatientCreatedTask task = taskAdapter.getTask(index);
        if (task != null) {
            //clone the task so we don't get a handle to the one in the view
            task = task.clone();
            openEditor(task);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //set toolbar title
        if (getActivity() != null) {
            getActivity().setTitle(R.string.wp_todo_patientcreatedtasks);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationController. Any other host makes attach fail
        // at once with a RuntimeException.
        if (!(context instanceof NavigationController)) {
            throw new RuntimeException(context.toString()
                    + " must implement IComponentHost");
        } else {
            hostRef = new WeakReference<>((NavigationController) context);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wp_pct_create_button) {
            //create task
            PatientCreatedTask task = new PatientCreatedTask(new TaskRecurrence());
            // A new task starts with an empty TaskRecurrence and period type 1.
            task.setPeriodType(1);
            openEditor(task);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it and its LiveData survive recreation of
        // the view.
        viewModel = ViewModelProviders.of(this).get(PatientTaskViewModel.class);

        // create viewModel with task list
        if (getPatientContext() != null) {
            // A new fetch starts on every onCreate. The observer is tied to the fragment's
            // lifecycle, so results are delivered only while the fragment is at least started.
            // Later calls to getTasks return the same LiveData, so they need no new observer.
            viewModel.getTasks(getPatientContext()).observe(this, this);
        }
        // create adapter to use in recycler view
        taskAdapter = new TaskAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.wp_pct_fragment, container, false);

        listContainer = parentView.findViewById(R.id.wp_pct_recycler_view_container);

        RecyclerView taskListView = parentView.findViewById(R.id.wp_pct_recycler_view);
        createButton = parentView.findViewById(R.id.wp_pct_create_button);
        loadingView = parentView.findViewById(R.id.wp_pct_loadingView);
        emptyView = parentView.findViewById(R.id.wp_pct_emptyView);

        taskListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskListView.setAdapter(taskAdapter);

        // Set once every view is found and before the first visibility change below, which would
        // otherwise return early.
        viewAttached = true;

        // branding
        if (SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null && SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme() != null) {
            IPEOrganization organization = SessionStore.getInstance().getOrganizationContext().getOrganization();
            parentView.setBackgroundColor(organization.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            emptyView.setTextColor(organization.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        // hasTasks is true once any list has been set, even an empty one, which shows the empty
        // view. A null list means nothing has loaded yet, so the spinner shows.
        if (taskAdapter.hasTasks()) {
            updateVisibility();
        } else {
            showLoading();
        }

        createButton.setOnClickListener(this);

        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so that late view model or delete callbacks stop changing visibility
        // on views that are gone.
        viewAttached = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().setTitle(R.string.wp_todo_patientcreatedtasks);
            // Undoes the accessibility hiding done in openEditor when the user returns from the
            // editor.
            getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //tell the target fragment whether the tasks changed
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null && targetFragment instanceof TaskResultListener) {
            ((TaskResultListener) targetFragment).onTaskResult(ResultSource.PATIENT_CREATED_TASK, taskChanged ? ResultCode.OK : ResultCode.CANCEL, null);
        }
    }
}
