package ae.gov.jallanor.flagship.MVP.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.news.NewsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.media.MediaMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.media.MediaVideosFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * The media tab as a guest meets it: the news and galleries the backend replacement
 * serves, through MediaMainFragment, its presenter and NewsManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class MediaTabTest {

    /** News list and article: the tab lists the news the server serves, and a tapped row opens its article. */
    @Test
    public void aTappedNewsRowOpensItsArticle() throws Exception {
        MainActivity main = ShellScreens.start(false).main;
        MediaMainFragment media = (MediaMainFragment) ShellScreens.tab(main, R.id.btnMediaTab);
        RecyclerView list = media.getView().findViewById(R.id.recycler_view);
        HomeScreens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 ? Boolean.TRUE : null);

        ShellScreens.tapShown(list, 1);

        NewsFragment article = (NewsFragment) ShellScreens.top(main);
        assertEquals("Flu vaccination campaign", ((TextView) article.getView().findViewById(R.id.titleText)).getText().toString());
        assertEquals("<p>Get your flu shot.</p>", shadowOf((WebView) article.getView().findViewById(R.id.newsContentWebView)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Media and videos: the galleries list the served sections and a tapped section opens its
     * videos; a tapped video is handed to the phone's viewer by its link (playback itself happens
     * outside the app).
     */
    @Test
    public void aTappedGalleryOpensItsVideos() throws Exception {
        MainActivity main = ShellScreens.start(false).main;
        MediaMainFragment media = (MediaMainFragment) ShellScreens.tab(main, R.id.btnMediaTab);
        HomeScreens.click(media.getView().findViewById(R.id.galleria_button));
        RecyclerView list = media.getView().findViewById(R.id.recycler_view);
        HomeScreens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null);

        ShellScreens.tapShown(list, 0);

        MediaVideosFragment videos = (MediaVideosFragment) ShellScreens.top(main);
        assertEquals("Healthy living", ((TextView) videos.getView().findViewById(R.id.title_text)).getText().toString());
        ShellScreens.tapShown(videos.getView().findViewById(R.id.videos_recycler_view), 0);
        assertEquals("https://www.youtube.com/watch?v=abc123", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
