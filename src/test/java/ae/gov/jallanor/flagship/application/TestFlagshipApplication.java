package ae.gov.jallanor.flagship.application;

import android.provider.Settings;

import ae.gov.jallanor.flagship.testing.FakeAndroidKeyStore;
import ae.gov.jallanor.flagship.testing.FakeAndroidOpenSsl;

/**
 * The application as Robolectric creates it for the tests (found by its name): the MobileFirst
 * client that {@link FlagshipApplication#onCreate()} creates needs the AndroidOpenSSL and
 * AndroidKeyStore providers, which a JVM lacks, and the device's ANDROID_ID and HTTP agent, which
 * Robolectric leaves unset, so the test ones are put in place first.
 */
public class TestFlagshipApplication extends FlagshipApplication {

    @Override
    public void onCreate() {
        FakeAndroidOpenSsl.install();
        FakeAndroidKeyStore.install();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
    }
}
