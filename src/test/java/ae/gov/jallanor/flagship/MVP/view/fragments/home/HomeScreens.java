package ae.gov.jallanor.flagship.MVP.view.fragments.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import stubs.mfpserver.MfpServer;

/**
 * The app's main screen with its navigator, against the backend replacement: the screens as the
 * navigator shows them, taps as a finger makes them, and the texts the user reads. Shared by the
 * screen tests of the app.
 */
public final class HomeScreens {

    public final MfpServer.Handle server;
    public final MainActivity main;
    private final ActivityController<MainActivity> controller;

    public HomeScreens() throws Exception {
        server = LocalAdapterServer.backend();
        DashboardNavigator.clearInstance();
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        SessionManager.getInstance(main).context = main;
        idle(1);
    }

    /** Closes the main screen, so that its pages don't outlive the session it showed (the next test starts logged out). */
    public void close() {
        controller.pause().stop().destroy();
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

    /** The latest shown screen of that class anywhere under the activity (tab stacks, pager pages, overlays), or null. */
    public <T extends Fragment> T find(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(main.getSupportFragmentManager(), type);
    }

    /** The latest shown fragment of that class under the manager, its children included, or null. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                found = type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager(), type);
                found = child != null ? child : found;
            }
        }
        return found;
    }

    /** Lays the list out tall enough for all its rows, as scrolling through the screen shows them. */
    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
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

    /** Taps the list's row at that adapter position as a finger does (down, up at its centre). */
    public static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a view as a finger would. ButterKnife lets one click through per main-looper turn and
     * re-enables clicks from a posted runnable, which Robolectric drops when a test ends (and which
     * never runs for a view the click took off the screen); its flag is set back before and after.
     */
    public static void click(View view) throws ReflectiveOperationException {
        enableClicks();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enableClicks();
    }

    private static void enableClicks() throws ReflectiveOperationException {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Touches the screen at the middle of the view: the window dispatches the touch, so a view
     * that is hidden or covered doesn't get it.
     */
    public void touch(View view) throws ReflectiveOperationException {
        enableClicks();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        enableClicks();
    }

    /** Runs the main looper until the value arrives (30 s at most), the replies coming on the client's threads; null if it never does. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        return LocalAdapterServer.await(value);
    }

    /** Runs the main looper until the condition holds; fails, naming what and the last dialog, if it never does. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        if (LocalAdapterServer.await(() -> condition.getAsBoolean() ? Boolean.TRUE : null) == null) {
            throw new AssertionError("never: " + what + " (the last dialog: " + dialogText() + ")");
        }
    }

    /** The texts of a view tree, each followed by a line break. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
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

    /** The seeded app account logs in on the login screen MainActivity shows a guest. */
    public void login(String username, String password) throws Exception {
        LoginMainFragment login = (LoginMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.detailContainer);
        LocalAdapterServer.awaitLoginAllowed();
        login.validateAndLogin(username, password, false);
        if (LocalAdapterServer.await(() -> CacheManager.getInstance(main).isLoggedIn()
                && SessionManager.getInstance(main).currentUser != null ? Boolean.TRUE : null) == null) {
            throw new AssertionError("login: " + dialogText());
        }
    }
}
