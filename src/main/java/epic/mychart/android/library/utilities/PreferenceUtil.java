package epic.mychart.android.library.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * The library's stored settings: one preferences file for the application, set up by
 * {@link #initPreferences(Context)} when the library is initialised.
 */
public final class PreferenceUtil {

    /**
     * The name of the library's preferences file.
     */
    static final String PREFERENCES_NAME = "epic.mychart.android.library.preferences";

    private static SharedPreferences preferences;

    private PreferenceUtil() {}

    /**
     * Opens the library's preferences for the application of the context.
     */
    public static synchronized void initPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return whether {@link #initPreferences(Context)} has run
     */
    public static boolean isInitialized() {
        return preferences != null;
    }

    private static SharedPreferences prefs() {
        if (preferences == null) {
            throw new IllegalStateException("PreferenceUtil.initPreferences must be called first");
        }
        return preferences;
    }

    // ---- strings ----

    @Nullable
    public static String getString(String key, @Nullable String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    /**
     * @return the stored string, or null
     */
    @Nullable
    public static String getString(String key) {
        return getString(key, null);
    }

    /**
     * @return the stored string, or "" when none is stored
     */
    public static String loadString(String key) {
        return getString(key, "");
    }

    public static void putString(String key, @Nullable String value) {
        prefs().edit().putString(key, value).apply();
    }

    // ---- string sets ----

    /**
     * @return a copy of the stored set (changing it changes nothing stored), or an empty set
     */
    public static Set<String> getStringSet(String key) {
        Set<String> stored = prefs().getStringSet(key, null);
        return stored == null ? new HashSet<>() : new HashSet<>(stored);
    }

    public static void putStringSet(String key, @Nullable Set<String> values) {
        prefs().edit().putStringSet(key, values == null ? null : new HashSet<>(values)).apply();
    }

    // ---- booleans and numbers ----

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setBooleanPreference(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    // ---- removal ----

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    // ---- activities ----

    /**
     * Applies the stored screenshot setting (the key {@code <package>#screenshot}, written by
     * {@code MyChartManager.setScreenshotEnabledInternal}) to an activity being resumed: without
     * it the window is marked secure, so it cannot be captured.
     */
    public static void applyToActivity(Activity activity) {
        if (!isInitialized()) {
            return;
        }
        boolean allowed = getBoolean(activity.getPackageName() + "#screenshot", false);
        if (allowed) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * The prefix of the logged-in account's preference keys.
     */
    public static String getKeyPrefix() {
        return AppModeUtil.getPrefKey();
    }
}
