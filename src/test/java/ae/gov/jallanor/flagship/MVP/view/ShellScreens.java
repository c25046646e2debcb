package ae.gov.jallanor.flagship.MVP.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

/**
 * The shell as a user meets it: the main screen of {@link HomeScreens} for a guest or the seeded
 * user "ahmed", the screen the navigator shows on top, and list rows.
 */
final class ShellScreens {

    private ShellScreens() {
    }

    /** The main screen with the login screen a guest is shown closed; logged in as "ahmed" with the link-MRN onboarding closed. */
    static HomeScreens start(boolean loggedIn) throws Exception {
        HomeScreens screens = new HomeScreens();
        DashboardNavigator.getInstance(screens.main).popTopOverlay();
        HomeScreens.idle(1);
        if (loggedIn) {
            LocalAdapterServer.awaitLoginAllowed();
            screens.main.login("ahmed", "Secret#123");
            HomeScreens.await("login", () -> CacheManager.getInstance(screens.main).isLoggedIn());
            HomeScreens.idle(1);
            DashboardNavigator.getInstance(screens.main).closeFlow();
            HomeScreens.idle(1);
        }
        return screens;
    }

    /** The screen on top: the overlay when one is shown, else the top of the current tab's stack. */
    static Fragment top(MainActivity main) {
        HomeScreens.idle(0);
        FragmentManager manager = main.getSupportFragmentManager();
        if (manager.findFragmentById(R.id.detailContainer) == null) {
            manager = DashboardNavigator.getInstance(main).getCurrentTabFragment().getChildFragmentManager();
        }
        List<Fragment> fragments = manager.getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** Taps the tab's button and returns the tab's screen. */
    static Fragment tab(MainActivity main, int button) throws Exception {
        HomeScreens.click(main.findViewById(button));
        return top(main);
    }

    /** Waits for the list to show the row, lays the list out and taps the row as a finger would. */
    static void tapShown(RecyclerView list, int position) throws InterruptedException {
        HomeScreens.await("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        HomeScreens.layOut(list);
        HomeScreens.tap(list, position);
    }

    /** The texts of the list's row at that position. */
    static String rowText(RecyclerView list, int position) {
        return HomeScreens.texts(list.getLayoutManager().findViewByPosition(position));
    }
}
