package com.brivitra.patientengagement.todo.component;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.brivitra.patientengagement.todo.models.TaskActionRequest;
import com.brivitra.patientengagement.todo.models.NotificationSettings;
import com.brivitra.patientengagement.todo.models.TaskUpdateResult;
import com.brivitra.patientengagement.todo.models.responses.AppointmentsResponse;
import com.brivitra.patientengagement.todo.models.responses.CategoriesResponse;
import com.brivitra.patientengagement.todo.models.responses.ChangesResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationGroupsResponse;
import com.brivitra.patientengagement.todo.models.responses.ProgressResponse;
import com.brivitra.patientengagement.todo.models.responses.SummaryResponse;
import com.brivitra.patientengagement.todo.models.responses.TaskItemsResponse;
import com.brivitra.patientengagement.todo.models.responses.TaskUpdateResponse;
import com.brivitra.patientengagement.todo.models.responses.TimeZoneListResponse;

import java.util.List;

/**
 * Declares the to-do web requests. Each method only builds a ServiceRequest; ProgressFragment sets
 * its complete and error listeners and then calls run() to start it.
 */
public interface ToDoDataService {

    ServiceRequest<NotificationGroupsResponse> fetchCategories(PatientContext patientContext);
    ServiceRequest<NotificationActionResponse> fetchToDoList(PatientContext patientContext, boolean showAllOverdue);
    ServiceRequest<NotificationActionResponse> fetchTaskDetails(PatientContext selectedPatientContext, String taskLinkID);
    ServiceRequest<NotificationActionResponse> fetchTasksInRange(PatientContext patientContext, String startTime, String endTime, boolean showFutureTasks);
    ServiceRequest<TaskUpdateResponse> updateTasks(PatientContext patientContext, List<TaskUpdateResult> taskActions);
    ServiceRequest<TimeZoneListResponse> fetchSummary(PatientContext patientContext);
    ServiceRequest<NotificationActionResponse> fetchTaskItems(PatientContext patientContext, PatientCreatedTask task);
    /**
     * endDate comes before startDate here and in fetchTaskPage. Both are Strings, so swapped
     * arguments at a call site still compile.
     */
    ServiceRequest<NotificationActionResponse> fetchTasksByDate(PatientContext patientContext, String endDate, String startDate);
    ServiceRequest<NotificationActionResponse> fetchFilteredTasks(PatientContext patientContext, boolean showOverdueTasks, boolean showFutureTasks, String category, NotificationSettings notificationSettings);
    ServiceRequest<TaskItemsResponse> fetchProgressSummary(PatientContext patientContext);
    /**
     * ProgressFragment passes numDays as the day count of a reminders.ProgressRange, and today as
     * the current date in DateUtil's SERVER_DATE style.
     */
    ServiceRequest<ProgressResponse> fetchProgress(PatientContext patientContext, int numDays, String today);
    ServiceRequest<CategoriesResponse> fetchProgressCategories(PatientContext patientContext);
    ServiceRequest<ChangesResponse> fetchTaskCounts(PatientContext patientContext, int startAnchor, int endAnchor);
    ServiceRequest<NotificationActionResponse> fetchTaskPage(PatientContext patientContext, String endDate, String startDate, int startAnchor, int endAnchor);
    ServiceRequest<AppointmentsResponse> fetchAppointments(PatientContext patientContext);
    ServiceRequest<SummaryResponse> fetchTasksByIds(PatientContext patientContext, List<String> taskIds);
    ServiceRequest<NotificationActionResponse> fetchTasksForDisplay(PatientContext patientContext, PatientCreatedTask singleTask);
    ServiceRequest<NotificationActionResponse> saveTasks(PatientContext patientContext, List<TaskActionRequest> taskActions);
}
