/*
 * Drives a wrong password through the real login form against a stub portal server and checks the
 * refusal that comes back as a local broadcast. A fresh server is started before each test and
 * stopped after it. The test registers a receiver before clicking login and waits for the error
 * intent. It then reads the intent's result code and organization id through LoginHelper, and
 * builds the user-facing message from the result code and the same OrganizationLogin the form was
 * bound to.
 */
package com.brivitra.patientengagement.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;
import com.brivitra.patientengagement.authentication.login.utilities.LoginHelper;
import com.brivitra.patientengagement.authentication.login.views.UsernameAndLoginContainer;
import com.brivitra.patientengagement.testing.PortalSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubs.portalserver.PortalServer;

/**
 * A wrong password typed on the portal's login page: the page's user name and password form asks
 * the portal web server through the login flow, which reports the refusal to the page with the
 * message the user is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorReportTest {
    private PortalServer.Handle server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The login config below is built from server.url(), so the test depends only on where the
        // server says it is and not on the number passed here.
        server = PortalServer.start(0);
    }

    @After
    public void stopServer() {
        // JUnit runs this after each test, passing or failing, so the server started in
        // startServer never outlives its test.
        server.stop();
    }

    @Test
    public void aWrongPasswordIsReportedWithTheMessageShownToTheUser() {
        // The callback ignores the organization it receives; what matters here is that the config
        // points at the stub server.
        OrganizationLogin organizationLogin = OrganizationLogin.create(context, PortalSession.loginConfig(server.url()), "en", organization -> { });
        AtomicReference<Intent> error = new AtomicReference<>();
        // The AtomicReference lets the test thread read what the receiver set when the broadcast
        // arrives.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Other login events sent under the same action are ignored; only a LOGIN_ERROR
                // intent is kept.
                if (LoginHelper.getLoginEventCode(intent) == LoginHelper.LoginEventCode.LOGIN_ERROR) {
                    error.set(intent);
                }
            }
        };
        // Registered before the click so an error broadcast sent during the login cannot be
        // missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(LoginHelper.LOGIN_EVENT_ACTION));

        // The login page's user name and password form, as the organization's login page holds it.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.wp_login_org);
        UsernameAndLoginContainer form = activity.findViewById(R.id.wp_username_password);
        // The form is tied to the same OrganizationLogin that later builds the expected message,
        // so both sides use one organization's wording.
        form.bindOrganizationLogin(organizationLogin);
        ((EditText) activity.findViewById(R.id.wp_username)).setText("ahmed");
        ((EditText) activity.findViewById(R.id.wp_password)).setText("wrong-password");
        activity.findViewById(R.id.wp_login_button).performClick();
        // If the wait ends with nothing set, the assertNotNull below reports the missing error.
        PortalSession.await(error);
        // Unregistered here so the receiver does not catch broadcasts from later tests.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        assertNotNull("no login error was reported", error.get());
        LoginHelper.LoginResultCode code = LoginHelper.getLoginResultCode(error.get());
        assertEquals(LoginHelper.LoginResultCode.USERNAME_PASSWORD_FAILED, code);
        assertEquals("1001", LoginHelper.getOrgIdFromIntent(error.get()));
        String message = code.getErrorMessage(context, organizationLogin);
        // The check looks for the organization's own password label rather than a fixed string, so
        // it holds whatever label the organization uses.
        assertTrue(message, message.contains(organizationLogin.getPasswordText(context)));
    }
}
