package ae.gov.jallanor.flagship.MVP.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import ae.gov.jallanor.flagship.MVP.model.SearchResult;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.happiness.HappinessMeterFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.FaqFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.NotificationFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineCardGuestVerifyFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.search.SearchFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.sos.SosFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/** The toolbar's jobs: search, notifications, SOS and the happiness meter, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class ToolbarJobsTest {

    /** Search: the server's matches for the typed words are listed, and a tapped result opens its screen. */
    @Test
    public void aSearchResultOpensItsScreen() throws Exception {
        MainActivity main = ShellScreens.start(false).main;
        HomeScreens.click(ShellScreens.tab(main, R.id.btnMediaTab).getView().findViewById(R.id.search_button));
        SearchFragment search = (SearchFragment) ShellScreens.top(main);
        RecyclerView results = search.getView().findViewById(R.id.search_result_list);
        HomeScreens.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 23 ? Boolean.TRUE : null);

        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery("questions", false);
        HomeScreens.await(() -> results.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null);
        ShellScreens.tapShown(results, 0);

        assertTrue(ShellScreens.top(main) instanceof FaqFragment);
    }

    /**
     * Search offers every service its result switch opens (1-10, 21-24, 29-37), each found by the
     * words of its name in any order; the vaccine card found so opens a guest's verification.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theSearchOffersEveryServiceFoundByTheWordsOfItsName() throws Exception {
        HomeScreens screens = ShellScreens.start(false);
        MainActivity main = screens.main;
        HomeScreens.click(ShellScreens.tab(main, R.id.btnMediaTab).getView().findViewById(R.id.search_button));
        SearchFragment search = (SearchFragment) ShellScreens.top(main);
        RecyclerView results = search.getView().findViewById(R.id.search_result_list);
        HomeScreens.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 1 ? Boolean.TRUE : null);
        Field shown = SearchFragment.class.getDeclaredField("searchResults");
        shown.setAccessible(true);
        Set<Integer> ids = new TreeSet<>();
        for (SearchResult result : (List<SearchResult>) shown.get(search)) {
            ids.add(Integer.parseInt(result.getId()));
        }
        Set<Integer> opened = new TreeSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 21, 22, 23, 24, 29, 30, 31, 32, 33, 34, 35, 36, 37));
        assertEquals(opened, ids);

        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery("card vaccine", false);
        HomeScreens.await(() -> results.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null);
        HomeScreens.layOut(results);
        assertEquals("COVID-19 vaccine card\n", ShellScreens.rowText(results, 0));
        ShellScreens.tapShown(results, 0);

        assertTrue(String.valueOf(ShellScreens.top(main)), ShellScreens.top(main) instanceof PSCovidVaccineCardGuestVerifyFragment);
        screens.close();
    }

    /**
     * Notifications: a returning user's unread notification shows the badge; opening the list
     * clears it and shows the server's notification; swiping it away deletes it on the server.
     */
    @Test
    public void theBadgeShowsUnreadNotificationsWhichAreListedAndDeleted() throws Exception {
        ShellScreens.start(true);
        DashboardNavigator.clearInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ToolBarFragment home = (ToolBarFragment) ShellScreens.top(main);
        HomeScreens.await(() -> home.notifBadge.getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        assertEquals(View.VISIBLE, home.notifBadge.getVisibility());

        HomeScreens.click(home.rightButton);
        assertEquals(View.GONE, home.notifBadge.getVisibility());
        NotificationFragment notifications = (NotificationFragment) ShellScreens.top(main);
        RecyclerView list = notifications.getView().findViewById(R.id.recyclerView);
        ShellScreens.tapShown(list, 0);
        // the tap posts the notification's service; the list stays
        assertTrue(ShellScreens.rowText(list, 0), ShellScreens.rowText(list, 0).contains("Your lab results are ready."));

        swipeLeft(list, 0);

        assertEquals(Integer.valueOf(0), HomeScreens.await(() -> list.getAdapter().getItemCount() == 0 ? 0 : null));
    }

    /** Drags the row at position leftwards across the list, as a finger swipes it away. */
    private static void swipeLeft(RecyclerView list, int position) throws Exception {
        View row = list.getLayoutManager().findViewByPosition(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, 1000 - step * 90, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, 100, y, 0));
        HomeScreens.idle(1);
    }

    /**
     * SOS: once the user agrees to share the location, a fix in Dubai shows the SOS button in
     * place of the consent; held for 3 s, the button sends the user's location and mobile to the
     * police service, which records it, and the screen shows only that it was sent. The fix comes
     * from the Google map's my-location layer, which can't run here (no Play services): the test
     * gives the screen the fix the map would deliver, and the geocoder its place.
     */
    @Test
    @Config(shadows = DubaiGeocoder.class)
    public void holdingTheSosButtonSendsTheLocation() throws Exception {
        HomeScreens screens = ShellScreens.start(true);
        MainActivity main = screens.main;
        HomeScreens.click(ShellScreens.top(main).getView().findViewById(R.id.sos_button));
        SosFragment sos = (SosFragment) ShellScreens.top(main);
        Field location = SosFragment.class.getDeclaredField("location");
        location.setAccessible(true);
        location.set(sos, new LatLng(25.2048, 55.2708));
        HomeScreens.click(sos.getView().findViewById(R.id.agreeButton));

        View button = sos.getView().findViewById(R.id.sosButton);
        HomeScreens.await("the SOS button", button::isShown);
        assertEquals(View.GONE, sos.getView().findViewById(R.id.consentLayout).getVisibility());
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(3200);

        String sent = HomeScreens.await(() -> screens.server.outbox().stream().filter(m -> m.contains("SOS from")).findFirst().orElse(null));
        assertEquals("E-mail to police@example.ae: SOS from 971501234567 at 25.2048,55.2708", sent);
        HomeScreens.await(() -> sos.getView().findViewById(R.id.successLayout).getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        assertEquals(View.VISIBLE, sos.getView().findViewById(R.id.successLayout).getVisibility());
        assertEquals(View.GONE, sos.getView().findViewById(R.id.consentLayout).getVisibility());
        assertEquals(View.GONE, sos.getView().findViewById(R.id.sosButtonLayout).getVisibility());
    }

    /** The platform's geocoder, whose service this machine lacks, placing every fix in Dubai. */
    @Implements(Geocoder.class)
    public static class DubaiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address dubai = new Address(Locale.ENGLISH);
            dubai.setAdminArea("Dubai");
            return Collections.singletonList(dubai);
        }
    }

    /**
     * Rate the service: the toolbar's happiness button opens the meter over the tabs. (The meter
     * posts its vote request to a page on an outside host, which a WebView here neither loads nor
     * records: the test stops at the meter's screen.)
     */
    @Test
    public void theHappinessButtonOpensTheMeter() throws Exception {
        MainActivity main = ShellScreens.start(false).main;
        HomeScreens.click(ShellScreens.top(main).getView().findViewById(R.id.happiness_button));

        assertTrue(ShellScreens.top(main) instanceof HappinessMeterFragment);
    }
}
