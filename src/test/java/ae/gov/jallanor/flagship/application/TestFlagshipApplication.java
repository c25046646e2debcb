package ae.gov.jallanor.flagship.application;

import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import com.brivitra.patientengagement.core.mychartweb.WebSessionManager;

import ae.gov.jallanor.flagship.testing.FakeAndroidKeyStore;
import ae.gov.jallanor.flagship.testing.FakeAndroidOpenSsl;

/**
 * The application as Robolectric creates it for the tests (found by its name): the MobileFirst
 * client that {@link FlagshipApplication#onCreate()} creates needs the AndroidOpenSSL and
 * AndroidKeyStore providers, which a JVM lacks, and the device's ANDROID_ID and HTTP agent, which
 * Robolectric leaves unset, so the test ones are put in place first. A test's application stands
 * for a new process, so it starts with a new event bus and a new local broadcast manager (the
 * applications and screens of the tests before would otherwise still answer each login, logout
 * and broadcast), a new web session manager of the portal library (a session event that a test
 * before left in its web view would hold every later page), and the results of the tasks that the tests before left running are dropped
 * once the tasks have ended instead of reaching this test's screens.
 */
public class TestFlagshipApplication extends FlagshipApplication {

    @Override
    public void onCreate() {
        try {
            for (Field single : new Field[]{EventBus.class.getDeclaredField("defaultInstance"),
                    LocalBroadcastManager.class.getDeclaredField("mInstance"),
                    WebSessionManager.class.getDeclaredField("instance")}) {
                single.setAccessible(true);
                single.set(null, null);
            }
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            for (long end = System.currentTimeMillis() + 10000; tasks.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            Method results = AsyncTask.class.getDeclaredMethod("getMainHandler");
            results.setAccessible(true);
            ((Handler) results.invoke(null)).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        FakeAndroidOpenSsl.install();
        FakeAndroidKeyStore.install();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
    }
}
