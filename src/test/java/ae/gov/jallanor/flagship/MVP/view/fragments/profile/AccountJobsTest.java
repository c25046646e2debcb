package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;
import epic.mychart.android.library.api.authentication.WPAPIAuthentication;
import epic.mychart.android.library.api.user.WPAPIUserManager;
import epic.mychart.android.library.prelogin.WebServer;
import stubs.portalserver.PortalServer;

/**
 * The app account's jobs (issue 16) as a guest goes through them on the screens MainActivity and
 * its navigator show, against the backend replacement (stubs/mfp-server) and, where the job
 * reaches it, the portal server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class AccountJobsTest {

    /**
     * the login screen logs the app account in, closes itself, keeps "remember me", shows
     * the user's name in the drawer and signs the portal library in with the same credentials.
     */
    @Test
    public void logInOnTheLoginScreenShowsTheNameAndSignsIntoThePortal() throws Exception {
        PortalServer.Handle portal = PortalServer.start(0);
        WebServer.setOverrideUrl(portal.url());
        AccountScreens app = AccountScreens.start();
        try {
            LoginMainFragment login = app.login();
            login.usernameEditText.setText("ahmed");
            login.passwordEditText.setText("Secret#123");
            login.rememberCheckBox.setChecked(true);
            login.loginButton.performClick();

            AccountScreens.await("the portal library logs in", WPAPIUserManager::isLoggedIn);
            assertTrue(CacheManager.getInstance(app.main).isLoggedIn());
            assertFalse(app.isShown(LoginMainFragment.class));
            assertEquals("ahmed", CacheManager.getInstance(app.main).getValue(CacheManager.REMEMBER_ME_KEY_DHA, null));
            DashboardNavigator.getInstance(app.main).showMenu();
            TextView name = app.main.findViewById(R.id.fullNameTextView);
            assertEquals("Ahmed Saeed", String.valueOf(name.getText()));
        } finally {
            WPAPIAuthentication.logout(app.main);
            portal.stop();
        }
    }
}
