package ae.gov.jallanor.flagship.MVP.model.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import ae.gov.jallanor.flagship.MVP.model.SessionChallengeHandler;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import stubs.mfpserver.MfpServer;

/**
 * The app-account login as the app performs it: SessionManager.loginConnect with the UserLogin
 * security check, answered through SessionChallengeHandler, by the real MobileFirst client
 * against the backend replacement (stubs/mfp-server).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionLoginTest {

    private MfpServer.Handle server;

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = LocalAdapterServer.backend();
        // The screen that logs in is the session's context, as SplashActivity and MainActivity set it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SessionManager.getInstance(activity).context = activity;
    }

    /** Logs in with the credentials MainActivityPresenter.login sends for an app account. */
    public static String login(Activity activity, String username, String password) throws Exception {
        JSONObject credentials = new JSONObject()
                .put("username", username).put("password", password)
                .put("uaeId", "").put("emiratesId", "").put("email", "").put("hcNumber", "").put("yearOfBirth", "")
                .put("type", SessionChallengeHandler.LOGIN_TYPE_DHA_ACCOUNT)
                .put("rememberMe", false)
                .put("timezone", TimeZone.getDefault().getID());
        AtomicReference<String> outcome = new AtomicReference<>();
        LocalAdapterServer.awaitLoginAllowed();
        SessionManager.getInstance(activity).loginConnect(credentials, SessionChallengeHandler.LOGIN_TYPE_DHA_ACCOUNT, into(outcome));
        return LocalAdapterServer.await(outcome::get);
    }

    private static SessionManager.LoginListener into(AtomicReference<String> outcome) {
        return new SessionManager.LoginListener() {
            @Override
            public void onFailure(String errorMsg) {
                outcome.set(errorMsg);
            }

            @Override
            public void onSuccess() {
                outcome.set("ok");
            }
        };
    }

    /**
     * A wrong password is challenged and reported with the message the code maps (-10); the right
     * one then logs in and the session keeps the user the server sent back.
     */
    @Test
    public void wrongPasswordIsChallengedThenTheRightOneLogsInAndTheUserIsKept() throws Exception {
        assertEquals(ServiceEndpoints.ErrorMessages.getErrorMessage(-10), login(activity, "ahmed", "wrong-password"));

        assertEquals("ok", login(activity, "ahmed", "Secret#123"));
        assertEquals("ahmed", SessionManager.getInstance(activity).currentUser.getUsername());
        assertEquals("ahmed@example.ae", SessionManager.getInstance(activity).currentUser.getEmail());
    }

    /**
     * Create an account: the code the replacement mailed registers it, and the new account
     * then logs in with its own name kept in the session.
     */
    @Test
    public void anAccountRegisteredWithTheMailedCodeLogsIn() throws Exception {
        String email = "noor.saeed@example.ae";
        AtomicReference<String> sent = new AtomicReference<>();
        CommonManager.getInstance(activity).getOTPMail(email, PatientServicesTest.otpInto(sent));
        assertEquals("ok", LocalAdapterServer.await(sent::get));
        String otp = server.lastOtp(email);
        assertNotNull(otp);

        User user = new User();
        user.setUsername("noor");
        user.setPassword("Pass#2024");
        user.setEmail(email);
        user.setMobile("0501112233");
        user.setFirstname("Noor");
        user.setLastname("Saeed");
        user.setFullname("Noor Saeed");
        user.setNationality("AE");
        AtomicReference<String> registered = new AtomicReference<>();
        SessionManager.getInstance(activity).register(user, otp, into(registered));
        assertEquals("ok", LocalAdapterServer.await(registered::get));

        assertEquals("ok", login(activity, "noor", "Pass#2024"));
        assertEquals("Noor Saeed", SessionManager.getInstance(activity).currentUser.getFullname());
    }

    /** Sets Ahmed's password as the forgot-password screens do: a code to his mobile, verified, then the new password. */
    private void newPassword(String password) throws Exception {
        String mobile = "0501234567";
        AtomicReference<String> sent = new AtomicReference<>();
        CommonManager.getInstance(activity).getOTP(mobile, PatientServicesTest.otpInto(sent));
        assertEquals("ok", LocalAdapterServer.await(sent::get));
        AtomicReference<String> verified = new AtomicReference<>();
        CommonManager.getInstance(activity).verifyOtp(server.lastOtp(mobile), mobile, PatientServicesTest.otpInto(verified));
        assertEquals("ok", LocalAdapterServer.await(verified::get));
        AtomicReference<String> changed = new AtomicReference<>();
        SessionManager.getInstance(activity).resetPassword("ahmed", password, into(changed));
        assertEquals("ok", LocalAdapterServer.await(changed::get));
    }

    /**
     * MyID login with a password that holds a quote and a comma: the server reads the password and
     * the id number as typed, and the user comes back.
     */
    @Test
    public void myIdLoginTakesAPasswordWithAQuoteAndAComma() throws Exception {
        newPassword("Sa'id,2024");
        try {
            AtomicReference<Object> outcome = new AtomicReference<>();
            SessionManager.getInstance(activity).loginMyID("784198512345671", "Sa'id,2024", new SessionManager.GetUserListener() {
                @Override
                public void onSuccess(User user) {
                    outcome.set(user);
                }

                @Override
                public void onFailure(String errorMsg) {
                    outcome.set(errorMsg);
                }
            });
            Object user = LocalAdapterServer.await(outcome::get);
            assertEquals("Ahmed Saeed", user instanceof User ? ((User) user).getFullname() : user);
        } finally {
            newPassword("Secret#123");
        }
    }
}
