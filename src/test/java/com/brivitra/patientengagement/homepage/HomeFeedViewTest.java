package com.brivitra.patientengagement.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.itemfeed.FeedAdapter;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedSubject;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ZeroStateFeedItem;
import com.brivitra.patientengagement.testing.PortalPatientSession;
import com.brivitra.patientengagement.testing.PortalSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * The home page's feed, as HomePageComponentAPI creates it: it lists the items the portal web
 * server returns for the person, and shows the zero state for a person whose feed is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedViewTest {

    /** The home page view for the signed-in user, once its feed has loaded. */
    private static FeedAdapter homepage(UserContext user) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(new HomePageComponentAPI().createHomepageView(activity, activity, user));
        RecyclerView list = activity.findViewById(R.id.wp_home_recycler_view);
        PortalPatientSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        return (FeedAdapter) list.getAdapter();
    }

    @Test
    public void theFeedListsTheServersItems() throws Exception {
        PortalSession session = PortalSession.signIn();
        try {
            FeedAdapter adapter = homepage(SessionStore.getInstance().getUserContext(session.organization, session.user));
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i) instanceof FeedItem) {
                    texts.add(((FeedItem) adapter.getItem(i)).getDisplayText());
                }
            }
            assertTrue(texts.toString(), texts.contains("New message: Your vitamin D result"));
        } finally {
            session.close();
        }
    }

    /** A person whose feed is empty (no seed account has one) gets the zero state between the spacers. */
    @Test
    public void aPersonWithoutItemsGetsTheZeroState() throws Exception {
        PortalSession session = PortalSession.signIn();
        try {
            FeedAdapter adapter = homepage(SessionStore.getInstance().getUserContext(session.organization, session.user));
            adapter.setFeedSubjects(RuntimeEnvironment.getApplication(),
                    Collections.singletonList(new FeedSubject("WPR-1001", new ArrayList<>())), session.patient);
            assertEquals(3, adapter.getItemCount());
            assertTrue(adapter.getItem(1) instanceof ZeroStateFeedItem);
        } finally {
            session.close();
        }
    }
}
