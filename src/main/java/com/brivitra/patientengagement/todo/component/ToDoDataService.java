/*
 * Declares the to-do backend calls as factories. Each one takes the patient context and returns a
 * ServiceRequest typed by its response model. ProgressFragment shows how a request is used: it
 * attaches a complete listener and an error listener, then calls run, and receives either the
 * typed response or a WebServiceException. Every write call answers with
 * NotificationActionResponse except the batch status update, while each read returns its own
 * response type.
 */
package com.brivitra.patientengagement.todo.component;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.brivitra.patientengagement.todo.models.TaskActionRequest;
import com.brivitra.patientengagement.todo.models.NotificationSettings;
import com.brivitra.patientengagement.todo.models.TaskUpdateResult;
import com.brivitra.patientengagement.todo.models.responses.ProgressDataResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationSettingsResponse;
import com.brivitra.patientengagement.todo.models.responses.ChangesResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationGroupsResponse;
import com.brivitra.patientengagement.todo.models.responses.PatientCreatedTasksResponse;
import com.brivitra.patientengagement.todo.models.responses.SummaryResponse;
import com.brivitra.patientengagement.todo.models.responses.TaskItemsResponse;
import com.brivitra.patientengagement.todo.models.responses.TaskInstancesResponse;
import com.brivitra.patientengagement.todo.models.responses.TimeZoneListResponse;

import java.util.List;

public interface ToDoDataService {

    ServiceRequest<NotificationGroupsResponse> getNotificationGroups(PatientContext patientContext);
    ServiceRequest<NotificationActionResponse> setAlertWhenTimeZoneDiffers(PatientContext patientContext, boolean alertWhenTimeZoneDiffers);
    ServiceRequest<NotificationActionResponse> updateTaskTimeZone(PatientContext patientContext, String timeZoneTitle);
    ServiceRequest<NotificationActionResponse> markChangeViewed(PatientContext patientContext, String changeId, String changeDat, boolean isEncrypted);
    /**
     * This batch status update answers with TaskInstancesResponse, unlike the single
     * updateTaskStatus below, which answers with NotificationActionResponse.
     */
    ServiceRequest<TaskInstancesResponse> updateTaskStatuses(PatientContext patientContext, List<TaskUpdateResult> taskInstances);
    ServiceRequest<TimeZoneListResponse> getTimeZoneList(PatientContext patientContext);
    /**
     * Creating and deleting a patient-created task both take the whole PatientCreatedTask object
     * rather than an id.
     */
    ServiceRequest<NotificationActionResponse> createPatientCreatedTask(PatientContext patientContext, PatientCreatedTask task);
    ServiceRequest<NotificationActionResponse> setNotificationGroupTime(PatientContext patientContext, String groupId, String personalizedTimeInSeconds);
    /**
     * Sends both reminder flags, the digest time as a string and the settings object in one
     * request. loadNotificationSettings is the matching read.
     */
    ServiceRequest<NotificationActionResponse> saveNotificationSettings(PatientContext patientContext, boolean receiveTaskReminders, boolean useDailyDigest, String dailyDigestTimeUtc, NotificationSettings setting);
    ServiceRequest<TaskItemsResponse> getTaskItems(PatientContext patientContext);
    /**
     * ProgressFragment passes days as the day count of a ProgressTabFragment.ProgressCategory, and clientDate
     * as the current date in DateUtil's SERVER_DATE style.
     */
    ServiceRequest<ProgressDataResponse> fetchProgress(PatientContext patientContext, int days, String clientDate);
    ServiceRequest<NotificationSettingsResponse> loadNotificationSettings(PatientContext patientContext);
    ServiceRequest<ChangesResponse> getRecentChanges(PatientContext patientContext, int changeCount, int timeRange);
    /**
     * Sends a task instance's new status (puttaskstatus). Both ints go out as given.
     */
    ServiceRequest<NotificationActionResponse> updateTaskStatus(PatientContext patientContext, String taskId, String taskInstant, int status, int educationPointStatus);
    ServiceRequest<PatientCreatedTasksResponse> getPatientCreatedTasks(PatientContext patientContext);
    ServiceRequest<SummaryResponse> getSummary(PatientContext patientContext, List<String> eventTypes);
    ServiceRequest<NotificationActionResponse> deletePatientCreatedTask(PatientContext patientContext, PatientCreatedTask task);
    /**
     * Sends a list of task actions in one request and gets back a single
     * NotificationActionResponse for the whole batch.
     */
    ServiceRequest<NotificationActionResponse> sendTaskActions(PatientContext patientContext, List<TaskActionRequest> taskInstances);
}
