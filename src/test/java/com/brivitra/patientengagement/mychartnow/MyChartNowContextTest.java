/*
 * Exercises the component API for the "now" features on top of the session the LibrarySession rule
 * sets up, reading patient, server, user and access from Session. fetch turns the callback-based
 * context fetch into a return value by waiting on one AtomicReference that both callbacks write
 * to. The first test feeds the fetched encounter into SessionStore as a bedside so it can request
 * a badge, and the cache test stops the rule's server between two fetches. The remaining tests
 * check the activity lookup, link building from a data map, and a fragment whose header arrives
 * while its activity is stopped.
 */
package com.brivitra.patientengagement.mychartnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.session.BedsideContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.mychartnow.models.NowBadge;
import com.brivitra.patientengagement.mychartnow.models.NowContext;
import com.brivitra.patientengagement.mychartnow.models.NowEncounter;
import com.brivitra.patientengagement.mychartnow.models.NowEncounterInfo;
import com.brivitra.patientengagement.testing.PortalSession;

import epic.mychart.android.library.messages.LibrarySession;
import epic.mychart.android.library.utilities.Session;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.testing.PortalPatientSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The "now" context after the library's login: the patient may use MyChart Now, the current
 * encounter as the component fetches it from the portal web server, and the badge count of an
 * activity in that encounter.
 */
@RunWith(RobolectricTestRunner.class)
public class MyChartNowContextTest {
    /**
     * The rule provides the signed-in library session and the server that the cache test stops. As
     * a rule, it is set up and torn down around every test.
     */
    @Rule
    public final LibrarySession session = new LibrarySession();

    private NowEncounterInfo fetch(MyChartNowComponentAPI api) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // Success and failure both write to outcome, so await returns whichever callback fired. A
        // failure object then fails the cast with a ClassCastException instead of being read as
        // data.
        api.fetchCurrentContext(Session.getPatientContext(), outcome::set, outcome::set);
        return (NowEncounterInfo) PortalSession.await(outcome);
    }

    @Test
    public void currentContextNamesTheInpatientEncounterAndItsBadgesCount() {
        MyChartNowComponentAPI api = new MyChartNowComponentAPI();
        // Access is checked first, so a denial fails here, before any fetch.
        assertEquals(ComponentAccessResult.ACCESS_ALLOWED, api.checkMyChartNowAccess(Session.getPatientContext()));
        NowEncounterInfo info = fetch(api);

        NowEncounter encounter = info.getEncounter();
        assertEquals("E9001", encounter.getIdentifier());
        assertEquals("UCI-E9001", encounter.getUci());
        assertEquals(NowContext.Inpatient, encounter.getContextType());
        assertEquals("Jallanor General Hospital", encounter.getLocationName());
        assertEquals("Pneumonia", encounter.getEncounterReasons().get(0).getName());
        assertEquals(3, encounter.getFeatures().size());

        // The badge request goes out for the encounter the context named.
        SessionStore.getInstance().setBedsides(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess(), Collections.singletonList(encounter));
        BedsideContext bedside = SessionStore.getInstance().getBedsideContext(Session.getServer(), Session.getUser(), Session.getCurrentPatientAccess(), encounter);
        // run executes the load and returns its result as Object, hence the cast to NowBadge.
        Object badge = PortalSession.run(MyChartNowServiceLocator.getInstance().loadActivityBadge("WB_MESSAGES", bedside, encounter.getIdentifier(), encounter.getUci()));
        assertEquals(1, ((NowBadge) badge).getBadgeCount());
    }

    /** A context fetched less than a minute ago is handed out again without a request. */
    @Test
    public void aFreshContextComesFromTheCache() {
        MyChartNowComponentAPI api = new MyChartNowComponentAPI();
        NowEncounterInfo first = fetch(api);
        // With the server stopped, a second request cannot succeed. Getting the identical instance
        // back, checked by assertSame, shows it came from the cache.
        session.server.stop();
        assertSame(first, fetch(api));
    }

    /** An activity the current encounter does not offer is answered too, with no name. */
    @Test
    public void anActivityTheEncounterLacksIsAnsweredWithNoName() {
        AtomicReference<Object> outcome = new AtomicReference<>();
        new MyChartNowComponentAPI().requestActivities(RuntimeEnvironment.getApplication(), Session.getPatientContext(), "WB_RESULTS",
                name -> outcome.set(name == null ? "no name" : name));
        assertEquals("no name", PortalSession.await(outcome));
    }

    @Test
    public void onlyKnownModesBuildALink() {
        MyChartNowComponentAPI api = new MyChartNowComponentAPI();
        Map<String, String> data = new HashMap<>();
        data.put("redirecturi", "epichttp://now");
        data.put("mode", "TeleHealth");
        // A known mode returns the redirecturi value unchanged.
        assertEquals("epichttp://now", api.buildMyChartNowUrl(data));
        data.put("mode", "unknown");
        // An unknown mode and a null map both yield null rather than an exception.
        assertNull(api.buildMyChartNowUrl(data));
        assertNull(api.buildMyChartNowUrl(null));
    }

    /** The classic screen's encounter arrives after the user left the app, and is there on return. */
    @Test
    public void theClassicScreenBuildsAnEncounterThatArrivesInTheBackground() {
        Fragment screen = new MyChartNowComponentAPI().getPatientSwitcherFragment(Session.getPatientContext());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow attaches the fragment synchronously, so it is in place before the activity is
        // paused.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // Pause and stop put the host in the background before the header fragment exists, so the
        // wait below runs while the activity is stopped.
        controller.pause().stop();
        PortalPatientSession.waitFor(() -> screen.getChildFragmentManager().findFragmentById(R.id.header_fragment_holder) != null);
        controller.start().resume();

        // The header is checked again after start and resume, so a fragment added in the
        // background must still be there after the return.
        assertNotNull(screen.getChildFragmentManager().findFragmentById(R.id.header_fragment_holder));
    }
}
