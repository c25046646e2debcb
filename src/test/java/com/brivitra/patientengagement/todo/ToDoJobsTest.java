package com.brivitra.patientengagement.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.MutableInt;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.testing.PortalPatientSession;
import com.brivitra.patientengagement.todo.changes.ToDoChangesFragment;
import com.brivitra.patientengagement.todo.component.ToDoServiceProvider;
import com.brivitra.patientengagement.todo.createtask.PatientCreatedTaskFragment;
import com.brivitra.patientengagement.todo.createtask.PatientTaskFragment;
import com.brivitra.patientengagement.todo.createtask.TaskAdapter;
import com.brivitra.patientengagement.todo.features.TodoUtil;
import com.brivitra.patientengagement.todo.models.DueDateTime;
import com.brivitra.patientengagement.todo.models.EncounterType;
import com.brivitra.patientengagement.todo.models.HealthAdvisory;
import com.brivitra.patientengagement.todo.models.PatientCreatedTask;
import com.brivitra.patientengagement.todo.models.PatientTask;
import com.brivitra.patientengagement.todo.models.TaskInstance;
import com.brivitra.patientengagement.todo.models.ToDoChange;
import com.brivitra.patientengagement.todo.models.responses.ChangesResponse;
import com.brivitra.patientengagement.todo.models.responses.NotificationSettingsResponse;
import com.brivitra.patientengagement.todo.models.responses.PatientCreatedTasksResponse;
import com.brivitra.patientengagement.todo.models.responses.SummaryResponse;
import com.brivitra.patientengagement.todo.notifications.TimeZoneSelectionFragment;
import com.brivitra.patientengagement.todo.progress.ProgressAdapter;
import com.brivitra.patientengagement.todo.progress.ProgressViewHolder;
import com.brivitra.patientengagement.todo.tasks.TaskViewHolder;
import com.brivitra.patientengagement.todo.tasks.ToDoAdapter;
import com.brivitra.patientengagement.todo.tasks.ToDoComponentHostFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import epic.mychart.android.library.api.todo.WPAPIToDo;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.messages.LibrarySession;
import epic.mychart.android.library.utilities.Session;

/**
 * The to-do jobs after the library's login (as the app makes it), from WPAPIToDo's intent: the
 * portal server replacement offers no web to-do, so the library's own to-do screens open in a
 * component activity, against that server.
 */
@RunWith(RobolectricTestRunner.class)
public class ToDoJobsTest {

    @Rule
    public final LibrarySession session = new LibrarySession();

    private PatientContext patient;
    private ComponentActivity activity;

