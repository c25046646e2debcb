package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Collections;

import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.PatientServiceFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * The patient services' jobs through the screens the patient-services dashboard (home pager page 1) opens,
 * with the seeded user signed in on the login screen against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class PatientServicesScreensTest {

    /** The user's son, his dependant in the seed. */
    private static final String SON = "7654321";

    private PatientScreens app;

    @After
    public void backToEnglish() {
        FlagshipApplication.currentLanguage = LanguageCodes.en;
    }

    /**
     * After signing in, the dashboard shows the user's own card, the latest lab result with
     * who ordered it, and the page's most used services, one of which opens on a tap.
     */
    @Test
    public void theDashboardShowsTheUsersCardAndLabResult() throws Exception {
        app = new PatientScreens();
        View dashboard = app.find(PatientServiceFragment.class).requireView();
        RecyclerView labs = dashboard.findViewById(R.id.labresultRc);

        assertTrue(PatientScreens.until(() -> labs.getAdapter().getItemCount() > 0));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.login_loginHealthCard).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.non_loginHealthCard).getVisibility());
        assertEquals(PatientScreens.OWN_CARD, ((TextView) dashboard.findViewById(R.id.cardNumberText)).getText().toString());
        assertEquals(1, labs.getAdapter().getItemCount());
        // The latest lab result names who ordered it.
        assertTrue(HomeScreens.texts(labs), shows(labs, "Ordered by:\nDr. Yusuf Rahman\n"));
        // The card is valid: its validity shows, the renewal doesn't.
        assertTrue(PatientScreens.until(() -> dashboard.findViewById(R.id.healthCardValidDate).getVisibility() == View.VISIBLE));
        assertEquals("2031-04-11", ((TextView) dashboard.findViewById(R.id.cardValidDateText)).getText().toString());
        assertEquals(View.GONE, dashboard.findViewById(R.id.healthCardInvalid).getVisibility());

        RecyclerView mostUsed = dashboard.findViewById(R.id.psMostUsedRC);
        assertTrue(PatientScreens.until(() -> dashboard.findViewById(R.id.psMostUsedLayout).getVisibility() == View.VISIBLE));
        assertTrue(shows(mostUsed, "Lab results\nMedications\nCOVID-19 vaccine card\n"));
        // A tap lost to the list's next answer (the page asks again as it refreshes) is tapped again.
        assertTrue(PatientScreens.until(() -> {
            if (app.find(PSMedicationsFragment.class) == null && shows(mostUsed, "Medications")) {
                HomeScreens.tap(mostUsed, 1);
            }
            return app.find(PSMedicationsFragment.class) != null;
        }));

        // The family answered after the user has logged out is left out.
        SessionManager.getInstance(app.main).logout();
        app.find(PatientServiceFragment.class).loadDependents(Collections.emptyList());
    }

    /**
     * The dashboard for a dependant, with the app in Arabic: the card of the user's video consultation names
     * its hospital in Arabic; a tap on the family strip selects the user's son (card 7654321), and
     * the page shows his upcoming visit, its place in Arabic, and his lab result; its health card
     * and vaccine card tiles open his.
     */
    @Test
    public void aDependantSelectedOnThePageHasTheirAppointmentsLabResultsAndCards() throws Exception {
        FlagshipApplication.currentLanguage = LanguageCodes.ar;
        LocalAdapterServer.backend().bookVisitAt(PatientScreens.OWN_CARD, "P501", LocalDate.now().plusDays(5).atTime(9, 0));
        app = new PatientScreens();
        app.server.bookVisitAt(SON, "P502", LocalDate.now().plusDays(3).atTime(7, 5));
        View dashboard = app.find(PatientServiceFragment.class).requireView();
        assertTrue(PatientScreens.until(() -> dashboard.findViewById(R.id.upcomingTelemedicanLayout).getVisibility() == View.VISIBLE));
        assertEquals("مستشفى راشد", ((TextView) dashboard.findViewById(R.id.appointTitle)).getText().toString());
        RecyclerView family = dashboard.findViewById(R.id.dependentsRc);
        assertTrue(PatientScreens.until(() -> family.getAdapter().getItemCount() == 3));
        // The strip scrolled to the son, as a finger swipes it.
        family.scrollToPosition(2);
        HomeScreens.layOut(family);
        HomeScreens.tap(family, 2);

        RecyclerView visits = dashboard.findViewById(R.id.patientreminderRC);
        RecyclerView labs = dashboard.findViewById(R.id.labresultRc);
        assertTrue(PatientScreens.until(() -> shows(visits, "07:05") && shows(labs, "Vitamin D")));
        assertEquals("مركز البرشاء الصحي", ((TextView) dashboard.findViewById(R.id.hostpitalNameTextView)).getText().toString());

        HomeScreens.click(dashboard.findViewById(R.id.dhaHealthCardLayout));
        assertTrue(PatientScreens.until(() -> app.find(PSHealthCardFragment.class) != null));
        PatientScreens.idle(1);
        assertEquals("Omar Ahmed Saeed", app.find(PSHealthCardFragment.class).tvName.getText().toString());

        RecyclerView vaccines = dashboard.findViewById(R.id.cv_screening_rc);
        HomeScreens.layOut(vaccines);
        HomeScreens.tap(vaccines, 0);
        assertTrue(PatientScreens.until(() -> app.find(PSCovidVaccineCardReportFragment.class) != null));
        assertEquals(SON, app.find(PSCovidVaccineCardReportFragment.class).requireArguments().getString("MRN_PARAM"));
    }

    /** Whether the list, laid out, shows the text. */
    private static boolean shows(RecyclerView list, String text) {
        HomeScreens.layOut(list);
        return HomeScreens.texts(list).contains(text);
    }
}
