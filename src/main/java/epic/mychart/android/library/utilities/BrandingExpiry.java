package epic.mychart.android.library.utilities;

/**
 * The date a branded build of the app stops working (set by the build; none by default).
 */
public final class BrandingExpiry {

    private static volatile String expiryDate;

    private BrandingExpiry() {
    }

    public static boolean isExpirySet() {
        return expiryDate != null && !expiryDate.trim().isEmpty();
    }

    /**
     * The expiry date as the server writes dates, or null.
     */
    public static String getExpiryDate() {
        return expiryDate;
    }

    public static void setExpiryDate(String date) {
        expiryDate = date;
    }
}
