package epic.mychart.android.library.utilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers of the library: null-safe tests and comparisons, and the normalisation applied to
 * XML tag names, keys and text read from the server.
 */
public final class StringUtil {

    private static final Pattern WHITESPACE_RUN = Pattern.compile("\\s+");

    private StringUtil() {}

    /**
     * @return true when s is null or has no characters
     */
    public static boolean isNullOrEmpty(@Nullable CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * @return true when s is null or holds only whitespace
     */
    public static boolean isNullOrWhiteSpace(@Nullable String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * @return s, or "" when s is null
     */
    @NonNull
    public static String nullToEmpty(@Nullable String s) {
        return s == null ? "" : s;
    }

    /**
     * @return s without leading and trailing whitespace, or null when s is null
     */
    @Nullable
    public static String trim(@Nullable String s) {
        return s == null ? null : s.trim();
    }

    /**
     * @return s without leading and trailing whitespace, or "" when s is null
     */
    @NonNull
    public static String trimToEmpty(@Nullable String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Lower case in a fixed locale, so tag names and keys compare the same on every device.
     *
     * @return s in lower case, or "" when s is null (so the result can be switched on)
     */
    @NonNull
    public static String toLowerCase(@Nullable String s) {
        return s == null ? "" : s.toLowerCase(Locale.US);
    }

    /**
     * @return s in lower case, or null when s is null
     */
    @Nullable
    public static String safeToLowerCase(@Nullable String s) {
        return s == null ? null : s.toLowerCase(Locale.US);
    }

    /**
     * A value compared by name (an XML tag name or a key as the parsers switch on it): trimmed
     * and in lower case ("" for null).
     */
    @NonNull
    public static String normalize(@Nullable String s) {
        return toLowerCase(trimToEmpty(s));
    }

    /**
     * One dot-separated piece of a version number, ready for Integer.parseInt: the leading digits
     * of the trimmed piece ("2 beta" gives "2"), "0" when there are none.
     */
    @NonNull
    public static String normalizePiece(@Nullable String piece) {
        String s = trimToEmpty(piece);
        int end = 0;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        return end == 0 ? "0" : s.substring(0, end);
    }

    /**
     * Text shown to the user: trimmed, with each run of whitespace (line breaks included) made one
     * space. Null stays null.
     */
    @Nullable
    public static String normalizeText(@Nullable String s) {
        return s == null ? null : WHITESPACE_RUN.matcher(s.trim()).replaceAll(" ");
    }

    /**
     * Text from the server without control characters (tabs and line breaks kept), trimmed. Null
     * stays null.
     */
    @Nullable
    public static String sanitizeText(@Nullable String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!Character.isISOControl(c) || c == '\n' || c == '\r' || c == '\t') {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    /**
     * A security point as the session's flag lists hold it: trimmed and upper case.
     */
    @NonNull
    public static String toFlagName(@Nullable String point) {
        return trimToEmpty(point).toUpperCase(Locale.US);
    }

    /**
     * @return s with its first character in upper case ("" for null)
     */
    @NonNull
    public static String capitalize(@Nullable String s) {
        if (isNullOrEmpty(s)) {
            return "";
        }
        return s.substring(0, 1).toUpperCase(Locale.getDefault()) + s.substring(1);
    }

    /**
     * @return whether a and b are equal, ignoring case; two nulls are equal
     */
    public static boolean equalsIgnoreCase(@Nullable String a, @Nullable String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * @return whether a and b are equal; two nulls are equal
     */
    public static boolean safeEquals(@Nullable String a, @Nullable String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * @return whether a and b are the same non-empty text, compared exactly
     */
    public static boolean matches(@Nullable String a, @Nullable String b) {
        return !isNullOrEmpty(a) && a.equals(b);
    }

    /**
     * User names are not case-sensitive on the server and may carry stray spaces.
     *
     * @return whether both name the same user; an empty name matches nobody
     */
    public static boolean isSameUsername(@Nullable String a, @Nullable String b) {
        return !isNullOrWhiteSpace(a) && !isNullOrWhiteSpace(b) && a.trim().equalsIgnoreCase(b.trim());
    }

    /**
     * @return whether the list (items separated by separator) holds item
     */
    public static boolean containsItem(@Nullable String list, @NonNull String separator, @Nullable String item, boolean ignoreCase) {
        if (isNullOrEmpty(list) || item == null) {
            return false;
        }
        for (String s : list.split(Pattern.quote(separator))) {
            if (ignoreCase ? s.equalsIgnoreCase(item) : s.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether one of the segments of s (separated by separator) is segment
     */
    public static boolean containsSegment(@Nullable String s, @NonNull String separator, @Nullable String segment, boolean caseSensitive) {
        return containsItem(s, separator, segment, !caseSensitive);
    }

    /**
     * @return the items joined with the separator between them ("" for no items)
     */
    @NonNull
    public static String join(@Nullable Collection<String> items, @Nullable String separator) {
        if (items == null) {
            return "";
        }
        return String.join(nullToEmpty(separator), items);
    }

    /**
     * @return s URL-encoded as UTF-8 (null stays null)
     */
    @Nullable
    public static String encode(@Nullable String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * @return s URL-decoded as UTF-8; s itself when it is not valid encoded text (null stays null)
     */
    @Nullable
    public static String decode(@Nullable String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
