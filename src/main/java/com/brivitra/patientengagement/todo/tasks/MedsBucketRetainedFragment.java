/*
 * Headless fragment that setRetainInstance keeps across configuration changes; it holds one meds
 * bucket, the ListState built from it, and the set of tasks already reported as viewed. The host
 * seeds it once through setBucketData, which fills the list state and its footer and then rebuilds
 * it. Child views read the same list state and bucket, and they report visible tasks through
 * markTasksViewed. That method sends each task's viewed action to the to-do service at most once
 * per retained instance.
 */
package com.brivitra.patientengagement.todo.tasks;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.component.ToDoServiceProvider;
import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.MedsBucket;
import com.brivitra.patientengagement.todo.models.PatientTask;
import com.brivitra.patientengagement.todo.models.TaskActionRequest;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Retained fragment to share bucket data across child fragments and changes in configuration.
 */
public class MedsBucketRetainedFragment extends Fragment
{
    /**
     * Holds the tasks already reported. Membership uses PatientTask's equals and hashCode, and the
     * set lives as long as the retained instance does.
     */
    private HashSet<PatientTask> viewedTasks = new HashSet<>();
    private MedsBucket bucketData;
    private ListState listState;

    public static MedsBucketRetainedFragment newInstance(PatientContext patientContext)
    {
        MedsBucketRetainedFragment fragment = new MedsBucketRetainedFragment();

        Bundle args = new Bundle();
        args.putParcelable("ToDo_PatientContext", patientContext);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Gets the patient context.
     */
    private PatientContext getPatientContext()
    {
        if (getArguments() != null && getArguments().containsKey("ToDo_PatientContext"))
        {
            return getArguments().getParcelable("ToDo_PatientContext");
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its bucket, list state and viewed set, when the activity is
        // recreated after a configuration change.
        setRetainInstance(true);
    }

    /**
     * Get the retained list state. Creates an empty one as needed.
     * @return the list state
     */
    public ListState getListState()
    {
        // Created lazily, so callers never get null, even before setBucketData has run.
        if(this.listState == null)
        {
            this.listState = new ListState();
        }

        return this.listState;
    }

    public MedsBucket getBucketData() { return this.bucketData; }

    public void markTasksViewed(List<PatientTask> tasks)
    {
        // Without a patient context or proxy, nothing is sent and no task is recorded, so the same
        // tasks can still be reported on a later call.
        if (getPatientContext() == null || getPatientContext().getProxy() == null)
        {
            return; // we don't have enough information to do anything here.
        }

        List<TaskActionRequest> requests = new ArrayList<>();
        for (PatientTask task : tasks)
        {
            if (viewedTasks.contains(task))
            {
                continue;
            }

            // Each task is recorded before the request runs, and because the set is updated inside
            // the loop, duplicates within one list are skipped too. Both callbacks ignore the
            // outcome, so a task is reported once per retained instance whatever the server
            // returns.
            viewedTasks.add(task);
            requests.add(new TaskActionRequest(task, TaskActionRequest.ActionType.TASK_INSTANCE_VIEWED));
        }

        // don't send empty requests
        if (requests.size() < 1)
        {
            return;
        }

        // All new tasks go into one batched request; for example, with two of five tasks already
        // viewed, three actions are sent.
        ServiceRequest<NotificationActionResponse> request = ToDoServiceProvider.getInstance().sendTaskActions(getPatientContext(), requests);
        request.setCompleteListener(new WebServiceCallback<NotificationActionResponse>()
        {
            @Override
            public void onWebServiceComplete(NotificationActionResponse response)
            {
                // noop
            }
        });
        request.setErrorListener(new WebServiceErrorListener()
        {
            @Override
            public void onWebServiceError(WebServiceException exception)
            {
                // noop
            }
        });
        request.run();
    }

    public void setBucketData(MedsBucket bucketData, Context context)
    {
        // bucketData must be non-null, because its task and event lists are read directly below.
        this.bucketData = bucketData;
        getListState().setTasks(getPatientContext(), null, null, null, null, this.bucketData.getTasks(), this.bucketData.getEvents(), null);
        // The footer date comes from the first task's due date, or from the first event's date
        // when there are no tasks; with neither, no footer is set. For example, zero tasks and two
        // events give a footer dated from the first event.
        if (this.bucketData.getTasks().size() >= 1)
        {
            Date date = this.bucketData.getTasks().get(0).getDueDate();
            getListState().setFooter(date, JsonUtils.formatFooterText(date, context.getString(R.string.wp_todo_medscoach_footer_warning)));
        }
        else if (this.bucketData.getEvents().size() >= 1)
        {
            Date date = this.bucketData.getEvents().get(0).getDate();
            getListState().setFooter(date, JsonUtils.formatFooterText(date, context.getString(R.string.wp_todo_medscoach_footer_warning)));
        }
        // Rebuild runs last so the rows reflect the new tasks and events as well as the footer.
        getListState().rebuild(context, getPatientContext());
    }
}
