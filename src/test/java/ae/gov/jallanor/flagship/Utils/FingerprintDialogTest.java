/*
 * Runs the fingerprint prompt inside a Robolectric activity. Each test first sets what the
 * shadowed fingerprint service reports, builds a Host, shows the prompt for a key name, and
 * advances the main looper so the prompt's posted and delayed steps run. It then checks which of
 * the Host's callback fields was filled and that the prompt is gone. The Host's fields are the
 * only path from the prompt to the assertions.
 */
package ae.gov.jallanor.flagship.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ae.gov.jallanor.flagship.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The fingerprint prompt of the touch-ID login, through Reprint (the device's fingerprint
 * service) as the app's activities show it.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintDialogTest {

    /** An activity that shows the prompt, as MainActivity does, and records what it hears. */
    public static class Host extends FragmentActivity implements FingerprintDialog.Callback {
        /**
         * Each field stays null until its callback runs, so asserting null proves that callback
         * was never called.
         */
        String succeeded;
        AuthenticationFailureReason error;
        String cancelled;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, since Android applies a theme only if it is
            // set before the activity's views are created.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onDialogSucceeded(String keyName) {
            succeeded = keyName;
        }

        @Override
        public void onDialogError(String message, AuthenticationFailureReason reason) {
            // Only the reason is kept and the message is dropped, so the tests compare failure
            // reasons, not texts.
            error = reason;
        }

        @Override
        public void onDialogCancelled(String keyName) {
            cancelled = keyName;
        }
    }

    /**
     * Gives the Robolectric shadow of the application's fingerprint service, through which a test
     * sets the hardware, enrolls fingers and fires an authentication result.
     */
    private ShadowFingerprintManager fingerprintManager() {
        return Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.FINGERPRINT_SERVICE));
    }

    @Test
    public void aRecognisedFingerReportsSuccessWithTheKeyAndClosesThePrompt() {
        fingerprintManager().setIsHardwareDetected(true);
        // With the hardware present and one finger enrolled, the prompt has a finger to match
        // instead of failing at once.
        fingerprintManager().setDefaultFingerprints(1);
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        FingerprintDialog.show(host, "user-key", true);
        // idle() runs the posted work of showing the dialog fragment; without it findDialog would
        // still find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(FingerprintDialog.findDialog(host));

        fingerprintManager().authenticationSucceeds();
        // idleFor moves the looper clock forward 300 ms, so steps the prompt posts with a delay
        // have run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals("user-key", host.succeeded);
        assertNull(host.error);
        assertNull(FingerprintDialog.findDialog(host));
    }

    @Test
    public void withoutASensorThePromptReportsTheErrorToItsHostAndCloses() {
        fingerprintManager().setIsHardwareDetected(false);
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        FingerprintDialog.show(host, "user-key", true);
        // the error stays on screen 300 ms (counted from when the prompt is drawn) before it is
        // reported
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Reporting no sensor ends in NO_HARDWARE, with no success reported and no dialog left.
        assertEquals(AuthenticationFailureReason.NO_HARDWARE, host.error);
        assertNull(host.succeeded);
        assertNull(FingerprintDialog.findDialog(host));
    }
}
