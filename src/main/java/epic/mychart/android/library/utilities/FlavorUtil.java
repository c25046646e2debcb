package epic.mychart.android.library.utilities;

/**
 * The build flavour of the library: it is always bundled in a host app, never the vendor's own
 * ("vanilla") app.
 */
public final class FlavorUtil {

    private FlavorUtil() {
    }

    public static boolean isVanillaFlavor() {
        return false;
    }
}
