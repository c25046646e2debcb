/*
 * Drives PatientServicesManager, CommonManager and MedicalDirectoryManager through the real
 * client. Every request is passed on by LocalAdapterServer to the one backend replacement of the
 * test run. Each helper starts a manager call and puts the listener's result in an
 * AtomicReference, and LocalAdapterServer.await blocks until it is set. Failures are turned into
 * empty results or lists, so an assertion fails right away instead of waiting for await's timeout.
 * The backend keeps state between calls and between tests, and each test undoes its own change by
 * cancelling the booking or removing the dependant.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.DependentObject;
import ae.gov.jallanor.flagship.MVP.model.GetProviderSlotsResult;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalItem;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalsListResult;
import ae.gov.jallanor.flagship.MVP.model.ScheduleDay;
import ae.gov.jallanor.flagship.MVP.model.Slot;
import ae.gov.jallanor.flagship.MVP.model.patientservice.Result;
import stubs.mfpserver.MfpServer;

/**
 * Patient services as the logged-in app user uses them, through the app's managers and the real
 * MobileFirst client against the backend replacement (stubs/mfp-server): each answer depends on
 * what an earlier call stored there.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientServicesTest {

    /**
     * The health card number passed as the patient to every appointment and dependant call in
     * these tests.
     */
    private static final String OWN_CARD = "1234567";

    /**
     * Used only to read back, through lastOtp, the code the backend issued for a mobile number, a
     * mail address or an "mrn:" key.
     */
    private MfpServer.Handle server;

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // backend() first calls get(), which resets the forward port, and then sets that port to
        // the backend's. As a result, every request from this test is forwarded and none is
        // answered with a canned body.
        server = LocalAdapterServer.backend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SessionManager is a singleton that outlives the activity, so its context is pointed at
        // the activity built for this test before the login runs.
        SessionManager.getInstance(activity).context = activity;
        // The seeded app account logs in as MainActivityPresenter.login does.
        assertEquals("ok", SessionLoginTest.login(activity, "ahmed", "Secret#123"));
    }

    /**
     * Success is stored as "ok:" followed by the result, so it cannot be mistaken for a failure
     * message and the result stays recoverable. For example, a booking reply of "A12" becomes
     * "ok:A12", and substring(3) gives back "A12".
     */
    private static PatientServicesManager.GetPatientServiceListener into(AtomicReference<String> outcome) {
        return new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String result) {
                outcome.set("ok:" + result);
            }

            @Override
            public void onFailure(String message) {
                outcome.set(message);
            }
        };
    }

    /**
     * The window runs from today to today plus 13 days, both ends included, which makes 14 days.
     * LocalDate.toString gives the ISO yyyy-MM-dd form.
     */
    private GetProviderSlotsResult freeSlots(String doctor) throws Exception {
        AtomicReference<GetProviderSlotsResult> slots = new AtomicReference<>();
        LocalDate today = LocalDate.now();
        PatientServicesManager.getInstance(activity).getProviderSlots(today.toString(), today.plusDays(13).toString(), doctor,
                new PatientServicesManager.GetProviderSlotsListener() {
                    @Override
                    public void onSuccess(GetProviderSlotsResult result) {
                        slots.set(result);
                    }

                    @Override
                    public void onFailure(String message) {
                        // An empty result ends the wait at once. offers treats null schedule days
                        // as offering nothing, and the first call's assertNotNull catches it.
                        slots.set(new GetProviderSlotsResult());
                    }
                });
        return LocalAdapterServer.await(slots::get);
    }

    /**
     * True only when a day whose date string is exactly equal has a slot whose time string is
     * exactly equal.
     */
    private static boolean offers(GetProviderSlotsResult result, String date, String time) {
        if (result.getScheduleDays() == null) {
            return false;
        }
        for (ScheduleDay day : result.getScheduleDays()) {
            for (Slot slot : day.getSlots()) {
                if (date.equals(day.getDate()) && time.equals(slot.getTime())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean upcomingHas(String appointmentId) throws Exception {
        AtomicReference<List<Appointment>> appointments = new AtomicReference<>();
        // Set to true before every listing, because the appointments change between the calls of a
        // test.
        PatientServicesManager.getInstance(activity).setFutureAppointmentsShouldRefresh(true);
        PatientServicesManager.getInstance(activity).getUpcomingAppointments(OWN_CARD, new PatientServicesManager.GetAppointmentsListener() {
            @Override
            public void onSuccess(List<Appointment> list) {
                appointments.set(list);
            }

            @Override
            public void onFailure(String message) {
                // An empty list on failure makes upcomingHas return false. It does not leave await
                // waiting on null.
                appointments.set(Collections.emptyList());
            }
        });
        // Appointments are matched by getEpicApptId against the id taken from the booking outcome.
        return LocalAdapterServer.await(appointments::get).stream().anyMatch(a -> appointmentId.equals(a.getEpicApptId()));
    }

    /**
     * Book with a doctor: the booked slot leaves the doctor's free slots and the appointment
     * is listed as upcoming; cancelled, it is no longer listed.
     */
    @Test
    public void aBookedSlotLeavesTheFreeSlotsIsListedThenCancelled() throws Exception {
        GetProviderSlotsResult before = freeSlots("P501");
        assertNotNull(before.getScheduleDays());
        // Uses the last listed day and its first slot; that day needs at least one slot, or get(0)
        // throws.
        ScheduleDay day = before.getScheduleDays().get(before.getScheduleDays().size() - 1);
        String date = day.getDate();
        String time = day.getSlots().get(0).getTime();

        AtomicReference<String> booked = new AtomicReference<>();
        PatientServicesManager.getInstance(activity).bookAppointment(OWN_CARD, "V1", "P501", "D10", "", time, date, into(booked));
        String outcome = LocalAdapterServer.await(booked::get);
        // The outcome is also the assertion message, so a failed booking shows the backend's text.
        // Success is expected as "ok:" followed by an id that starts with "A".
        assertTrue(outcome, outcome.startsWith("ok:A"));
        String appointmentId = outcome.substring(3);

        // A new slot query after the booking: the booked date and time must no longer be offered.
        assertFalse(offers(freeSlots("P501"), date, time));
        assertTrue(upcomingHas(appointmentId));

        AtomicReference<String> cancelled = new AtomicReference<>();
        PatientServicesManager.getInstance(activity).cancelAppointment(OWN_CARD, appointmentId, "", "CSN", into(cancelled));
        // A successful cancellation carries an empty result, so the stored outcome is exactly
        // "ok:".
        assertEquals("ok:", LocalAdapterServer.await(cancelled::get));
        assertFalse(upcomingHas(appointmentId));
    }

    /**
     * Static so that SessionLoginTest can reuse it. It discards the number given to onSuccess and
     * stores only "ok", or the error message on failure.
     */
    static CommonManager.GetOtpListener otpInto(AtomicReference<String> outcome) {
        return new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String number) {
                outcome.set("ok");
            }

            @Override
            public void onFailure(String errorMessage) {
                outcome.set(errorMessage);
            }
        };
    }

    private boolean listsDependant(String healthCard) throws Exception {
        AtomicReference<List<DependentObject>> dependants = new AtomicReference<>();
        PatientServicesManager.getInstance(activity).getDependentsListFetch(OWN_CARD, new PatientServicesManager.GetDependantsListListener() {
            @Override
            public void onSuccess(List<DependentObject> dependentObjects) {
                dependants.set(dependentObjects);
            }

            @Override
            public void onFailure(String message) {
                dependants.set(Collections.emptyList());
            }
        });
        // Dependants are matched by health card number; a failed listing counts as not listed.
        return LocalAdapterServer.await(dependants::get).stream().anyMatch(d -> healthCard.equals(d.getHealthCardNumber()));
    }

    /**
     * Add a dependant: the code sent to the dependant's registered mobile, once verified,
     * links them and they are listed; removing them takes them off the list.
     */
    @Test
    public void aDependantAddedByOtpIsListedThenRemoved() throws Exception {
        // The dependant's health card number; with "mrn:" in front it is also the key under which
        // the backend records the code it sends.
        String dependant = "2345678";

        AtomicReference<String> sent = new AtomicReference<>();
        // The order matters: request the code, read it from the backend, verify it, and only then
        // pass the same code to addDependent.
        CommonManager.getInstance(activity).getMrnOTP(dependant, otpInto(sent));
        assertEquals("ok", LocalAdapterServer.await(sent::get));
        String otp = server.lastOtp("mrn:" + dependant);
        AtomicReference<String> verified = new AtomicReference<>();
        CommonManager.getInstance(activity).verifyMrnOtp(otp, dependant, otpInto(verified));
        assertEquals("ok", LocalAdapterServer.await(verified::get));

        AtomicReference<String> added = new AtomicReference<>();
        PatientServicesManager.getInstance(activity).addDependent(otp, dependant, "2026-12-15", new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String result) {
                added.set("ok");
            }

            @Override
            public void onFailure(String message) {
                added.set(message);
            }
        });
        assertEquals("ok", LocalAdapterServer.await(added::get));
        assertTrue(listsDependant(dependant));

        AtomicReference<String> removed = new AtomicReference<>();
        // The dependant is removed through getDeleteAppointment with the owner's card and the
        // dependant's card. The listing after it must no longer find them.
        PatientServicesManager.getInstance(activity).getDeleteAppointment(OWN_CARD, dependant, new PatientServicesManager.GetDeleteAppointmentListener() {
            @Override
            public void onSuccess(Result result) {
                removed.set("ok");
            }

            @Override
            public void onFailure(String message) {
                removed.set(message);
            }
        });
        assertEquals("ok", LocalAdapterServer.await(removed::get));
        assertFalse(listsDependant(dependant));
    }

    private List<String> professionals(String name, String gender) throws Exception {
        AtomicReference<List<ProfessionalItem>> found = new AtomicReference<>();
        // Only the name and the gender filter are set; every other text filter is empty.
        MedicalDirectoryManager.getInstance(activity).getProfessionalsList(name, "", "", "", "", gender, "", "", "", 1, 20,
                new MedicalDirectoryManager.MDProfessionalListListener() {
                    @Override
                    public void onSuccess(ProfessionalsListResult list) {
                        // A null item list is stored as an empty one, so the loop below gets a
                        // list whenever the call answers. If await times out, it returns null and
                        // the loop throws a NullPointerException.
                        found.set(list.getProfessionalItems() == null ? Collections.emptyList() : list.getProfessionalItems());
                    }

                    @Override
                    public void onFailure(String msg) {
                        found.set(Collections.emptyList());
                    }
                });
        List<String> names = new java.util.ArrayList<>();
        for (ProfessionalItem item : LocalAdapterServer.await(found::get)) {
            names.add(item.getName());
        }
        return names;
    }

    /**
     * Find a doctor in the medical directory: a name search lists the replacement's matching
     * professional, and a gender filter that does not match narrows the list to none.
     */
    @Test
    public void aDirectorySearchListsTheMatchingDoctorAndAFilterNarrowsIt() throws Exception {
        // The lowercase search "hana" is expected to find "Hana Youssef", so the match does not
        // depend on letter case.
        assertEquals(Collections.singletonList("Hana Youssef"), professionals("hana", ""));
        // The same name search, with a gender filter the professional does not match, must return
        // no one.
        assertTrue(professionals("hana", "Male").isEmpty());
    }
}
