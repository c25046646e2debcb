/*
 * Checks that CacheManager values persist from one instance to the next. It clears the static
 * singleton field by reflection and then builds a new instance over the same Robolectric
 * application. Values written through the first instance (language, login flag and a cached JSON
 * string) are read back through the second and then cleared.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ae.gov.jallanor.flagship.testing.FakeAndroidKeyStore;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Before
    public void setUp() {
        // Runs before each test, so it is in place before any getInstance call in the test body
        // builds a CacheManager.
        FakeAndroidKeyStore.install();
    }

    /** Drops the singleton, as a new process would start without it. */
    private static void forgetInstance() throws Exception {
        // Reads the private static field by its exact name "instance"; if CacheManager renames it,
        // this throws NoSuchFieldException and every test here fails.
        Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // For a static field the first argument (the target object) is ignored, and the second is
        // the new value, so the singleton becomes null.
        instance.set(null, null);
    }

    /** What one instance stores, a new instance reads back from the encrypted preferences. */
    @Test
    public void valuesOutliveTheInstance() throws Exception {
        // Clearing first makes getInstance build a new instance, even if an earlier test in the
        // same sandbox left one behind.
        forgetInstance();
        CacheManager first = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        first.saveCurrentLanguage("ar");
        first.setLoggedIn(true);
        first.setValue(CacheManager.NEWS_LIST_KEY, "{\"result\":[]}");

        forgetInstance();
        CacheManager second = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        // This proves that the reads below come from storage and not from the first object's
        // memory.
        assertNotSame(first, second);
        assertEquals("ar", second.getCureentLanguage());
        assertTrue(second.isLoggedIn());
        assertEquals("{\"result\":[]}", second.getValue(CacheManager.NEWS_LIST_KEY, null));

        second.clearValue(CacheManager.NEWS_LIST_KEY);
        // After clearValue, getValue falls back to the default given by the caller, here "none".
        assertEquals("none", second.getValue(CacheManager.NEWS_LIST_KEY, "none"));
        second.setLoggedIn(false);
        assertFalse(second.isLoggedIn());
    }
}
