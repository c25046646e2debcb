package com.brivitra.patientengagement.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.itemfeed.FeedAdapter;
import com.brivitra.patientengagement.homepage.itemfeed.FeedView;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedLiveModel;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedSubject;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.SpacerFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ZeroStateFeedItem;
import com.brivitra.patientengagement.testing.PortalSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home page's feed view: bound to the feed model as the home page binds it, it shows the
 * server's feed items between the header spacer and the footer, and the zero state for a person
 * whose feed is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedViewTest {
    private PortalSession session;
    private FeedView feedView;

    @Before
    public void signIn() throws Exception {
        session = PortalSession.signIn();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        feedView = new FeedView(activity);
        activity.setContentView(feedView);
        UserContext userContext = SessionStore.getInstance().getUserContext(session.organization, session.user);
        feedView.bind(activity, userContext, 0, 300, new FeedLiveModel(), new FeedView.DefaultFeedListener());
        feedView.setReadyForDisplay(true);
    }

    @After
    public void close() {
        session.close();
    }

    private FeedAdapter adapter() {
        RecyclerView list = feedView.findViewById(R.id.wp_home_recycler_view);
        return (FeedAdapter) list.getAdapter();
    }

    @Test
    public void theFeedListsTheServersItems() {
        for (int i = 0; i < 1000 && adapter().getItemCount() <= 3; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        FeedAdapter adapter = adapter();
        assertTrue(adapter.getItem(0) instanceof SpacerFeedItem);
        assertTrue(adapter.getItem(adapter.getItemCount() - 1) instanceof SpacerFeedItem);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            AbstractFeedItem item = adapter.getItem(i);
            if (item instanceof FeedItem) {
                texts.add(((FeedItem) item).getDisplayText());
            }
        }
        assertTrue(texts.toString(), texts.contains("New message: Your vitamin D result"));
    }

    @Test
    public void aPersonWithoutItemsGetsTheZeroState() {
        FeedSubject empty = new FeedSubject("WPR-1001", new ArrayList<>());
        adapter().setFeedSubjects(feedView.getContext(), Collections.singletonList(empty), session.patient);

        assertEquals(3, adapter().getItemCount());
        assertTrue(adapter().getItem(1) instanceof ZeroStateFeedItem);
    }
}
