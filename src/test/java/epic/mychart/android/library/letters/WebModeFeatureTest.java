package epic.mychart.android.library.letters;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import epic.mychart.android.library.messages.LibrarySession;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.springboard.SpringboardFeatureEntry;

/**
 * A web-mode feature (the patient's letters) opened as the springboard opens it: the page is
 * asked for with a jump token of the logged-in session, and the server's page behind that token
 * shows the patient's documents.
 */
@RunWith(RobolectricTestRunner.class)
public class WebModeFeatureTest {

    @Rule
    public final LibrarySession session = new LibrarySession();

    @Test
    public void webModeFeatureOpenedWithJumpToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = SpringboardFeatureEntry.getFeatureIntent(context, BaseFeatureType.LETTERS);
        assertNotNull(intent);
        Activity activity = Robolectric.buildActivity(WebLettersActivity.class, intent).setup().get();
        WebView webView = LibrarySession.find(activity.getWindow().getDecorView(), WebView.class);
        assertNotNull("the page is shown in a web view", webView);
        assertTrue("the page is loaded with a jump token", LibrarySession.await(() -> {
            String url = shadowOf(webView).getLastLoadedUrl();
            return url != null && url.contains("jump?token=");
        }));

        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(session.server.url()));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(url, connection.getResponseCode() == 200);
        String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("Documents"));
    }
}
