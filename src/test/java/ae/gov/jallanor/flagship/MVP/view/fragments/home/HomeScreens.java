package ae.gov.jallanor.flagship.MVP.view.fragments.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import ae.gov.jallanor.flagship.MVP.model.SessionChallengeHandler;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import stubs.mfpserver.MfpServer;

/**
 * The app's main screen with its navigator, against the backend replacement: the screens of the
 * home services as the navigator shows them in the current tab.
 */
public final class HomeScreens {

    public final MfpServer.Handle server;
    public final MainActivity main;

    public HomeScreens() throws Exception {
        server = LocalAdapterServer.backend();
        DashboardNavigator.clearInstance();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SessionManager.getInstance(main).context = main;
        idle(1);
    }

    public static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The screen of that class in the current tab's stack once the main looper has run, or null. */
    public <T extends Fragment> T shown(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager tab = DashboardNavigator.getInstance(main).getCurrentTabFragment().getChildFragmentManager();
        return type.cast(tab.findFragmentByTag(type.getName()));
    }

    /** Waits (running the main looper) until the navigator shows a screen of that class. */
    public <T extends Fragment> T await(Class<T> type) throws InterruptedException {
        return LocalAdapterServer.await(() -> shown(type));
    }

    /** All the texts of the dialog shown last (the activity's message dialog), or "" when none is shown. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** Waits for a message dialog that holds the text. */
    public static boolean awaitDialog(String text) throws InterruptedException {
        return LocalAdapterServer.await(() -> dialogText().contains(text) ? Boolean.TRUE : null) != null;
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The seeded app account logs in as MainActivityPresenter.login does. */
    public void login(String username, String password) throws Exception {
        JSONObject credentials = new JSONObject()
                .put("username", username).put("password", password)
                .put("uaeId", "").put("emiratesId", "").put("email", "").put("hcNumber", "").put("yearOfBirth", "")
                .put("type", SessionChallengeHandler.LOGIN_TYPE_DHA_ACCOUNT)
                .put("rememberMe", false)
                .put("timezone", TimeZone.getDefault().getID());
        AtomicReference<String> outcome = new AtomicReference<>();
        SessionManager.getInstance(main).loginConnect(credentials, SessionChallengeHandler.LOGIN_TYPE_DHA_ACCOUNT,
                new SessionManager.LoginListener() {
                    @Override
                    public void onFailure(String errorMsg) {
                        outcome.set(errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        outcome.set("ok");
                    }
                });
        if (!"ok".equals(LocalAdapterServer.await(outcome::get))) {
            throw new AssertionError("login: " + outcome.get());
        }
    }
}
