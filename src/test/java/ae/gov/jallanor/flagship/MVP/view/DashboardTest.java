package ae.gov.jallanor.flagship.MVP.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.DHAHomeFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.corona.CoronaFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiPreQuestionnaireFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.news.NewsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * The home tab's dashboard (DHAHomeFragment, the home pager's first page) as a guest meets it:
 * its service cards, the news and the most used services the backend replacement serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class DashboardTest {

    /** The dashboard page of the home tab's pager (HomeMainFragment). */
    private static View dashboard(MainActivity main) {
        Fragment home = DashboardNavigator.getInstance(main).getCurrentTabFragment().getChildFragmentManager().getFragments().get(0);
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof DHAHomeFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no dashboard page");
    }

    /** Taps the row of the dashboard's list, on its card (the view that takes the tap). */
    private static void open(MainActivity main, int list, int position, int card) throws Exception {
        RecyclerView rows = dashboard(main).findViewById(list);
        ShellScreens.tapShown(rows, position);
        HomeScreens.click(rows.getLayoutManager().findViewByPosition(position).findViewById(card));
    }

    /**
     * The service cards open their screens: coronavirus information and blood donation; the
     * Baraem card asks a guest to log in first. Back (the device's key or the toolbar's arrow)
     * goes back to the dashboard and closes the login screen; on the dashboard it asks to press
     * it again to leave, and the tab stays.
     */
    @Test
    public void theServiceCardsOpenTheirScreens() throws Exception {
        MainActivity main = ShellScreens.start(false).main;

        open(main, R.id.rcList, 0, R.id.root_view);
        assertTrue(ShellScreens.top(main) instanceof CoronaFragment);
        main.onBackPressed();
        assertTrue(ShellScreens.top(main) instanceof HomeMainFragment);
        open(main, R.id.rcList, 6, R.id.root_view);
        assertTrue(ShellScreens.top(main) instanceof DammiMainFragment);
        HomeScreens.click(ShellScreens.top(main).getView().findViewById(R.id.left_button));
        assertTrue(ShellScreens.top(main) instanceof HomeMainFragment);
        open(main, R.id.rcList, 7, R.id.root_view);
        assertEquals("Baraem\n", ShellScreens.rowText(dashboard(main).findViewById(R.id.rcList), 7));
        assertTrue(ShellScreens.top(main) instanceof LoginMainFragment);
        main.onBackPressed();
        assertTrue(ShellScreens.top(main) instanceof HomeMainFragment);

        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(ShellScreens.top(main) instanceof HomeMainFragment);
        assertTrue(ShellScreens.top(main).isVisible());
        assertFalse(main.isFinishing());
    }

    /** News on the dashboard opens its article; a most used service opens its screen. */
    @Test
    public void theDashboardsNewsAndMostUsedServicesOpenTheirScreens() throws Exception {
        MainActivity main = ShellScreens.start(false).main;

        open(main, R.id.dhaNewsListRC, 0, R.id.rootView);
        NewsFragment article = (NewsFragment) ShellScreens.top(main);
        assertEquals("New health centre opens in Al Barsha", ((TextView) article.getView().findViewById(R.id.titleText)).getText().toString());
        DashboardNavigator.getInstance(main).handleBack();

        RecyclerView services = dashboard(main).findViewById(R.id.mUsedServiceList);
        open(main, R.id.mUsedServiceList, 1, R.id.root_view);
        assertEquals("Donate blood\n", ShellScreens.rowText(services, 1));
        assertTrue(ShellScreens.top(main) instanceof DammiPreQuestionnaireFragment);
    }
}
