package epic.mychart.android.library.utilities;

/**
 * Formats a server address the user typed: adds https:// when there is no scheme and a final
 * slash.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        String formatted = url.trim();
        if (formatted.isEmpty()) {
            return formatted;
        }
        if (!formatted.matches("(?i)^[a-z][a-z0-9+.-]*://.*")) {
            formatted = "https://" + formatted;
        }
        if (!formatted.endsWith("/")) {
            formatted = formatted + "/";
        }
        return formatted;
    }
}
