package com.brivitra.patientengagement.todo.createtask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.todo.component.ToDoServiceProvider;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.brivitra.patientengagement.todo.models.responses.PatientCreatedTasksResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PatientTaskViewModel extends ViewModel {
    /**
     * Created on first use by getTasksWith or publishSorted, and never replaced afterwards.
     */
    private MutableLiveData<TaskResult> results;

    /**
     * A null list from the response becomes an empty list, so a successful result always carries a
     * list. Tasks with a due time come first, ordered by seconds and then by title ignoring case;
     * tasks without one come last. For example, "b" at 3600, "A" at 3600 and "C" with no time sort
     * as A, b, C.
     */
    private void publishSorted(List<PatientCreatedTask> tasks) {
        if (results == null) {
            results = new MutableLiveData<>();
        }
        if (tasks == null) {
            tasks = new ArrayList<>();
        }

        //sort by due time, then by name
        Collections.sort(tasks, new Comparator<PatientCreatedTask>() {
            @Override
            public int compare(PatientCreatedTask o1, PatientCreatedTask o2) {
                // Equal tasks compare as 0 before any field is read.
                if (o1.equals(o2)) {
                    return 0;
                } else if (o1.getDueTime() == null && o2.getDueTime() == null) {
                    return 0;
                } else if (o2.getDueTime() == null) {
                    return -1;
                } else if (o1.getDueTime() == null) {
                    return 1;
                }

                int result = Integer.compare(o1.getDueTime().getDueTimeInSeconds(), o2.getDueTime().getDueTimeInSeconds());
                //if times are the same use name
                if (result == 0) {
                    // If either title is null, tasks with the same time keep a result of 0.
                    if (o1.getTitle() != null && o2.getTitle() != null) {
                        result = o1.getTitle().compareToIgnoreCase(o2.getTitle());
                    }
                }
                return result;
            }
        });
        results.setValue(new TaskResult(tasks));
    }

    public LiveData<TaskResult> getTasks(PatientContext context) {
        return getTasksWith(context, new PatientTaskViewModel.ServiceTaskFetcher());
    }

    /**
     * Returns the same LiveData instance for every call. The value arrives later through the
     * fetcher's callbacks, so the LiveData is created before the request starts.
     */
    public LiveData<TaskResult> getTasksWith(PatientContext context, TaskFetcher taskFetcher) {
        if (results == null) {
            results = new MutableLiveData<>();
        }
        requestTasks(context, taskFetcher);
        return results;
    }

    private void requestTasks(PatientContext context, TaskFetcher taskFetcher) {
        taskFetcher.fetch(context, new WebServiceCallback<PatientCreatedTasksResponse>() {
            @Override
            public void onWebServiceComplete(PatientCreatedTasksResponse response) {
                publishSorted(response.getTasks());
            }
        }, new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException webServiceException) {
                // An error publishes a result whose list is null, so observers must check
                // hasFailed before reading the tasks.
                results.setValue(new TaskResult(true));
            }
        });
    }

    /**
     * Takes one of two forms: a list with failed set to false, or failed set to true with a null
     * list.
     */
    public class TaskResult {
        private List<PatientCreatedTask> tasks;
        private boolean failed;

        TaskResult(List<PatientCreatedTask> tasks) {
            this.tasks = tasks;
        }

        TaskResult(boolean failed) {
            this.failed = failed;
        }

        public List<PatientCreatedTask> getTasks() {
            return tasks;
        }

        public boolean hasFailed() {
            return failed;
        }
    }

    /**
     * Loads the patient's tasks and reports the outcome to the given listeners.
     */
    public interface TaskFetcher {
        void fetch(PatientContext patientContext, WebServiceCallback<PatientCreatedTasksResponse> success, WebServiceErrorListener failure);
    }

    private class ServiceTaskFetcher implements TaskFetcher {
        @Override
        public void fetch(PatientContext patientContext, WebServiceCallback<PatientCreatedTasksResponse> success, WebServiceErrorListener failure) {
            ServiceRequest<PatientCreatedTasksResponse> tasksRequest = ToDoServiceProvider.getInstance().getPatientCreatedTasks(patientContext);
            tasksRequest.setCompleteListener(success);
            tasksRequest.setErrorListener(failure);

            tasksRequest.run();
        }
    }
}
