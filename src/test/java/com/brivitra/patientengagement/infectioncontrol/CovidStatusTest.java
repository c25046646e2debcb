/*
 * Drives the infection control status screen inside a test activity and checks what the patient
 * sees, using the portal session helpers for sign-in. Each test signs in first, either through
 * PortalSession, kept in the session field, or through PortalPatientSession, whose static state
 * stop closes when that field is null. The open helper shows the login fragment and blocks until
 * the details holder turns visible, so assertions run against the loaded screen. The texts and
 * collect helpers flatten the shown text of that holder for membership checks. The token test
 * registers a proxied user in the session store before opening and saves tokens before clicking
 * the toggle; the last test clears the store and builds its own host for the confirmation
 * fragment.
 */
package com.brivitra.patientengagement.infectioncontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.brivitra.patientengagement.authentication.utilities.RestrictedAccessTokens;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.infectioncontrol.covid.PreloginConfirmationFragment;
import com.brivitra.patientengagement.testing.PortalPatientSession;
import com.brivitra.patientengagement.testing.PortalSession;
import com.brivitra.patientengagement.todo.ToDoTestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The COVID status job: the status screen, as InfectionControlComponentAPI opens it, shows the
 * patient's record from the portal server replacement in readable texts and opens its QR codes; a patient without
 * records sees the empty state and no QR codes.
 */
@RunWith(RobolectricTestRunner.class)
public class CovidStatusTest {

    /**
     * Set only by tests that sign in through PortalSession. When it stays null, stop assumes
     * PortalPatientSession holds the sign-in, so each test is torn down by exactly one of the two
     * close calls.
     */
    private PortalSession session;

    @After
    public void stop() {
        if (session != null) {
            session.close();
        } else {
            PortalPatientSession.close();
        }
    }

    private ToDoTestHost open(PatientContext patient) {
        // setup() takes the activity through create, start and resume, so the fragment is shown in
        // a resumed host.
        ToDoTestHost host = Robolectric.buildActivity(ToDoTestHost.class).setup().get();
        host.show(new InfectionControlComponentAPI().getLoginFragment(patient, "COVID-19"));
        View details = host.findViewById(R.id.wp_covid_status_details_holder);
        // The holder is looked up once, before waiting, so it must already exist when show
        // returns; the wait covers only its turning visible.
        PortalPatientSession.waitFor(() -> details.getVisibility() == View.VISIBLE);
        return host;
    }

