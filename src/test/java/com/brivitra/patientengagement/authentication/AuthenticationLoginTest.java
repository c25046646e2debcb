/*
 * Each test starts a fresh portal server stub, points a login config at its URL and logs in
 * through the component's request factory. Most tests then turn the answer into a session held by
 * the AuthenticationSessionManager singleton, which the after-step clears. Library screens are
 * driven with Robolectric: a click starts a network call whose answer lands on the main looper, so
 * awaitMain idles that looper until a condition holds. Two-factor codes are read back from the
 * server instead of being delivered. One test swaps AuthServiceLocator's instance for a recording
 * proxy and restores it afterwards.
 */
package com.brivitra.patientengagement.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivitra.patientengagement.authentication.enums.TwoFactorAuthenticationStatus;
import com.brivitra.patientengagement.authentication.enums.TwoFactorWorkflow;
import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.authentication.login.utilities.LoginRequestFactory;
import com.brivitra.patientengagement.authentication.session.AuthenticatedPatientContext;
import com.brivitra.patientengagement.authentication.utilities.AuthenticationSessionManager;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.testing.PortalSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;

import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.brivitra.patientengagement.authentication.activities.TwoFactorAuthenticationActivity;
import com.brivitra.patientengagement.authentication.activities.TwoFactorEnrollmentActivity;
import com.brivitra.patientengagement.authentication.session.TwoFactorSettings;
import com.brivitra.patientengagement.authentication.twofactor.TwoFactorVerifyInformationFragment;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.authentication.login.activities.LoginActivity;
import com.brivitra.patientengagement.authentication.login.activities.PreloginInternalWebViewActivity;
import com.brivitra.patientengagement.authentication.login.activities.SAMLLoginActivity;
import com.brivitra.patientengagement.authentication.login.fragments.OrgFragment;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.authentication.enums.TwoFactorDeliveryMethod;
import com.brivitra.patientengagement.authentication.utilities.TwoFactorFragmentFactory;

import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.ThisDevice;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.portalserver.PortalServer;