    @Before
    public void openToDo() {
        // Looked up in SessionStore by the library Session's server, user and current patient
        // access, so the server checks query the same patient the screens show.
        patient = SessionStore.getInstance().getPatientContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess());
        Intent intent = WPAPIToDo.makeToDoIntent(RuntimeEnvironment.getApplication());
        // makeToDoIntent may return null; the message records that the to-do must be allowed for
        // this account.
        assertNotNull("the to-do is allowed", intent);
        activity = Robolectric.buildActivity(ComponentActivity.class, intent).setup().get();
        // The host, its view and its adapter appear only after loading, so the condition accepts a
        // null at each stage until rows arrive.
        PortalPatientSession.waitFor(() -> taskAdapter() != null && taskAdapter().getItemCount() > 0);
    }

    private ToDoComponentHostFragment host() {
        // Found by tag in the activity's fragment manager; null until the activity has added the
        // host.
        return (ToDoComponentHostFragment) activity.getSupportFragmentManager().findFragmentByTag("ToDo.tasks.ToDoHostFragment");
    }

    /**
     * Returns null instead of throwing at every stage the screen may not have reached yet, which
     * lets waitFor poll it.
     */
    private ToDoAdapter taskAdapter() {
        ToDoComponentHostFragment host = host();
        if (host == null || host.getView() == null) {
            return null;
        }
        RecyclerView list = host.getView().findViewById(R.id.wp_todo_recycler_view);
        return list == null ? null : (ToDoAdapter) list.getAdapter();
    }

    /**
     * Each call re-reads the adapter, so after an action it returns the item the adapter holds
     * now. It gives the first match by title or null, and needs taskAdapter to be non-null.
     */
    private PatientTask task(String title) {
        ToDoAdapter adapter = taskAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not PatientTask are skipped.
            if (item instanceof PatientTask && title.equals(((PatientTask) item).getTaskInstance().getTitle())) {
                return (PatientTask) item;
            }
        }
        return null;
    }

    @Test
    public void theDaysTasksAreListed() {
        // openToDo already waited for rows; this task must be open and due today.
        PatientTask today = task("Record blood pressure");
        assertNotNull(today);
        assertEquals(EncounterType.TaskStatus.INCOMPLETE, today.getStatus());
        assertTrue(today.isDueToday());
    }

    @Test
    public void aTaskMarkedDoneIsSentAndShownDone() {
        // Only attached children are scanned. A row matches when the adapter item at its position
        // is the same object as the task, and a later match replaces an earlier one. If the task
        // is not on screen, row stays null and the lookup below throws.
        ToDoAdapter adapter = taskAdapter();
        RecyclerView list = host().getView().findViewById(R.id.wp_todo_recycler_view);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            row = adapter.getItem(list.getChildAdapterPosition(list.getChildAt(i))) == task("Record blood pressure") ? list.getChildAt(i) : row;
        }
        // The row's "done" button, tapped.
        View button = row.findViewById(R.id.wp_todo_cell_primary_action);
        assertNotNull("the row offers done", button);
        // The content description confirms the primary action is the done action before it is
        // tapped.
        assertEquals(activity.getString(R.string.wp_todo_cell_action_done), button.getContentDescription());
        button.performClick();
        // One idle runs the click's posted work, so the local status is checked before the server
        // is known to have it.
        ShadowLooper.idleMainLooper();

        PatientTask done = task("Record blood pressure");
        assertEquals(EncounterType.TaskStatus.COMPLETED, done.getStatus());
        // Each poll sends a full gettodos request with its own nested wait until task TD2 reads
        // completed.
        PortalPatientSession.waitFor(() -> statusOnServer("TD2") == EncounterType.TaskStatus.COMPLETED);
        assertEquals(EncounterType.TaskStatus.COMPLETED, statusOnServer("TD2"));

        // Finds the done task's position by identity, the last match winning; -1 means it left the
        // list.
        int shownAt = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shownAt = adapter.getItem(i) == done ? i : shownAt;
        }
        assertTrue(shownAt >= 0);
        // A detached holder is created and bound at that position, so the subtitle can be read
        // whether or not the row is on screen.
        FrameLayout parent = new FrameLayout(activity);
        TaskViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(shownAt));
        adapter.onBindViewHolder(holder, shownAt);
        TextView status = holder.itemView.findViewById(R.id.wp_todo_cell_subtitle);
        assertEquals(activity.getString(R.string.wp_todo_cell_status_done), status.getText().toString());
    }

    @Test
    public void progressDataIsShown() {
        host().onTabSelected(ToDoComponentHostFragment.ToDoTab.TODO_PROGRESS_ACTIVITY.getValue());
        RecyclerView list = host().getView().findViewById(R.id.wp_todo_progress_recycler_view);
        // The wait is on the host's isAllLoaded, not on the list, before the adapter is read.
        PortalPatientSession.waitFor(() -> host().isAllLoaded());
        ProgressAdapter adapter =
                (ProgressAdapter) list.getAdapter();
        FrameLayout parent = new FrameLayout(activity);
        // Position 0 is the header; binding it fills the overall percent text.
        ProgressViewHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(header, 0);
        // One task (today's, open) in the last week: 0 of 1 done.
        TextView overall = header.itemView.findViewById(R.id.wp_todo_progress_header_percent);
        // The expected text is the app's own format string filled with the same arguments, so the
        // check follows the resource's wording.
        assertEquals(activity.getString(R.string.wp_todo_progress_header_percent, "0", "0", "1"), overall.getText().toString());
    }

    /** The done part of a category's progress bar keeps the completion colour, apart from the bar behind it. */
    @Test
    public void aProgressBarShowsItsDonePart() {
        host().onTabSelected(ToDoComponentHostFragment.ToDoTab.TODO_PROGRESS_ACTIVITY.getValue());
        RecyclerView list = host().getView().findViewById(R.id.wp_todo_progress_recycler_view);
        PortalPatientSession.waitFor(() -> host().isAllLoaded());
        ProgressAdapter adapter = (ProgressAdapter) list.getAdapter();
        // Position 1 is the first cell after the header.
        ProgressViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));
        adapter.onBindViewHolder(cell, 1);
        // The done part's background must be a GradientDrawable; its colour list's default colour
        // must be exactly rgb(83, 204, 110).
        GradientDrawable done = (GradientDrawable) cell.itemView.findViewById(R.id.wp_progress_bar_progress_view).getBackground();
        assertEquals(Color.rgb(83, 204, 110), done.getColor().getDefaultColor());
    }

    @Test
    public void aCarePlanChangeIsViewed() {
        host().onTabSelected(ToDoComponentHostFragment.ToDoTab.TODO_CHANGES_ACTIVITY.getValue());
        // The changes fragment is found by tag in the host's child fragment manager, right after
        // the tab switch.
        ToDoChangesFragment changes = (ToDoChangesFragment)
                host().getChildFragmentManager().findFragmentByTag("ToDo.tasks.ToDoChangeFragment");
        // The count before the tap; at least one change must start unviewed.
        int unviewed = changes.getIncompleteCount();
        assertTrue(unviewed > 0);
        // Keeps the last change not yet viewed, in the order the host's changes response lists
        // them.
        ToDoChange change = null;
        for (ToDoChange c : host().getChangesResponse().getChanges()) {
            change = c.isViewed() ? change : c;
        }

        // The change's row tapped: its details open and the change is viewed.
        changes.onChangeClicked(change);
        // Viewing one change must lower the server's unviewed count by exactly one, and the
        // fragment's own count must match it.
        PortalPatientSession.waitFor(() -> unviewedOnServer() == unviewed - 1);
        assertEquals(unviewed - 1, unviewedOnServer());
        assertEquals(unviewed - 1, changes.getIncompleteCount());
        // The detail screen's reason text must equal the change's own reason.
        View why = activity.findViewById(R.id.wp_todo_change_detail_why_the_change_details);
        assertEquals(change.getChangeReason(), ((TextView) why).getText().toString());
    }

    @Test
    public void aCreatedTaskIsSubmittedThenDiscontinued() {
        // "Create a task" from the to-do's menu.
        host().onCreateTask();
        // Waits until the editor is the fragment in the component frame and has its view.
        PortalPatientSession.waitFor(() -> shown() instanceof PatientCreatedTaskFragment
                && shown().getView() != null);
        // The editor settles (its blank-name state re-arms the submit button a moment later, and
        // the focused name field asks for the keyboard after 500 ms).
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        View editor = shown().getView();
        ((EditText) editor.findViewById(R.id.pctDetailEnterName)).setText("Walk 20 minutes");
        // Submitting sends the task; the server's list is then polled until the title appears.
        editor.findViewById(R.id.wp_pctSubmitButton).performClick();
        PortalPatientSession.waitFor(() -> createdOnServer().contains("Walk 20 minutes"));
        assertTrue(createdOnServer().contains("Walk 20 minutes"));

        // "Manage my tasks", then the task's delete confirmed.
        activity.getSupportFragmentManager().popBackStack();
        // After popping the editor, the wait covers the host being back and added before it is
        // used again.
        PortalPatientSession.waitFor(() -> host() != null && host().isAdded());
        host().openPatientTasks();
        PortalPatientSession.waitFor(() -> shown() instanceof PatientTaskFragment
                && shown().getView() != null);
        PatientTaskFragment manage =
                (PatientTaskFragment) shown();
        // The manage screen's list is taken as the first RecyclerView in its view tree.
        RecyclerView list = findRecycler(manage.getView());
        PortalPatientSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int index = -1;
        TaskAdapter tasks = (TaskAdapter) list.getAdapter();
        // Finds the created task's index, the last match winning; getTask may return null for some
        // positions, which are skipped.
        for (int i = 0; i < tasks.getItemCount(); i++) {
            index = tasks.getTask(i) != null && "Walk 20 minutes".equals(tasks.getTask(i).getTitle()) ? i : index;
        }
        assertTrue(index >= 0);
        // onDeleteRequested shows a confirmation dialog. The latest dialog shown is cast to
        // AlertDialog so its positive button can be pressed.
        manage.onDeleteRequested(index);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PortalPatientSession.waitFor(() -> !createdOnServer().contains("Walk 20 minutes"));
        // The list must end empty, so the account may hold no other patient-created tasks.
        assertTrue(createdOnServer().isEmpty());
    }

    @Test
    public void aNameTypedAsTheEditorOpensCanBeSubmitted() {
        // Unlike the test above, the name is typed before the 600 ms idle, so the editor's delayed
        // work runs with a name already set. The button must still end up enabled.
        host().onCreateTask();
        PortalPatientSession.waitFor(() -> shown() instanceof PatientCreatedTaskFragment
                && shown().getView() != null);
        View editor = shown().getView();
        ((EditText) editor.findViewById(R.id.pctDetailEnterName)).setText("Stretch");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertTrue(editor.findViewById(R.id.wp_pctSubmitButton).isEnabled());
    }

    @Test
    public void aReminderSettingIsChangedAndSaved() {
        // Reminders must start switched on at the server, since the test switches them off.
        assertTrue(remindersOnServer());
        // "Manage reminders" from the to-do's menu, then reminders switched off.
        host().onManageReminders();
        // Waits for the settings row to exist and for the toggle to show the loaded on state, so
        // the tap below flips it from on to off.
        PortalPatientSession.waitFor(() -> activity.findViewById(R.id.wp_notification_settings_onoff_row) != null
                && ((CompoundButton) activity.findViewById(R.id.wp_notification_settings_onoff_toggle)).isChecked());
        CompoundButton toggle = activity.findViewById(R.id.wp_notification_settings_onoff_toggle);
        assertTrue(toggle.isChecked());
        // The row is tapped, not the toggle itself.
        activity.findViewById(R.id.wp_notification_settings_onoff_row).performClick();

        PortalPatientSession.waitFor(() -> !remindersOnServer());
        assertEquals(false, remindersOnServer());
    }

    /** The time zone picker, opened once the session has ended, ends its loading with the empty message. */
    @Test
    public void theTimeZonePickerOpenedAfterTheSessionEndedStopsLoading() {
        // Clearing the store ends the session before the picker opens. The picker is shown in a
        // separate test host activity rather than the component activity.
        SessionStore.getInstance().clear();
        ToDoTestHost host = Robolectric.buildActivity(ToDoTestHost.class).setup().get();
        // The picker starts from zone "GMT". The assertions run straight after show with no wait,
        // so loading must already have ended.
        host.show(TimeZoneSelectionFragment.newInstance(patient, null, new DueDateTime("GMT")));
        assertEquals(View.GONE, host.findViewById(R.id.wp_time_zone_list_loading).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.wp_time_zone_emptyView).getVisibility());
    }

    /** An overdue health reminder the server gives no due date is not called "not due yet". */
    @Test
    public void anOverdueReminderWithoutADueDateIsNotShownAsNotDue() {
        // Gson builds the advisory from an ID, a name and status 1, with no due date field.
        HealthAdvisory overdue = new Gson().fromJson("{\"ID\":\"HM1\",\"Name\":\"Flu vaccine\",\"Status\":1}", HealthAdvisory.class);
        StringBuilder text = new StringBuilder();
        // Only the first builder is checked, and it must stay empty; the other builders and the
        // colour holder take whatever else the method writes.
        TodoUtil.buildHealthAdvisoryText(overdue, activity, text, new StringBuilder(),
                new MutableInt(R.color.wp_HealthAdvisory_Unknown), new StringBuilder());
        assertEquals("", text.toString());
    }

    /** The time zone chosen for the reminder schedule is saved, and the picker opened again marks it. */
    @Test
    public void aChosenReminderTimeZoneIsMarkedWhenThePickerOpensAgain() {
        // "Manage reminders", then "Manage my schedule", then its time zone row.
        host().onManageReminders();
        // Each step waits for the next row to exist before tapping it: the schedule link, then the
        // time zone row, then London's row.
        PortalPatientSession.waitFor(() -> activity.findViewById(R.id.wp_notification_settings_schedule_link_row) != null);
        activity.findViewById(R.id.wp_notification_settings_schedule_link_row).performClick();
        PortalPatientSession.waitFor(() -> activity.findViewById(R.id.wp_notification_time_zone_row) != null);
        activity.findViewById(R.id.wp_notification_time_zone_row).performClick();
        PortalPatientSession.waitFor(() -> zoneRow("London") != null);
        // Tapping London saves the zone; the server is polled until it reports Europe/London.
        zoneRow("London").performClick();
        PortalPatientSession.waitFor(() -> "Europe/London".equals(zoneOnServer()));
        assertEquals("Europe/London", zoneOnServer());

        // Waits until the time zone row is back and its loading icon hidden before the picker is
        // opened again.
        PortalPatientSession.waitFor(() -> activity.findViewById(R.id.wp_notification_time_zone_row) != null
                && activity.findViewById(R.id.wp_notification_time_zone_loading_icon).getVisibility() != View.VISIBLE);
        activity.findViewById(R.id.wp_notification_time_zone_row).performClick();
        PortalPatientSession.waitFor(() -> zoneRow("London") != null);
        // London's checkmark must be visible when the picker opens again.
        assertEquals(View.VISIBLE, zoneRow("London").findViewById(R.id.wp_time_zone_checkmark_imageView).getVisibility());
    }

    /** The row of the shown time zone picker whose city is the one given, or null. */
    private View zoneRow(String city) {
        // Returns null while another fragment is shown or the picker has no view yet, so callers
        // can poll it.
        if (!(shown() instanceof TimeZoneSelectionFragment) || shown().getView() == null) {
            return null;
        }
        RecyclerView list = shown().getView().findViewById(R.id.wp_time_zone_list);
        // Only rows attached to the list are searched, so a city scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.wp_time_zone_city_name_textview);
            if (name != null && city.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The time zone the server keeps the patient's reminders in (getnotificationsettings). */
    private String zoneOnServer() {
        // Each *OnServer helper works the same way: a fresh request, both listeners storing into
        // one reference, then a wait. On an error the stored value is the error object and the
        // cast below throws ClassCastException. On a timeout it is null and the call throws
        // NullPointerException.
        AtomicReference<Object> outcome = new AtomicReference<>();
        ServiceRequest<NotificationSettingsResponse> request =
                ToDoServiceProvider.getInstance().loadNotificationSettings(patient);
        request.setCompleteListener(outcome::set).setErrorListener(outcome::set);
        request.run();
        PortalPatientSession.waitFor(() -> outcome.get() != null);
        return ((NotificationSettingsResponse) outcome.get()).toSettings(patient).getTimeZoneId();
    }

    /** Whether the server sends the patient task reminders (getnotificationsettings). */
    private boolean remindersOnServer() {
        AtomicReference<Object> outcome = new AtomicReference<>();
        ServiceRequest<NotificationSettingsResponse> request =
                ToDoServiceProvider.getInstance().loadNotificationSettings(patient);
        request.setCompleteListener(outcome::set).setErrorListener(outcome::set);
        request.run();
        PortalPatientSession.waitFor(() -> outcome.get() != null);
        return ((NotificationSettingsResponse) outcome.get()).toSettings(patient).isReminderOn();
    }

    private Fragment shown() {
        // The component activity keeps its current fragment in wp_component_frame; this returns
        // whatever is there now, or null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.wp_component_frame);
    }

    /**
     * Depth-first search that returns the first RecyclerView, the view itself included, or null if
     * there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The titles of the patient's own tasks as the server lists them (getPatientCreatedTasks). */
    private List<String> createdOnServer() {
        // A new request on every call, so each poll in the tests sees the server's current list.
        AtomicReference<Object> outcome = new AtomicReference<>();
        ServiceRequest<PatientCreatedTasksResponse> request =
                ToDoServiceProvider.getInstance().getPatientCreatedTasks(patient);
        request.setCompleteListener(outcome::set).setErrorListener(outcome::set);
        request.run();
        PortalPatientSession.waitFor(() -> outcome.get() != null);
        List<String> titles = new ArrayList<>();
        // The titles keep the server's order; duplicates are kept.
        for (PatientCreatedTask t : ((PatientCreatedTasksResponse) outcome.get()).getTasks()) {
            titles.add(t.getTitle());
        }
        return titles;
    }

    /** The changes the server lists as not viewed yet (gettodochanges through the module's provider). */
    private int unviewedOnServer() {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // getRecentChanges is called with 5 and 6 as they stand; only the reply's unviewed count
        // is used.
        ServiceRequest<ChangesResponse> request =
                ToDoServiceProvider.getInstance().getRecentChanges(patient, 5, 6);
        request.setCompleteListener(outcome::set).setErrorListener(outcome::set);
        request.run();
        PortalPatientSession.waitFor(() -> outcome.get() != null);
        return ((ChangesResponse) outcome.get()).getUnviewedCount();
    }

    /** The task's status as the server now lists it (gettodos through the module's provider). */
    private EncounterType.TaskStatus statusOnServer(String taskId) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The summary is requested with the single list entry "1", and its tasks are searched by
        // id.
        ServiceRequest<SummaryResponse> request =
                ToDoServiceProvider.getInstance().getSummary(patient, Collections.singletonList("1"));
        request.setCompleteListener(outcome::set).setErrorListener(outcome::set);
        request.run();
        PortalPatientSession.waitFor(() -> outcome.get() != null);
        // Returns the first task whose id matches. If the id is absent it returns null, which
        // keeps the completed-status wait polling.
        for (TaskInstance t : ((SummaryResponse) outcome.get()).getTasks()) {
            if (taskId.equals(t.getTaskId())) {
                return t.getStatus();
            }
        }
        return null;
    }
}
