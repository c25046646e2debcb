package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.Supplier;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.IndexFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import stubs.mfpserver.MfpServer;

/**
 * The app's MainActivity with its tabs, and the seeded user (health card 1234567) signed in on
 * the login screen it shows a guest, against the backend replacement: the screens of the patient
 * services are reached as the navigator shows them.
 */
final class PatientScreens {

    static final String OWN_CARD = "1234567";

    final MfpServer.Handle server;
    final MainActivity main;

    PatientScreens() throws Exception {
        this("ahmed", "Secret#123");
    }

    /** The seeded account of that user name signed in instead. */
    PatientScreens(String username, String password) throws Exception {
        server = LocalAdapterServer.backend();
        // The process-wide CacheManager keeps an earlier test's state: each test starts as a guest.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(false);
        // The navigator is process-wide too: a new MainActivity gets a new one.
        DashboardNavigator.clearInstance();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        LoginMainFragment login = (LoginMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.detailContainer);
        LocalAdapterServer.awaitLoginAllowed();
        login.validateAndLogin(username, password, false);
        assertTrue(until(() -> SessionManager.getInstance(main).getUserHealthCard() != null));
        idle(1);
    }

    static void idle(long seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the condition holds (the client answers on its own threads). */
    static boolean until(Supplier<Boolean> condition) throws InterruptedException {
        return LocalAdapterServer.await(() -> condition.get() ? Boolean.TRUE : null) != null;
    }

    /** The screen on top of the current tab's stack. */
    Fragment top() {
        idle(1);
        Fragment tab = DashboardNavigator.getInstance(main).getCurrentTabFragment();
        return tab.getChildFragmentManager().findFragmentById(IndexFragment.getContainerId());
    }

    /** The first added fragment of that class anywhere under the activity. */
    <T extends Fragment> T find(Class<T> type) {
        return find(main.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