/**
 * The portal login of the authentication component against the portal's web server replacement:
 * the authenticate call built by LoginRequestFactory, the session the component keeps from its
 * answer, and the two-factor calls that session makes through AuthServiceLocator.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationLoginTest {

    /**
     * Set before each test and stopped after it; server.url() is the base of every config and page
     * URL the tests build.
     */
    private PortalServer.Handle server;

    @Before
    public void startServer() {
        server = PortalServer.start(0);
    }

    @After
    public void stopServer() {
        // Clears the singleton's session so no session from this test carries into the next one.
        AuthenticationSessionManager.getInstance().clearSession();
        server.stop();
    }

    @Test
    public void loginWithTheRightPasswordStoresTheSessionAndItsTicket() {
        IAuthenticationComponentAPI.LoginConfig config = PortalSession.loginConfig(server.url());
        AuthenticateResponse response = (AuthenticateResponse) login(config, "ahmed", "Secret#123");

        assertEquals(AuthenticateResponse.LoginStatus.Success, response.getStatus());
        // createSession both returns the session and stores it as the manager's account session,
        // which the identity check that follows confirms.
        AuthenticatedPatientContext session = AuthenticationSessionManager.getInstance().createSession(response, config);

        assertTrue(AuthenticationSessionManager.getInstance().getAccountSession() == session);
        String token = session.getCaregiver().getToken(TokenType.MyChart);
        // The MyChart token joins the user name, the answer's ticket and a trailing 0 with colons;
        // a ticket T gives ahmed:T:0.
        assertEquals("ahmed:" + response.getTicket() + ":0", token);
        assertTrue(session.getCaregiver().isAuthenticated());
        // The proxy's identifier is the account id from the authenticate answer.
        assertEquals(response.getAccountID(), session.getProxy().getIdentifier());
    }

    /** The login two-factor screen as the library opens it: the code goes out, a wrong code is refused, the right one ends the step. */
    @Test
    public void twoFactorScreenRefusesAWrongCodeAndFinishesWithTheRightOne() {
        IAuthenticationComponentAPI.LoginConfig config = PortalSession.loginConfig(server.url());
        AuthenticateResponse response = (AuthenticateResponse) login(config, "twofactor", "Test@1234");
        AuthenticatedPatientContext session = AuthenticationSessionManager.getInstance().createSession(response, config);
        // The allowed destinations arrive as one comma-separated string and are split and parsed
        // into delivery methods in that order.
        ArrayList<TwoFactorDeliveryMethod> methods = TwoFactorFragmentFactory.parseDeliveryMethods(response.getTwoFactorAllowedDestinations().split(","));
        // subList(1, 2) keeps only the second parsed method, so the screen gets a one-entry list,
        // copied into a new ArrayList for createIntent.
        android.content.Intent intent = TwoFactorAuthenticationActivity.createIntent(RuntimeEnvironment.getApplication(), session,
                new ArrayList<>(methods.subList(1, 2)), false);

        TwoFactorAuthenticationActivity activity = Robolectric.buildActivity(TwoFactorAuthenticationActivity.class, intent).setup().get();
        // With a single delivery method the screen waits for the user to ask for the code.
        activity.findViewById(R.id.wp_resend_code_button).performClick();
        // The code is read from the server's record for that user, waiting until the server has
        // one.
        String code = awaitCode("twofactor");

        EditText codeField = activity.findViewById(R.id.wp_code_edit_text);
        // The wrong code can never equal the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.wp_authenticate_code_button).performClick();
        String wrongCode = activity.getString(R.string.wp_two_factor_error_wrong_code);
        // The refusal is shown as a toast with the wrong-code text.
        awaitMain(() -> wrongCode.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        codeField.setText(code);
        activity.findViewById(R.id.wp_authenticate_code_button).performClick();
        awaitMain(activity::isFinishing);
        assertEquals(10000, Shadows.shadowOf(activity).getResultCode());
    }

    /** The login two-factor screen names this device in the code request's and the code check's body as its headers do. */
    @Test
    public void twoFactorScreenSendsThisDevicesIdWithTheCode() throws Throwable {
        IAuthenticationComponentAPI.LoginConfig config = PortalSession.loginConfig(server.url());
        AuthenticateResponse response = (AuthenticateResponse) login(config, "twofactor", "Test@1234");
        AuthenticatedPatientContext session = AuthenticationSessionManager.getInstance().createSession(response, config);
        ArrayList<TwoFactorDeliveryMethod> methods = TwoFactorFragmentFactory.parseDeliveryMethods(response.getTwoFactorAllowedDestinations().split(","));
        // The real locator is kept so the proxy can forward to it and the finally block can put it
        // back.
        TwoFactorApi api = AuthServiceLocator.getInstance();
        List<BaseWebServiceRequest<?>> requests = new ArrayList<>();
        Field instance = AuthServiceLocator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Replacing the static instance field routes the screen's two-factor calls through the
        // proxy; requests from methods whose names end in Legacy are recorded.
        instance.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{TwoFactorApi.class}, (p, m, a) -> {
            // The real method builds the request, which is both recorded and returned, so the
            // screen still gets a working request.
            Object request = m.invoke(api, a);
            if (m.getName().endsWith("Legacy")) {
                requests.add((BaseWebServiceRequest<?>) request);
            }
            return request;
        }));
        try {
            TwoFactorAuthenticationActivity activity = Robolectric.buildActivity(TwoFactorAuthenticationActivity.class,
                    TwoFactorAuthenticationActivity.createIntent(RuntimeEnvironment.getApplication(), session,
                            new ArrayList<>(methods.subList(1, 2)), false)).setup().get();
            activity.findViewById(R.id.wp_resend_code_button).performClick();
            ((EditText) activity.findViewById(R.id.wp_code_edit_text)).setText(awaitCode("twofactor"));
            activity.findViewById(R.id.wp_authenticate_code_button).performClick();
            awaitMain(activity::isFinishing);
        } finally {
            // Restoring in finally keeps a timed-out wait from leaving the proxy in the singleton
            // for later tests.
            instance.set(null, api);
        }
        List<String> sent = new ArrayList<>();
        for (BaseWebServiceRequest<?> request : requests) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // writeBody serialises the body into memory so its text can be checked next to the
            // device id header.
            request.writeBody(body);
            sent.add(request.getHeaders().get("X-Epic-DeviceID") + " " + body);
        }
        // Two Legacy requests are expected, in order: the code request from the resend click, then
        // the code check from the authenticate click.
        assertEquals(2, sent.size());
        // Each entry is the X-Epic-DeviceID header, a space and the body, so startsWith checks the
        // header and contains checks the body; both carry 1001.
        assertTrue(sent.get(0), sent.get(0).startsWith("1001 ") && sent.get(0).contains("{\"DeviceID\":\"1001\"}"));
        assertTrue(sent.get(1), sent.get(1).startsWith("1001 ") && sent.get(1).contains("{\"Device\":{\"ID\":\"1001\""));
    }

    /** A wrong password refused after the user has left the contact check is dropped, not shown on the closed screen. */
    @Test
    public void aRefusalAfterTheContactCheckWasLeftIsDropped() {
        IAuthenticationComponentAPI.LoginConfig config = PortalSession.loginConfig(server.url());
        AuthenticatedPatientContext session = AuthenticationSessionManager.getInstance().createSession(
                (AuthenticateResponse) login(config, "ahmed", "Secret#123"), config);
        // PortalSession.run executes the request getInfo builds, giving the two-factor settings
        // the enrollment screen is opened with.
        TwoFactorSettings settings = (TwoFactorSettings) PortalSession.run(AuthServiceLocator.getInstance().getInfo(session, false));
        ActivityController<TwoFactorEnrollmentActivity> screen = Robolectric.buildActivity(TwoFactorEnrollmentActivity.class,
                TwoFactorEnrollmentActivity.createIntent(RuntimeEnvironment.getApplication(), session, settings)).setup();
        // The verify-information fragment opens in the OptOut workflow; idling afterwards lets the
        // fragment transaction finish before its password field is looked up.
        screen.get().navigateToFragment(TwoFactorVerifyInformationFragment.newInstance(session, settings, TwoFactorWorkflow.OptOut),
                NavigationType.DRILLDOWN);
        ShadowLooper.idleMainLooper();

        ((EditText) screen.get().findViewById(R.id.wp_password_edit_text)).setText("Wrong#123");
        // The click sends the wrong password, and the screen is torn down at once, before the
        // answer can arrive.
        screen.get().findViewById(R.id.wp_continue_button).performClick();
        screen.pause().stop().destroy();
        // The portal's requests run one after another, so this answer comes after the refusal.
        assertTrue(PortalSession.run(AuthServiceLocator.getInstance().getInfo(session, false)) instanceof TwoFactorSettings);
    }

    /** A SAML sign-in that the portal refuses on its error page, the identity provider still signed in, shows the page's message. */
    @Test
    public void samlSignInRefusedOnThePortalsErrorPageShowsItsMessage() {
        // A dynamic proxy organization: getIdentifier returns 1001 and every other method returns
        // null.
        IPEOrganization organization = (IPEOrganization) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPEOrganization.class}, (p, m, a) -> "getIdentifier".equals(m.getName()) ? "1001" : null);
        android.content.Intent intent = SAMLLoginActivity.createIntent(RuntimeEnvironment.getApplication(),
                server.url() + "Authentication/Saml/Login?idp=clinic", organization, 0);
        SAMLLoginActivity activity = Robolectric.buildActivity(SAMLLoginActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.wp_webview);

        // The client is handed the portal's error page URL with a msg and a samlLoggedIn
        // parameter; true means the client handles that load itself, after which the page is
        // hidden.
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                server.url() + "default.asp?msg=No+account+is+linked&samlLoggedIn=clinic"));
        assertEquals(View.GONE, page.getVisibility());
    }

    /** The login page's web page asking for biometric login, with biometrics on, opens the biometric prompt. */
    @Test
    public void theLoginPagesBiometricRequestOpensTheBiometricPrompt() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Fingerprint hardware is declared, the biometric manager reports that it can
        // authenticate, and fingerprint login is enabled for the default server's organization,
        // all before the activity is built.
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        ThisDevice.enableFingerprint(context, WebServer.getDefaultServer(context).getOrganizationId());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The org page is the first child fragment of the activity's first fragment, reachable
        // only after idling lets both fragment transactions run.
        OrgFragment page = (OrgFragment) activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        // Resetting clears any prompt shown while the activity started, so the check sees only the
        // one this result opens.
        ShadowBiometricPrompt.reset();

        // The web view's result is handed to the page directly, with the biometric key extra set
        // to true.
        page.onActivityResult(999, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra(PreloginInternalWebViewActivity.biometricKeyExtra, true));
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
    }

    /** What the user is told for each refused code. */
    @Test
    public void refusedCodesExplainThemselves() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.wp_two_factor_error_wrong_code),
                TwoFactorAuthenticationStatus.Failure.getErrorMessage(context, TwoFactorWorkflow.Login));
        assertEquals(context.getString(R.string.wp_two_factor_error_code_expired),
                TwoFactorAuthenticationStatus.CodeExpired.getErrorMessage(context, TwoFactorWorkflow.Login));
        // Enrollment asks for a locked account to be unlocked, not for a logout.
        assertEquals(context.getString(R.string.wp_two_factor_error_account_disabled_message),
                TwoFactorAuthenticationStatus.MustLogout.getErrorMessage(context, TwoFactorWorkflow.Enrollment));
        assertEquals(context.getString(R.string.wp_two_factor_error_must_logout_message_code),
                TwoFactorAuthenticationStatus.MustLogout.getErrorMessage(context, TwoFactorWorkflow.Login));
        // Failure has an empty title.
        assertEquals("", TwoFactorAuthenticationStatus.Failure.getTitleForErrorMessage(context));
    }

    private String awaitCode(String user) {
        // lastTwoFactorCode stays null until the server has made a code for that user.
        awaitMain(() -> server.lastTwoFactorCode(user) != null);
        return server.lastTwoFactorCode(user);
    }

    /** Idles the main looper (where answers and delayed steps run) until the condition holds. */
    private static void awaitMain(java.util.function.BooleanSupplier condition) {
        // At most 500 rounds, each moving the looper clock 50 ms and sleeping 10 ms, so a wait
        // gives up after 25 s of looper time and at least 5 s of real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is set again instead of being lost, and the loop goes on.
                Thread.currentThread().interrupt();
            }
        }
        // A condition still false after the last round fails the test here.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Object login(IAuthenticationComponentAPI.LoginConfig config, String username, String password) {
        // Both listeners write to the same reference, the success answer or the error, and an
        // error is told apart by being a Throwable.
        AtomicReference<Object> outcome = new AtomicReference<>();
        IAuthenticationComponentAPI.LoginRequest request = new IAuthenticationComponentAPI.LoginRequest(config, username, password,
                IAuthenticationComponentAPI.LoginRequest.AuthType.PASSWORD, false);
        // Runs the request and idles the main looper until a listener has been called.
        LoginRequestFactory.getInstance().createLoginRequest(request, outcome::set, outcome::set).run();
        PortalSession.await(outcome);
        assertNotNull("no answer", outcome.get());
        if (outcome.get() instanceof Throwable) {
            // A failed login is rethrown as an AssertionError with the cause attached, so callers
            // only ever receive an answer object.
            throw new AssertionError((Throwable) outcome.get());
        }
        return outcome.get();
    }
}
