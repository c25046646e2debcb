/*
 * Checks two PreferenceUtil behaviours under Robolectric, with the application set up before each
 * test. A string set read back can be changed without affecting the stored one until it is put
 * again. applyToActivity sets the window's FLAG_SECURE until a screenshot preference scoped to the
 * package is set true.
 */
package epic.mychart.android.library.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's stored settings: sets are handed out as copies, and screens are secure unless the
 * app allowed screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Before
    public void setUp() {
        // Each test calls PreferenceUtil's static methods only after this initialisation.
        PreferenceUtil.initPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void changingAReadSetChangesNothingUntilItIsPutBack() {
        PreferenceUtil.putStringSet("wp_arrival_blacklist", Set.of("csn1"));

        Set<String> failed = PreferenceUtil.getStringSet("wp_arrival_blacklist");
        // Adding to the set read back leaves the stored set alone, so the next read still gives
        // only csn1.
        failed.add("csn2");
        assertEquals(Set.of("csn1"), PreferenceUtil.getStringSet("wp_arrival_blacklist"));

        PreferenceUtil.putStringSet("wp_arrival_blacklist", failed);
        assertEquals(Set.of("csn1", "csn2"), PreferenceUtil.getStringSet("wp_arrival_blacklist"));
    }

    @Test
    public void screensAreSecureUntilScreenshotsAreAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PreferenceUtil.applyToActivity(activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        // The key is the package name plus "#screenshot". Once it is set true, the next
        // applyToActivity clears FLAG_SECURE.
        PreferenceUtil.setBooleanPreference(activity.getPackageName() + "#screenshot", true);
        PreferenceUtil.applyToActivity(activity);
        assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
