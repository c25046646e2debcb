/*
 * Drives a first login through the library's login form in Robolectric against a local portal
 * server replacement. setUp starts the server and points the library at it. The test fills the
 * form, then follows each activity that the login screen starts: first the terms, then the home
 * page. tearDown logs out from the login screen the test built and stops the server, in that
 * order.
 */
package epic.mychart.android.library.prelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.authentication.WPAPIAuthentication;
import epic.mychart.android.library.api.user.WPAPIUserManager;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.messages.LibrarySession;
import epic.mychart.android.library.utilities.AppModeUtil;
import stubs.portalserver.PortalServer;

/**
 * The portal's login form as the library opens it (AppModeUtil.openLogin: the organization's page
 * of LoginActivity) against the portal web server replacement: a first login authenticates, loads
 * the patient accesses, shows the portal's terms, and once they are accepted opens the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {
    /**
     * Started in setUp and stopped in tearDown only after the logout, as LibrarySession.close also
     * does.
     */
    private PortalServer.Handle server;
    private LoginActivity login;

    @Before
    public void setUp() {
        server = LibrarySession.start();
    }

    @After
    public void tearDown() {
        WPAPIAuthentication.logout(login);
        server.stop();
    }

    /** Layla has not accepted the portal's terms yet (seed account). */
    @Test
    public void aFirstLoginGoesThroughTheTermsToTheHomePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppModeUtil.openLogin(host, false, false);
        // openLogin only records the started intent on the host, so the test builds LoginActivity
        // from that intent itself.
        login = Robolectric.buildActivity(LoginActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup pager = login.findViewById(R.id.Login_Pager);
        // The form's fields are reached through the tag of the pager's first page, which holds its
        // LoginItemHolder.
        LoginViewHandler.LoginItemHolder form = (LoginViewHandler.LoginItemHolder) pager.getChildAt(0).getTag();
        form.usernameField.setText("layla");
        form.passwordField.setText("Secret#789");
        form.loginButton.performClick();

        // Peeking leaves the intent queued for the next line to take, while await idles the main
        // looper for up to 15 s during the login.
        assertTrue("no terms were shown", LibrarySession.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null));
        Intent termsIntent = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(TermsConditionsActivity.class.getName(), termsIntent.getComponent().getClassName());
        TermsConditionsActivity terms = Robolectric.buildActivity(TermsConditionsActivity.class, termsIntent).setup().get();
        ArrayList<View> accept = new ArrayList<>();
        terms.getWindow().getDecorView().findViewsWithText(accept, terms.getString(R.string.wp_terms_accept_login), View.FIND_VIEWS_WITH_TEXT);
        // The accept button is found at once by its text, but it only counts as loaded when it
        // becomes enabled, so the wait polls that state.
        assertTrue("the terms did not load", LibrarySession.await(() -> accept.get(0).isEnabled()));
        ArrayList<View> text = new ArrayList<>();
        terms.getWindow().getDecorView().findViewsWithText(text, "terms and conditions", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("By using this portal you agree to its terms and conditions.", ((TextView) text.get(0)).getText().toString());
        accept.get(0).performClick();

        assertTrue("the home page was not opened", LibrarySession.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null));
        // Takes the intent that the await above only peeked at.
        assertEquals(ComponentActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(WPAPIUserManager.isLoggedIn());
        assertEquals("Layla", WPAPIUserManager.getUser().getNickname());
    }
}
