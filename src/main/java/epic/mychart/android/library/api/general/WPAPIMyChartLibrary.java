package epic.mychart.android.library.api.general;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Locale;

import epic.mychart.android.library.customobjects.MyChartManager;

/**
 * The library as seen by the app that bundles it: set up once from the application, then asked for
 * with {@link #getMyChartLibrary()}.
 */
@SuppressWarnings("WeakerAccess")
public class WPAPIMyChartLibrary extends MyChartManager {

    private Class<? extends Activity> idleTimeoutActivityClass;

    protected WPAPIMyChartLibrary() { /* Use initializeMyChartLibrary */ }

    /**
     * Sets the library up. Call once, from {@link Application#onCreate()}.
     *
     * @param application the application
     * @throws IllegalStateException if the library is already set up
     */
    public static void initializeMyChartLibrary(Application application) {
        if (sMyChartManager != null) {
            throw new IllegalStateException("The MyChart Library is already initialized");
        }
        WPAPIMyChartLibrary library = new WPAPIMyChartLibrary();
        sMyChartManager = library;
        library.init(application);
    }

    /**
     * @return the library
     * @throws IllegalStateException if {@link #initializeMyChartLibrary(Application)} was not called
     */
    public static WPAPIMyChartLibrary getMyChartLibrary() {
        if (!(sMyChartManager instanceof WPAPIMyChartLibrary)) {
            throw new IllegalStateException("You must initialize the MyChart Library.");
        }
        return (WPAPIMyChartLibrary) sMyChartManager;
    }

    /**
     * Allows or blocks screenshots of the library's screens, starting with this activity.
     *
     * @param activity the current activity
     * @param enabled  whether screenshots are allowed
     */
    public static void setScreenshotEnabled(Activity activity, boolean enabled) {
        getMyChartLibrary().setScreenshotEnabledInternal(activity, enabled);
    }

    /**
     * Sets the activity shown when the session times out for inactivity; null restores the
     * library's login screen.
     *
     * @param activityClass the activity class
     */
    public void setIdleTimeoutActivityClass(@Nullable Class<? extends Activity> activityClass) {
        idleTimeoutActivityClass = activityClass;
    }

    @Override
    public Class<? extends Activity> getIdleTimeoutActivityClass() {
        return idleTimeoutActivityClass != null ? idleTimeoutActivityClass : super.getIdleTimeoutActivityClass();
    }

    /**
     * Overrides the device's locale for the language the library's text is shown in.
     */
    public void setLanguageLocaleOverride(Context context, @Nullable Locale locale) {
        setLanguageLocaleOverrideInternal(context, locale);
    }

    /**
     * Overrides the device's locale for formatting dates and numbers.
     */
    public void setFormatterLocaleOverride(Context context, @Nullable Locale locale) {
        setFormatterLocaleOverrideInternal(context, locale);
    }
}
