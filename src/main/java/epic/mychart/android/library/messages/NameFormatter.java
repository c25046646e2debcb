package epic.mychart.android.library.messages;

/**
 * Formats the names the message screens show.
 */
public final class NameFormatter {

    private NameFormatter() {
    }

    /**
     * Turns a name stored as "Last, First" into "First Last"; other names are only trimmed.
     */
    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        int comma = trimmed.indexOf(',');
        if (comma > 0 && comma < trimmed.length() - 1 && trimmed.indexOf(',', comma + 1) < 0) {
            String last = trimmed.substring(0, comma).trim();
            String first = trimmed.substring(comma + 1).trim();
            if (!first.isEmpty() && !last.isEmpty()) {
                return first + " " + last;
            }
        }
        return trimmed;
    }
}
