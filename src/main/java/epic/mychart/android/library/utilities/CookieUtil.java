package epic.mychart.android.library.utilities;

import android.webkit.CookieManager;

/**
 * Clears the web views' cookies of a site (after a SAML login, on logout).
 */
public final class CookieUtil {

    private CookieUtil() {
    }

    /**
     * Expires every cookie the web views hold for the address.
     *
     * @param url   the site's address
     * @param flush whether to write the change to storage at once
     */
    public static void clearCookies(String url, boolean flush) {
        if (url == null || url.isEmpty()) {
            return;
        }
        CookieManager manager;
        try {
            manager = CookieManager.getInstance();
        } catch (RuntimeException e) {
            return;
        }
        String cookies = manager.getCookie(url);
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                int eq = cookie.indexOf('=');
                String name = (eq > 0 ? cookie.substring(0, eq) : cookie).trim();
                if (!name.isEmpty()) {
                    manager.setCookie(url, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                }
            }
        }
        if (flush) {
            manager.flush();
        }
    }
}
