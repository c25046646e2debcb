package com.brivitra.patientengagement.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedLiveModel;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedSubject;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ErrorFeedItem;
import com.brivitra.patientengagement.homepage.menu.webservice.GeneratedMenuWebServiceAPI;
import com.brivitra.patientengagement.homepage.menu.webservice.GetMenusResponse;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuGroup;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuItem;
import com.brivitra.patientengagement.testing.PortalPatientSession;
import com.brivitra.patientengagement.testing.PortalSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The rules under the portal home screen's data (the page itself is HomePageTest): menu entries
 * of other applications left out, the number of quick links the server is asked for, and the
 * error card of a feed that can't be loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenusAndFeedTest {
    @Rule
    public final PortalSession session = new PortalSession();

    private UserContext userContext() {
        return SessionStore.getInstance().getUserContext(session.organization, session.user);
    }

    /** Entries for other applications are left out of the menu. */
    @Test
    public void entriesOfOtherApplicationsAreFilteredOut() {
        GetMenusResponse menus = (GetMenusResponse) PortalSession.run(GeneratedMenuWebServiceAPI.getApi().getMenus(userContext(), 2, List.of("MYCHART")));
        MenuItem[] items = menus.getKeyedMenus().get("WPR-1001")[0].getMenuItems();
        assertEquals(0, MenuGroup.filterMenuItems(List.of("OTHERAPP"), items).length);
        assertEquals(2, menus.getKeyedQuickLinkMenus().get("WPR-1001").length);
    }

    private List<FeedSubject> loadFeed() {
        LiveData<List<FeedSubject>> feed = new FeedLiveModel().observeFeed(RuntimeEnvironment.getApplication(), userContext());
        PortalPatientSession.waitFor(() -> feed.getValue() != null && !feed.getValue().isEmpty());
        return feed.getValue();
    }

    /** When the feed can't be loaded, the feed holds one error card. */
    @Test
    public void aFailedLoadShowsTheErrorCard() {
        session.server.stop();
        List<FeedSubject> subjects = loadFeed();
        assertEquals(1, subjects.get(0).getFeedItems().size());
        assertTrue(subjects.get(0).getFeedItems().get(0) instanceof ErrorFeedItem);
    }
}
