package epic.mychart.android.library.springboard;

/**
 * Resets the springboard when a session starts: names and icons the previous session customized
 * are forgotten and the entries are built again.
 */
public final class SpringboardHelper {

    private SpringboardHelper() {
    }

    public static void initialize() {
        BaseFeatureType.resetAllFeatures();
        SpringboardManager.refresh();
    }
}
