package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionLoginTest;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import stubs.mfpserver.MfpServer;

/**
 * The app's main screen against the backend replacement, as a guest or as the seeded user
 * "ahmed" (health card 1234567) logged in as the login screen logs in; screens are shown through
 * the navigator as the app shows them.
 */
final class Screens {

    final MfpServer.Handle server;
    final MainActivity main;

    private Screens(MfpServer.Handle server, MainActivity main) {
        this.server = server;
        this.main = main;
    }

    static Screens start(boolean loggedIn) throws Exception {
        MfpServer.Handle server = LocalAdapterServer.backend();
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        cache.setLoggedIn(false);
        PatientServicesManager.getInstance(RuntimeEnvironment.getApplication()).setDependentsListShouldRefresh(true);
        if (loggedIn) {
            android.app.Activity login = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            SessionManager.getInstance(login).context = login;
            String outcome = SessionLoginTest.login(login, "ahmed", "Secret#123");
            if (!"ok".equals(outcome)) {
                throw new AssertionError("login: " + outcome);
            }
            cache.setLoggedIn(true);
            cache.setValue(CacheManager.LOGGED_IN_TIME_KEY, new Date().getTime());
        }
        DashboardNavigator.clearInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SessionManager.getInstance(main).context = main;
        Screens screens = new Screens(server, main);
        screens.idle();
        return screens;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Shows the screen in the current tab, as the dashboard, search and menus do. */
    <T extends BaseFragment> T show(T fragment) {
        DashboardNavigator.getInstance(main).showFragment(fragment);
        idle();
        return fragment;
    }

    /** Waits (running the main looper) for a screen of this class to be shown; the latest one. */
    <T extends Fragment> T await(Class<T> type) throws InterruptedException {
        return LocalAdapterServer.await(() -> HomeScreens.find(main.getSupportFragmentManager(), type));
    }

    /** Waits for a value the screens produce, running the main looper. */
    <T> T await(java.util.function.Supplier<T> value) throws InterruptedException {
        return LocalAdapterServer.await(value);
    }
}
