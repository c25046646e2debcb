package epic.mychart.android.library.timeout;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import epic.mychart.android.library.api.timer.WPAPIIdleTimer;

/**
 * The library's idle timer: after a time without user activity it tells its listeners (which log
 * the user out). User activity restarts it.
 */
public final class Analytics {

    /** The default time without activity before the session times out: 15 minutes. */
    public static final long DEFAULT_TIMEOUT_MILLIS = 15 * 60 * 1000L;

    private static final CopyOnWriteArrayList<WPAPIIdleTimer.IWPOnIdleTimeoutListener> listeners = new CopyOnWriteArrayList<>();
    private static Handler handler;
    private static long timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
    private static volatile boolean running;
    private static volatile boolean timedOut;
    private static volatile boolean suppressed;
    private static WPAPIIdleTimer.IWPOnIdleTimeoutListener primaryListener;

    private static final Runnable TIMEOUT = Analytics::onTimeout;

    private Analytics() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Prepares the timer (called once when the library starts).
     */
    public static void initialize(Application application) {
        handler();
    }

    /**
     * Sets the time without activity before the session times out.
     */
    public static void setTimeoutMillis(long millis) {
        timeoutMillis = millis > 0 ? millis : DEFAULT_TIMEOUT_MILLIS;
        if (running) {
            resetIdleTimer();
        }
    }

    /**
     * Sets the library's own listener (the one that logs out), kept apart from the host app's.
     */
    public static void setIdleTimeoutListener(WPAPIIdleTimer.IWPOnIdleTimeoutListener listener) {
        primaryListener = listener;
    }

    /**
     * Whether the host app took over the idle timer (the library's own listener is then not
     * added).
     */
    public static boolean isIdleTimerSuppressed() {
        return suppressed;
    }

    public static void setIdleTimerSuppressed(boolean value) {
        suppressed = value;
    }

    public static boolean addIdleTimeoutListener(WPAPIIdleTimer.IWPOnIdleTimeoutListener listener) {
        return listener != null && listeners.addIfAbsent(listener);
    }

    public static boolean removeIdleTimeoutListener(WPAPIIdleTimer.IWPOnIdleTimeoutListener listener) {
        return listener != null && listeners.remove(listener);
    }

    /**
     * Starts (or restarts) the timer.
     */
    public static void startIdleTimer() {
        running = true;
        timedOut = false;
        handler().removeCallbacks(TIMEOUT);
        handler().postDelayed(TIMEOUT, timeoutMillis);
    }

    /**
     * Restarts the timer after user activity (nothing when it is not running).
     */
    public static void resetIdleTimer() {
        if (running) {
            handler().removeCallbacks(TIMEOUT);
            handler().postDelayed(TIMEOUT, timeoutMillis);
        }
    }

    public static void stopIdleTimer() {
        running = false;
        handler().removeCallbacks(TIMEOUT);
    }

    /**
     * Stops counting while the app is in the background.
     */
    public static void pause() {
        handler().removeCallbacks(TIMEOUT);
    }

    /**
     * A new session started (a login): the last session's timeout no longer counts, and the timer
     * that the last logout stopped starts again (unless the host app took it over).
     */
    public static void clearTimedOut() {
        timedOut = false;
        if (!suppressed) {
            startIdleTimer();
        }
    }

    /**
     * Whether the last session ended because of the idle timer (until the timer starts again).
     */
    public static boolean isTimedOut() {
        return timedOut;
    }

    private static void onTimeout() {
        if (!running) {
            return;
        }
        running = false;
        timedOut = true;
        WPAPIIdleTimer.IWPOnIdleTimeoutListener primary = primaryListener;
        if (primary != null && !suppressed && !listeners.contains(primary)) {
            primary.onIdleTimeout();
            primary.onIdleTimeoutComplete();
        }
        for (WPAPIIdleTimer.IWPOnIdleTimeoutListener listener : listeners) {
            listener.onIdleTimeout();
        }
        for (WPAPIIdleTimer.IWPOnIdleTimeoutListener listener : listeners) {
            listener.onIdleTimeoutComplete();
        }
    }
}
