package ae.gov.jallanor.flagship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.activities.SplashActivity;
import ae.gov.jallanor.flagship.MVP.view.activities.TermsAndConditionsActivity;
import ae.gov.jallanor.flagship.MVP.view.activities.TipsActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;
import stubs.mfpserver.MfpServer;
import stubs.portalserver.PortalServer;

/**
 * The app's start, run as a user sees it on a fresh install: the two server replacements on the
 * ports the app is set to (stubs/mfp-server on 9080 from mfpclient.properties, stubs/portal-server
 * on 8091 from Branding_URL; a server already listening there is used as it is), the real
 * FlagshipApplication, the manifest's launcher SplashActivity, the tips paged through to the end,
 * the terms accepted, and MainActivity, where the guest skips the login screen for the tabs. The
 * visible text of every screen is printed and the last one is drawn to target/start/main.png.
 * Run alone with {@code mvn -B verify -Dtest=StartAppTest -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer", qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    private static MfpServer.Handle backend;
    private static PortalServer.Handle portal;

    /** Starts the replacements this run needs, unless one of them is already listening. */
    @BeforeClass
    public static void startServers() throws IOException {
        try {
            backend = MfpServer.start(9080);
            System.out.println("[start] stubs/mfp-server on http://127.0.0.1:9080/mfp/");
        } catch (BindException e) {
            System.out.println("[start] using the backend already listening on 127.0.0.1:9080");
        }
        try {
            portal = PortalServer.start(8091);
            System.out.println("[start] stubs/portal-server on " + portal.url());
        } catch (IllegalStateException e) {
            System.out.println("[start] using the portal server already listening on 127.0.0.1:8091");
        }
    }

    /** Frees the ports for the tests that start their own servers in the same run. */
    @AfterClass
    public static void stopServers() {
        if (backend != null) {
            backend.stop();
        }
        if (portal != null) {
            portal.stop();
        }
    }

    @Test
    public void freshInstallGoesFromTheLauncherThroughTipsAndTermsToMain() throws IOException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FlagshipApplication);
        // The process-wide CacheManager and navigator keep an earlier test's preferences and main
        // screen: a fresh install has neither flag nor navigator.
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        cache.clearValue(CacheManager.IS_FIRST_LAUNCH_KEY);
        cache.clearValue(CacheManager.IS_ACCEPT_TERMS_CONDITION_KEY);
        DashboardNavigator.clearInstance();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        print(splash);
        idle(3);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), next.getComponent().getClassName());

        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, next).setup().get();
        int pages = tips.viewPager.getAdapter().getCount();
        for (int page = 0; page < pages; page++) {
            assertEquals(page, tips.viewPager.getCurrentItem());
            print(tips);
            tips.nextButton.performClick();
            idle(1);
        }
        next = shadowOf(tips).getNextStartedActivity();
        assertEquals(TermsAndConditionsActivity.class.getName(), next.getComponent().getClassName());

        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, next).setup().get();
        print(terms);
        terms.findViewById(R.id.btnSubmit).performClick();
        next = shadowOf(terms).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cache.getValue(CacheManager.IS_ACCEPT_TERMS_CONDITION_KEY, false));

        // A guest is shown the login screen over the tabs, and skips it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1);
        Fragment overlay = main.getSupportFragmentManager().findFragmentById(R.id.detailContainer);
        assertTrue(String.valueOf(overlay), overlay instanceof LoginMainFragment);
        print(main);
        // The login screen's bar is white: its back button's words are dark on it.
        View back = overlay.getView().findViewById(R.id.left_button);
        Bitmap words = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        back.draw(new Canvas(words));
        boolean dark = false;
        for (int x = 0; x < words.getWidth(); x++) {
            for (int y = 0; y < words.getHeight(); y++) {
                dark |= Color.alpha(words.getPixel(x, y)) > 128 && ColorUtils.calculateLuminance(words.getPixel(x, y)) < 0.5;
            }
        }
        assertTrue(dark);
        ((LoginMainFragment) overlay).skipButton.performClick();
        idle(1);
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.detailContainer));
        List<String> texts = print(main);
        for (int tab : new int[] {R.string.tab_home, R.string.tab_media, R.string.tab_chat, R.string.tab_locations, R.string.tab_menu}) {
            assertTrue(texts.toString(), texts.contains("[" + main.getString(tab) + "]") && texts.contains(main.getString(tab)));
        }
        // The tile labels of the dashboard and of the patient-services page break only between words.
        for (int list : new int[] {R.id.rcList, R.id.patienceServiceRC, R.id.cv_screening_rc}) {
            RecyclerView tiles = main.findViewById(list);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                TextView label = tiles.getChildAt(i).findViewById(R.id.appointmentName);
                for (int line = 0; line < label.getLineCount() - 1; line++) {
                    assertTrue(label.getText().toString(), Character.isWhitespace(label.getText().charAt(label.getLayout().getLineEnd(line) - 1)));
                }
            }
        }
        screenshot(main, new File("target/start/main.png"));
    }

    /** The intent the launcher sends: the manifest's MAIN/LAUNCHER activity of this package. */
    private static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(
                RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return intent.setComponent(launcher.getComponent());
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Prints the texts on screen, in drawing order, under the activity's name; returns them. */
    private static List<String> print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A WebView is not laid out under Robolectric: it is printed as the page it shows.
        if (!view.isShown() || !(view instanceof WebView || view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText()).trim().replaceAll("\\s+", " ");
            if (!text.isEmpty()) {
                texts.add(text);
            }
        } else if (view instanceof WebView) {
            texts.add(page(((WebView) view).getUrl()));
        } else if (view.getContentDescription() != null) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** A page of the app's assets as its text, without the markup; another page as its address. */
    private static String page(String url) {
        String assets = "file:///android_asset/";
        if (url == null || !url.startsWith(assets)) {
            return "[page " + url + "]";
        }
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(assets.length()))) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return html.replaceAll("(?s)<(head|style|script)>.*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                    .replaceAll("\\s+", " ").trim();
        } catch (IOException e) {
            return "[page " + url + ": " + e + "]";
        }
    }

    /** Draws the activity's window as it is laid out into a PNG file. */
    private static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("[start] " + decor.getWidth() + "x" + decor.getHeight() + " screenshot: " + file.getAbsolutePath());
    }
}
