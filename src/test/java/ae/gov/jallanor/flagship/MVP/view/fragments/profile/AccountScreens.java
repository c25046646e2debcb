package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.R;
import stubs.mfpserver.MfpServer;

/**
 * A guest on MainActivity, as the app starts it, with the backend replacement on the app's port:
 * the screen each step shows, the dialog text the user reads, and a wait for what comes back.
 */
final class AccountScreens {
    final MfpServer.Handle server;
    final MainActivity main;

    private AccountScreens(MfpServer.Handle server, MainActivity main) {
        this.server = server;
        this.main = main;
    }

    /** Main as a guest meets it after its 1 s: the login overlay is shown. */
    static AccountScreens start() throws Exception {
        MfpServer.Handle server = LocalAdapterServer.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The process-wide session keeps an earlier test's user and screen.
        SessionManager.getInstance(main).context = main;
        SessionManager.getInstance(main).currentUser = null;
        CacheManager.getInstance(main).setLoggedIn(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return new AccountScreens(server, main);
    }

    LoginMainFragment login() {
        return shown(LoginMainFragment.class);
    }

    /** The newest fragment of this class that is on screen, in any container. */
    <T extends Fragment> T shown(Class<T> type) {
        T found = find(main.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError(type.getSimpleName() + " is not shown");
        }
        return found;
    }

    boolean isShown(Class<? extends Fragment> type) {
        return find(main.getSupportFragmentManager(), type) != null;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                found = type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    found = child;
                }
            }
        }
        return found;
    }

    /** The text of the dialog the app shows last (an error, a success notice). */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView footer = dialog.findViewById(R.id.footer);
        return footer == null ? null : String.valueOf(footer.getText());
    }

    /** Runs the main looper until the condition holds (15 s at most); fails if it never does. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        Boolean held = LocalAdapterServer.await(() -> condition.getAsBoolean() ? Boolean.TRUE : null);
        if (held == null) {
            throw new AssertionError("never: " + what);
        }
    }
}
