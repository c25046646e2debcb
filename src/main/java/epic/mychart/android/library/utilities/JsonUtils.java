package epic.mychart.android.library.utilities;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * JSON helpers of the library's newer services.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * Reads the member named tag of the JSON object (or the whole text when it has no such member)
     * as the given type; null when the text cannot be read.
     */
    public static <T> T fromJson(String json, String tag, Class<T> type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (tag != null && root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                for (String key : object.keySet()) {
                    if (key.equalsIgnoreCase(tag)) {
                        return GSON.fromJson(object.get(key), type);
                    }
                }
            }
            return GSON.fromJson(root, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A footer: the warning followed by when the data was last updated.
     */
    public static String formatFooterText(Date date, String warning) {
        if (date == null) {
            return warning == null ? "" : warning;
        }
        String when = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(date);
        return (warning == null || warning.isEmpty()) ? when : warning + " " + when;
    }
}
