/*
 * Drives the controller's sign-in end to end against a local sign-in service that each test starts
 * fresh. getAccessCode opens a dialog whose WebView loads the authorize URL; the test posts that
 * page's form over HTTP itself and hands the resulting redirect to the dialog's WebViewClient,
 * whose handling fires the callback with code, state and error. getUserProfile then answers
 * asynchronously, so its callback completes a CompletableFuture the test waits on. Because the
 * controller is the shared INSTANCE, a test must finish getAccessCode before getUserProfile, and
 * every test begins its own sign-in before reading the newest dialog.
 */
package ae.belvatro.libraryuaepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.auth.model.AccessTokenRequestModel;
import ae.belvatro.libraryuaepass.business.profile.model.ProfileModel;
import ae.belvatro.libraryuaepass.business.profile.model.ProfileRequestModel;
import standin.uaepass.SignInServiceStandIn;

/**
 * The sign-in as the app's login screen runs it: UAEPassController.getAccessCode shows the
 * service's page in the WebView dialog, the user signs in on the stand-in's form, the dialog
 * catches the redirect; getUserProfile exchanges the code and reads the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class UAEPassControllerTest {

    /**
     * Name of the system property that carries the local service's base URL; setUp sets it and
     * tearDown clears it, so no test sees another test's address.
     */
    private static final String BASE_URL_SETTING = "uaepass.production.baseUrl";
    /**
     * The client id, secret and redirect are registered with the service in setUp and passed
     * unchanged in both request configs, so these constants keep all three places in step.
     */
    private static final String CLIENT_ID = "YOUR_UAEPASS_CLIENT_ID";
    private static final String CLIENT_SECRET = "ADE64118FB88CCECBCC25652EC488390";
    /**
     * Every redirect the tests hand to the WebViewClient starts with this value, whether the
     * service sent it or the test built it.
     */
    private static final String REDIRECT_URL = "dhaflagshipapp://uaePassSuccess";
    /**
     * Sent in the authorize config and expected back unchanged in the callback; a redirect
     * carrying any other state is the rejection case.
     */
    private static final String STATE = "n0nceN0nceN0nceN0nceN0nc";

    private SignInServiceStandIn service;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        service = new SignInServiceStandIn(0);
        service.registerClient(CLIENT_ID, CLIENT_SECRET, REDIRECT_URL);
        // The only account: the username and password the first test posts, then the uuid,
        // Emirates ID, e-mail, first name and user type that its profile assertions check.
        service.addAccount(new SignInServiceStandIn.Account("784199012345671", "pass-1", "uuid-1", "784-1990-1234567-1",
                "mariam@example.ae", "Mariam", "Haddad", "971501234567", "UAE", "SOP3"));
        service.start();
        // Read only after start(), and set before the activity is built, so the PRODUCTION configs
        // reach this service.
        System.setProperty(BASE_URL_SETTING, service.getBaseUrl());
        // A bare activity that hosts the sign-in dialog and serves as the context for both
        // controller calls.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared before the service stops, in the reverse order of setUp.
        System.clearProperty(BASE_URL_SETTING);
        service.stop();
    }

    @Test
    public void signInDeliversCodeThenTokenThenProfile() throws Exception {
        // The lambda can only capture effectively final locals, so it writes into an array; the
        // assertions right after shouldOverrideUrlLoading require the callback to have run within
        // that call.
        String[] result = new String[3];
        UAEPassController.INSTANCE.getAccessCode(activity, authConfig(), (code, state, error) -> {
            result[0] = code;
            result[1] = state;
            result[2] = error;
        });
        WebView webView = signInDialogWebView();
        // The last URL the dialog loaded is the authorize request; its query fields go back with
        // the credentials and the action "signin", as the service's page would post them.
        String redirect = submitSignInForm(shadowOf(webView).getLastLoadedUrl(), "784199012345671", "pass-1", "signin");
        // True means the client took the redirect instead of letting the WebView load it; the
        // callback fires during this call.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));

        assertNotNull(result[0]);
        // The state comes back unchanged, and the error stays null on success.
        assertEquals(STATE, result[1]);
        assertNull(result[2]);

        CompletableFuture<Object[]> profile = new CompletableFuture<>();
        // The profile config carries no code; the controller exchanges the one that getAccessCode
        // just delivered.
        UAEPassController.INSTANCE.getUserProfile(activity, profileConfig(),
                (user, response, error) -> profile.complete(new Object[]{user, response, error}));
        // The callback may arrive off the test thread, so the test blocks on the future for at
        // most 10 seconds.
        Object[] delivered = profile.get(10, TimeUnit.SECONDS);
        // The callback delivers user, response and error in that order.
        ProfileModel user = (ProfileModel) delivered[0];
        assertNull(delivered[2]);
        assertEquals("uuid-1", user.getUuid());
        assertEquals("784-1990-1234567-1", user.getEmiratesId());
        assertEquals("mariam@example.ae", user.getEmail());
        assertEquals("Mariam", user.getFirstName());
        assertEquals("SOP3", user.getUserType());
    }

    @Test
    public void redirectWithAnotherStateIsRejected() {
        String[] result = new String[3];
        UAEPassController.INSTANCE.getAccessCode(activity, authConfig(), (code, state, error) -> {
            result[0] = code;
            result[1] = state;
            result[2] = error;
        });
        WebView webView = signInDialogWebView();
        // The code is well formed, but the state differs from STATE.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, REDIRECT_URL + "?code=abc&state=forged");

        assertNull(result[0]);
        // No code is delivered, and the error is the controller's invalid-redirect constant.
        assertEquals(UAEPassController.ERROR_INVALID_REDIRECT, result[2]);
    }

    @Test
    public void cancellingOnTheServicePageReportsAccessDenied() throws Exception {
        String[] error = new String[1];
        UAEPassController.INSTANCE.getAccessCode(activity, authConfig(), (code, state, e) -> error[0] = e);
        WebView webView = signInDialogWebView();
        // Empty credentials with the action "cancel"; the service answers with a redirect whose
        // error reaches the callback as "access_denied".
        String redirect = submitSignInForm(shadowOf(webView).getLastLoadedUrl(), "", "", "cancel");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);

        assertEquals("access_denied", error[0]);
    }

    @Test
    public void refusedCodeIsReportedThroughTheProfileCallback() throws Exception {
        // The callback is ignored; this test only needs the controller to hold the accepted code.
        UAEPassController.INSTANCE.getAccessCode(activity, authConfig(), (code, state, error) -> { });
        WebView webView = signInDialogWebView();
        // A code the service never issued, with the right state: the dialog accepts it, the
        // token endpoint refuses it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, REDIRECT_URL + "?code=never-issued&state=" + STATE);

        CompletableFuture<Object[]> profile = new CompletableFuture<>();
        UAEPassController.INSTANCE.getUserProfile(activity, profileConfig(),
                (user, response, error) -> profile.complete(new Object[]{user, response, error}));
        Object[] delivered = profile.get(10, TimeUnit.SECONDS);
        assertNull(delivered[0]);
        // No user is delivered, and the token endpoint's refusal text arrives as the error
        // unchanged.
        assertEquals("The authorization code is invalid or was already used", delivered[2]);
    }

    @Test
    public void digitalIdAppHandsBackThroughResume() throws Exception {
        ComponentName digitalIdApp = new ComponentName("ae.uaepass.mainapp", "ae.uaepass.mainapp.LinkActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("uaepass");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(digitalIdApp);
        // Registers an activity that resolves VIEW intents with the uaepass scheme, so the package
        // manager reports an installed app for the service's uaepass link.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(digitalIdApp, filter);
        UAEPassController.INSTANCE.getAccessCode(activity, authConfig(), (code, state, error) -> { });
        WebView webView = signInDialogWebView();

        String serviceSuccess = service.getBaseUrl() + "idshub/authorize?resume=ok";
        String serviceFailure = service.getBaseUrl() + "idshub/authorize?resume=failed";
        // The service page asks to open that app, passing success and failure URLs that point back
        // at the service.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "uaepass://digitalid/login?successurl="
                + Uri.encode(serviceSuccess) + "&failureurl=" + Uri.encode(serviceFailure) + "&lang=en");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("changeme://success", opened.getData().getQueryParameter("successurl"));
        assertEquals("changeme://failure", opened.getData().getQueryParameter("failureurl"));
        assertEquals("en", opened.getData().getQueryParameter("lang"));

        // The digital ID app opens this app with its link; MainActivity hands it to resume.
        assertTrue(UAEPassController.INSTANCE.resume("changeme://success"));
        // Resuming with the success link makes the WebView load the service's own success URL,
        // which the controller kept from the uaepass link.
        assertEquals(serviceSuccess, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Positional request values; "changeme", "failure" and "success" are what the hand-back links
     * in digitalIdAppHandsBackThroughResume are built from.
     */
    private static AccessTokenRequestModel authConfig() {
        return new AccessTokenRequestModel(Environment.PRODUCTION, CLIENT_ID, CLIENT_SECRET, "changeme", "failure", "success",
                REDIRECT_URL, "urn:uae:digitalid:profile:general", "code", "urn:safelayer:tws:policies:authentication:level:low", STATE);
    }

    /**
     * Holds the same values as authConfig, so the profile request matches the authorization that
     * produced the code.
     */
    private static ProfileRequestModel profileConfig() {
        return new ProfileRequestModel(Environment.PRODUCTION, CLIENT_ID, CLIENT_SECRET, "changeme", "failure", "success",
                REDIRECT_URL, "urn:uae:digitalid:profile:general", "code", "urn:safelayer:tws:policies:authentication:level:low", STATE);
    }

    private static WebView signInDialogWebView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the dialog from the preceding getAccessCode call is still showing.
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.webView);
    }

    /**
     * What the user's browser does on the service's page: posts its form (the authorize request's
     * fields plus the user's input) and gets the redirect back.
     */
    private static String submitSignInForm(String authorizeUrl, String username, String password, String action) throws IOException {
        URL url = new URL(authorizeUrl);
        // The user's fields are appended unencoded to the raw query, so they must contain no '&'
        // or '='.
        String form = url.getQuery() + "&username=" + username + "&password=" + password + "&action=" + action;
        // Posts to the authorize URL's path on the same host, with the query moved into the body.
        HttpURLConnection connection = (HttpURLConnection) new URL(url, url.getPath()).openConnection();
        // The redirect is not followed, so the 302 and its Location header, the URL the dialog
        // would see, can be read here.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }
}
