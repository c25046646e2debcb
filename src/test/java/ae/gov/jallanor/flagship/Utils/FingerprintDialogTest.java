package ae.gov.jallanor.flagship.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

import ae.gov.jallanor.flagship.R;

/** The fingerprint dialog over the device's fingerprint sensor (through Reprint). */
@RunWith(RobolectricTestRunner.class)
public class FingerprintDialogTest {

    /** A screen that asks for a fingerprint, as the login screen does. */
    public static class Host extends FragmentActivity implements FingerprintDialog.Callback {
        String succeeded;
        AuthenticationFailureReason error;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onDialogSucceeded(String keyName) {
            succeeded = keyName;
        }

        @Override
        public void onDialogError(String message, AuthenticationFailureReason reason) {
            error = reason;
        }

        @Override
        public void onDialogCancelled(String keyName) {
        }
    }

    private ShadowFingerprintManager sensor;
    private Host host;
    private FingerprintDialog dialog;

    @Before
    public void setUp() {
        FingerprintManager manager = (FingerprintManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.FINGERPRINT_SERVICE);
        sensor = Shadow.extract(manager);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        host = Robolectric.buildActivity(Host.class).setup().get();
        dialog = FingerprintDialog.show2(host, "login_key", true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A recognised finger reports the key a moment later and closes the dialog. */
    @Test
    public void recognisedFingerReportsTheKeyAndCloses() {
        assertSame(dialog, FingerprintDialog.findDialog(host));
        sensor.authenticationSucceeds();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals("login_key", host.succeeded);
        assertNull(FingerprintDialog.findDialog(host));
    }

    /** A finger that is read but not recognised is reported as an error, and the dialog closes. */
    @Test
    public void unrecognisedFingerIsReportedAsAnError() {
        sensor.authenticationFails();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(AuthenticationFailureReason.AUTHENTICATION_FAILED, host.error);
        assertNull(host.succeeded);
        assertNull(FingerprintDialog.findDialog(host));
    }
}
