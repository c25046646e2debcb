package com.brivitra.patientengagement.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.lifecycle.LiveData;

import com.brivitra.patientengagement.core.model.LiveModel;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedLiveModel;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedSubject;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ErrorFeedItem;
import com.brivitra.patientengagement.homepage.menu.webservice.GeneratedMenuWebServiceAPI;
import com.brivitra.patientengagement.homepage.menu.webservice.GetMenusResponse;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuGroup;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuItem;
import com.brivitra.patientengagement.homepage.search.MenuSearcher;
import com.brivitra.patientengagement.testing.PortalPatientSession;
import com.brivitra.patientengagement.testing.PortalSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The rules under the portal home screen's data (the page itself is HomePageTest): menu entries
 * of other applications left out, the number of quick links the server is asked for, the menu
 * search's bold match, and the error card of a feed that can't be loaded.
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

    /** A search typed without accents finds the accented entry and bolds the letters it matched. */
    @Test
    public void anUnaccentedSearchBoldsTheAccentedEntry() {
        MenuSearcher searcher = new MenuSearcher();
        searcher.setGroups(List.of(GsonUtil.createGson().fromJson("{\"Id\":\"G\",\"Name\":\"Health\",\"Items\":[{\"Id\":\"R\",\"Name\":\"Résultats\"}]}", MenuGroup.class)));
        Spanned title = (Spanned) searcher.search("resul").get(0).getDisplayText();
        StyleSpan[] bold = title.getSpans(0, title.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals("Résul", title.subSequence(title.getSpanStart(bold[0]), title.getSpanEnd(bold[0])).toString());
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

    /** A feed invalidated while no screen shows it loads again as soon as a screen shows it. */
    @Test
    public void aFeedInvalidatedWhileHiddenReloadsWhenShown() {
        FeedLiveModel model = new FeedLiveModel();
        LiveData<List<FeedSubject>> feed = model.observeFeed(RuntimeEnvironment.getApplication(), userContext());
        PortalPatientSession.waitFor(() -> model.getLoadingStatus() == LiveModel.LoadingStatus.SUCCESS);
        new HomePageComponentAPI().showHomepage(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        feed.observeForever(subjects -> { });
        assertEquals(LiveModel.LoadingStatus.LOADING, model.getLoadingStatus());
        PortalPatientSession.waitFor(() -> model.getLoadingStatus() == LiveModel.LoadingStatus.SUCCESS);
    }
}
