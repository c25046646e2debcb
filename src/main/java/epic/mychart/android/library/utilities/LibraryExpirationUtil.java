package epic.mychart.android.library.utilities;

/**
 * The expiry of test builds of the library (a build without an expiry date never expires).
 */
public final class LibraryExpirationUtil {

    private LibraryExpirationUtil() {
    }

    /**
     * True when the build's expiry date ({@link BrandingExpiry}) is set and falls within the coming
     * week.
     */
    public static boolean isExpiringSoon() {
        if (!BrandingExpiry.isExpirySet()) {
            return false;
        }
        java.util.Date expiry = DateUtil.parseDateTime(BrandingExpiry.getExpiryDate());
        long now = System.currentTimeMillis();
        return expiry != null && expiry.getTime() > now && expiry.getTime() - now < 7L * 24 * 60 * 60 * 1000;
    }

    public static String getExpiringSoonMessage() {
        return "This test version of the library will expire soon.";
    }

    public static String getExpiredMessage() {
        return "This test version of the library has expired.";
    }
}
