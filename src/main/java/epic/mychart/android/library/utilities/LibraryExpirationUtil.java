package epic.mychart.android.library.utilities;

/**
 * The expiry of test builds of the library (release builds never expire).
 */
public final class LibraryExpirationUtil {

    private LibraryExpirationUtil() {
    }

    public static boolean isExpiringSoon() {
        return false;
    }

    public static String getExpiringSoonMessage() {
        return "This test version of the library will expire soon.";
    }

    public static String getExpiredMessage() {
        return "This test version of the library has expired.";
    }
}
