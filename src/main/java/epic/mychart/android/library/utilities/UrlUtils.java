package epic.mychart.android.library.utilities;

import android.net.Uri;

import java.util.List;

/**
 * Address helpers of the web features.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Escapes the spaces and quotes an address may hold.
     */
    public static String escapeUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.trim().replace(" ", "%20").replace("\"", "%22");
    }

    /**
     * The address trimmed, with "http(s)" and the host in lower case.
     */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        Uri uri = Uri.parse(trimmed);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return trimmed;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int schemeEnd = trimmed.indexOf("://");
        if (schemeEnd < 0) {
            return trimmed;
        }
        String rest = trimmed.substring(schemeEnd + 3);
        int hostEnd = rest.toLowerCase(java.util.Locale.US).indexOf(host.toLowerCase(java.util.Locale.US));
        if (hostEnd == 0) {
            rest = host.toLowerCase(java.util.Locale.US) + rest.substring(host.length());
        }
        return scheme.toLowerCase(java.util.Locale.US) + "://" + rest;
    }

    /**
     * Adds the host of the address to the list of allowed hosts.
     */
    public static void parseHosts(String url, List<String> hosts) {
        if (url == null || hosts == null) {
            return;
        }
        String host = Uri.parse(url.trim()).getHost();
        if (host != null && !host.isEmpty() && !hosts.contains(host)) {
            hosts.add(host);
        }
    }
}
