package com.brivitra.patientengagement.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.homepage.header.HeaderView;
import com.brivitra.patientengagement.homepage.itemfeed.FeedAdapter;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ZeroStateFeedItem;
import com.brivitra.patientengagement.infectioncontrol.covid.CovidStatusFragment;
import com.brivitra.patientengagement.testresults.fragments.TestResultsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import epic.mychart.android.library.accountsettings.AccountSettingsActivity;
import epic.mychart.android.library.api.general.WPAPIMyChartLibrary;
import epic.mychart.android.library.api.user.WPAPIUserManager;
import epic.mychart.android.library.appointments.AppointmentListFragment;
import epic.mychart.android.library.billing.BillingActivity;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.messages.LibrarySession;
import epic.mychart.android.library.messages.MessagesActivity;
import epic.mychart.android.library.prelogin.LoginActivity;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.WebRequest;

/**
 * The portal's home page as the library opens it after a login (MyChartManager's main activity
 * intent: the HomePageFragment in a ComponentActivity), against the portal web server replacement:
 * the header's name shows above the quick links, the COVID quick link and the quick-link tiles are
 * labelled and wholly on screen, the Test Results tile opens the test results, the menu opens under the collapsed header and lists the
 * server's entries (a row opens its feature; Account Settings shows the patient's settings), the feed lists the server's items (their buttons open
 * the result and the bill; scrolled, it collapses the header and the faded quick links leave it its taps), and a patient with nothing
 * new gets the zero state; in Arabic (right to left) the COVID link and the tiles stay on screen and open on a tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomePageTest {
    private LibrarySession session;

    @After
    public void close() {
        session.close();
        // The library is set up once in the process: the next tests have it in English, as the app sets it.
        WPAPIMyChartLibrary.getMyChartLibrary().setLanguageLocaleOverride(RuntimeEnvironment.getApplication(), new Locale("en"));
    }

    /** The home page shown after the login, once its feed is ready for display. */
    private ComponentActivity homePage() {
        Intent intent = MyChartManager.getMainActivityIntentInternal(RuntimeEnvironment.getApplication());
        assertEquals(ComponentActivity.class.getName(), intent.getComponent().getClassName());
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class, intent).setup().get();
        RecyclerView feed = activity.findViewById(R.id.wp_home_recycler_view);
        assertTrue("the feed was not shown", LibrarySession.await(() -> feed.getAdapter().getItemCount() > 2));
        return activity;
    }

    @Test
    public void theMenuListsTheServersEntries() {
        session = LibrarySession.signIn();
        ComponentActivity activity = homePage();
        ArrayList<View> menuLink = new ArrayList<>();
        activity.findViewById(R.id.wp_quicklinks).findViewsWithText(menuLink, "Menu", View.FIND_VIEWS_WITH_TEXT);
        View menuTile = ((View) menuLink.get(0).getParent().getParent()).findViewById(R.id.wp_quicklink_circle);
        // The header's name ends above the quick-link tiles.
        TextView name = activity.findViewById(R.id.wp_profile_name_label);
        int[] nameAt = new int[2];
        int[] tileAt = new int[2];
        name.getLocationOnScreen(nameAt);
        menuTile.getLocationOnScreen(tileAt);
        assertEquals("Ahmed", name.getText().toString());
        assertTrue("the tiles cover the name", nameAt[1] + name.getHeight() <= tileAt[1]);
        // Each tile of the row is wholly on screen, beside the one before it.
        ViewGroup tiles = activity.findViewById(R.id.wp_quicklinks);
        for (int i = 1; i < tiles.getChildCount(); i++) {
            assertTrue("tile " + i + " overlaps the one before", shown(tiles.getChildAt(i - 1)).right <= shown(tiles.getChildAt(i)).left);
        }

        // The COVID quick link sits in the header beside the picture and says what it is.
        HeaderView header = activity.findViewById(R.id.wp_header);
        View covidTile = header.quickLinkView.findViewById(R.id.wp_quicklink_circle);
        assertFalse("the COVID link covers the picture", Rect.intersects(shown(header.quickLinkView), shown(header.getPatientImage())));
        assertEquals("COVID-19 status", ((TextView) header.quickLinkView.findViewById(R.id.wp_quicklink_text)).getText().toString());
        assertEquals("Quick access to your COVID-19 status", covidTile.getContentDescription().toString());

        // The Test Results tile opens the test results.
        tiles.getChildAt(0).findViewById(R.id.wp_quicklink_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TestResultsFragment.class, shadowOf(activity).getNextStartedActivity().getSerializableExtra("fragmentClassName"));

        menuTile.performClick();
        assertTrue("the menu did not open", LibrarySession.await(() -> activity.findViewById(R.id.wp_menu_recycler_view) != null
                && ((ViewGroup) activity.findViewById(R.id.wp_menu_recycler_view)).getChildCount() > 1));
        // The header collapses above the menu: its picture leaves the menu's title uncovered.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse("the header covers the menu", Rect.intersects(shown(header.getPatientImage()), shown(activity.findViewById(R.id.wp_menu_title))));

        List<String> rows = new ArrayList<>();
        ViewGroup menu = activity.findViewById(R.id.wp_menu_recycler_view);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView row = menu.getChildAt(i).findViewById(R.id.wp_menu_row_text);
            if (row != null) {
                rows.add(row.getText().toString());
            }
        }
        assertEquals("Menu", ((TextView) activity.findViewById(R.id.wp_menu_title)).getText().toString());
        assertEquals(rows.toString(), "Test Results", rows.get(0));
        assertTrue(rows.toString(), rows.contains("Education"));
        assertEquals(rows.toString(), "Account Settings", rows.get(rows.size() - 1));
        // Its row opens the account settings, which load and show the patient's contact details.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountSettingsActivity.class.getName(), settings.getComponent().getClassName());
        AccountSettingsActivity account = Robolectric.buildActivity(AccountSettingsActivity.class, settings).setup().get();
        assertTrue("the settings were not shown", LibrarySession.await(() -> account.findViewById(R.id.wp_update_email_and_phone_preview) != null
                && ((TextView) account.findViewById(R.id.wp_update_email_and_phone_preview)).getText().toString().startsWith("ahmed@example.ae")));
    }

    /** Log out under the header picture ends the session: the server has the logout, the login form opens for a new login, and Back on it leaves the portal (the old home page is closed). */
    @Test
    public void logOutUnderThePictureEndsTheSession() {
        session = LibrarySession.signIn();
        ComponentActivity activity = homePage();
        String authorization = "MyChart " + WebRequest.getAuthorizationHeader();
        ((HeaderView) activity.findViewById(R.id.wp_header)).getPatientImage().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ArrayList<View> logOut = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(logOut, "Log out", View.FIND_VIEWS_WITH_TEXT);
        ((View) logOut.get(0).getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(WPAPIUserManager.isLoggedIn());
        // The server ended the session: the library's ticket is refused.
        assertTrue("the server kept the session", LibrarySession.await(() -> status(session.server.url() + "patientaccesses", authorization) == 401));
        // The organization is saved, as after the login screen's first showing.
        PreferenceUtil.putString("Preference_Webservers", WebServer.getDefaultServer(activity).getOrganizationId() + "^");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertFalse("the login gave way to the home page", login.isFinishing());
        assertTrue(((ViewGroup) login.findViewById(R.id.Login_Pager)).getChildAt(0).findViewById(R.id.wp_LoginItem_UsernameRoot).isShown());
        // The ended session's home page is closed: Back on the login form leaves the portal.
        assertTrue("the old home page stayed under the login", activity.isFinishing());
        login.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }

    /** The HTTP status the server answers the call with the authorization. */
    private static int status(String url, String authorization) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Authorization", authorization);
            return connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    /** What the feed's button with the text opens. */
    private static Intent opened(ComponentActivity activity, View feed, String button) {
        ArrayList<View> found = new ArrayList<>();
        feed.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Where the view is drawn on screen; fails unless all of it is. */
    private static Rect shown(View view) {
        Rect rect = new Rect();
        assertTrue(view + " is not wholly on screen", view.isShown() && view.getGlobalVisibleRect(rect)
                && rect.width() == view.getWidth() && rect.height() == view.getHeight());
        return rect;
    }

    @Test
    public void theFeedListsTheServersItems() {
        session = LibrarySession.signIn();
        ComponentActivity activity = homePage();
        RecyclerView list = activity.findViewById(R.id.wp_home_recycler_view);
        FeedAdapter feed = (FeedAdapter) list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < feed.getItemCount(); i++) {
            if (feed.getItem(i) instanceof FeedItem) {
                texts.add(((FeedItem) feed.getItem(i)).getDisplayText());
            }
        }
        assertTrue(texts.toString(), texts.contains("New message: Your vitamin D result"));
        // The result's button opens the test results, the bill's the billing.
        assertEquals(TestResultsFragment.class, opened(activity, list, "View result").getSerializableExtra("fragmentClassName"));
        assertEquals(BillingActivity.class.getName(), opened(activity, list, "Pay now").getComponent().getClassName());

        // Scrolled up, the feed collapses the header and fades the quick links out; a tap where a
        // tile was is left to the feed under it.
        ViewGroup quickLinks = activity.findViewById(R.id.wp_quicklinks);
        list.scrollBy(0, 600);
        assertTrue("the quick links did not fade out", LibrarySession.await(() -> quickLinks.getAlpha() == 0f));
        View tile = quickLinks.getChildAt(0);
        View circle = tile.findViewById(R.id.wp_quicklink_circle);
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tile.getX() + circle.getX() + circle.getWidth() / 2f,
                tile.getY() + circle.getY() + circle.getHeight() / 2f, 0);
        assertFalse("the faded quick links take the feed's taps", quickLinks.dispatchTouchEvent(tap));
        View covid = ((HeaderView) activity.findViewById(R.id.wp_header)).quickLinkView;
        tap.setLocation(covid.getWidth() / 2f, covid.getHeight() / 2f);
        assertFalse("the faded COVID link takes taps", covid.dispatchTouchEvent(tap));
    }

    /**
     * Sara is new to the portal: nothing scheduled, unread or owed, so the feed holds the zero state between its spacers.
     * Her app is in Arabic: the page is right to left, and a tap on the COVID link and on each of the four tiles opens it.
     */
    @Test
    public void aPatientWithNothingNewGetsTheZeroState() {
        session = LibrarySession.signIn("sara", "Secret#456");
        // The language the app in Arabic gives the library (BaseActivity.applyLocale).
        WPAPIMyChartLibrary.getMyChartLibrary().setLanguageLocaleOverride(RuntimeEnvironment.getApplication(), new Locale("ar", "AE"));
        ComponentActivity activity = homePage();
        FeedAdapter feed = (FeedAdapter) ((RecyclerView) activity.findViewById(R.id.wp_home_recycler_view)).getAdapter();
        assertEquals(3, feed.getItemCount());
        assertTrue(feed.getItem(1) instanceof ZeroStateFeedItem);

        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        assertEquals(CovidStatusFragment.class, tap(activity, ((HeaderView) activity.findViewById(R.id.wp_header)).quickLinkView).getSerializableExtra("fragmentClassName"));
        ViewGroup tiles = activity.findViewById(R.id.wp_quicklinks);
        assertEquals(TestResultsFragment.class, tap(activity, tiles.getChildAt(0)).getSerializableExtra("fragmentClassName"));
        assertEquals(MessagesActivity.class.getName(), tap(activity, tiles.getChildAt(1)).getComponent().getClassName());
        assertEquals(AppointmentListFragment.class, tap(activity, tiles.getChildAt(2)).getSerializableExtra("fragmentClassName"));
        tap(activity, tiles.getChildAt(3));
        assertTrue("the menu did not open", LibrarySession.await(() -> activity.findViewById(R.id.wp_menu_recycler_view) != null));
    }

    /** What a tap through the window on the middle of the quick link's circle opens; fails unless the circle is all on screen. */
    private static Intent tap(ComponentActivity activity, View quickLink) {
        Rect circle = shown(quickLink.findViewById(R.id.wp_quicklink_circle));
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, circle.exactCenterX(), circle.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, circle.exactCenterX(), circle.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
