/*
 * Drives MainActivity under Robolectric to check two ways the shell reaches screens without its
 * tabs: taps on the floating button's shortcuts, and a link back from the digital ID app. The
 * first test uses the guest shell from ShellScreens and touches views through the window. The
 * second builds its own activity after installing a fake digital ID app. That app lets the sign-in
 * page's hand-over resolve, so the hand-over is recorded as a started activity.
 */
package ae.gov.jallanor.flagship.MVP.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiPreQuestionnaireFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.MedicalDirectoryFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalFitness.MFCheckStatusFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/** How the main screen's own entries reach their screens: the floating button's shortcuts and the manifest's deep link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class ShellEntriesTest {

    /** The floating button shows its three shortcuts; each opens its screen and folds them away. */
    @Test
    public void theFloatingButtonsShortcutsOpenTheirScreens() throws Exception {
        // The guest shell has the login overlay closed, so the floating button and its shortcuts
        // can take touches.
        HomeScreens shell = ShellScreens.start(false);
        MainActivity main = shell.main;
        View shortcuts = main.findViewById(R.id.dim);
        // ids and screens are parallel arrays: index i pairs a shortcut with the fragment class it
        // must open, so both need the same order and length.
        int[] ids = {R.id.nav_find_doctor_, R.id.nav_book_teleMed, R.id.nav_check_};
        Class<?>[] screens = {MedicalDirectoryFragment.class, DammiPreQuestionnaireFragment.class, MFCheckStatusFragment.class};

        for (int i = 0; i < ids.length; i++) {
            // The floating button is touched on every round because each shortcut folds the menu
            // away again; touch goes through the window, so a hidden shortcut would not get it.
            shell.touch(main.findViewById(R.id.fab));
            assertEquals(View.VISIBLE, shortcuts.getVisibility());
            shell.touch(main.findViewById(ids[i]));
            // The top screen's string is the failure message, so a wrong screen is named in the
            // report.
            assertTrue(String.valueOf(ShellScreens.top(main)), screens[i].isInstance(ShellScreens.top(main)));
            // The shortcuts are checked as invisible only after a second of main-looper time has
            // run.
            HomeScreens.idle(1);
            assertEquals(View.INVISIBLE, shortcuts.getVisibility());
        }
    }

    /**
     * The deep link: signing in with the digital ID app, the sign-in page hands over to that app;
     * the app's link back (scheme "changeme") is given to MainActivity by the manifest, and the
     * sign-in dialog goes on to the service's page for a signed-in user.
     */
    @Test
    public void theDigitalIdAppsLinkBackResumesTheSignInThroughMainActivity() throws Exception {
        // A package with an activity whose filter takes VIEW intents for the "uaepass" scheme lets
        // the sign-in page's hand-over find an app to start.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo digitalId = new PackageInfo();
        digitalId.packageName = "ae.uaepass.mainapp";
        digitalId.applicationInfo = new ApplicationInfo();
        digitalId.applicationInfo.packageName = digitalId.packageName;
        packages.installPackage(digitalId);
        ComponentName digitalIdLink = new ComponentName(digitalId.packageName, "ae.uaepass.mainapp.LinkActivity");
        packages.addActivityIfNotPresent(digitalIdLink);
        IntentFilter uaepass = new IntentFilter(Intent.ACTION_VIEW);
        uaepass.addCategory(Intent.CATEGORY_DEFAULT);
        uaepass.addDataScheme("uaepass");
        packages.addIntentFilterForActivity(digitalIdLink, uaepass);
        // Logged out with a fresh navigator, MainActivity presents the login screen in
        // detailContainer.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(false);
        DashboardNavigator.clearInstance();
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = started.get();
        // 1.1 s of looper time lets the login screen be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        LoginMainFragment login = (LoginMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.detailContainer);

        HomeScreens.click(login.getView().findViewById(R.id.proceedTextView));
        WebView signIn = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        String servicePage = "http://127.0.0.1:8093/idshub/authorize?resume=ok";
        shadowOf(signIn).getWebViewClient().shouldOverrideUrlLoading(signIn, "uaepass://digitalid/login?successurl="
                + Uri.encode(servicePage) + "&failureurl=" + Uri.encode("http://127.0.0.1:8093/idshub/authorize?resume=failed"));
        Intent toDigitalId = shadowOf(main).getNextStartedActivity();
        assertEquals("changeme://success", toDigitalId.getData().getQueryParameter("successurl"));

        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("changeme://success"));
        back.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the browsable link checks that the manifest's filter routes it to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), main.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // newIntent hands the link to the running activity instead of starting a new one.
        started.newIntent(back);

        // The sign-in WebView then loads the successurl from the original hand-over URL.
        assertEquals(servicePage, shadowOf(signIn).getLastLoadedUrl());
    }
}
