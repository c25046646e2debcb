package epic.mychart.android.library.utilities;

import java.util.Locale;

/**
 * Text helpers (named so as not to clash with android.text.TextUtils).
 */
public final class TextUtils2 {

    private TextUtils2() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Whether the text is null, empty or only whitespace.
     */
    public static boolean isEmptyText(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static String toLowerCase(String text) {
        return text == null ? null : text.toLowerCase(Locale.US);
    }
}
