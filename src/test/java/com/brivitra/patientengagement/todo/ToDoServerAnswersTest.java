package com.brivitra.patientengagement.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceFormats;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.todo.models.DueDateTime;
import com.brivitra.patientengagement.todo.models.EncounterType;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.brivitra.patientengagement.todo.models.TaskInstance;
import com.brivitra.patientengagement.todo.models.TaskRecurrence;
import com.brivitra.patientengagement.todo.models.responses.ChangesResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationActionResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationSettingsResponse;
import com.brivitra.patientengagement.todo.models.responses.PatientCreatedTasksResponse;
import com.brivitra.patientengagement.todo.models.responses.ProgressDataResponse;
import com.brivitra.patientengagement.todo.models.responses.SummaryResponse;
import com.brivitra.patientengagement.todo.models.responses.TimeZoneListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.portalserver.PortalServer;

/**
 * The to-do calls against the portal server replacement, sent and read the way the module's
 * ToDoServiceProvider builds them (core's web-service request, JSON body, the module's response
 * classes): the day's tasks, a task marked done and the care-plan changes, a patient-created task
 * submitted and discontinued, reminder settings and time zone, and progress.
 */
@RunWith(RobolectricTestRunner.class)
public class ToDoServerAnswersTest {

    private PortalServer.Handle server;
    private String base;
    private String ticket;

    @Before
    public void logIn() throws Exception {
        server = PortalServer.start(0);
        base = server.url().replaceAll("/$", "");
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "authenticate").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml");
        try (OutputStream out = c.getOutputStream()) {
            out.write("<AuthenticateRequest><Username>ahmed</Username><Password>Secret#123</Password></AuthenticateRequest>"
                    .getBytes(StandardCharsets.UTF_8));
        }
        String answer;
        try (InputStream in = c.getInputStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("<Ticket>([^<]+)</Ticket>").matcher(answer);
        assertTrue(answer, m.find());
        ticket = m.group(1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void todaysTasksAreListed() {
        SummaryResponse summary = call("_2017", "gettodos", SummaryResponse.class, "ToDoEventTypes", Collections.singletonList("1"));
        TaskInstance today = find(summary, "TD2");
        assertEquals("Record blood pressure", today.getTitle());
        assertEquals(EncounterType.TaskStatus.INCOMPLETE, today.getStatus());
        assertEquals(java.time.LocalDate.now(), today.getDueTime().toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate());
        assertTrue(summary.isTaskCountKnown());
    }

    @Test
    public void taskMarkedDoneIsSentAndShownAndAChangeIsViewed() {
        TaskInstance task = find(call("_2017", "gettodos", SummaryResponse.class), "TD2");
        NotificationActionResponse put = call("_2017", "puttaskstatus", NotificationActionResponse.class,
                "TaskID", task.getTaskId(), "TaskInstant", task.getTaskInstant(),
                "Status", (int) EncounterType.TaskStatus.COMPLETED.getLongValue(), "EducationPointStatus", 0);
        assertTrue(put.isSuccess());
        assertEquals(EncounterType.TaskStatus.COMPLETED, find(call("_2017", "gettodos", SummaryResponse.class), "TD2").getStatus());

        ProgressDataResponse progress = call("_2019", "GetProgressData", ProgressDataResponse.class, "Days", 7, "ClientDate", "2026-01-01");
        assertEquals(1f, progress.getProgressFor(EncounterType.MedicationType.OVERALL).getProgress(), 0f);

        ChangesResponse changes = call("_2017", "gettodochanges", ChangesResponse.class, "ChangeCount", 5, "TimeRange", 6);
        int unviewed = changes.getUnviewedCount();
        assertTrue(unviewed > 0);
        changes.getChanges().get(0).initialize();
        assertTrue(call("_2017", "putviewedtodochange", NotificationActionResponse.class, "ChangeID", changes.getChanges().get(0).getTaskId(),
                "ChangeDAT", changes.getChanges().get(0).getTaskInstant(), "IsEncrypted", false).isSuccess());
        assertEquals(unviewed - 1, call("_2017", "gettodochanges", ChangesResponse.class).getUnviewedCount());
    }

    @Test
    public void patientCreatedTaskIsSubmittedThenDiscontinued() {
        TaskRecurrence recurrence = new TaskRecurrence();
        recurrence.setCycleLength(2);
        recurrence.setDueTimeInSeconds(7 * 3600 + 30 * 60);
        PatientCreatedTask task = new PatientCreatedTask(recurrence);
        task.setTitle("Walk 20 minutes");
        task.setRecurrenceType(1);
        task.setDate(new Date());
        assertTrue(call("_2019", "submitPatientCreatedTask", NotificationActionResponse.class, "Task", task).isSuccess());

        PatientCreatedTask listed = call("_2019", "getPatientCreatedTasks", PatientCreatedTasksResponse.class).getTasks().get(0);
        assertEquals("Walk 20 minutes", listed.getTitle());
        assertEquals(2, listed.getRecurrencePattern().getInterval());
        assertEquals(27000, listed.getDueTime().getDueTimeInSeconds());
        assertNotNull(listed.getNextDueDate());

        assertTrue(call("_2019", "discontinuePatientCreatedTask", NotificationActionResponse.class, "Task", listed).isSuccess());
        assertTrue(call("_2019", "getPatientCreatedTasks", PatientCreatedTasksResponse.class).getTasks().isEmpty());
    }

    @Test
    public void reminderSettingAndTimeZoneAreSaved() {
        assertTrue(call("_2018", "getnotificationsettings", NotificationSettingsResponse.class).toSettings(null).isReminderOn());
        assertTrue(call("_2018", "putnotificationsettings", NotificationActionResponse.class, "ReceiveTaskReminders", false,
                "UseDailyDigest", true, "DailyDigestTimeUTC", "25200").isSuccess());

        DueDateTime london = null;
        for (DueDateTime zone : call("_2018", "gettimezonelist", TimeZoneListResponse.class).getTimeZones()) {
            london = "London".equals(zone.getCityName()) ? zone : london;
        }
        assertNotNull(london);
        assertTrue(call("_2018", "putnotificationtimezonesetting", NotificationActionResponse.class, "TimeZoneTitle", london.getIdentifier()).isSuccess());

        com.brivitra.patientengagement.todo.models.NotificationSettings saved =
                call("_2018", "getnotificationsettings", NotificationSettingsResponse.class).toSettings(null);
        assertFalse(saved.isReminderOn());
        assertTrue(saved.isMorning());
        assertEquals("25200", saved.getTime());
        assertEquals("Europe/London", saved.getTimeZoneId());
    }

    private static TaskInstance find(SummaryResponse summary, String id) {
        for (TaskInstance t : summary.getTasks()) {
            if (id.equals(t.getTaskId())) {
                return t;
            }
        }
        throw new AssertionError("no task " + id);
    }

    /** One call as ToDoServiceProvider sends it: base + version, patient index, JSON parameters. */
    private <T> T call(String version, String action, Class<T> type, Object... params) {
        ServiceRequest<T> request = new BaseWebServiceRequest<>(false);
        request.setUrl(base + version + "/0/" + action)
                .setAuthorization("MyChart " + ticket)
                .setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON))
                .setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, type, null));
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter((String) params[i], params[i + 1]);
        }
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.setCompleteListener(outcome::set).setErrorListener(outcome::set);
        request.run();
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(action + ": " + outcome.get(), type.isInstance(outcome.get()));
        return type.cast(outcome.get());
    }
}
