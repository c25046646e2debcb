package ae.gov.jallanor.flagship.MVP.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.media.MediaMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.media.MediaVideosFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * The media tab (K-1, K-2) as a guest meets it: the news and galleries the backend replacement
 * serves, through MediaMainFragment, its presenter and NewsManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class MediaTabTest {

    /**
     * News list: the tab lists the news the server serves. The rows are not laid out here: their
     * pictures (Fresco) need com.facebook.infer.annotation:infer-annotation, missing from the
     * build's class path, so the tap that opens an article (NewsFragment) can't run.
     */
    @Test
    public void theMediaTabListsTheServedNews() throws Exception {
        MainActivity main = ShellScreens.start(false);
        ShellScreens.click(main.findViewById(R.id.btnMediaTab));
        MediaMainFragment media = (MediaMainFragment) ShellScreens.top(main);
        RecyclerView list = media.getView().findViewById(R.id.recycler_view);

        assertEquals(Integer.valueOf(2), ShellScreens.await(() -> list.getAdapter() == null ? null : list.getAdapter().getItemCount()));
    }

    /**
     * Media and videos: the galleries list the served sections and a tapped section opens its
     * videos. The video rows are not drawn here: their thumbnails (Fresco) need
     * com.facebook.infer.annotation:infer-annotation, which the build's class path lacks, so the
     * test stops at the section's video list; playback itself happens outside the app.
     */
    @Test
    public void aTappedGalleryOpensItsVideos() throws Exception {
        MainActivity main = ShellScreens.start(false);
        ShellScreens.click(main.findViewById(R.id.btnMediaTab));
        MediaMainFragment media = (MediaMainFragment) ShellScreens.top(main);
        ShellScreens.click(media.getView().findViewById(R.id.galleria_button));
        RecyclerView list = media.getView().findViewById(R.id.recycler_view);
        ShellScreens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null);

        ShellScreens.tap(list, 0);

        MediaVideosFragment videos = (MediaVideosFragment) ShellScreens.top(main);
        assertEquals("Healthy living", ((TextView) videos.getView().findViewById(R.id.title_text)).getText().toString());
        assertEquals(1, ((RecyclerView) videos.getView().findViewById(R.id.videos_recycler_view)).getAdapter().getItemCount());
    }
}
