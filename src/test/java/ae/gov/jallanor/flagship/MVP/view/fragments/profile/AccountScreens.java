package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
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
        // An earlier test's MainActivity is never destroyed, which is what clears the navigator.
        DashboardNavigator.clearInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The process-wide session keeps an earlier test's user and screen.
        SessionManager.getInstance(main).context = main;
        SessionManager.getInstance(main).currentUser = null;
        CacheManager.getInstance(main).setLoggedIn(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return new AccountScreens(server, main);
    }

    LoginMainFragment login() throws InterruptedException {
        return shown(LoginMainFragment.class);
    }

    /** The newest fragment of this class on screen, in any container, once the app has shown it. */
    <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        T found = LocalAdapterServer.await(() -> find(main.getSupportFragmentManager(), type));
        if (found == null) {
            throw new AssertionError(type.getSimpleName() + " is not shown");
        }
        return found;
    }

    /** The newest fragment of this class on screen now, or null. */
    static <T extends Fragment> T find(AccountScreens app, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(app.main.getSupportFragmentManager(), type);
    }

    boolean isShown(Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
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

    /**
     * Taps a view. ButterKnife's click listeners ignore a tap until the main looper has run the
     * re-enabling task of the tap before, which an earlier test may have left queued; the user's
     * taps are seconds apart.
     */
    static void tap(View view) throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
    }

    /**
     * Taps a view as a finger does, down and up in the middle of its lower edge on the screen,
     * through the window from its root, so that whatever lies over the view there takes the tap.
     */
    static void touch(View view) throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() - 1;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list as a finger does (down and up at its middle), for lists that read touches. */
    static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of this type in a view tree. */
    static <V extends View> V first(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types a code into the screen's digit boxes, one digit a box, as a Western keyboard types the digits read. */
    static void typeCode(Fragment screen, String code, int... boxes) {
        for (int i = 0; i < boxes.length; i++) {
            ((TextView) screen.getView().findViewById(boxes[i])).setText(String.valueOf(Character.digit(code.charAt(i), 10)));
        }
    }

    /** Logs in on the login screen and waits until the app counts the user as logged in. */
    void logIn(String username, String password) throws Exception {
        LoginMainFragment login = login();
        login.usernameEditText.setText(username);
        login.passwordEditText.setText(password);
        LocalAdapterServer.awaitLoginAllowed();
        tap(login.loginButton);
        await("logged in as " + username, () -> CacheManager.getInstance(main).isLoggedIn());
    }

    /** An account of its own for a test that changes it, registered with the code the server mails. */
    String newAccount(String username, String password) throws InterruptedException {
        String email = username + "@example.ae";
        AtomicReference<String> done = new AtomicReference<>();
        CommonManager.getInstance(main).getOTPMail(email, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String number) {
                done.set("sent");
            }

            @Override
            public void onFailure(String errorMessage) {
                done.set(errorMessage);
            }
        });
        LocalAdapterServer.await(done::get);
        User user = new User();
        user.setUsername(username);
        user.setPassword(password);
        user.setEmail(email);
        user.setMobile("00971501119999");
        user.setFirstname("Test");
        user.setLastname("User");
        user.setFullname("Test User");
        user.setNationality("ARE");
        AtomicReference<String> registered = new AtomicReference<>();
        SessionManager.getInstance(main).register(user, server.lastOtp(email), new SessionManager.LoginListener() {
            @Override
            public void onFailure(String errorMsg) {
                registered.set(errorMsg);
            }

            @Override
            public void onSuccess() {
                registered.set("ok");
            }
        });
        if (!"ok".equals(LocalAdapterServer.await(registered::get))) {
            throw new AssertionError("not registered: " + registered.get());
        }
        return email;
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

    /** All texts of the dialog the app shows last (title, message, buttons), or "" when none shows. */
    static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The texts of a view tree, each followed by a bar. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Runs the main looper until the portal's requests (its AsyncTasks) have answered and nothing
     * waits on the looper, so that no answer of one test runs in the next test's start.
     */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        await("the portal's requests", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds (15 s at most); fails if it never does. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        Boolean held = LocalAdapterServer.await(() -> condition.getAsBoolean() ? Boolean.TRUE : null);
        if (held == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            throw new AssertionError("never: " + what + " (the last dialog: "
                    + (dialog == null ? null : dialog.isShowing() + " " + texts(dialog.getWindow().getDecorView())) + ")");
        }
    }
}
