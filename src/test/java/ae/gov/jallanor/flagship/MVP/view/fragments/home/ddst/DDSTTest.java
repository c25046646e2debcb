package ae.gov.jallanor.flagship.MVP.view.fragments.home.ddst;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.DHAHomeFragment;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * Child development screening (I-4) from the dashboard's Baraem card, against the backend
 * replacement's sign-on token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class DDSTTest {

    /**
     * A logged-in user's tap on the card (the eighth) asks for a Baraem token and opens the
     * screening's web page with it (the page itself runs up to its request under Robolectric).
     */
    @Test
    public void theCardOpensTheScreeningPageWithTheUsersToken() throws Exception {
        HomeScreens screens = new HomeScreens();
        DHAHomeFragment guestDashboard = screens.find(DHAHomeFragment.class);
        screens.login("ahmed", "Secret#123");
        // The professional check after login rebuilds the pager: tap the rebuilt dashboard.
        LocalAdapterServer.await(() -> screens.find(DHAHomeFragment.class) != guestDashboard ? Boolean.TRUE : null);
        HomeScreens.idle(1);
        RecyclerView cards = screens.find(DHAHomeFragment.class).testRC;
        HomeScreens.layOut(cards);
        HomeScreens.tap(cards, 7);

        DDSTFragment screening = screens.await(DDSTFragment.class);
        String url = shadowOf(screening.webView).getLastLoadedUrl();
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:9080/web/baraem/ddst\\?token=[0-9a-f]{32}&title=landing&lang=en"));
    }
}
