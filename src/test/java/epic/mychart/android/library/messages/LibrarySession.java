package epic.mychart.android.library.messages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import epic.mychart.android.library.api.authentication.WPAPIAuthentication;
import epic.mychart.android.library.api.general.WPAPIMyChartLibrary;
import epic.mychart.android.library.prelogin.WebServer;
import stubs.portalserver.PortalServer;

/**
 * A patient signed in to the portal library for tests: starts the portal web server replacement,
 * points the library's server setting at it and logs the seed account in through the library's
 * own login (WPAPIAuthentication.login), as the app does after its own sign-in. As a rule
 * ({@code @Rule public final LibrarySession session = new LibrarySession();}) "ahmed" is signed in
 * before each test and signed out after it.
 */
public final class LibrarySession extends ExternalResource {
    public PortalServer.Handle server;

    /** Starts the server and logs "ahmed" in; fails when the library does not report a login. */
    public static LibrarySession signIn() {
        return signIn("ahmed", "Secret#123");
    }

    /** Starts the server and logs the seed account in; fails when the library does not report a login. */
    public static LibrarySession signIn(String username, String password) {
        LibrarySession session = new LibrarySession();
        session.server = start();
        Object[] result = login(Robolectric.buildActivity(FragmentActivity.class).setup().get(), username, password);
        if (result == null || !result[0].equals(Activity.RESULT_OK)) {
            session.server.stop();
            throw new IllegalStateException("the library did not log in: " + (result == null ? null : result[0]));
        }
        return session;
    }

    @Override
    protected void before() {
        server = signIn().server;
    }

    @Override
    protected void after() {
        close();
    }

    /** Sets the library up (once), starts the server and points the library's server setting at it. */
    public static PortalServer.Handle start() {
        try {
            WPAPIMyChartLibrary.getMyChartLibrary();
        } catch (IllegalStateException notYet) {
            WPAPIMyChartLibrary.initializeMyChartLibrary(RuntimeEnvironment.getApplication());
        }
        PortalServer.Handle server = PortalServer.start(0);
        WebServer.setOverrideUrl(server.url());
        return server;
    }

    /** Logs the account in through the library from the host: the {resultCode, data} it reported (null when none in 15 s). */
    public static Object[] login(FragmentActivity host, String username, String password) {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<Object[]> result = new AtomicReference<>();
        WPAPIAuthentication.login(new WPAPIAuthentication.IWPOnLoginListener() {
            @Override
            public Fragment getFragment() {
                return null;
            }

            @Override
            public FragmentActivity getFragmentActivity() {
                return host;
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                host.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                assertEquals(9876, requestCode);
                result.set(new Object[]{resultCode, data});
            }
        }, username, password, 9876);
        await(() -> result.get() != null);
        return result.get();
    }

    /** Logs out through the library (while the server still answers), then stops the server. */
    public void close() {
        try {
            WPAPIAuthentication.logout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
            ShadowLooper.idleMainLooper();
        } finally {
            server.stop();
        }
    }

    /** Idles the main looper until the condition holds (15 s at most); returns whether it held. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The first view of the type in the tree under the view (itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
