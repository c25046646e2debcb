package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPAppointmentGuestFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPVaccineCardGuestFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerStringFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.DHAHomeFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.PatientServiceFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.corona.CoronaFragment;
import ae.gov.jallanor.flagship.MVP.view.items.ChooseCountryItemHolder;
import ae.gov.jallanor.flagship.MVP.view.items.DoctorItemHolder;
import ae.gov.jallanor.flagship.MVP.view.items.QuestionnaireFooterHolder;
import ae.gov.jallanor.flagship.MVP.view.items.QuestionnaireHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.adapters.CalendarAdapter;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * Part E, the COVID-19 services, through the screens the dashboard opens, against the backend
 * replacement (stubs/mfp-server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class CovidServicesTest {

    /** Types the code into the four digit fields of an OTP screen. */
    private static void enter(String code, android.widget.EditText... digits) {
        for (int i = 0; i < digits.length; i++) {
            digits[i].setText(code.substring(i, i + 1));
        }
    }

    /**
     * Vaccine card as a guest: an Emirates ID of the wrong form is refused on the form
     * before any request; the right one sends a code to the card's mobile, and that code opens
     * the guest's vaccination card.
     */
    @Test
    public void aGuestOpensTheVaccineCardWithTheCodeSentToTheirMobile() throws Exception {
        Screens screens = Screens.start(false);
        PSCovidVaccineCardGuestVerifyFragment verify = screens.show(PSCovidVaccineCardGuestVerifyFragment.newInstance("", ""));
        int sent = screens.server.outbox().size();

        verify.eidEditText.setText("784-1985-123");
        verify.getView().findViewById(R.id.verifyEidSubmit).performClick();
        screens.idle();
        assertEquals(screens.main.getString(R.string.please_enter_your_idn), String.valueOf(verify.eidInputLayout.getError()));
        assertEquals(sent, screens.server.outbox().size());

        verify.eidEditText.setText("784198512345671");
        verify.getView().findViewById(R.id.verifyEidSubmit).performClick();
        OTPVaccineCardGuestFragment otp = screens.await(OTPVaccineCardGuestFragment.class);
        assertNull(verify.eidInputLayout.getError());
        enter(screens.server.lastOtp("card:1234567"), otp.digitOne, otp.digitTwo, otp.digitThree, otp.digitFour);
        otp.getView().findViewById(R.id.verifyOtp).performClick();

        PSCovidVaccineCardReportFragment report = screens.await(PSCovidVaccineCardReportFragment.class);
        screens.idle();
        assertEquals(View.VISIBLE, report.oneCertificatesLayout.getVisibility());
        assertEquals(View.GONE, report.noCertificatesLayout.getVisibility());
    }

    /**
     * A guest's mistakes on the vaccine card: a birth date that does not match the
     * passport's record is not read as a wrong record number (the app has no message of its own
     * for it), and a wrong code is shown as a wrong code, not as an expired one.
     */
    @Test
    public void aGuestsMistakesOnTheVaccineCardShowTheirOwnMessages() throws Exception {
        Screens screens = Screens.start(false);
        PSCovidVaccineCardGuestVerifyFragment verify = screens.show(PSCovidVaccineCardGuestVerifyFragment.newInstance("", ""));
        HomeScreens.click(verify.getView().findViewById(R.id.passportTab));
        verify.passportEditText.setText("P1234567");
        verify.dobEditText.setText("01/01/1990");
        HomeScreens.click(verify.getView().findViewById(R.id.verifyPassportSubmit));
        assertTrue(HomeScreens.awaitDialog(ServiceEndpoints.ErrorMessages.genericErrorMessage));
        assertFalse(HomeScreens.dialogText().contains(screens.main.getString(R.string.vc_Invalid_mrn)));
        ShadowDialog.getLatestDialog().dismiss();

        verify.dobEditText.setText("12/04/1985");
        HomeScreens.click(verify.getView().findViewById(R.id.verifyPassportSubmit));
        OTPVaccineCardGuestFragment otp = screens.await(OTPVaccineCardGuestFragment.class);
        String sent = screens.server.lastOtp("card:1234567");
        enter("0000".equals(sent) ? "1111" : "0000", otp.digitOne, otp.digitTwo, otp.digitThree, otp.digitFour);
        HomeScreens.click(otp.getView().findViewById(R.id.verifyOtp));
        assertTrue(HomeScreens.awaitDialog(ServiceEndpoints.ErrorMessages.getErrorMessage(-13)));
    }

    /** The text of a base64 PDF as the PDF screen received it. */
    private static String pdf(PDFViewerStringFragment viewer) {
        return new String(Base64.getDecoder().decode(viewer.getArguments().getString("pdfString")), StandardCharsets.UTF_8);
    }

    /**
     * COVID information hub: the dashboard's first card opens the hub, whose cards open the
     * COVID-19 pages (English) in the browser.
     */
    @Test
    public void theInformationHubsCardsOpenTheirPages() throws Exception {
        Screens screens = Screens.start(false);
        DHAHomeFragment dashboard = screens.await(DHAHomeFragment.class);
        HomeScreens.tap(dashboard.testRC, 0);
        CoronaFragment hub = screens.await(CoronaFragment.class);

        List<String> opened = new ArrayList<>();
        for (int card : new int[] {R.id.mainCardSubmit, R.id.cardOneSubmit, R.id.cardTwoSubmit, R.id.cardThreeSubmit}) {
            hub.getView().findViewById(card).performClick();
            screens.idle();
            Intent page = shadowOf(screens.main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            opened.add(page.getDataString());
        }
        assertEquals(List.of(ServiceEndpoints.coronavirusUrl, ServiceEndpoints.coronaRegistrationUrl,
                ServiceEndpoints.covid19Url, ServiceEndpoints.cvdscrAltUrl), opened);
    }

    /**
     * COVID vaccine card: the patient-services dashboard's vaccine card tile opens the
     * signed-in user's card from the server, and its download opens the card's PDF.
     */
    @Test
    public void theVaccineCardTileOpensTheUsersCardAndItsPdf() throws Exception {
        Screens screens = Screens.start(true);
        PatientServiceFragment dashboard = screens.await(PatientServiceFragment.class);
        HomeScreens.tap(dashboard.getView().findViewById(R.id.cv_screening_rc), 0);

        PSCovidVaccineCardReportFragment report = screens.await(PSCovidVaccineCardReportFragment.class);
        screens.await(() -> report.vaccineCardResult);
        screens.idle();
        assertEquals(View.VISIBLE, report.oneCertificatesLayout.getVisibility());
        assertEquals(View.GONE, report.noCertificatesLayout.getVisibility());
        report.getView().findViewById(R.id.downloadVaccineReportLayout).performClick();
        String card = pdf(screens.await(PDFViewerStringFragment.class));
        assertTrue(card, card.startsWith("%PDF") && card.contains("COVID-19 vaccination card") && card.contains("1234567"));
    }

    /**
     * COVID clearance certificates (no screen of the app opens this one, so the navigator
     * shows it as the others): the signed-in user's certificate from their PCR test is shown and
     * downloads as a PDF.
     */
    @Test
    public void theClearanceCertificateDownloadsAsPdf() throws Exception {
        Screens screens = Screens.start(true);
        PSCovidClearanceCertificatesFragment certificates = screens.show(new PSCovidClearanceCertificatesFragment());
        screens.await(() -> certificates.certificateResult);
        screens.idle();
        assertEquals(View.VISIBLE, certificates.oneCertificatesLayout.getVisibility());

        certificates.downloadOneCertificateButton.performClick();
        String certificate = pdf(screens.await(PDFViewerStringFragment.class));
        assertTrue(certificate, certificate.startsWith("%PDF") && certificate.contains("COVID-19 clearance")
                && certificate.contains("1234567"));
    }

    /** The names of the centres step one lists, once it has them from the server. */
    private static String centres(Screens screens, PSCovidDriveTestStepOneFragment step) throws InterruptedException {
        screens.await(() -> step.doctorAdapter);
        StringBuilder names = new StringBuilder();
        for (DoctorItem centre : step.doctorAdapter.doctors) {
            names.append(centre.getName()).append(';');
        }
        return names.toString();
    }

    /**
     * Picks the first morning slot two working days on at the first centre step one lists, as
     * the user picks them on step two; step three, which confirms it.
     */
    private static PSCovidDriveTestStepThreeFragment firstSlot(Screens screens, PSCovidDriveTestStepOneFragment centres) throws InterruptedException {
        screens.await(() -> centres.doctorAdapter);
        DoctorItemHolder centre = centres.doctorAdapter.createViewHolder(centres.recyclerView, 0);
        centres.doctorAdapter.bindViewHolder(centre, 0);
        centre.bookButton.performClick();
        PSCovidDriveTestStepTwoFragment slots = screens.await(PSCovidDriveTestStepTwoFragment.class);
        screens.await(() -> slots.slotsResult);
        screens.idle();
        // Two days on: a direct booking offers only slots at least 12 hours ahead; no slots on Fridays.
        int day = LocalDate.now().plusDays(2).getDayOfWeek() == DayOfWeek.FRIDAY ? 3 : 2;
        CalendarAdapter.CalendarDayHolder cell = slots.calendarAdapter.createViewHolder(slots.calendarRecyclerView,
                slots.calendarAdapter.getItemViewType(day));
        slots.calendarAdapter.bindViewHolder(cell, day);
        cell.getLinearLayout().performClick();
        screens.await(() -> slots.morningSlotsLayout.getChildCount() > 0 ? Boolean.TRUE : null);
        slots.morningSlotsLayout.getChildAt(0).performClick();
        slots.submitRescheduleButton.performClick();
        return screens.await(PSCovidDriveTestStepThreeFragment.class);
    }

    /**
     * Books the first morning slot two working days on at the first centre step one lists, as
     * the user picks them on steps two and three, both naming the user; the text of the
     * confirmation shown once the server has booked it, whose "Add to calendar" adds it.
     */
    private static String bookFirstSlot(Screens screens, PSCovidDriveTestStepOneFragment centres) throws InterruptedException {
        PSCovidDriveTestStepThreeFragment confirm = firstSlot(screens, centres);
        assertEquals("Ahmed Saeed", confirm.patientNameTextView.getText().toString());
        confirm.checkbox.setChecked(true);
        confirm.submitButton.performClick();
        String booked = screens.await(() -> HomeScreens.dialogText().contains(centres.doctorAdapter.doctors.get(0).getDepartmentName())
                ? HomeScreens.dialogText() : null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        screens.idle();
        String event = shadowOf(screens.main).getNextStartedActivity().getStringExtra(CalendarContract.Events.TITLE);
        assertTrue(event, event.contains(" - Ahmed Saeed - "));
        return booked;
    }

    /**
     * Priority-group questionnaire (the app opens no frontliner check, so the navigator shows
     * it as the dashboard shows the others): the entity picked from the server's list and the
     * frontliner's Emirates ID are confirmed by the server, the questions come from it, and
     * answers that block nothing lead on to the vaccine centres.
     */
    @Test
    public void aFrontlinerAnswersTheQuestionsAndGoesOnToTheCentres() throws Exception {
        Screens screens = Screens.start(true);
        PSFrontlineCheckerFragment check = new PSFrontlineCheckerFragment();
        Bundle args = new Bundle();
        args.putString("HCN_PARAM", "1234567");
        args.putString("EID_PARAM", "784198512345671");
        check.setArguments(args);
        screens.show(check);

        check.getView().findViewById(R.id.entity_edittext).requestFocus();
        PSCovidVaccineEntitiesFragment entities = screens.await(PSCovidVaccineEntitiesFragment.class);
        screens.await(() -> entities.adapter);
        ChooseCountryItemHolder row = (ChooseCountryItemHolder) entities.adapter.createViewHolder(entities.recyclerView, 0);
        entities.adapter.bindViewHolder(row, 0);
        row.countryRadioButton.setChecked(true);
        entities.getView().findViewById(R.id.doneButton).performClick();
        screens.idle();
        assertEquals("Dubai Health Authority", check.entityEditText.getText().toString());
        check.emiratesIdEditText.setText("784198512345671");
        check.getView().findViewById(R.id.verifyButton).performClick();

        PSCovidVaccineQuestionnaireFragment questions = screens.await(PSCovidVaccineQuestionnaireFragment.class);
        screens.await(() -> questions.adapter);
        for (int question = 0; question < questions.adapter.getItemCount() - 1; question++) {
            QuestionnaireHolder line = (QuestionnaireHolder) questions.adapter.createViewHolder(questions.recyclerView, question);
            questions.adapter.bindViewHolder(line, question);
            line.noButton.performClick();
        }
        int footer = questions.adapter.getItemCount() - 1;
        QuestionnaireFooterHolder next = (QuestionnaireFooterHolder) questions.adapter.createViewHolder(questions.recyclerView, footer);
        questions.adapter.bindViewHolder(next, footer);
        next.nextButton.performClick();

        PSCovidDriveTestStepOneFragment centres = screens.await(PSCovidDriveTestStepOneFragment.class);
        assertEquals("COVID-19 Vaccination Centre;", centres(screens, centres));
    }

    /**
     * PCR drive-through booking: the dashboard's screening card, for a user with no
     * screening booked, leads through the instructions and the test type to the drive-through
     * centres of the server, where a slot is booked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScreeningCardLeadsToBookingADriveThroughTest() throws Exception {
        Screens screens = Screens.start(true);
        DHAHomeFragment dashboard = screens.await(DHAHomeFragment.class);
        HomeScreens.tap(dashboard.testRC, 2);
        PSCovidDriveTestInstructionsFragment instructions = screens.await(PSCovidDriveTestInstructionsFragment.class);
        instructions.getView().findViewById(R.id.proceedBtn).performClick();
        PSCovidTestTypeFragment type = screens.await(PSCovidTestTypeFragment.class);
        HomeScreens.tap(type.recyclerView, 0);

        PSCovidDriveTestStepOneFragment step = screens.await(PSCovidDriveTestStepOneFragment.class);
        assertEquals("Drive-through Team;", centres(screens, step));
        // Step three's "Change test type" reads on its white card, as drawn, and leads back to the test type choice.
        PSCovidDriveTestStepThreeFragment confirm = firstSlot(screens, step);
        Button change = confirm.changeVisitTypeButton;
        View card = (View) change.getParent();
        Bitmap drawn = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(drawn));
        int behind = drawn.getPixel(change.getLeft() + 2, change.getTop() + change.getHeight() / 2);
        assertTrue(Integer.toHexString(behind), ColorUtils.calculateContrast(change.getCurrentTextColor(), behind) >= 4.5);
        change.performClick();
        screens.await(() -> HomeScreens.find(screens.main.getSupportFragmentManager(), PSCovidDriveTestStepOneFragment.class) == null ? type : null);
        HomeScreens.tap(type.recyclerView, 0);
        step = screens.await(PSCovidDriveTestStepOneFragment.class);
        String booked = bookFirstSlot(screens, step);
        assertTrue(booked.contains("9:00"));
        // The dialog says the booking is made; its buttons add it to the calendar or close.
        assertTrue(booked, booked.contains("Your appointment is booked.") && booked.contains("Close\nAdd to calendar\n"));
    }

    /**
     * A booking answered once a rotation has made the activity anew, without step three, is
     * dropped instead of being confirmed on the screen that is gone.
     */
    @Test
    public void aBookingAnsweredAfterARotationIsDroppedByTheGoneStepThree() throws Exception {
        Screens screens = Screens.start(true);
        HomeScreens.tap(screens.await(DHAHomeFragment.class).testRC, 2);
        screens.await(PSCovidDriveTestInstructionsFragment.class).getView().findViewById(R.id.proceedBtn).performClick();
        HomeScreens.tap(screens.await(PSCovidTestTypeFragment.class).recyclerView, 0);
        PSCovidDriveTestStepThreeFragment confirm = firstSlot(screens, screens.await(PSCovidDriveTestStepOneFragment.class));
        screens.main.recreate();
        screens.idle();

        confirm.showConfirmation();
        assertNull(confirm.getActivity());
    }

    /**
     * Flu vaccine booking: the patient-services dashboard's flu tile, with no flu vaccination
     * booked, leads through the instructions to the flu vaccine centres of the server, where a
     * slot is booked. Its COVID-19 vaccine and test tiles open their bookings, the test's
     * types each with its title.
     */
    @Test
    public void theFluTileLeadsToBookingAFluVaccine() throws Exception {
        Screens screens = Screens.start(true);
        PatientServiceFragment dashboard = screens.await(PatientServiceFragment.class);
        RecyclerView tiles = dashboard.getView().findViewById(R.id.cv_screening_rc);
        HomeScreens.tap(tiles, 2);
        assertNotNull(screens.await(PSCovidVaccineInstructionsFragment.class));
        screens.main.onBackPressed();
        HomeScreens.tap(tiles, 3);
        screens.await(PSCovidDriveTestInstructionsFragment.class).getView().findViewById(R.id.proceedBtn).performClick();
        PSCovidTestTypeFragment types = screens.await(PSCovidTestTypeFragment.class);
        assertEquals("Drive-through COVID-19 test\n\nWalk In for Covid-19 \n\n", HomeScreens.texts(types.recyclerView));
        screens.main.onBackPressed();
        screens.main.onBackPressed();
        screens.idle();
        HomeScreens.tap(tiles, 1);
        PSCovidDriveTestInstructionsFragment instructions = screens.await(PSCovidDriveTestInstructionsFragment.class);
        instructions.getView().findViewById(R.id.proceedBtn).performClick();

        PSCovidDriveTestStepOneFragment step = screens.await(PSCovidDriveTestStepOneFragment.class);
        assertEquals("Flu Vaccination Clinic;", centres(screens, step));
        // A video consultation after the flu vaccine: the page's card shows it, and not the flu booking.
        screens.server.bookVisitAt("1234567", "P501", LocalDateTime.now().plusDays(5));
        assertTrue(bookFirstSlot(screens, step).contains("9:00"));
        View card = dashboard.getView().findViewById(R.id.upcomingTelemedicanLayout);
        HomeScreens.await("the card of the video consultation", () -> card.getVisibility() == View.VISIBLE);
        assertEquals("Upcoming video consultation\nRashid Hospital\n", HomeScreens.texts(card));
    }

    /**
     * COVID vaccine booking, signed in: the dashboard's vaccine card checks the user's
     * eligibility with the server and leads through the instructions to the centres that give
     * the user's next (booster) dose, where a slot is booked.
     */
    @Test
    public void theVaccineCardLeadsAnEligibleUserToBookTheBooster() throws Exception {
        Screens screens = Screens.start(true);
        DHAHomeFragment dashboard = screens.await(DHAHomeFragment.class);
        HomeScreens.tap(dashboard.testRC, 3);
        PSCovidVaccineInstructionsFragment instructions = screens.await(PSCovidVaccineInstructionsFragment.class);
        instructions.submitButton.performClick();

        PSCovidDriveTestStepOneFragment step = screens.await(PSCovidDriveTestStepOneFragment.class);
        assertEquals("COVID-19 Vaccination Centre;", centres(screens, step));
        assertTrue(bookFirstSlot(screens, step).contains("9:00"));
        // A booked dose makes the user ineligible to book again (the questionnaire's test needs
        // them eligible): the booking is cancelled on the server.
        PatientServicesManager manager = PatientServicesManager.getInstance(screens.main);
        manager.setFutureAppointmentsShouldRefresh(true);
        AtomicReference<List<Appointment>> upcoming = new AtomicReference<>();
        manager.getUpcomingAppointments("1234567", new PatientServicesManager.GetAppointmentsListener() {
            @Override
            public void onSuccess(List<Appointment> list) {
                upcoming.set(list);
            }

            @Override
            public void onFailure(String message) {
                upcoming.set(new ArrayList<>());
            }
        });
        Appointment booked = screens.await(upcoming::get).stream().filter(a -> "P505".equals(a.getProviderID())).findFirst().orElse(null);
        assertNotNull(booked);
        // The booking's visit type reads as a name, as the appointments list prints it.
        assertEquals("COVID19 VACCINATION DOSE 1", booked.getVisitType());
        AtomicReference<String> cancelled = new AtomicReference<>();
        manager.cancelAppointment("1234567", booked.getEpicApptId(), "", "CSN", new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String result) {
                cancelled.set("ok");
            }

            @Override
            public void onFailure(String message) {
                cancelled.set(message);
            }
        });
        assertEquals("ok", screens.await(cancelled::get));
    }

    /**
     * COVID vaccine booking as a guest (the instructions never open this screen, so the
     * navigator shows it): an Emirates ID of the wrong form is refused before any request; the
     * right one gets a code by SMS, the code confirms the patient and the centres are those the
     * server gives a verified guest.
     */
    @Test
    public void aGuestVerifiedByCodeReachesTheVaccineCentres() throws Exception {
        Screens screens = Screens.start(false);
        PSCovidVaccineEIDVerificationFragment verify = screens.show(PSCovidVaccineEIDVerificationFragment.newInstance("", ""));
        int sent = screens.server.outbox().size();
        verify.eidEditText.setText("784-1985-1234");
        verify.getView().findViewById(R.id.eid_verify_button).performClick();
        screens.idle();
        assertEquals(screens.main.getString(R.string.invalid_eid), String.valueOf(verify.eidInputLayout.getError()));
        assertEquals(sent, screens.server.outbox().size());

        verify.eidEditText.setText("784198512345671");
        verify.getView().findViewById(R.id.eid_verify_button).performClick();
        OTPAppointmentGuestFragment otp = screens.await(OTPAppointmentGuestFragment.class);
        enter(screens.server.lastOtp("eid:784198512345671"), otp.digitOne, otp.digitTwo, otp.digitThree, otp.digitFour);
        otp.getView().findViewById(R.id.button_submit).performClick();

        PSCovidVaccinePatientDetailsConfirmationFragment patient = screens.await(PSCovidVaccinePatientDetailsConfirmationFragment.class);
        patient.getView().findViewById(R.id.submit_button).performClick();
        PSCovidDriveTestStepOneFragment step = screens.await(PSCovidDriveTestStepOneFragment.class);
        assertEquals("COVID-19 Vaccination Centre;", centres(screens, step));
    }
}
