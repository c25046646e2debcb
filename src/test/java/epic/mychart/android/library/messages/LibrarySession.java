package epic.mychart.android.library.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
 * own login (WPAPIAuthentication.login), as the app does after its own sign-in.
 */
public final class LibrarySession {
    public final PortalServer.Handle server;

    private LibrarySession(PortalServer.Handle server) {
        this.server = server;
    }

    /** Starts the server and logs "ahmed" in; fails when the library does not report a login. */
    public static LibrarySession signIn() {
        return signIn("ahmed", "Secret#123");
    }

    /** Starts the server and logs the seed account in; fails when the library does not report a login. */
    public static LibrarySession signIn(String username, String password) {
        Context context = RuntimeEnvironment.getApplication();
        try {
            WPAPIMyChartLibrary.getMyChartLibrary();
        } catch (IllegalStateException notYet) {
            WPAPIMyChartLibrary.initializeMyChartLibrary(RuntimeEnvironment.getApplication());
        }
        PortalServer.Handle server = PortalServer.start(0);
        WebServer.setOverrideUrl(server.url());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Integer> result = new AtomicReference<>();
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
                result.set(resultCode);
            }
        }, username, password, 9876);
        await(() -> result.get() != null);
        if (result.get() == null || result.get() != Activity.RESULT_OK) {
            server.stop();
            throw new IllegalStateException("the library did not log in: " + result.get());
        }
        return new LibrarySession(server);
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
}
