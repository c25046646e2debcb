/*
 * Runs the library's login, access checks, logout and push-token registration under Robolectric
 * against a local portal server that LibrarySession starts. Each test gets a freshly started
 * server and a bare FragmentActivity as the host that login and logout are given. tearDown clears
 * any logout listener, logs out and stops the server, so the library's session does not carry into
 * the next test. Every login goes through the login helper, which fails the test at once if
 * nothing was reported; its array holds the result code, then the data intent.
 */
package epic.mychart.android.library.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import epic.mychart.android.library.api.authentication.WPAPIAuthentication;
import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.api.questionnaires.WPAPIQuestionnaires;
import epic.mychart.android.library.api.user.WPAPIUserManager;
import epic.mychart.android.library.prelogin.AuthenticationService;
import epic.mychart.android.library.messages.LibrarySession;
import epic.mychart.android.library.pushnotifications.CustomFcmListenerService;
import epic.mychart.android.library.pushnotifications.RegistrationIntentService;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.ThisDevice;
import stubs.portalserver.PortalServer;

/**
 * The library's login as the app calls it: WPAPIMyChartLibrary set up from the application, then
 * WPAPIAuthentication.login against the portal web server replacement on 127.0.0.1, the facades'
 * access checks reading the logged-in session, and logout ending it.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryLoginTest {

    /**
     * The server LibrarySession.start launches for this test; tearDown stops it.
     */
    private PortalServer.Handle server;
    private FragmentActivity host;

    @Before
    public void setUp() {
        server = LibrarySession.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The listener is cleared first so this cleanup logout does not call back into a test's
        // listener, and logout runs after every test so the next one starts with no session.
        WPAPIAuthentication.setOnLogoutListener(null);
        WPAPIAuthentication.logout(host);
        server.stop();
    }

    /** The result the login reported to its host: {resultCode, data}. */
    private Object[] login(String username, String password) {
        Object[] result = LibrarySession.login(host, username, password);
        // A null result means the login never reported back to its host; the assertion turns that
        // into a plain failure instead of a NullPointerException at result[0].
        assertTrue("the login reported no result", result != null);
        return result;
    }

    @Test
    public void loginWithTheSeedAccountLogsTheUserIn() {
        Object[] result = login("ahmed", "Secret#123");

        // The result code and user details come from the server's seed account for this username.
        assertEquals(Activity.RESULT_OK, result[0]);
        assertTrue(WPAPIUserManager.isLoggedIn());
        assertEquals("Ahmed", WPAPIUserManager.getUser().getNickname());
        // The same person as the backend's "ahmed".
        assertEquals("Ahmed Saeed", WPAPIUserManager.getUser().getName());
    }

    /** After a direct login, index 0 is the user's own record, not a proxy context. */
    @Test
    public void theUsersOwnRecordIsNotAProxyContext() {
        assertEquals(Activity.RESULT_OK, login("ahmed", "Secret#123")[0]);

        assertFalse(Session.isProxyContext(0));
    }

    @Test
    public void wrongPasswordIsRefusedAndNobodyIsLoggedIn() {
        Object[] result = login("ahmed", "not-the-password");

        assertEquals(Activity.RESULT_CANCELED, result[0]);
        // The data intent at index 1 carries the login outcome, which getLoginResult reads as
        // Failed for a wrong password.
        assertEquals(AuthenticationService.LoginResult.Failed, WPAPIAuthentication.getLoginResult((Intent) result[1]));
        assertFalse(WPAPIUserManager.isLoggedIn());
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheListener() {
        assertEquals(Activity.RESULT_OK, login("ahmed", "Secret#123")[0]);
        AtomicInteger finished = new AtomicInteger();
        // Only onLogoutFinished does anything here; the counter records how many times it ran.
        WPAPIAuthentication.setOnLogoutListener(new WPAPIAuthentication.IWPOnLogoutListener() {
            @Override
            public boolean shouldUseCustomUI() {
                return true;
            }

            @Override
            public void canDismissUI() {
            }

            @Override
            public void onLogoutStarted(Activity activity) {
            }

            @Override
            public void onLogoutFinished(Activity activity) {
                finished.incrementAndGet();
            }
        });

        WPAPIAuthentication.logout(host);

        // Exactly one finish call is expected, and because nothing waits after logout, it must
        // have arrived by the time logout returned.
        assertEquals(1, finished.get());
        assertFalse(WPAPIUserManager.isLoggedIn());
        // After logout the questionnaire facade gives the same NOT_AUTHENTICATED answer as before
        // any login.
        assertEquals(WPAccessResult.NOT_AUTHENTICATED, WPAPIQuestionnaires.accessResultForQuestionnaires());
    }

    @Test
    public void accessIsRefusedBeforeLoginAndGrantedForAFeatureTheServerEnables() {
        assertEquals(WPAccessResult.NOT_AUTHENTICATED, WPAPIQuestionnaires.accessResultForQuestionnaires());

        assertEquals(Activity.RESULT_OK, login("ahmed", "Secret#123")[0]);

        // The server gives the seed patient the GENERALQUESTIONNAIRE security point.
        assertEquals(WPAccessResult.ACCESS_ALLOWED, WPAPIQuestionnaires.accessResultForQuestionnaires());
    }

    /** On a device that has no push token yet, the token Firebase hands over is registered and the waiting screen told. */
    @Test
    public void aNewPushTokenIsRegisteredWithTheServer() throws Exception {
        assertEquals(Activity.RESULT_OK, login("ahmed", "Secret#123")[0]);
        AtomicReference<Boolean> registered = new AtomicReference<>();
        // The receiver stores the boolean result broadcast under "WPRegistrationComplete"; the
        // reference stays null until that broadcast arrives, which is what the wait below polls
        // for.
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                registered.set(intent.getBooleanExtra("WPRegistrationCompleteResult", false));
            }
        }, new IntentFilter("WPRegistrationComplete"));

        // onHandleWork is reached through reflection and setAccessible, then called on a set-up
        // service with an intent carrying the token under the key the push listener uses.
        Method work = RegistrationIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.setupService(RegistrationIntentService.class),
                new Intent().putExtra(CustomFcmListenerService.RECEIVED_FIREBASE_TOKEN, "fcm-token-1"));
        // The test waits for the broadcast instead of asserting straight after the call, so the
        // registration result is read only once it has been reported.
        LibrarySession.await(() -> registered.get() != null);

        assertEquals(Boolean.TRUE, registered.get());
        // The device record keeps the registered token afterwards.
        assertEquals("fcm-token-1", ThisDevice.getDevice().getPushToken());
    }
}
