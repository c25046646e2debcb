package ae.gov.jallanor.flagship.application;

import android.provider.Settings;

import ae.gov.jallanor.flagship.MVP.model.SessionChallengeHandler;
import ae.gov.jallanor.flagship.testing.FakeAndroidKeyStore;
import ae.gov.jallanor.flagship.testing.FakeAndroidOpenSsl;

/**
 * The application as Robolectric creates it for the tests (found by its name): the MobileFirst
 * client that {@link FlagshipApplication#onCreate()} creates needs the AndroidOpenSSL and
 * AndroidKeyStore providers, which a JVM lacks, and the device's ANDROID_ID and HTTP agent, which
 * Robolectric leaves unset, so the test ones are put in place first. ButterKnife's click debounce
 * is a JVM-wide flag that a click on a view leaving the screen never sets back, so each test
 * starts with clicks enabled. A test's application stands for a new process, so it starts without
 * the login challenge handler of the test before (a challenge left pending there would take the
 * next login as its answer).
 */
public class TestFlagshipApplication extends FlagshipApplication {

    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SessionChallengeHandler.mSessionChallengeHandler = null;
        FakeAndroidOpenSsl.install();
        FakeAndroidKeyStore.install();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
    }
}
