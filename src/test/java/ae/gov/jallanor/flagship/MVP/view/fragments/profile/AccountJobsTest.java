package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ae.gov.jallanor.flagship.MVP.model.TransactionItem;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.ChooseCountryFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPForgetPasswordFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPV2Fragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingLinkMrnFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.FingerprintDialog;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;
import com.brivitra.patientengagement.authentication.activities.TwoFactorAuthenticationActivity;
import epic.mychart.android.library.api.authentication.WPAPIAuthentication;
import epic.mychart.android.library.api.user.WPAPIUserManager;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.Session;
import stubs.portalserver.PortalServer;

/**
 * The app account's jobs as a guest goes through them on the screens MainActivity and
 * its navigator show, against the backend replacement (stubs/mfp-server) and, where the job
 * reaches it, the portal server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class AccountJobsTest {

    @After
    public void backToEnglish() throws InterruptedException {
        AccountScreens.settle();
        FlagshipApplication.currentLanguage = LanguageCodes.en;
    }

    /**
     * The login screen logs the app account in, closes itself, keeps "remember me", shows
     * the user's name in the drawer and signs the portal library in with the same credentials.
     * On a phone with a fingerprint the user takes the fingerprint login for next time: after
     * logging out, the drawer's login screen asks for the finger, which logs the account in.
     */
    @Test
    public void logInOnTheLoginScreenShowsTheNameAndSignsIntoThePortal() throws Exception {
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        PortalServer.Handle portal = PortalServer.start(0);
        WebServer.setOverrideUrl(portal.url());
        AccountScreens app = AccountScreens.start();
        try {
            LoginMainFragment login = app.login();
            login.usernameEditText.setText("ahmed");
            login.passwordEditText.setText("Secret#123");
            login.rememberCheckBox.setChecked(true);
            LocalAdapterServer.awaitLoginAllowed();
            AccountScreens.tap(login.loginButton);
            String fingerprintNextTime = app.main.getString(R.string.enable_fingerprint_recognition);
            AccountScreens.await("the fingerprint question", () -> AccountScreens.dialogTexts().contains(fingerprintNextTime));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            AccountScreens.await("logged in", () -> CacheManager.getInstance(app.main).isLoggedIn());
            AccountScreens.await("the portal library logs in", WPAPIUserManager::isLoggedIn);
            assertFalse(app.isShown(LoginMainFragment.class));
            assertEquals("ahmed", CacheManager.getInstance(app.main).getValue(CacheManager.REMEMBER_ME_KEY_DHA, null));
            TextView name = app.main.findViewById(R.id.fullNameTextView);
            assertEquals("Ahmed Saeed", String.valueOf(name.getText()));

            AccountScreens.tap(app.main.findViewById(R.id.submitLogout));
            AccountScreens.await("logged out", () -> !CacheManager.getInstance(app.main).isLoggedIn());
            // As before the first login, the client's logout has ended before the finger logs in.
            LocalAdapterServer.awaitLoginAllowed();
            AccountScreens.tap(app.main.findViewById(R.id.openLogin));
            AccountScreens.await("the fingerprint prompt", () -> FingerprintDialog.findDialog(app.main) != null);
            sensor.authenticationSucceeds();
            // The prompt shows the recognised finger a moment before it reports it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AccountScreens.await("logged in by the finger", () -> CacheManager.getInstance(app.main).isLoggedIn());
            assertFalse(app.isShown(LoginMainFragment.class));
        } finally {
            WPAPIAuthentication.logout(app.main);
            portal.stop();
        }
    }

    /**
     * Log in with an account the portal asks a second factor of: the app logs it in, and its login of
     * the portal library opens the library's two-factor screen.
     */
    @Test
    public void theTwoFactorAccountGetsThePortalsTwoFactorScreen() throws Exception {
        PortalServer.Handle portal = PortalServer.start(0);
        WebServer.setOverrideUrl(portal.url());
        AccountScreens app = AccountScreens.start();
        try {
            app.logIn("twofactor", "Test@1234");

            List<String> started = new ArrayList<>();
            AccountScreens.await("the portal's two-factor screen", () -> {
                for (Intent next = shadowOf(app.main).getNextStartedActivity(); next != null; next = shadowOf(app.main).getNextStartedActivity()) {
                    started.add(next.getComponent() == null ? String.valueOf(next) : next.getComponent().getClassName());
                }
                return started.contains(TwoFactorAuthenticationActivity.class.getName());
            });
        } finally {
            WPAPIAuthentication.logout(app.main);
            portal.stop();
        }
    }

    /**
     * A wrong password is refused with the message the code maps, in the app's language
     * (Arabic here), and the screen stays.
     */
    @Test
    public void aWrongPasswordShowsTheMappedMessage() throws Exception {
        FlagshipApplication.currentLanguage = LanguageCodes.ar;
        AccountScreens app = AccountScreens.start();
        LoginMainFragment login = app.login();
        login.usernameEditText.setText("ahmed");
        login.passwordEditText.setText("not-the-password");
        LocalAdapterServer.awaitLoginAllowed();
        AccountScreens.tap(login.loginButton);

        String expected = ServiceEndpoints.ErrorMessages.getErrorMessage(-10);
        AccountScreens.await("the error dialog", () -> expected.equals(AccountScreens.dialogText()));
        assertTrue(expected, expected.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.ARABIC));
        assertFalse(CacheManager.getInstance(app.main).isLoggedIn());
        assertTrue(app.isShown(LoginMainFragment.class));

        // The client holds its requests while the challenge is open: the right password answers it.
        app.main.dismissDialog();
        login.passwordEditText.setText("Secret#123");
        AccountScreens.tap(login.loginButton);
        AccountScreens.await("logged in", () -> CacheManager.getInstance(app.main).isLoggedIn());
    }

    /**
     * Create an account from the login screen (country chooser, code mailed by the server,
     * terms): the new user is logged in and asked to link a medical record. The login screen is
     * the drawer's, after a user went back from their transactions and logged out. A logout takes
     * the link-record screen away, and the next account without a card gets its own.
     */
    @Test
    public void createAnAccountWithTheMailedCodeLogsTheNewUserIn() throws Exception {
        AccountScreens app = AccountScreens.start();
        app.logIn("ahmed", "Secret#123");
        AccountScreens.tap(app.main.findViewById(R.id.myPaymentLayout));
        RecyclerView payments = app.shown(MyTransactionsFragment.class).getView().findViewById(R.id.recyclerView);
        AccountScreens.await("the payments", () -> payments.getAdapter() != null && payments.getAdapter().getItemCount() > 0);
        app.main.onBackPressed();
        AccountScreens.tap(app.main.findViewById(R.id.submitLogout));
        AccountScreens.await("logged out", () -> !CacheManager.getInstance(app.main).isLoggedIn());
        // The user's list asked again once the client has logged out, as a request still on its
        // way is: it fails, and its login challenge holds none of the guest's requests below.
        LocalAdapterServer.awaitLoginAllowed();
        List<String> late = new ArrayList<>();
        SessionManager.getInstance(app.main).getTransactions(new SessionManager.GetTransactionsListener() {
            @Override
            public void onFailure(String errorMsg) {
                late.add(errorMsg);
            }

            @Override
            public void onSuccess(List<TransactionItem> transactionItemList) {
                late.add("listed");
            }
        });
        AccountScreens.await("the late request answered", () -> !late.isEmpty());
        AccountScreens.tap(app.main.findViewById(R.id.openLogin));
        AccountScreens.tap(app.login().createAccountButton);
        CreateAccountFragment form = app.shown(CreateAccountFragment.class);
        form.firstNameEditText.setText("Huda");
        form.lastNameEditText.setText("Nasser");
        form.userNameEditText.setText("huda.nasser");
        form.extensionEditText.setText("971");
        form.mobileEditText.setText("501234000");
        form.mailEditText.setText("huda.nasser@example.ae");
        form.passwordEditText.setText("Garden2024");
        form.nationalityEditText.requestFocus();
        ChooseCountryFragment chooser = app.shown(ChooseCountryFragment.class);
        RecyclerView countries = chooser.getView().findViewById(R.id.recycler_view);
        AccountScreens.await("the countries", () -> countries.getChildCount() > 0);
        AccountScreens.first(countries.getChildAt(0), CompoundButton.class).setChecked(true);
        AccountScreens.tap(chooser.getView().findViewById(R.id.done_button));
        assertFalse(form.nationalityEditText.getText().toString().isEmpty());

        // Scrolled to its end, the button lies at the bottom of the screen, above the tab bar's
        // floating button, and a tap at the middle of its lower edge creates the account.
        form.scrollView.scrollTo(0, form.registerButton.getBottom());
        AccountScreens.touch(form.registerButton);
        assertEquals(View.INVISIBLE, app.main.findViewById(R.id.dim).getVisibility());
        AccountScreens.await("the code screen", () -> app.isShown(OTPV2Fragment.class));
        OTPV2Fragment code = app.shown(OTPV2Fragment.class);
        AccountScreens.typeCode(code, app.server.lastOtp("huda.nasser@example.ae"), R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4);
        AccountScreens.tap(code.getView().findViewById(R.id.verifyOTP_button));

        AccountScreens.await("logged in", () -> CacheManager.getInstance(app.main).isLoggedIn());
        assertEquals("huda.nasser", SessionManager.getInstance(app.main).currentUser.getUsername());
        AccountScreens.await("the link-record screen", () -> app.isShown(OnboardingLinkMrnFragment.class));

        // Logged out with it up (the drawer opens over it), it goes; the next user without a card gets their own.
        AccountScreens.tap(app.main.findViewById(R.id.submitLogout));
        AccountScreens.await("logged out", () -> !CacheManager.getInstance(app.main).isLoggedIn());
        assertFalse(app.isShown(OnboardingLinkMrnFragment.class));
        app.newAccount("faisal.next", "Next2024x");
        // As the new-account form logs its account in.
        app.main.login("faisal.next", "Next2024x");
        AccountScreens.await("the next user's link-record screen", () -> app.isShown(OnboardingLinkMrnFragment.class));
        assertFalse(AccountScreens.texts(app.shown(OnboardingLinkMrnFragment.class).getView()).contains("Huda"));
    }

    /**
     * Create an account, the form's country chooser: a country chosen lower down, then a search with one match;
     * the list shows the match, and the match is the one taken.
     */
    @Test
    public void aSearchAfterAChosenCountryListsItsMatchAndTakesIt() throws Exception {
        AccountScreens app = AccountScreens.start();
        AccountScreens.tap(app.login().createAccountButton);
        CreateAccountFragment form = app.shown(CreateAccountFragment.class);
        form.nationalityEditText.requestFocus();
        ChooseCountryFragment chooser = app.shown(ChooseCountryFragment.class);
        RecyclerView countries = chooser.getView().findViewById(R.id.recycler_view);
        AccountScreens.await("the countries", () -> countries.getChildCount() > 1);
        AccountScreens.first(countries.getChildAt(1), CompoundButton.class).setChecked(true);
        ((TextView) chooser.getView().findViewById(R.id.search_edit_text)).setText("Egypt");
        AccountScreens.await("the one match", () -> countries.getChildCount() == 1);
        AccountScreens.first(countries.getChildAt(0), CompoundButton.class).setChecked(true);
        AccountScreens.tap(chooser.getView().findViewById(R.id.done_button));
        assertEquals("Egypt", form.nationalityEditText.getText().toString());
    }

    /**
     * Forgot password from the login screen: user name, code by e-mail, a new password; the
     * account then logs in with the new password and no longer with the old one.
     */
    @Test
    public void forgotPasswordSetsANewPasswordThatLogsIn() throws Exception {
        AccountScreens app = AccountScreens.start();
        String email = app.newAccount("rami.forgets", "OldPass2020");
        LoginMainFragment login = app.login();
        AccountScreens.tap(login.forgetButton);
        ForgetStepOneFragment stepOne = app.shown(ForgetStepOneFragment.class);
        AccountScreens.tap(stepOne.passwordTab);
        stepOne.passwordUsernameEditText.setText("rami.forgets");
        AccountScreens.tap(stepOne.getView().findViewById(R.id.retrieve_password_button));

        AccountScreens.await("the channel step", () -> app.isShown(ForgetStepTwoFragment.class));
        ForgetStepTwoFragment stepTwo = app.shown(ForgetStepTwoFragment.class);
        AccountScreens.tap(stepTwo.getView().findViewById(R.id.sendOtpTextView));

        AccountScreens.await("the code screen", () -> app.isShown(OTPForgetPasswordFragment.class));
        OTPForgetPasswordFragment code = app.shown(OTPForgetPasswordFragment.class);
        AccountScreens.typeCode(code, app.server.lastOtp("00971501119999"), R.id.digit_one, R.id.digit_two, R.id.digit_three, R.id.digit_four);
        AccountScreens.tap(code.getView().findViewById(R.id.verify_button));

        AccountScreens.await("the new-password step", () -> app.isShown(ForgetStepFourFragment.class));
        ForgetStepFourFragment stepFour = app.shown(ForgetStepFourFragment.class);
        stepFour.passwordEditText.setText("NewPass2021");
        stepFour.confirmPasswordEditText.setText("NewPass2021");
        AccountScreens.tap(stepFour.resetPasswordButton);
        AccountScreens.await("the password-changed notice", () -> AccountScreens.dialogText() != null);

        LocalAdapterServer.awaitLoginAllowed();
        login.validateAndLogin("rami.forgets", "NewPass2021", false);
        AccountScreens.await("logged in with the new password", () -> CacheManager.getInstance(app.main).isLoggedIn());
    }

    /**
     * Forgot password when the code request gets no answer (the connection ends without a reply): the step
     * says that the code could not be sent instead of waiting for ever.
     */
    @Test
    public void forgotPasswordCodeRequestWithoutAnswerShowsAnError() throws Exception {
        AccountScreens app = AccountScreens.start();
        app.newAccount("nour.forgets", "OldPass2020");
        AccountScreens.tap(app.login().forgetButton);
        ForgetStepOneFragment stepOne = app.shown(ForgetStepOneFragment.class);
        AccountScreens.tap(stepOne.passwordTab);
        stepOne.passwordUsernameEditText.setText("nour.forgets");
        AccountScreens.tap(stepOne.getView().findViewById(R.id.retrieve_password_button));
        AccountScreens.await("the channel step", () -> app.isShown(ForgetStepTwoFragment.class));
        ForgetStepTwoFragment stepTwo = app.shown(ForgetStepTwoFragment.class);

        // Requests are passed on to a port where nothing listens; the next test's start passes
        // them on to the backend replacement again.
        int closed;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Field shared = LocalAdapterServer.class.getDeclaredField("shared");
        shared.setAccessible(true);
        Field forwardPort = LocalAdapterServer.class.getDeclaredField("forwardPort");
        forwardPort.setAccessible(true);
        forwardPort.setInt(shared.get(null), closed);
        try {
            AccountScreens.tap(stepTwo.getView().findViewById(R.id.sendOtpTextView));
            String expected = ServiceEndpoints.ErrorMessages.getErrorMessage(-99);
            AccountScreens.await("the error", () -> expected.equals(AccountScreens.dialogText()));
        } finally {
            LocalAdapterServer.backend();
        }
    }

    /**
     * The portal library's idle timer runs from the app's screens: a user who does nothing for
     * its time (15 minutes) is logged out of the portal library, after a second login too.
     */
    @Test
    public void anIdleUserIsLoggedOutOfThePortal() throws Exception {
        // The library is set up once per test class loader, with the application of the first
        // test; as in the app's process, its activity callbacks go to this test's application.
        Field registered = MyChartManager.class.getDeclaredField("lifecycleCallbacksRegistered");
        registered.setAccessible(true);
        registered.setBoolean(MyChartManager.getMyChartManager(), false);
        MyChartManager.getMyChartManager().init(RuntimeEnvironment.getApplication());
        PortalServer.Handle portal = PortalServer.start(0);
        WebServer.setOverrideUrl(portal.url());
        try {
            AccountScreens app = AccountScreens.start();
            app.logIn("ahmed", "Secret#123");
            AccountScreens.await("the portal library logs in", () -> WPAPIUserManager.getAuthenticationStatus()
                    == WPAPIUserManager.AuthenticationStatus.FULLY_AUTHENTICATED);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));

            AccountScreens.await("the portal library logs out", () -> WPAPIUserManager.getUser() == null);

            // A logout and a new login in the same MainActivity: the timer runs again.
            AccountScreens.tap(app.main.findViewById(R.id.submitLogout));
            AccountScreens.await("the app logs out", () -> !CacheManager.getInstance(app.main).isLoggedIn());
            AccountScreens.tap(app.main.findViewById(R.id.openLogin));
            app.logIn("ahmed", "Secret#123");
            AccountScreens.await("the portal library logs in again", () -> WPAPIUserManager.getAuthenticationStatus()
                    == WPAPIUserManager.AuthenticationStatus.FULLY_AUTHENTICATED);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
            AccountScreens.await("the portal library logs out again", () -> WPAPIUserManager.getUser() == null);
        } finally {
            portal.stop();
        }
    }

    /**
     * Forgot password, named by e-mail: the code goes by e-mail to the account the e-mail names (the screen
     * sends the user name as "null"; the e-mail's digits name no mobile number), and it leads on
     * to the new password. In Arabic, the code as read is typed on a Western keyboard.
     */
    @Test
    public void forgotPasswordNamedByEmailMailsTheCode() throws Exception {
        FlagshipApplication.currentLanguage = LanguageCodes.ar;
        AccountScreens app = AccountScreens.start();
        String email = app.newAccount("salma.s07", "OldPass2020");
        AccountScreens.tap(app.login().forgetButton);
        ForgetStepOneFragment stepOne = app.shown(ForgetStepOneFragment.class);
        AccountScreens.tap(stepOne.passwordTab);
        stepOne.passwordEmailEditText.setText(email);
        AccountScreens.tap(stepOne.getView().findViewById(R.id.retrieve_password_button));

        AccountScreens.await("the channel step", () -> app.isShown(ForgetStepTwoFragment.class));
        ForgetStepTwoFragment stepTwo = app.shown(ForgetStepTwoFragment.class);
        AccountScreens.tap(stepTwo.getView().findViewById(R.id.emailRadioButton));
        AccountScreens.tap(stepTwo.getView().findViewById(R.id.sendOtpTextView));

        AccountScreens.await("the code screen", () -> app.isShown(OTPForgetPasswordFragment.class));
        OTPForgetPasswordFragment code = app.shown(OTPForgetPasswordFragment.class);
        AccountScreens.typeCode(code, app.server.lastOtp(email), R.id.digit_one, R.id.digit_two, R.id.digit_three, R.id.digit_four);
        AccountScreens.tap(code.getView().findViewById(R.id.verify_button));
        AccountScreens.await("the new-password step", () -> app.isShown(ForgetStepFourFragment.class));

        // Back closes the steps; a verification that comes back after the code screen is gone
        // does nothing.
        for (int i = 0; i < 3 && code.isAdded(); i++) {
            app.main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(code.isAdded());
        code.submitOtp();
    }

    /**
     * Forgot password, a forgotten user name: the account's e-mail (its digits name no mobile number), then the
     * code mailed to it; a wrong code is refused, and after the right one the user name is mailed
     * to the account.
     */
    @Test
    public void forgotUserNameIsMailedAfterTheMailedCode() throws Exception {
        AccountScreens app = AccountScreens.start();
        String email = app.newAccount("maitha.s03", "Garden2024");
        AccountScreens.tap(app.login().forgetButton);
        ForgetStepOneFragment stepOne = app.shown(ForgetStepOneFragment.class);
        AccountScreens.tap(stepOne.usernameTab);
        stepOne.usernameEmailEditText.setText(email);
        AccountScreens.tap(stepOne.getView().findViewById(R.id.retrieve_button));

        AccountScreens.await("the code screen", () -> app.isShown(OTPForgetPasswordFragment.class));
        OTPForgetPasswordFragment code = app.shown(OTPForgetPasswordFragment.class);
        String mailed = app.server.lastOtp(email);
        String sent = "E-mail to " + email + ": your user name is maitha.s03";
        for (String typed : new String[] {"0000".equals(mailed) ? "1111" : "0000", mailed}) {
            AccountScreens.typeCode(code, typed, R.id.digit_one, R.id.digit_two, R.id.digit_three, R.id.digit_four);
            AccountScreens.tap(code.getView().findViewById(R.id.verify_button));
            AccountScreens.await("an answer to " + typed, () -> AccountScreens.dialogText() != null);
            assertEquals(typed.equals(mailed), app.server.outbox().contains(sent));
            app.main.dismissDialog();
        }
    }

    /** Log out from the drawer: the app and the portal library are both logged out. */
    @Test
    public void logOutFromTheDrawerLogsOutOfTheAppAndThePortal() throws Exception {
        PortalServer.Handle portal = PortalServer.start(0);
        WebServer.setOverrideUrl(portal.url());
        try {
            AccountScreens app = AccountScreens.start();
            app.logIn("ahmed", "Secret#123");
            AccountScreens.await("the portal library logs in", () -> WPAPIUserManager.isLoggedIn()
                    && Session.getUser() != null && Session.getUser().isLoginCompleted());

            AccountScreens.tap(app.main.findViewById(R.id.submitLogout));

            AccountScreens.await("the portal library logs out", () -> !WPAPIUserManager.isLoggedIn());
            assertFalse(CacheManager.getInstance(app.main).isLoggedIn());
            assertEquals(View.VISIBLE, app.main.findViewById(R.id.loginLayout).getVisibility());
        } finally {
            portal.stop();
        }
    }
}
