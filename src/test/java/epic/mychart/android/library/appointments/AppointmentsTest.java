/*
 * Runs the appointment screens in Robolectric against a local portal server, with a patient
 * session that the LibrarySession rule sets up for each test. Most tests build an activity from
 * the intent the app itself would use, wait through LibrarySession.await for the server's data to
 * arrive, and then read the outcome from views, the view model, the shadows' started intents or a
 * new AppointmentService call. Two helpers are shared: openList starts the list and lays it out,
 * and texts collects what a view subtree displays, so rows can be matched by their wording.
 */
package epic.mychart.android.library.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.appointments.WPAPIAppointments;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.appointments.Services.UpcomingAppointmentsResult;
import epic.mychart.android.library.appointments.ViewModels.FutureAppointmentViewModel;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.location.activities.AppointmentArrivalCheckInActivity;
import epic.mychart.android.library.location.models.CheckInData;
import epic.mychart.android.library.messages.LibrarySession;
import epic.mychart.android.library.scheduling.ScheduleStartActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.telemedicine.InitVideoResponse;
import epic.mychart.android.library.telemedicine.vidyo.VidyoVisitActivity;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;

/**
 * The appointments feature against the portal server replacement, with the seed patient signed in
 * to the library: the list opened from the home's appointments entry (BaseFeatureType) with its
 * upcoming and past visits, an appointment's details opened from its row, a past visit's
 * after-visit summary PDF opened through WPAPIAppointments as the app opens it, and an appointment
 * cancelled on the cancel screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    /**
     * Each test runs inside the session this rule provides, which the Session lookups and service
     * calls in the tests assume.
     */
    @Rule
    public final LibrarySession session = new LibrarySession();

    /** The texts shown in the view and its children. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only the view's own visibility is checked, so a visible TextView inside a GONE parent is
        // still collected. EditText and Button are TextViews too, so their text also counts.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        // The walk is depth-first: a group's children are added after the group itself, in child
        // order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** Opens the appointments feature as the home page does and waits for its rows. */
    private static RecyclerView openList(ComponentActivity[] host) {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the same feature entry the home page uses, with the current
        // patient's context; a null intent fails at the next line.
        Intent entry = BaseFeatureType.APPOINTMENTS_LIST.getComponentIntent(context, Session.getPatientContext());
        assertNotNull("the home's appointments entry opens the list", entry);
        // host is a one-element array used as an out-parameter, so callers get the activity while
        // the method returns the list.
        host[0] = Robolectric.buildActivity(ComponentActivity.class, entry).setup().get();
        RecyclerView list = host[0].findViewById(R.id.appointments_list_recycler_view);
        // The test waits until the adapter exists and holds at least five items; if that never
        // happens, the assertion fails here.
        assertTrue("the list is filled", LibrarySession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5));
        // The 1080 by 4000 pixel measure and layout pass makes the RecyclerView attach child views
        // for its rows. Without it, getChildCount stays zero and texts(list) finds nothing; the
        // tall height lets many rows be attached at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** A video visit the server did not open closes at once, with its error for the appointment screen. */
    @Test
    public void failedVideoVisitClosesWithItsError() {
        // The visit is built from an empty InitVideoResponse and a null second argument. setup()
        // runs create through resume, so the finish must already have happened during that
        // startup.
        Intent intent = VidyoVisitActivity.createIntent(RuntimeEnvironment.getApplication(), null, new InitVideoResponse());
        VidyoVisitActivity visit = Robolectric.buildActivity(VidyoVisitActivity.class, intent).setup().get();
        assertTrue("the visit closes", visit.isFinishing());
        // The canceled result code and the EXTRA_ERROR string are what the launching screen gets
        // back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(visit).getResultCode());
        assertNotNull(shadowOf(visit).getResultIntent().getStringExtra(VidyoVisitActivity.EXTRA_ERROR));
    }

    @Test
    public void appointmentsListed() {
        // The activity array is thrown away, since only the laid-out list is needed.
        RecyclerView list = openList(new ComponentActivity[1]);
        List<String> shown = texts(list);
        // Each failure message includes every collected text, so a missing row shows what was
        // displayed instead.
        assertTrue("the upcoming follow-up is listed: " + shown, shown.contains("Follow Up"));
        assertTrue("the past office visit is listed: " + shown, shown.contains("Office Visit"));
    }

    /** The patient may schedule, so the list offers its schedule button, which opens scheduling. */
    @Test
    public void scheduleButtonOpensScheduling() {
        ComponentActivity[] host = new ComponentActivity[1];
        openList(host);
        View schedule = host[0].findViewById(R.id.wp_appointment_schedule_bottom_button);
        assertEquals("the schedule button is shown", View.VISIBLE, schedule.getVisibility());
        schedule.performClick();
        // getNextStartedActivity returns and removes the oldest intent this activity started that
        // has not yet been read.
        Intent started = shadowOf(host[0]).getNextStartedActivity();
        assertNotNull("scheduling opens", started);
        assertEquals(ScheduleStartActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Leaving the cancel screen with back gives a canceled result without data; the list stays. */
    @Test
    public void cancelScreenLeftWithBack() {
        ComponentActivity[] host = new ComponentActivity[1];
        RecyclerView list = openList(host);
        Fragment shown = null;
        // The loop keeps the last AppointmentListFragment in the manager's list; fragments of
        // other types leave the previous match in place.
        for (Fragment fragment : host[0].getSupportFragmentManager().getFragments()) {
            shown = fragment instanceof AppointmentListFragment ? fragment : shown;
        }
        assertNotNull("the list's fragment", shown);
        // Request code 4 with RESULT_CANCELED and null data is handed straight to the fragment, as
        // if the launched screen had been left with back; the adapter must still hold at least
        // five items afterwards.
        shown.onActivityResult(4, Activity.RESULT_CANCELED, null);
        assertTrue(list.getAdapter().getItemCount() >= 5);
    }

    @Test
    public void appointmentDetailsShown() {
        ComponentActivity[] host = new ComponentActivity[1];
        RecyclerView list = openList(host);
        View followUp = null;
        // Only rows attached by the layout pass in openList are searched, so the follow-up must
        // fall within the 4000-pixel height.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Follow Up")) {
                followUp = list.getChildAt(i);
                break;
            }
        }
        assertNotNull("the follow-up row", followUp);
        followUp.performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        assertTrue("the details open", LibrarySession.await(() -> shadowOf(host[0]).peekNextStartedActivity() != null));

        // Robolectric records a started intent without running it, so the details activity is
        // built from that intent by hand.
        ComponentActivity details = Robolectric.buildActivity(ComponentActivity.class, shadowOf(host[0]).getNextStartedActivity()).setup().get();
        View sections = details.findViewById(R.id.wp_future_appointment_sections_linear_layout);
        assertTrue("the appointment's details are shown", LibrarySession.await(() -> texts(sections).contains("Follow Up")));
        // Besides the appointment type, the provider's name must also appear within the sections
        // layout once the data has loaded.
        assertTrue("with its provider: " + texts(sections), texts(sections).contains("Dr. Layla Nasser"));
    }

    /** After a reschedule comes back from web scheduling, a change of arrival loads the appointment again. */
    @Test
    public void rescheduledAppointmentReloadsOnArrival() {
        Context context = RuntimeEnvironment.getApplication();
        // The details screen is opened directly for CSN5001 rather than through the list.
        Intent intent = FutureAppointmentFragment.createFutureAppointmentIntent(context, "CSN5001", false, null, null, true);
        ComponentActivity details = Robolectric.buildActivity(ComponentActivity.class, intent).setup().get();
        FutureAppointmentFragment shown = null;
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            // Same last-match loop as in the list test, here picking the
            // FutureAppointmentFragment.
            shown = fragment instanceof FutureAppointmentFragment ? (FutureAppointmentFragment) fragment : shown;
        }
        assertNotNull("the appointment's fragment", shown);
        // ViewModelProviders.of(shown) returns the view model already held by the fragment's
        // store, the one the screen is using, not a new instance.
        FutureAppointmentViewModel model = ViewModelProviders.of(shown).get(FutureAppointmentViewModel.class);
        // Loaded means an appointment is present and the loading flag has returned to false.
        assertTrue("the appointment is loaded", LibrarySession.await(() -> model.getAppointment() != null && !model.loading.getValue()));

        // RESCHEDULE makes the view model start web scheduling; taking the started intent off the
        // queue proves that it did.
        model.handleChangeAppointment(AppointmentService.ChangeAppointmentType.RESCHEDULE);
        assertNotNull("web scheduling opens", shadowOf(details).getNextStartedActivity());
        // Request code 16 with RESULT_OK and the CSN under eCSN is delivered as the web scheduling
        // screen's answer, after which the appointment must load again.
        shown.onActivityResult(16, Activity.RESULT_OK, new Intent().putExtra("eCSN", "CSN5001"));
        assertTrue("the rescheduled appointment is loaded", LibrarySession.await(() -> model.getAppointment() != null && !model.loading.getValue()));

        AtomicBoolean reloaded = new AtomicBoolean();
        // compareAndSet(false, x) writes only while the flag is still false, so the first true
        // sticks. For example, loading going true then false leaves reloaded true.
        model.loading.observe(reloaded, (target, was, now) -> target.compareAndSet(false, Boolean.TRUE.equals(now)));
        // sendBroadcastSync delivers to the registered receivers before it returns, so the reload
        // must already have begun when the next assertion runs.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("APPOINTMENT_ARRIVAL_STATUS_CHANGED"));
        assertTrue("the arrival change loads the appointment again", reloaded.get());
    }

    @Test
    public void afterVisitSummaryShown() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the public API facade, the way a host app opens a past visit's
        // summary by its CSN.
        Intent intent = WPAPIAppointments.makeAppointmentAVSIntent(context, "CSN4001");
        assertNotNull("the summary may be opened", intent);

        ActivityController<AppointmentAfterVisitSummaryActivity> screen =
                Robolectric.buildActivity(AppointmentAfterVisitSummaryActivity.class, intent).setup();
        AppointmentAfterVisitSummaryActivity activity = screen.get();
        // Exactly one PDF must be attached to the loaded appointment.
        assertTrue("the summary is loaded", LibrarySession.await(
                () -> activity.appointment != null && activity.appointment.getAvsPdfs().size() == 1));
        byte[] pdf = activity.appointment.getAvsPdfs().get(0).getPdfData();
        // A PDF file starts with the ASCII signature %PDF, so this checks that PDF bytes arrived
        // rather than some other body.
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
        // The screen is left before the session ends, so its PDF rendering does not outlive the login.
        screen.destroy();
    }

    /** The appointment as the server sends it (visits/visitdetails). */
    private static Appointment load(String csn) {
        AtomicReference<Appointment> loaded = new AtomicReference<>();
        // The result is collected through the listener into an AtomicReference, because the call
        // answers asynchronously.
        AppointmentService.getAppointment(csn, true, null, new AppointmentService.AppointmentListener() {
            @Override
            public void onAppointmentLoaded(Appointment appointment) {
                loaded.set(appointment);
            }

            // The empty failure handler leaves loaded null, so the await assertion below reports a
            // failed load.
            @Override
            public void onFailure(ServiceError error) {
            }
        });
        assertTrue("the appointment is loaded", LibrarySession.await(() -> loaded.get() != null));
        return loaded.get();
    }

    /** A check-in the server refuses after the patient left the check-in screen is still recorded. */
    @Test
    public void checkInRefusedAfterTheScreenWasLeft() {
        // The check-in data pairs the current patient access with CSN5002 as the server returns
        // it.
        Intent intent = AppointmentArrivalCheckInActivity.makeIntent(RuntimeEnvironment.getApplication(),
                Session.getPatientContext(), new CheckInData(Session.getCurrentPatientAccess(), load("CSN5002")));
        ActivityController<AppointmentArrivalCheckInActivity> screen =
                Robolectric.buildActivity(AppointmentArrivalCheckInActivity.class, intent).setup();
        // The positive button sends the check-in.
        screen.get().findViewById(R.id.wp_positive_button).performClick();
        // The screen is paused, stopped and destroyed right away, before the server's refusal can
        // come back.
        screen.pause().stop().destroy();
        // The CSN must still end up in the stored preference set, although no screen is left to
        // receive the answer.
        assertTrue("the refusal is recorded", LibrarySession.await(
                () -> PreferenceUtil.getStringSet("wp_arrival_blacklist").contains("CSN5002")));
    }

    @Test
    public void appointmentCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = CancelAppointmentActivity.createIntent(context, load("CSN5001"), false);
        CancelAppointmentActivity activity = Robolectric.buildActivity(CancelAppointmentActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.wp_cancel_appointment_comments)).setText("Feeling better");
        // The comments are typed in before the click that sends the cancellation, so they are part
        // of what is sent.
        activity.findViewById(R.id.wp_cancel_appointment_button).performClick();

        // Finishing is awaited because the cancellation goes through the server before the screen
        // closes.
        assertTrue("the cancel screen closes", LibrarySession.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        AtomicReference<List<Appointment>> upcoming = new AtomicReference<>();
        // The upcoming list is fetched again from the server rather than read from a screen, so
        // the check is on the server's state.
        AppointmentService.getUpcomingAppointments(new AppointmentService.UpcomingAppointmentsListener() {
            @Override
            public void onSuccess(UpcomingAppointmentsResult result, List<OrganizationInfo> procedureList) {
                upcoming.set(result.getAppointments());
            }

            @Override
            public void onFailure(ServiceError error) {
            }
        });
        assertTrue("the upcoming list is loaded again", LibrarySession.await(() -> upcoming.get() != null));
        boolean cancelled = false;
        // If CSN5001 is missing from the list, cancelled stays false and the test fails; if it
        // appears more than once, the last match decides.
        for (Appointment appointment : upcoming.get()) {
            if ("CSN5001".equals(appointment.getCsn())) {
                cancelled = appointment.isCanceled();
            }
        }
        assertTrue("the server has the appointment cancelled", cancelled);
    }
}
