package ae.gov.jallanor.flagship.MVP.view.fragments.home.ddst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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

        // The page's file input offers the camera; the photo the camera took comes back as a
        // result with no data, and the page receives it. Cancelling gives the page no file.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(screens.main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(screens.main.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);

        List<Uri[]> received = new ArrayList<>();
        shadowOf(screening.webView).getWebChromeClient().onShowFileChooser(screening.webView, received::add, null);
        Intent chooser = shadowOf(screens.main).getNextStartedActivityForResult().intent;
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(photo.getPath()))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(screens.main).receiveResult(chooser, Activity.RESULT_OK, null);
        HomeScreens.idle(1);
        assertNotNull("the page got no file", received.get(0));
        assertEquals(photo.getPath(), received.get(0)[0].getPath());

        shadowOf(screening.webView).getWebChromeClient().onShowFileChooser(screening.webView, received::add, null);
        chooser = shadowOf(screens.main).getNextStartedActivityForResult().intent;
        shadowOf(screens.main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        HomeScreens.idle(1);
        assertNull(received.get(1));
    }

    /** The media store's scan of the camera's output file, which startActivity asks for: the file stays where it is. */
    public static class MediaScanner extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