    @Test
    public void theStatusIsShownWithItsBarcode() throws Exception {
        session = PortalSession.signIn();
        ToDoTestHost host = open(session.patientContext());
        List<String> texts = texts(host.findViewById(R.id.wp_covid_status_details_holder));
        // Passing the collected list as the message makes a failure print every text that was
        // shown.
        assertTrue(texts.toString(), texts.containsAll(List.of("Ahmed Saeed", "Vaccinated: 3 of 3 doses", "Not detected")));
        // The test status reads against the near-white card.
        ArrayList<View> status = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case, so get(0)
        // is the first view holding the result. With no match, get(0) throws and fails the test.
        host.findViewById(R.id.wp_covid_status_details_holder).findViewsWithText(status, "Not detected", View.FIND_VIEWS_WITH_TEXT);
        // The ratio is measured against pure white as the card colour; 4.5 to 1 is the usual
        // minimum contrast for normal-size text.
        assertTrue(ColorUtils.calculateContrast(((TextView) status.get(0)).getCurrentTextColor(), Color.WHITE) >= 4.5);
        // So does the quick access header, in the header's colours.
        TextView quickAccess = host.findViewById(R.id.wp_covid_quick_access_header);
        // The header's own colour is used only when its background is a plain ColorDrawable; any
        // other drawable, or none, falls back to white.
        assertTrue(ColorUtils.calculateContrast(quickAccess.getCurrentTextColor(), quickAccess.getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) quickAccess.getBackground()).getColor() : Color.WHITE) >= 4.5);

        View scan = host.findViewById(R.id.wp_covid_status_scan_qr_codes);
        assertEquals(View.VISIBLE, scan.getVisibility());
        scan.performClick();
        // The container is looked up again on each poll because it appears only after the click
        // opens the QR display. Waiting for a first child lets the count below catch any extra
        // barcode.
        PortalPatientSession.waitFor(() -> host.findViewById(R.id.covid_qr_display_vaccination_barcode_container) != null
                && ((ViewGroup) host.findViewById(R.id.covid_qr_display_vaccination_barcode_container)).getChildCount() > 0);
        ViewGroup barcodes = host.findViewById(R.id.covid_qr_display_vaccination_barcode_container);
        assertEquals(1, barcodes.getChildCount());
    }

    @Test
    public void aPatientWithoutCovidRecordsGetsTheEmptyState() throws Exception {
        // This account has no COVID records and signs in through PortalPatientSession, so session
        // stays null and stop closes that helper.
        ToDoTestHost host = open(PortalPatientSession.signIn("twofactor", "Test@1234", false));
        List<String> texts = texts(host.findViewById(R.id.wp_covid_status_details_holder));
        assertTrue(texts.toString(), texts.contains("Omar Haddad"));
        // With no records the scan button must be removed from the layout; INVISIBLE would fail
        // this check.
        assertEquals(View.GONE, host.findViewById(R.id.wp_covid_status_scan_qr_codes).getVisibility());
    }

    /** With the prelogin status token saved for this organization and user, the status toggle offers to turn it off. */
    @Test
    public void theUsersOwnPreloginTokenIsOfferedForTurningOff() throws Exception {
        session = PortalSession.signIn();
        // The dynamic proxy answers getLoginName with a fixed login and forwards every other call
        // to the signed-in user by reflection, equals and hashCode included. The store therefore
        // sees that user except for the login name, which the saved tokens below must match.
        User2 user = (User2) Proxy.newProxyInstance(User2.class.getClassLoader(), new Class<?>[]{User2.class},
                (p, m, a) -> m.getName().equals("getLoginName") ? "ahmed" : m.invoke(session.user, a));
        // The proxy and the patient are registered before open so that getPatientContext can build
        // a context for this user.
        SessionStore.getInstance().setUsers(session.organization, List.of(user));
        SessionStore.getInstance().setPatients(session.organization, user, List.of(session.patient));
        ToDoTestHost host = open(SessionStore.getInstance().getPatientContext(session.organization, user, session.patient));
        // The tokens are saved after the screen opens and before the toggle click, under the same
        // login the proxy returns, so the click finds them for this user.
        RestrictedAccessTokens.saveTokens(host, IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus, "covid-token", "ahmed", "1001");
        host.findViewById(R.id.wp_covid_status_enable_status_preview_container).performClick();
        // Runs the tasks the click queued on the main thread, so the alert is showing before it is
        // fetched.
        ShadowLooper.idleMainLooper();
        Dialog alert = ShadowDialog.getLatestDialog();
        // The latest dialog's standard message view must hold the toggle-off text and not some
        // other prompt.
        assertEquals(host.getString(R.string.wp_infection_control_prelogincovid_toggle_off_alert_message),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    /** The onboarding's last page, opened once the session has ended, keeps its layout's lost-device text. */
    @Test
    public void theOnboardingsLastPageOpensAfterTheSessionEnded() throws Exception {
        // Sign-in here only provides a patient context. Clearing the store right after leaves the
        // fragment to open with no session behind it.
        PatientContext patient = PortalPatientSession.signIn("twofactor", "Test@1234", false);
        SessionStore.getInstance().clear();
        ToDoTestHost host = Robolectric.buildActivity(ToDoTestHost.class).setup().get();
        host.show(PreloginConfirmationFragment.newInstance(patient, false, true));
        // The expected text is what the layout itself puts in the view, so the test fails if the
        // fragment fills in anything else or cannot lay out without a session.
        assertEquals("", ((TextView) host.findViewById(R.id.covid_onboarding_prelogin_confirmation_lost_text)).getText().toString());
    }

    /**
     * Returns the shown texts of the tree in depth-first layout order, or an empty list when
     * nothing is shown.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Only shown TextViews count, buttons included because they extend TextView. A ViewGroup is
     * searched child by child, and its hidden children drop out because isShown also checks every
     * ancestor. Views of any other type add nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof android.widget.TextView && view.isShown()) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
