package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.GetProviderSlotsResult;
import ae.gov.jallanor.flagship.MVP.model.GetTelemedicineKey;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.activities.vidyoconnector.TeleVidyoActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.CalendarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PaymentFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.happiness.HappinessMeterFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.DHAHomeFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.PatientServiceFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.hfpappointment.HFPBookAppointmentPatientSelectionFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.MedicalDirectoryFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.ProfessionalDetailsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine.PSTeleVideoAppointmentsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine.TelemedicineTCFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TelemedicineTermsConditionsFragment;
import ae.gov.jallanor.flagship.MVP.view.items.DoctorItemHolder;
import ae.gov.jallanor.flagship.MVP.view.items.PSAppointmentHolder;
import ae.gov.jallanor.flagship.MVP.view.items.ProfessionalItemHolder;
import ae.gov.jallanor.flagship.MVP.view.itemsr.ViewHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.adapters.CalendarAdapter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;
import epic.mychart.android.library.appointments.AppointmentAfterVisitSummaryActivity;
import epic.mychart.android.library.appointments.Models.PastAppointment;
import epic.mychart.android.library.messages.LibrarySession;

/**
 * Parts B (appointments) and J (telemedicine and payments) through the screens the
 * patient-services dashboard (home pager page 1) opens, with the seeded user signed in against
 * the backend replacement (stubs/mfp-server). Each test starts with no upcoming appointment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class AppointmentJobsTest {

    private static final String OWN_CARD = "1234567";

    /** The seed's telemedicine doctor, the one the dashboard's "book appointment" lists (the screens add "Dr."). */
    private static final String DOCTOR = "Hana Youssef";
    private static final String DOCTOR_ID = "P501";

    private Screens app;

    @Before
    public void setUp() throws Exception {
        app = Screens.start(true);
        for (Appointment appointment : upcomingOnServer()) {
            AtomicReference<String> done = new AtomicReference<>();
            PatientServicesManager.getInstance(app.main).cancelAppointment(OWN_CARD, appointment.getEpicApptId(), "", "CSN",
                    new PatientServicesManager.GetPatientServiceListener() {
                        @Override
                        public void onSuccess(String result) {
                            done.set("ok");
                        }

                        @Override
                        public void onFailure(String message) {
                            done.set(message);
                        }
                    });
            app.await(done::get);
        }
    }

    /** The screens of one test stop before the next test's main screen starts. */
    @After
    public void tearDown() {
        app.main.finish();
        app.idle();
    }

    /** The user's upcoming appointments as the server has them now. */
    private List<Appointment> upcomingOnServer() throws InterruptedException {
        CacheManager.getInstance(app.main).clearValue(CacheManager.FUTURE_APPOINTMENTS_LIST_KEY + OWN_CARD);
        PatientServicesManager.getInstance(app.main).setFutureAppointmentsShouldRefresh(true);
        AtomicReference<List<Appointment>> list = new AtomicReference<>();
        PatientServicesManager.getInstance(app.main).getUpcomingAppointments(OWN_CARD,
                new PatientServicesManager.GetAppointmentsListener() {
                    @Override
                    public void onSuccess(List<Appointment> appointments) {
                        list.set(appointments);
                    }

                    @Override
                    public void onFailure(String message) {
                        list.set(new java.util.ArrayList<>());
                    }
                });
        return app.await(list::get);
    }

    private View dashboard() throws InterruptedException {
        return app.await(PatientServiceFragment.class).requireView();
    }

    /** Opens the dashboard's "book appointment" and the slots of the doctor of that name. */
    private PSBookAppointmentStepTwoFragment slotsOf(String doctor) throws Exception {
        dashboard().findViewById(R.id.bookAppointment).performClick();
        PSBookAppointmentStepOneFragment doctors = app.await(PSBookAppointmentStepOneFragment.class);
        app.await(() -> doctors.doctorsAdapter != null && doctors.doctorsAdapter.getItemCount() > 0 ? doctors : null);
        app.idle();
        int position = 0;
        while (!doctor.equals(doctors.doctors.get(position).getName())) {
            position++;
        }
        int shown = position;
        app.await(() -> {
            HomeScreens.layOut(doctors.recyclerView);
            return (DoctorItemHolder) doctors.recyclerView.findViewHolderForAdapterPosition(shown);
        }).bookButton.performClick();
        PSBookAppointmentStepTwoFragment slots = app.await(PSBookAppointmentStepTwoFragment.class);
        app.await(() -> slots.providerSlots);
        return slots;
    }

    /** Taps the next clinic day (tomorrow, or the day after when tomorrow is a Friday) on a week strip. */
    private void pickNextClinicDay(RecyclerView week) {
        // The replacement has no clinic on Fridays.
        LocalDate day = LocalDate.now().plusDays(LocalDate.now().plusDays(1).getDayOfWeek() == DayOfWeek.FRIDAY ? 2 : 1);
        app.idle();
        for (int position = 0; ; position++) {
            CalendarAdapter.CalendarDayHolder holder = (CalendarAdapter.CalendarDayHolder) week.findViewHolderForAdapterPosition(position);
            TextView date = holder.itemView.findViewById(R.id.txt_date);
            if (Integer.parseInt(date.getText().toString().trim()) == day.getDayOfMonth()) {
                holder.getLinearLayout().performClick();
                app.idle();
                return;
            }
        }
    }

    /** Taps the next clinic day of the slots screen; its morning slot views. */
    private ViewGroup pickDayWithSlots(PSBookAppointmentStepTwoFragment slots) {
        pickNextClinicDay(slots.calendarRecyclerView);
        return slots.morningSlotsLayout;
    }

    /** Books the first free slot of the doctor's next clinic day through the steps; the booking dialog is left open. */
    private void book(String doctor) throws Exception {
        PSBookAppointmentStepTwoFragment slots = slotsOf(doctor);
        pickDayWithSlots(slots).getChildAt(0).performClick();
        slots.submitRescheduleButton.performClick();
        PSBookAppointmentStepThreeFragment confirm = app.await(PSBookAppointmentStepThreeFragment.class);
        confirm.requireView().findViewById(R.id.submitButton).performClick();
        // The booked visit's dialog (add to calendar, pay now).
        assertNotNull(bookedDialog());
    }

    /** Waits for the dialog of the booked visit (add to calendar, pay now). */
    private Dialog bookedDialog() throws InterruptedException {
        return app.await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown.isShowing() && shown.findViewById(R.id.addToCalendarButton) != null)
                .reduce((first, last) -> last).orElse(null));
    }

    /** Books with the doctor and goes back to the dashboard. */
    private void bookAndReturn(String doctor) throws Exception {
        book(doctor);
        bookedDialog().dismiss();
        DashboardNavigator.getInstance(app.main).popToTag(HomeMainFragment.class.getName());
        app.idle();
    }

    /** Taps a tile of the dashboard's services grid (HomeMenuItems.getMenuItems, by position). */
    private void tile(int index) throws InterruptedException {
        RecyclerView grid = dashboard().findViewById(R.id.patienceServiceRC);
        app.idle();
        ((ViewHolder) grid.findViewHolderForAdapterPosition(index)).rootView.performClick();
    }

    /** The appointments tile with its upcoming list loaded; the holder of its first row. */
    private PSAppointmentHolder firstUpcoming() throws InterruptedException {
        tile(0);
        PSAppointmentsFragment list = app.await(PSAppointmentsFragment.class);
        app.await(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() > 0 ? list : null);
        app.idle();
        return (PSAppointmentHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
    }

    /** Whether some text view under the view shows that text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Book with a doctor: the dashboard's button, the doctors, a day and a free slot (under
     * the doctor's name, titled once), the confirmation; the booking is stored and the slot
     * leaves the day's free slots.
     */
    @Test
    public void aSlotChosenThroughTheStepsIsBookedAndLeavesTheFreeSlots() throws Exception {
        PSBookAppointmentStepTwoFragment doctorsSlots = slotsOf(DOCTOR);
        assertEquals("Dr. Hana Youssef", doctorsSlots.titleText.getText().toString());
        ViewGroup morning = pickDayWithSlots(doctorsSlots);
        int free = morning.getChildCount();
        String first = ((TextView) morning.getChildAt(0)).getText().toString();
        DashboardNavigator.getInstance(app.main).popToTag(HomeMainFragment.class.getName());

        bookAndReturn(DOCTOR);

        assertEquals(1, upcomingOnServer().size());
        ViewGroup after = pickDayWithSlots(slotsOf(DOCTOR));
        assertEquals(free - 1, after.getChildCount());
        assertNotEquals(first, ((TextView) after.getChildAt(0)).getText().toString());
    }

    /**
     * "next" with no slot chosen stays on the slots, before any request; so does "next"
     * after a slot was chosen and then a day without clinic (a Friday) was tapped.
     */
    @Test
    public void choosingNoSlotIsRefusedBeforeAnyRequest() throws Exception {
        PSBookAppointmentStepTwoFragment slots = slotsOf(DOCTOR);

        slots.submitRescheduleButton.performClick();
        app.idle();

        assertSame(slots, app.await(PSBookAppointmentStepTwoFragment.class));
        assertEquals(0, upcomingOnServer().size());

        pickDayWithSlots(slots).getChildAt(0).performClick();
        LocalDate friday = LocalDate.now();
        while (friday.getDayOfWeek() != DayOfWeek.FRIDAY) {
            friday = friday.plusDays(1);
        }
        for (int position = 0; ; position++) {
            CalendarAdapter.CalendarDayHolder holder = (CalendarAdapter.CalendarDayHolder) slots.calendarRecyclerView.findViewHolderForAdapterPosition(position);
            if (Integer.parseInt(((TextView) holder.itemView.findViewById(R.id.txt_date)).getText().toString().trim()) == friday.getDayOfMonth()) {
                holder.getLinearLayout().performClick();
                break;
            }
        }
        app.idle();
        assertEquals(0, slots.morningSlotsLayout.getChildCount());
        slots.submitRescheduleButton.performClick();
        app.idle();

        assertSame(slots, app.await(PSBookAppointmentStepTwoFragment.class));
        assertEquals(0, upcomingOnServer().size());
    }

    /** The past tab lists the seeded visit; its details show the doctor's follow-up instruction. */
    @Test
    public void thePastTabListsTheVisitAndItsDetailsShowTheInstructions() throws Exception {
        tile(0);
        PSAppointmentsFragment list = app.await(PSAppointmentsFragment.class);
        list.pastButton.performClick();
        app.await(() -> list.tabIndex == 1 && list.recyclerView.getAdapter() != null
                && list.recyclerView.getAdapter().getItemCount() > 0 ? list : null);
        app.idle();
        assertTrue(shows(list.recyclerView, "Layla Nasser"));

        ((PSAppointmentHolder) list.recyclerView.findViewHolderForAdapterPosition(0)).cardLayout.performClick();
        PSPastAppointmentDetailsFragment details = app.await(PSPastAppointmentDetailsFragment.class);
        assertNotNull(app.await(() -> "Return in 12 months".equals(details.followInstructionsTextView.getText().toString()) ? details : null));
        assertEquals("Layla Nasser", details.professionalTextView.getText().toString());
    }

    /**
     * Past visits and the portal library: signed in to the library as well, the past visit's "view visit"
     * opens the library's after-visit summary of that visit, which the portal server holds with
     * the same doctor.
     */
    @Test
    public void thePastVisitsSummaryOpensInThePortalLibrary() throws Exception {
        LibrarySession portal = LibrarySession.signIn();
        try {
            tile(0);
            PSAppointmentsFragment list = app.await(PSAppointmentsFragment.class);
            list.pastButton.performClick();
            app.await(() -> list.tabIndex == 1 && list.recyclerView.getAdapter() != null
                    && list.recyclerView.getAdapter().getItemCount() > 0 ? list : null);
            app.idle();
            ((PSAppointmentHolder) list.recyclerView.findViewHolderForAdapterPosition(0)).cardLayout.performClick();
            PSPastAppointmentDetailsFragment details = app.await(PSPastAppointmentDetailsFragment.class);
            details.requireView().findViewById(R.id.viewVisitButton).performClick();

            Intent summary = shadowOf(app.main).getNextStartedActivity();
            assertEquals(AppointmentAfterVisitSummaryActivity.class.getName(), summary.getComponent().getClassName());
            ActivityController<AppointmentAfterVisitSummaryActivity> screen = Robolectric.buildActivity(AppointmentAfterVisitSummaryActivity.class, summary).setup();
            AppointmentAfterVisitSummaryActivity visit = screen.get();
            Field loaded = AppointmentAfterVisitSummaryActivity.class.getDeclaredField("appointment");
            loaded.setAccessible(true);
            PastAppointment shown = app.await(() -> {
                try {
                    PastAppointment visitShown = (PastAppointment) loaded.get(visit);
                    return visitShown != null && visitShown.getAvsPdfs().size() == 1 ? visitShown : null;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
            assertNotNull("the portal server's summary of the visit", shown);
            // The library's summary names the doctor the app's details name.
            assertEquals("Dr. " + details.professionalTextView.getText(), shown.getProvider().getName());
            // The screen is left before the session ends, so its PDF rendering does not outlive the login.
            screen.destroy();
        } finally {
            portal.close();
        }
    }

    /**
     * The upcoming tab lists the booked visit, its buttons' words whole at 360 dp; its
     * details show the doctor, the telemedicine visit type and the slot's time, with the video
     * button of a video visit.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theUpcomingTabListsTheBookingAndItsDetailsShowTheSlot() throws Exception {
        bookAndReturn(DOCTOR);
        Appointment booked = upcomingOnServer().get(0);

        PSAppointmentHolder row = firstUpcoming();
        assertEquals(DOCTOR, row.professionalTextView.getText().toString());
        for (Button button : new Button[] {row.cancelButton, row.rescheduleButton, row.addToCalendarButton, row.videoButton, row.rescheduleButtonTwo, row.moreButton}) {
            for (int line = 0; line < button.getLineCount() - 1; line++) {
                assertTrue(button.getText().toString(), Character.isWhitespace(button.getText().charAt(button.getLayout().getLineEnd(line) - 1)));
            }
        }
        row.cardLayout.performClick();

        PSUpcomingAppointmentDetailsFragment details = app.await(PSUpcomingAppointmentDetailsFragment.class);
        assertEquals(DOCTOR, details.professionalTextView.getText().toString());
        assertEquals("Telemedicine Remote Visit", details.reasonTextView.getText().toString());
        assertEquals(booked.getTime(), details.timeTextView.getText().toString());
        assertTrue(details.timeTextView.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals(View.VISIBLE, details.videoButton.getVisibility());
    }

    /**
     * An upcoming visit cancelled from the list's "more" menu, with a reason, is no longer
     * upcoming on the server; the dashboard shows the booking at once, and no more once it is
     * cancelled.
     */
    @Test
    public void anAppointmentCancelledWithAReasonLeavesTheUpcomingAppointments() throws Exception {
        bookAndReturn(DOCTOR);
        RecyclerView reminder = dashboard().findViewById(R.id.patientreminderRC);
        HomeScreens.await("the booking on the dashboard", () -> {
            HomeScreens.layOut(reminder);
            return reminder.getVisibility() == View.VISIBLE && shows(reminder, DOCTOR);
        });
        firstUpcoming().moreButton.performClick();
        app.idle();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        PSCancelAppointmentFragment cancel = app.await(PSCancelAppointmentFragment.class);
        cancel.descriptionEditText.setText("No longer needed");
        cancel.requireView().findViewById(R.id.submitRescheduleButton).performClick();

        assertNotNull(app.await(() -> upcomingOnServerNow().isEmpty() ? Boolean.TRUE : null));
        HomeScreens.await("no booking on the dashboard", () -> reminder.getVisibility() == View.GONE);
    }

    private List<Appointment> upcomingOnServerNow() {
        try {
            return upcomingOnServer();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reschedule from the list: the screen opens on the visit's day with its free slots; the
     * first one chosen with a comment moves the visit there on the server.
     */
    @Test
    public void aRescheduledVisitMovesToTheChosenSlot() throws Exception {
        bookAndReturn(DOCTOR);
        Appointment before = upcomingOnServer().get(0);

        firstUpcoming().rescheduleButtonTwo.performClick();
        PSRescheduleAppointmentFragment reschedule = app.await(PSRescheduleAppointmentFragment.class);
        app.await(() -> reschedule.morningSlotsLayout.getChildCount() > 0 ? reschedule : null);
        String chosen = ((TextView) reschedule.morningSlotsLayout.getChildAt(0)).getText().toString();
        assertNotEquals(before.getTime(), chosen);
        reschedule.morningSlotsLayout.getChildAt(0).performClick();
        reschedule.commentsEditText.setText("Earlier please");
        reschedule.submitRescheduleButton.performClick();

        Appointment after = app.await(() -> {
            List<Appointment> now = upcomingOnServerNow();
            return now.size() == 1 && !before.getTime().equals(now.get(0).getTime()) ? now.get(0) : null;
        });
        assertEquals(chosen, after.getTime());
        assertEquals(before.getAppointmentDate(), after.getAppointmentDate());
        assertEquals(before.getEpicApptId(), after.getEpicApptId());
    }

    /**
     * Slots answered once a rotation has made the activity anew, without the reschedule screen,
     * are dropped instead of being shown on the screen that is gone.
     */
    @Test
    public void slotsAnsweredAfterARotationAreDroppedByTheGoneRescheduleScreen() throws Exception {
        bookAndReturn(DOCTOR);
        firstUpcoming().rescheduleButtonTwo.performClick();
        PSRescheduleAppointmentFragment reschedule = app.await(PSRescheduleAppointmentFragment.class);
        GetProviderSlotsResult slots = app.await(() -> reschedule.providerSlots);
        app.main.recreate();
        app.idle();

        reschedule.onProviderSlotsLoaded(slots);
        assertNull(reschedule.getActivity());
    }

    /**
     * A cancellation and a refusal answered once a rotation has made the activity anew, without
     * the cancel screen, are dropped instead of being shown from the screen that is gone.
     */
    @Test
    public void cancelAnswersAfterARotationAreDroppedByTheGoneCancelScreen() throws Exception {
        bookAndReturn(DOCTOR);
        firstUpcoming().moreButton.performClick();
        app.idle();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        PSCancelAppointmentFragment cancel = app.await(PSCancelAppointmentFragment.class);
        app.main.recreate();
        app.idle();

        cancel.handleCancelRequest();
        cancel.showErrorMessage("The appointment can no longer be cancelled");
        assertNull(cancel.getActivity());
    }

    /**
     * A refusal answered once a rotation has made the activity anew, without the appointment's
     * details, is dropped instead of being shown from the screen that is gone.
     */
    @Test
    public void aRefusalAnsweredAfterARotationIsDroppedByTheGoneDetails() throws Exception {
        bookAndReturn(DOCTOR);
        firstUpcoming().cardLayout.performClick();
        PSUpcomingAppointmentDetailsFragment details = app.await(PSUpcomingAppointmentDetailsFragment.class);
        app.main.recreate();
        app.idle();

        details.showErrorMessage("The visit's room is not ready");
        assertNull(details.getActivity());
    }

    /**
     * The doctor's profile refused as a rotation makes the activity anew: the answer comes while
     * the profile is still shown and its error dialog after it has gone, and is dropped then.
     */
    @Test
    public void aProfileRefusedDuringARotationShowsNoDialogFromTheGoneScreen() throws Exception {
        dashboard().findViewById(R.id.bookAppointment).performClick();
        PSBookAppointmentStepOneFragment doctors = app.await(PSBookAppointmentStepOneFragment.class);
        app.await(() -> doctors.doctorsAdapter != null && doctors.doctorsAdapter.getItemCount() > 0 ? doctors : null);
        app.idle();
        app.await(() -> {
            HomeScreens.layOut(doctors.recyclerView);
            return (DoctorItemHolder) doctors.recyclerView.findViewHolderForAdapterPosition(0);
        }).cardLayout.performClick();
        PSProfessionalDetailForTelemedicineFragment profile = app.await(PSProfessionalDetailForTelemedicineFragment.class);
        app.idle();

        app.main.recreate();
        Thread answer = new Thread(() -> profile.showErrorMessage("Not found"));
        answer.start();
        answer.join();
        app.idle();
        assertNull(profile.getActivity());
    }

    /** The dashboard lists the user's dependant (whose appointments the screens can show too). */
    @Test
    public void theDashboardShowsTheDependant() throws Exception {
        RecyclerView dependants = dashboard().findViewById(R.id.dependentsRc);

        assertNotNull(app.await(() -> dependants.getAdapter().getItemCount() > 2 ? dependants : null));
        // The strip holds the family (the page's own entry, the user, the son): swiped to its end.
        dependants.scrollToPosition(dependants.getAdapter().getItemCount() - 1);
        HomeScreens.layOut(dependants);
        assertTrue(shows(dependants, "Omar"));
        assertEquals(View.VISIBLE, dashboard().findViewById(R.id.familyTextView).getVisibility());
    }

    /** The dashboard's telemedicine card (home page 0, card 5): the tele-video list's first row. */
    private PSAppointmentHolder firstTeleVideo() throws InterruptedException {
        DHAHomeFragment home = app.await(DHAHomeFragment.class);
        app.idle();
        ((ViewHolder) home.testRC.findViewHolderForAdapterPosition(5)).rootView.performClick();
        return teleVideoRow(0);
    }

    /** The row at that position of the tele-video list shown. */
    private PSAppointmentHolder teleVideoRow(int position) throws InterruptedException {
        RecyclerView list = app.await(PSTeleVideoAppointmentsFragment.class).requireView().findViewById(R.id.recyclerView);
        app.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position ? list : null);
        app.idle();
        HomeScreens.layOut(list);
        return (PSAppointmentHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The fee of a tele-video visit, from its video button: the payment instructions, then {@link #pay}. */
    private PaymentFragment payFrom(PSAppointmentHolder visit) throws InterruptedException {
        visit.videoButton.performClick();
        PSTelemedicinePaymentInstructionsFragment instructions = app.await(PSTelemedicinePaymentInstructionsFragment.class);
        instructions.requireView().findViewById(R.id.submit_button).performClick();
        return pay(app.await(PSTelemedicinePaymentConfirmationFragment.class));
    }

    /** The confirmation shows the fee the gateway charges; "proceed": the payment screen once the gateway's page is asked for. */
    private PaymentFragment pay(PSTelemedicinePaymentConfirmationFragment confirmation) throws InterruptedException {
        HomeScreens.await("the fee charged", () -> confirmation.totalFeeTextView.getText().toString().startsWith("300.00"));
        assertEquals("Pay 300.00 AED", confirmation.submitButton.getText().toString());
        confirmation.requireView().findViewById(R.id.submit_button).performClick();
        PaymentFragment payment = app.await(PaymentFragment.class);
        WebView page = payment.requireView().findViewById(R.id.tools_webView);
        app.await(() -> shadowOf(page).getLastLoadedUrl());
        return payment;
    }

    /** The gateway sends the payment page back to the app's confirmation address, as it does once the card form is done. */
    private String returnFromGateway(PaymentFragment payment) {
        WebView page = payment.requireView().findViewById(R.id.tools_webView);
        String sptrn = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("sptrn");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/epayment/PaymentConfirmation?sptrn=" + sptrn);
        return sptrn;
    }

    /**
     * The patient-services page's card of the upcoming video consultation opens the
     * tele-video list, which lists the booked video visit, shown unpaid ("start a new visit").
     */
    @Test
    public void theTelemedicineCardListsTheUnpaidVideoVisit() throws Exception {
        bookAndReturn(DOCTOR);
        View card = dashboard().findViewById(R.id.upcomingTelemedicanLayout);
        HomeScreens.await("the video consultation's card", () -> card.getVisibility() == View.VISIBLE);
        assertTrue(HomeScreens.texts(card), HomeScreens.texts(card).startsWith("Upcoming video consultation\n"));
        card.performClick();

        PSAppointmentHolder row = teleVideoRow(0);

        assertEquals(DOCTOR, row.professionalTextView.getText().toString());
        assertEquals(app.main.getString(R.string.start_new_visit), row.videoButton.getText().toString());
    }

    /**
     * The consultation fee from the video button of a visit the list shows as listed (the
     * later of two; the list asks the first one's status anew): the confirmation shows the fee
     * charged, the payment page of a new reference is asked for; the gateway answering unpaid, the
     * result says so and the visit stays unpaid. Its OK leaves no payment screen behind, and the
     * visit's button opens the payment again.
     */
    @Test
    public void anUnpaidConsultationStaysUnpaidAndIsShownSo() throws Exception {
        app.server.bookVisitAt(OWN_CARD, DOCTOR_ID, LocalDateTime.now().plusDays(3));
        bookAndReturn(DOCTOR);
        firstTeleVideo();
        PaymentFragment payment = payFrom(teleVideoRow(1));
        WebView page = payment.requireView().findViewById(R.id.tools_webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/epayment/pay?sptrn="));

        returnFromGateway(payment);

        assertTrue(HomeScreens.awaitDialog(app.main.getString(R.string.payment_failed_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        app.idle();
        // OK leaves none of the payment screens behind the home page; Back there asks to leave.
        assertNull(app.main.getSupportFragmentManager().findFragmentByTag(PSTelemedicinePaymentInstructionsFragment.class.getName()));
        assertNull(app.main.getSupportFragmentManager().findFragmentByTag(PaymentFragment.class.getName()));
        app.main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        firstTeleVideo();
        PSAppointmentHolder visit = teleVideoRow(1);
        assertEquals(app.main.getString(R.string.start_new_visit), visit.videoButton.getText().toString());
        // The visit's button opens the payment again.
        visit.videoButton.performClick();
        assertNotNull(app.await(PSTelemedicinePaymentInstructionsFragment.class));
    }

    /** An unpaid video visit whose time has passed is not paid; its button says why. */
    @Test
    public void aPastUnpaidVisitSaysWhyItCanNoLongerBePaid() throws Exception {
        app.server.bookVisitAt(OWN_CARD, DOCTOR_ID, LocalDateTime.now().minusMinutes(1));

        firstTeleVideo().videoButton.performClick();

        assertTrue(HomeScreens.awaitDialog("has passed, so it can no longer be paid for or joined."));
    }

    /**
     * "pay now" on the booked video visit's dialog opens its payment; once the gateway has
     * the payment paid, the result dialog shows the amount as paid, its OK closes the payment,
     * and the visit is shown paid ("start video").
     */
    @Test
    public void aPaymentTheGatewayHasPaidShowsSuccessAndThePaidVisit() throws Exception {
        book(DOCTOR);
        bookedDialog().findViewById(R.id.payNowButton).performClick();
        PaymentFragment payment = pay(app.await(PSTelemedicinePaymentConfirmationFragment.class));
        WebView page = payment.requireView().findViewById(R.id.tools_webView);
        app.server.markPaid(Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("sptrn"));

        returnFromGateway(payment);

        assertTrue(HomeScreens.awaitDialog("300.00"));
        assertFalse(HomeScreens.dialogText().contains(app.main.getString(R.string.payment_failed_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        app.idle();
        assertNull(app.main.getSupportFragmentManager().findFragmentByTag(PaymentFragment.class.getName()));
        assertNull(app.main.getSupportFragmentManager().findFragmentByTag(PSTelemedicinePaymentConfirmationFragment.class.getName()));
        // The row is drawn again once the visit's payment status has arrived.
        RecyclerView list = (RecyclerView) firstTeleVideo().itemView.getParent();
        String startVideo = app.main.getString(R.string.start_video);
        assertNotNull("the visit is shown paid", app.await(() -> {
            app.idle();
            PSAppointmentHolder visit = (PSAppointmentHolder) list.findViewHolderForAdapterPosition(0);
            return visit != null && startVideo.contentEquals(visit.videoButton.getText()) ? visit : null;
        }));
    }

    /** The room key the server gives for the visit. */
    private GetTelemedicineKey roomOnServer(Appointment visit) throws InterruptedException {
        AtomicReference<GetTelemedicineKey> key = new AtomicReference<>();
        PatientServicesManager.getInstance(app.main).getRoomKey(OWN_CARD, visit.getEpicApptId(), "2", visit.getEpicApptId(), "",
                visit.getVisitType(), new PatientServicesManager.GetTelemedicineKeyListener() {
                    @Override
                    public void onSuccess(GetTelemedicineKey result) {
                        key.set(result);
                    }

                    @Override
                    public void onFailure(String message) {
                        throw new AssertionError(message);
                    }
                });
        return app.await(key::get);
    }

    /**
     * A paid video visit due in five minutes, joined from its "start video": the consent
     * (terms screen, terms page; the server stores the visit's consent), then the Vidyo call on
     * the room the server gave, which reports it connected.
     */
    @Test
    public void aPaidVisitDueNowIsJoinedThroughTheTermsIntoTheVideoCall() throws Exception {
        app.server.bookVisitAt(OWN_CARD, DOCTOR_ID, LocalDateTime.now().plusMinutes(5));
        Appointment visit = upcomingOnServer().get(0);
        PaymentFragment payment = payFrom(firstTeleVideo());
        WebView page = payment.requireView().findViewById(R.id.tools_webView);
        app.server.markPaid(Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("sptrn"));
        returnFromGateway(payment);
        assertTrue(HomeScreens.awaitDialog("300.00"));
        ShadowDialog.getLatestDialog().dismiss();
        DashboardNavigator.getInstance(app.main).popToTag(HomeMainFragment.class.getName());
        shadowOf(app.main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        PSAppointmentHolder row = firstTeleVideo();
        assertEquals(app.main.getString(R.string.start_video), row.videoButton.getText().toString());
        row.videoButton.performClick();
        View consent = app.await(TelemedicineTCFragment.class).requireView();
        ((CheckBox) consent.findViewById(R.id.readTermsCheckbox)).setChecked(true);
        consent.findViewById(R.id.proceedButton).performClick();
        app.await(TelemedicineTermsConditionsFragment.class).requireView().findViewById(R.id.button).performClick();

        Intent call = app.await(() -> shadowOf(app.main).peekNextStartedActivity());
        List<String> consents = app.server.records("telemedicineTerms");
        assertTrue(consents.get(consents.size() - 1).contains("\"visitNumber\":\"" + visit.getEpicApptId() + "\""));
        assertEquals(TeleVidyoActivity.class.getName(), call.getComponent().getClassName());
        GetTelemedicineKey room = roomOnServer(visit);
        assertEquals(room.getRoomKey(), call.getStringExtra("INTENT_EXTRA_ROOM_KEY"));
        assertEquals(room.getPortal(), call.getStringExtra("INTENT_EXTRA_PORTAL"));
        assertEquals(room.getExtData(), call.getStringExtra("INTENT_EXTRA_ENCRYPT_DATA"));
        ActivityController<TeleVidyoActivity> video = Robolectric.buildActivity(TeleVidyoActivity.class, call).setup();
        // The call connects by itself two seconds after the video view is laid out.
        app.idle();
        app.idle();
        assertEquals("Connected", ((TextView) video.get().findViewById(R.id.status_label)).getText().toString());
        // Its call timer stops with the screen.
        video.pause().stop().destroy();
    }

    /** The paid visit's terms screen goes on to the terms page only once its box is ticked. */
    @Test
    public void theVisitsTermsScreenProceedsOnlyWithItsBoxTicked() throws Exception {
        app.server.bookVisitAt(OWN_CARD, DOCTOR_ID, LocalDateTime.now().plusMinutes(5));
        upcomingOnServer();
        PaymentFragment payment = payFrom(firstTeleVideo());
        WebView page = payment.requireView().findViewById(R.id.tools_webView);
        app.server.markPaid(Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("sptrn"));
        returnFromGateway(payment);
        assertTrue(HomeScreens.awaitDialog("300.00"));
        ShadowDialog.getLatestDialog().dismiss();
        DashboardNavigator.getInstance(app.main).popToTag(HomeMainFragment.class.getName());
        shadowOf(app.main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        firstTeleVideo().videoButton.performClick();
        View consent = app.await(TelemedicineTCFragment.class).requireView();

        consent.findViewById(R.id.proceedButton).performClick();
        app.idle();
        assertNull(HomeScreens.find(app.main.getSupportFragmentManager(), TelemedicineTermsConditionsFragment.class));

        ((CheckBox) consent.findViewById(R.id.readTermsCheckbox)).setChecked(true);
        consent.findViewById(R.id.proceedButton).performClick();
        assertNotNull(app.await(TelemedicineTermsConditionsFragment.class));
    }

    /**
     * A doctor found in the medical directory: "book" on the details, the patient (the user
     * or a dependant), a free slot of the doctor, the confirmation; the visit is stored on the day
     * the strip shows selected, for a hospital's doctor tomorrow.
     */
    @Test
    public void aDoctorFoundInTheDirectoryIsBookedThroughThePatientAndSlotSteps() throws Exception {
        app.main.findViewById(R.id.nav_find_doctor_).performClick();
        MedicalDirectoryFragment directory = app.await(MedicalDirectoryFragment.class);
        EditText search = directory.requireView().findViewById(R.id.search_edittext);
        search.setText("hana");
        directory.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null);
        RecyclerView found = directory.requireView().findViewById(R.id.recycle_view);
        app.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1 ? found : null);
        app.idle();
        ((ProfessionalItemHolder) found.findViewHolderForAdapterPosition(0)).professionalLayout.performClick();
        View book = app.await(ProfessionalDetailsFragment.class).requireView().findViewById(R.id.bookAppointmentButton);
        app.await(() -> book.getVisibility() == View.VISIBLE ? book : null);
        book.performClick();

        HFPBookAppointmentPatientSelectionFragment patient = app.await(HFPBookAppointmentPatientSelectionFragment.class);
        RecyclerView people = patient.requireView().findViewById(R.id.dependantsRecyclerView);
        assertNotNull(app.await(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 2 ? people : null));
        patient.requireView().findViewById(R.id.next_button).performClick();
        PSBookDoctorAppointmentStepOneFragment slots = app.await(PSBookDoctorAppointmentStepOneFragment.class);
        app.await(() -> slots.providerSlots);
        app.idle();
        // A hospital's strip starts at its first bookable day, tomorrow, drawn selected with its slots listed.
        LocalDate day = LocalDate.now().plusDays(1);
        CalendarAdapter.CalendarDayHolder first = (CalendarAdapter.CalendarDayHolder) slots.calendarRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(String.valueOf(day.getDayOfMonth()), first.getDateTextView().getText().toString());
        assertFalse(first.getLinearLayout().isEnabled());
        if (day.getDayOfWeek() == DayOfWeek.FRIDAY) {
            // The replacement has no clinic on Fridays: none listed, and the next day is tapped.
            assertEquals(0, slots.morningSlotsLayout.getChildCount());
            day = day.plusDays(1);
            pickNextClinicDay(slots.calendarRecyclerView);
        }
        String time = ((TextView) slots.morningSlotsLayout.getChildAt(0)).getText().toString();
        slots.morningSlotsLayout.getChildAt(0).performClick();
        slots.submitRescheduleButton.performClick();
        app.await(PSBookAppointmentStepThreeFragment.class).requireView().findViewById(R.id.submitButton).performClick();

        Appointment booked = app.await(() -> {
            List<Appointment> now = upcomingOnServerNow();
            return now.size() == 1 ? now.get(0) : null;
        });
        assertEquals(DOCTOR, booked.getTreatingDoctor());
        assertEquals(time, booked.getTime());
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), booked.getAppointmentDate());
    }

    /**
     * A refill request, as far as it runs (no backend call): "refill" on a medication opens the request form,
     * whose date and time come from their pickers; without a pharmacy "submit" does nothing. (The
     * pharmacy comes from the directory in facility mode, whose map never gets ready here.)
     */
    @Test
    public void theRefillFormTakesItsDateAndTimeFromThePickers() throws Exception {
        tile(2);
        PSMedicationsFragment medications = app.await(PSMedicationsFragment.class);
        app.await(() -> medications.recyclerView.getAdapter() != null && medications.recyclerView.getAdapter().getItemCount() > 0 ? medications : null);
        app.idle();
        HomeScreens.tap(medications.recyclerView, 0);
        app.await(PSMedicationDetailsFragment.class).requireView().findViewById(R.id.submit).performClick();
        PSRefillMedicationFragment refill = app.await(PSRefillMedicationFragment.class);

        refill.dateEditText.requestFocus();
        app.await(CalendarFragment.class).onDoneClicked();
        app.idle();
        refill.timeEditText.requestFocus();
        app.idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(10, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();

        assertEquals(LocalDate.now().toString(), refill.dateEditText.getText().toString());
        assertEquals("10:30", refill.timeEditText.getText().toString());
        refill.submitRescheduleButton.performClick();
        app.idle();
        assertFalse(HomeScreens.dialogText().contains(app.main.getString(R.string.dialog_refill_medication_msg)));
    }

    /**
     * As far as it runs: the toolbar's happiness button opens the happiness meter, whose
     * survey page (an outside web widget) is posted into its WebView.
     */
    @Test
    public void theToolbarOpensTheHappinessMeter() throws Exception {
        app.main.findViewById(R.id.happiness_button).performClick();

        HappinessMeterFragment meter = app.await(HappinessMeterFragment.class);
        assertSame(meter, app.main.getSupportFragmentManager().findFragmentById(R.id.detailContainer));
    }
}
