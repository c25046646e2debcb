package ae.gov.jallanor.flagship.MVP.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import stubs.mfpserver.MfpServer;

/**
 * The shell as a user meets it: MainActivity started against the backend replacement, the screen
 * the navigator shows on top, and taps on list rows.
 */
final class ShellScreens {

    private ShellScreens() {
    }

    /** The backend replacement of this run; MainActivity started on it, for a guest or the seeded user "ahmed". */
    static MainActivity start(boolean loggedIn) throws Exception {
        LocalAdapterServer.backend();
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(false);
        // The navigator is a process-wide singleton that an earlier test's activity may still hold.
        DashboardNavigator.clearInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After 1 s a guest is shown the login screen over the tabs; the user closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        DashboardNavigator.getInstance(main).popTopOverlay();
        idle();
        if (loggedIn) {
            main.login("ahmed", "Secret#123");
            await(() -> CacheManager.getInstance(main).isLoggedIn() ? Boolean.TRUE : null);
            idle();
            // The login opens the link-MRN onboarding over the tabs; the user closes it.
            DashboardNavigator.getInstance(main).closeFlow();
            idle();
        }
        return main;
    }

    /** Runs the main looper until the value arrives, the replies coming on the client's threads. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        T result = LocalAdapterServer.await(value);
        idle();
        return result;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The screen on top: the overlay when one is shown, else the top of the current tab's stack. */
    static Fragment top(MainActivity main) {
        idle();
        FragmentManager manager = main.getSupportFragmentManager();
        if (manager.findFragmentById(R.id.detailContainer) == null) {
            manager = DashboardNavigator.getInstance(main).getCurrentTabFragment().getChildFragmentManager();
        }
        List<Fragment> fragments = manager.getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /**
     * Clicks a view as a finger would. ButterKnife lets one click through per main-looper turn and
     * re-enables clicks from a posted runnable, which Robolectric drops when a test ends; its flag
     * is set back before and after, as that runnable would.
     */
    static void click(View view) throws Exception {
        enableClicks();
        view.performClick();
        idle();
        enableClicks();
    }

    /** Sets ButterKnife's click flag back, as its posted runnable would (it never runs for a view the click took off the screen). */
    private static void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Touches the screen at the middle of the view, as a finger would: the window dispatches the
     * touch, so a view that is hidden or covered doesn't get it.
     */
    static void touch(MainActivity main, View view) throws Exception {
        enableClicks();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        enableClicks();
    }

    /** Waits for the list to show rows, then taps the row at position as a finger would. */
    static void tap(RecyclerView list, int position) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position ? Boolean.TRUE : null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The text each row of the list shows, one entry a row. */
    static String rowText(RecyclerView list, int position) {
        return texts(list.getLayoutManager().findViewByPosition(position));
    }

    static String texts(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    out.append(out.length() == 0 ? "" : " | ").append(text);
                }
            }
        }
        return out.toString();
    }

    static MfpServer.Handle backend() throws Exception {
        return LocalAdapterServer.backend();
    }
}
