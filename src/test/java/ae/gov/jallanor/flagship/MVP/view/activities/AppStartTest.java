package ae.gov.jallanor.flagship.MVP.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * The app's start as the manifest declares it: the real FlagshipApplication, the launcher
 * SplashActivity, and the screens it hands over to. The fresh install (Splash, Tips, Terms, Main
 * with the login screen presented to a guest) is the start runner, ae.gov.jallanor.flagship.StartAppTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class AppStartTest {

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** After its 3 s the splash starts the next screen; that screen's class name. */
    private static Intent afterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(3);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** A returning user who has seen the tips and accepted the terms goes straight to Main. */
    @Test
    public void returningUserGoesStraightToMain() {
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        cache.setValue(CacheManager.IS_FIRST_LAUNCH_KEY, true);
        cache.setValue(CacheManager.IS_ACCEPT_TERMS_CONDITION_KEY, true);

        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    /**
     * Log in on the login screen MainActivity presents to a guest: an empty user name is
     * refused on the form, with the message the screen shows, before any request.
     */
    @Test
    public void anEmptyUserNameIsRefusedOnTheLoginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        LoginMainFragment login = (LoginMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.detailContainer);

        login.validateAndLogin("", "Secret#123", false);

        assertEquals(main.getString(R.string.you_have_to_enter_username), String.valueOf(login.usernameInputLayout.getError()));
        assertEquals(null, login.passwordInputLayout.getError());
    }
}
