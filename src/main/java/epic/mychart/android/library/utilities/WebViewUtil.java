package epic.mychart.android.library.utilities;

import android.net.Uri;

/**
 * Web view helpers: clearing a site's session, editing addresses.
 */
public final class WebViewUtil {

    private WebViewUtil() {
    }

    /**
     * Ends the web session of a site (clears its cookies).
     */
    public static void clearWebSession(String url, boolean flush) {
        CookieUtil.clearCookies(url, flush);
    }

    /**
     * The address without the query parameter that has the given value (others are kept).
     */
    public static Uri removeQueryParameter(Uri uri, String name, String value) {
        if (uri == null) {
            return null;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            for (String v : uri.getQueryParameters(key)) {
                if (key.equals(name) && (value == null || value.equals(v))) {
                    continue;
                }
                builder.appendQueryParameter(key, v);
            }
        }
        return builder.build();
    }
}
